/*
 * Shows a sticker image warped through a 3x3 point mesh on top of a photo, and lets the user hide
 * or restore parts of it by painting into a separate mask bitmap. The mesh is built from the
 * bitmap, then placed over a detected face or a weighted view position by fitMeshToFace once the
 * view has a size. Brush strokes are recorded as paths in the strokes and redoStrokes lists, drawn
 * into the mask as they happen, and replayed from the list on undo. The mask is composited with
 * DST_OUT, so opaque mask pixels remove the sticker beneath them, both on screen and in the
 * exported bitmaps sized for a TargetMeshView.
 */
package com.welnolix.perfectme.view.mesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.welnolix.perfectme.data.BodySticker;
import com.welnolix.perfectme.data.EditManager;

import app.bitmap.DensityUtil;
import app.bitmap.MathUtil;

import java.util.ArrayList;

public class StickerMeshView extends BaseMeshView {
    public BodySticker bodySticker;
    public float tempRotateAngle;
    /**
     * Fractions of the view size where fitMeshToFace puts the mesh center when no face rectangle
     * exists; they are used only if both are non-zero.
     */
    private float weightX, weightY;
    private int faceX = 0, faceY = 0, faceSize = 0;
    /**
     * Vertical shift of the sticker center in units of faceSize, applied in fitMeshToFace; for
     * example a ratio of -0.5 with faceSize 400 moves it 200 px up.
     */
    public float faceYRatio = 0;
    public float faceScale = 1f;

    /**
     * Static, so every instance shares the one value; it is 50 dp in pixels and multiplies each
     * stroke's relative width.
     */
    public static int brushScale;
    public ArrayList<Stroke> strokes = new ArrayList<>(), redoStrokes = new ArrayList<>();
    public boolean fitted = false;
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    /**
     * A null xfermode means default source-over drawing, which paints opaque white into the mask;
     * DST_OUT instead removes mask pixels under the stroke.
     */
    private Xfermode srcOverMode = null, dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * View transform for the mask: onDraw scales it by zoom about its center and shifts it by pan,
     * and the stroke methods apply the inverse to touch points.
     */
    public float zoom = 1, panX = 0, panY = 0;
    /**
     * When true, strokes are handed over through lastStroke instead of currentStroke; set only
     * through setStrokeHistory.
     */
    private boolean dualLayer;

    public Stroke currentStroke, lastStroke;

    public Paint strokePaint, bitmapPaint;

    public float lastTouchX, lastTouchY;

    public StickerMeshView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A software layer is used because BlurMaskFilter is not drawn by hardware-accelerated
        // canvases on many Android versions, and the strokes rely on it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(60);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.WHITE);
        bitmapPaint = new Paint();
        // Any non-transparent mask pixel drawn with this paint erases the sticker pixels under it.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        brushScale = DensityUtil.dp2px(50);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fitting needs a laid-out width, and this listener and onWindowFocusChanged both
                // try it, with fitted making the first success the only one.
                if (!fitted) {
                    fitMeshToFace();
                    if (EditManager.getInstance().faceRect == null) {
                        // Without a face rectangle the face point is moved to the view center and
                        // the face size set to half the view width.
                        faceX += getWidth() / 2;
                        faceY += getHeight() / 2;
                        faceSize = getWidth() / 2;
                    }
                }
            }
        });
    }

    /**
     * Replays one recorded stroke into the mask using the same width, blur and blend rules as the
     * live stroke methods, so a replay matches the original drawing.
     */
    public void drawStroke(Stroke stroke) {
        if (stroke == null || strokePaint == null || maskCanvas == null) {
            return;
        }
        if (stroke.srcOver) {
            strokePaint.setXfermode(srcOverMode);
        } else {
            strokePaint.setXfermode(dstOutMode);
        }
        // Width is relative to brushScale; for example width 1 with brushScale 150 gives a 135 px
        // stroke and a 30 px blur radius.
        strokePaint.setStrokeWidth(stroke.width * brushScale * 0.9f);
        strokePaint.setMaskFilter(new BlurMaskFilter(stroke.width * brushScale / 5, BlurMaskFilter.Blur.NORMAL));
        maskCanvas.drawPath(stroke.path, strokePaint);
        invalidate();
    }

    /**
     * Renders the mesh at view size with the view's alpha, then cuts out the masked parts.
     */
    public Bitmap exportBitmap() {
        Bitmap inputBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inputBitmap);
        if (meshVerts != null) {
            Paint paint = new Paint();
            paint.setAlpha((int) (getAlpha() * 255));
            canvas.drawBitmapMesh(bitmap, gridCols, gridRows, meshVerts, 0, null, 0, paint);
        }
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        }
        return inputBitmap;
    }

    /**
     * Like exportBitmap, but at the target image's own resolution and cropped to the area the
     * target image covers on screen.
     */
    public Bitmap exportBitmapFor(TargetMeshView targetMeshView) {
        // Ratio of the target bitmap's real width to its displayed width; for example 2000 px
        // shown at 1000 px gives 2, so every mesh coordinate is doubled.
        float ratio = (targetMeshView.bitmap.getWidth() * 1.0f) / targetMeshView.bitmapWidth;
        float[] verts = meshVerts.clone();
        for (int i = 0; i < verts.length; i++) {
            verts[i] *= ratio;
        }
        Bitmap inputBitmap = Bitmap.createBitmap((int) (getWidth() * ratio), (int) (getHeight() * ratio), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(inputBitmap);
        Paint paint = new Paint();
        paint.setAlpha((int) (getAlpha() * 255));
        canvas.drawBitmapMesh(bitmap, gridCols, gridRows, verts, 0, null, 0, paint);
        if (maskBitmap != null) {
            // The mask keeps view resolution and is stretched over the scaled bitmap here.
            canvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), new Rect(0, 0, inputBitmap.getWidth(), inputBitmap.getHeight()), bitmapPaint);
        }
        // The target's on-screen left and top are scaled the same way, so leftX 40 at ratio 2
        // starts the crop at 80; negative offsets are clamped to 0.
        int startX = Math.max(0, (int) (targetMeshView.leftX * ratio));
        int startY = Math.max(0, (int) (targetMeshView.topY * ratio));
        Bitmap result = Bitmap.createBitmap(inputBitmap, startX, startY, Math.min(inputBitmap.getWidth() - startX, targetMeshView.bitmap.getWidth()), Math.min(inputBitmap.getHeight() - startY, targetMeshView.bitmap.getHeight()));
        // Bitmap.createBitmap can return the source itself when the crop covers it fully, so the
        // intermediate bitmap is recycled only when a new one was made.
        if (inputBitmap != result) {
            if (!inputBitmap.isRecycled()) {
                inputBitmap.recycle();
                System.gc();
            }
        }
        return result;
    }

    /**
     * Vertices are stored row by row as x,y pairs with gridCols+1 points per row; with 2 columns,
     * point (1,1) is vertex 4 at meshVerts[8] and [9].
     */
    public MathUtil getMeshPoint(int col, int row) {
        return new MathUtil(meshVerts[(row * (gridCols + 1) + col) * 2], meshVerts[(row * (gridCols + 1) + col) * 2 + 1]);
    }

    public void resetMeshWithBitmap(Bitmap bm) {
        // A 2x2 cell grid gives the 3x3 points that isInsideMesh, isTouchingFace and the center
        // index vertexCount / 2 rely on.
        setupMesh(bm, 2, 2);
    }

    /**
     * Makes the view-sized ARGB_4444 mask once; later calls keep the existing mask whatever its
     * size, and exceptions such as a zero width are swallowed, leaving the mask absent.
     */
    public void createMaskBitmap(int width, int height) {
        try {
            if (maskBitmap == null) {
                maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                maskCanvas = new Canvas(maskBitmap);
            } else if (maskCanvas != null) {
                maskCanvas.setBitmap(maskBitmap);
            }
            if (maskCanvas == null) {
                maskCanvas = new Canvas(maskBitmap);
            }
        } catch (Exception ignored) {
        }
    }

    // Ray casting against the polygon formed by the outer ring of the 3x3 mesh points.
    public boolean isInsideMesh(float rawX, float rawY) {
        // The eight border points in order around the ring: top row left to right, down the right
        // column, bottom row right to left, up the left column; center point 4 is left out.
        int[] indexes = new int[]{0, 1, 2, 5, 8, 7, 6, 3};
        int j = 7;
        boolean isIn = false;
        for (int i = 0; i < 8; j = i++) {
            int ii = indexes[i];
            int ij = indexes[j];
            // An edge counts only if it straddles the touch y, with one end strictly below and the
            // other at or above it, so a vertex on the ray is not counted twice.
            if ((((meshVerts[ij * 2 + 1] < rawY) && (meshVerts[ii * 2 + 1] >= rawY))
                    || ((meshVerts[ii * 2 + 1] < rawY) && (meshVerts[ij * 2 + 1] >= rawY)))) {
                if (meshVerts[ij * 2] <= rawX || meshVerts[ii * 2] <= rawX) {
                    // X where the edge meets the horizontal line through the touch; each crossing
                    // left of the touch flips the result, and an odd count means inside.
                    if ((meshVerts[ij * 2] + (rawY - meshVerts[ij * 2 + 1]) / (meshVerts[ii * 2 + 1] - meshVerts[ij * 2 + 1]) * (meshVerts[ii * 2] - meshVerts[ij * 2]) < rawX)) {
                        isIn = !isIn;
                    }
                }
            }
        }
        return isIn;
    }

    public boolean isTouchingFace(float x, float y) {
        // Any of the nine points within about 28 px of the touch counts, since 800 is the squared
        // radius; i % 3 and i / 3 assume three columns.
        for (int i = 0; i < vertexCount; i++) {
            int ii = i % 3;
            int ij = i / 3;
            if (getMeshPoint(ii, ij).squaredDistanceTo(x, y) < 800) {
                return true;
            }
        }
        float faceVectorLength = getMeshPoint(1, 1).distance(getMeshPoint(2, 2));
        // Unit vector from the center point toward the bottom-right corner, scaled to 75 px, marks
        // a handle spot just past that corner.
        float allowVectorX = -(getMeshPoint(1, 1).x - getMeshPoint(2, 2).x) / faceVectorLength * 75;
        float allowVectorY = -(getMeshPoint(1, 1).y - getMeshPoint(2, 2).y) / faceVectorLength * 75;
        // The handle spot accepts touches within 50 px, the root of 2500.
        if (getMeshPoint(2, 2).offsetBy(allowVectorX, allowVectorY).squaredDistanceTo(x, y) < 2500) {
            return true;
        }
        return false;
    }

    public boolean hasBitmap() {
        return bitmap != null;
    }

    /**
     * Moves the mesh by the change since the last offset, then scales it about the view center by
     * the ratio of new to old scale; for example going from scale 1 to 1.5 moves a point 100 px
     * right of center to 150 px.
     */
    public void transformMesh(float x, float y, float scale) {
        if (meshVerts == null) {
            return;
        }
        if (maskBitmap != null) {
            int width = maskBitmap.getWidth();
            int height = maskBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setTranslate(x - offsetX, y - offsetY);
            matrix.postScale(scale / this.scale, scale / this.scale, width / 2f, height / 2f);
        }
        // Offsets are absolute, so only the difference from the stored offset is applied, and
        // storing the new one keeps repeated calls from adding up.
        float deltaX = x - offsetX;
        float deltaY = y - offsetY;
        offsetX = x;
        offsetY = y;

        for (int i = 0; i < vertexCount; i++) {
            meshVerts[i * 2] = meshVerts[i * 2] + deltaX;
            meshVerts[i * 2 + 1] = meshVerts[i * 2 + 1] + deltaY;
        }

        float resizeRatio = scale / this.scale;
        this.scale = scale;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < vertexCount; i++) {
            meshVerts[i * 2] = centerX + (meshVerts[i * 2] - centerX) * resizeRatio;
            meshVerts[i * 2 + 1] = centerY + (meshVerts[i * 2 + 1] - centerY) * resizeRatio;
        }
    }

    @Override
    public void recycleBitmap() {
        super.recycleBitmap();
        // Setting the mask to null makes onDraw and the export methods skip it, and the next
        // createMaskBitmap build a fresh one.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
            System.gc();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!(maskBitmap == null || maskBitmap.isRecycled())) {
            // The destination is the mask scaled by zoom about its own center and shifted by pan;
            // a 1000 px wide mask at zoom 2 with no pan spans -500 to 1500.
            canvas.drawBitmap(maskBitmap,
                    new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
                    new Rect(
                            (int) (maskBitmap.getWidth() * (1 - zoom) / 2 + panX),
                            (int) (maskBitmap.getHeight() * (1 - zoom) / 2 + panY),
                            (int) (maskBitmap.getWidth() * (1 + zoom) / 2 + panX),
                            (int) (maskBitmap.getHeight() * (1 + zoom) / 2 + panY)), bitmapPaint);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // The mask is created here because the view has its final size once it gains window
            // focus.
            createMaskBitmap(getWidth(), getHeight());

            if (!fitted) {
                fitMeshToFace();
                if (EditManager.getInstance().faceRect == null) {
                    faceX += getWidth() / 2;
                    faceY += getHeight() / 2;
                    faceSize = getWidth() / 2;
                }
            }
        }
    }

    /**
     * One recorded brush path; width is relative to brushScale and zoom-corrected, and srcOver
     * true means it paints into the mask instead of clearing it.
     */
    public class Stroke {
        public Path path;
        public float width;
        public boolean srcOver;

        public Stroke(Path path, float width, boolean srcOver) {
            this.path = path;
            this.width = width;
            this.srcOver = srcOver;
        }
    }

    /**
     * Does nothing until the view has a width and a mesh with a bitmap exists, leaving fitted
     * false so a later layout or focus event retries.
     */
    public void fitMeshToFace() {
        if (getWidth() == 0 || meshVerts == null || bitmap == null) {
            return;
        }
        fitted = true;
        if (EditManager.getInstance().faceRect == null) {
            if (weightX != 0 && weightY != 0) {
                // Moves the center point, vertex vertexCount / 2, onto the weighted position.
                translateMesh(getWidth() * weightX - meshVerts[vertexCount / 2 * 2],
                        getHeight() * weightY - meshVerts[vertexCount / 2 * 2 + 1]);
            } else {
                translateMesh(getWidth() / 2f - meshVerts[vertexCount / 2 * 2],
                        getHeight() / 2f - meshVerts[vertexCount / 2 * 2 + 1]);
            }
            // The factor is half the view width over the bitmap width, for example 1080 / 2 / 540
            // = 1.
            scaleMesh(getWidth() * 1f / 2f / bitmap.getWidth());
        } else {
            setFaceParams(EditManager.getInstance().getFaceOffsetX(),
                    EditManager.getInstance().getFaceOffsetY(),
                    EditManager.getInstance().getFaceWidth());
            // Scaling happens before the move because the move is computed from where the center
            // point ends up after scaling.
            scaleMesh(faceSize * 1f / bitmap.getWidth() * faceScale);
            int x = faceX;
            int y = faceY + (int) (faceYRatio * faceSize);
            // The center is kept at least 100 px inside each view edge; for example faceY 300,
            // faceYRatio -0.5 and faceSize 400 give 100, which stays.
            if (x < 100) {
                x = 100;
            }
            if (x > getWidth() - 100) {
                x = getWidth() - 100;
            }
            if (y < 100) {
                y = 100;
            }
            if (y > getHeight() - 100) {
                y = getHeight() - 100;
            }
            translateMesh(x - meshVerts[vertexCount / 2 * 2], y - meshVerts[vertexCount / 2 * 2 + 1]);
        }
    }



    public boolean canUndoStroke() {
        return strokes.size() > 0;
    }


    /**
     * Moves the newest stroke to the redo list, clears the whole mask and replays the rest in
     * order, because later strokes can undo earlier ones and the result depends on order.
     */
    public void undoStroke() {
        if (!canUndoStroke()) {
            return;
        }
        // The redo control is enabled only on the move from an empty redo list, and undo is
        // disabled once nothing is left.
        if (redoStrokes.size() == 0) {
            listener.setRedoEnabled(true);
        }
        redoStrokes.add(strokes.get(strokes.size() - 1));
        strokes.remove(strokes.size() - 1);
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Stroke stroke : strokes) {
            drawStroke(stroke);
        }
        invalidate();
        if (strokes.size() == 0) {
            listener.setUndoEnabled(false);
        }
    }

    public boolean canRedoStroke() {
        return !redoStrokes.isEmpty();
    }

    /**
     * Call after a gesture ends; the finished stroke becomes undoable, and any redo history is
     * dropped because it no longer follows from the new state.
     */
    public void commitStroke() {
        if (strokes.size() == 0) {
            listener.setUndoEnabled(true);
        }
        if (dualLayer) {
            strokes.add(lastStroke);
            lastStroke = null;
        } else {
            strokes.add(currentStroke);
            currentStroke = null;
        }
        redoStrokes.clear();
    }

    public void redoStroke() {
        if (!canRedoStroke()) {
            return;
        }
        if (strokes.size() == 0) {
            listener.setUndoEnabled(true);
        }
        Stroke redoStroke = redoStrokes.get(redoStrokes.size() - 1);
        redoStrokes.remove(redoStrokes.size() - 1);
        strokes.add(redoStroke);
        // Only the restored stroke is drawn, since it was the last one on top of the mask
        // contents.
        drawStroke(redoStroke);
        invalidate();
        if (redoStrokes.size() == 0) {
            listener.setRedoEnabled(false);
        }
    }

    /**
     * Clears the image and mesh and resets placement so the next setBitmap builds a fresh mesh and
     * the next layout fits it again.
     */
    public void reset() {
        bitmap = null;
        meshVerts = null;
        fitted = false;
        offsetX = 0;
        offsetY = 0;
        scale = 1;
    }

    /**
     * Rebuilds every point except the center from initialVerts around the current center:
     * horizontal offsets shrink by sin(angle), so pi/2 keeps full width and 0 folds the sticker
     * onto a vertical line, while each y keeps its original offset plus a small term scaled by
     * cos(angle) and divided by 2000.
     */
    public void swingMesh(float angle) {
        final float[] iniverts = this.initialVerts;
        for (int i = 0; i < vertexCount; i++) {
            if (i == vertexCount / 2) {
                continue;
            }
            float offsetX = meshVerts[vertexCount / 2 * 2];
            float offsetY = meshVerts[vertexCount / 2 * 2 + 1];
            meshVerts[i * 2] = offsetX + (iniverts[i * 2] - iniverts[vertexCount / 2 * 2]) * ((float) Math.sin(angle));
            meshVerts[i * 2 + 1] = offsetY - iniverts[vertexCount / 2 * 2 + 1] + iniverts[i * 2 + 1] + (iniverts[i * 2] - iniverts[vertexCount / 2 * 2]) * (float) Math.cos(angle) * (iniverts[i * 2 + 1] - offsetY) / 2000;
        }
        invalidate();
    }

    public void setMeshPoint(MathUtil point, int col, int row) {
        meshVerts[(row * (gridCols + 1) + col) * 2] = point.x;
        meshVerts[(row * (gridCols + 1) + col) * 2 + 1] = point.y;
        invalidate();
    }

    public void setFaceParams(int offsetX, int offsetY, int width) {
        this.faceX = offsetX;
        this.faceY = offsetY;
        this.faceSize = width;
    }

    public void setFaceRatio(float ratio, float scale) {
        this.faceYRatio = ratio;
        this.faceScale = scale;
    }

    /**
     * The lists are assigned, not copied, so strokes added here show up in the caller's lists and
     * the other way round.
     */
    public void setStrokeHistory(ArrayList<Stroke> strokes, ArrayList<Stroke> redoStrokes, boolean dualLayer) {
        this.strokes = strokes;
        this.redoStrokes = redoStrokes;
        this.dualLayer = dualLayer;
    }

    /**
     * Records and draws one segment of a clearing stroke, which restores sticker pixels the mask
     * had hidden.
     */
    public void addStrokePoint(float x1, float y1, float x2, float y2, float width) {
        if (maskCanvas == null) {
            return;
        }
        try {
            // Undoes the zoom and pan of onDraw to get mask coordinates; a 1000 px mask at zoom 2
            // with no pan maps screen x 700 to (700 - 500) / 2 + 500 = 600.
            x1 = (x1 - maskBitmap.getWidth() / 2 - panX) / zoom + maskBitmap.getWidth() / 2;
            y1 = (y1 - maskBitmap.getHeight() / 2 - panY) / zoom + maskBitmap.getHeight() / 2;
            x2 = (x2 - maskBitmap.getWidth() / 2 - panX) / zoom + maskBitmap.getWidth() / 2;
            y2 = (y2 - maskBitmap.getHeight() / 2 - panY) / zoom + maskBitmap.getHeight() / 2;
            // Dividing by zoom keeps the brush the same size on screen whatever the zoom.
            width = width / zoom;
            if (currentStroke == null) {
                Path path = new Path();
                currentStroke = new Stroke(path, width, false);
                path.moveTo(x1, y1);
            }
            // In dual-layer mode a null lastStroke means the previous stroke was committed, so a
            // new path is started even if currentStroke is still set.
            if (dualLayer && lastStroke == null) {
                Path path = new Path();
                currentStroke = new Stroke(path, width, false);
                path.moveTo(x1, y1);
            }
            currentStroke.path.lineTo(x2, y2);
            strokePaint.setXfermode(dstOutMode);
            strokePaint.setStrokeWidth(width * brushScale * 0.9f);
            strokePaint.setMaskFilter(new BlurMaskFilter(width * brushScale / 5, BlurMaskFilter.Blur.NORMAL));
            // Each segment is drawn straight into the mask for immediate feedback, while the path
            // is kept for replay on undo.
            maskCanvas.drawLine(x1, y1, x2, y2, strokePaint);
            invalidate();

            if (dualLayer) {
                lastStroke = currentStroke;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same as addStrokePoint, except the stroke paints opaque white into the mask, which hides the
     * sticker under it.
     */
    public void addEraseStrokePoint(float x1, float y1, float x2, float y2, float width) {
        if (maskCanvas == null) {
            return;
        }
        x1 = (x1 - maskBitmap.getWidth() / 2 - panX) / zoom + maskBitmap.getWidth() / 2;
        y1 = (y1 - maskBitmap.getHeight() / 2 - panY) / zoom + maskBitmap.getHeight() / 2;
        x2 = (x2 - maskBitmap.getWidth() / 2 - panX) / zoom + maskBitmap.getWidth() / 2;
        y2 = (y2 - maskBitmap.getHeight() / 2 - panY) / zoom + maskBitmap.getHeight() / 2;
        width = width / zoom;
        if (currentStroke == null) {
            Path path = new Path();
            currentStroke = new Stroke(path, width, true);
            path.moveTo(x1, y1);
        }
        if (dualLayer && lastStroke == null) {
            Path path = new Path();
            currentStroke = new Stroke(path, width, true);
            path.moveTo(x1, y1);
        }
        currentStroke.path.lineTo(x2, y2);
        strokePaint.setXfermode(srcOverMode);
        strokePaint.setStrokeWidth(width * brushScale * 0.9f);
        strokePaint.setMaskFilter(new BlurMaskFilter(width * brushScale / 5, BlurMaskFilter.Blur.NORMAL));

        maskCanvas.drawLine(x1, y1, x2, y2, strokePaint);

        if (dualLayer) {
            lastStroke = currentStroke;
        }
        invalidate();
    }

    public float getTempRotateAngle() {
        return tempRotateAngle;
    }

    public void setTempRotateAngle(float tempRotateAngle) {
        this.tempRotateAngle = tempRotateAngle;
    }

    public float getWeightX() {
        return weightX;
    }

    public float getWeightY() {
        return weightY;
    }

    public void setWeightX(float weightX) {
        this.weightX = weightX;
    }

    public void setWeightY(float weightY) {
        this.weightY = weightY;
    }


    /**
     * The first bitmap builds the mesh; later ones only swap the image and keep the current mesh
     * shape.
     */
    public void setBitmap(Bitmap bm) {
        if (bitmap == null) {
            resetMeshWithBitmap(bm);
        } else {
            bitmap = bm;
        }
        invalidate();
    }

    /**
     * Swaps the image while keeping the placement: it saves the center point, scale and rotation,
     * rebuilds an unmoved mesh for the new bitmap, then moves it back and reapplies scale and
     * rotation.
     */
    public void replaceBitmap(Bitmap bm) {
        if (meshVerts == null) {
            setBitmap(bm);
            return;
        }
        float x = meshVerts[8];
        float y = meshVerts[9];
        float scale = this.scale;
        float rotation = this.rotation;
        offsetX = 0;
        offsetY = 0;
        this.scale = 1;
        this.rotation = 0;
        setupMesh(bm, 2, 2);
        float oldX = meshVerts[8];
        float oldY = meshVerts[9];
        translateMesh(x - oldX, y - oldY);
        scaleMesh(scale);
        rotateMesh(rotation);
        invalidate();
    }

    public void setPro(boolean isPro) {
    }

    /**
     * Renders the same cropped result as exportBitmapFor, with anti-aliasing and full 8-bit
     * channels, then stretches it onto the whole of the given canvas.
     */
    public void drawResultTo(Canvas canvas, TargetMeshView targetMeshView) {
        float ratio = (targetMeshView.bitmap.getWidth() * 1.0f) / targetMeshView.bitmapWidth;
        float[] verts = meshVerts.clone();
        for (int i = 0; i < verts.length; i++) {
            verts[i] *= ratio;
        }
        Bitmap inputBitmap = Bitmap.createBitmap((int) (getWidth() * ratio), (int) (getHeight() * ratio), Bitmap.Config.ARGB_8888);
        Canvas lastCanvas = new Canvas(inputBitmap);
        Paint paint = new Paint();
        paint.setAlpha((int) (getAlpha() * 255));
        paint.setAntiAlias(true);
        lastCanvas.drawBitmapMesh(bitmap, gridCols, gridRows, verts, 0, null, 0, paint);
        if (maskBitmap != null) {
            lastCanvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), new Rect(0, 0, inputBitmap.getWidth(), inputBitmap.getHeight()), bitmapPaint);
        }
        int startX = Math.max(0, (int) (targetMeshView.leftX * ratio));
        int startY = Math.max(0, (int) (targetMeshView.topY * ratio));
        int width = Math.min(inputBitmap.getWidth() - startX, targetMeshView.bitmap.getWidth());
        int height = Math.min(inputBitmap.getHeight() - startY, targetMeshView.bitmap.getHeight());
        // The source rectangle is the target image area clamped to the rendered size; the view's
        // alpha paint is applied again when drawing it onto the canvas.
        canvas.drawBitmap(inputBitmap, new Rect(startX, startY, width + startX, height + startY), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
        if (!inputBitmap.isRecycled()) {
            inputBitmap.recycle();
            System.gc();
        }
    }
}
