/*
 * A mutable static field that is null until set; readers such as SimRegionUtils check it for null.
 */
package com.prilaren.utils;

import android.content.Context;

/**
 * The application context for the shared services; AppInitializer sets it at start-up.
 */
public class AppContextHolder {
    public static Context appContext;
}
