/*
 * Sends touches that the sticker overlay did not consume on to the eraser activity's mainContainer
 * and logs each one. TutorialStepListener installs it when the tutorial moves to layout (1, 4).
 */
package prilaren.com.pack.activity;

import android.util.Log;
import android.view.MotionEvent;

import prilaren.com.pack.view.OkStickersLayoutGrand;

class MainTouchForwarder implements OkStickersLayoutGrand.UnConsumeTouchListener {
    final TutorialStepListener tutorialStepListener;

    MainTouchForwarder(TutorialStepListener tutorialStepListener) {
        this.tutorialStepListener = tutorialStepListener;
    }

    @Override
    public boolean dispatchUnconsumed(MotionEvent event) {
        // The overlay sees the result of mainContainer's dispatch as its own consumed flag.
        boolean consume = tutorialStepListener.tutorialStart.activity.mainContainer.dispatchTouchEvent(event);
        Log.e("EraserActivity", "onUnConsume: " + event.getX() + ", " + event.getY() + "/" + consume);
        return consume;
    }
}
