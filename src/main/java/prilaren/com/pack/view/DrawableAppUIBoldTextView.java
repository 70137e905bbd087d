/*
 * Centres the compound drawable and the text as one group. Before the normal draw it measures the
 * text width plus the drawable and its padding, then shifts the canvas so that group sits in the
 * middle of the view rather than at one edge. No custom font is loaded; setBold switches between
 * the platform default and default bold faces.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

public class DrawableAppUIBoldTextView extends AppCompatTextView {
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public DrawableAppUIBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception here, including one from super.onDraw, is caught and dropped, so a failing
        // frame is left partly drawn or blank.
        try {
            Drawable drawableLeft = getCompoundDrawables()[0];
            if (drawableLeft != null) {
                float width = getPaint().measureText(getText().toString()) +
                        drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
                // E.g. view width 300, text 100, drawable 24, padding 8: the group is 132 wide, so
                // the canvas moves right by 84.
                canvas.translate((getWidth() - width) / 2, 0);
            }
            Drawable drawableRight = getCompoundDrawables()[2];
            if (drawableRight != null) {
                float width = getPaint().measureText(getText().toString()) +
                        drawableRight.getIntrinsicWidth() + getCompoundDrawablePadding();
                // Right padding takes up the leftover width so the drawable lands just after the
                // text instead of at the view edge; if a left drawable is also set, both shifts
                // add up.
                setPadding(0, 0, (int) (getWidth() - width), 0);
                canvas.translate((getWidth() - width) / 2, 0);
            }
            Drawable drawableTop = getCompoundDrawables()[1];
            if (drawableTop != null) {
                // Text height is taken as the text size, so a single line of text is assumed when
                // centring vertically.
                float height = drawableTop.getIntrinsicHeight() + getPaint().getTextSize() + getCompoundDrawablePadding();
                canvas.translate(0, (getHeight() - height) / 2);
            }
            Drawable drawableBottom = getCompoundDrawables()[3];
            if (drawableBottom != null) {
                float height = drawableBottom.getIntrinsicHeight() + getPaint().getTextSize() + getCompoundDrawablePadding();
                setPadding(0, 0, 0, (int) (getHeight() - height));
                canvas.translate(0, (getHeight() - height) / 2);
            }
            super.onDraw(canvas);
        } catch (Exception ignored) {
        }
    }

    public void setBold(boolean isOn) {
        {
            final Typeface typeface = isOn ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            if (typeface != null) {
                setTypeface(typeface);
            }
            return;
        }
    }

}
