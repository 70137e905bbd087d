/*
 * Lets the user drag a cursor over an image and turns the touch position into a hue and a vertical
 * fraction. Each touch event stores the point and converts it using the width and height captured
 * at the last draw. The listener gets onColorChanged while the finger is down or moving and
 * onColorConfirmed on release, and the view then redraws the cursor bitmap centred on the point.
 */
package prilaren.com.pack.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ColorPickerView extends AppCompatImageView {
    Paint paint;
    private Bitmap cursor;
    float width;
    float height;
    /**
     * Offsets the bitmap so that its centre, not its top-left corner, sits on the touch point.
     */
    float cursorRadius;
    PointF point = new PointF();
    private OnColorChangedListener listener;

    private void setPoint(float x, float y) {
        point.x = x;
        point.y = y;
    }

    public interface OnColorChangedListener {
        void onColorChanged(float hue, float percent);

        void onColorConfirmed(float hue, float percent);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cached for onTouchEvent, so touch mapping uses the size from the most recent draw.
        width = getWidth();
        height = getHeight();
        if (cursor != null) {
            canvas.drawBitmap(cursor, point.x - cursorRadius, point.y - cursorRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPoint(x, y);
                // Maps x across the width onto 0..360, so width 720 and x 180 give 90; y becomes a
                // fraction of the height, so y 100 in 400 gives 0.25. Nothing is clamped, so
                // dragging past an edge gives values outside these ranges.
                float newPx = x * 360 / width;
                float newPy = y / height;
                if (listener != null) {
                    listener.onColorChanged(newPx, newPy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                setPoint(x, y);
                float newX = x * 360 / width;
                float newY = y / height;
                if (listener != null) {
                    listener.onColorConfirmed(newX, newY);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                setPoint(x, y);
                float newMoveX = x * 360 / width;
                float newMoveY = y / height;
                if (listener != null) {
                    listener.onColorChanged(newMoveX, newMoveY);
                }
                invalidate();
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what lets the view receive the MOVE and
        // UP events that follow.
        return true;
    }

    public void setOnColorChangedListenner(OnColorChangedListener l) {
        listener = l;
    }

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
