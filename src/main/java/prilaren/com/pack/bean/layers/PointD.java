/*
 * A mutable holder; the no-argument constructor leaves both coordinates at zero.
 */
package prilaren.com.pack.bean.layers;

/**
 * A point with double coordinates (a template layer's corner).
 */
public class PointD {
    public double x;
    public double y;

    public PointD() {
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
