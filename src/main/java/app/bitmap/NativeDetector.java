/*
 * detect never finds a face. It ignores the activity, bitmap and flag, and calls onFailure at
 * once, on the caller's thread, when a listener is given; with a null listener nothing happens.
 * The error-code listener is declared here for callers of other detection paths.
 */
package app.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.List;

/**
 * On-device face landmark detection. The native landmark model it runs on is not part of this
 * build, so detect() reports that no face was found and the callers fall back to their
 * no-result path (the online detection service does the detecting).
 */
public class NativeDetector {

    /** Result of a face detection: the faces found, or an error code. */
    public interface FaceDetectListener {
        void onSuccess(List<FaceInfoBean> faces);

        void onFailure(int errorCode);
    }

    public interface NativeDetectListener {
        void onFailure();
    }

    public static void detect(Activity activity, Bitmap bitmap, boolean flag, NativeDetectListener listener) {
        // A null listener is skipped, so passing null simply discards the result.
        if (listener != null) {
            listener.onFailure();
        }
    }
}
