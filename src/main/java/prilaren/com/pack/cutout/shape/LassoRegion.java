/*
 * Region of type 2 that adds optional start and end points to the seven values passed to Region2.
 */
package prilaren.com.pack.cutout.shape;

import android.graphics.PointF;

public class LassoRegion extends Region2 {
    public PointF startPoint;
    public PointF endPoint;

    public LassoRegion(int centerX, int centerY, int radius, int offsetX, int offsetY, int viewWidth, int viewHeight, PointF startPoint, PointF endPoint) {
        super(centerX, centerY, radius, offsetX, offsetY, viewWidth, viewHeight);
        this.type = 2;
        // New PointF objects are built from the coordinates, so moving the caller's points later
        // doesn't move these; a null point leaves the field null.
        if (startPoint != null) {
            this.startPoint = new PointF(startPoint.x, startPoint.y);
        }
        if (endPoint != null) {
            this.endPoint = new PointF(endPoint.x, endPoint.y);
        }
    }
}
