/*
 * Groups the distinct event names recorded for one version. Runtime-only active flags on the
 * record and on each event decide which events getActiveEvents returns.
 */
package com.prilaren.googleanalysis.debug.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedList;
import java.util.List;

public class VersionRecord {
    public String version;
    public List<VersionEvent> eventList;

    @JsonIgnore
    public boolean active;

    @JsonIgnore
    public void activeEvents(boolean active) {
        // Turning off clears every event's flag. Turning on marks all events active only when none
        // is active yet, which keeps an existing selection.
        this.active = active;
        if (eventList != null) {
            if (!active || !hasActiveEvents()) {
                for (VersionEvent versionEvent : eventList) {
                    versionEvent.active = active;
                }
            }
        }
    }

    @JsonIgnore
    public synchronized void addEvent(VersionEvent versionEvent) {
        if (eventList == null) {
            eventList = new LinkedList<>();
        }
        if (!isEventExist(versionEvent.event)) {
            eventList.add(versionEvent);
        }
    }

    @JsonIgnore
    public List<VersionEvent> getActiveEvents() {
        List<VersionEvent> versionEvents = new LinkedList<>();
        if (eventList != null) {
            for (VersionEvent versionEvent : eventList) {
                if (!versionEvent.active) {
                    continue;
                }

                versionEvents.add(versionEvent);
            }
        }

        // Falls back to the whole list when no event is active. That list is null if nothing was
        // ever added.
        return versionEvents.size() > 0 ? versionEvents : eventList;
    }

    @JsonIgnore
    public boolean hasActiveEvents() {
        if (eventList != null) {
            for (VersionEvent versionEvent : eventList) {
                if (versionEvent.active) {
                    return true;
                }
            }
        }

        return false;
    }

    @JsonIgnore
    public boolean isEventExist(String eventName) {
        if (eventList == null) {
            return false;
        }
        boolean exist = false;
        for (VersionEvent versionEvent : eventList) {
            // Events with an empty name never match, and a null eventName matches nothing, so
            // events with null names are always added.
            if (!TextUtils.isEmpty(versionEvent.event) && versionEvent.event.equals(eventName)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    @JsonIgnore
    public synchronized void addEvent(String event) {
        if (eventList == null) {
            eventList = new LinkedList<>();
        }

        if (!isEventExist(event)) {
            // The new event takes this record's version.
            eventList.add(new VersionEvent(version, event));
        }
    }
}
