/*
 * Handles the guide action of the first cutout tutorial step. With the user's own picture it
 * starts the activity's automatic processing. Otherwise it shows a non-cancelable progress dialog
 * and decodes the tutorial mask on a worker thread at the layer bitmap's size. After a 1.5-second
 * delay on the main thread, it closes the dialog, queues EraserPerfectMeSaveRunnable as the
 * pending action and applies the mask to the layer.
 */
package prilaren.com.pack.activity;

import android.graphics.Bitmap;

import com.cerdillac.phototool.R;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.AutoApplyingDialog;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ThreadUtil;

class InteractiveCompleteCallback implements InteractiveDialog.Callback{
    final EraserInteractiveStartRunnable startRunnable;

    InteractiveCompleteCallback(EraserInteractiveStartRunnable runnable) {
        startRunnable = runnable;
    }

    @Override
    public void call() {
        if (startRunnable.activity.useSelfPic) {
            startRunnable.activity.startAutoProcessing();
        } else {
            EventLogger.logEvent("编辑页面", "交互式教程_剪刀抠图_步骤二_Auto");
            // The dialog gets 12000 ms and a whole number from 70 to 89: Math.random()*20 lies in
            // [0, 20), and the cast truncates it.
            startRunnable.activity.autoApplyingDialog = new AutoApplyingDialog(startRunnable.activity, startRunnable.activity.getString(R.string.Auto_processing),
                12000L, (int) (Math.random() * 20 + 70));
            startRunnable.activity.autoApplyingDialog.setCancelable(false);
            startRunnable.activity.autoApplyingDialog.show();

            Interactive interactive = startRunnable.interactive;
            InteractiveDialog dialog = startRunnable.dialog;

            ThreadUtil.execute(()->{
                // The mask is decoded to fit layerBitmap's width and height, so layerBitmap must
                // be set before the worker runs.
                Bitmap bitmap = BitmapUtil.decodeFileFit(interactive.getFileAssetsDir() + "mask.png",
                    startRunnable.activity.layerBitmap.getWidth(),  startRunnable.activity.layerBitmap.getHeight());
                ThreadUtil.runOnMainThreadDelayed(()->{
                    if (startRunnable.activity.autoApplyingDialog != null) {
                        startRunnable.activity.autoApplyingDialog.dismiss();
                    }
                    // The pending action is set before applyBitmapToLayer, so it is in place when
                    // processing finishes.
                    startRunnable.activity.pendingAction = new EraserPerfectMeSaveRunnable(InteractiveCompleteCallback.this, dialog);
                    startRunnable.activity.applyBitmapToLayer(bitmap);
                }, 1500L);
            });
        }
    }
}
