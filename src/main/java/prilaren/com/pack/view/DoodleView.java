/*
 * Freehand drawing and erasing over a transformed bitmap, painted in a software layer. Touches,
 * from onTouchEvent or from callers of onTouch, grow currentPath. On lift the path is copied, with
 * a copy of penPaint, into a PathStroke pushed onto strokes. onDraw paints the bitmap, the strokes
 * and the live path each frame. penPaint is shared state that the mode, size and alpha setters
 * rewrite, and hasChanges tracks whether anything besides an empty canvas exists.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.util.ScreenUtil;

/**
 * A drawing layer over an optional bitmap. strokes is the undo stack and redoStrokes is the redo
 * stack. Both lists are created lazily, so either may be null.
 */
public class DoodleView extends View {

    /**
     * The single live paint. Committed strokes hold copies, so changes here only reach the path in
     * progress and later strokes.
     */
    private Paint penPaint;
    /**
     * Reused across strokes: it is reset on ACTION_DOWN and ACTION_UP instead of reallocated.
     */
    private Path currentPath;
    private float lastX, lastY;
    /**
     * Both modes are built once and swapped onto the paint by setMode. SRC replaces pixels with
     * the pen colour, alpha included, and CLEAR makes them transparent.
     */
    private Xfermode drawXfermode;
    private Xfermode eraserXfermode;

    /**
     * These starting sizes are set directly and are not derived from progressToSize. They only
     * agree with it after a size setter runs.
     */
    private int penSizeProgress = 20;
    private int penSize = 25;

    private int eraserSizeProgress = 50;
    private int eraserSize = 100;

    /**
     * Applied to penPaint only in DRAW mode.
     */
    private int penAlpha = 255;

    private List<Stroke> strokes;
    private List<Stroke> redoStrokes;
    /**
     * Starts in DRAW, matching the SRC xfermode and penSize width set in initPaint.
     */
    private DrawMode mode = DrawMode.DRAW;

    /**
     * While true, lifting the finger leaves the path uncommitted.
     */
    private boolean doubleHandlerEnabled = false;
    /**
     * True once the current path has at least one segment. It decides whether ACTION_UP or
     * setHasDoubleHandler stores a stroke.
     */
    private boolean hasPendingPath = false;

    private OnChangeListener callback;

    private Bitmap bitmap;
    /**
     * Built only by setBitmap, and null until a valid bitmap arrives.
     */
    private Matrix bitmapMatrix;
    /**
     * Set by a bitmap or by any committed or redone stroke, and cleared only when undo removes the
     * last stroke with no bitmap set. In ERASER mode it gates redraws and point updates in
     * onTouch.
     */
    private boolean hasChanges;

    public DoodleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // The pen starts white, 25 px wide, opaque and in SRC mode.
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setAntiAlias(true);
        penPaint.setFilterBitmap(true);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(penSize);
        penPaint.setColor(Color.WHITE);
        drawXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        eraserXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        penPaint.setXfermode(drawXfermode);
        // In a software layer the view draws into its own offscreen bitmap. CLEAR eraser strokes
        // therefore wipe this view's bitmap and earlier strokes, not the windows behind it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Clears no flags and adds anti-aliasing and bitmap filtering to every draw on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public enum DrawMode {
        DRAW,
        ERASER
    }

    public int getPenSize() {
        return penSize;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    public int getPenSizeProgress() {
        return penSizeProgress;
    }

    public int getEraserSizeProgress() {
        return eraserSizeProgress;
    }

    public DrawMode getMode() {
        return mode;
    }

    public int getPenAlpha() {
        return penAlpha;
    }

    /**
     * The colour carries the alpha from setPenAlpha or setPenColor, whichever ran last.
     */
    public int getPenColor(){
        return penPaint.getColor();
    }

    /**
     * Does nothing when the input is invalid. The bitmap is rotated about its own centre, then
     * scaled to width by height, then moved to x, y. A 200x100 bitmap with width 400 and height 50
     * scales by 2 and 0.5.
     */
    public void setBitmap(Bitmap bitmap, float x, float y, float width, float height, float rotation,
                          int editViewW, int editViewH){
        boolean valid = bitmap != null && editViewW > 0 && editViewH > 0;
        if (valid) {
            this.bitmap = bitmap;
            // A fresh matrix is built on each call, so earlier placements never accumulate.
            bitmapMatrix = new Matrix();
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            bitmapMatrix.postRotate(rotation, w / 2, h / 2);
            bitmapMatrix.postScale(width / w, height / h);
            bitmapMatrix.postTranslate(x, y);
            hasChanges = true;
        }
    }

    public void setPenColor(int color) {
        penPaint.setColor(color);
    }

    /**
     * The paint width is only updated when it belongs to the current mode. setMode applies the
     * other size when switching.
     */
    public void setPenSizeProgress(int penSizeProgress) {
        this.penSizeProgress = penSizeProgress;
        penSize = progressToSize(penSizeProgress);
        if (mode == DrawMode.DRAW) {
            penPaint.setStrokeWidth(penSize);
        }
    }

    public void setEraserSizeProgress(int eraserSizeProgress) {
        this.eraserSizeProgress = eraserSizeProgress;
        eraserSize = progressToSize(eraserSizeProgress);
        if (mode == DrawMode.ERASER) {
            penPaint.setStrokeWidth(eraserSize);
        }
    }

    /**
     * Uses integer arithmetic that truncates, with a floor of 5 at progress 0. If dpToPx(50) is
     * 150, progress 20 gives 150*20/100+5 = 35.
     */
    public int progressToSize(int progress) {
        return ScreenUtil.dpToPx(50.0F) * progress / 100 + 5;
    }

    public void setMode(DrawMode mode) {
        // Setting the same mode again is a no-op and leaves the paint untouched.
        if (mode != this.mode) {
            this.mode = mode;
            if (this.mode == DrawMode.DRAW) {
                penPaint.setXfermode(drawXfermode);
                // The width switches to the stored size for the new mode.
                penPaint.setStrokeWidth(penSize);
            } else {
                penPaint.setXfermode(eraserXfermode);
                penPaint.setStrokeWidth(eraserSize);
            }
        }
    }

    /**
     * In ERASER mode the value is only stored. setMode does not push it to the paint later.
     */
    public void setPenAlpha(int penAlpha) {
        this.penAlpha = penAlpha;
        if (mode == DrawMode.DRAW) {
            penPaint.setAlpha(penAlpha);
        }


    }

    /**
     * When two-pointer handling starts during a stroke, the pending one-finger path is committed
     * before it is cleared, so it stays in history.
     */
    public void setHasDoubleHandler(boolean requiresTwoPointersAtTheBeginning) {
        doubleHandlerEnabled = requiresTwoPointersAtTheBeginning;
        // Acts only when enabling, and only while a stroke with at least one segment is in
        // progress.
        if (requiresTwoPointersAtTheBeginning && hasPendingPath && currentPath != null) {
            commitPath();
            // Resetting the live path stops it from drawing again on top of its committed copy.
            currentPath.reset();
        }
    }

    /**
     * The path and paint are copied so that a later reset or a change to penPaint cannot alter
     * stored strokes. Any new stroke discards the redo history.
     */
    private void commitPath() {
        hasPendingPath = false;
        if (strokes == null) {
            strokes = new ArrayList<>();
        }
        Path path = new Path(currentPath);
        Paint paint = new Paint(penPaint);
        PathStroke stroke = new PathStroke();
        stroke.path = path;
        stroke.paint = paint;
        strokes.add(stroke);
        if (redoStrokes != null) {
            redoStrokes.clear();
        }
        // A committed stroke always counts as a change, an eraser stroke included.
        hasChanges = true;
        if (callback != null) {
            callback.onChanged();
        }
    }

    public void onTouch(PointF point, int action) {
        float x = point.x;
        float y = point.y;

        // Dividing by scaleX keeps the on-screen width constant while the view is zoomed. For
        // example, penSize 30 at scaleX 2 draws 15. The paint width is rewritten on every event.
        if (mode == DrawMode.ERASER) {
            // The division is in float, so the paint gets the fractional width.
            penPaint.setStrokeWidth(eraserSize/getScaleX());
        } else {
            penPaint.setStrokeWidth(penSize/getScaleX());
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The press point becomes the control point for the first move.
                lastX = x;
                lastY = y;
                if (currentPath == null) {
                    currentPath = new Path();
                } else {
                    currentPath.reset();
                }
                // A press alone adds no segment, so a tap leaves hasPendingPath false and commits
                // nothing.
                currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:

                // ACTION_MOVE and ACTION_UP assume an earlier ACTION_DOWN created currentPath. The
                // curve ends at the midpoint of the last two points, with the last point as
                // control, which smooths the line.
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                hasPendingPath = true;
                // In ERASER mode with nothing changed yet, the last point is not advanced and no
                // redraw is requested.
                if (mode != DrawMode.ERASER ||
                        hasChanges) {
                    invalidate();
                    lastX = x;
                    lastY = y;
                }


                break;
            case MotionEvent.ACTION_UP:
                // With two-pointer handling on, lifting the finger does not commit the stroke.
                if (!doubleHandlerEnabled && hasPendingPath) {
                    commitPath();
                }

                // The live path is cleared even when it was not committed, as happens with
                // two-pointer handling on.
                currentPath.reset();
                invalidate();
                break;
        }
    }

    // DoodleActivity forwards no touches to this view, so it takes its own.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates come from the first pointer only, and every event is consumed.
        onTouch(new PointF(event.getX(), event.getY()), event.getActionMasked());
        return true;
    }

    public void undo() {
        // A null list counts as empty.
        int size = strokes == null ? 0 : strokes.size();
        if (size > 0) {
            Stroke stroke = strokes.remove(size - 1);
            if (redoStrokes == null) {
                redoStrokes = new ArrayList<>();
            }
            // Removing the only stroke when no bitmap is set returns the view to its unchanged
            // state.
            if (size == 1 && bitmap == null) {
                hasChanges = false;
            }
            // The removed stroke goes on top of the redo stack, so redo restores the most recent
            // undo first.
            redoStrokes.add(stroke);
            invalidate();
            if (callback != null) {
                callback.onChanged();
            }
        }
    }

    public void redo() {
        int size = redoStrokes == null ? 0 : redoStrokes.size();
        if (size > 0) {
            Stroke stroke = redoStrokes.remove(size - 1);
            // strokes is non-null here, because entries only reach redoStrokes through undo.
            strokes.add(stroke);
            // Redoing any stroke marks the view as changed again.
            hasChanges = true;
            invalidate();
            if (callback != null) {
                callback.onChanged();
            }
        }
    }

    public boolean canUndo() {
        return strokes != null && strokes.size() > 0;
    }

    public boolean canRedo() {
        return redoStrokes != null && redoStrokes.size() > 0;
    }

    public void setCallback(OnChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Created in initPaint and applied to the canvas at the start of onDraw.
     */
    PaintFlagsDrawFilter drawFilter;
    @Override
    protected void onDraw(Canvas canvas) {
        // The order is bitmap, then committed strokes, then the live path. A CLEAR stroke erases
        // only what was drawn before it.
        canvas.setDrawFilter(drawFilter);
        if (bitmap != null && bitmapMatrix != null) {
            try {
                // Drawing a recycled bitmap throws. This catch keeps the strokes drawing after
                // recycleBitmap.
                canvas.drawBitmap(bitmap, bitmapMatrix, null);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        if (strokes != null) {
            for (int i = 0; i < strokes.size(); i++) {
                strokes.get(i).draw(canvas);
            }
        }
        if (currentPath != null && penPaint != null) {
            canvas.drawPath(currentPath, penPaint);
        }
        super.onDraw(canvas);
    }

    public void recycleBitmap(){
        // Guarded so that a second call does nothing. The field still holds the recycled bitmap
        // afterwards.
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    public interface OnChangeListener {
        void onChanged();
    }

    /**
     * An entry of the undo and redo history. Each carries its own paint copy, so drawing it never
     * depends on the current penPaint.
     */
    private static abstract class Stroke {
        Paint paint;
        abstract void draw(Canvas canvas);
    }

    private static class PathStroke extends Stroke{
        Path path;

        @Override
        void draw(Canvas canvas) {
            Log.e("TAG", "draw: "+paint.getXfermode());
            // Drawn with the stroke's own xfermode: SRC strokes replace pixels under the path, and
            // CLEAR strokes clear the layer there.
            canvas.drawPath(path, paint);
        }
    }
}
