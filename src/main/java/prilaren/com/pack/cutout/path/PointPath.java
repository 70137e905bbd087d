/*
 * Path data with type code 1 that keeps the given point list reference.
 */
package prilaren.com.pack.cutout.path;

import android.graphics.Point;

import java.util.List;

public class PointPath extends PathData {

    public PointPath(List<Point> points) {
        this.type = 1;
        this.points = points;
    }
}
