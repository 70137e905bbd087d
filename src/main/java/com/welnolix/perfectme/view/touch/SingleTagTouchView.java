/*
 * Touch overlay that edits a sticker mesh (StickerMeshView) drawn over a background mesh held in
 * the inherited meshView. In the default mode, onTouchDown hit-tests the flip handle, the 3x3
 * control points, the corner handle and the mesh interior, and stores a dragMode that onDragging
 * then carries out. In the eraser and restore modes each touch becomes a brush stroke: it is
 * posted as a BoolHolder over EventBus, shown in a magnifier loupe, and committed in
 * onSingleTouchEnd. Pinches either transform only the sticker or zoom the background, and the
 * sticker follows the background. A listener hears about changes through TouchCallback.
 */
package com.welnolix.perfectme.view.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.welnolix.perfectme.view.mesh.StickerMeshView;
import com.cerdillac.phototool.R;

import org.greenrobot.eventbus.EventBus;

import app.bitmap.BitmapUtils;
import app.bitmap.DensityUtil;
import app.bitmap.MathUtil;
import app.holder.BoolHolder;

public class SingleTagTouchView extends MeshTouchView {
    /**
     * Offset factor for the flip and corner handle hit areas in onTouchDown; onDraw places the
     * handle icons with a factor of 66 instead.
     */
    private static int DISTANCE = 75;
    public StickerMeshView stickerView;

    /**
     * Finger position at touch down; dragModes 2 and 3 measure the drag relative to it.
     */
    private MathUtil touchPoint;
    /**
     * Control point grabbed for dragMode 1, as a grid index 0..vertexCount-1, or -1 when none is
     * held.
     */
    private int pointIndex = -1;
    /**
     * Gesture chosen at touch down: 0 idle, 1 control point, 2 corner rotate/scale, 3 move the
     * sticker, -1 touch outside the sticker, which lets the base view drag.
     */
    public int dragMode = 0;
    /**
     * One of the MODE_ constants below; it picks both the touch handling and what onDraw shows.
     */
    public int mode = MODE_DEFAULT;
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_VERTICAL = 2;
    public static final int MODE_ERASER = 3;
    public static final int MODE_RESTORE = 4;
    public static final int MODE_CHANGE = 5;
    /**
     * Used only by callers that read it; nothing in this class reads it.
     */
    public float loupeScale = 0.6f;
    public boolean showEraseCircle = false;
    /**
     * True from a brush touch down until touch end; while it is set, onDraw draws the loupe.
     */
    private boolean drawLoupe;
    private Bitmap loupeBitmap;
    private Canvas loupeCanvas;
    private Bitmap zoomBitmap;
    private Bitmap flipBitmap;
    private Bitmap verticalLineBitmap;
    private Bitmap eraserBitmap;

    /**
     * Sticker offset, scale and rotation captured at touch down, so that corner and move drags are
     * relative to the state before the gesture.
     */
    public float anchorX, anchorY;
    protected float anchorScale;
    private float anchorRotation;

    /**
     * Set at touch end so that the next onAnimateOffset records a fresh pan start point.
     */
    public boolean dragStart;
    public float dragStartX, dragStartY;

    /**
     * Previous brush point; each stroke segment runs from here to the new touch.
     */
    protected float lastX, lastY;
    /**
     * Finger angle in degrees when a pinch starts; pinchAngle minus this angle gives
     * rotationDelta.
     */
    private float startAngle;
    private float pinchAngle;
    private float rotationDelta;
    private float baseRotation;
    /**
     * Whether the last touch down hit the sticker; it decides whether a pinch transforms only the
     * sticker or the background too.
     */
    private boolean insideMesh;
    /**
     * Brush radius in view pixels: 71dp divided by 2.5.
     */
    public float eraseRadius = DensityUtil.dp2px(71f) / 2.5f;
    private float touchX, touchY;


    private boolean hidden;
    private boolean hidePoints;
    public boolean hasHandles;
    /**
     * Opacity of the sticker overlay inside the loupe. It shadows View's alpha, because the
     * overrides below store it here and never pass it to the base View.
     */
    private float alpha = 0.5f;

    public TouchCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(TouchCallback callBack) {
        this.callBack = callBack;
    }

    public TouchCallback callBack;
    private Paint paint;

    public SingleTagTouchView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        paint = new Paint();
        paint.setColor(Color.parseColor("#5cb1fd"));
        paint.setStrokeWidth(12);
        zoomBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.image_edit_zoom);
        flipBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.image_edit_flip);
        verticalLineBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.adjust_line_ver);
        eraserBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_brush_eraser);
    }

    public void setMeshView(StickerMeshView mv) {
        this.stickerView = mv;
        invalidate();
    }
    /**
     * Same as setMeshView, but it first sets the sticker's weights.
     */
    public void setMeshViewWithWeights(StickerMeshView mv, float weightX, float weightY) {
        this.stickerView = mv;
        this.stickerView.setWeightX(weightX);
        this.stickerView.setWeightY(weightY);
        invalidate();
    }
    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public interface TouchCallback {
        void onChanged();
    }

    /**
     * Only onDraw reads this flag: while it is set, no handles or brush UI are drawn.
     */
    public void setIsHide(boolean isHide) {
        this.hidden = isHide;
    }

    public void setHidePoint(boolean hide) {
        this.hidePoints = hide;
    }

    public void setEraseRadius(float eraseRadius) {
        this.eraseRadius = eraseRadius;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Starts the brush position at the view centre; a brush touch down overwrites it with the
        // real finger position.
        lastX = getWidth() / 2.0f;
        lastY = getHeight() / 2.0f;
    }

    @Override
    protected void onDragging(float tx, float ty) {
        touchX = tx;
        touchY = ty;
        // Without a sticker that has a bitmap, only touchX/touchY are updated, so the loupe
        // position still follows the finger.
        if (stickerView == null) return;
        if (!stickerView.hasBitmap())   return;

        // Eraser and restore drags each add one stroke segment and skip every dragMode branch.
        if (mode == MODE_ERASER) {
            rotateMesh(tx, ty);
            invalidate();
            return;
        }
        if(mode == MODE_RESTORE) {
            scaleMesh(tx, ty);
            invalidate();
            return;
        }
        // A point index maps to grid coordinates (i % 3, i / 3); for example, index 5 sets point
        // (2, 1).
        if (dragMode == 1 && pointIndex != -1) {
            stickerView.setMeshPoint(new MathUtil(tx, ty), pointIndex % 3, pointIndex / 3);
        }

        if (dragMode == 2) {
            if (stickerView.meshVerts != null) {
                // The rotation is the angle between the touch-down vector and the current vector,
                // both measured from centre point (1, 1), added to the rotation at touch down.
                MathUtil origin = stickerView.getMeshPoint(1, 1);
                MathUtil current = new MathUtil(tx - origin.x, ty - origin.y);
                MathUtil anchor = touchPoint.minus(origin);
                double rotation = current.angleTo(anchor);
                stickerView.rotateMesh((float) rotation + anchorRotation);
                // The scale is the ratio of the finger distances from the centre: with an anchor
                // length of 100, a current length of 150 and an anchorScale of 1, the sticker
                // scale becomes 1.5.
                float scale = current.length() / anchor.length() * anchorScale;
                stickerView.scaleMesh(scale);
            }
        }

        // Clamps the finger to the background's first and last vertex, so the sticker cannot be
        // dragged past the edges of the background mesh.
        if(dragMode == 3) {
            // 先约束上下
            if(ty <= meshView.meshVerts[1]) {
                ty = meshView.meshVerts[1];
            }
            if(ty >= meshView.meshVerts[meshView.meshVerts.length -1]) {
                ty = meshView.meshVerts[meshView.meshVerts.length - 1];
            }
            // 约束左右
            if (tx <= meshView.meshVerts[0]) {
                tx = meshView.meshVerts[0];
            }
            if (tx >= meshView.meshVerts[meshView.meshVerts.length - 2]) {
                tx = meshView.meshVerts[meshView.meshVerts.length - 2];
            }
            // The new offset is the finger displacement plus the offset at touch down: touching at
            // (200, 300) with an anchor of (50, 50) and moving to (230, 310) gives (80, 60).
            tx = tx - touchPoint.x + anchorX;
            ty = ty - touchPoint.y + anchorY;
            stickerView.translateMesh(tx, ty);
        }
        invalidate();

    }

    @Override
    public boolean onTouchDown(float x, float y) {
        // The cast truncates the touch position to whole pixels for the loupe.
        touchX = (int) x;
        touchY = (int) y;
        // With no sticker, the base view handles the whole gesture as a drag.
        if (stickerView == null) {
            dragEnabled = true;
            return true;
        }

        if (stickerView.meshVerts == null) {
            return true;
        }
        if (!stickerView.hasBitmap()) {
            return true;
        }

        // Evaluated before any mode branch, so pinches and touch end know whether this touch began
        // on the sticker.
        insideMesh = stickerView.isInsideMesh(x, y);
        int i = 0;
        // Cleared here, so that the base view drag stays off unless the touch turns out to be
        // outside the sticker.
        dragEnabled = false;

        // An eraser touch starts a stroke at the finger and posts BoolHolder(false);
        // onSingleTouchEnd posts true when the stroke ends.
        if (mode == MODE_ERASER) {
            lastX = x;
            lastY = y;
            drawLoupe = true;
            rotateMesh(x, y);
            invalidate();
            EventBus.getDefault().post(new BoolHolder(false));
            return true;
        }
        if(mode == MODE_RESTORE) {
            lastX = x;
            lastY = y;
            drawLoupe = true;
            scaleMesh(x, y);
            invalidate();
            EventBus.getDefault().post(new BoolHolder(false));
            return true;
        }
        // special-case: flip button
        if (hasHandles) {
            // The flip handle sits near vertex (2, 0), which is meshVerts[4..5], pushed outward
            // along the centre-to-vertex direction by DISTANCE divided by the cross product of the
            // centre and vertex (0, 0).
            MathUtil c = stickerView.getMeshPoint(1, 1);
            float det = c.cross(stickerView.getMeshPoint(0, 0));
            float dx = -(stickerView.getMeshPoint(1, 1).x - stickerView.getMeshPoint(2, 0).x) / det * DISTANCE;
            float dy = -(stickerView.getMeshPoint(1, 1).y - stickerView.getMeshPoint(2, 0).y) / det * DISTANCE;
            MathUtil fc = new MathUtil(x, y);
            MathUtil fp = new MathUtil(stickerView.meshVerts[4] + dx, stickerView.meshVerts[5] + dy);
            float d = fc.distanceSquaredTo(fp);
            // A hit is a squared distance under 1600, which is within 40 px. The flip then
            // consumes the touch and returns false, so no drag follows.
            if (d < 40 * 40) {
                // 左右翻转
                stickerView.flipHorizontal();
                mode = MODE_DEFAULT;
                invalidate();
                return false;
            }
        }

        // Takes an edit snapshot unless either coordinate is -1.
        if (x != -1 && y != -1) {
            stickerView.recordEdit();
        }
        touchPoint = new MathUtil(x, y);
        // Runs only in MODE_DEFAULT and returns on the first point that is closer than sqrt(1200),
        // about 34.6 px. Points hidden by hidePoints are never grabbed.
        while (mode == MODE_DEFAULT) { // hit test the control points
            if (i >= stickerView.vertexCount) {
                break;
            }
            if (stickerView.getMeshPoint(i % 3, i / 3).distanceSquaredTo(touchPoint) < 30 * 40 && !hidePoints) {
                pointIndex = i;
                dragMode = 1;
                return true;
            }
            i++;
        }

        // Taken after the point test, so these anchors serve only the corner drag and the move
        // drag.
        anchorX = stickerView.offsetX;
        anchorY = stickerView.offsetY;
        anchorScale = stickerView.scale;
        anchorRotation = stickerView.rotation;

        // for the corner
        MathUtil c2 = stickerView.getMeshPoint(1, 1);
        // The corner handle lies beyond vertex (2, 2), pushed out along the centre-to-corner
        // direction the same way as the flip handle, and it is hit within 50 px.
        float det2 = c2.cross(stickerView.getMeshPoint(2, 2));
        float dx2 = -(stickerView.getMeshPoint(1, 1).x - stickerView.getMeshPoint(2, 2).x) / det2 * DISTANCE;
        float dy2 = -(stickerView.getMeshPoint(1, 1).y - stickerView.getMeshPoint(2, 2).y) / det2 * DISTANCE;
        MathUtil cornerPoint = stickerView.getMeshPoint(2, 2).offsetBy(dx2, dy2);
        float dxc = cornerPoint.distanceSquaredTo(touchPoint);
        if (dxc < 50 * 50) {
            dragMode = 2;
            return true;
        }


        // A touch on nothing else moves the sticker if it is inside it; otherwise it hands the
        // drag to the base view.
        if (insideMesh) {
            dragMode = 3;
        } else {
            dragMode = -1;
            dragEnabled = true;
        }

        return true;
    }

    @Override
    protected void onSingleTouchEnd(float x, float y) {
        // Ends a brush stroke: the stroke is committed, the loupe is hidden, and listeners get
        // BoolHolder(true).
        if ((mode == MODE_ERASER || mode == MODE_RESTORE) && stickerView != null) {
            stickerView.commitStroke();
            drawLoupe = false;
            EventBus.getDefault().post(new BoolHolder(true));
        }
        // Saves the rotation reached, so the next sticker pinch rotates from it instead of from an
        // older value.
        if (insideMesh || dragMode == 2) {
            if (stickerView != null) {
                baseRotation = stickerView.rotation;
            }
        }

        pointIndex = -1;
        dragMode = 0;
        // Makes the next onAnimateOffset take a new pan start point.
        dragStart = true;

        // Records the sticker offset as the base for background pans, and snapshots the vertices
        // into initialVerts.
        if (stickerView != null) {
            stickerView.lastTouchX = stickerView.offsetX;
            stickerView.lastTouchY = stickerView.offsetY;
            if (stickerView.meshVerts != null) {
                stickerView.initialVerts = stickerView.meshVerts.clone();
            }
            if (callBack != null) {
                callBack.onChanged();
            }
        }
        invalidate();
    }

    @Override
    protected void onAnimateOffset(float tx, float ty) {
        // The first call after a touch end only records where the pan starts.
        if (dragStart) {
            dragStart = false;
            dragStartX = tx;
            dragStartY = ty;
        }
        if (stickerView != null) {
            // Moves the sticker by the same amount as the pan: lastTouchX 100, dragStartX 40 and
            // tx 25 give an x of 100 - 15 = 85.
            stickerView.translateMesh(stickerView.lastTouchX - (dragStartX - tx),
                    stickerView.lastTouchY - (dragStartY - ty));
            // Copies the background zoom and pan into the sticker.
            stickerView.zoom = meshView.scale;
            stickerView.panX = meshView.offsetX;
            stickerView.panY = meshView.offsetY;
            if (stickerView.meshVerts != null) {
                stickerView.initialVerts = stickerView.meshVerts.clone();
            }
            if (callBack != null) {
                callBack.onChanged();
            }
            invalidate();
        }
    }

    @Override
    protected void onPointerUp(float x, float y) {

    }

    @Override
    protected void onDragMove(float tx, float ty) {
        if (stickerView != null && stickerView.meshVerts != null) {
            // Shifts the sticker by the difference between the new pan tx and the background's
            // current offset, so it stays aligned with the background.
            stickerView.translateMesh(stickerView.offsetX + tx - meshView.offsetX,
                    stickerView.offsetY + ty - meshView.offsetY);
        }
    }

    @Override
    public void beginPinch(float pivotX, float pivotY, float cornerX, float cornerY) {
        super.beginPinch(pivotX, pivotY, cornerX, cornerY);
        if (stickerView != null) {
            // Saves the sticker transform; applyZoom and moveSticker then work relative to
            // savedOffset and savedScale.
            stickerView.saveTransform();
        }
        startAngle = angleBetween(pivotX, pivotY, cornerX, cornerY);
    }
    
    @Override
    public void updatePinch(float x1, float y1, float x2, float y2) {
        // The finger distance acts as the new width, and the finger midpoint becomes the zoom
        // centre.
        float pinchDelta = new MathUtil(x1, y1).distanceTo(x2, y2);
        pinchAngle = angleBetween(x1, y1, x2, y2);
        applyZoom(0.5f * (x1 + x2), 0.5f * (y1 + y2), pinchDelta);
    }

    @Override
    public float applyZoom(float cx, float cy, float newWidth) {
        // Angle in degrees that the fingers have turned since beginPinch.
        rotationDelta = pinchAngle - startAngle;
        // A pinch that began on the sticker transforms only the sticker, including rotation.
        if (insideMesh) {
            moveSticker(cx, cy, newWidth, true);
        } else {
            // Limits the resulting background scale, newWidth / baseScale * savedScale, to 1..3.
            // With baseScale 200, savedScale 2 and newWidth 400 it would be 4, so newWidth becomes
            // 300, which gives 3.
            if (newWidth / baseScale * meshView.savedScale < 1) {
                newWidth = baseScale / meshView.savedScale;
            }
            if (newWidth / baseScale * meshView.savedScale > 3) {
                newWidth = baseScale / meshView.savedScale * 3f;
            }
            // The background and the optional originMeshView get the same pan and scale about the
            // pinch pivot, so they stay aligned.
            meshView.translateMesh(cx - pivotX + meshView.savedOffsetX, cy - pivotY + meshView.savedOffsetY);
            meshView.scaleAt(newWidth / baseScale * meshView.savedScale, pivotX, pivotY);
            // This pinch moves the sticker with the background but does not rotate it.
            if (originMeshView != null) {
                originMeshView.translateMesh(cx - pivotX + originMeshView.savedOffsetX, cy - pivotY + originMeshView.savedOffsetY);
                originMeshView.scaleAt(newWidth / baseScale * originMeshView.savedScale, pivotX, pivotY);
            }

            moveSticker(cx, cy, newWidth, false);
        }

        invalidate();
        // Returns the width after any clamping.
        return newWidth;
    }

    public void moveSticker(float x, float y, float newWidth, boolean rotate) {
        Log.e("moveSticker", (x + "," + y));
        // Scales about the pinch pivot from the transform saved in beginPinch, and moves by the
        // midpoint's travel from that pivot.
        stickerView.translateMesh(x - pivotX + stickerView.savedOffsetX, y - pivotY + stickerView.savedOffsetY);
        stickerView.scaleAt(newWidth / baseScale * stickerView.savedScale, pivotX, pivotY);

        stickerView.zoom = meshView.scale;
        stickerView.panX = meshView.offsetX;
        stickerView.panY = meshView.offsetY;
        stickerView.invalidate();
        if (rotate) {
            // rotationDelta is in degrees from angleBetween, so it is converted to radians before
            // it is added to baseRotation.
            stickerView.rotateMesh((float) (rotationDelta * Math.PI / 180) + baseRotation);
        }
    }


    public float angleBetween(float x1, float y1, float x2, float y2) {
        // Angle in degrees, in the range -180 to 180, of the vector from (x2, y2) to (x1, y1).
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset each frame, because the brush branch switches the paint to translucent white.
        paint.setColor(Color.parseColor("#5cb1fd"));

        if (stickerView != null && stickerView.meshVerts != null && !hidden) {
            if (mode == MODE_DEFAULT) {
                // A 7dp dot for each control point unless hidePoints is set. vertexCount pairs are
                // read from meshVerts.
                for (int i = 0; i < stickerView.vertexCount; i++) {
                    if (!hidePoints) {
                        canvas.drawCircle(stickerView.meshVerts[i * 2], stickerView.meshVerts[i * 2 + 1], DensityUtil.dp2px(7f), paint);
                    }
                }
                MathUtil c2 = stickerView.getMeshPoint(1, 1);
                float det2 = c2.cross(stickerView.getMeshPoint(2, 2));
                // The zoom icon goes near the last vertex, offset along the centre-to-corner
                // direction with a factor of 66, then shifted by 37 px on both axes.
                float dx2 = -(stickerView.getMeshPoint(1, 1).x - stickerView.getMeshPoint(2, 2).x) / det2 * 66 - 37;
                float dy2 = -(stickerView.getMeshPoint(1, 1).y - stickerView.getMeshPoint(2, 2).y) / det2 * 66 - 37;
                canvas.drawBitmap(zoomBitmap,
                        stickerView.meshVerts[2 * stickerView.vertexCount - 2] + dx2,
                        stickerView.meshVerts[2 * stickerView.vertexCount - 1] + dy2, null);
                // The flip icon goes near vertex (2, 0), meshVerts[4..5], shifted by 30 px.
                if (hasHandles) {
                    float dx3 = -(stickerView.getMeshPoint(1, 1).x - stickerView.getMeshPoint(2, 0).x) / det2 * 66;
                    float dy3 = -(stickerView.getMeshPoint(1, 1).y - stickerView.getMeshPoint(2, 0).y) / det2 * 66;
                    canvas.drawBitmap(flipBitmap, stickerView.meshVerts[4] + dx3 - 30, stickerView.meshVerts[5] + dy3 - 30, null);
                }
            } else if (mode == MODE_VERTICAL) {
                // Centres the vertical line image on centre point (1, 1).
                canvas.drawBitmap(verticalLineBitmap, stickerView.getMeshPoint(1, 1).x - verticalLineBitmap.getWidth() / 2f, stickerView.getMeshPoint(1, 1).y - verticalLineBitmap.getHeight() / 2f, null);
            } else if (mode == MODE_ERASER || mode == MODE_RESTORE) {
                // In the brush modes an optional preview circle of the brush, at 0.6 times
                // eraseRadius, is drawn in the view centre, and the loupe is drawn during a touch.
                paint.setColor(Color.parseColor("#80ffffff"));
                if (showEraseCircle) {
                    DensityUtil.dp2px(30f);
                    canvas.drawCircle(getWidth() / 2,getHeight() / 2,eraseRadius * 0.6f,paint);
                }
                if (drawLoupe) {
                    drawLoupe(canvas);
                }
            } else if(mode == MODE_CHANGE) {
                // The change mode shows only the zoom icon, placed as in the default mode.
                float det2 = stickerView.getMeshPoint(1, 1).cross(stickerView.getMeshPoint(2, 2));
                float dx2 = -(stickerView.getMeshPoint(1, 1).x - stickerView.getMeshPoint(2, 2).x) / det2 * 66 - 37;
                float dy2 = -(stickerView.getMeshPoint(1, 1).y - stickerView.getMeshPoint(2, 2).y) / det2 * 66 - 37;
                canvas.drawBitmap(zoomBitmap,
                        stickerView.meshVerts[2 * stickerView.vertexCount - 2] + dx2,
                        stickerView.meshVerts[2 * stickerView.vertexCount - 1] + dy2, null);
            }

        }
    }

    private void drawLoupe(Canvas canvas) {
        // Any exception, such as Bitmap.createBitmap rejecting a region outside its source, skips
        // the rest of the loupe for this frame.
        try {
            paint.setAlpha(255);
            // draw small loupe
            int x = (int) touchX;
            int y = (int) touchY;

            // Bitmap pixels per view pixel, measured across the view without the offsetX2/offsetY2
            // margins on each side.
            float dx = (float) meshView.bitmap.getWidth() / (getWidth() - meshView.offsetX2 * 2);
            float dy = (float) meshView.bitmap.getHeight() / (getHeight() - meshView.offsetY2 * 2);
            // Maps the touch to bitmap pixels: it takes the touch's distance from the mesh centre,
            // converts it with dx and the zoom, and measures it from the bitmap centre.
            int sx = (int) (meshView.bitmap.getWidth() / 2 - (meshView.getCenterX() - touchX) * dx / meshView.scale);
            int sy = (int) (meshView.bitmap.getHeight() / 2 - (meshView.getCenterY() - touchY) * dy / meshView.scale);

            // Half-size of the magnified area, 60dp undone by the zoom, so the loupe covers a
            // fixed screen area.
            int size = (int) (DensityUtil.dp2px(60f) / meshView.scale);
            float maxX = sx + size * dx;
            float overflowX = 0;
            float overflowY = 0;
            // These clamps keep the crop window [sx - size*dx, sx + size*dx] inside the bitmap.
            // The overflow remembers how far the touch was past the edge, so the brush circle can
            // move off the loupe centre.
            if (maxX > meshView.bitmap.getWidth()) {
                overflowX = maxX - meshView.bitmap.getWidth();
                sx = (int) (meshView.bitmap.getWidth() - size * dx);
            }
            float maxY = sy + size * dy;
            if (maxY > meshView.bitmap.getHeight()) {
                overflowY = maxY - meshView.bitmap.getHeight();
                sy = (int) (meshView.bitmap.getHeight() - size * dy);
            }
            if (sx < size * dx) {
                overflowX = sx - size * dx;
                sx = (int) (size * dx);
            }
            if (sy < size * dy) {
                overflowY = sy - size * dy;
                sy = (int) (size * dy);
            }
            // Crops the window around the touch and scales it to a 1.3*size square; the matrix
            // then enlarges it by twice the zoom.
            Bitmap source = Bitmap.createBitmap(meshView.bitmap,
                    (int) (sx - size * dx),
                    (int) (sy - size * dy),
                    (int) (size * 2 * dx),
                    (int) (size * 2 * dy)
            );
            Bitmap loupeSrc = BitmapUtils.scaleToSize(source, size * 1.3f , size * 1.3f);


            Matrix matrix = new Matrix();
            matrix.setScale(meshView.scale * 2, meshView.scale * 2);


            // w is the drawn loupe size. The loupe moves from the top-left corner to the
            // bottom-left when the finger is within w + 30 px of the top-left, so it never covers
            // the finger.
            float w = loupeSrc.getHeight() * 2 * meshView.scale;
            // loupe at the bottom left when the touch is near the top left, else at the top left
            if (touchX < w + 30 && touchY < w + 30) {
                matrix.postTranslate(10, this.getHeight() - w - 10);
            } else {
                matrix.postTranslate(10, 10);
            }
            canvas.drawBitmap(loupeSrc, matrix, paint);

            // overlay the sticker layer
            if(loupeBitmap == null || loupeCanvas == null) {
                // An offscreen buffer at the sticker view's size is created once and reused. It is
                // cleared to transparent each frame before the sticker is drawn into it.
                loupeBitmap = Bitmap.createBitmap(stickerView.getWidth(),stickerView.getHeight(), Bitmap.Config.ARGB_8888);
                loupeCanvas = new Canvas(loupeBitmap);
            }
            loupeBitmap.eraseColor(0);
            stickerView.draw(loupeCanvas);

            // The sticker crop uses view coordinates, a 2*size square around the touch, clamped to
            // the mask bitmap inside the margins. When these clamps fire, their overflow replaces
            // the earlier one.
            x = x - size;
            y = y - size;

            if (x < meshView.offsetX2) {
                overflowX = x - meshView.offsetX2;
                x = meshView.offsetX2;
            }
            if (x > stickerView.maskBitmap.getWidth() - size * 2 - meshView.offsetX2) {
                overflowX = x - (stickerView.maskBitmap.getWidth() - size * 2 - meshView.offsetX2);
                x = stickerView.maskBitmap.getWidth() - size * 2 - meshView.offsetX2;
            }
            if (y < meshView.offsetY2) {
                overflowY = y - meshView.offsetY2;
                y = meshView.offsetY2;
            }
            if (y > stickerView.maskBitmap.getHeight() - size * 2 - meshView.offsetY2) {
                overflowY = y - (stickerView.maskBitmap.getHeight() - size * 2 - meshView.offsetY2);
                y = stickerView.maskBitmap.getHeight() - size * 2 - meshView.offsetY2;
            }
            Bitmap stickerLoupe = Bitmap.createBitmap(loupeBitmap, x, y, size * 2, size * 2);
            stickerLoupe = BitmapUtils.scaleToSize(stickerLoupe, size * 1.3f , size * 1.3f);
            // The sticker overlay is drawn with the alpha field, at the same spot and scale as the
            // background crop.
            paint.setAlpha((int) (alpha * 255));
            matrix.reset();
            matrix.setScale(meshView.scale * 2, meshView.scale * 2);

            if (touchX < w + 30 && touchY < w + 30) {
                matrix.postTranslate(10, this.getHeight() - w - 10);
            } else {
                matrix.postTranslate(10, 10);
            }
            canvas.drawBitmap(stickerLoupe, matrix, paint);


            float radiusOffset = 10;

            // The brush circle starts at the loupe centre, moves by the overflow converted to
            // loupe pixels, and is clamped between radiusOffset and the loupe's far edge.
            float dx2 = loupeSrc.getWidth() * meshView.scale + radiusOffset;
            float dy2 = dx2;

            paint.setAlpha(150);


            // In the bottom-left placement, the y position is also moved down to the loupe's top.
            if (touchX < w + 30 && touchY < w + 30) {
                float limit = dx2 * 2 - radiusOffset;
                dx2 = Math.min(Math.max(overflowX / dx * 2 * meshView.scale + dx2, radiusOffset), limit);
                dy2 = this.getHeight() - w - 10 + Math.min(Math.max(dy2 + overflowY / dy * 2 * meshView.scale, radiusOffset), limit);
            } else {
                float limit = dx2 * 2 - radiusOffset;
                dx2 = Math.min(Math.max(overflowX / dx * 2 * meshView.scale + dx2, radiusOffset), limit);
                dy2 = Math.min(Math.max(dy2 + overflowY / dy * 2 * meshView.scale, radiusOffset), limit);
            }
            // The circle radius is the brush radius scaled the same way as the loupe contents.
            canvas.drawCircle(dx2, dy2, eraseRadius / 1.5f * 1.3f, paint);

        } catch (Exception err) {

        }

    }

    /**
     * Eraser segment from the previous point to (tx, ty). The radius is divided by the zoom so the
     * brush covers the same screen size at any zoom.
     */
    protected void rotateMesh(float tx, float ty) {
        stickerView.addEraseStrokePoint(lastX, lastY, tx, ty, eraseRadius / meshView.scale);
        lastX = tx;
        lastY = ty;
    }
    /**
     * Restore segment, built the same way as the eraser segment but with addStrokePoint.
     */
    protected void scaleMesh(float tx, float ty) {
        stickerView.addStrokePoint(lastX, lastY, tx, ty, eraseRadius / meshView.scale);
        lastX = tx;
        lastY = ty;
    }
}
