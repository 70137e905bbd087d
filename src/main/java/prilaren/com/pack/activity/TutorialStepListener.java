/*
 * Guide callback for the tutorial's middle step. It switches the activity into restore mode, shows
 * layout (1, 4), forwards touches to mainContainer, and sets TutorialFinishRunnable up as the next
 * step.
 */
package prilaren.com.pack.activity;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.interactive.InteractiveDialog;

class TutorialStepListener implements InteractiveDialog.Callback {
    final TutorialStart tutorialStart;

    TutorialStepListener(TutorialStart tutorialStart) {
        this.tutorialStart = tutorialStart;
    }

    @Override
    public void call() {
        // The analytics event is logged before any UI change is made.
        EventLogger.logEvent("编辑页面", "交互式教程_橡皮擦_步骤二_点击恢复");
        tutorialStart.activity.showTabTutorial(true, true);
        tutorialStart.activity.selectRestore();
        tutorialStart.dialog.selectLayout(1, 4, tutorialStart.activity.useSelfPic);
        tutorialStart.dialog.setOkStickersTouchListener(tutorialStart.activity.mainContainer, new MainTouchForwarder(this));
        // Stores the last step rather than running it, so it runs only when the activity runs
        // pendingAction; TutorialStart clears it again if the tutorial restarts.
        tutorialStart.activity.pendingAction = new TutorialFinishRunnable(this);
    }
}
