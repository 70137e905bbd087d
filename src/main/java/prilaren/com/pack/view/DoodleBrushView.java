/*
 * Doodle layer that holds particle strokes, eraser strokes and an optional layer bitmap. A touch
 * either starts a BrushParticle that stamps the brush along the path, or, in eraser mode, builds
 * one Path that the bitmap view and every particle share through a BitmapStroke.Data. undoStack
 * and redoStack hold both kinds of entry in a single order. Undo hides a particle or withdraws an
 * eraser stroke from every target, and redo reverses it. callback is told after each finished
 * gesture, each undo and each redo.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import effects.particle.core.BitmapStroke;
import effects.particle.core.BitmapView;
import effects.particle.core.BrushParticle;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.Brush;
import prilaren.com.pack.util.ScreenUtil;

/**
 * Drawing surface for textured doodle brushes: each stroke lays the brush's stamps, tinted with
 * the pen colour, along the finger's path. An eraser clears strokes and the layer bitmap; undo and
 * redo cover both.
 */
public class DoodleBrushView extends FrameLayout {

    /** A doodle lays its stamps on the line itself, this many per 100 dp. */
    private static final int STAMP_RATE = 20;

    private ChangeListener callback;
    private Brush brush;
    private int penColor = Color.WHITE;
    /**
     * Every particle ever started, hidden ones included, in creation order.
     */
    private final List<BrushParticle> particles = new ArrayList<>();
    /**
     * Non-null only between ACTION_DOWN and ACTION_UP of a brush stroke.
     */
    private BrushParticle currentParticle;
    /**
     * Makes the particle start at the first move's position rather than at the press.
     */
    private boolean strokeStarted;

    // 以百分比为单位
    private int scaleProgress = 50;
    /**
     * Both progress values are percentages, turned into sizes by fixed formulas.
     */
    private int eraserSizeProgress = 50;

    private boolean eraserMode;
    private BitmapView bitmapView;
    private Path path;
    /**
     * The eraser paint uses the CLEAR xfermode with round joins and caps, and its width follows
     * eraserSizeProgress.
     */
    private final Paint paint;
    private float lastX;
    private float lastY;
    /**
     * Entries are either a BrushParticle or a BitmapStroke.Data, and undo and redo choose their
     * action by that type.
     */
    private final List<Object> undoStack = new ArrayList<>();
    private final List<Object> redoStack = new ArrayList<>();

    public DoodleBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Set here so the first eraser stroke uses the default 50% size.
        paint.setStrokeWidth(eraserSizeFromProgress(eraserSizeProgress));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    public Brush getBrush() {
        return brush;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public int getScaleProgress() {
        return scaleProgress;
    }

    public void setScaleProgress(int scaleProgress) {
        // Read only when a stroke starts, so a change applies from the next stroke.
        this.scaleProgress = scaleProgress;
    }

    public void setEraser(boolean eraser) {
        // Checked on every touch event, so a switch mid-gesture sends the following events down
        // the other branch.
        eraserMode = eraser;
    }

    public int getEraserSizeProgress() {
        return eraserSizeProgress;
    }

    public void setEraserSizeProgress(int progress) {
        eraserSizeProgress = progress;
        // Existing eraser strokes keep their size, because each stores its own copy of this paint.
        paint.setStrokeWidth(eraserSizeFromProgress(progress));
    }

    public int getEraserSize() {
        return (int) paint.getStrokeWidth();
    }

    private int eraserSizeFromProgress(int progress) {
        // Integer maths that truncates, plus a 5 px floor. If dpToPx(50) is 150, progress 50 gives
        // 150*50/100+5 = 80.
        return ScreenUtil.dpToPx(50) * progress / 100 + 5;
    }

    public List<BrushParticle> getParticles() {
        return particles;
    }

    public void setCallback(ChangeListener callback) {
        this.callback = callback;
    }

    /** Places the layer being edited: turned about its centre, scaled to width x height, at x, y. */
    public void setLayerBitmap(Bitmap bmp, float x, float y, float width, float height, float rotation) {
        if (bmp == null) {
            return;
        }
        // The bitmap view is created once and inserted at index 0, so it sits beneath the other
        // children.
        if (bitmapView == null) {
            bitmapView = new BitmapView(getContext());
            addView(bitmapView, 0);
        }
        Matrix m = new Matrix();
        float bw = bmp.getWidth();
        float bh = bmp.getHeight();
        // The bitmap is rotated about its centre, scaled to the target size, then moved. A 200x100
        // bitmap at width 100 and height 100 scales by 0.5 and 1.
        m.postRotate(rotation, bw / 2, bh / 2);
        m.postScale(width / bw, height / bh);
        m.postTranslate(x, y);
        bitmapView.setBitmap(bmp, m);
    }

    /** Hides and empties the strokes drawn with brushes the user has not unlocked. */
    public void removeProBrushes() {
        for (BrushParticle particle : particles) {
            int s = particle.getStatus().getShowState();
            if (s == 0 || s == 4) {
                continue;
            }
            // The particle stays in the list and on the undo stacks; only its content is cleared.
            particle.setShown(false);
            particle.clear();
        }
        invalidate();
    }

    /**
     * Clears the contents of the bitmap view and the particles but leaves the lists and stacks as
     * they are.
     */
    public void release() {
        if (bitmapView != null) {
            bitmapView.clear();
        }
        for (BrushParticle particle : particles) {
            particle.clear();
        }
    }

    public boolean canUndo() {
        return undoStack.size() > 0;
    }

    public boolean canRedo() {
        return redoStack.size() > 0;
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        Object item = undoStack.remove(undoStack.size() - 1);
        redoStack.add(item);
        // Undoing a brush stroke only hides it. The particle stays in particles, so redo can show
        // it again.
        if (item instanceof BrushParticle) {
            ((BrushParticle) item).setShown(false);
        } else {
            BitmapStroke.Data stroke = (BitmapStroke.Data) item;
            if (bitmapView != null) {
                bitmapView.removeStroke(stroke);
                bitmapView.invalidate();
            }
            // Every particle, shown or not, loses the eraser stroke and redraws.
            for (BrushParticle particle : particles) {
                particle.removeStroke(stroke);
                particle.refresh();
            }
        }
        if (callback != null) {
            callback.onChanged();
        }
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        Object item = redoStack.remove(redoStack.size() - 1);
        undoStack.add(item);
        if (item instanceof BrushParticle) {
            ((BrushParticle) item).setShown(true);
        } else {
            BitmapStroke.Data stroke = (BitmapStroke.Data) item;
            if (bitmapView != null) {
                bitmapView.addStroke(stroke);
                bitmapView.invalidate();
            }
            for (BrushParticle particle : particles) {
                // Only particles still on the undo stack, the ones currently shown, get the eraser
                // stroke back. Every particle is refreshed either way.
                if (undoStack.contains(particle)) {
                    particle.addStroke(stroke);
                }
                particle.refresh();
            }
        }
        if (callback != null) {
            callback.onChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (eraserMode) {
                    // Erasing needs a target. With no particles and no bitmap, no stroke or undo
                    // entry is made and path stays null.
                    if (particles.size() > 0 || bitmapView != null) {
                        lastX = x;
                        lastY = y;
                        path = new Path();
                        path.moveTo(x, y);
                        // One stroke object, sharing the live path, goes to the bitmap and to
                        // every particle. Extending path on each move therefore erases on all of
                        // them at once.
                        BitmapStroke.Data stroke = new BitmapStroke.Data();
                        stroke.path = path;
                        // The paint is copied so that a later eraser size change does not resize
                        // this stroke.
                        stroke.paint = new Paint(paint);
                        if (bitmapView != null) {
                            bitmapView.addStroke(stroke);
                        }
                        for (BrushParticle particle : particles) {
                            particle.addStroke(stroke);
                        }
                        undoStack.add(stroke);
                        // Any new stroke drops the redo history.
                        redoStack.clear();
                    }
                } else if (brush != null) {
                    // Stamps lie on the line, upright when the brush asks for it, at the scale of
                    // the slider (0.5 at 0 to 1.5 at 100).
                    currentParticle = new BrushParticle(this, 1000, brush, penColor, 0);
                    currentParticle.setRadius(0, 0);
                    // At the default progress of 50 the scale is exactly 1.
                    float scale = scaleProgress / 100.0f + 0.5f;
                    currentParticle.setScale(scale, scale);
                    if (brush.isUpright) {
                        currentParticle.setPosition(0, 0);
                    }
                    currentParticle.setAnimated(false);
                    strokeStarted = false;
                    // Added to both lists at press time, so even a tap becomes one undo step.
                    particles.add(currentParticle);
                    undoStack.add(currentParticle);
                    redoStack.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (eraserMode) {
                    if (path != null && (particles.size() > 0 || bitmapView != null)) {
                        // The curve ends at the midpoint between the last and the new point, with
                        // the last point as control, which smooths the eraser line.
                        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        lastX = x;
                        lastY = y;
                        if (bitmapView != null) {
                            bitmapView.invalidate();
                        }
                        // Each particle redraws so that the growing eraser path shows at once.
                        for (BrushParticle particle : particles) {
                            particle.refresh();
                        }
                    }
                } else if (currentParticle != null) {
                    if (!strokeStarted) {
                        strokeStarted = true;
                        currentParticle.start((int) x, (int) y, STAMP_RATE);
                    }
                    currentParticle.move((int) x, (int) y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (eraserMode) {
                    path = null;
                } else if (currentParticle != null) {
                    currentParticle.end();
                    currentParticle = null;
                }
                // Also fired for an eraser press that created no stroke.
                if (callback != null) {
                    callback.onChanged();
                }
                break;
        }
        return true;
    }

    public interface ChangeListener {
        void onChanged();
    }
}
