/*
 * Draws a filled circle at the view's center with rings spreading out from it, and redraws every
 * interval milliseconds. radii and alphas are parallel lists with one entry per ring. Each frame
 * draws every ring at baseRadius plus its offset, then grows the offset and lowers the alpha by
 * spreadStep. A new ring starts when the newest one passes maxRadius, and the oldest is dropped
 * once there are eight, so at most seven remain after each frame.
 */
package prilaren.com.pack.view.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.Styleables;

public class SpreadView extends View {
    private List<Integer> radii = new ArrayList<>();
    private List<Integer> alphas = new ArrayList<>();
    private float baseRadius = 100f;
    private float spreadStep = 5f;
    private float maxRadius = 80f;
    /**
     * Delay between frames in milliseconds; integer division makes the default 33, about 30 frames
     * per second.
     */
    private int interval = 1000 / 30;
    private Paint paint;
    private Paint circlePaint;
    private int maxAlpha = 255;
    private float centerX;
    private float centerY;

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SpreadView,
                defStyleAttr, 0);
        // Attribute indexes: 0 center color, 1 interval, 2 step, 3 max radius, 4 base radius, 5
        // ring color.
        baseRadius = a.getDimension(4, baseRadius);
        maxRadius = a.getDimension(3, maxRadius);
        int color = a.getColor(0, Color.BLUE);
        int circleColor = a.getColor(5, Color.BLUE);
        spreadStep = a.getDimension(2, spreadStep);
        interval = a.getInt(1, interval);

        a.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        // Rings start at the alpha of the ring color, so a translucent color makes every ring
        // fainter from the start.
        maxAlpha = Color.alpha(circleColor);
        alphas.add(maxAlpha);
        // The first ring is never removed while fewer than eight exist, so the list is never empty
        // and onDraw reads its last entry without a size check.
        radii.add(0);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setAlpha(maxAlpha);
        circlePaint.setColor(circleColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < radii.size(); i++) {
            int alpha = alphas.get(i);
            circlePaint.setAlpha(alpha);
            int radius = radii.get(i);

            canvas.drawCircle(centerX,centerY, baseRadius + radius, circlePaint);

            // A ring stops changing once it is fully transparent or 300 px out. spreadStep is both
            // the pixel step and the alpha step: with step 5, a ring starting at 255 fades out
            // after 51 frames, at 255 px.
            if (alpha > 0 && radius < 300) {
                alpha -= spreadStep;

                alpha = alpha > 0 ? alpha : 0;

                alphas.set(i, alpha);
                radius += spreadStep;
                radii.set(i, radius);
            }
        }

        // With maxRadius 80 and step 5, a new ring starts every 17 frames, when the newest ring
        // reaches 85.
        if (radii.get(radii.size() - 1) > maxRadius) {
            radii.add(0);
            alphas.add(maxAlpha);
        }

        if (radii.size() >= 8) {
            alphas.remove(0);
            radii.remove(0);
        }

        // Drawn last, so the center circle covers the inner part of every filled ring.
        canvas.drawCircle(centerX, centerY, baseRadius, paint);

        // Scheduling the next frame from inside onDraw keeps the animation running for as long as
        // the view keeps drawing.
        postInvalidateDelayed(interval);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division runs before widening to float, so an odd width puts the center half a
        // pixel to the left.
        centerX = w / 2;
        centerY = h / 2;
    }
}
