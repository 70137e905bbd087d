/*
 * Applies the bundled regular Gothic typeface at construction through AppUITextView.loadFont. The
 * public path is shared with any view that needs the same face.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view in the app's regular Gothic face (assets/font/GOTHIC.ttf); keeps the inherited
 * typeface when the asset cannot be read.
 */
public class GothicTextView extends AppCompatTextView {

    public static final String FONT_FILE = "font/GOTHIC.ttf";

    public GothicTextView(Context context) {
        // Delegating to the two-argument constructor means the font is loaded there, once.
        this(context, null);
    }

    public GothicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public GothicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Both the two- and three-argument constructors call this after super, so the font replaces
     * any typeface set by XML attributes or styles.
     */
    private void applyFont(Context context) {
        Typeface typeface = AppUITextView.loadFont(FONT_FILE, context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
