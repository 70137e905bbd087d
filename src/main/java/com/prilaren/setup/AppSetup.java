/*
 * Static configuration shared by every caller. setup stores the context and the storage choice,
 * init stores the module folder name, and Paths.getDir builds folders from both, so setup must run
 * before getDir.
 */
package com.prilaren.setup;

import android.content.Context;

import java.io.File;

/**
 * Where the shared code keeps its files: under the app's external files folder (or its internal
 * one), in a folder named after the module that asked (init).
 */
public class AppSetup {
    private static Context context;
    private static boolean useExternalStorage;
    private static String appName = "";

    public static void setup(Context context, boolean useExternalStorage) {
        // The application context is kept when there is one, so the static field does not hold on
        // to an activity.
        AppSetup.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppSetup.useExternalStorage = useExternalStorage;
    }

    public static void init(String appName) {
        AppSetup.appName = appName;
    }

    public static class Paths {

        /**
         * The folder name under the module's folder, made when missing; ends with a separator.
         */
        public static String getDir(String name) {
            // getExternalFilesDir can return null when external storage is unavailable; the
            // internal files folder is used then, and also whenever external storage was not
            // chosen.
            File root = useExternalStorage ? context.getExternalFilesDir(null) : null;
            if (root == null) {
                root = context.getFilesDir();
            }
            File dir = new File(new File(root, appName), name);
            // The path is returned whether or not mkdirs made anything, for example when the
            // folder already exists.
            dir.mkdirs();
            // For example, with appName "neon" and name "cache", the result is the root followed
            // by "/neon/cache/".
            return dir.getPath() + File.separator;
        }
    }
}
