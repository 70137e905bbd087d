/*
 * Routes touches to two callbacks. One finger's press, drag and release go to an erase listener.
 * Two-finger gestures become a pan offset, a scale and a rotation angle for a transform listener.
 * touchMode is set to 1 on the first finger down and to 2 as soon as two pointers are seen, and it
 * stays 2 until the next first-finger down. Because of this, the last lift after a pinch ends the
 * gesture instead of erasing, and the remaining finger's moves draw nothing. The scale committed
 * at the end of each pinch is the base for the next one.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.utils.LogHelper;

public class TouchEraserView extends View {
    /**
     * This is the last position passed to onDrag. It is used to drop moves of one pixel or less.
     */
    PointF lastPoint;
    public int touchMode;
    public TransformListener zoomListener;
    public EraseListener eraseListener;

    /**
     * This is the scale committed when a second finger lifts. lastScale holds the live value
     * during the pinch, and it is not clamped.
     */
    public float scale;
    private float lastScale;
    public float minScale;
    //缩放多指参数
    private double initialDistance;
    /**
     * initialAngle is the reference angle for rotation deltas, and midPoint is the reference
     * midpoint for pan deltas. Both are set when the second finger comes down.
     */
    private double initialAngle;
    private PointF midPoint;

    public TouchEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);

        lastPoint = new PointF(0, 0);
        touchMode = 0;

        scale = 1;
        lastScale = 1;
        minScale = 0.5f;
        //缩放多指参数
        initialDistance = 0.0d;
        initialAngle = 0d;
    }

    // 双指事件处理方法
    private boolean handleMultiTouch(MotionEvent event) {
        boolean result = true;
        int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            // point 2: up
            case MotionEvent.ACTION_POINTER_UP:
                // A second-finger lift commits the live scale, raised to minScale if it fell below
                // it. For example, a live 0.3 with a minimum of 0.5 becomes 0.5.
                scale = lastScale;
                if(scale < minScale){
                    scale = minScale;
                }
                break;
            // point 2: down
            case MotionEvent.ACTION_POINTER_DOWN:
                //双指点击
                initialDistance = calcDistance(event);
                initialAngle = calcAngle(event);
                Point p1 = new Point((int) event.getX(0), (int) event.getY(0));
                Point p2 = new Point((int) event.getX(1), (int) event.getY(1));
                midPoint = new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
                // Only this two-pointer path calls the transform listener. onTouchEvent has
                // already checked that it is not null.
                zoomListener.onGestureStart();
                break;
            case MotionEvent.ACTION_MOVE:
                //双指距离变换
                double dist = calcDistance(event);
                //双指角度变换
                double rotation = calcAngle(event);
                // This is the angle turned since the reference angle, in degrees.
                double theDelta = rotation - initialAngle;

                PointF pointDown1 = new PointF(event.getX(0), event.getY(0));
                PointF pointDown2 = new PointF(event.getX(1), event.getY(1));
                PointF pointDownMid = new PointF((pointDown1.x + pointDown2.x) / 2, (pointDown1.y + pointDown2.y) / 2);

                // The scale is relative to the commit point. With scale 1.5, a start distance of
                // 100 and a current distance of 120, lastScale = 1.2 * 1.5 = 1.8.
                lastScale = (float) (dist / initialDistance) * scale;

                TransformResult result1 = zoomListener.onGestureMove(pointDownMid.x - midPoint.x,
                        pointDownMid.y - midPoint.y, lastScale, (float) theDelta, pointDown1, pointDown2);
                boolean canDrawRotate = result1.consumed;
                // Pan deltas are measured from midPoint. For 1, only y is reset, so the reported x
                // offset keeps growing from the stored x. For 2, only x is reset. For any other
                // value both are reset, so each call reports only the step since the last move.
                if(result1.lockAxis == 1){
                    //锁定竖直方向(y轴方向)
                    midPoint = new PointF(midPoint.x, pointDownMid.y);
                }
                else if(result1.lockAxis == 2){
                    //锁定水平方向(x轴方向)
                    midPoint = new PointF(pointDownMid.x, midPoint.y);
                }
                else {
                    midPoint = pointDownMid;
                }

                //旋转未被消费时，以当前角度作为新的起始角度
                if (canDrawRotate == false) {
                    // When the listener does not consume the rotation, the reference angle moves
                    // with the fingers so the unused turn is discarded. When it consumes the
                    // rotation, the reference is kept and later deltas stay cumulative from the
                    // gesture start.
                    initialAngle = rotation;
                }

                break;

        }
        invalidate();
        return result;
    }

    // 计算角度 双指旋转角度
    private double calcAngle(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        // This is the direction from the second pointer to the first, in degrees, within -180 to
        // 180.
        double radians = Math.atan2(deltaY, deltaX);
        return Math.toDegrees(radians);
    }

    // 计算距离
    double calcDistance(MotionEvent event) {
        // The distance is only computed for exactly two pointers. Any other count yields 0.
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures with three or more pointers are declined and reach no listener.
        if(event.getPointerCount() > 2){
            return false;
        }
        else if (event.getPointerCount() == 2) {
            if(zoomListener == null){
                return false;
            }
            // The ACTION_POINTER_UP for the second finger still carries two pointers, so it
            // arrives on this path and commits the scale.
            touchMode = 2;
            return handleMultiTouch(event);
        }
        else {
            //未设置擦除监听
            if(eraseListener == null){
                return false;
            }

            boolean result = false;
            PointF pointDown = new PointF(event.getX(), event.getY());

            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // touchMode is still 2 after a pinch, so the final lift ends the transform
                    // instead of reporting an erase release.
                    if(touchMode == 2){
                        zoomListener.onGestureEnd();
                    }
                    else {
                        eraseListener.onUp(pointDown);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode != 2) {
                        // For example, with the last report at (10, 10), a move to (10.8, 11) is
                        // ignored, while a move to (12, 10) is reported and becomes the new last
                        // point.
                        if (Math.abs(event.getX() - lastPoint.x) <= 1 && Math.abs(event.getY() - lastPoint.y) <= 1) {

                        } else {
                            eraseListener.onDrag(pointDown);
                            lastPoint = new PointF(event.getX(), event.getY());
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A new first finger always starts in erase mode and resets the drag filter's
                    // origin.
                    touchMode = 1;
                    lastPoint = new PointF(event.getX(), event.getY());
                    eraseListener.onDown(pointDown);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel only logs. touchMode and lastPoint are left as they were, and no
                    // listener is told.
                    LogHelper.logInfo("TouchPointView", "onTouchEvent: cancel");
                    break;
            }
            result = true;
            return result;
        }
    }

    /**
     * This is the transform listener's answer to each move. consumed keeps the rotation
     * cumulative, and lockAxis chooses which midpoint coordinates are reset, with 0 meaning both.
     */
    public static class TransformResult{
        public boolean consumed = false;
        public int lockAxis;
    }

    public interface EraseListener {
        void onDown(PointF pointF);

        void onUp(PointF pointF);

        void onDrag(PointF pointF);
    }

    public interface TransformListener{
        void onGestureStart();
        TransformResult onGestureMove(float deltaX, float deltaY, float scale, float rotation, PointF point1, PointF point2);
        void onGestureEnd();
    }
}
