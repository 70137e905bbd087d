/*
 * Lets the user paint or erase a manual smoothing mask with one finger, and lets the view zoom and
 * pan with two fingers. Each drag segment is mapped from screen coordinates into bitmap
 * coordinates and drawn onto strokeCanvas, with the paint mode chosen by activity.mode. The same
 * segment is added to a WidthPath, which finishStroke files in completedPaths for undo. After
 * every change, refreshMask copies the inner part of sourceBitmap onto maskBitmap and passes it to
 * the texture view. onDraw shows a brief translucent flash of the mask and an optional brush size
 * preview.
 */
package com.welnolix.perfectme.view.gltouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnolix.perfectme.activity.gledit.GLManualSmoothActivity;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.bean.WidthPath;
import com.welnolix.perfectme.view.texture.ManualSmoothTextureView;

import java.util.ArrayList;
import java.util.List;

public class GLManualSmoothTouchView extends TouchGestureLayout {
    /**
     * One entry per finished stroke, oldest first; adding a new stroke clears redoPaths.
     */
    public List<WidthPath> completedPaths = new ArrayList<>();
    public List<WidthPath> redoPaths = new ArrayList<>();
    public boolean showRadiusPreview;
    public boolean animating;
    /**
     * Brush width in screen pixels; each stroke divides it by the zoom so its on-screen width
     * stays the same.
     */
    private float radius = 65.0f;
    private Paint strokePaint;
    private Paint brushPaint;
    private Bitmap sourceBitmap;
    private Bitmap maskBitmap;
    private Canvas strokeCanvas;
    private Canvas maskCanvas;
    private ManualSmoothTextureView textureView;
    private WidthPath currentPath;
    private float scaledStrokeWidth = 1;
    private PorterDuffXfermode drawXfermode;
    private PorterDuffXfermode eraseXfermode;
    private GLManualSmoothActivity activity;
    private PointF lastPoint = new PointF();
    /**
     * Set by any drag while not pinching, so releaseAt commits a stroke only after the finger has
     * moved.
     */
    private boolean isDrawing;

    public GLManualSmoothTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean pressAt(float x, float y) {
        // lastPoint is created with the view, so it is ready for the first touch.
        lastPoint.set(x, y);
        // Every press is claimed, and it records the start point of the first segment.
        return true;
    }

    @Override
    protected void dragTo(float x, float y) {
        // Segments are not drawn while two fingers are down, so zooming leaves no marks.
        if (pinching)
            return;

        isDrawing = true;
        // Mode 0 paints and mode 1 erases; other values draw nothing but still mark the touch as
        // drawing.
        switch (activity.mode) {
            case 0:
                drawSmoothStroke(lastPoint.x, lastPoint.y, x, y);
                lastPoint.set(x, y);
                break;
            case 1:
                eraseStroke(lastPoint.x, lastPoint.y, x, y);
                lastPoint.set(x, y);
                break;
        }
        invalidate();
    }

    @Override
    protected void pinchTo(MotionEvent event) {
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void releaseAt(float x, float y) {
        if (isDrawing && sourceBitmap != null) {
            isDrawing = false;
            finishStroke();
        }

        invalidate();
    }

    public void drawSmoothStroke(float x1, float y1, float x2, float y2) {
        if (sourceBitmap == null) return;

        // 转换到图片坐标系
        x1 = (x1 - sourceBitmap.getWidth() / 2f - baseSurface.getX()) / baseSurface.getScaleX()
                + sourceBitmap.getWidth() / 2f;
        y1 = (y1 - sourceBitmap.getHeight() / 2f - baseSurface.getY()) / baseSurface.getScaleX()
                + sourceBitmap.getHeight() / 2f;

        x2 = (x2 - sourceBitmap.getWidth() / 2f - baseSurface.getX()) / baseSurface.getScaleX()
                + sourceBitmap.getWidth() / 2f;
        y2 = (y2 - sourceBitmap.getHeight() / 2f - baseSurface.getY()) / baseSurface.getScaleX()
                + sourceBitmap.getHeight() / 2f;

        // Example: radius 65 at zoom 2 gives a 32.5 px line in bitmap pixels, which shows 65 px
        // wide on screen.
        scaledStrokeWidth = radius / baseSurface.getScaleX();
        // 记录路径
        if (currentPath == null) {
            currentPath = new WidthPath(new Path(), scaledStrokeWidth, true);
            currentPath.path.moveTo(x1, y1);
        }
        currentPath.path.lineTo(x2, y2);


        strokePaint.setStrokeWidth(scaledStrokeWidth);
        strokePaint.setXfermode(drawXfermode);

        strokeCanvas.drawLine(x1, y1, x2, y2, strokePaint);

        refreshMask();
    }

    public void finishStroke() {
        if (currentPath != null) {
            // The path is copied into a new record, so the stored undo entry is separate from the
            // working path.
            WidthPath pathRecord = new WidthPath(new Path(currentPath.path), currentPath.radius, currentPath.addMode);
            completedPaths.add(pathRecord);
            currentPath = null;
            // A new stroke makes the redo history invalid.
            redoPaths.clear();
        }

        refreshUndoState();
    }

    public void eraseStroke(float x1, float y1, float x2, float y2) {
        // 转换到图片坐标系
        x1 = (x1 - sourceBitmap.getWidth() / 2f - baseSurface.getX()) / baseSurface.getScaleX()
                + sourceBitmap.getWidth() / 2f;
        y1 = (y1 - sourceBitmap.getHeight() / 2f - baseSurface.getY()) / baseSurface.getScaleX()
                + sourceBitmap.getHeight() / 2f;

        x2 = (x2 - sourceBitmap.getWidth() / 2f - baseSurface.getX()) / baseSurface.getScaleX()
                + sourceBitmap.getWidth() / 2f;
        y2 = (y2 - sourceBitmap.getHeight() / 2f - baseSurface.getY()) / baseSurface.getScaleX()
                + sourceBitmap.getHeight() / 2f;

        // 记录路径
        scaledStrokeWidth = radius / baseSurface.getScaleX();
        if (currentPath == null) {
            // Erase strokes are recorded with addMode false, which updateActivityState uses to set
            // the eraser state.
            currentPath = new WidthPath(new Path(), scaledStrokeWidth, false);
            currentPath.path.moveTo(x1, y1);
        }
        currentPath.path.lineTo(x2, y2);

        strokePaint.setStrokeWidth(scaledStrokeWidth);
        strokePaint.setXfermode(eraseXfermode);
        strokeCanvas.drawLine(x1, y1, x2, y2, strokePaint);
        refreshMask();
    }

    public void refreshUndoState() {
        activity.setUndoEnabled(completedPaths.size() > 0);
        activity.setRedoEnabled(redoPaths.size() > 0);
        updateActivityState();
        refreshMask();
        invalidate();
    }

    public void refreshMask() {
        if (sourceBitmap != null) {
            maskCanvas.drawColor(Color.BLACK);
            // Alpha is reset to full because onDraw leaves brushPaint at 150.
            brushPaint.setAlpha(255);
            // Copies the source minus the offsets on each side, stretched over the whole mask,
            // onto a black background.
            maskCanvas.drawBitmap(sourceBitmap, new Rect((int) baseSurface.offsetX, (int) baseSurface.offsetY, (int) (sourceBitmap.getWidth() - baseSurface.offsetX),
                    (int) (sourceBitmap.getHeight() - baseSurface.offsetY)), new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), brushPaint);
            textureView.setMaskTexture(maskBitmap);
        }
    }

    public void updateActivityState() {
        // Eraser mode ends up true only if some completed stroke is a paint stroke. Example: with
        // only erase strokes, noAdd turns false on the first one; with an empty list it starts
        // false.
        boolean noAdd = completedPaths.size() > 0;
        for (WidthPath widthPath : completedPaths) {
            if (widthPath.addMode) {
                activity.setEraserMode(true);
                return;
            }
            noAdd = false;
        }
        activity.setEraserMode(noAdd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sourceBitmap != null) {
            // The flag is cleared before drawing, so the translucent mask appears for one frame;
            // the redraw 300 ms later removes it.
            if (animating) {
                animating = false;
                brushPaint.setAlpha(150);
                // The target rect is the on-screen image area: the view centre plus translation,
                // with half the bitmap size and the offsets scaled by the zoom.
                float cx = getWidth() / 2f + baseSurface.getTranslationX();
                float cy = getHeight() / 2f + baseSurface.getTranslationY();
                canvas.drawBitmap(sourceBitmap, new Rect((int) baseSurface.offsetX, (int) baseSurface.offsetY, (int) (sourceBitmap.getWidth() - baseSurface.offsetX),
                                (int) (sourceBitmap.getHeight() - baseSurface.offsetY)), new Rect(
                                (int) (cx - sourceBitmap.getWidth() / 2 * baseSurface.getScaleX() + baseSurface.offsetX * baseSurface.getScaleX()),
                                (int) (cy - sourceBitmap.getHeight() / 2 * baseSurface.getScaleX() + baseSurface.offsetY * baseSurface.getScaleX()),
                                (int) (cx + sourceBitmap.getWidth() / 2 * baseSurface.getScaleX() - baseSurface.offsetX * baseSurface.getScaleX()),
                                (int) (cy + sourceBitmap.getHeight() / 2 * baseSurface.getScaleX() - baseSurface.offsetY * baseSurface.getScaleX())
                        )
                        , brushPaint);
                postDelayed(this::invalidate, 300);
            }
        }
        if (showRadiusPreview) {
            brushPaint.setAlpha(150);
            // Draws a circle at the view centre whose diameter equals the brush width.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 2f, brushPaint);
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected boolean shouldStartPinch(MotionEvent event) {
        return true;
    }

    @Override
    protected boolean shouldEndPinch(MotionEvent event) {
        return true;
    }

    public void setFaceInfoBeanList(List<FaceInfoBean> faceInfoBeans) {

    }
}
