/*
 * A mutable point or vector whose instance methods never change it: offsetBy and minus return new
 * objects. The static helpers give the same distance formula for raw floats and PointF, so callers
 * can mix the two forms.
 */
package app.bitmap;

import android.graphics.PointF;

/**
 * A 2D point or vector with the geometry the mesh and touch views use; the static methods work on
 * plain coordinates or PointF.
 */
public class MathUtil {
    public float x;
    public float y;

    public MathUtil(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns a new point; this one keeps its coordinates.
     */
    public MathUtil offsetBy(float dx, float dy) {
        return new MathUtil(x + dx, y + dy);
    }

    public MathUtil minus(MathUtil other) {
        return new MathUtil(x - other.x, y - other.y);
    }

    /**
     * Math.hypot avoids the overflow that squaring very large components could cause.
     */
    public float length() {
        return (float) Math.hypot(x, y);
    }

    /** z of the cross product of this and other as vectors. */
    public float cross(MathUtil other) {
        // Positive when other lies counterclockwise of this in y-up axes (clockwise on a y-down
        // screen), and zero when the two are parallel; for example, (1,0) cross (0,1) = 1.
        return x * other.y - y * other.x;
    }

    /**
     * Angle in radians by which other must turn to point like this vector (positive clockwise on
     * screen, where y points down), in -pi..pi.
     */
    public double angleTo(MathUtil other) {
        // The raw difference of two atan2 values lies in -2pi..2pi. For example, 3 rad minus -3
        // rad gives 6, which the wrap below turns into 6 - 2pi, about -0.283.
        double angle = Math.atan2(y, x) - Math.atan2(other.y, other.x);
        // One correction of 2pi is enough, because the raw difference never goes past 2pi.
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle < -Math.PI) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    public float distance(MathUtil other) {
        return distance(x, y, other.x, other.y);
    }

    public float distanceTo(float px, float py) {
        return distance(x, y, px, py);
    }

    /**
     * Skips the square root, which is enough when distances are only compared with each other.
     */
    public float distanceSquaredTo(MathUtil other) {
        return squaredDistanceTo(other.x, other.y);
    }

    public float squaredDistanceTo(float px, float py) {
        return (x - px) * (x - px) + (y - py) * (y - py);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float distance(PointF a, PointF b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    /**
     * Identical to distance(PointF, PointF); both delegate to the float version.
     */
    public static float pointDistance(PointF a, PointF b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    /**
     * The plain average of the two points: (0,0) and (4,2) give (2,1).
     */
    public static PointF midPoint(float x1, float y1, float x2, float y2) {
        return new PointF((x1 + x2) / 2f, (y1 + y2) / 2f);
    }
}
