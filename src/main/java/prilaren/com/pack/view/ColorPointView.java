/*
 * Draws a ring marker at the last touch position and passes single-finger touches to a
 * PointTouchListener. Each touch is given both in view pixels and as fractions of the view size,
 * clamped to 0..1. onTouchEvent stores the touch point, calls the listener for down, move and up,
 * then invalidates so onDraw repaints the marker. setColor changes the colour of the inner ring
 * and the centre dot. Nothing is drawn until a touch has been stored.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import prilaren.com.pack.util.ScreenUtil;

public class ColorPointView extends View {

    /**
     * Receives each handled touch: viewPoint is the touch in view pixels, and imagePoint is the
     * same touch divided by the view's width and height.
     */
    public interface PointTouchListener {
        void onPress(Point viewPoint, PointF imagePoint);
        void onMove(Point viewPoint, PointF imagePoint);
        void onRelease(Point viewPoint, PointF imagePoint);
    }

    public int color = Color.BLACK;
    public Point touchPoint;
    public PointTouchListener touchListener;

    public ColorPointView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (touchPoint == null) {
            super.onDraw(canvas);
            return;
        }

        float paintBorder = ScreenUtil.dpToPx(3);
        float radius = ScreenUtil.dpToPx(8);
        float offset = ScreenUtil.dpToPx(50);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(paintBorder);
        canvas.drawCircle(touchPoint.x, touchPoint.y, offset, paint);

        paint.setColor(color);
        paint.setStrokeWidth(radius);
        // The white 3dp stroke is centred on the 50dp radius, so its inner edge is at 48.5dp. This
        // 8dp stroke is centred at 50 - 1.5 - 4 = 44.5dp and spans 40.5dp to 48.5dp, so it meets
        // the white ring with no gap.
        canvas.drawCircle(touchPoint.x, touchPoint.y, offset - paintBorder/2 - radius/2, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The style is now FILL_AND_STROKE and the 8dp stroke width still applies, so the dot
        // reaches beyond its 2dp radius.
        canvas.drawCircle(touchPoint.x, touchPoint.y, ScreenUtil.dpToPx(2), paint);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed. If that happens on ACTION_DOWN, the
        // platform sends no more events of that gesture to this view.
        if (event.getPointerCount() >= 2) {
            return false;
        }

        if (touchListener == null) {
            return false;
        }

        // Example: on a 200px-wide view, a touch at x = 250 gives 1.25, which is clamped to 1.
        // touchPoint still keeps the unclamped 250.
        PointF currentPoint = new PointF(event.getX() / getWidth(), event.getY() / getHeight());
        if (currentPoint.x < 0f) {
            currentPoint.x = 0;
        }
        if (currentPoint.y < 0f) {
            currentPoint.y = 0;
        }
        if (currentPoint.x > 1f) {
            currentPoint.x = 1f;
        }
        if (currentPoint.y > 1f) {
            currentPoint.y = 1f;
        }
        touchPoint = new Point((int) event.getX(), (int) event.getY());

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchListener.onPress(touchPoint, currentPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                touchListener.onMove(touchPoint, currentPoint);
                break;
            case MotionEvent.ACTION_UP:
                touchListener.onRelease(touchPoint, currentPoint);
                break;
        }

        invalidate();
        return true;
    }
}
