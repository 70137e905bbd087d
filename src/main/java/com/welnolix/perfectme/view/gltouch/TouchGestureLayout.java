/*
 * Turns raw touch events into calls on a BaseTextureView and on abstract hooks that subclasses
 * implement. onTouchEvent tracks whether a pinch is active: the surface records pointers on press,
 * moves with them, and commits its transform when fingers lift, while pointerUp tells the next
 * move that a pointer has just left. After the last finger lifts, springBack animates the surface
 * so its scaled content again covers the area inside its offsets. setBaseSurface must be called
 * before any touch arrives, because every touch path uses baseSurface.
 */
package com.welnolix.perfectme.view.gltouch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.welnolix.perfectme.view.texture.BaseTextureView;

/**
 * Layer of touch gesture processors
 */
public abstract class TouchGestureLayout extends FrameLayout {
    /**
     * Set on a first press when dragEnabled is true, or when a second pointer goes down; cleared
     * when a pinch ends or the last finger lifts.
     */
    public boolean pinching;
    public BaseTextureView baseSurface;
    public boolean dragEnabled = true;// 是否支持拖动
    /**
     * Translation already applied by the running spring-back animation, so each frame applies only
     * the change since the previous frame.
     */
    private float settleOffsetX;
    private float settleOffsetY;

    public TouchGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    // Animates the surface back so its content fills the area inside the offsets
    public void springBack() {
        // Content size leaves out the offset margin on both sides, e.g. width 1000 with offsetX 50
        // gives 900.
        float contentWidth = baseSurface.getWidth() - 2 * baseSurface.offsetX;
        float contentHeight = baseSurface.getHeight() - 2 * baseSurface.offsetY;

        // Left edge of the content scaled about the view centre, e.g. 500 + 80 - 450 * 1 = 130;
        // that is above offsetX 50, so dx becomes -80.
        float left = baseSurface.getWidth() / 2f + baseSurface.getTranslationX() - contentWidth / 2f * baseSurface.getScaleX();
        float top = baseSurface.getHeight() / 2f + baseSurface.getTranslationY() - contentHeight / 2f * baseSurface.getScaleY();

        float dx;
        if (left > baseSurface.offsetX) {
            dx = baseSurface.offsetX - left;
        } else if ((baseSurface.getWidth() - baseSurface.offsetX) > (left + contentWidth * baseSurface.getScaleX())) {
            dx = baseSurface.getWidth() - baseSurface.offsetX - (left + contentWidth * baseSurface.getScaleX());
        } else {
            dx = 0;
        }

        float dy;
        if (top > baseSurface.offsetY) {
            dy = baseSurface.offsetY - top;
        } else if ((baseSurface.getHeight() - baseSurface.offsetY) > (top + contentHeight * baseSurface.getScaleY())) {
            dy = baseSurface.getHeight() - baseSurface.offsetY - (top + contentHeight * baseSurface.getScaleY());
        } else {
            dy = 0;
        }
        settleOffsetX = 0f;
        settleOffsetY = 0f;
        if (dx != 0f || dy != 0f) {
            // Animates along a nonzero axis and derives the other axis proportionally, so the path
            // is a straight line, e.g. dx -80 and dy 40 at value -40 give thisDy 20.
            ValueAnimator thumbAnimator = ValueAnimator.ofFloat(0f, dx == 0f ? dy : dx);
            thumbAnimator.setDuration(300);
            thumbAnimator.addUpdateListener(animation -> {
                float thisDx;
                float thisDy;
                if (dx != 0f) {
                    thisDx = (float) animation.getAnimatedValue();
                    thisDy = dy / dx * thisDx;
                } else {
                    thisDy = (float) animation.getAnimatedValue();
                    thisDx = dx / dy * thisDy;
                }
                baseSurface.translate(thisDx - settleOffsetX, thisDy - settleOffsetY);
                // Passes null so the subclass refreshes from the surface's new position rather
                // than from a touch event.
                pinchTo(null);
                settleOffsetX = thisDx;
                settleOffsetY = thisDy;
            });
            thumbAnimator.start();
        }
    }

    protected abstract boolean pressAt(float x, float y);

    protected abstract void dragTo(float x, float y);

    protected abstract boolean shouldStartPinch(MotionEvent event);

    protected abstract void pinchTo(MotionEvent event);

    protected abstract boolean shouldEndPinch(MotionEvent event);

    protected abstract void releaseAt(float x, float y);

    public boolean pointerUp = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Masking removes the pointer index, so secondary pointer down and up events match their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.e("onTouchEvent", "ACTION_DOWN");
                pressAt(event.getX(), event.getY());
                if (dragEnabled) {
                    pinching = true;
                    baseSurface.recordPointers(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("onTouchEvent", "ACTION_MOVE");
                if (pinching) {
                    // Passes pointerUp so the surface knows a finger has just lifted; it is
                    // cleared after this one move.
                    baseSurface.handleMove(event, pointerUp, dragEnabled);
                    pointerUp = false;
                }
                // Two pointers go to pinchTo; any other count drags with the first pointer's
                // coordinates.
                if (event.getPointerCount() == 2) {
                    pinchTo(event);
                } else {
                    dragTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.e("onTouchEvent", "ACTION_POINTER_DOWN");
                if (shouldStartPinch(event)) {
                    if (event.getPointerCount() == 2) {
                        pinching = true;
                        baseSurface.recordPointers(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.e("onTouchEvent", "ACTION_POINTER_UP");
                pointerUp = true;
                if (shouldEndPinch(event)) {
                    Log.e("onTouchEvent", event.getPointerCount() + "");
                    // The count still includes the lifting pointer, so 2 means going from two
                    // fingers to one.
                    if (event.getPointerCount() == 2) {
                        baseSurface.updateTransformState();
                        pinching = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("onTouchEvent", "ACTION_UP");
                pointerUp = false;
                if (event.getPointerCount() > 0 && pinching) {
                    baseSurface.updateTransformState();
                    pinching = false;
                }
                // Spring-back runs before releaseAt, after any pinch transform has been committed.
                springBack();
                releaseAt(event.getX(), event.getY());
                break;
        }
        // Always consumes the event, so the rest of the gesture is delivered to this view.
        return true;
    }

    public void setBaseSurface(BaseTextureView baseSurface) {
        this.baseSurface = baseSurface;
    }
}
