/*
 * Pairs an event name with a version. The active flag is runtime-only and is left out of JSON by
 * @JsonIgnore.
 */
package com.prilaren.googleanalysis.debug.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class VersionEvent {
    public String version;
    public String event;

    @JsonIgnore
    public boolean active;

    public VersionEvent() {
    }

    @JsonIgnore
    public boolean equalsObj(VersionEvent o) {
        // Matches only when both version and event are non-null here and equal the other's. A null
        // version on this side never matches, even against another null.
        if (o == null) {
            return false;
        }

        boolean equal = false;
        if (version != null) {
            equal = version.equals(o.version);
        }

        if (equal) {
            equal = event != null && event.equals(o.event);
        }

        return equal;
    }

    public VersionEvent(String version, String event) {
        this.version = version;
        this.event = event;
    }
}
