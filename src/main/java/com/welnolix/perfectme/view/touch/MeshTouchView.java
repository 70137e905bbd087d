/*
 * Turns touch gestures into panning, pinch-zooming and snap-back movement of a TargetMeshView
 * mesh, and repeats the same moves on a second mesh when originMeshView is set. onTouchEvent sorts
 * events by action: one finger drags through dragMesh, a second finger starts beginPinch and later
 * moves go through updatePinch and applyZoom, and lifting the last finger runs
 * animateBackToBounds. Subclasses see each gesture through the abstract hooks. The class also maps
 * face rectangles and landmark points from bitmap pixels into view pixels, and links each landmark
 * to a nearby mesh vertex index. setTargetMeshView must be called before touches arrive, because
 * dragging and pinching read meshView without a null check.
 */
package com.welnolix.perfectme.view.touch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.TargetMeshView;
import com.cerdillac.phototool.R;

import app.bitmap.FrameTimer;
import app.bitmap.MathUtil;
import app.face.FaceDetectManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MeshTouchView extends View {

    /**
     * Landmark x,y pairs; after setLandmark they are in view pixels, shifted by the mesh insets
     * offsetX2/offsetY2.
     */
    public int[] landmarkPoints;
    /**
     * Maps an index in landmarkPoints to an index in meshView.meshVerts: x keys map to even vertex
     * indices and y keys to odd ones.
     */
    public Map<Integer, Integer> landmarkIndexMap;
    public TargetMeshView meshView;
    public Bitmap detectBitmap;
    /**
     * Holds the position of the last ACTION_UP, or the view centre when resetCenter runs.
     */
    public float centerX;
    public float centerY;
    /**
     * Set by beginPinch; baseScale holds the starting distance between the fingers, not a scale
     * factor.
     */
    protected float pivotX, pivotY;
    protected float baseScale;
    /**
     * Advanced by getRotateAngle's timer in steps of 10 and kept in the range [0, 360).
     */
    private int rotateAngle;
    private Point detectOnlineCenter;
    /**
     * While true, ACTION_MOVE pinches instead of dragging.
     */
    public boolean secondFingerDown = false;
    private Bitmap iconStep1, iconStep2, iconStep2Search;
    private float animLastX, animLastY;
    /**
     * A new ACTION_DOWN within 200 ms of this time is refused.
     */
    private long lastUpTime;
    /**
     * Starts true, so moves are ignored until a DOWN is accepted. It is set true again when a
     * second finger lifts, so the remaining finger does not drag.
     */
    private boolean ignoreMove = true;

    public TargetMeshView originMeshView;

    // 拖动状态缓存
    float lastTouchX;
    /**
     * dragMesh only advances these when it actually moves the mesh.
     */
    float lastTouchY;

    /**
     * Records that a second finger touched during this gesture; on ACTION_UP either this or
     * dragEnabled allows the snap-back animation.
     */
    private boolean pointerDown;
    /**
     * One-shot flag: every ACTION_UP clears it.
     */
    public boolean suppressAnim;
    public boolean dragEnabled = true;
    public boolean animationDisabled = false;
    /**
     * When set, pinching still pans the mesh but leaves its scale unchanged.
     */
    public boolean scaleLocked = false;

    public MeshTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIcons(context);

    }

    /**
     * Scales the pairs in place, from meshView.bitmap pixels to the view area inside the insets,
     * and returns the same array. Example: view width 1080, offsetX2 40 and bitmap width 500 give
     * a factor of 2.0, so x 100 becomes 200.
     */
    private int[] scalePointsToView(int[] points) {
        for (int i = 0; i < points.length; i = i + 2) {
            points[i] = Math.round(points[i] * ((getWidth() - meshView.offsetX2 * 2) / (float) meshView.bitmap.getWidth()));
            points[i + 1] = Math.round(points[i + 1] * ((getHeight() - meshView.offsetY2 * 2) / (float) meshView.bitmap.getHeight()));
        }
        return points;
    }

    /**
     * Rescales the rect in place against EditManager's detect bitmap, and only when face data is
     * not ready and meshView is set; otherwise it returns the rect unchanged. Each edge is rounded
     * to a whole pixel.
     */
    private RectF mapRectToView(RectF rectF) {
        if (!FaceDetectManager.getInstance().isDataReady()) {
            if (meshView != null) {
                if(meshView.offsetY2==0&&meshView.offsetX2==0){
                    meshView.resetMesh();
                }
                rectF.left = Math.round(rectF.left * ((getWidth() - meshView.offsetX2 * 2) / (float) EditManager.getInstance().getDetectBitmap().getWidth()));
                rectF.right = Math.round(rectF.right * ((getWidth() - meshView.offsetX2 * 2) / (float) EditManager.getInstance().getDetectBitmap().getWidth()));
                rectF.top = Math.round(rectF.top * ((getHeight() - meshView.offsetY2 * 2) / (float) EditManager.getInstance().getDetectBitmap().getHeight()));
                rectF.bottom = Math.round(rectF.bottom * ((getHeight() - meshView.offsetY2 * 2) / (float) EditManager.getInstance().getDetectBitmap().getHeight()));
            }
        }
        return rectF;
    }

    private void loadIcons(Context context) {
        iconStep1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.face_localization_step1_icon);
        iconStep2Search = BitmapFactory.decodeResource(context.getResources(), R.drawable.face_localization_step2_icon_search);
        iconStep2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.face_localization_step2_icon);
    }


    /**
     * Moves the mesh by the finger's travel since lastTouchX/Y, but only once the scale differs
     * from 1 by more than 0.01. At scale 1.005 nothing moves; at scale 1.5, a 12 px move to the
     * right adds 12 to offsetX. onDragMove sees the new offset before translateMesh applies it.
     * originMeshView is not moved here.
     */
    public void dragMesh(float x, float y) {
        final float dx = x - lastTouchX;
        final float dy = y - lastTouchY;
        double scale = Math.abs(meshView.scale - 1.0);

        float nextOffsetX = meshView.offsetX + dx;
        float nextOffsetY = meshView.offsetY + dy;
        if (scale > 0.01) //没有缩放之前不能移动
        {
            onDragMove(nextOffsetX, nextOffsetY);
            meshView.translateMesh(nextOffsetX, nextOffsetY);
            lastTouchX = x;
            lastTouchY = y;
        }
    }

    public void resetCenter() {
        centerY = getHeight() / 2.0f;
        centerX = getWidth() / 2.0f;
    }

    public Bitmap getDetectBitmap() {
        return detectBitmap;
    }

    /**
     * Creates a (0,0) point on first use, so the result is never null.
     */
    public Point getDetectOnlineCenter() {
        if (detectOnlineCenter == null) {
            setDetectOnlineCenter(new Point());
        }
        return detectOnlineCenter;
    }

    /**
     * Resets rotateAngle to 0 and starts a FrameTimer with period argument 50. On each tick where
     * native detection is ready it adds 10 degrees and redraws, wrapping so that 350 + 10 becomes
     * 0.
     */
    public void getRotateAngle() {
        rotateAngle = 0;
        FrameTimer.getInstance().start(Integer.MAX_VALUE, 50, new FrameTimer.FrameCallback() {
            @Override
            public void onTick(long j) {
                if (FaceDetectManager.getInstance().isNativeReady()) {
                    rotateAngle += 10;
                    if (rotateAngle >= 360) {
                        rotateAngle = rotateAngle % 360;
                    }
                    invalidate();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void setDetectOnlineCenter(Point point) {
        this.detectOnlineCenter = point;
    }

    /**
     * Maps each face's rectangle in place, skips faces without one, then redraws.
     */
    public void setFaces(List<FaceInfoBean> list) {
        for (FaceInfoBean face : list) {
            if (face.getRectF() != null) {
                RectF rectF = face.getRectF();
                mapRectToView(rectF);
                face.setRectF(rectF);
            }
        }
        invalidate();
    }


    /**
     * Copies the points and sets the mesh scale to 1 before measuring vertex spacing. Each point
     * is scaled to view pixels, shifted by the insets, and linked to a grid index widthIndex +
     * heightIndex * 121. Example: x 50 and bw 10 give column 5, and row 3 gives index 368, stored
     * as 736 for x and 737 for y. Any exception is swallowed, which can leave the fields partly
     * filled.
     */
    public void setLandmark(int[] points) {
        try {
            // The mesh needs more than 9 vertex values; otherwise it is reset and the method calls
            // itself again with the same points.
            if (meshView != null && meshView.meshVerts != null && meshView.meshVerts.length > 9) {
                this.landmarkPoints = points.clone();
                this.landmarkIndexMap = new HashMap<>();
                float tmpScale = meshView.scale;
                meshView.scaleMesh(1.0f);
                if (meshView.meshVerts == null) {
                    meshView.resetMesh();
                }
                scalePointsToView(landmarkPoints);
                // Column spacing comes from the first two vertex x values, and row spacing from
                // meshVerts[245] minus the first vertex y.
                float bw = meshView.meshVerts[2] - meshView.meshVerts[0];
                float px = meshView.meshVerts[245] - meshView.meshVerts[1];
                for (int i = 0; i < landmarkPoints.length; i = i + 2) {
                    float x = landmarkPoints[i];
                    float y = landmarkPoints[i + 1];
                    landmarkPoints[i] = (int) (meshView.offsetX2 + x);
                    landmarkPoints[i + 1] = (int) (meshView.offsetY2 + y);
                    // Uses the scaled coordinates from before the inset shift.
                    int widthIndex = Math.round(x / bw);
                    int heightIndex = Math.round(y / px);
                    int index = widthIndex + heightIndex * 121;
                    landmarkIndexMap.put(i, index * 2);
                    landmarkIndexMap.put(i + 1, index * 2 + 1);
                }
                // Clamps the stored indices: negative ones become 0, and ones above the array
                // length become length - 1.
                Set<Integer> keys = landmarkIndexMap.keySet();
                for (Integer key : keys) {
                    if (landmarkIndexMap.get(key) < 0) {
                        landmarkIndexMap.put(key, 0);
                    }
                    if (landmarkIndexMap.get(key) > meshView.meshVerts.length) {
                        landmarkIndexMap.put(key, meshView.meshVerts.length - 1);
                    }
                }
            } else {
                if (meshView != null) {
                    meshView.resetMesh();
                    setLandmark(points);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected abstract boolean onTouchDown(float x, float y);

    protected abstract void onDragging(float x, float y);

    protected abstract void onDragMove(float x, float y);

    protected abstract void onPointerUp(float x, float y);

    protected abstract void onSingleTouchEnd(float x, float y);

    protected abstract void onAnimateOffset(float dx, float dy);

    /**
     * Returns true, except that ACTION_POINTER_UP and a refused DOWN return false; an accepted
     * DOWN returns onTouchDown's result. By Android's rules, returning false from DOWN means this
     * view gets no further events for that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        final int action = e.getAction();
        // Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        final int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                if (System.currentTimeMillis() - lastUpTime < 200) {
                    return false;
                }
                ignoreMove = false;
                secondFingerDown = false;
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                return onTouchDown(e.getX(), e.getY());
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                secondFingerDown = true;
                pointerDown = true;
                // Only pointers 0 and 1 take part in the pinch.
                beginPinch(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                secondFingerDown = false;
                ignoreMove = true;
                // e.getX() and e.getY() here give pointer 0's position.
                onPointerUp(e.getX(), e.getY());
                onSingleTouchEnd(e.getX(), e.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!ignoreMove) {
                    if (!secondFingerDown) {
                        if (dragEnabled) {
                            dragMesh(e.getX(), e.getY());
                        }
                        onDragging(e.getX(), e.getY());
                    } else {
                        updatePinch(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                    }
                }
                break;
            case MotionEvent.ACTION_UP: {
                lastUpTime = System.currentTimeMillis();
                centerX = e.getX();
                centerY = e.getY();
                if (!ignoreMove) {
                    onSingleTouchEnd(e.getX(), e.getY());
                }
                // Snaps back after a pinch or when dragging is enabled, unless a subclass set
                // suppressAnim.
                if (pointerDown || dragEnabled) {
                    if (!suppressAnim) {
                        animateBackToBounds();
                    }
                }
                suppressAnim = false;
                pointerDown = false;
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Sets the centre only while both values are still at their default of zero.
        if (hasWindowFocus && centerX == 0 && centerY == 0) {
            resetCenter();
        }
    }

    /**
     * Compares the first vertex (top-left) and last vertex (bottom-right) with the inset view
     * edges; a gap on the left or top takes priority over one on the right or bottom. Example:
     * left 60 and offsetX2 40 give deltaX -20. The move runs for 300 ms along a straight line.
     * Each frame adds only the change since the previous frame, so offsets changed elsewhere in
     * the meantime are kept.
     */
    public void animateBackToBounds() {
        if (animationDisabled) return;
        if (meshView == null || meshView.meshVerts == null) return;

        saveMeshOffset();

        float left = meshView.meshVerts[0];
        float top = meshView.meshVerts[1];
        float right = meshView.meshVerts[meshView.meshVerts.length - 2];
        float bottom = meshView.meshVerts[meshView.meshVerts.length - 1];

        float deltaX = 0;
        float deltaY = 0;
        if (left > meshView.offsetX2) {
            deltaX = meshView.offsetX2 - left;
        } else if (getWidth() - meshView.offsetX2 > right) {
            deltaX = (getWidth() - meshView.offsetX2) - right;
        }
        if (top > meshView.offsetY2) {
            deltaY = meshView.offsetY2 - top;
        } else if (getHeight() - meshView.offsetY2 > bottom) {
            deltaY = (getHeight() - meshView.offsetY2) - bottom;
        }

        if (deltaX == 0 && deltaY == 0) return;

        final float animDeltaX = deltaX;
        final float animDeltaY = deltaY;
        // The animation runs over deltaX unless it is zero, and the other axis follows in
        // proportion. With deltaX -20 and deltaY 10, an animated x of -10 gives y = (10 / -20) *
        // -10 = 5.
        ValueAnimator animator = ValueAnimator.ofFloat(0, deltaX == 0 ? deltaY : deltaX);
        animator.setDuration(300);
        animLastX = 0;
        animLastY = 0;
        animator.addUpdateListener(animation -> {
            float currentX, currentY;
            if (animDeltaX != 0) {
                currentX = (float) animation.getAnimatedValue();
                currentY = (animDeltaY / animDeltaX) * currentX;
            } else {
                currentY = (float) animation.getAnimatedValue();
                currentX = (animDeltaX / animDeltaY) * currentY;
            }

            float nx = meshView.offsetX + (currentX - animLastX);
            float ny = meshView.offsetY + (currentY - animLastY);
            animLastX = currentX;
            animLastY = currentY;
            meshView.translateMesh(nx, ny);
            if (originMeshView != null) {
                originMeshView.translateMesh(nx, ny);
            }
            onAnimateOffset(nx, ny);
        });
        animator.start();
    }

    public void saveMeshOffset() {
        float ox = meshView.offsetX;
        float oy = meshView.offsetY;
    }

    /**
     * Saves both meshes' transforms, so later pinch updates work from this saved state rather than
     * stacking. The pivot is the fingers' midpoint, and baseScale is their starting distance as
     * MathUtil measures it.
     */
    public void beginPinch(float x1, float y1, float x2, float y2) {
        if (meshView != null) meshView.saveTransform();
        if (originMeshView != null) originMeshView.saveTransform();
        pivotX = (x1 + x2) / 2;
        pivotY = (y1 + y2) / 2;
        baseScale = new MathUtil(x1, y1).distanceTo(x2, y2);
    }

    /**
     * Does nothing while a morph is active; otherwise it zooms to the new midpoint and finger
     * spread, then redraws.
     */
    public void updatePinch(float x1, float y1, float x2, float y2) {
        if (FaceDetectManager.getInstance().isMorphActive()) return; // Morph 中不允许缩放
        float newPivotX = (x1 + x2) / 2;
        float newPivotY = (y1 + y2) / 2;
        float dist = new MathUtil(x1, y1).distanceTo(x2, y2);
        applyZoom(newPivotX, newPivotY, dist);
        invalidate();
    }

    /**
     * Target scale = dist / baseScale * savedScale, clamped to [1, 3] by adjusting s. Example:
     * baseScale 200, savedScale 1.5 and dist 500 give 3.75, so s becomes 400 and the scale becomes
     * 3. The mesh moves from its saved offset by the midpoint's travel and scales about the first
     * pivot; the origin mesh uses its own saved values. Returns the clamped distance.
     */
    public float applyZoom(float newPivotX, float newPivotY, float dist) {
        float s = dist;
        if (s / baseScale * meshView.savedScale < 1f) {
            s = baseScale / meshView.savedScale;
        }
        if (s / baseScale * meshView.savedScale > 3.0f) {
            s = (baseScale / meshView.savedScale) * 3.0f;
        }
        meshView.translateMesh(newPivotX - pivotX + meshView.savedOffsetX, newPivotY - pivotY + meshView.savedOffsetY);
        if (!scaleLocked) {
            meshView.scaleAt((s / baseScale) * meshView.savedScale, pivotX, pivotY);
        }

        if (originMeshView != null) {
            originMeshView.translateMesh(newPivotX - pivotX + originMeshView.savedOffsetX, newPivotY - pivotY + originMeshView.savedOffsetY);
            if (!scaleLocked) {
                originMeshView.scaleAt((s / baseScale) * originMeshView.savedScale, pivotX, pivotY);
            }
        }
        return s;
    }

    public void setOriginTargetMeshView(TargetMeshView originMeshView) {
        this.originMeshView = originMeshView;
    }

    public void setTargetMeshView(TargetMeshView targetMeshView) {
        this.meshView = targetMeshView;

    }
}
