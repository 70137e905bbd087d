/*
 * Loads the opencv_java4 native library and reports whether it succeeded. The static flag records
 * success so later calls skip loading, while a failed load is retried on the next tryLoadLibrary
 * call.
 */
package prilaren.com.pack.helper;

import android.content.Context;
import android.util.Log;

public class OpenCVLoader {
    private static OpenCVLoader instance = new OpenCVLoader();
    private static boolean loaded = false;

    /**
     * Runs during class initialisation because instance is created eagerly. A failure is only
     * logged.
     */
    private OpenCVLoader() {
        try {
            System.loadLibrary("opencv_java4");
            loaded = true;
        } catch (Throwable e) {
            Log.e("OpenCVHelper", "localOpenCV: " + e.getLocalizedMessage());
        }
    }

    public static OpenCVLoader getInstance() {
        if (instance == null)
            instance = new OpenCVLoader();
        return instance;
    }

    /**
     * Loads synchronously on the calling thread and calls exactly one callback method. context is
     * not used.
     */
    public void loadWithCallback(Context context, LoadCallback callback) {
        Log.e("OpenCVHelper", "loadWithUI: 这个方法必须在主线程调用" + Thread.currentThread().getName());
        if (tryLoadLibrary()) {
            callback.onLoaded();
        } else {
            callback.onFailed();
        }
    }

    public boolean tryLoadLibrary() {
        if (loaded) {
            return true;
        }
        try {
            System.loadLibrary("opencv_java4");
            loaded = true;
            return true;
        } catch (Throwable e) {
            Log.e("OpenCVHelper", "localLoadLibrary: " + e.getLocalizedMessage());
        }
        return false;
    }

    public static interface LoadCallback {
        void onLoaded();

        void onFailed();
    }

}
