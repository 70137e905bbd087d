// Stand-in for OpenCV's Android BaseLoaderCallback (OpenCV's Android classes are not served).
// There is no OpenCV Manager app here: a failed status is logged and, as the original does for a
// failed init, the calling Activity is finished.
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    private static final String TAG = "OpenCVLoader/BaseLoaderCallback";
    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            // This stub only logs; OpenCV's class shows an alert dialog before finishing.
            Log.e(TAG, "OpenCV loading failed, status " + status);
            if (mAppContext instanceof Activity) {
                ((Activity) mAppContext).finish();
            }
        }
    }
}
