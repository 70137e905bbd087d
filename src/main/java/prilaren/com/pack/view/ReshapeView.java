/*
 * Draws the bitmap stretched so its four corners land on the points array, using
 * Matrix.setPolyToPoly. The array holds x,y pairs for the left-top, right-top, left-bottom and
 * right-bottom corners. The public fields and setCornerPoints change this state without
 * invalidating, so a redraw has to be requested separately.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ReshapeView extends View {
    public float[] points = {50f, 50f, 600f, 0, 20f, 400f, 600f, 600f};
    public Bitmap bitmap;

    public ReshapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReshapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes left from the two left corners and top from the two top corners, and right and bottom
     * likewise, each truncated to int. For the default points that gives (20, 0, 600, 600). Any
     * array that is not exactly 8 long gives null.
     */
    public static Rect getBoundingRect(float[] points) {
        if (points != null && points.length == 8) {
            int left = (int) Math.min(points[0], points[4]);
            int top = (int) Math.min(points[1], points[3]);
            int right = (int) Math.max(points[2], points[6]);
            int bottom = (int) Math.max(points[5], points[7]);
            return new Rect(left, top, right, bottom);
        } else {
            return null;
        }
    }

    public void setCornerPoints(PointF leftTop, PointF rightTop, PointF leftBottom, PointF rightBottom) {
        points[0] = leftTop.x;
        points[1] = leftTop.y;
        points[2] = rightTop.x;
        points[3] = rightTop.y;
        points[4] = leftBottom.x;
        points[5] = leftBottom.y;
        points[6] = rightBottom.x;
        points[7] = rightBottom.y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception while drawing is swallowed, so that frame is drawn without the bitmap.
        try {
            super.onDraw(canvas);
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            Matrix matrix = new Matrix();
            matrix.setPolyToPoly(new float[]{0, 0, bitmap.getWidth(), 0, 0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight(),},
                    0,
                    new float[]{points[0], points[1], points[2], points[3], points[4], points[5], points[6], points[7],}
                    , 0, 4);

            canvas.drawBitmap(bitmap, matrix, null);
        } catch (Exception ignored) {
        }
    }

}
