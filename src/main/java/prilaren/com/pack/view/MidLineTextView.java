/*
 * Draws a horizontal line through the vertical centre of a text view's content area, on top of the
 * text. The colour and thickness live only in one Paint. Styled attributes set them at
 * construction, and the getters and setters read and write that Paint directly, so a setter takes
 * effect on the next draw.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import prilaren.com.pack.AttrStyleables;
import prilaren.com.pack.util.ScreenUtil;

/**
 * @desc 可以设置在文字中间画线的 TextView
 */
public class MidLineTextView extends AppCompatTextView {

    private final Paint midLinePaint;

    public MidLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        midLinePaint = new Paint();
        initAttrs(context, attrs);
    }

    /**
     * Without attributes the Paint keeps its own defaults. With attributes, the colour falls back
     * to 0, which leaves the line off, and the thickness falls back to 1dp converted to pixels.
     */
    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        midLinePaint.setStyle(Paint.Style.FILL);
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.MidLineTextView);
            int midLineColor = a.getColor(0, 0);
            float midLineSize = a.getDimension(1, ScreenUtil.dpToPx(1.0f));
            a.recycle();
            setMidLineColor(midLineColor);
            setMidLineSize(midLineSize);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The superclass draws first, so the line is painted over the text rather than under it.
        super.draw(canvas);
        // A colour value of 0 switches the line off entirely.
        if(getMidLineColor() != 0) {
            float width = getWidth();
            float height = getHeight();
            float paddingLeft = getPaddingLeft();
            float paddingTop = getPaddingTop();
            float paddingRight = getPaddingRight();
            float paddingBottom = getPaddingBottom();
            // The line sits at the centre of the padded area. For example, a height of 100 with
            // top padding 10 and bottom padding 30 gives (100 - 40) / 2 + 10 = 40.
            float midY = (height - paddingTop - paddingBottom) / 2f + paddingTop;
            canvas.drawLine(paddingLeft, midY, width - paddingRight, midY, midLinePaint);
        }
    }

    public int getMidLineColor() {
        return midLinePaint.getColor();
    }

    public float getMidLineSize() {
        return midLinePaint.getStrokeWidth();
    }

    public void setMidLineColor(int midLineColor) {
        midLinePaint.setColor(midLineColor);
    }

    public void setMidLineSize(float midLineSize) {
        midLinePaint.setStrokeWidth(midLineSize);
    }
}
