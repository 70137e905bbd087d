// Stand-in for OpenCV's Android OpenCVLoader (OpenCV's Android classes are not served). The native
// library comes from the openpnp OpenCV jar (org.openpnp:opencv), which holds builds for arm64 and
// x86 and loads them with nu.pattern.OpenCV.loadLocally().
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public class OpenCVLoader {
    private static boolean loaded;

    /** Loads the packaged native OpenCV library; false when it cannot be loaded. */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                Log.e("OpenCVLoader", "initDebug: " + t);
            }
        }
        return loaded;
    }

    /** No OpenCV Manager exists here: tries the packaged library and reports the result. */
    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        boolean ok = initDebug();
        // This stub calls back at once and ignores version; OpenCV's loader binds OpenCV Manager
        // and calls back later.
        callback.onManagerConnected(ok ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return ok;
    }
}
