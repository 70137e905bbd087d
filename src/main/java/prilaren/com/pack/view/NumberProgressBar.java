/*
 * Draws the standard horizontal bar first, then a black 10sp label with the whole-number
 * percentage. The label sits at the edge of the filled part and is kept within the padded width.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that writes its percentage at the end of the filled part.
 */
public class NumberProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as the default gives the horizontal bar look when
        // the layout sets no style of its own.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMax() <= 0) {
            // Guards the divisions below against a zero max.
            return;
        }
        // Whole-number percent, rounded down: progress 37 of max 120 gives 3700 / 120 = 30.
        int percent = getProgress() * 100 / getMax();
        String text = percent + "%";
        float textWidth = textPaint.measureText(text);
        float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + trackWidth * getProgress() / getMax();
        // Keeps the label's right end inside the right padding; the max below keeps its start from
        // going left of the left padding.
        x = Math.min(x, getWidth() - getPaddingRight() - textWidth);
        // Baseline that centres the glyphs vertically: ascent is negative, so this adds about half
        // the text height to the view's middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, Math.max(getPaddingLeft(), x), y, textPaint);
    }
}
