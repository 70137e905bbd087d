/*
 * Gates event logging behind a static switch and forwards events to the DebugRecorder singleton;
 * switching on also runs the recorder's one-time init, but does not set the recorder's own enabled
 * flag.
 */
package com.prilaren.debugtrack;

public class DebugLogger {
    private static boolean enabled = false;

    public static void setEnabled(boolean e) {
        enabled = e;
        if (e) {
            DebugRecorder.getInstance().init();
        }
    }

    public static void logVersionEvent(String version, String event) {
        if (!enabled) {
            return;
        }
        DebugRecorder.getInstance().logEvent(version, event);
    }

    public static void logOldVersion(String event) {
        if (!enabled) {
            return;
        }
        DebugRecorder.getInstance().logOldVersionEvent(event);
    }
}
