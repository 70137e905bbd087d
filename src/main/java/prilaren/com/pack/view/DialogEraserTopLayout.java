/*
 * A FrameLayout with no behaviour of its own, offering constructors for code creation and XML
 * inflation.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the eraser tutorial's dialog_eraser_top layout.
 */
public class DialogEraserTopLayout extends FrameLayout {

    public DialogEraserTopLayout(Context context) {
        super(context);
    }

    public DialogEraserTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
