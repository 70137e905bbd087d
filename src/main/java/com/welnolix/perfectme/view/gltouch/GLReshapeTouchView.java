/*
 * Turns touches on the reshape preview into mesh edits and keeps undo and redo history for the
 * mesh. Each touch is converted by toImageCoords into normalized image coordinates with y flipped,
 * then passed to the ReshapeCallback given by the owner. Pinch scaling is handled only while
 * GLReshapeActivity.currentMenu is 2. History entries are deep copies of the shared static
 * ReshapeEngine.meshVertices grid, each tagged with whether the activity's freeze view had a
 * frozen region at that moment. setActivity and setCallback must be called before any touch or
 * history call, since those paths dereference both.
 */
package com.welnolix.perfectme.view.gltouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welnolix.perfectme.activity.gledit.GLReshapeActivity;
import com.welnolix.perfectme.bean.ReshapeHistoryBean;

import app.bitmap.MathUtil;
import app.face.reshape.ReshapeEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch layer for the reshape mesh. Single-finger drags become onDrag calls in normalized image
 * coordinates. In touchMode 2, two-finger gestures become onZoom calls. Each press snapshots the
 * mesh for undo.
 */
public class GLReshapeTouchView extends TouchGestureLayout {

    private GLReshapeActivity activity;
    /**
     * Previous drag point, already in normalized image coordinates, used as the start of the next
     * onDrag.
     */
    private PointF lastPoint = new PointF();
    private PointF centerPoint = new PointF();
    /**
     * Finger distance at the previous pinch event, in normalized units, so each onZoom scale is
     * relative to that event and not to the gesture start.
     */
    private float lastDistance;
    /**
     * Half the squared finger distance at pinch start, e.g. a distance of 0.4 gives 0.08, passed
     * unchanged to every onZoom of the gesture.
     */
    private float initialArea;

    public GLReshapeTouchView(Context context, AttributeSet set) {
        super(context, set);
        initFlags();
    }

    @Override
    protected boolean pressAt(float x, float y) {
        // The snapshot is taken before any drag, so one undo reverts the whole stroke that follows
        // this press.
        if (!pinching) {
            pushHistory();
            PointF point = new PointF(x, y);
            toImageCoords(point);
            lastPoint = point;
        }
        return true;
    }

    @Override
    protected void dragTo(float x, float y) {
        if (!pinching) {
            // The start is the previous event's point, so each onDrag carries only the delta since
            // the last event.
            callback.onDrag(lastPoint, toImageCoords(new PointF(x, y)));
            lastPoint = toImageCoords(new PointF(x, y));
        }
    }

    @Override
    protected void releaseAt(float x, float y) {

    }

    @Override
    protected void pinchTo(MotionEvent event) {
        try {
            if (GLReshapeActivity.currentMenu != 2) {
                return;
            }
            if (pinching) {
                return;
            }
            PointF p0 = new PointF(event.getX(0), event.getY(0));
            toImageCoords(p0);
            PointF p1 = new PointF(event.getX(1), event.getY(1));
            toImageCoords(p1);
            // Ratio of the current distance to the previous one, e.g. 0.2 then 0.3 gives 1.5, and
            // 0.3 then 0.27 gives 0.9.
            float scale = MathUtil.distance(p0, p1) / lastDistance;
            lastDistance = MathUtil.distance(p0, p1);
            callback.onZoom(centerPoint, scale, initialArea);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected boolean shouldStartPinch(MotionEvent event) {
        try {
            if (GLReshapeActivity.currentMenu != 2) {
                return true;
            }
            // The pinch center is fixed at the start and reused for every onZoom call in this
            // gesture.
            PointF pointF = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            toImageCoords(pointF);
            centerPoint = pointF;

            PointF p0 = new PointF(event.getX(0), event.getY(0));
            toImageCoords(p0);
            PointF p1 = new PointF(event.getX(1), event.getY(1));
            toImageCoords(p1);
            // These values are set here because pinchTo reads lastDistance and initialArea from
            // its first event on.
            lastDistance = MathUtil.distance(p0, p1);
            initialArea = MathUtil.distance(p0, p1) * MathUtil.distance(p0, p1) / 2;
            // In menu 2 this returns false, and any exception while reading the two pointers falls
            // through to return true.
            return false;
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    protected boolean shouldEndPinch(MotionEvent event) {
        return false;
    }

    public boolean canUndo() {
        return undoStack.size() > 0;
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }


    /**
     * Runs only when the freeze view holds no frozen region, and drops every snapshot tagged as
     * frozen. If any were dropped, the mesh is restored from the old stack at index list.size();
     * for [A, B, C frozen, D frozen] the kept list is [A, B] and the mesh becomes C, the oldest
     * frozen snapshot, because frozen entries sit at the tail.
     */
    public void pruneFrozenHistory() {
        if (!activity.freezeTouchView.hasFrozen()) {
            if (hasFrozenHistory()) {
                redoStack.clear();
            }
            List<ReshapeHistoryBean> list = new ArrayList<>();
            for (ReshapeHistoryBean history : undoStack) {
                if (!history.isHasFreeze()) {
                    list.add(history);
                }
            }
            if (undoStack.size() > list.size()) {
                ReshapeEngine.meshVertices = copyVertices(undoStack.get(list.size()).getVertices());
            }
            undoStack = list;
        }
        updateButtons();
    }

    public float[][][] copyVertices(float[][][] vertices) {
        // The grid is fixed at 126 by 126 points of two floats, and each point is copied so
        // snapshots never share arrays with the live mesh.
        float[][][] dest = new float[126][126][2];
        for (int i = 0; i < 126; i++) {
            for (int j = 0; j < 126; j++) {
                System.arraycopy(vertices[i][j], 0, dest[i][j], 0, 2);
            }
        }
        return dest;
    }

    public boolean hasFrozenHistory() {
        for (ReshapeHistoryBean history : undoStack) {
            if (history.isHasFreeze()) {
                return true;
            }
        }
        return false;
    }

    public void initFlags() {
        dragEnabled = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }

    public void undo() {
        if (!canUndo()) {
            return;
        }
        // The current mesh goes onto the redo stack first, so redo can return to it; the top of
        // each stack is its last element.
        redoStack.add(new ReshapeHistoryBean(copyVertices(ReshapeEngine.meshVertices), activity.freezeTouchView.hasFrozen()));
        ReshapeEngine.meshVertices = copyVertices(undoStack.get(undoStack.size() - 1).getVertices());
        undoStack.remove(undoStack.size() - 1);
        updateButtons();
    }

    public void pushHistory() {
        float[][][] vertices = copyVertices(ReshapeEngine.meshVertices);
        undoStack.add(new ReshapeHistoryBean(vertices, activity.freezeTouchView.hasFrozen()));
        // A new edit makes the redo entries stale, so they are discarded.
        redoStack.clear();
        updateButtons();
    }


    public void redo() {
        if (!canRedo()) {
            return;
        }
        float[][][] vertices = copyVertices(ReshapeEngine.meshVertices);
        ReshapeEngine.meshVertices = copyVertices(redoStack.get(redoStack.size() - 1).getVertices());
        redoStack.remove(redoStack.size() - 1);
        undoStack.add(new ReshapeHistoryBean(vertices, activity.freezeTouchView.hasFrozen()));
        updateButtons();
    }

    public void updateButtons() {
        activity.setUndoEnabled(undoStack.size() > 0);
        activity.setRedoEnabled(redoStack.size() > 0);
        // Redraws the overlay after history or button state changes.
        invalidate();
    }


    private PointF toImageCoords(PointF point) {
        // Displayed pixels per bitmap pixel at scale 1, with offsetX margins on both sides. With
        // width 1000, offsetX 100, bitmapWidth 400, centerX 500 and scale 1, ratio is 2, the
        // image's left edge is 500 - 400 = 100, and a touch at x 300 maps to 200 / 1 / 2 / 400 =
        // 0.25.
        float ratio = (getWidth() - baseSurface.offsetX * 2) / baseSurface.bitmapWidth;
        point.x = (point.x - (baseSurface.centerX - (getWidth() / 2f - baseSurface.offsetX) * baseSurface.scale))
                / baseSurface.scale / ratio / baseSurface.bitmapWidth;
        // y is flipped so 0 is the bottom of the image, and it uses the width-based ratio. The
        // point is modified in place and also returned.
        point.y = 1 - (point.y - (baseSurface.centerY - (getHeight() / 2f - baseSurface.offsetY) * baseSurface.scale))
                / baseSurface.scale / ratio / baseSurface.bitmapHeight;
        return point;
    }

    public void setActivity(GLReshapeActivity activity) {
        this.activity = activity;
    }

    private ReshapeCallback callback;

    public void setCallback(ReshapeCallback callback) {
        this.callback = callback;
    }

    public List<ReshapeHistoryBean> undoStack = new ArrayList<>();
    public List<ReshapeHistoryBean> redoStack = new ArrayList<>();

    public interface ReshapeCallback {
        void onDrag(PointF start, PointF end);

        /**
         * delta is the per-event distance ratio computed in pinchTo; initial is initialArea.
         */
        void onZoom(PointF center, float delta, float initial);
    }
}
