/*
 * Image view that reports one-finger drags and two-finger pinch scaling to an ImageListener.
 * onTouchEvent maps the touch points through the view's matrix, updates touchState, and on each
 * move reports either a drag offset from lastX and lastY or a scale factor with the pinch
 * midpoint. Both values are per move: each is measured against the previous event and the anchor
 * is then replaced.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    float lastX, lastY;

    /**
     * Set by ACTION_DOWN and ACTION_POINTER_DOWN, and cleared by ACTION_POINTER_UP; ACTION_UP
     * leaves it for the next down to reset.
     */
    private int touchState = 0; //0 init 1 single touch 2 two touch
    public PointF midPoint = new PointF();

    private PointF firstPoint = new PointF();
    private PointF secondPoint = new PointF();
    private PointF previousPoint = new PointF();

    /**
     * Set when the second finger lands and replaced after each scaled move.
     */
    private float baseDistance = 0;
    private float[] pointBuffer = new float[2];

    private float pointDistance(PointF pf1, PointF pf2) {
        double xx = pf1.x - pf2.x;
        double yy = pf1.y - pf2.y;
        return (float) Math.sqrt(xx * xx + yy * yy);
    }


    public interface ImageListener {
        void onDrag(float deltaX, float deltaY);

        void onUp();

        void onDown();
        /**
         * pf is the view's own midPoint object, which changes on later moves.
         */
        void onScale(float currentScale, PointF pf);
    }

    public ImageListener listener;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateMidPoint() {
        midPoint.set((firstPoint.x + secondPoint.x) / 2.0f, (firstPoint.y + secondPoint.y) / 2.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        pointBuffer[0] = event.getX();
        pointBuffer[1] = event.getY();
        getMatrix().mapPoints(pointBuffer);
        firstPoint.set(pointBuffer[0], pointBuffer[1]);
        // With one pointer both points coincide, so the midpoint is the finger itself.
        if(event.getPointerCount() >= 2){
            pointBuffer[0] = event.getX(1);
            pointBuffer[1] = event.getY(1);
            getMatrix().mapPoints(pointBuffer);
            secondPoint.set(pointBuffer[0], pointBuffer[1]);
        }else{
            secondPoint.set(firstPoint);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getX();
                lastY = event.getY();

                touchState = 1;

                if(listener != null){
                    listener.onDown();
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                touchState = 2;
                // Matrix-mapped spread that the first pinch move's ratio is taken against.
                baseDistance = pointDistance(firstPoint, secondPoint);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                touchState = 0;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (touchState == 2) {
                    updateMidPoint();

                    float currentDistance = pointDistance(firstPoint, secondPoint);
                    // Per-move ratio: 200 px to 220 px gives 1.1, then 220 to 231 gives 1.05;
                    // multiplying the reports gives the total, 1.155.
                    float currentScale = currentDistance / baseDistance;
                    if (listener != null) {
                        listener.onScale(currentScale, midPoint);
                    }
                    baseDistance = currentDistance;
                } else {
                    // No threshold: every single-finger move is reported, in raw event
                    // coordinates.
                    if (listener != null && touchState == 1) {

                        float offsetX = event.getX() - lastX;
                        float offsetY = event.getY() - lastY;

                            listener.onDrag(offsetX, offsetY);

                    }

                    // Updated on every non-pinch move, even without a listener or after a finger
                    // of a pinch lifts, so a later drag starts from the current position.
                    lastX = event.getX();
                    lastY = event.getY();
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if(listener != null){
                    listener.onUp();
                }

                break;
            default:
                // Unhandled actions are declined and previousPoint is left as it was.
                return false;
        }

        previousPoint.x = firstPoint.x;
        previousPoint.y = firstPoint.y;

        return true;
    }
}
