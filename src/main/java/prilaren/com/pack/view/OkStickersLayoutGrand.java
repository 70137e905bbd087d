/*
 * Gives touch events that the normal RelativeLayout dispatch left unconsumed to one registered
 * listener, and returns that listener's answer instead of false.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class OkStickersLayoutGrand extends RelativeLayout {

    public interface UnConsumeTouchListener {
        /*返回是否消费*/
        boolean dispatchUnconsumed(MotionEvent event);
    }

    /**
     * There is a single slot: setUnConsumeDispatchTouchEvent replaces any earlier listener, and
     * setting null switches the fallback off.
     */
    private UnConsumeTouchListener unConsumeListener;

    public OkStickersLayoutGrand(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OkStickersLayoutGrand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fallback runs only after super fails to consume the event. With no listener the
        // result stays false.
        boolean consumed = super.dispatchTouchEvent(ev);
        if (consumed) {
            return true;
        } else {
            if (unConsumeListener != null) {
                return unConsumeListener.dispatchUnconsumed(ev);
            }
        }
        return consumed;
    }

    public UnConsumeTouchListener getUnConsumeDispatchTouchEvent() {
        return unConsumeListener;
    }

    public void setUnConsumeDispatchTouchEvent(UnConsumeTouchListener listener) {
        unConsumeListener = listener;
    }

}
