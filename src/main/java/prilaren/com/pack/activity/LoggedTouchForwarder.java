/*
 * Sends touches that the tutorial sticker overlay did not consume on to the eraser activity's
 * mainContainer and logs their coordinates and outcome. TutorialFinishRunnable installs it for the
 * final tutorial layout.
 */
package prilaren.com.pack.activity;

import android.util.Log;
import android.view.MotionEvent;

import prilaren.com.pack.view.OkStickersLayoutGrand;

class LoggedTouchForwarder implements OkStickersLayoutGrand.UnConsumeTouchListener {
    final TutorialFinishRunnable tutorialFinishRunnable;

    LoggedTouchForwarder(TutorialFinishRunnable tutorialFinishRunnable) {
        this.tutorialFinishRunnable = tutorialFinishRunnable;
    }

    @Override
    public boolean dispatchUnconsumed(MotionEvent event) {
        // Reaches the activity through the runnable and its step listener, so it always targets
        // the activity that started the tutorial. The container's return value is passed back as
        // the consumed flag.
        boolean consume = tutorialFinishRunnable.tutorialStepListener.tutorialStart.activity.mainContainer.dispatchTouchEvent(event);
        Log.e("EraserActivity", "onUnConsume: " + event.getX() + ", " + event.getY() + "/" + consume);
        return consume;
    }
}
