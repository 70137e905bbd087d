/*
 * A FrameLayout subclass that adds no behaviour, providing the code and XML inflation
 * constructors.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the eraser tutorial's dialog_eraser_compare layout.
 */
public class DialogEraserCompareLayout extends FrameLayout {

    public DialogEraserCompareLayout(Context context) {
        super(context);
    }

    public DialogEraserCompareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
