/*
 * Base holder for a path's type code, title, description and point lists.
 */
package prilaren.com.pack.cutout.path;

import android.graphics.Point;

import java.util.List;

public class PathData {

    public int type;

    public String title;
    public String description;

    public List<Point> points;
    public List<List<Point>> pointGroups;
}
