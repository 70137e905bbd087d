/*
 * Resizes its own height to follow a vertical drag, treating the view as anchored to the bottom of
 * screenHeight. While the finger moves, the height stays at or above minHeight. On release, a
 * height past either limit is animated back to that limit with AnimUtil.expand. Every event
 * returns true so the whole gesture stays with this view.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import prilaren.com.pack.util.AnimUtil;
import prilaren.com.pack.util.ScreenUtil;

public class ScaleRelativeLayout extends RelativeLayout {
    private int screenHeight = ScreenUtil.getScreenHeight();
    private int maxHeight = ScreenUtil.getMetricsHeight() * 4 / 5;
    private int minHeight = ScreenUtil.dpToPx(164);
    private float dragOffset = 0;

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembering the down y inside the view keeps the grabbed point under the finger.
                // With screenHeight 2000, a grab 30 px below the top and the finger at raw y 1200,
                // the height becomes 830.
                dragOffset = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                ViewGroup.LayoutParams p = getLayoutParams();
                int height = (int) (screenHeight - event.getRawY() + dragOffset);
                p.height = height < minHeight ? minHeight : height;
                setLayoutParams(p);
                break;
            case MotionEvent.ACTION_UP:
                int h = (int) (screenHeight - event.getRawY() + dragOffset);
                // maxHeight is enforced only here, not during moves. A height exactly at a limit
                // enters the block, but neither branch animates.
                if (h <= minHeight || h >= maxHeight) {
                    ViewGroup.LayoutParams p1 = getLayoutParams();
                    if (h > maxHeight) {
                        AnimUtil.expand(this, getLayoutParams().height, maxHeight);
                    } else if (h < minHeight) {
                        AnimUtil.expand(this, getLayoutParams().height, minHeight);
                    }
                    setLayoutParams(p1);
                }
                break;
        }

        return true;
    }
}
