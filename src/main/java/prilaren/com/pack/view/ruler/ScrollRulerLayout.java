package prilaren.com.pack.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Ruler strip of the rotate and adjust menus: tick marks every 10 dp, a longer one every fifth,
 * under its children. Dragging it scrolls the ticks and moves its value one step per tick, within
 * its range.
 */
public class ScrollRulerLayout extends FrameLayout {

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step;
    private int min = 0;
    private int max = 100;
    private int value;
    private float downX;
    private int downValue;
    private OnValueChangeListener listener;

    public interface OnValueChangeListener {
        /** The value while the ruler is dragged. */
        void onValueChange(int value);

        /** The drag that changed the value ended. */
        void onChangeEnd(int value);
    }

    public ScrollRulerLayout(Context context) {
        this(context, null);
    }

    public ScrollRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        step = 10 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float bottom = getHeight();
        // the ticks scroll with the value
        int i = 0;
        for (float x = getPaddingLeft() - Math.floorMod(value, 5) * step; x <= getWidth() - getPaddingRight(); x += step, i++) {
            float length = (i % 5 == 0) ? bottom / 2f : bottom / 4f;
            canvas.drawLine(x, bottom - length, x, bottom, tickPaint);
        }
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        setValue(value);
    }

    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = value;
                return true;
            case MotionEvent.ACTION_MOVE: {
                // the ticks follow the finger: dragging them left moves the value up
                int old = value;
                setValue(downValue + Math.round((downX - event.getX()) / step));
                if (value != old && listener != null) {
                    listener.onValueChange(value);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (value != downValue && listener != null) {
                    listener.onChangeEnd(value);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
