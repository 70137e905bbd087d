/*
 * Extends single-sticker touch handling to a list of sticker meshes laid over a photo in
 * TattooActivity, whose bars it updates through casts of the context. onTouchDown picks the
 * selected sticker, checks the delete button that onDraw places beside its first vertex, and syncs
 * the opacity and rotation bars. Pinches then move only the selected sticker, or, when none is
 * shown as selected, zoom the photo mesh with every sticker following. onSingleTouchEnd commits
 * the gesture by saving the rotation, each sticker's offsets and the selected sticker's vertices,
 * then notifies the callback. rotateMesh and scaleMesh instead feed stroke segments to the first
 * sticker.
 */
package com.welnolix.perfectme.view.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.welnolix.perfectme.activity.edit.TattooActivity;
import com.welnolix.perfectme.view.mesh.StickerMeshView;
import com.cerdillac.phototool.R;

import app.bitmap.MathUtil;

import java.util.ArrayList;

public class MultiTagTouchView extends SingleTagTouchView {


    /**
     * startAngle and currentAngle are the angles of the line between the fingers, at pinch start
     * and now. angleDelta is their difference, treated as degrees since applyZoom converts it with
     * π/180. baseRotation is the sticker rotation saved when a gesture ends, so each pinch turns
     * the sticker further.
     */
    private float startAngle;
    private float currentAngle;
    private float angleDelta;
    private float baseRotation;
    /**
     * Stickers in the order they were added. onTouchDown searches from the end, so the most
     * recently added sticker wins where stickers overlap.
     */
    public ArrayList<StickerMeshView> stickers = new ArrayList<>();

    /**
     * Whether the selected sticker is shown as selected. applyZoom moves the selected sticker on
     * its own only while this is true.
     */
    public boolean selectionVisible = true;

    /** Set once a pinch has moved the selected sticker's mesh. */
    public boolean meshChanged;

    public Context context;

    private Bitmap deleteButtonBitmap;

    public MultiTagTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        deleteButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_detail_btn_delete);
    }

    /**
     * The new sticker becomes the selection and takes the first sticker's maskBitmap, so every
     * added sticker shares one mask. The first sticker is assigned its own.
     */
    public void addSticker(StickerMeshView stickerMeshView) {
        dragEnabled = false;
        stickers.add(stickerMeshView);
        setMeshView(stickerMeshView);
        if (stickers.size() != 0) {
            stickerMeshView.maskBitmap = stickers.get(0).maskBitmap;
        }
    }

    /**
     * The same as addSticker, except the mesh view is set up through setMeshViewWithWeights at
     * point x, y.
     */
    public void addStickerAt(StickerMeshView stickerMeshView, float x, float y) {
        dragEnabled = false;
        stickers.add(stickerMeshView);
        setMeshViewWithWeights(stickerMeshView, x, y);
        if (stickers.size() != 0) {
            stickerMeshView.maskBitmap = stickers.get(0).maskBitmap;
        }
    }

    /**
     * Only acts inside TattooActivity. With several stickers, the selected one leaves the list and
     * its parent layout, and the last remaining one is selected. With only one, it is reset to
     * 0.75 alpha instead, the opacity bar is set to 75 to match, and the activity's selection is
     * cleared. Any exception ends the call silently.
     */
    public void removeCurrentSticker() {
        try {
            if (this.context instanceof TattooActivity) {
                if (stickers.size() > 1) {
                    stickers.remove(stickerView);
                    ((ViewGroup) stickerView.getParent()).removeView(stickerView);
                    setMeshView(stickers.get(stickers.size() - 1));
                    selectionVisible = true;
                } else {
                    stickerView.reset();
                    stickerView.setAlpha(0.75f);
                    selectionVisible = true;
                    stickerView.invalidate();
                    ((TattooActivity) context).cancel();
                    ((TattooActivity) context).opacityBar.setProgress(75);
                    ((TattooActivity) context).setStickerSelection(-1);
                }
            }
        } catch (Exception e ) {
        }
    }

    @Override
    protected void onDragMove(float newX, float newY) {
        // Each sticker shifts by the gap between the new pan position and the photo mesh's current
        // offset, so the stickers move with the photo.
        for (StickerMeshView stickerView : stickers) {
            if (stickerView != null) {
                stickerView.translateMesh(stickerView.offsetX + newX - meshView.offsetX, stickerView.offsetY + newY - meshView.offsetY);
                stickerView.invalidate();
            }
        }
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        try {
            // With no usable selected sticker, this falls back to the base touch handling with
            // dragging enabled.
            if (stickerView == null || stickerView.meshVerts == null) {
                dragEnabled = true;
                return super.onTouchDown(x, y);
            }
            dragEnabled = false;
            StickerMeshView active = null;
            // Captured before mode changes below, so the delete button only reacts if it was
            // showing when the finger came down.
            boolean deleteShown = mode == 1;
            if (stickerView != null && mode == 1) {
                if (!stickerView.hasBitmap()) {
                    return super.onTouchDown(x, y);
                } else if (stickerView.isTouchingFace(x, y) || stickerView.isInsideMesh(x, y) && stickerView.getVisibility() == VISIBLE) {
                    selectionVisible = true;
                    mode = 1;
                    invalidate();
                    return super.onTouchDown(x, y);
                }
                selectionVisible = false;
                mode = 0;
            }
            // Searches from the last sticker back and ignores hits in modes 3 and 4. With a single
            // sticker, the opacity bar shows its alpha as a percentage, so an alpha of 0.6 gives
            // 60.
            for (int j = stickers.size() - 1; j >= 0; j--) {
                StickerMeshView stickerView2 = stickers.get(j);
                if (stickerView2.meshVerts == null) {
                    continue;
                } else if (stickerView2.isInsideMesh(x, y) && stickerView2.getVisibility() == VISIBLE && mode != 4 && mode != 3) {
                    active = stickerView2;
                    selectionVisible = true;
                    mode = 1;
                    if (stickers.size() == 1) {
                        ((TattooActivity) context).opacityBar.setProgress((int) (active.getAlpha() * 100));
                    }
                    break;
                }
            }
            selectionVisible = active != null;
            invalidate();
            if (stickerView != null && stickerView.meshVerts != null) {
                // The delete hit point lies 75 px from the first vertex, along the unit vector
                // from mesh point (1,1) back to (0,0), outward past that corner. A touch within 60
                // px of it (3600 squared) removes the sticker and ends the gesture.
                float pixelScale = stickerView.getMeshPoint(1, 1).distance(stickerView.getMeshPoint(0, 0));
                float dx = -((stickerView.getMeshPoint(1, 1).x - stickerView.getMeshPoint(0, 0).x) / pixelScale) * 75.0f;
                float dy = -((stickerView.getMeshPoint(1, 1).y - stickerView.getMeshPoint(0, 0).y) / pixelScale) * 75.0f;
                if (deleteShown && new MathUtil(x, y).distanceSquaredTo(new MathUtil(stickerView.meshVerts[0] + dx, stickerView.meshVerts[1] + dy)) < 60 * 60 && stickerView.getVisibility() == VISIBLE) {
                    this.removeCurrentSticker();
                    return false;
                }
            }
            // A different sticker under the finger becomes the selection. The bars are then set to
            // its alpha and to 50, the rotate bar's middle. Touching the same sticker again
            // enables dragging.
            if (active != stickerView) {
                if (active != null) {
                    setMeshView(active);
                    ((TattooActivity) context).opacityBar.setProgress((int) (active.getAlpha() * 100));
                    ((TattooActivity) context).rotateBar.setProgress(50.0f);
                    return super.onTouchDown(x, y);
                } else {
                    return super.onTouchDown(x, y);
                }
            } else {
                dragEnabled = true;
                return super.onTouchDown(x, y);
            }
        } catch (Exception e) {
            return super.onTouchDown(x, y);
        }
    }

    @Override
    public void beginPinch(float x1, float y1, float x2, float y2) {
        // Each unselected sticker saves its transform, so a photo zoom in applyZoom can scale from
        // it.
        super.beginPinch(x1, y1, x2, y2);

        for (StickerMeshView stickerView2 : stickers) {
            if (stickerView2 != stickerView) {
                stickerView2.saveTransform();
            }
        }

        startAngle = angleBetween(x1, y1, x2, y2);
    }

    @Override
    public void updatePinch(float newX1, float newY1, float newX2, float newY2) {
        // 缩放逻辑
        float scale = new MathUtil(newX1, newY1).distanceTo(newX2, newY2);
        // 计算当前手指角度
        currentAngle = angleBetween(newX1, newY1, newX2, newY2);
        // The raw distance between the fingers is passed as deltaScale, and applyZoom divides it
        // by baseScale. applyZoom also reads the currentAngle set just above.
        applyZoom((newX1 + newX2) / 2f, (newY1 + newY2) / 2f, scale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The delete icon's corner is placed 66 px out along the same diagonal used by the hit
        // test, then a further 60 px up and to the left.
        if (stickerView != null && stickerView.meshVerts != null && mode == 1) {
            float pixelScale = stickerView.getMeshPoint(1, 1).distance(stickerView.getMeshPoint(0, 0));
            float dx = -((stickerView.getMeshPoint(1, 1).x - stickerView.getMeshPoint(0, 0).x) / pixelScale) * 66.0f - 60.0f;
            float dy = -((stickerView.getMeshPoint(1, 1).y - stickerView.getMeshPoint(0, 0).y) / pixelScale) * 66.0f - 60.0f;
            canvas.drawBitmap(deleteButtonBitmap, stickerView.meshVerts[0] + dx, stickerView.meshVerts[1] + dy, null);
        }
    }

    private boolean hasTouchedSticker;

    @Override
    public float applyZoom(float pivotX, float pivotY, float deltaScale) {
        // hasTouchedSticker records whether this call moved only the selected sticker;
        // onSingleTouchEnd reads it.
        angleDelta = currentAngle - startAngle;
        hasTouchedSticker = false;
        for (StickerMeshView stickerView2 : stickers) {
            // With a selected and shown sticker, the pinch moves, scales and rotates only that
            // sticker, returning without the 1–3 clamp. The rotation is angleDelta in radians plus
            // baseRotation, so 90° on a base of 0 gives π/2.
            if (stickerView2 == stickerView && stickerView2.meshVerts != null && selectionVisible) {
                hasTouchedSticker = true;
                stickerView2.zoom = meshView.scale;
                stickerView2.panX = meshView.offsetX;
                stickerView2.panY = meshView.offsetY;
                stickerView2.translateMesh(pivotX - this.pivotX + stickerView2.savedOffsetX, pivotY - this.pivotY + stickerView2.savedOffsetY);
                stickerView2.scaleAt(deltaScale / baseScale * stickerView2.savedScale, this.pivotX, this.pivotY);
                stickerView2.rotateMesh((float) (angleDelta * Math.PI / 180) + baseRotation);
                meshChanged = true;
                invalidate();
                return deltaScale;
            }
        }
        // Otherwise the photo zoom is clamped to 1–3, and every sticker and originMeshView get the
        // same translation and scale from their saved values. moveSticker then copies the photo's
        // scale and offset to the selected sticker without rotating it.
        if (deltaScale / baseScale * meshView.savedScale < 1.0f) {
            deltaScale = baseScale / meshView.savedScale;
        }
        if (deltaScale / baseScale * meshView.savedScale > 3.0f) {
            deltaScale = baseScale / meshView.savedScale * 3.0f;
        }
        meshView.translateMesh(pivotX - this.pivotX + meshView.savedOffsetX, pivotY - this.pivotY + meshView.savedOffsetY);
        meshView.scaleAt(deltaScale / baseScale * meshView.savedScale, this.pivotX, this.pivotY);
        if (originMeshView != null) {
            originMeshView.translateMesh(pivotX - this.pivotX + originMeshView.savedOffsetX, pivotY - this.pivotY + originMeshView.savedOffsetY);
            originMeshView.scaleAt(deltaScale / baseScale * originMeshView.savedScale, this.pivotX, this.pivotY);
        }
        for (StickerMeshView stickerView2 : stickers) {
            stickerView2.translateMesh(pivotX - this.pivotX + stickerView2.savedOffsetX, pivotY - this.pivotY + stickerView2.savedOffsetY);
            stickerView2.scaleAt(deltaScale / baseScale * stickerView2.savedScale, this.pivotX, this.pivotY);
        }
        moveSticker(pivotX, pivotY, deltaScale, false);
        invalidate();
        return deltaScale;
    }

    @Override
    protected void onSingleTouchEnd(float x, float y) {
        // 同步旋转角度
        boolean handleRotated = dragMode == 2;
        // dragMode 2 is read before super runs. If that gesture, or a sticker-only pinch, moved
        // the sticker, its rotation becomes the base for the next pinch.
        super.onSingleTouchEnd(x, y);
        if ((hasTouchedSticker || handleRotated) && stickerView != null) {
            baseRotation = stickerView.rotation;
        }
        // Modes 1 and 2 put the rotate bar back to its middle.
        if (mode == 1 || mode == 2) {
            if (context instanceof TattooActivity) {
                ((TattooActivity) context).rotateBar.setProgress(50.0f);
            }
        }
        // Each sticker's current offset becomes the starting point from which onAnimateOffset
        // subtracts the drag distance.
        for (StickerMeshView stickerView2 : stickers) {
            stickerView2.lastTouchX = stickerView2.offsetX;
            stickerView2.lastTouchY = stickerView2.offsetY;
        }
        if (stickerView == null || stickerView.meshVerts == null) {
            return;
        } else {
            // The selected sticker's current vertices become its new initialVerts baseline before
            // the callback hears of the change.
            stickerView.initialVerts = stickerView.meshVerts.clone();
            if (callBack != null) {
                callBack.onChanged();
            }
        }
    }


    @Override
    protected void onAnimateOffset(float newX, float newY) {

        // The first call of a drag records the start point. Later calls place each sticker at its
        // lastTouch offset minus the distance travelled: start 100, now 130 and lastTouchX 40 give
        // 70.
        if (dragStart) {
            dragStart = false;
            dragStartX = newX;
            dragStartY = newY;
        }
        for (StickerMeshView stickerView : stickers) {
            if (stickerView != null) {
                stickerView.translateMesh(stickerView.lastTouchX - (dragStartX - newX), stickerView.lastTouchY - (dragStartY - newY));
                stickerView.invalidate();
                // Runs once for each sticker in the list. Each time, it syncs the selected sticker
                // to the photo's scale and offset, refreshes its initialVerts and notifies the
                // callback.
                if (this.stickerView != null) {
                    this.stickerView.zoom = meshView.scale;
                    this.stickerView.panX = meshView.offsetX;
                    this.stickerView.panY = meshView.offsetY;
                    if (this.stickerView.meshVerts != null) {
                        this.stickerView.initialVerts = this.stickerView.meshVerts.clone();
                    }
                    if (callBack != null) {
                        callBack.onChanged();
                    }
                    invalidate();
                }
            }
        }
    }

    @Override
    public void setMode(int mode) {
        // Changing mode always shows the selection again.
        super.setMode(mode);
        selectionVisible = true;
    }


    @Override
    protected void rotateMesh(float x, float y) {
        // Adds an erase stroke segment from the last point to x, y on the first sticker.
        // eraseRadius is divided by the photo scale, so 40 at scale 2 becomes 20. Every sticker
        // redraws, and lastX/lastY advance to start the next segment.
        stickers.get(0).addEraseStrokePoint(lastX, lastY, x, y, (eraseRadius / meshView.scale));
        for (StickerMeshView meshView2 : stickers) {
            meshView2.invalidate();
        }
        lastX = x;
        lastY = y;
    }

    @Override
    public void moveSticker(float x, float y, float d, boolean z) {
        // Copies the photo's scale and offset to the selected sticker. When z is true, it also
        // reapplies the pinch rotation on top of baseRotation.
        if (stickerView != null && meshView != null) {
            stickerView.zoom = meshView.scale;
            stickerView.panX = meshView.offsetX;
            stickerView.panY = meshView.offsetY;
            stickerView.invalidate();

            if (z) {
                stickerView.rotateMesh((float) (angleDelta * Math.PI / 180) + baseRotation);
            }
        }
    }

    @Override
    protected void scaleMesh(float x, float y) {
        // Like rotateMesh, but calls addStrokePoint: a segment with the same scaled radius goes to
        // the first sticker, and the end point becomes the next start.
        stickers.get(0).addStrokePoint(lastX, lastY, x, y, (eraseRadius / meshView.scale));
        for (StickerMeshView meshView2 : stickers) {
            meshView2.invalidate();
        }
        lastX = x;
        lastY = y;
    }
}
