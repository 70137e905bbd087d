/*
 * Draws the standard seek bar, then a white 10sp label with the current value, centred above the
 * value's position on the track. The constructor reserves top padding for the label. setRange
 * stores min in its own field so onDraw can map values in min..max onto the track width.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar that writes its value above the thumb. setRange(min, max) makes the bar run from min to
 * max, and getProgress and the change listener then report values in that range (for example
 * -100 to 100).
 */
public class NumberSeekBar extends AppCompatSeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int min = 0;

    public NumberSeekBar(Context context) {
        this(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        // Room for the label is 1.6 times the text size, e.g. a 30 px text size reserves 48 px; an
        // existing top padding that is larger is kept.
        int textRoom = (int) (textPaint.getTextSize() * 1.6f);
        setPadding(getPaddingLeft(), Math.max(getPaddingTop(), textRoom), getPaddingRight(), getPaddingBottom());
    }

    /** Sets the lowest and highest value; the current value is kept inside the new range. */
    public void setRange(int min, int max) {
        this.min = min;
        setMin(min);
        setMax(max);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int span = getMax() - min;
        // A range of zero or less has no position to map, and dividing by it would fail.
        if (span <= 0) {
            return;
        }
        String text = String.valueOf(getProgress());
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Maps the value linearly onto the track: with range -100..100, progress 0, padding 20 and
        // track 400 this gives 20 + 400 * 100 / 200 = 220.
        float x = getPaddingLeft() + trackWidth * (getProgress() - min) / (float) span;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The paint's CENTER alignment centres the label on x, and its baseline sits half the text
        // height above the top of the padding box.
        canvas.drawText(text, x, getPaddingTop() - textBounds.height() / 2f, textPaint);
    }
}
