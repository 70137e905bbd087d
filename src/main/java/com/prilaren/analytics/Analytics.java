/*
 * Sends named events to Firebase Analytics, creating the shared FirebaseAnalytics instance from
 * AppContextHolder.appContext on first use if init was never called. Each event is also handed to
 * DebugLogger. Nothing reaches Firebase while no context is available.
 */
package com.prilaren.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prilaren.debugtrack.DebugLogger;
import com.prilaren.utils.AppContextHolder;

public class Analytics {
    private static FirebaseAnalytics firebaseAnalytics;

    public synchronized static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void logEvent(String name) {
        if (firebaseAnalytics == null) {
            if (AppContextHolder.appContext != null){
                init(AppContextHolder.appContext);
            }
        }
        // Trims the name, then turns spaces and apostrophes into underscores, so "Add Item's " is
        // sent as "Add_Item_s".
        name = name.trim().replace(" ", "_").replace("'", "_");
        DebugLogger.logOldVersion(name);
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(name, null);
        }
    }

    public static void logEventWithParam(String key, String value) {
        if (firebaseAnalytics == null) {
            if (AppContextHolder.appContext != null) {
                init(AppContextHolder.appContext);
            }
        }
        // Only the sanitized value goes into the bundle. DebugLogger gets the raw value, and the
        // key is used unchanged as the event name.
        String contentType = value.trim().replace(" ", "_").replace("'", "_");
        DebugLogger.logVersionEvent(key, value);
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            firebaseAnalytics.logEvent(key, bundle);
        }
    }
}
