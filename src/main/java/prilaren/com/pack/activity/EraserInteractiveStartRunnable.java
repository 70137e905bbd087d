/*
 * Opens the first cutout tutorial step by showing dialog layout (1, 4) and handing the guide
 * action to an InteractiveCompleteCallback, which later reads this runnable's activity, dialog and
 * interactive fields.
 */
package prilaren.com.pack.activity;

import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveDialog;

class EraserInteractiveStartRunnable implements Runnable {
    final EraserActivity activity;
    final InteractiveDialog dialog;
    final Interactive interactive;

    EraserInteractiveStartRunnable(EraserActivity activity, InteractiveDialog dialog, Interactive interactive) {
        this.activity = activity;
        this.dialog = dialog;
        this.interactive = interactive;
    }

    @Override
    public void run() {
        dialog.selectLayout(1, 4, activity.useSelfPic);
        dialog.setOnGuide(new InteractiveCompleteCallback(this));
    }
}
