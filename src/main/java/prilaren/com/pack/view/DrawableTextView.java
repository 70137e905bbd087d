/*
 * Moves the canvas before the normal TextView draw so that a left icon with its text, or a top
 * icon with its lines, is centred as one block. Right and bottom drawables, and views with no
 * drawable, draw unchanged. The shift is worked out again on every frame from the current text,
 * drawable bounds and padding.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that centres its text together with a left or top compound drawable, so icon and
 * label sit in the middle of the view as one group.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        CharSequence text = getText();
        if (drawables[0] != null) {
            // Block width is text width plus icon width plus gap. For example 100 + 40 + 8 = 148;
            // in a 300-wide view with 10 padding on each side the shift is (280 - 148) / 2 = 66.
            float contentWidth = getPaint().measureText(text == null ? "" : text.toString())
                    + drawables[0].getBounds().width() + getCompoundDrawablePadding();
            // save/restore keeps the translation from affecting anything drawn on this canvas
            // after the text.
            canvas.save();
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else if (drawables[1] != null) {
            // max(1, ...) counts one line when there is no text or no layout yet, because
            // getLineCount is then 0.
            float contentHeight = drawables[1].getBounds().height() + getLineHeight() * Math.max(1, getLineCount())
                    + getCompoundDrawablePadding();
            canvas.save();
            canvas.translate(0, (getHeight() - getPaddingTop() - getPaddingBottom() - contentHeight) / 2f);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
