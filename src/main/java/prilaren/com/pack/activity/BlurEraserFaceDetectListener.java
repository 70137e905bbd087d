/*
 * Advances the eraser screen's initStage once face detection answers, then logs the elapsed time
 * since startTime and the probability.
 */
package prilaren.com.pack.activity;

import android.util.Log;

import java.util.List;

import com.welnolix.perfectme.bean.FaceInfoBean;
import prilaren.com.pack.helper.PortraitSeparateManager;

class BlurEraserFaceDetectListener implements PortraitSeparateManager.FaceDetectCallback {

    final long startTime;
    final BlurEraserActivity activity;

    BlurEraserFaceDetectListener(BlurEraserActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onResult(boolean success, int errorCode, List<FaceInfoBean> faceInfoBeans, float probability) {
        // Stage 1 needs success, a probability above 0.8 and a stage still at 0. Example: 0.85 at
        // stage 0 gives 1, while exactly 0.8, a failure, or any other current stage gives 2.
        if (success && probability > 0.8 && activity.initStage == 0) {
            activity.initStage = 1;
        } else {
            activity.initStage = 2;
        }
        Log.e("EraserActivity", "onFaceDetectListener: " + (System.currentTimeMillis() - startTime) + " / probability =" + probability);

    }
}
