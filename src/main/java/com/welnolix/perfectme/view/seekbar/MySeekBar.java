/*
 * Draws a horizontal slider whose fill grows from the middle of the track toward the thumb, and
 * turns touch drags into a value between min and max, with the midpoint |min+max|/2 at the track
 * center. Touch handling moves only thumbX; onDraw recomputes value from thumbX on every draw, and
 * callers read value divided by scale, so they get the figure from the latest draw. A drag that
 * returns close to the center snaps the thumb there and vibrates. The constructor posts its sizing
 * work, so thumb position and padding are valid only once that posted step has run.
 */
package com.welnolix.perfectme.view.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.cerdillac.phototool.R;

import app.bitmap.BitmapUtils;
import app.bitmap.DensityUtil;

import prilaren.com.pack.util.VibrateUtil;

public class MySeekBar extends View {
    /**
     * Holds the value multiplied by scale; only onDraw writes it, deriving it from thumbX.
     */
    private float value;
    private Paint paint;
    private float max = 75F;
    private float min = -75F;
    private float centerX;
    /**
     * Thumb center in pixels, kept within [padding, width - padding] by every touch path.
     */
    private float thumbX;
    private SeekBarListener listener;
    private boolean dragging = false;
    /**
     * Last x that passed the 1 px filter in drag; moveThumb compares it with the new x to tell
     * which way the finger is moving.
     */
    private float lastTouchX;
    /**
     * Starts at 20 and is replaced by half the thumb bitmap width in the posted setup, so the
     * thumb never draws past either edge.
     */
    private int padding = 20;
    private float scale = 1F;
    private RectF backgroundRect;
    private RectF progressRect;
    private Bitmap thumbBitmap;
    private Bitmap backgroundBitmap;
    private boolean showDegree = false;
    /**
     * Set while the thumb sits snapped at the center, so the vibration fires once per snap.
     */
    private boolean snappedToCenter = false;

    public MySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.parseColor("#cc181e"));
        paint.setStrokeWidth(20f);
        backgroundRect = new RectF();
        progressRect = new RectF();
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_adjust_graduation_dot);

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progres_bar_bg2_canter);
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after the view is attached, when its size may be known; a zero height falls
                // back to 8 dp when fitting the center mark bitmap.
                backgroundBitmap = BitmapUtils.fitInside(backgroundBitmap, getHeight() > 0 ? getHeight() : DensityUtil.dp2px(8.0F), DensityUtil.dp2px(10.0F));
                thumbX = getWidth() / 2f;
                paint.setStrokeWidth(getHeight() / 2f);
                padding = thumbBitmap.getWidth() / 2;
                invalidate();
            }
        });
    }


    private void moveThumb(float x) {
        if (centerX == 0) centerX = getWidth() / 2f;

        // 靠近中线 吸附
        if ((x - centerX > 0 && (lastTouchX - x) > 0 && Math.abs(x - centerX) / getWidth() < 0.03F) ||
                (x - centerX < 0 && (lastTouchX - x) < 0 && Math.abs(x - centerX) / getWidth() < 0.03F)) {

            // Snapping applies only when the finger is within 3% of the width from center and
            // moving toward it; e.g. width 1000, x 520, last x 530 gives 20/1000 = 0.02 with
            // leftward motion, so the thumb jumps to 500. Once snapped, further moves in the zone
            // return here, keeping the thumb still and the vibration single.
            if (snappedToCenter) return;
            thumbX = getWidth() / 2f;
            snappedToCenter = true;
            VibrateUtil.vibrate();
            invalidate();
        } else {
            // Any other move, including moving away from center, follows the finger clamped to the
            // track ends and clears the snap.
            thumbX = Math.min(Math.max(x, padding), getWidth() - padding);
            snappedToCenter = false;
            invalidate();
        }

    }


    private void startDrag(float x, float y) {
        // Touches beyond the padded track ends, or in the top or bottom 10% of the height, never
        // start a drag.
        if (x < padding || x > getWidth() - padding) return;
        dragging = false;
        if (y < getHeight() * 0.9
                && y > getHeight() * 0.1) {
            listener.onStartTracking(value / scale);
            // The thumb jumps straight to the touch point.
            thumbX = x;
            dragging = true;
            invalidate();
        }
    }

    private void drag(float x, float y) {
        // Moves under 1 px return before lastTouchX is updated, so slow drifts add up until they
        // pass 1 px.
        if (Math.abs(lastTouchX - x) < 1) return;
        if (dragging) {
            moveThumb(x);

            if (listener != null) {
                listener.onValueChanged(value / scale);
            }
        }
        // Updated even when no drag is active.
        lastTouchX = x;
    }

    private void endDrag(final float x, float y) {
        if (dragging && listener != null) {
            // The release point is clamped like a move but skips the center snap.
            thumbX = Math.min(Math.max(x, padding), getWidth() - padding);
            invalidate();
            // The 200 ms delay gives the redraw requested above time to recompute value from the
            // final thumbX before both callbacks read it.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onValueChanged(value / scale);
                    listener.onStopTracking(value / scale);
                }
            },200);
        }
        dragging = false;
    }


    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    /**
     * Returns value from the last draw, divided by scale.
     */
    public float getProgress() {
        return value / scale;
    }

    /**
     * Changes range, scale, degree flag and listener without redrawing; the new range takes effect
     * on the next draw.
     */
    public void configure(float min, float max, float scale, boolean showDegree, SeekBarListener listenner) {
        this.max = max;
        this.min = min;
        this.listener = listenner;
        this.showDegree = showDegree;
        this.scale = scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(getHeight() / 5f);

        // Track spans the padded width and the middle tenth of the height (45% to 55%).
        backgroundRect.set(padding, getHeight() * 0.45F, getWidth() - padding, getHeight() * 0.55F);

        paint.setColor(Color.parseColor("#f2f2f2"));
        canvas.drawRoundRect(backgroundRect, DensityUtil.dp2px(3.0F), DensityUtil.dp2px(3.0F), paint);

        paint.setColor(Color.parseColor("#4360FA"));
        // percent is the thumb's offset from the track middle as a fraction of track length, -0.5
        // to 0.5, and the fill runs from the view center to the thumb. E.g. width 1000, padding
        // 20, thumbX 740: 720/960 = 0.75, percent 0.25, fill from 500 to 740.
        float percent = ((100 * (thumbX - padding)) / (getWidth() - padding * 2) - 50) / 100;
        progressRect.set(percent > 0 ? getWidth() / 2f : getWidth() / 2f - Math.abs((getWidth() - 2 * padding) * percent),
                getHeight() * 0.45F, percent > 0 ? getWidth() / 2f + percent * (getWidth() - padding * 2) : getWidth() / 2f,
                getHeight() * 0.55F);
        Log.e("handleUp", thumbX + "");

        // v is the thumb's fraction along the track, 0 to 1; each half of the track maps linearly
        // onto its half of the range. With min -75 and max 75, v 0 gives -75, v 0.5 gives 0 and v
        // 1 gives 75, each times scale.
        float v = (100 * (thumbX - padding)) / (getWidth() - padding * 2) / 100F;
        if (v < 0.5f) {
            //划在左边
            float one = Math.abs(min + max) / 2f - min;
            value = (min + v * 2f * one) * scale;
        } else {
            //划在右边
            float one = max - Math.abs(min + max) / 2f;
            value = (Math.abs(min + max) / 2f + (v - 0.5f) * 2.0f * one) * scale;
        }

        canvas.drawRect(progressRect, paint);

        if (backgroundBitmap != null) {
            // The center mark bitmap is drawn at the view center.
            canvas.drawBitmap(backgroundBitmap, getWidth() / 2f - backgroundBitmap.getWidth() / 2f, getHeight() / 2f - backgroundBitmap.getHeight() / 2f, paint);
        }

        paint.measureText(String.valueOf((int) (value)));
        String text = String.valueOf((int) Math.ceil(value));
        if (showDegree) {
            text += "°";
        }

        // The thumb is drawn last so it sits above the fill and the center mark.
        canvas.drawBitmap(thumbBitmap, thumbX - thumbBitmap.getWidth() / 2f, getHeight() / 2f - thumbBitmap.getHeight() / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                endDrag(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                drag(event.getX(), event.getY());
                break;
        }
        // Always consumes the event so the view keeps receiving the MOVE and UP events of a
        // gesture that began here.
        return true;
    }


    /**
     * Neither setter redraws; value changes only on the next draw.
     */
    public void setMax(float max) {
        this.max = max;
    }

    public void setMin(float min) {
        this.min = min;
    }

    /**
     * progress is a 0-100 percentage of the track, not a value in min..max: 50 puts the thumb at
     * the center. Deferred by 100 ms, it reads width and padding when it runs rather than when
     * called.
     */
    public void setProgress(float progress) {
        postDelayed(() -> {
            thumbX = progress / 100 * (getWidth() - 2 * padding) + padding;
            invalidate();
        }, 100);
    }

    /**
     * Each callback receives value divided by scale.
     */
    public interface SeekBarListener {
        void onStartTracking(float value);

        void onValueChanged(float value);

        void onStopTracking(float value);
    }

}
