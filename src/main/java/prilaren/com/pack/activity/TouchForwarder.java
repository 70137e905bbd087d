/*
 * Sends unconsumed overlay touches to the activity's container rather than mainContainer.
 * TutorialStart installs it for the first tutorial layout (1, 3).
 */
package prilaren.com.pack.activity;

import android.view.MotionEvent;

import prilaren.com.pack.view.OkStickersLayoutGrand;

class TouchForwarder implements OkStickersLayoutGrand.UnConsumeTouchListener {
    final TutorialStart tutorialStart;

    TouchForwarder(TutorialStart tutorialStart) {
        this.tutorialStart = tutorialStart;
    }

    @Override
    public boolean dispatchUnconsumed(MotionEvent event) {
        return tutorialStart.activity.container.dispatchTouchEvent(event);
    }
}
