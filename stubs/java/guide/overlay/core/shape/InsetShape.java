// Part of the stand-in for the highlight-guide overlay library: the anchor's rectangle moved in by
// dx on the left and right and dy on the top and bottom.
package guide.overlay.core.shape;

import android.graphics.RectF;

public class InsetShape implements Shape {
    private final float dx;
    private final float dy;

    public InsetShape(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public RectF area(RectF anchor) {
        RectF r = new RectF(anchor);
        r.inset(dx, dy);
        return r;
    }
}
