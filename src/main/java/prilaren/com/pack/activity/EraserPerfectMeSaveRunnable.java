/*
 * Set as the activity's pending action by InteractiveCompleteCallback before the tutorial mask is
 * applied. It overlays a 42-frame animation on tabContent, clears the pending action and advances
 * the dialog to layout (1, 5). The guide button then calls onDoneClick and logs the step.
 */
package prilaren.com.pack.activity;

import android.view.ViewGroup;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.view.anim.AnimGifView;

class EraserPerfectMeSaveRunnable implements Runnable {
    final InteractiveCompleteCallback parent;
    final InteractiveDialog dialog;

    EraserPerfectMeSaveRunnable(InteractiveCompleteCallback parent, InteractiveDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AnimGifView maskView = new AnimGifView(parent.startRunnable.activity);
        maskView.loadFrames("interactive/perfectme_save", 42, true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // The MATCH_PARENT values are replaced by tabContent's current pixel size; if tabContent
        // has not been laid out yet, both come out as 0.
        params.width = parent.startRunnable.activity.tabContent.getWidth();
        params.height = parent.startRunnable.activity.tabContent.getHeight();
        parent.startRunnable.activity.tabContent.addView(maskView, params);
        maskView.startAnimation();

        parent.startRunnable.activity.pendingAction = null;
        dialog.selectLayout(1, 5, parent.startRunnable.activity.useSelfPic);
        dialog.setOnGuide(new InteractiveDialog.Callback() {
            @Override
            public void call() {
                parent.startRunnable.activity.onDoneClick();
                EventLogger.logEvent("编辑页面", "交互式教程_剪刀抠图_步骤二_确定抠图");
            }
        });
    }
}
