/*
 * Turns raw touches into listener callbacks: one finger becomes down, move and up points for a
 * SingleTouchListener, and two fingers become scale, rotation and midpoint-movement values for a
 * TwoTouchListener. onTouchEvent routes each event by pointer count and hands two-pointer events
 * to handleTwoTouch. touchMode, lastPoint and the start distance, angle and midpoint carry state
 * between events, so ACTION_POINTER_DOWN must seed the two-finger anchors before ACTION_MOVE reads
 * them. Both listeners are public fields set by the caller, and a missing listener makes the view
 * decline that kind of touch.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class TouchEventDispersionView extends View {
    /**
     * Holds the down point or the last point passed to onMove; the jitter filter measures from
     * here, so it moves only when a move is accepted.
     */
    PointF lastPoint = new PointF(0, 0); // 上次的位置
    public SingleTouchListener singleTouchListener;
    public TwoTouchListener twoTouchListener;

    /**
     * Stays 2 after the second finger lifts until the next ACTION_DOWN, so the remaining finger's
     * moves are ignored and its lift ends the two-finger gesture.
     */
    public int touchMode = 0;//0:无 1：单指 2：双指

    /**
     * Anchors for the two-finger values: startDistance and midPoint are replaced on every move,
     * startAngle only when onRotate returns false.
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
        /**
         * Returning true keeps the rotation anchor, so later angles keep counting from it;
         * returning false resets the anchor to the current angle.
         */
        boolean onRotate(float angle);
        /**
         * Return 1 to keep the anchor's x, so horizontal movement keeps adding up, and reset only
         * y; return 2 for the reverse; any other value resets both.
         */
        int onMoveConstrained(float deltaX, float deltaY);
    }

    public TouchEventDispersionView(Context context, AttributeSet attrs) {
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
                // Integer midpoint, truncated: fingers at x 101 and 200 give x 150.
                midPoint = new Point((point1.x + point2.x) / 2, (point1.y + point2.y) / 2);
                twoTouchListener.onTwoTouchStart();
                break;
            case MotionEvent.ACTION_MOVE:
                double currentDistance = pointerDistance(event);
                double deltaDistance = currentDistance - startDistance;
                // Change in finger spread since the previous move, relative to view width and
                // times 1.5: a spread growing by 60 px on a 1080 px wide view gives 60 * 1.5 /
                // 1080 ≈ 0.083, and shrinking gives a negative value.
                float scale = (float)((deltaDistance * 1.5) / getWidth());

                double currentAngle = pointerAngle(event);
                // Measured from startAngle, which may be older than the previous move if onRotate
                // kept returning true.
                double deltaAngle = currentAngle - startAngle;

                Point currentPoint1 = new Point((int)event.getX(0), (int)event.getY(0));
                Point currentPoint2 = new Point((int)event.getX(1), (int)event.getY(1));
                Log.e("TouchDisView", "handleTwoTouch: " + currentPoint1.toString() + " " + currentPoint2.toString());
                Point currentPoint = new Point((currentPoint1.x + currentPoint2.x) / 2, (currentPoint1.y + currentPoint2.y) / 2);
                float deltaX = currentPoint.x - midPoint.x;
                float deltaY = currentPoint.y - midPoint.y;

                twoTouchListener.onScale(scale);
                boolean canRotate = twoTouchListener.onRotate((float)deltaAngle);
                int res = twoTouchListener.onMoveConstrained(deltaX, deltaY);
                Log.e("TouchDisView", "handleTwoTouch: " + midPoint.toString() + currentPoint.toString() + " " + deltaX + ", " + deltaY);
                // With res 1, an anchor (100,100) and current midpoint (130,120) give deltas 30
                // and 20; the new anchor is (100,120), so the next deltaX still counts from x 100.
                if(res == 1){
                    midPoint = new Point(midPoint.x, currentPoint.y);
                }else if(res == 2){
                    midPoint = new Point(currentPoint.x, midPoint.y);
                }else{
                    midPoint = currentPoint;
                }

                startDistance = currentDistance;
                if(!canRotate){
                    startAngle = currentAngle;
                }

                break;
        }
        invalidate();

        return true;
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, within -180..180 because it comes
     * from atan2: pointer 0 at (0,100) and pointer 1 at (0,0) give 90.
     */
    private double pointerAngle(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        double angle = Math.atan2(y, x);
        return Math.toDegrees(angle);
    }

    /**
     * Package-private; returns 0 unless exactly two pointers are down.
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
        // A third finger makes the view decline the event, so handleTwoTouch only ever sees two
        // pointers.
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
                    // touchMode 2 here means one finger is left after a two-finger gesture; its
                    // moves are not reported.
                    if (touchMode != 2) {

                        //防抖动：位移不超过1时不做处理
                        if(Math.abs(ev.getX() - lastPoint.x) <= 1 && Math.abs(ev.getY() - lastPoint.y) <= 1){

                        }else{
                            // Because lastPoint stays put for the dropped moves, a slow drift adds
                            // up and is reported in one step once either axis exceeds 1 px.
                            singleTouchListener.onMove(curPoint);

                            lastPoint = new PointF(ev.getX(), ev.getY());

                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Once a second finger has been down, lifting the last finger reports
                    // onTwoTouchEnd instead of onUp.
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
