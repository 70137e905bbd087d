package prilaren.com.pack.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Ruler strip of the rotate menu: tick marks every 10 dp, a longer one every fifth, under its
 * children.
 */
public class ScrollRulerLayout extends FrameLayout {

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step;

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
        int i = 0;
        for (float x = getPaddingLeft(); x <= getWidth() - getPaddingRight(); x += step, i++) {
            float length = (i % 5 == 0) ? bottom / 2f : bottom / 4f;
            canvas.drawLine(x, bottom - length, x, bottom, tickPaint);
        }
    }
}
