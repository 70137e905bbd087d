/*
 * Shows one interactive tutorial step on the eraser screen. It clears the activity's pending
 * action and selects the dialog layout for the current stepIdx. Touches the dialog's sticker
 * overlay does not consume are passed on to the main container. The guide button dismisses the
 * dialog, runs the activity's done action and logs the step.
 */
package prilaren.com.pack.activity;

import android.util.Log;
import android.view.MotionEvent;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.view.OkStickersLayoutGrand;

class EraserInteractiveRunnable implements Runnable {
    final EraserActivity activity;
    final InteractiveDialog dialog;

    EraserInteractiveRunnable(EraserActivity activity, InteractiveDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        activity.pendingAction = null;
        dialog.selectLayout(activity.stepIdx, 4, activity.useSelfPic);
        dialog.setOkStickersTouchListener(activity.mainContainer, new OkStickersLayoutGrand.UnConsumeTouchListener() {
            @Override
            public boolean dispatchUnconsumed(MotionEvent motionEvent) {
                // The returned flag says whether the main container handled the event; it is
                // logged with the touch coordinates and handed back to the overlay.
                boolean ret = activity.mainContainer.dispatchTouchEvent(motionEvent);
                Log.e("EraserActivity", "onUnConsume:1 " + motionEvent.getX() + ", " + motionEvent.getY() + "/" + ret);
                return ret;
            }
        });
        dialog.setOnGuide(() -> {
            dialog.dismiss();
            activity.onDoneClick();
            EventLogger.logEvent("编辑页面", "交互式教程_多图层_步骤三_点击橡皮擦确定");
        });
    }
}
