/*
 * Clips all drawing, background included, to a rounded rectangle with 5dp radii on every corner.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import prilaren.com.pack.util.ScreenUtil;

public class CircleBgImageView extends AppCompatImageView {
    Path clipPath;
    float[] cornerRadii;

    public CircleBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCorners();
    }

    private void initCorners(){
        clipPath = new Path();
        // Eight values: an x and y radius for each of the four corners.
        cornerRadii = new float[8];

        for(int i = 0; i < 8; i++){
            cornerRadii[i] = ScreenUtil.dpToPx(5);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Rebuilt on every draw from the current size, so resizing is followed. save and restore
        // keep the clip from reaching later drawing on the canvas.
        clipPath.reset();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
