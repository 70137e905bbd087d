/*
 * Opens the eraser tutorial on layout (1, 3) and routes touches to the activity's container. It
 * then registers TutorialStepListener, which moves the tutorial on when the guide fires.
 */
package prilaren.com.pack.activity;

import prilaren.com.pack.interactive.InteractiveDialog;

class TutorialStart implements Runnable {
    final EraserActivity activity;
    final InteractiveDialog dialog;

    TutorialStart(EraserActivity activity, InteractiveDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.selectLayout(1, 3, activity.useSelfPic);
        // Clears any action left over from an earlier pass, such as a stored
        // TutorialFinishRunnable, before this step begins.
        activity.pendingAction = null;
        dialog.setOkStickersTouchListener(activity.container, new TouchForwarder(this));
        dialog.setOnGuide(new TutorialStepListener(this));
    }
}
