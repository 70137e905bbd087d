/*
 * Image view that draws a guide grid over its content and reports one-finger drags to a
 * GuidelineListener. onTouchEvent keeps touchState and invalidates on the first down and on the
 * final up or cancel. onDraw then calls drawGuides, which draws a thirds grid while touchState is
 * 0 and a ninths grid otherwise. Drag offsets use the event's own coordinates against lastX and
 * lastY, while the matrix-mapped first and second points feed only midPoint and distance values.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public class TouchGuidelineView extends AppCompatImageView {

    /**
     * Drag anchor in raw event coordinates; it moves only when onDrag fires.
     */
    float lastX, lastY;

    /**
     * Also picks the grid drawGuides draws.
     */
    private int touchState = 0; //0 init 1 single touch 2 two touch
    /**
     * Public; updated on two-finger moves from the matrix-mapped points.
     */
    public PointF midPoint = new PointF();
    private PointF firstPoint = new PointF();
    private PointF secondPoint = new PointF();
    private PointF previousPoint = new PointF();
    private Paint linePaint;
    /**
     * Scratch array reused by every event, since Matrix.mapPoints maps in place.
     */
    private float[] pointBuffer = new float[2];

    private float pointDistance(PointF pf1, PointF pf2) {
        double xx = pf1.x - pf2.x;
        double yy = pf1.y - pf2.y;
        return (float) Math.sqrt(xx * xx + yy * yy);
    }


    public interface GuidelineListener {
        void onDrag(float deltaX, float deltaY);

        void onUp();

        void onDown();
    }

    public GuidelineListener listener;

    public TouchGuidelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * The lines span the view from 0,0 to its width and height, since the canvas is in local
     * coordinates.
     */
    private void drawGuides(@NonNull Canvas canvas) {
        // Canvas is in view coordinates, so the grid covers exactly the view bounds.
        float startX = 0;
        float startY = 0;
        float endX = getWidth();
        float endY = getHeight();

        if(touchState == 0){
            // A 900 px wide view gets vertical lines at 300 and 600.
            float deltaX = getWidth() / 3.0f;
            float deltaY = getHeight() / 3.0f;

            float currentX = startX + deltaX;
            canvas.drawLine(currentX, startY, currentX, endY, linePaint);
            currentX = endX - deltaX;
            canvas.drawLine(currentX, startY, currentX, endY, linePaint);

            float currentY = startY + deltaY;
            canvas.drawLine(startX, currentY, endX, currentY, linePaint);
            currentY = endY - deltaY;
            canvas.drawLine(startX, currentY, endX, currentY, linePaint);
        }else{
            // i runs 1..8, giving eight inner lines each way: at 100, 200 … 800 for 900 px; edge
            // lines are not drawn.
            float deltaX = getWidth() / 9.0f;
            float deltaY = getHeight() / 9.0f;

            for(int i = 1; i < 9; ++i){
                float currentX = startX + i * deltaX;
                canvas.drawLine(currentX, startY, currentX, endY, linePaint);
            }

            for(int i = 1; i < 9; ++i){
                float currentY = startY + i * deltaY;
                canvas.drawLine(startX, currentY, endX, currentY, linePaint);
            }
        }
    }

    private void initPaint() {
        linePaint = createPaint();
    }

    /**
     * Each call returns a new Paint: 1 px stroke in semi-transparent white.
     */
    public static Paint createPaint() {
        Paint tmpPaint = new Paint();
        tmpPaint.setStyle(Paint.Style.STROKE);
        tmpPaint.setStrokeWidth(1.0f);
        tmpPaint.setColor(Color.parseColor("#AAFFFFFF"));

        return tmpPaint;
    }

    private void updateMidPoint() {
        midPoint.set((firstPoint.x + secondPoint.x) / 2.0f, (firstPoint.y + secondPoint.y) / 2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGuides(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // Points pass through the view's own transform matrix, which is identity unless the view
        // is translated, scaled or rotated.
        pointBuffer[0] = event.getX();
        pointBuffer[1] = event.getY();
        getMatrix().mapPoints(pointBuffer);
        firstPoint.set(pointBuffer[0], pointBuffer[1]);
        // With one pointer the second point copies the first, so the spread is 0 and the midpoint
        // is that point.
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
                // Redraw so the ninths grid shows while touched.
                invalidate();

                if(listener != null){
                    listener.onDown();
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // No redraw here; the ninths grid is already up from the first down.
                touchState = 2;
                float distance = pointDistance(firstPoint, secondPoint);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                // After one of two fingers lifts, the remaining finger produces no drags; with no
                // invalidate, the drawn grid changes only at the next redraw.
                touchState = 0;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (touchState == 2) {
                    updateMidPoint();

                    float distance = pointDistance(firstPoint, secondPoint);
                } else {
                    if (listener != null && touchState == 1) {

                        float offsetX = event.getX() - lastX;
                        float offsetY = event.getY() - lastY;

                        // Offsets are reported only once either axis exceeds 10 px, and only then
                        // does the anchor move, so moves to (4,4) then (8,12) from the anchor give
                        // a single drag of (8,12).
                        if(Math.abs(offsetX) > 10 || Math.abs(offsetY) > 10){
                            listener.onDrag(offsetX, offsetY);

                            lastX = event.getX();
                            lastY = event.getY();
                        }

                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Back to the thirds grid on the final lift or cancel.
                touchState = 0;

                invalidate();

                if(listener != null){
                    listener.onUp();
                }

                break;
            default:
                // Unhandled actions are declined and skip the previousPoint update.
                return false;
        }

        previousPoint.x = firstPoint.x;
        previousPoint.y = firstPoint.y;

        return true;
    }
}
