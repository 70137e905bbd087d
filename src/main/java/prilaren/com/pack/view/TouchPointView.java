/*
 * Converts touches into listener calls: one finger gives down, move and up points, and two fingers
 * give a scale, a rotation angle and a constrained midpoint shift. onTouchEvent picks the path by
 * pointer count, and handleTwoTouch keeps the two-finger anchors set at ACTION_POINTER_DOWN. The
 * scale is absolute, equal to the current spread over the spread at the second finger's down,
 * times baseScale. baseScale, currentScale and minScale are public, so a caller can read or preset
 * the scale carried between gestures.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class TouchPointView extends View {
    /**
     * Reference for the jitter filter: the down point or the last point reported through onMove.
     */
    PointF lastPoint = new PointF(0, 0); // 上次的位置
    public SingleTouchListener singleTouchListener;
    public TwoTouchListener twoTouchListener;

    /**
     * Remains 2 from the first two-pointer event until the next ACTION_DOWN, so the leftover
     * finger of a pinch is handled as part of it.
     */
    public int touchMode = 0;//0:无 1：单指 2：双指

    /**
     * Starting scale for the next pinch; ACTION_POINTER_UP overwrites it with currentScale,
     * clamped at minScale.
     */
    public float baseScale = 1;
    /**
     * Latest computed scale, written on each two-finger move.
     */
    public float currentScale = 1;
    public float minScale = 0.5f;

    /**
     * startDistance holds for the whole pinch; midPoint moves each event; startAngle moves only
     * when onRotate returns false.
     */
    private double startDistance = 0;
    private Point midPoint;
    private double startAngle = 0;

    public interface SingleTouchListener{
        void onDown(PointF point);
        void onUp(PointF point);
        void onMove(PointF point);
    }

    public interface TwoTouchListener
    {
        void onTwoTouchStart();
        void onTwoTouchEnd();
        void onScale(float scale);
        boolean onRotate(float angle);
        int onMoveConstrained(float deltaX, float deltaY);
    }

    /**
     * Constructor for creating the view in code without XML attributes.
     */
    public TouchPointView(Context context) {
        super(context);

    }

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private boolean handleTwoTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = pointerDistance(event);
                startAngle = pointerAngle(event);
                Point point1 = new Point((int)event.getX(0), (int)event.getY(0));
                Point point2 = new Point((int)event.getX(1), (int)event.getY(1));
                // Midpoint is an integer point, truncated: 101 and 200 give 150.
                midPoint = new Point((point1.x + point2.x) / 2, (point1.y + point2.y) / 2);
                twoTouchListener.onTwoTouchStart();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Example: a pinch ending at 0.3 stores 0.5, while one ending at 2.0 stores 2.0.
                baseScale = currentScale;
                if(baseScale < minScale){
                    baseScale = minScale;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                double currentDistance = pointerDistance(event);
                // With startDistance 150 and current spread 225, the ratio is 1.5; baseScale 2
                // makes the scale 3.
                double deltaScale = currentDistance / startDistance;
                currentScale = (float)deltaScale * baseScale;

                double currentAngle = pointerAngle(event);
                // Taken from startAngle, so it keeps adding up while onRotate returns true.
                double deltaAngle = currentAngle - startAngle;

                Point currentPoint1 = new Point((int)event.getX(0), (int)event.getY(0));
                Point currentPoint2 = new Point((int)event.getX(1), (int)event.getY(1));
                Log.e("TouchPointView", "handleTwoTouch: " + currentPoint1.toString() + " " + currentPoint2.toString());
                Point currentPoint = new Point((currentPoint1.x + currentPoint2.x) / 2, (currentPoint1.y + currentPoint2.y) / 2);
                float deltaX = currentPoint.x - midPoint.x;
                float deltaY = currentPoint.y - midPoint.y;

                twoTouchListener.onScale((float)deltaScale * baseScale);
                boolean canRotate = twoTouchListener.onRotate((float)deltaAngle);
                int res = twoTouchListener.onMoveConstrained(deltaX, deltaY);
                Log.e("TouchPointView", "handleTwoTouch: " + midPoint.toString() + currentPoint.toString() + " " + deltaX + ", " + deltaY);
                // The listener chooses which axis keeps its anchor: with 1, x keeps its anchor and
                // deltaX keeps adding up; with 2, y does; otherwise both reset to the current
                // midpoint.
                if(res == 1){
                    midPoint = new Point(midPoint.x, currentPoint.y);
                }else if(res == 2){
                    midPoint = new Point(currentPoint.x, midPoint.y);
                }else{
                    midPoint = currentPoint;
                }

                if(!canRotate){
                    startAngle = currentAngle;
                }

                break;
        }
        invalidate();

        return true;
    }

    /**
     * atan2-based angle in degrees of the vector from pointer 1 to pointer 0, in -180..180.
     */
    private double pointerAngle(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        double angle = Math.atan2(y, x);
        return Math.toDegrees(angle);
    }

    /**
     * Gives 0 for any pointer count other than two.
     */
    double pointerDistance(MotionEvent event) {
        if(event.getPointerCount() == 2){
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            double distance = Math.sqrt(x * x + y * y);

            return distance;
        }else {
            return 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Three or more fingers are not handled.
        if (ev.getPointerCount() > 2) {
            return false;
        } else if (ev.getPointerCount() == 2) {
            if(twoTouchListener == null){
                return false;
            }
            touchMode = 2;
            return handleTwoTouch(ev);
        } else {
            if(singleTouchListener == null){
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
                    // Ignores moves of a finger remaining after a pinch.
                    if (touchMode != 2) {

                        //防抖动：位移不超过1时不做处理
                        if(Math.abs(ev.getX() - lastPoint.x) <= 1 && Math.abs(ev.getY() - lastPoint.y) <= 1){

                        }else{
                            // Sub-pixel steps are dropped without moving lastPoint, so they
                            // accumulate until either axis exceeds 1 px.
                            singleTouchListener.onMove(curPoint);

                            lastPoint = new PointF(ev.getX(), ev.getY());

                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // After any two-finger phase, the final lift closes the pinch instead of
                    // calling onUp.
                    if (touchMode == 2) {
                        twoTouchListener.onTwoTouchEnd();
                    } else {
                        singleTouchListener.onUp(curPoint);
                    }

                    break;
            }

            return true;
        }
    }

}
