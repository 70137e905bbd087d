/*
 * Applies the bold Gothic face on top of the centring DrawableTextView: after the parent
 * constructor runs it loads GothicBoldTextView.FONT_FILE through AppUITextView.loadFont. The
 * typeface is set only when one comes back, so both classes read the same asset path.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * DrawableTextView in the bold Gothic face.
 */
public class DrawableGothicBoldTextView extends DrawableTextView {

    public DrawableGothicBoldTextView(Context context) {
        this(context, null);
    }

    public DrawableGothicBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = AppUITextView.loadFont(GothicBoldTextView.FONT_FILE, context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
