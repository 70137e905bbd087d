// Stand-in for AVLoadingIndicatorView (the library is not served by the registry): a loading
// indicator drawn as a turning arc; show() makes it visible and turning, hide() hides it.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub reads no indicator attributes and always draws a white arc; the library takes
        // indicatorName and indicatorColor from the layout XML.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6f);
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 270f, false, paint);
        if (getVisibility() == VISIBLE) {
            angle = (angle + 12f) % 360f;
            postInvalidateOnAnimation();
        }
    }
}
