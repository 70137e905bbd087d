/*
 * Handles the face-detection result for the aging screen on the main thread. It closes the
 * detection dialog, enables drawing and swaps the still image for the rendered texture. A
 * successful result with probability of at least 0.5 stores that probability, sets faceDetected
 * and normalizes the faces to the bitmap. A weaker or failed result only shows a message.
 */
package prilaren.com.pack.activity;

import android.view.View;

import com.cerdillac.phototool.R;

import java.util.List;

import com.welnolix.perfectme.bean.FaceInfoBean;
import prilaren.com.pack.helper.AgingManager;
import prilaren.com.pack.helper.PortraitSeparateManager;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;

class AgingProcessCallback implements PortraitSeparateManager.FaceDetectCallback {

    final AgingActivity activity;

    AgingProcessCallback(AgingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, int errorCode, List<FaceInfoBean> faceInfoBeans, float probability) {
        // Every dialog, view and activity field is touched inside this main-thread task, whatever
        // thread delivers the result.
        ThreadUtil.runOnMainThread(() -> {
            // If the dialog is already closed, the whole result is dropped, so canDraw and the
            // render request are skipped too.
            if (!activity.faceDetectDialog.isShowing()) return;
            activity.faceDetectDialog.dismiss();

            activity.canDraw = true;
            activity.imageView.setVisibility(View.INVISIBLE);
            activity.textureView.requestRender(activity.surfaceTexture);
            if (success) {
                // Example: 0.42 shows the toast and leaves faceDetected as it was, while 0.73 is
                // stored.
                if (probability < 0.5f) {
                    ToastUtil.showResource(R.string.Unable_to_detect_facial);
                } else {
                    activity.faceProbability = probability;
                    activity.faceDetected = true;
                    // Face data is scaled against the detected bitmap's size. For a 1080x1440 bitmap,
                    // coordinates are mapped using 1080 and 1440.
                    AgingManager.getInstance().normalizeFaces(faceInfoBeans,
                            activity.imageBitmap.getWidth(),
                            activity.imageBitmap.getHeight()
                    );
                }

            } else {
                // Only error code 1 gets the network message; any other code falls back to the
                // detection message.
                if (errorCode == 1) {
                    ToastUtil.showResource(R.string.Network_error_Please_try_again);
                } else {
                    ToastUtil.showResource(R.string.Unable_to_detect_facial);
                }
            }
        });
    }


}
