/*
 * Passes touches the sticker overlay leaves unconsumed to the eraser activity's main container,
 * logs the coordinates with the outcome, and returns whether the container handled the event.
 */
package prilaren.com.pack.activity;

import android.util.Log;
import android.view.MotionEvent;

import prilaren.com.pack.view.OkStickersLayoutGrand;

class EraserTouchForwarder implements OkStickersLayoutGrand.UnConsumeTouchListener {
    final EraserActivity activity;

    EraserTouchForwarder(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean dispatchUnconsumed(MotionEvent motionEvent) {
        boolean ret = activity.mainContainer.dispatchTouchEvent(motionEvent);
        Log.e("EraserActivity", "onUnConsume:0 " + motionEvent.getX() + ", " + motionEvent.getY() + "/" + ret);
        return ret;
    }
}
