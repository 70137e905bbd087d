/*
 * A drawing surface that records touch strokes either as brush particles or, in eraser mode, as
 * clearing paths applied to the particles and to the latest stamped bitmap. In draw mode each
 * touch down creates a BrushParticle configured from the percentage settings. It starts emitting
 * at the first move and ends on touch up. In eraser mode one BitmapStroke.Data whose Path grows
 * with each move is shared by the bitmap view and every particle. Each gesture pushes one history
 * item and clears redo. undo and redo move the top item between stacks and reverse its effect,
 * then notify the ChangeListener.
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

public class BrushesView extends FrameLayout {

    private ChangeListener callback;
    private Brush brush;
    /**
     * Grows by one per draw gesture. Undo only toggles visibility, so particles stay here.
     */
    private List<BrushParticle> particles = new ArrayList<>();
    private BrushParticle currentParticle;
    /**
     * Delays start until the first move, so emission begins at the first move position rather than
     * the down point.
     */
    private boolean strokeStarted;

    // 以百分比为单位
    private int scaleProgress = 50;
    private int radiusProgress = 50;
    private int densityProgress = 50;
    private int opacityProgress = 100;

    private boolean eraserMode;
    /**
     * Only the view from the latest addBitmapStamp call; eraser strokes are sent to this one.
     */
    private BitmapView bitmapView;
    /**
     * Shared by reference with the current stroke data, so segments added on move show up in every
     * holder of that stroke.
     */
    private Path path;
    private Paint paint;
    private float lastX;
    private float lastY;
    /**
     * The last element is the top of each stack.
     */
    private List<HistoryItem> undoStack = new ArrayList<>();
    private List<HistoryItem> redoStack = new ArrayList<>();
    private int eraserSizeProgress = 50;

    public BrushesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    /**
     * The CLEAR transfer mode makes strokes with this paint erase pixels to transparent. The width
     * is 25 until the eraser size is set.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(25);
        paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    }

    public boolean canRedo(){
        return redoStack != null && redoStack.size() > 0;
    }

    public boolean canUndo(){
        return undoStack != null && undoStack.size() > 0;
    }

    /**
     * Integer math, multiply before divide: if dpToPx(50) is 150, progress 50 gives 150 * 50 / 100
     * + 5 = 80. The minimum is 5 at progress 0.
     */
    public int eraserSizeFromProgress(int progress){
        return ScreenUtil.dpToPx(50) * progress / 100 + 5;
    }

    public boolean isEraser() {
        return eraserMode;
    }

    /**
     * Pops the newest redo item onto the undo stack. A particle item has its visibility toggled
     * back. A bitmap stroke is re-added to its view and only to particles currently shown, and
     * every particle is refreshed.
     */
    public void redo() {
        int size = redoStack == null ? 0 : redoStack.size();
        if (size > 0) {
            int index = size - 1;
            HistoryItem item = redoStack.remove(index);
            undoStack.add(item);

            if (item instanceof ParticleStrokeItem) {
                BrushParticle particle = ((ParticleStrokeItem) item).particle;
                particle.setShown(!particle.isShown());
            } else {
                BitmapStroke.Data stroke = ((BitmapStrokeItem) item).stroke;
                BitmapView strokeView = ((BitmapStrokeItem) item).view;
                if (strokeView != null) {
                    strokeView.addStroke(stroke);
                    strokeView.invalidate();
                }

                for (BrushParticle particle : particles) {
                    if (particle.isShown()) {
                        particle.addStroke(stroke);
                    }
                    particle.refresh();
                }
            }
            if (callback != null) {
                callback.onChanged();
            }
        }
    }

    /**
     * Clears drawn content only; the particle list and both history stacks are untouched.
     */
    public void clearStrokes(){
        if (bitmapView != null) {
            bitmapView.clear();
        }

        for(BrushParticle particle : particles){
            particle.clear();
        }
    }

    public Brush getBrush() {
        return brush;
    }

    public int getDensityProgress() {
        return densityProgress;
    }

    public int getEraserSize() {
        return (int) paint.getStrokeWidth();
    }

    public int getEraserSizeProgress() {
        return eraserSizeProgress;
    }

    public int getOpacityProgress() {
        return opacityProgress;
    }

    public List<BrushParticle> getParticles() {
        return particles;
    }

    public int getRadiusProgress() {
        return radiusProgress;
    }

    public int getScaleProgress() {
        return scaleProgress;
    }

    /**
     * Skips particles whose show state is 0 or 4 and hides and clears the rest, without adding a
     * history entry.
     */
    public void hideParticles(){
        for(BrushParticle particle : particles){
            int s = particle.getStatus().getShowState();
            if(s == 0 || s == 4){
                continue;
            }

            particle.setShown(false);
            particle.clear();
        }

        invalidate();
    }

    /**
     * Rotates about the bitmap's centre, then scales to the requested width and height, then
     * shifts the result by (cx, cy). The order matters because each post step applies to the
     * result of the previous one.
     */
    public void addBitmapStamp(Bitmap bmp, float cx, float cy, float width, float height, float angle) {
        if (bmp == null) {
            return;
        }

        bitmapView = new BitmapView(getContext());

        Matrix m = new Matrix();
        float bw = bmp.getWidth();
        float bh = bmp.getHeight();
        m.postRotate(angle, bw / 2, bh / 2);
        m.postScale(width / bw, height / bh);
        m.postTranslate(cx, cy);
        bitmapView.setBitmap(bmp, m);

        addView(bitmapView);
    }

    /**
     * Mirror of redo, but a bitmap stroke is removed from every particle, shown or not.
     */
    public void undo(){
        int size = undoStack == null ? 0 : undoStack.size();
        if (size > 0) {
            int index = size - 1;
            HistoryItem item = undoStack.remove(index);
            redoStack.add(item);

            if (item instanceof ParticleStrokeItem) {
                BrushParticle particle = ((ParticleStrokeItem) item).particle;
                particle.setShown(!particle.isShown());
            } else {
                BitmapStroke.Data stroke = ((BitmapStrokeItem) item).stroke;
                BitmapView strokeView = ((BitmapStrokeItem) item).view;
                if (strokeView != null) {
                    strokeView.removeStroke(stroke);
                    strokeView.invalidate();
                }

                for (BrushParticle particle : particles) {
                    particle.removeStroke(stroke);
                    particle.refresh();
                }
            }

            if (callback != null) {
                callback.onChanged();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (eraserMode) {
                    // Erasing records nothing when there is neither a particle nor a stamp.
                    if (particles.size() > 0 || bitmapView != null) {
                        lastX = x;
                        lastY = y;

                        path = new Path();
                        path.moveTo(x, y);

                        BitmapStroke.Data stroke = new BitmapStroke.Data();
                        stroke.path = path;
                        // A copy, so later eraser size changes do not alter strokes already
                        // recorded.
                        stroke.paint = new Paint(paint);
                        if (bitmapView != null) {
                            bitmapView.addStroke(stroke);
                        }

                        for (BrushParticle particle : particles) {
                            particle.addStroke(stroke);
                        }
                        BitmapStrokeItem strokeItem = new BitmapStrokeItem(stroke);
                        strokeItem.view = bitmapView;
                        undoStack.add(strokeItem);
                        // Any new gesture discards redo history.
                        redoStack.clear();
                    }
                } else {
                    // Needs a non-null brush set beforehand, since its isUpright field is read
                    // below. The last argument is radiusProgress / 2 + 10, so 50 gives 35.
                    currentParticle = new BrushParticle(this, 1000, brush,
                            -1, radiusProgress / 2 + 10);

                    // At the default settings radius gives 0.55, scale 1.0 and opacity 1.0.
                    currentParticle.setRadius(radiusProgress / 100.0f + 0.05f, radiusProgress / 100.0f + 0.05f);
                    currentParticle.setScale(scaleProgress / 100.0f + 0.5f, scaleProgress / 100.0f + 0.5f);
                    currentParticle.setOpacity(opacityProgress / 100.0f);
                    if (brush.isUpright){
                        currentParticle.setPosition(0, 0);
                    }
                    currentParticle.setEnabled(true);
                    currentParticle.setAnimated(false);

                    strokeStarted = false;
                    particles.add(currentParticle);
                    undoStack.add(new ParticleStrokeItem(currentParticle));
                    redoStack.clear();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (eraserMode) {
                    if (path != null && (particles.size() > 0 || bitmapView != null)) {
                        // The previous point is the control point and the midpoint is the end
                        // point, which smooths the curve. The final half-segment is only drawn on
                        // the next move.
                        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        lastX = x;
                        lastY = y;
                        if (bitmapView != null) {
                            bitmapView.invalidate();
                        }
                        for(BrushParticle particle : particles) {
                            particle.refresh();
                        }
                    }
                } else {
                    if (currentParticle != null) {
                        if (!strokeStarted) {
                            strokeStarted = true;
                            // Emission value 10 + density * 20 / 100 spans 10..30; density 50
                            // gives 20.
                            currentParticle.start((int) event.getX(), (int) event.getY(), 10 + densityProgress * 20 / 100);
                        }
                        currentParticle.move((int) event.getX(), (int) event.getY());
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (eraserMode) {
                    // The stroke was recorded on touch down, so touch up only notifies.
                    if (particles.size() > 0 || bitmapView != null) {
                        if (callback != null) {
                            callback.onChanged();
                        }
                    }
                } else {
                    if (currentParticle != null) {
                        currentParticle.end();
                    }
                    if (callback != null) {
                        callback.onChanged();
                    }
                }
                break;
            }
        }
        // Always claims the event so the view keeps getting move and up events for the gesture.
        return true;
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    public void setCallback(ChangeListener callback) {
        this.callback = callback;
    }

    public void setDensityProgress(int densityProgress) {
        this.densityProgress = densityProgress;
    }

    public void setEraser(boolean eraser){
        eraserMode = eraser;
    }

    public void setEraserSize(int size){
        paint.setStrokeWidth(size);
    }

    public void setEraserSizeProgress(int progress){
        this.eraserSizeProgress = progress;
        // Outside eraser mode only the progress is stored. The paint width changes only when this
        // is called while erasing.
        if (eraserMode) {
            int es = eraserSizeFromProgress(progress);
            paint.setStrokeWidth(es);
        }
    }

    public void setOpacityProgress(int opacityProgress) {
        this.opacityProgress = opacityProgress;
    }

    public void setRadiusProgress(int radiusProgress) {
        this.radiusProgress = radiusProgress;
    }

    public void setScaleProgress(int scaleProgress) {
        this.scaleProgress = scaleProgress;
    }

    private static class ParticleStrokeItem extends HistoryItem {
        BrushParticle particle;

        ParticleStrokeItem(BrushParticle particle) {
            this.particle = particle;
        }
    }

    private static class BitmapStrokeItem extends HistoryItem {
        BitmapStroke.Data stroke;
        /**
         * The BitmapView the stroke was added to; may be null when only particles existed.
         */
        BitmapView view;

        BitmapStrokeItem(BitmapStroke.Data stroke) {
            this.stroke = stroke;
        }
    }

    /**
     * undo and redo treat any item that is not a ParticleStrokeItem as a BitmapStrokeItem.
     */
    private static abstract class HistoryItem {

    }

    public interface ChangeListener {
        void onChanged();
    }
}
