/*
 * Draws a bitmap warped by a grid of vertices (interleaved x,y pairs in meshVerts) using
 * Canvas.drawBitmapMesh. The translate, rotate and scale methods take absolute target values and
 * move meshVerts by the difference from the stored offset, rotation or scale, so those fields must
 * always match the current mesh. recordEdit pushes a snapshot of vertices, scale and offsets onto
 * the undo stack and clears redo. undo and redo move snapshots between the two stacks and toggle
 * the host activity's undo and redo controls. meshVerts stays null until a setup method builds the
 * grid, and most methods return early until then.
 */
package com.welnolix.perfectme.view.mesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welnolix.perfectme.activity.edit.BaseEditActivity;
import com.welnolix.perfectme.bean.HistoryBean;

import app.bitmap.EditOptions;

import java.util.ArrayList;

public class BaseMeshView extends View {
    /**
     * Rest-position grid, length vertexCount * 2; resetTransform rebuilds meshVerts from it.
     */
    public float[] baseVerts;
    public float[] meshVerts;
    /**
     * Copy of the vertices as they were at the last recordEdit, undo or redo.
     */
    public float[] initialVerts;

    public int gridCols = 120;
    public int gridRows = 120;
    /**
     * Each row has gridCols + 1 vertices, so the default grid holds 121 * 121 = 14641 vertices.
     */
    public int vertexCount = (gridCols + 1) * (gridRows + 1);

    public Bitmap bitmap = null;
    public BaseEditActivity listener;
    public Paint paint;

    public ArrayList<HistoryBean> undoStack = new ArrayList<>();
    public ArrayList<HistoryBean> redoStack = new ArrayList<>();

    public float rotation = 0.0f;
    public float scale = 1.0f;
    public float offsetX = 0f;
    public float offsetY = 0f;

       public BaseMeshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new RectF();
        new RectF();
        // The cast means this view can only be inflated inside a BaseEditActivity; any other
        // context throws ClassCastException.
        listener = (BaseEditActivity) context;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public boolean canUndo() {
        return undoStack.size() > 0;
    }

    public boolean canRedo(){
        return !redoStack.isEmpty();
    }

    /**
     * Replaces the bitmap with a mirrored copy but leaves the vertices alone, so the warp stays in
     * the same place on screen; needs a non-null bitmap.
     */
    public void flipHorizontal() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1); //水平翻转
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        invalidate();
    }



    /**
     * Spaces the vertices evenly and halves each coordinate. Steps use integer division, so a
     * 1000-px width over 120 columns gives a step of 8, and the last column sits at 960 / 2 = 480.
     */
    public void setupMesh(Bitmap bmp, int cols, int rows) {
        if (bmp == null) return;
        Paint paint = new Paint();
        gridCols = cols;
        gridRows = rows;
        vertexCount = (gridCols + 1) * (gridRows + 1);
        baseVerts = new float[vertexCount * 2];
        meshVerts = new float[vertexCount * 2];
        bitmap = bmp;

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        int k = 0;
        for (int i = 0; i <= gridRows; i++) {
            float y = (height / gridRows) * i;
            for (int j = 0; j <= gridCols; j++) {
                float x = (width / gridCols) * j;
                baseVerts[2 * k] = x / 2;
                baseVerts[2 * k + 1] = y / 2;
                k++;
            }
        }
        // Separate copies, so later edits to meshVerts leave baseVerts and initialVerts unchanged.
        meshVerts = baseVerts.clone();
        initialVerts = baseVerts.clone();
    }


    /**
     * Filled in auto mode; onDraw rebuilds the bitmap from originalPixels in one strength setting.
     */
    public int[] pixels;
    public int[] originalPixels;

    // 移动
    public void translateMesh(float offsetX, float offsetY) {
        if (meshVerts == null)
            return;

        // Moves by the change in offset, not by the argument itself: going from offset 10 to 25
        // shifts every vertex by 15.
        float dx = offsetX - this.offsetX;
        float dy = offsetY - this.offsetY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        for (int i = 0; i < vertexCount; i++) {
            float x = meshVerts[2 * i];
            float y = meshVerts[2 * i + 1];
            meshVerts[2 * i] = x + dx;
            meshVerts[2 * i + 1] = y + dy;
        }
        invalidate();
    }

    /**
     * 撤销顶点状态
     */
    public void undo() {
        if (canUndo() && meshVerts != null) {
            // The redo control is enabled only when the redo stack goes from empty to non-empty.
            if (redoStack.size() == 0) {
                listener.setRedoEnabled(true);
            }
            // Saves the current state for redo before restoring the newest undo snapshot and
            // popping it.
            redoStack.add(new HistoryBean(meshVerts.clone(), scale, offsetX, offsetY));
            meshVerts = undoStack.get(undoStack.size() - 1).getVerts(); //1. 从 undo 尾部拿出一步 edit
            undoStack.get(undoStack.size() - 1).getFaceTempVerts();
            scale = undoStack.get(undoStack.size() - 1).getScale();
            offsetX = undoStack.get(undoStack.size() - 1).getOffsetX();
            offsetY = undoStack.get(undoStack.size() - 1).getOffsetY();
            initialVerts = meshVerts.clone();
            undoStack.remove(undoStack.size() - 1);
            invalidate();

            if (undoStack.size() == 0) {
                listener.setUndoEnabled(false);
            }
        }
    }

    /**
     * 保存顶点状态
     */
    public void recordEdit() {
        // The undo control is enabled as the first entry is about to be pushed.
        if (undoStack.size() == 0) {
            listener.setUndoEnabled(true);
        }
        if (meshVerts == null) return;
        undoStack.add(new HistoryBean(meshVerts.clone(), scale, offsetX, offsetY));
        initialVerts = meshVerts.clone();
        // A new edit makes the redo history invalid, so it is dropped.
        redoStack.clear();
        listener.setRedoEnabled(false);
    }

    public float getCenterX() {
        // Reads the vertex at index vertexCount / 2. For the 121 x 121 grid this is 7320 = 60 *
        // 121 + 60, which is row 60, column 60, the exact centre. That holds whenever both
        // gridCols and gridRows are even.
        return meshVerts[vertexCount / 2 * 2];
    }

    public float getCenterY() {
        return meshVerts[vertexCount / 2 * 2 + 1];
    }

    /**
     * 恢复顶点状态
     */
    public void redo() {
        // Mirrors undo: pushes the current state onto undo, restores the newest redo snapshot,
        // then pops it.
        if (canRedo() && meshVerts != null) {
            if (undoStack.size() == 0) {
                listener.setUndoEnabled(true);
            }
            undoStack.add(new HistoryBean(meshVerts.clone(), scale, offsetX, offsetY));
            scale = redoStack.get(redoStack.size() - 1).getScale();
            offsetX = redoStack.get(redoStack.size() - 1).getOffsetX();
            offsetY = redoStack.get(redoStack.size() - 1).getOffsetY();
            meshVerts = redoStack.get(redoStack.size() - 1).getVerts(); // 1. 从 redo 队列尾部拿出一步 edit
            redoStack.get(redoStack.size() - 1).getFaceTempVerts();
            initialVerts = meshVerts.clone();
            redoStack.remove(redoStack.size() - 1);
            invalidate();

            if (redoStack.size() == 0) {
                listener.setRedoEnabled(false);
            }
        }
    }

    /**
     * Clearing the field makes onDraw return early instead of drawing a recycled bitmap.
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }



    public void rotateMesh(float rotation) {
        if (meshVerts == null)
            return;

        // Angles are in radians, since Math.cos is used. The rotation is the change from the
        // stored angle, applied about the centre vertex.
        float dr = rotation - this.rotation;
        this.rotation = rotation;

        for (int i = 0; i < vertexCount; i++) {
            // The centre vertex is skipped, so cox and coy read the same values on every pass.
            if (i == vertexCount / 2) // 中心点不动
                continue;
            float x = meshVerts[2 * i];
            float y = meshVerts[2 * i + 1];
            float cox = meshVerts[vertexCount / 2 * 2];
            float coy = meshVerts[vertexCount / 2 * 2 + 1];
            float newX = (float) (Math.cos(dr) * (x - cox) - Math.sin(dr) * (y - coy) + cox);
            float newY = (float) (Math.sin(dr) * (x - cox) + Math.cos(dr) * (y - coy) + coy);
            meshVerts[2 * i] = newX;
            meshVerts[2 * i + 1] = newY;
        }
        invalidate();

    }

    /**
     * Captured by saveTransform; scaleAt also shifts the saved offsets by its pivot correction.
     */
    public float savedScale = 1.0f;
    public float savedOffsetX = 0;
    public float savedOffsetY = 0;

    public void saveTransform() {
        savedOffsetX = offsetX;
        savedOffsetY = offsetY;
        savedScale = scale;
    }

    // 变形-缩放
    public void scaleMesh(float scale) {
        if (meshVerts == null)
            return;
        // k is the ratio between the new and old scale. Going from 1 to 2 gives k = 2, so a vertex
        // 10 units from the centre ends up 20 units away.
        float k = scale / this.scale;
        this.scale = scale;
        float centerX = meshVerts[vertexCount / 2 * 2];
        float centerY = meshVerts[vertexCount / 2 * 2 + 1];
        for (int i = 0; i < vertexCount; i++) {
            if (i == vertexCount / 2) // 中心点不动
                continue;
            float x = meshVerts[2 * i];
            float y = meshVerts[2 * i + 1];
            meshVerts[2 * i] = (x - centerX) * k + centerX;
            meshVerts[2 * i + 1] = (y - centerY) * k + centerY;
        }
        invalidate();
    }

    /**
     * Zooms about the pivot (cx, cy). It first translates by (centre - pivot) * (k - 1), then
     * scales about the moved centre, which leaves the pivot in place. With k = 2, centre 100 and
     * pivot 60, the shift is 40 and the centre moves to 140. The pivot then maps to (60 + 40 -
     * 140) * 2 + 140 = 60.
     */
    public void scaleAt(float scale, float cx, float cy) {
        if (meshVerts == null)
            return;
        float k = scale / this.scale;
        float centerX = meshVerts[vertexCount / 2 * 2];
        float centerY = meshVerts[vertexCount / 2 * 2 + 1];

        savedOffsetX += (centerX - cx) * (k - 1);
        savedOffsetY += (centerY - cy) * (k - 1);
        translateMesh(offsetX + (centerX - cx) * (k - 1), offsetY + (centerY - cy) * (k - 1));
        scaleMesh(scale);

        invalidate();
    }

    /**
     * Starts from the base grid with an identity transform, so the given scale and offset apply
     * absolutely; scaling runs before translating.
     */
    public void resetTransform(float scale, float offsetX, float offsetY) {
        meshVerts = baseVerts.clone();
        this.scale = 1;
        this.offsetX = 0;
        this.offsetY = 0;
        scaleMesh(scale);
        translateMesh(offsetX, offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {

            super.onDraw(canvas);
            if (bitmap == null || meshVerts == null)
                return;
            if (bitmap.isRecycled())
                return;
            // In this mode the bitmap is recreated from originalPixels on every draw, using the
            // current width, height and config, before drawing.
            if (EditOptions.getInstance().getStrength() == 3 && EditOptions.getInstance().getAutoMode()) {
                if (originalPixels == null || originalPixels.length <= 0) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                bitmap = Bitmap.createBitmap(originalPixels, 0, bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                // drawBitmapMesh reads (gridCols + 1) * (gridRows + 1) vertex pairs from
                // meshVerts, so the array must match the current grid size.
                canvas.drawBitmapMesh(bitmap, gridCols, gridRows, meshVerts, 0, null,
                        0, null);
            } else {
                canvas.drawBitmapMesh(bitmap, gridCols, gridRows, meshVerts, 0, null,
                        0, null);
            }
        } catch (Exception e) {
        }
    }
}
