/*
 * A FrameLayout with no added behaviour; its two constructors allow creation in code and inflation
 * from XML.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the eraser tutorial's dialog_eraser_do layout.
 */
public class DialogEraserDoLayout extends FrameLayout {

    public DialogEraserDoLayout(Context context) {
        super(context);
    }

    public DialogEraserDoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
