/*
 * Turns a face-detection result into the eraser activity's initStage and logs how long detection
 * took since startTime.
 */
package prilaren.com.pack.activity;

import android.util.Log;

import java.util.List;

import com.welnolix.perfectme.bean.FaceInfoBean;
import prilaren.com.pack.helper.PortraitSeparateManager;

class EraserFaceDetectCallback implements PortraitSeparateManager.FaceDetectCallback {
    final EraserActivity activity;
    final long startTime;

    EraserFaceDetectCallback(EraserActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onResult(boolean b, int arg1, List<FaceInfoBean> faceInfoBeans, float probability) {
        // Only a successful detection with probability strictly above 0.8 can move the stage to 1;
        // exactly 0.8 counts as a miss and sets 2.
        if (b && probability > 0.8) {
            // Stage 1 is reached only from stage 0; from any other stage, even a confident result
            // sets 2.
            if (activity.initStage == 0) {
                activity.initStage = 1;
            } else {
                activity.initStage = 2;
            }
        } else {
            activity.initStage = 2;
        }
        Log.e("EraserActivity", "onFaceDetectListener: " + (System.currentTimeMillis() - startTime)
            + " / probability =" + probability);
    }
}
