/*
 * Shows progress as a pie wedge of a background image that grows clockwise from the top, and can
 * mirror the percentage into a TextView. Progress arrives through setProgress, which the
 * ProgressAnimation also calls while it runs after restart. The value only rises and is capped at
 * 1. Each draw renders the wedge into a reusable offscreen bitmap and copies that onto the view's
 * canvas.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cerdillac.phototool.R;

import prilaren.com.pack.util.ProgressAnimation;
import prilaren.com.pack.util.RandomUtil;

public class CircleProgressView extends View {

    private Paint paint;
    private Bitmap background;
    private float progress;
    private long durationMillis = (long) 3E3;
    /**
     * Passed to the ProgressAnimation in init as the limit for automatic progress.
     */
    private float maxAutoProgress = RandomUtil.randomFloat(0.6f, 0.9f);
    private TextView textView;
    private ProgressAnimation animation;
    private Rect srcRect;
    private RectF dstRect;
    private Xfermode xfermode;
    /**
     * buffer, canvas, srcRect and dstRect are created once, using the size from the first draw,
     * and reused afterwards; a later change of view size keeps the first dimensions.
     */
    private Bitmap buffer;
    private Canvas canvas;
    private boolean animating;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Clears the cached buffer, paints an opaque wedge, then draws bmd with SRC_IN so the image
     * appears only inside the wedge.
     */
    private Bitmap drawProgress(int w, int h, Bitmap bmd, float progress) {
        if (buffer == null) {
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // 传入我们创建的Bitmap作为画布
        if (canvas == null) {
            canvas = new Canvas(buffer);
        } else {
            // The buffer is reused, so the previous frame must be wiped first.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        if (srcRect == null) {
            srcRect = new Rect(0, 0, bmd.getWidth(), bmd.getHeight());
        }
        if (dstRect == null) {
            dstRect = new RectF(0, 0, w, h);
        }

        // Starting at -90 degrees puts zero at the top; progress 0.25 sweeps 90 degrees clockwise,
        // and useCenter true closes the arc into a wedge.
        canvas.drawArc(dstRect, -90f, progress * 360f, true, paint);

        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
        paint.setXfermode(xfermode);
        // 绘制背景图
        canvas.drawBitmap(bmd, srcRect, dstRect, paint);
        // 清除掉xfermode，保证每次绘制是一样的
        paint.setXfermode(null);
        return buffer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        if (background != null) {
            // Failures while allocating or drawing the bitmap are logged and the frame is skipped
            // instead of crashing the draw.
            try {
                Bitmap bitmap = drawProgress(width, height, background, progress);
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } catch (Throwable throwable) {
                Log.e("CircleProgressView", "onDraw: ", throwable);
            }
        }

        if (textView != null) {
            // The cast truncates, so progress 0.256 shows as 25%.
            int percent = (int) (progress * 100);
            String progressText = percent + "%";
            textView.setText(progressText);
        }
    }

    private void init() {
        // 调用此方法可以让控件调用onDraw方法。
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);

        background = BitmapFactory.decodeResource(getResources(), R.drawable.download_bar2_bg);

        progress = 0;

        // The animation gets setProgress as its callback, so animated values pass through the same
        // rise-only rule.
        animation = new ProgressAnimation(durationMillis, maxAutoProgress, this::setProgress);
        // Keeps the animating flag in step with the animation's start and end.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public float getMaxAutoProgress() {
        return maxAutoProgress;
    }

    @Override
    public void setVisibility(int visibility) {
        // Leaving VISIBLE stops the running animation.
        if(visibility!=VISIBLE) {
            clearAnimation();
        }
        super.setVisibility(visibility);
    }

    public void restart() {
        // Resetting to 0 first lets setProgress accept values from the start again.
        progress=0;
        if(animation!=null){
            startAnimation(animation);
        }
    }

    public void setDurationMillis(long durationMillis) {
        // Only the field changes; the animation built in init was created with the value held at
        // that time.
        this.durationMillis = durationMillis;
    }

    public void setMaxAutoProgress(float progress) {
        maxAutoProgress = progress;
        if (animation != null) {
            animation.setProgress(maxAutoProgress);
        }
    }

    public void setProgress(float progress) {
        // Values that are not above the current progress are dropped, so only restart can move
        // progress backward.
        if(progress<=this.progress){
            return;
        }
        this.progress = progress;
        if (this.progress > 1f) {
            this.progress = 1f;
        }
        postInvalidate();
    }

    public void setTvProgress(TextView text) {
        this.textView = text;
    }
}
