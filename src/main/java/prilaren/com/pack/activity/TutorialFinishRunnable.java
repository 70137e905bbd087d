/*
 * Last step of the eraser tutorial: it switches the dialog to layout (1, 5) and sends unconsumed
 * touches through LoggedTouchForwarder. When the guide callback fires, it closes the dialog and
 * finishes the edit. TutorialStepListener stores it in activity.pendingAction.
 */
package prilaren.com.pack.activity;

import prilaren.com.pack.analytics.EventLogger;

class TutorialFinishRunnable implements Runnable {
    final TutorialStepListener tutorialStepListener;

    TutorialFinishRunnable(TutorialStepListener tutorialStepListener) {
        this.tutorialStepListener = tutorialStepListener;
    }

    @Override
    public void run() {
        // Once savedStep is 5 this returns at once, so a repeated run does not set the layout,
        // listener or callback again.
        if (tutorialStepListener.tutorialStart.activity.savedStep == 5)
            return;
        tutorialStepListener.tutorialStart.dialog.selectLayout(1, 5, tutorialStepListener.tutorialStart.activity.useSelfPic);
        tutorialStepListener.tutorialStart.activity.savedStep = 5;
        // The forwarder gets this runnable so it can reach the same activity through the shared
        // chain of references.
        tutorialStepListener.tutorialStart.dialog.setOkStickersTouchListener(tutorialStepListener.tutorialStart.activity.mainContainer, new LoggedTouchForwarder(this));
        // Dismisses the dialog before onDoneClick runs, then logs the tutorial-completion
        // analytics event.
        tutorialStepListener.tutorialStart.dialog.setOnGuide(() -> {
            tutorialStepListener.tutorialStart.dialog.dismiss();
            tutorialStepListener.tutorialStart.activity.onDoneClick();
            EventLogger.logEvent("编辑页面", "交互式教程_橡皮擦_步骤二_完成教程擦除");
        });
    }
}
