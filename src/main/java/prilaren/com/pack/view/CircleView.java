/*
 * Draws a white outline circle sized by its layout, and lets callers resize it by swapping in new
 * layout params. setSize stores the size and replaces the params to suit the parent type, and
 * onDraw strokes a circle set in from the edges.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import prilaren.com.pack.util.ScreenUtil;

public class CircleView extends View{
    private Paint paint;
    /**
     * Static, so it is shared by every instance; it is also the fallback size when setSize gets
     * zero.
     */
    public static int strokeWidth = ScreenUtil.dpToPx(1.5f);

    public int size = ScreenUtil.dpToPx(80f);
    public int diameter = ScreenUtil.dpToPx(80f);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(paint == null) {
            return;
        }

        canvas.drawColor(0x00000000);
        // Set in by a whole stroke width; since the stroke is centred on the path, it stays inside
        // the bounds with a small margin.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - strokeWidth, paint);
    }

    public void setRadius(int radius) {
        // The value is passed straight through, so it becomes the full width and height rather
        // than half of them.
        setSize(radius);
    }

    public void setSize(int size) {
        if(size==0)size=strokeWidth;
        this.size = size;
        this.diameter = size;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Null or RelativeLayout params become centred RelativeLayout params, FrameLayout and
        // LinearLayout params get a replacement of the same type, and any other type keeps its
        // current size.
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
        postInvalidate();
    }
}
