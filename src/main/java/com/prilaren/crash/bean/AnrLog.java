/*
 * Holds one ANR record, made of an activity name and its captured stack frames, in public fields
 * with a no-arg constructor for Jackson. equalsObj compares two records by activity and frame by
 * frame, and getStackTraceContent renders the frames as text.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class AnrLog {

    public String activity;

    public StackTraceElement[] stackTracks;

    public AnrLog() {
    }

    public AnrLog(String activity, StackTraceElement[] stackTracks) {
        this.activity = activity;
        this.stackTracks = stackTracks;
    }

    /**
     * @return  Activity 名称，且调用栈数量相同，且每个调用栈相同
     */
    @JsonIgnore
    public boolean equalsObj(AnrLog obj) {
        // activity
        if (activity == null ? obj.activity != null : !activity.equals(obj.activity)) {
            return false;
        }

        // stack tracks
        if (stackTracks == null || obj.stackTracks == null) {
            // When either array is null, the records match only if both are null.
            return stackTracks == obj.stackTracks;
        }
        if (stackTracks.length != obj.stackTracks.length) {
            return false;
        }
        for (int i = 0; i < stackTracks.length; i++) {
            // StackTraceElement.equals compares class, method, file and line of each frame, in
            // order.
            if (!stackTracks[i].equals(obj.stackTracks[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keeps Jackson from writing this getter out as an extra stackTraceContent property.
     */
    @JsonIgnore
    public String getStackTraceContent() {
        if (stackTracks == null) {
            return "";
        }

        String res = "";

        // stack tracks
        for (StackTraceElement ele : stackTracks) {
            // Each frame becomes a tab, "at", the frame and a newline, as in a printed Java stack
            // trace.
            res += "\tat " + ele + "\n";
        }

        return res;
    }

}
