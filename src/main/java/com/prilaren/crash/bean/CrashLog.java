/*
 * Wraps either a crash or an ANR, chosen by type, with its count, resolved flag and last time.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class CrashLog {

    public static final int CRASH = 0;
    public static final int ANR = 1;

    // 0 崩溃 1 ANR
    public int type;

    public ExceptionLog exception;

    public AnrLog anr;

    public int crashCount;

    public boolean resolved;

    public long lastCrashTime;

    /**
     * Returns "" when type and part do not match, e.g. type ANR with only exception set.
     */
    @JsonIgnore
    public String getStackTraceContent() {
        if (type == CRASH && exception != null) {
            return exception.getStackTraceContent();
        }

        if (type == ANR && anr != null) {
            return anr.getStackTraceContent();
        }

        return "";
    }

}
