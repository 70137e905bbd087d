// Part of the stand-in for the highlight-guide overlay library: the anchor's own rectangle.
package guide.overlay.core.shape;

import android.graphics.RectF;

public class PlainShape implements Shape {
    @Override
    public RectF area(RectF anchor) {
        return new RectF(anchor);
    }
}
