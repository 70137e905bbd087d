package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Touch layer of the cut-out screen (touchSelectView), over the picture, that takes the user's
 * selection strokes.
 */
public class TouchCutoutView extends View {

    public TouchCutoutView(Context context) {
        super(context);
    }

    public TouchCutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
