/*
 * Routes touches for a draggable, pinchable item: one finger yields down, move, drag-with-offset
 * and up calls on a StampTouchListener, and two fingers yield one combined onTwoTouchMove call per
 * move. onTouchEvent chooses the path by pointer count, and handleTwoTouch resets every anchor on
 * each move. Each two-finger report is therefore a change since the previous move, not since the
 * gesture began. ACTION_POINTER_DOWN must seed those anchors before the first two-finger move.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class TouchStampView extends View {
    /**
     * Previous accepted single-finger position; drag offsets and the jitter filter are measured
     * from it.
     */
    PointF lastPoint = new PointF(0, 0);
    /**
     * Typed as StampTouchListener; a null value makes the view decline single-finger events.
     */
    public StampTouchListener singleTouchListener;
    public TwoTouchListener twoTouchListener;

    /**
     * Stays 2 after a pinch until the next ACTION_DOWN, so the remaining finger's moves are
     * skipped.
     */
    public int touchMode = 0;//0:无 1：单指 2：双指

    private double startDistance = 0;
    private Point midPoint;
    private double startAngle = 0;

    public interface StampTouchListener {
        void onDown(PointF downPoint);

        void onUp(PointF upPoint);

        void onMove(PointF curPoint);

        /**
         * The second point receives lastPoint, the previous accepted position, so the offsets are
         * per accepted move.
         */
        void onDrag(PointF curPoint, PointF downPoint, float xOffset, float yOffset);
    }

    public interface TwoTouchListener {
        void onTwoTouchStart();

        /**
         * All four values are changes since the previous move: scale as spread change relative to
         * width, rotate in degrees, and moveX and moveY in pixels.
         */
        void onTwoTouchMove(float scale, float rotate, float moveX, float moveY);
    }

    public TouchStampView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private boolean handleTwoTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = pointerDistance(event);
                startAngle = pointerAngle(event);
                Point point1 = new Point((int) event.getX(0), (int) event.getY(0));
                Point point2 = new Point((int) event.getX(1), (int) event.getY(1));
                // Integer midpoint, truncated toward zero.
                midPoint = new Point((point1.x + point2.x) / 2, (point1.y + point2.y) / 2);
                twoTouchListener.onTwoTouchStart();
                break;
            case MotionEvent.ACTION_MOVE:
                double currentDistance = pointerDistance(event);
                double deltaDistance = currentDistance - startDistance;
                // A spread growing by 40 px on an 800 px wide view gives 40 * 1.5 / 800 = 0.075.
                float scale = (float) ((deltaDistance * 1.5) / getWidth());

                double currentAngle = pointerAngle(event);
                double deltaAngle = currentAngle - startAngle;

                Point currentPoint1 = new Point((int) event.getX(0), (int) event.getY(0));
                Point currentPoint2 = new Point((int) event.getX(1), (int) event.getY(1));
                Point currentPoint = new Point((currentPoint1.x + currentPoint2.x) / 2, (currentPoint1.y + currentPoint2.y) / 2);
                float deltaX = currentPoint.x - midPoint.x;
                float deltaY = currentPoint.y - midPoint.y;

                // All anchors are reset before the callback, so summing every reported value gives
                // the total change over the pinch.
                startDistance = currentDistance;
                startAngle = currentAngle;
                midPoint = currentPoint;

                twoTouchListener.onTwoTouchMove(scale, (float)deltaAngle, deltaX, deltaY);

                break;
        }
        invalidate();

        return true;
    }

    /**
     * Degrees from atan2, in -180..180; pointer 0 above pointer 1 on screen gives -90.
     */
    private double pointerAngle(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        double angle = Math.atan2(y, x);
        return Math.toDegrees(angle);
    }

    /**
     * Package-private; 0 unless exactly two pointers.
     */
    double pointerDistance(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            double distance = Math.sqrt(x * x + y * y);

            return distance;
        } else {
            return 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events with a third finger are declined.
        if (ev.getPointerCount() > 2) {
            return false;
        } else if (ev.getPointerCount() == 2) {
            if (twoTouchListener == null) {
                return false;
            }
            touchMode = 2;
            return handleTwoTouch(ev);
        } else {
            if (singleTouchListener == null) {
                return false;
            }

            PointF curPoint = new PointF(ev.getX(), ev.getY());
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = 1;
                    lastPoint = new PointF(ev.getX(), ev.getY());
                    singleTouchListener.onDown(curPoint);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Skips moves from the finger left over after a pinch.
                    if (touchMode != 2) {
                        //防抖动：位移不超过1时不做处理
                        if (Math.abs(ev.getX() - lastPoint.x) <= 1 && Math.abs(ev.getY() - lastPoint.y) <= 1) {
                        } else {
                            singleTouchListener.onMove(curPoint);
                            // onDrag follows onMove for the same accepted move; lastPoint is then
                            // replaced with a new object, so this view does not change the PointF
                            // handed over later.
                            singleTouchListener.onDrag(new PointF(ev.getX(), ev.getY()),
                                    lastPoint,
                                    ev.getX() - lastPoint.x,
                                    ev.getY() - lastPoint.y);
                            lastPoint = new PointF(ev.getX(), ev.getY());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Reported on every final lift, including after a pinch, since touchMode is
                    // not checked here.
                    singleTouchListener.onUp(curPoint);
                    Log.e("TouchStampView", "onTouchEvent: Up");
                    break;
            }

            return true;
        }
    }

}
