/*
 * Adds no behaviour to FrameLayout; the type lets layouts and screens name the flip-clock field
 * container, and its children are laid out as in any FrameLayout.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of one flip-clock field of the sale countdowns; the screens put the field's digits
 * inside it.
 */
public class FlipLayout extends FrameLayout {

    public FlipLayout(Context context) {
        super(context);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
