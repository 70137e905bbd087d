package prilaren.com.pack.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image slot of a template sticker that the user fills with a photo. When zoomable, one finger
 * moves the photo and two fingers scale it inside the slot. A mask bitmap, when set, keeps only
 * the photo where the mask is opaque. With the plus icon on (an empty slot showing its add icon),
 * the slot's outline is drawn too.
 */
public class ReplacePlusView extends AppCompatImageView {

    private boolean zoomable;
    private boolean showPlusIcon;
    private Bitmap mask;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect maskSrc = new Rect();
    private final RectF viewRect = new RectF();
    private final Matrix userMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public ReplacePlusView(Context context) {
        this(context, null);
    }

    public ReplacePlusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStyle(Paint.Style.STROKE);
        plusPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                startUserMatrix();
                userMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(userMatrix);
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setShowPlusIcon(boolean showPlusIcon) {
        this.showPlusIcon = showPlusIcon;
        invalidate();
    }

    public Bitmap getMask() {
        return mask;
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    /** Takes over the current fit as the starting point of the user's moves. */
    private void startUserMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            userMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    startUserMatrix();
                    userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(userMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask != null && !mask.isRecycled()) {
            viewRect.set(0, 0, getWidth(), getHeight());
            int layer = canvas.saveLayer(viewRect, null);
            super.onDraw(canvas);
            maskSrc.set(0, 0, mask.getWidth(), mask.getHeight());
            canvas.drawBitmap(mask, maskSrc, viewRect, maskPaint);
            canvas.restoreToCount(layer);
        } else {
            super.onDraw(canvas);
        }
        if (showPlusIcon) {
            float inset = plusPaint.getStrokeWidth() / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, plusPaint);
        }
    }
}
