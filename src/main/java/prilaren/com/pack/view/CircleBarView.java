/*
 * Draws a circular progress ring: a full track arc and, on top, a progress arc that starts at the
 * same startAngle. animateTo stores a target and restarts ProgressAnimation. Its
 * applyTransformation sets currentSweep for each frame, optionally writes listener text to a
 * TextView, lets the listener adjust progressPaint, and then requests a redraw. onMeasure forces a
 * square and insets the arc bounds by half the stroke width so the stroke fits inside the view.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import prilaren.com.pack.Styleables;
import prilaren.com.pack.util.ScreenUtil;

public class CircleBarView extends View {
    private RectF arcBounds;
    private Paint progressPaint;
    private Paint trackPaint;
    private int size;
    private int progressColor;
    private int trackColor;
    private float startAngle;
    private float sweepAngle;
    private float strokeWidth;

    private float targetValue;
    private float maxNum;

    private TextView textView;
    private ProgressAnimation animation;

    private AnimationListener animationListener;
    private float currentSweep;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.CircleBarView);
        // Styleable indices used: 0 stroke width, 1 track colour, 2 progress colour, 3 start
        // angle, 4 sweep angle.
        progressColor = typedArray.getColor(2, Color.GREEN);
        trackColor = typedArray.getColor(1, Color.GRAY);
        startAngle = typedArray.getFloat(3, 0);
        sweepAngle = typedArray.getFloat(4, 360f);
        strokeWidth = typedArray.getDimension(0, ScreenUtil.dpToPx(10));
        typedArray.recycle();

        targetValue = 0;
        maxNum = 100.0f;
        // Preferred side of 100dp, used unless the measure spec is EXACTLY.
        size = ScreenUtil.dpToPx(100);

        arcBounds = new RectF();

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        animation = new ProgressAnimation();

    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the preferred size, and UNSPECIFIED keeps it. For
     * example, AT_MOST 250 with preferred 300 gives 250.
     */
    private int measureDimension(int measureSize, int measureSpec) {
        int result = measureSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    public void animateTo(float targetValue, long duration) {
        this.targetValue = targetValue;
        animation.setDuration(duration);
        // Restarting always grows the arc from zero, not from the previous value.
        this.startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint);
        // Drawn after the track so the progress arc covers it.
        canvas.drawArc(arcBounds, startAngle, currentSweep, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = measureDimension(size, widthMeasureSpec);
        int h = measureDimension(size, heightMeasureSpec);

        int l = Math.min(w, h);

        setMeasuredDimension(l, l);

        // When the side is under twice the stroke width, arcBounds keeps its previous value, which
        // is empty on first measure.
        if (l < strokeWidth * 2) {
            return;
        }

        // For example, side 300 and stroke 30 give bounds 15..285.
        arcBounds.set(strokeWidth / 2, strokeWidth / 2, l - strokeWidth / 2, l - strokeWidth / 2);
    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public interface AnimationListener {
        void onAnimationStep(Paint paint, float animProgress, float targetValue, float maxNum);
        String formatText(float animProgress, float targetValue, float maxNum);
    }

    public class ProgressAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Sweep 360, target 75, max 100 at time 0.5 gives 135 degrees.
            currentSweep = sweepAngle * interpolatedTime * targetValue / maxNum;

            if (CircleBarView.this.animationListener != null) {
                // Text updates only when both a listener and a TextView are set.
                if (CircleBarView.this.textView != null) {
                    CircleBarView.this.textView.setText(CircleBarView.this.animationListener
                            .formatText(interpolatedTime, targetValue, maxNum));
                }
                CircleBarView.this.animationListener
                        .onAnimationStep(CircleBarView.this.progressPaint, interpolatedTime, targetValue, maxNum);
            }

            postInvalidate();
        }
    }
}
