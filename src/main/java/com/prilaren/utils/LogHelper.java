package com.prilaren.utils;

import android.util.Log;

/**
 * Logcat lines tagged by the calling screen.
 */
public class LogHelper {

    /**
     * Thin pass-throughs to android.util.Log at the info and error levels.
     */
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
