/*
 * strokes is the record the mask is built from. A press starts currentStroke in mask coordinates,
 * drags extend it, and release commits it through addStroke, which clears redo and paints it onto
 * surface at once. Undo removes the last stroke and rebuilds the mask by replaying all of strokes
 * from a blank mask, while redo paints one stroke back on top. attach must run first, to bind the
 * activity, the texture view and baseSurface and to size the mask. applyFreeze is the step that
 * turns the current mask into ReshapeEngine.frozen.
 */
package com.welnolix.perfectme.view.gltouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welnolix.perfectme.activity.gledit.GLReshapeActivity;
import com.welnolix.perfectme.view.texture.ReshapeTextureView;

import app.face.reshape.ReshapeEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Freeze layer of the reshape screen. The user paints the areas that the reshape brushes must not
 * move (sub-freeze), wipes them off again (unfreeze), or fills or clears the whole picture. The
 * strokes are drawn into surface, a mask bitmap over the picture; applyFreeze() hands the mask to
 * the reshape engine (which mesh points are frozen) and to the texture view.
 */
public class GLFreezeTouchView extends TouchGestureLayout {
    /**
     * These values are compared against activity.freezeMenu. Only MODE_FREEZE and MODE_UNFREEZE
     * start strokes from touch.
     */
    public static final int MODE_FREEZE = 0;
    public static final int MODE_UNFREEZE = 1;
    public static final int MODE_FILL = 2;
    public static final int MODE_CLEAR = 3;

    /** Longest side of the mask bitmap. */
    private static final int MASK_SIZE = 1024;

    /**
     * A stroke's path and radius are in mask pixels. Fill and clear strokes carry a null path and
     * a radius of 0.
     */
    public static class FreezeStroke {
        public final int mode;
        public final Path path;
        public final float radius;

        FreezeStroke(int mode, Path path, float radius) {
            this.mode = mode;
            this.path = path;
            this.radius = radius;
        }
    }

    /**
     * Null before attach, after memory runs out, or after release; the touch and paint paths check
     * for that.
     */
    public Bitmap surface;
    /**
     * Order matters: replay paints the strokes first to last, so later strokes cover or erase
     * earlier ones.
     */
    public List<FreezeStroke> strokes = new ArrayList<>();
    public List<FreezeStroke> redoStrokes = new ArrayList<>();
    /**
     * When set, onDraw outlines the brush at the view center in screen pixels.
     */
    public boolean adjustingRadius;

    private GLReshapeActivity activity;
    private ReshapeTextureView textureView;
    private Canvas surfaceCanvas;
    /**
     * On-screen brush radius in view pixels; maskRadius converts it at each press.
     */
    private float radius = 30f;
    /**
     * The stroke in progress, which is not part of strokes until release.
     */
    private FreezeStroke currentStroke;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GLFreezeTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        dragEnabled = false;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(Color.parseColor("#3F48CC"));
        // Alpha 128 shows the mask at half opacity over the picture.
        overlayPaint.setAlpha(128);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3f);
        circlePaint.setColor(Color.WHITE);
    }

    /** Creates the mask over the texture view's picture; surface stays null when memory runs out. */
    public void attach(GLReshapeActivity activity, ReshapeTextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        setBaseSurface(textureView);
        // A repeated attach keeps the existing mask and strokes and only rebinds the activity and
        // the texture view.
        if (surface != null) {
            return;
        }
        // Each side gets at least 1 px, so an unset picture size still yields a mask.
        int w = Math.max(1, textureView.bitmapWidth);
        int h = Math.max(1, textureView.bitmapHeight);
        // k never exceeds 1, so small pictures are not enlarged. Example: a 4000 by 3000 picture
        // gives k = 0.256 and a 1024 by 768 mask.
        float k = Math.min(1f, MASK_SIZE / (float) Math.max(w, h));
        try {
            surface = Bitmap.createBitmap(Math.max(1, (int) (w * k)), Math.max(1, (int) (h * k)), Bitmap.Config.ARGB_8888);
            surfaceCanvas = new Canvas(surface);
        } catch (OutOfMemoryError e) {
            surface = null;
        }
        updateButtons();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /** Maps a touch on this view to mask pixels (the texture view's pan and zoom included). */
    private PointF toMask(float x, float y) {
        // Example: a 1080 px content width, offsetX 0, scale 1 and centerX 540 give left 0, so x
        // 540 is u 0.5 and maps to x 512 on a 1024 px mask. This is reached only with surface set.
        float contentW = getWidth() - baseSurface.offsetX * 2;
        float contentH = getHeight() - baseSurface.offsetY * 2;
        float left = baseSurface.centerX - contentW / 2f * baseSurface.scale;
        float top = baseSurface.centerY - contentH / 2f * baseSurface.scale;
        float u = (x - left) / (contentW * baseSurface.scale);
        float v = (y - top) / (contentH * baseSurface.scale);
        return new PointF(u * surface.getWidth(), v * surface.getHeight());
    }

    /** Brush radius in mask pixels for the on-screen radius. */
    private float maskRadius() {
        float contentW = getWidth() - baseSurface.offsetX * 2;
        // Before layout the content width is 0, so the screen radius is used as it is.
        if (contentW <= 0) {
            return radius;
        }
        // Example: radius 30 on a 1024 px mask, with 1080 px content at scale 2, gives about 14.2.
        // Zooming in therefore paints a thinner line in the mask while it looks the same on
        // screen.
        return radius * surface.getWidth() / (contentW * baseSurface.scale);
    }

    @Override
    protected boolean pressAt(float x, float y) {
        // Fill and clear menu values (2 and 3) never paint by touch; those modes are applied only
        // by fill() and clear().
        if (surface == null || activity == null || activity.freezeMenu > MODE_UNFREEZE) {
            return false;
        }
        PointF p = toMask(x, y);
        Path path = new Path();
        path.moveTo(p.x, p.y);
        // The 0.1 px segment lets a tap without any drag still leave a round dot.
        path.lineTo(p.x + 0.1f, p.y);
        // Mode and radius are captured at press time, so changing the menu or the radius
        // mid-stroke does not alter this stroke.
        currentStroke = new FreezeStroke(activity.freezeMenu, path, maskRadius());
        invalidate();
        return true;
    }

    @Override
    protected void dragTo(float x, float y) {
        // No stroke exists when the press was refused or a pinch dropped it.
        if (currentStroke == null) {
            return;
        }
        PointF p = toMask(x, y);
        currentStroke.path.lineTo(p.x, p.y);
        invalidate();
    }

    @Override
    protected void releaseAt(float x, float y) {
        if (currentStroke == null) {
            return;
        }
        // Only at this point does the stroke enter the history and the mask.
        addStroke(currentStroke);
        currentStroke = null;
    }

    @Override
    protected boolean shouldStartPinch(MotionEvent event) {
        return true;
    }

    @Override
    protected void pinchTo(MotionEvent event) {
        // A second finger discards the stroke in progress without recording it.
        if (currentStroke != null && event != null) {
            currentStroke = null;
            invalidate();
        }
    }

    @Override
    protected boolean shouldEndPinch(MotionEvent event) {
        return true;
    }

    private void addStroke(FreezeStroke stroke) {
        strokes.add(stroke);
        // Any new stroke ends the redo chain.
        redoStrokes.clear();
        // The stroke is painted on top of the current mask instead of replaying every stroke.
        drawStroke(stroke);
        updateButtons();
        invalidate();
    }

    /** Freezes the whole picture. */
    public void fill() {
        // Without a mask nothing is recorded.
        if (surface != null) {
            addStroke(new FreezeStroke(MODE_FILL, null, 0));
        }
    }

    /** Unfreezes the whole picture. */
    public void clear() {
        if (surface != null) {
            addStroke(new FreezeStroke(MODE_CLEAR, null, 0));
        }
    }

    private void drawStroke(FreezeStroke stroke) {
        // Without a canvas the stroke stays in the history but paints nothing.
        if (surfaceCanvas == null) {
            return;
        }
        switch (stroke.mode) {
            case MODE_FILL:
                // SRC replaces every pixel, alpha included, with the opaque freeze colour.
                surfaceCanvas.drawColor(Color.parseColor("#3F48CC"), PorterDuff.Mode.SRC);
                break;
            case MODE_CLEAR:
                // CLEAR sets every pixel to alpha 0, removing all freeze.
                surfaceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                break;
            default:
                strokePaint.setStrokeWidth(stroke.radius * 2);
                // Unfreeze strokes erase to transparent along a line twice the radius wide, while
                // freeze strokes draw normally.
                strokePaint.setXfermode(stroke.mode == MODE_UNFREEZE ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
                surfaceCanvas.drawPath(stroke.path, strokePaint);
                // Reset because the same paint draws the live preview in onDraw.
                strokePaint.setXfermode(null);
                break;
        }
    }

    private void redrawSurface() {
        if (surfaceCanvas == null) {
            return;
        }
        // Painting cannot be reversed, so undo starts from a blank mask and replays the strokes
        // that remain.
        surfaceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (FreezeStroke stroke : strokes) {
            drawStroke(stroke);
        }
    }

    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        // Moves the last stroke onto the redo stack.
        redoStrokes.add(strokes.remove(strokes.size() - 1));
        redrawSurface();
        updateButtons();
        invalidate();
    }

    public void redo() {
        if (redoStrokes.isEmpty()) {
            return;
        }
        FreezeStroke stroke = redoStrokes.remove(redoStrokes.size() - 1);
        strokes.add(stroke);
        // The restored stroke was the latest one, so painting it on top gives the same result as a
        // full replay.
        drawStroke(stroke);
        updateButtons();
        invalidate();
    }

    private void updateButtons() {
        if (activity != null) {
            activity.updateFreezeUndo(!strokes.isEmpty());
            activity.updateFreezeRedo(!redoStrokes.isEmpty());
        }
    }

    /** Whether any part of the picture is frozen now. */
    public boolean hasFrozen() {
        if (surface == null || surface.isRecycled()) {
            return false;
        }
        int w = surface.getWidth();
        int h = surface.getHeight();
        // One row buffer is reused, so at most one mask width of ints is held, and the scan stops
        // at the first non-transparent pixel.
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            surface.getPixels(row, 0, w, 0, y, w, 1);
            for (int c : row) {
                if (Color.alpha(c) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasStroke(int mode) {
        // These methods report history, not the current mask: a freeze stroke that was later
        // cleared still counts.
        for (FreezeStroke stroke : strokes) {
            if (stroke.mode == mode) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSubFreeze() {
        return hasStroke(MODE_FREEZE);
    }

    public boolean hasUnfreeze() {
        return hasStroke(MODE_UNFREEZE);
    }

    public boolean hasFill() {
        return hasStroke(MODE_FILL);
    }

    public boolean hasClear() {
        return hasStroke(MODE_CLEAR);
    }

    /**
     * Marks the mesh points that lie on a frozen part of the picture, so the reshape brushes leave
     * them, and gives the mask to the texture view.
     */
    public void applyFreeze() {
        if (surface == null) {
            // Without a mask, the engine gets no frozen points.
            ReshapeEngine.frozen = null;
            return;
        }
        if (ReshapeEngine.meshVertices == null) {
            // Builds the mesh on demand so there are vertices to sample.
            ReshapeEngine.init();
        }
        boolean any = false;
        int w = surface.getWidth();
        int h = surface.getHeight();
        boolean[][] frozen = new boolean[ReshapeEngine.SIZE][ReshapeEngine.SIZE];
        for (int i = 0; i < ReshapeEngine.SIZE; i++) {
            for (int j = 0; j < ReshapeEngine.SIZE; j++) {
                float[] p = ReshapeEngine.meshVertices[i][j];
                // p[0] and p[1] are read as fractions of the picture, with y flipped onto mask
                // rows. For example, (0.5, 0.25) on a 1024 by 768 mask samples (512, 576), and
                // out-of-range values clamp to the edge pixels.
                int px = Math.min(w - 1, Math.max(0, (int) (p[0] * w)));
                int py = Math.min(h - 1, Math.max(0, (int) ((1f - p[1]) * h)));
                frozen[i][j] = Color.alpha(surface.getPixel(px, py)) != 0;
                any |= frozen[i][j];
            }
        }
        // A mask with nothing frozen stores null rather than an all-false grid.
        ReshapeEngine.frozen = any ? frozen : null;
        if (textureView != null) {
            // The texture view gets an immutable copy, so later strokes on surface do not change
            // the texture until the next applyFreeze.
            textureView.setMaskTexture(surface.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (surface == null || surface.isRecycled() || baseSurface == null) {
            return;
        }
        float contentW = getWidth() - baseSurface.offsetX * 2;
        float contentH = getHeight() - baseSurface.offsetY * 2;
        float left = baseSurface.centerX - contentW / 2f * baseSurface.scale;
        float top = baseSurface.centerY - contentH / 2f * baseSurface.scale;
        Matrix matrix = new Matrix();
        // Maps the mask onto the shown picture with the same left, top and zoom as toMask, so
        // strokes land under the finger.
        matrix.postScale(contentW * baseSurface.scale / surface.getWidth(), contentH * baseSurface.scale / surface.getHeight());
        matrix.postTranslate(left, top);
        canvas.drawBitmap(surface, matrix, overlayPaint);
        // The preview is drawn without an eraser mode, so an unfreeze stroke shows in the freeze
        // colour until release.
        if (currentStroke != null && currentStroke.path != null) {
            canvas.save();
            canvas.concat(matrix);
            strokePaint.setStrokeWidth(currentStroke.radius * 2);
            canvas.drawPath(currentStroke.path, strokePaint);
            canvas.restore();
        }
        if (adjustingRadius) {
            // Drawn with the screen radius, not the mask radius.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        }
    }

    public void release() {
        // After release, touches and fill or clear do nothing, and the next attach creates a new
        // blank mask.
        if (surface != null && !surface.isRecycled()) {
            surface.recycle();
        }
        surface = null;
        surfaceCanvas = null;
    }
}
