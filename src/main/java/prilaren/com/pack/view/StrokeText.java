/*
 * Draws the layout twice. First an extra stroke pass in strokeColor and strokeWidth, placed where
 * TextView will draw the text, then the normal super.onDraw fill on top of it.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that draws its text with an outline: first the outline stroke, then the text in its
 * own colour on top.
 */
public class StrokeText extends AppCompatTextView {

    private int strokeColor = Color.BLACK;
    private float strokeWidth = 2f;

    public StrokeText(Context context) {
        super(context);
    }

    public StrokeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            Paint paint = getPaint();
            // This is the paint super.onDraw uses, so its style, colour and width are saved here
            // and restored before the fill pass.
            Paint.Style style = paint.getStyle();
            int color = paint.getColor();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // Uses the same origin TextView uses for its text, including the vertical gravity
            // offset, so the outline lines up under the fill.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + textVerticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }

    private int textVerticalOffset(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        // Only vertical gravity matters here; horizontal placement is already built into the
        // layout's lines.
        if (gravity == Gravity.TOP) {
            return 0;
        }
        int boxHeight = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        // Text that fills or overflows the box starts at the top, as there is no spare space to
        // share out.
        if (textHeight >= boxHeight) {
            return 0;
        }
        // Box 100, text 40: BOTTOM gives 60, and any other non-top gravity, such as centre, gives
        // 60 >> 1 = 30.
        return gravity == Gravity.BOTTOM ? boxHeight - textHeight : (boxHeight - textHeight) >> 1;
    }
}
