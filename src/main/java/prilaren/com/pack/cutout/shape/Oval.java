/*
 * Ellipse given by a center and two radii.
 */
package prilaren.com.pack.cutout.shape;

import android.graphics.PointF;

public class Oval extends Element {
    public PointF center;
    public float radiusX;
    public float radiusY;

    /**
     * Copy constructor: the center becomes a new PointF (a null center stays null), so the copy
     * and the source never share it.
     */
    public Oval(Oval oval) {
        if (oval.center != null) {
            center = new PointF(oval.center.x, oval.center.y);
        }
        this.radiusX = oval.radiusX;
        this.radiusY = oval.radiusY;
    }

    /**
     * This constructor keeps the given PointF itself, so the caller and the oval share one center.
     */
    public Oval(PointF center, float radiusX, float radiusY) {
        this.center = center;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }
}
