/*
 * Maps a content rectangle through a view matrix and reports its screen bounds together with its
 * zoom relative to the starting matrix.
 */
package prilaren.com.pack.util;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Where a width x height content ends up under a view's matrix, and how much that matrix has
 * scaled it compared with the matrix it started from.
 */
public class MatrixUtil {

    public static class MatrixParams {
        public final Matrix originalMatrix = new Matrix();
        public final Matrix currentMatrix = new Matrix();
        public int width;
        public int height;
    }

    public static class MatrixBounds {
        public double left;
        public double top;
        public double right;
        public double bottom;
        /** Scale of the current matrix over the original one (1 = unchanged). */
        public double scale;
    }

    public static MatrixBounds computeBounds(MatrixParams params) {
        RectF rect = new RectF(0, 0, params.width, params.height);
        // mapRect stores the axis-aligned box around the mapped corners. For 100 x 50 under scale
        // 2 and translate (10, 20), the bounds are 10, 20, 210, 120, and under rotation the box
        // grows to enclose the turned rectangle.
        params.currentMatrix.mapRect(rect);
        MatrixBounds bounds = new MatrixBounds();
        bounds.left = rect.left;
        bounds.top = rect.top;
        bounds.right = rect.right;
        bounds.bottom = rect.bottom;
        double original = scaleOf(params.originalMatrix);
        // The scale is current over original, so 1.5 over 0.5 gives 3; an original scale of 0
        // gives 0 instead of dividing by zero.
        bounds.scale = original == 0 ? 0 : scaleOf(params.currentMatrix) / original;
        return bounds;
    }

    /** Length a unit vector gets under the matrix (rotation leaves it unchanged). */
    private static double scaleOf(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        // A rotation by angle a with scale s maps the x unit vector to (s cos a, s sin a), whose
        // length is s, so only the x axis is measured.
        return Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }
}
