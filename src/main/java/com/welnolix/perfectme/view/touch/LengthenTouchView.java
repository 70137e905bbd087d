/*
 * Draws a resizable box of four guide lines with drag buttons over a mesh, and warps the mesh
 * inside it. In onTouchDown, a touch within 50 px of a button picks that edge, and onDragging
 * moves it. The setRangeY* helpers clamp every edge between the mesh's first and last vertex. A
 * touch anywhere else hands control to the base class's pan. Zoom and pan go through applyZoom and
 * onAnimateOffset, which clamp the box again afterwards. setStrength runs applyDeformation, which
 * rebuilds meshVerts from initialVerts using the saved box edges.
 */
package com.welnolix.perfectme.view.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.welnolix.perfectme.view.mesh.TargetMeshView;
import com.cerdillac.phototool.R;

import app.bitmap.BitmapUtils;
import app.bitmap.MathUtil;

public class LengthenTouchView extends MeshTouchView {

    /**
     * top, bottom, left and right are the edges that are drawn and hit-tested. The last* copies
     * are what applyDeformation and the crossing check in onDraw read. The setRangeY* helpers
     * always set both together.
     */
    private float top;
    /**
     * A lastTop of 0 marks the box as not yet placed, and onWindowFocusChanged only lays it out
     * while it is still 0.
     */
    private float lastTop = 0f;

    private float bottom;
    private float lastBottom;

    private float left;
    private float lastLeft;

    private float right;
    private float lastRight;

    /**
     * Horizontal centre of the top and bottom buttons. It is fixed at half the mesh view width by
     * onWindowFocusChanged and does not follow left and right.
     */
    private float centerX2 = 0f;


    private SeekBar mainSeekBar, subSeekBar;


    /**
     * Edge being dragged: 1 is top, 2 bottom, 3 left, 4 right, and -1 is a pan of the image.
     * onDraw swaps 1 with 2, or 3 with 4, when edges cross.
     */
    private int dragEdge = 0;

    public boolean active = true;

    /** Set by the screen once its views are set up. */
    public boolean initialized;

    private Paint paint = new Paint();
    private Bitmap hLineBitmap;
    private Bitmap vLineBitmap;
    private Bitmap upButtonBitmap;
    private Bitmap downButtonBitmap;
    private Bitmap leftButtonBitmap;
    private Bitmap rightButtonBitmap;

    public LengthenTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.parseColor("#69c42d"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);
        hLineBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.adjust_line_hor);
        vLineBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.adjust_line_ver);
        upButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_btn_up);
        downButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_btn_down);
        leftButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_btn_left);
        rightButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.leg_btn_right);

        // 按 downButton 的宽度限制网格的左右边界
        postDelayed(() -> {
            // Runs 500 ms after construction, so a mesh view bound in the meantime is narrowed.
            // Keeping leftX at least half a button width in from the left, and rightX that far
            // from the right edge, leaves room for the side buttons. If no mesh view is bound yet,
            // nothing changes.
            if (meshView != null) {
                meshView.leftX = Math.max(downButtonBitmap.getWidth() / 2f, meshView.leftX);
                meshView.rightX = Math.min(getWidth() - downButtonBitmap.getWidth() / 2f, meshView.rightX);
            }
        }, 500);

    }


    /**
     * Clamps y between the first vertex's y (meshVerts[1]) and the last vertex's y (the final
     * array entry). For example, with those at 120 and 900, a y of 1000 becomes 900. Both bottom
     * and lastBottom take the result.
     */
    private void setRangeYBottom(float y) {
        if (y < meshView.meshVerts[1]) {
            y = meshView.meshVerts[1];
        }

        if (y > meshView.meshVerts[meshView.meshVerts.length - 1]) {
            y = meshView.meshVerts[meshView.meshVerts.length - 1];
        }

        lastBottom = y;
        bottom = lastBottom;

    }

    /**
     * The same clamp on x, between the first vertex's x (meshVerts[0]) and the last vertex's x
     * (the second-to-last entry).
     */
    private void setRangeYLeft(float x) {
        if (x < meshView.meshVerts[0]) {
            x = meshView.meshVerts[0];
        }

        if (x > meshView.meshVerts[meshView.meshVerts.length - 2]) {
            x = meshView.meshVerts[meshView.meshVerts.length - 2];
        }

        lastLeft = x;
        left = lastLeft;

    }

    /**
     * The same x clamp as setRangeYLeft, storing into right and lastRight.
     */
    private void setRangeYRight(float x) {
        if (x < meshView.meshVerts[0]) {
            x = meshView.meshVerts[0];
        }

        if (x > meshView.meshVerts[meshView.meshVerts.length - 2]) {
            x = meshView.meshVerts[meshView.meshVerts.length - 2];
        }
        lastRight = x;
        right = lastRight;

    }


    /**
     * The same y clamp as setRangeYBottom, storing into top and lastTop.
     */
    private void setRangeYTop(float y) {
        if (y < meshView.meshVerts[1]) {
            y = meshView.meshVerts[1];
        }

        if (y > meshView.meshVerts[meshView.meshVerts.length - 1]) {
            y = meshView.meshVerts[meshView.meshVerts.length - 1];
        }
        lastTop = y;
        top = lastTop;

    }


    /**
     * On each pan step the box is clamped again to the mesh's current vertex span.
     */
    @Override
    protected void onDragMove(float newX, float newY) {
        clampAllRanges();
    }

    /**
     * 判断 拉伸拖动的部分
     */
    @Override
    protected boolean onTouchDown(float x, float y) {

        // Returns false, so no gesture starts until the mesh has vertices.
        if (meshView == null || meshView.meshVerts == null) {
            return false;
        }
        MathUtil touchPoint = new MathUtil(x, y);
        // Saving the edges, and zeroing both seek bars and strength, means each new adjustment
        // starts from an unwarped state. The bars must already have been set by bindControls.
        lastTop = top;
        lastBottom = bottom;
        active = true;

        mainSeekBar.setProgress(0);
        strength = 0;
        subSeekBar.setProgress(0);
        dragEnabled = false;
        // 2500 is 50 squared, so each button reacts within 50 px of its centre. Checks run top,
        // bottom, left, right, so where buttons overlap the earlier one wins. For example, with
        // top 400 and bottom 430, a touch at y 415 on the centre line picks top. The side buttons
        // sit at the box's vertical middle.
        if (touchPoint.squaredDistanceTo(centerX2, top) < 2500) {
            dragEdge = 1;
            setRangeYTop(y);
        } else if (touchPoint.squaredDistanceTo(centerX2, bottom) < 2500) {
            dragEdge = 2;
            setRangeYBottom(y);
        } else if (touchPoint.squaredDistanceTo(left, (bottom + top) / 2) < 2500) {
            dragEdge = 3;
            setRangeYLeft(x);
        } else if (touchPoint.squaredDistanceTo(right, (bottom + top) / 2) < 2500) {
            dragEdge = 4;
            setRangeYRight(x);
        } else {
            // A touch away from every button leaves the edges alone and lets the base class pan
            // the image.
            dragEnabled = true;
            dragEdge = -1;
            return true;
        }
        invalidate();
        return true;
    }


    @Override
    protected void onDragging(float newX, float newY) {
        // A dragEdge of -1 matches no branch, so during a pan this method only redraws.
        if (dragEdge == 1) {
            setRangeYTop(newY);
        } else if (dragEdge == 2) {
            setRangeYBottom(newY);
        } else if (dragEdge == 3) {
            setRangeYLeft(newX);
        } else if (dragEdge == 4) {
            setRangeYRight(newX);
        }
        invalidate();
    }

    @Override
    protected void onPointerUp(float x, float y) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // If the user dragged top past bottom, the saved values are swapped and dragEdge flips so
        // the same finger keeps moving the edge that is now on that side; top and bottom follow
        // the swapped last* values.
        if (lastBottom < lastTop) {
            float tmp = lastBottom;
            lastBottom = lastTop;
            lastTop = tmp;
            top = lastTop;
            bottom = lastBottom;
            dragEdge = (dragEdge == 1) ? 2 : (dragEdge == 2) ? 1 : dragEdge;
        }

        // The same swap for left and right, flipping drag edges 3 and 4.
        if (lastLeft > lastRight) {
            float tmp = lastLeft;
            lastLeft = lastRight;
            lastRight = tmp;
            left = lastLeft;
            right = lastRight;
            dragEdge = (dragEdge == 3) ? 4 : (dragEdge == 4) ? 3 : dragEdge;
        }

        // The horizontal lines and the up/down buttons are centred on centerX2, and each button is
        // centred vertically on its line.
        canvas.drawBitmap(hLineBitmap, centerX2 - hLineBitmap.getWidth() / 2, top, paint);
        canvas.drawBitmap(hLineBitmap, centerX2 - hLineBitmap.getWidth() / 2, bottom, paint);
        canvas.drawBitmap(upButtonBitmap, centerX2 - upButtonBitmap.getWidth() / 2, top - upButtonBitmap.getHeight() / 2, paint);
        canvas.drawBitmap(downButtonBitmap, centerX2 - upButtonBitmap.getWidth() / 2, bottom - upButtonBitmap.getHeight() / 2, paint);

        // The vertical line image is stretched from top to bottom through a source-to-destination
        // rect, so its length follows the box height.
        Rect rect = new Rect(0, 0, vLineBitmap.getWidth(), vLineBitmap.getHeight());
        RectF leftDes = new RectF(left - vLineBitmap.getWidth() / 2, top, left + vLineBitmap.getWidth() / 2, bottom);
        canvas.drawBitmap(vLineBitmap, rect, leftDes, paint);
        canvas.drawBitmap(leftButtonBitmap, left - leftButtonBitmap.getWidth() / 2, (top + bottom) / 2f - leftButtonBitmap.getHeight() / 2, paint);
        RectF rightDes = new RectF(right - vLineBitmap.getWidth() / 2, top, right + vLineBitmap.getWidth() / 2, bottom);
        canvas.drawBitmap(vLineBitmap, rect, rightDes, paint);
        canvas.drawBitmap(rightButtonBitmap, right - rightButtonBitmap.getWidth() / 2, (top + bottom) / 2f - rightButtonBitmap.getHeight() / 2, paint);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The box is placed over the middle 35%–65% of the mesh view in each direction, pulled
        // inside the mesh's vertex span. For example, a height of 1000 gives 350–650 unless the
        // mesh starts below 350. This needs the mesh view from bindControls.
        if (lastTop == 0) {
            top = lastTop = Math.max(meshView.getHeight() * 0.35f, meshView.meshVerts[1]);
            bottom = lastBottom = Math.min(meshView.getHeight() * 0.65f, meshView.meshVerts[meshView.meshVerts.length - 1]);

            left = lastLeft = Math.max(meshView.getWidth() * 0.35f, meshView.meshVerts[0]);
            right = lastRight = Math.min(meshView.getWidth() * 0.65f, meshView.meshVerts[meshView.meshVerts.length - 2]);
            centerX2 = meshView.getWidth() / 2f;
            // The horizontal line image is widened to the view width less offsetX2 on each side.
            hLineBitmap = BitmapUtils.scaleToWidth(hLineBitmap, getWidth() - meshView.offsetX2 * 2);
            invalidate();
        }
    }

    @Override
    public float applyZoom(float pivotX, float pivotY, float deltaScale) {
        // deltaScale / baseScale * savedScale is the resulting total scale, clamped to the range
        // 1–3. For example, with baseScale 100 and savedScale 2, a deltaScale of 30 gives 0.6 and
        // is raised to 50 (scale 1); 200 gives 4 and is lowered to 150 (scale 3).
        if (deltaScale / baseScale * meshView.savedScale < 1.0f) {
            deltaScale = baseScale / meshView.savedScale;
        }
        if (deltaScale / baseScale * meshView.savedScale > 3.0f) {
            deltaScale = baseScale / meshView.savedScale * 3.0f;
        }
        // Translation is the pinch centre's movement from this.pivotX/pivotY, added to the saved
        // offset, so it is recomputed from the gesture start on each call. Scaling is skipped
        // while scaleLocked is set. originMeshView gets the same transform, so both meshes stay
        // aligned.
        meshView.translateMesh(pivotX - this.pivotX + meshView.savedOffsetX, pivotY - this.pivotY + meshView.savedOffsetY);
        if (!scaleLocked) {
            meshView.scaleAt(deltaScale / baseScale * meshView.savedScale, this.pivotX, this.pivotY);
        }
        if (originMeshView != null) {
            originMeshView.translateMesh(pivotX - this.pivotX + originMeshView.savedOffsetX, pivotY - this.pivotY + originMeshView.savedOffsetY);
            if (!scaleLocked) {
                originMeshView.scaleAt(deltaScale / baseScale * originMeshView.savedScale, this.pivotX, this.pivotY);
            }
        }
        // Zooming changes the mesh extents, so the box is pulled back inside them.
        clampAllRanges();

        invalidate();
        return deltaScale;
    }

    @Override
    protected void onAnimateOffset(float newX, float newY) {
        clampAllRanges();
        invalidate();
    }

    /**
     * Must be called before any touch or focus change, since onTouchDown resets both seek bars and
     * most methods read meshView.
     */
    public void bindControls(TargetMeshView meshView,
                             SeekBar seekBar, SeekBar seekBar2) {
        this.mainSeekBar = seekBar;
        this.meshView = meshView;
        this.subSeekBar = seekBar2;
    }

    /**
     * Deformation strength, which onTouchDown zeroes. Because applyDeformation always starts from
     * initialVerts, this is an absolute amount, not added to earlier calls.
     */
    private float strength = 0;


    public void setStrength(float strength, boolean absolutely) {
        this.strength = strength;
        applyDeformation(absolutely);
    }


    @Override
    protected void onSingleTouchEnd(float x, float y) {

    }


    /**
     * When absolutely is true, the mesh is stretched vertically around the box's middle line. When
     * false, vertices are pulled toward the box centre horizontally. Both branches write every
     * vertex from initialVerts using the last* edges.
     */
    public void applyDeformation(boolean absolutely) {

        float[] currentVerts = meshView.meshVerts;
        float[] original = meshView.initialVerts;

        if (currentVerts == null || original == null) return;

        float topRef = lastTop;
        float bottomRef = lastBottom;
        float leftRef = lastLeft;
        float rightRef = lastRight;
        if (absolutely) {// 纵向
            for (int i = 0; i < meshView.vertexCount; i++) {
                int idx = i * 2;
                float refY = (topRef + bottomRef) / 2;
                float vy = original[idx + 1];

                float offset = (refY - vy);
                // c is the distance from the box's middle line as a fraction of half the box
                // height: 0 at the centre, 1 at an edge, above 1 outside the box. Top equal to
                // bottom gives c = 0, leaving the vertex unmoved.
                float c = topRef == bottomRef ? 0 : Math.abs(offset) / Math.abs(topRef - bottomRef) * 2;

                // 1 - cos(cπ) rises from 0 at the middle to 2 at an edge, and z is negative, so
                // with positive strength vertices move away from the middle. Example with top 100,
                // bottom 300 and strength 1: y 250 has offset -50, c 0.5, z -0.15, and becomes
                // 257.5. y 300 has c 1 and becomes 330.
                float factor = (float) (1 - Math.cos(c * Math.PI));
                float z = -factor * 0.15f * strength;
                // Outside the box, each vertex shifts by the box height × 0.15 × strength, away
                // from the middle. In the example, y 400 becomes 430, matching the edge's shift so
                // the mesh stays continuous.
                if (c > 1) {
                    currentVerts[idx + 1] = original[idx + 1] - Math.abs(topRef - bottomRef)
                            * 0.15f * strength * offset / Math.abs(offset);
                } else {
                    currentVerts[idx + 1] = original[idx + 1] + offset * z;
                }

            }
            meshView.invalidate();
            invalidate();
        } else {
            for (int i = 0; i < meshView.vertexCount; i++) {
                int idx = i * 2;
                //掐腰
                float midX = (leftRef + rightRef) / 2f;
                float midY = (topRef + bottomRef) / 2;

                float offsetX = midX - original[idx];
                float offsetY = midY - original[idx + 1];

                // cx and cy are 0 at the box centre, 0.5 on its edges and 1 a full box width or
                // height away. If left equals right, the division gives infinity or NaN, which
                // fails the test below and leaves the vertex at its original place.
                float cx = Math.abs(offsetX) / Math.abs(leftRef - rightRef);
                float cy = Math.abs(offsetY) / Math.abs(topRef - bottomRef);
                //  瘦身：掐腰
                float min = (float) ((1 - Math.cos(2f * cx * Math.PI)) * (1 + Math.cos(Math.PI * cy))) * 0.05f * strength;
                // The weight (1 - cos 2πcx)(1 + cos πcy) peaks at 4 on the left and right edges at
                // middle height. It falls to 0 at the centre and where cx or cy reaches 1. Example
                // with left 100, right 300 and strength 1: x 300 on the middle line gets weight
                // 0.2 and moves 16 px toward the centre.
                if (cx < 1 && cy < 1) {
                    currentVerts[idx] = original[idx] + offsetX * min * 0.8f;
                    currentVerts[idx + 1] = original[idx + 1] + offsetY * min * 0.3f;
                } else {
                    // Vertices outside the region go back to their original place, undoing any
                    // earlier call.
                    currentVerts[idx] = original[idx];
                    currentVerts[idx + 1] = original[idx + 1];
                }
            }
            meshView.invalidate();
            invalidate();
        }

    }

    /**
     * Also rewrites the last* copies from the current edges, committing any drag in progress.
     */
    public void clampAllRanges() {
        setRangeYTop(top);
        setRangeYBottom(bottom);
        setRangeYLeft(left);
        setRangeYRight(right);
    }
}
