/*
 * Heals spots on a TargetMeshView. A single tap that never became a pinch maps the touch point to
 * bitmap pixels, smooths a circle there with SpotHealer and records the step. While a finger is
 * down, onDraw draws a ring at the finger and a magnifier of the nearby bitmap, with a ring
 * marking the spot. Undo rebuilds the image by replaying the remaining steps on a copy of the edit
 * manager's current bitmap, while redo applies just the top redo step to the shown bitmap. The
 * mesh view's listener turns the undo and redo buttons on or off as those stacks change between
 * empty and non-empty.
 */
package com.welnolix.perfectme.view.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.TargetMeshView;

import app.bitmap.BitmapUtils;
import app.bitmap.DensityUtil;
import app.bitmap.SpotHealer;

import java.util.ArrayList;

/**
 * 可以触摸的MeshTouchView, 编辑其中的TargetMeshView
 */
public class CleanserTouchView extends MeshTouchView {

    /**
     * Brush radius in view pixels; 15 until setRadius.
     */
    private float radius;
    /**
     * Ring position in view coordinates while touching.
     */
    private int touchX;
    private int touchY;
    //记录当前是否点击，需要绘制圆圈
    private boolean isTouching;
    //是否进行了双指操作
    private boolean hasMoved;

    //每次点击记录的圆形半径以及对应的中心点
    public ArrayList<CleanseStep> undoStack = new ArrayList<>();
    /**
     * Steps undone since the last new step; addStep empties it.
     */
    private ArrayList<CleanseStep> redoStack = new ArrayList<>();
    private Paint paint = new Paint();

    public CleanserTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.radius = 15;
        this.touchX = 0;
        this.touchY = 0;
        this.isTouching = false;
        this.hasMoved = false;

        this.paint.setStrokeWidth(6.f);
        this.paint.setColor(Color.parseColor("#eeeeee"));
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE); //描边模式
        this.paint.setFilterBitmap(true);
    }

    public void setTargetMeshView2(TargetMeshView meshView) {
        this.meshView = meshView;
    }

    @Override
    protected void onAnimateOffset(float dx, float dy) {
    }

    @Override
    protected void onDragMove(float x, float y) {
    }

    /**
     * Clears dragEnabled so one finger heals instead of panning; with no mesh view the touch is
     * refused.
     */
    @Override
    protected boolean onTouchDown(float x, float y) {
        dragEnabled = false;
        if (this.meshView == null) {
            return false;
        }
        this.isTouching = true;
        this.hasMoved = false;
        this.touchX = (int) x;
        this.touchY = (int) y;
        invalidate();
        return true;
    }

    @Override
    protected void onPointerUp(float x, float y) {

    }

    @Override
    protected void onDragging(float dx, float dy) {
        // Stores the values as the ring position, not as offsets, and redraws.
        this.touchX = (int) dx;
        this.touchY = (int) dy;
        invalidate();
    }

    @Override
    protected void onSingleTouchEnd(float x, float y) {
        // hasMoved is set by beginPinch, so a gesture that included a pinch heals nothing;
        // failures while healing are ignored.
        if (!this.hasMoved) {
            try {
                applyCleanse(x, y);
            } catch (Exception e) {
            }
        }
        this.isTouching = false;
        invalidate();
    }

    @Override
    public void beginPinch(float x0, float y0, float x1, float y1) {
        super.beginPinch(x0, y0, x1, y1);
        this.hasMoved = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (this.isTouching) {
                canvas.drawCircle(this.touchX, this.touchY, this.radius, this.paint);
                // rx and ry are bitmap pixels per view pixel of the displayed image area, which is
                // the view size minus the mesh margins on both sides.
                float rx = (float) this.meshView.bitmap.getWidth() / (this.getWidth() - this.meshView.offsetX2 * 2);
                float ry = (float) this.meshView.bitmap.getHeight() / (this.getHeight() - this.meshView.offsetY2 * 2);
                // Maps the touch point into bitmap pixels around the mesh center, undoing the mesh
                // scale.
                int bitmapX = (int) (this.meshView.bitmap.getWidth() / 2 - (this.meshView.getCenterX() - this.touchX) * rx / this.meshView.scale);
                int bitmapY = (int) (this.meshView.bitmap.getHeight() / 2 - (this.meshView.getCenterY() - this.touchY) * ry / this.meshView.scale);
                // Half-width of the sampled area: 30 dp in view pixels at scale 1; rx2 and ry2
                // give it in bitmap pixels.
                int selectSize = (int) (DensityUtil.dp2px(30.0f) / this.meshView.scale);
                float rx2 = selectSize * rx;
                float xAdjust = 0;
                float yAdjust = 0;
                // The sample window shifts to stay inside the bitmap, and xAdjust/yAdjust keep how
                // far the touch lies from its center. E.g. width 1000, rx2 60, bitmapX 980:
                // xAdjust 40, bitmapX 940, window 880..1000.
                if (bitmapX + rx2 > this.meshView.bitmap.getWidth()) {
                    xAdjust = bitmapX + rx2 - this.meshView.bitmap.getWidth();
                    bitmapX = (int) (this.meshView.bitmap.getWidth() - rx2);
                }
                float ry2 = selectSize * ry;
                if (bitmapY + ry2 > this.meshView.bitmap.getHeight()) {
                    yAdjust = bitmapY + ry2 - this.meshView.bitmap.getHeight();
                    bitmapY = (int) (this.meshView.bitmap.getHeight() - ry2);
                }
                if (bitmapX < rx2) {
                    xAdjust = bitmapX - rx2;
                    bitmapX = (int) rx2;
                }
                if (bitmapY < ry2) {
                    yAdjust = bitmapY - ry2;
                    bitmapY = (int) ry2;
                }
                Bitmap region = Bitmap.createBitmap(this.meshView.bitmap, (int) (bitmapX - rx2), (int) (bitmapY - ry2), (int) (selectSize * 2 * rx), (int) (selectSize * 2 * ry));
                // The sample is resized to a 2*selectSize square, then drawn at 2*scale, so the
                // magnifier is 4*selectSize*scale view pixels wide.
                region = BitmapUtils.scaleToSize(region, selectSize * 2, selectSize * 2);
                Matrix matrix = new Matrix();
                matrix.setScale(2 * this.meshView.scale, 2 * this.meshView.scale);
                //放大的选区默认显示在左上角，触点靠近左上角时移到左下角
                float magnifierHeight = region.getHeight() * 2 * this.meshView.scale;
                float touchLimit = 30.0f + magnifierHeight;
                float drawX = 10.f;
                float drawY = 10.f;
                // The magnifier moves to the bottom-left when the finger is within touchLimit of
                // the top-left corner, so the finger does not cover it.
                if (this.touchX < touchLimit && this.touchY < touchLimit) {
                    drawY = this.getHeight() - magnifierHeight - drawY;
                }
                matrix.postTranslate(drawX, drawY);
                canvas.drawBitmap(region, matrix, this.paint);
                float rdx = 10.f;
                // dx is the magnifier center plus its 10 px margin; the adjusts convert from
                // bitmap pixels to magnifier pixels and clamp to its edges. E.g. selectSize 90,
                // scale 1, rx 2, xAdjust 40: dx 190, marker x 40/2*2 + 190 = 230, within [10,
                // 370].
                float dx = region.getWidth() * this.meshView.scale + rdx;
                xAdjust = Math.max(xAdjust / rx * 2 * this.meshView.scale + dx, rdx);
                xAdjust = Math.min(xAdjust, dx * 2 - rdx);
                yAdjust = Math.max(dx + yAdjust / ry * 2 * this.meshView.scale, rdx);
                yAdjust = Math.min(yAdjust, dx * 2 - rdx);
                // The marker follows the magnifier to the bottom.
                if (this.touchX < touchLimit && this.touchY < touchLimit) {
                    yAdjust = this.getHeight() - magnifierHeight - rdx + yAdjust;
                }
                canvas.drawCircle(xAdjust, yAdjust, this.radius, this.paint);
            }
        } catch (Exception e) {
        }
    }

    public boolean hasUndoSteps() {
        return this.undoStack.size() > 0;
    }

    public boolean hasRedoSteps() {
        return !this.redoStack.isEmpty();
    }

    public void undo() {
        if (!this.hasUndoSteps()) {
            return;
        }
        Bitmap newBitmap = null;
        // Any failure while copying is logged and leaves both stacks unchanged.
        try {
            newBitmap = EditManager.getInstance().getCurBitmap().copy(Bitmap.Config.ARGB_8888, true);
        } catch (Throwable throwable) {
            Log.e("CleanserTouchView", "popStep: ", throwable);
            return;
        }
        // Redo turns on only when its stack goes from empty to non-empty.
        if (this.redoStack.size() == 0) {
            this.meshView.listener.setRedoEnabled(true);
        }
        this.redoStack.add(this.undoStack.get(this.undoStack.size() - 1));
        this.undoStack.remove(this.undoStack.size() - 1);

        //在原图上重新应用剩余的步骤
        Bitmap result = SpotHealer.smoothAlongTouches(newBitmap, this.undoStack);

        if (result == null) {
            return;
        }
        // Recycles the copy only when the healer returned a different bitmap, so the bitmap now
        // shown is not the one recycled.
        if (result != newBitmap) {
            newBitmap.recycle();
        }
        this.meshView.bitmap = result;
        this.meshView.invalidate();

        if (this.undoStack.size() == 0) {
            this.meshView.listener.setUndoEnabled(false);
        }
    }

    public void applyCleanse(float px, float py) {

        // rx is view pixels per bitmap pixel of the displayed image, the inverse of onDraw's rx;
        // the same factor serves both axes.
        float rx = (meshView.rightX - meshView.leftX) / meshView.bitmap.getWidth();
        // Undoes the mesh scale about its center and removes the mesh offset; the next lines
        // rescale from the image's left and top edges into bitmap pixels.
        float bitmapX = meshView.getCenterX() + (px - meshView.getCenterX()) / meshView.scale - meshView.offsetX;
        float bitmapY = meshView.getCenterY() + (py - meshView.getCenterY()) / meshView.scale - meshView.offsetY;

        bitmapX = (bitmapX - meshView.leftX) / rx;
        bitmapY = (bitmapY - meshView.topY) / rx;
        // Brush radius in bitmap pixels: a displayed width of 1080 over a bitmap width of 2160
        // gives rx 0.5, so radius 15 at scale 1.5 becomes 15/0.5/1.5 = 20.
        float bitmapRadius = radius / rx / meshView.scale;
        this.meshView.bitmap = SpotHealer.smoothRegion(this.meshView.bitmap, (int) bitmapX, (int) bitmapY, (int) bitmapRadius);
        this.meshView.invalidate();

        // Steps are kept in bitmap pixels so undo can replay them at any zoom.
        addStep(bitmapX, bitmapY, bitmapRadius);
    }

    /**
     * Undo turns on when its stack goes from empty to non-empty; a new step empties redo.
     */
    public void addStep(float centerX, float centerY, float radius) {
        if (undoStack.size() == 0) {
            this.meshView.listener.setUndoEnabled(true);
        }
        undoStack.add(new CleanseStep(centerX, centerY, radius));
        this.redoStack.clear();
    }



    /**
     * Reapplies only the top step to the shown bitmap, which already carries the steps below it.
     */
    public void redo() {
        if (!this.hasRedoSteps()) {
            return;
        }
        if (this.undoStack.size() == 0) {
            this.meshView.listener.setUndoEnabled(true);
        }
        CleanseStep step = this.redoStack.get(this.redoStack.size() - 1);
        this.undoStack.add(step);
        Bitmap result = SpotHealer.smoothRegion(meshView.bitmap, (int) step.centerX, (int) step.centerY, (int) step.radius);

        if (result == null) {
            return;
        }
        this.meshView.bitmap = result;

        this.redoStack.remove(this.redoStack.size() - 1);
        this.meshView.invalidate();
        if (this.redoStack.size() == 0) {
            this.meshView.listener.setRedoEnabled(false);
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Center and radius of one heal in bitmap pixels, as computed by applyCleanse.
     */
    public class CleanseStep {
        public float centerX;
        public float centerY;
        public float radius;
        public CleanseStep(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }
}
