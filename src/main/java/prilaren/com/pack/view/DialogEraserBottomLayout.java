/*
 * A FrameLayout subclass with no behaviour of its own, with constructors for creation in code and
 * for XML inflation.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the eraser tutorial's dialog_eraser_bottom layout.
 */
public class DialogEraserBottomLayout extends FrameLayout {

    public DialogEraserBottomLayout(Context context) {
        super(context);
    }

    public DialogEraserBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
