/*
 * Shows one bitmap placed by a matrix, with eraser strokes drawn over it. setBitmap and clear
 * redraw at once, while addStroke and removeStroke change the list without invalidating, so the
 * change shows on the next draw.
 */
package effects.particle.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer bitmap placed by a matrix, with eraser strokes drawn over it in a layer of its own.
 */
public class BitmapView extends View {

    private Bitmap bitmap;
    private Matrix matrix;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final List<BitmapStroke.Data> strokes = new ArrayList<>();

    public BitmapView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap, Matrix matrix) {
        this.bitmap = bitmap;
        this.matrix = matrix;
        invalidate();
    }

    public void addStroke(BitmapStroke.Data stroke) {
        strokes.add(stroke);
    }

    public void removeStroke(BitmapStroke.Data stroke) {
        // BitmapStroke.Data has no equals of its own, so only the same instance that was added is
        // removed.
        strokes.remove(stroke);
    }

    /** Drops the strokes and the bitmap. */
    public void clear() {
        strokes.clear();
        // The matrix is kept, and onDraw draws nothing until a new bitmap is set.
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The offscreen layer makes CLEAR strokes erase only this bitmap's pixels, not what lies
        // under the view; restoreToCount then composites the layer back.
        int save = canvas.saveLayer(null, null);
        canvas.drawBitmap(bitmap, matrix, paint);
        BitmapStroke.drawAll(canvas, strokes);
        canvas.restoreToCount(save);
    }
}
