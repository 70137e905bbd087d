package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Layer of the cut-out screen that shows the selection over the picture; the magnifier draws it
 * again, enlarged, under the finger.
 */
public class TouchCutoutRenderView extends View {

    public TouchCutoutRenderView(Context context) {
        super(context);
    }

    public TouchCutoutRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
