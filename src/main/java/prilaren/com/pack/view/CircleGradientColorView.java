/*
 * Draws a filled circle whose colour stays solid out to a stop set by hardness, then fades to a
 * fully transparent rim, and passes taps to a listener. The hardness, opacity and size setters
 * each rebuild the RadialGradient from the shared colors and stops arrays and then request a
 * redraw. onDraw only applies the cached shader, so it always shows the latest values.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import prilaren.com.pack.util.ScreenUtil;

public class CircleGradientColorView extends View implements OnClickListener{
    /**
     * Rebuilt by updateGradient whenever hardness, opacity or diameter changes; onDraw draws
     * nothing while it is null.
     */
    RadialGradient gradient;
    private Paint paint;
    int[] colors = new int[3];
    float[] stops = new float[3];
    public static int DEFAULT_SIZE = ScreenUtil.dpToPx(34f);
    public int size = DEFAULT_SIZE;
    private float hardness = 0.7f;
    private float opacity = 1f;
    /**
     * The gradient geometry comes from this value, while the drawn circle uses the view's real
     * width, so the two line up only when the laid-out size equals diameter.
     */
    public int diameter = DEFAULT_SIZE;

    public CircleGradientColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        updateGradient();
    }

    private void updateGradient() {
        // Integer division runs before the float conversion, so an odd diameter of 35 gives a
        // centre of 17, not 17.5.
        float centerX = diameter / 2;
        float centerY = diameter / 2;
        float radius = diameter / 2;
        // Zero or negative sizes are raised to 1 because RadialGradient rejects a radius of zero
        // or less.
        if (centerX <= 0) {
            centerX = 1;
        }
        if (centerY <= 0) {
            centerY = 1;
        }
        float hRadius = radius + 0;
        if (hRadius <= 0) {
            hRadius = 1;
        }
        // Opacity scales the alpha byte, which is shifted above the RGB bits: 1 gives 255 and 0.5
        // gives 127.
        int color = (((int) (255 * opacity)) << 24) | 0x6246fe;
        // Maps hardness 0..1 onto a stop between 0.6 and 1; the default 0.7 starts the fade at
        // 0.88 of the radius.
        float position = hardness * 0.4f + 0.6f;
        colors[0] = color;
        colors[1] = color;
        // Same RGB value with a zero alpha byte, so the last band fades to transparent at the rim.
        colors[2] = 0x6246fe;
        stops[0] = 0f;
        stops[1] = position;
        stops[2] = 1f;
        // REPEAT matters only beyond hRadius, where the ramp starts over from the centre colour.
        gradient = new RadialGradient(centerX, centerY, hRadius, colors, stops, Shader.TileMode.REPEAT);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    /**
     * Forwards the tap only when a listener has been set.
     */
    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onCircleClick(this);
        }
    }

    public interface OnCircleClickListener {
        void onCircleClick(CircleGradientColorView v);
    }
    public OnCircleClickListener listener;

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradient == null || paint == null) {
            return;
        }
        canvas.drawColor(0x00000000);
        paint.setShader(gradient);
        // The radius is half the width, so the circle touches the left and right edges of the
        // view.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2, paint);
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
        Log.e("CircleGradientColorView", "setHardness: " + hardness);
        updateGradient();
        invalidate();
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        Log.e("CircleGradientColorView", "setOpacity: " + opacity);
        updateGradient();
        invalidate();
    }

    public void setRadius(int radius) {
        setSize(radius * 2);
    }

    public void setSize(int size) {
        // A zero size falls back to DEFAULT_SIZE so the view never collapses.
        if(size==0)size=DEFAULT_SIZE;
        this.size = size;
        this.diameter = size;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Null or RelativeLayout params become centred RelativeLayout params; FrameLayout and
        // LinearLayout params are replaced with the same type; any other type keeps its size,
        // although the gradient is still rebuilt.
        if (lp != null && !(lp instanceof RelativeLayout.LayoutParams)) {
            if (lp instanceof FrameLayout.LayoutParams) {
                setLayoutParams(new FrameLayout.LayoutParams(this.diameter, this.size));
            } else if (lp instanceof LinearLayout.LayoutParams) {
                setLayoutParams(new LinearLayout.LayoutParams(this.diameter, this.size));
            }
        } else {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(this.diameter, this.size);
            rp.addRule(RelativeLayout.CENTER_IN_PARENT);
            setLayoutParams(rp);
        }
        updateGradient();
        postInvalidate();
    }
}
