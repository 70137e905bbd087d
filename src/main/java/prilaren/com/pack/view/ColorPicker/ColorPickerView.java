/*
 * Draws the hue strip and the saturation/value square, and turns touches into a colour. hsv holds
 * the one current colour: setColor fills it from outside, pick changes it from touches, and onDraw
 * places both markers from it. onSizeChanged must lay out hueRect and svRect before shaders or
 * picks can work, and until then updateSvShader and pick return early.
 */
package prilaren.com.pack.view.ColorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV colour panel of the colour picker: a hue strip along the top (STRIP_DP tall, hue 0 at the
 * left to 360 at the right) and below it a square whose x is saturation (0 to 1) and whose y is
 * value (1 at the top to 0 at the bottom). Touches on the strip change the hue, touches below
 * change saturation and value; each change goes to the listener, with {@code finished} true when
 * the finger lifts.
 */
public class ColorPickerView extends View {

    public static final float STRIP_DP = 30f;

    public interface OnColorChangeListener {
        void onColorChanged(int color, boolean finished);
    }

    /**
     * Hue is in degrees, and saturation and value are each 0 to 1. The start value is pure red.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint svPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hueRect = new RectF();
    private final RectF svRect = new RectF();
    /**
     * The strip height and the gap are converted from dp once, in the constructor.
     */
    private final float stripHeight;
    private final float gap;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture. A drag that starts on the strip keeps
     * changing hue even after it leaves the strip.
     */
    private boolean touchingHue;
    private OnColorChangeListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        stripHeight = STRIP_DP * density;
        gap = 8 * density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
        markerPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the colour shown; alpha is ignored. */
    public void setColor(int color) {
        // colorToHSV drops alpha. The square's gradient is rebuilt because its pure-hue end
        // depends on hsv[0].
        Color.colorToHSV(color, hsv);
        updateSvShader();
        invalidate();
    }

    /** The opaque colour chosen. */
    public int getColor() {
        // Always opaque, because HSVToColor without an alpha argument gives alpha 255.
        return Color.HSVToColor(hsv);
    }

    /** Where the hue marker is, in screen coordinates. */
    public Point getHuePoint() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Adds the view's screen offset to the marker's local centre.
        return new Point(location[0] + (int) hueX(), location[1] + (int) hueRect.centerY());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strip spans the full padded width at the top, and the square fills what lies below
        // it after the gap.
        hueRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), getPaddingTop() + stripHeight);
        svRect.set(getPaddingLeft(), hueRect.bottom + gap, w - getPaddingRight(), h - getPaddingBottom());
        // Seven stops at 0, 60, ..., 360 degrees. The last one repeats red, so the strip runs from
        // red back to red.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        huePaint.setShader(new LinearGradient(hueRect.left, 0, hueRect.right, 0, hues, null, Shader.TileMode.CLAMP));
        updateSvShader();
    }

    private void updateSvShader() {
        if (svRect.width() <= 0 || svRect.height() <= 0) {
            return;
        }
        // The square's right edge is the current hue at full saturation and value.
        int pureHue = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        Shader saturation = new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP);
        Shader value = new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // Multiplying the white-to-black ramp down the square by the white-to-hue ramp across it
        // gives every saturation and value. The top-right corner is the pure hue, and the whole
        // bottom row is black.
        svPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
    }

    private float hueX() {
        // For example, hue 180 lands halfway along the strip.
        return hueRect.left + hueRect.width() * hsv[0] / 360f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(hueRect, huePaint);
        canvas.drawRect(svRect, svPaint);
        float r = stripHeight / 3f;
        canvas.drawCircle(hueX(), hueRect.centerY(), r, markerPaint);
        // Value 1 puts the marker at the top of the square, and saturation 0 puts it at the left
        // edge.
        canvas.drawCircle(svRect.left + svRect.width() * hsv[1], svRect.top + svRect.height() * (1f - hsv[2]), r, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The boundary lies halfway through the gap, so a press in the gap goes to the
                // nearer area.
                touchingHue = y < hueRect.bottom + gap / 2f;
                // fall through: the press picks a colour too
            case MotionEvent.ACTION_MOVE:
                pick(x, y, false);
                return true;
            case MotionEvent.ACTION_UP:
                pick(x, y, true);
                return true;
            // Other actions, such as a cancel, are still consumed but change nothing.
            default:
                return true;
        }
    }

    private void pick(float x, float y, boolean finished) {
        // Before layout the rectangles are empty, so touches are ignored rather than divided by a
        // zero size.
        if (hueRect.width() <= 0 || svRect.height() <= 0) {
            return;
        }
        if (touchingHue) {
            // Touches past either end are clamped, so an x beyond the right edge gives 1, which is
            // 360 degrees.
            hsv[0] = clamp((x - hueRect.left) / hueRect.width()) * 360f;
            // The right end is held just under 360 so that hue stays inside the range below 360
            // that HSVToColor takes.
            if (hsv[0] >= 360f) {
                hsv[0] = 359.99f;
            }
            // Only hue changes the square's colours. Saturation and value only move its marker.
            updateSvShader();
        } else {
            hsv[1] = clamp((x - svRect.left) / svRect.width());
            // y is inverted, so the top of the square is value 1.
            hsv[2] = 1f - clamp((y - svRect.top) / svRect.height());
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor(), finished);
        }
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
