/*
 * Draws the image as an ImageView does, then overlays a grid of 2 px lines in a fixed colour, four
 * columns by eight rows over the whole view. createGridPaint is static, so the same line style can
 * be built without an instance.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public class SkewHelperView extends AppCompatImageView {
    private Paint gridPaint;

    public SkewHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public static Paint createGridPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#AAFFFFFF"));
        return paint;
    }

    private void initPaint() {
        gridPaint = createGridPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
    }

    private void drawGrid(@NonNull Canvas canvas) {
        // The grid starts at 0,0 because the canvas uses the view's own coordinates,
        // not the view's position in its parent.
        float left = 0;
        float top = 0;
        float right = getWidth();
        float bottom = getHeight();

        int cols = 4;
        float spaceX = getWidth() / (float) cols;
        // The loop runs up to and including cols so both edges get lines. That makes five vertical
        // lines, for example at x = 0, 100, 200, 300 and 400 for a 400 px width, and nine
        // horizontal ones.
        for (int i = 0; i <= cols; ++i) {
            float x = left + i * spaceX;
            canvas.drawLine(x, top, x, bottom, gridPaint);
        }

        int rows = 8;
        float spaceY = getHeight() / (float) rows;
        for (int i = 0; i <= rows; ++i) {
            float y = top + i * spaceY;
            canvas.drawLine(left, y, right, y, gridPaint);
        }
    }
}
