/*
 * Turns raw multi-touch events into a begin / scale / end sequence for one ScaleListener. Each
 * event recomputes the focus, which is the mean pointer position, and the span. A change in
 * pointer count ends any running pinch and resets the baseline; moves start a pinch once the
 * thresholds are passed, and later moves report currSpan / prevSpan. touchSlop and minSpan stay 0,
 * so any movement counts, until their setters are called.
 */
package prilaren.com.pack.view.ImageView;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger pinch detector: reports the change of the span between the fingers as a scale factor
 * about their focus point. A pinch starts once the span has moved by more than the touch slop and
 * only while the fingers are at least minSpan apart.
 */
public class PinchZoomDetector {

    public interface ScaleListener {
        boolean onScale(PinchZoomDetector detector);

        boolean onScaleBegin(PinchZoomDetector detector);

        void onScaleEnd(PinchZoomDetector detector);
    }

    private final ScaleListener listener;
    private int touchSlop;
    private int minSpan;

    private boolean inProgress;
    private float initialSpan;
    private float prevSpan;
    private float currSpan;
    private float focusX, focusY;

    public PinchZoomDetector(Context context, ScaleListener listener) {
        this.listener = listener;
    }

    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    public void setMinSpan(int minSpan) {
        this.minSpan = minSpan;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        // Ratio since the last accepted span, e.g. 220 / 200 = 1.1; it is 1 after a pinch ends,
        // because the spans are then reset to 0.
        return prevSpan > 0 ? currSpan / prevSpan : 1f;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) {
            // A change in pointer count ends the current pinch first, so one gesture never mixes
            // spans taken over different sets of fingers.
            endPinch();
        }
        int count = event.getPointerCount();
        // A lifted pointer no longer counts, so the span is measured over the fingers that stay.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int n = skip >= 0 ? count - 1 : count;
        // With fewer than two remaining fingers, or when the whole gesture ends, there is nothing
        // to measure.
        if (n < 2 || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            return false;
        }

        float sumX = 0, sumY = 0;
        for (int i = 0; i < count; i++) {
            if (i == skip) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        focusX = sumX / n;
        focusY = sumY / n;
        float devX = 0, devY = 0;
        for (int i = 0; i < count; i++) {
            if (i == skip) continue;
            devX += Math.abs(event.getX(i) - focusX);
            devY += Math.abs(event.getY(i) - focusY);
        }
        // Span is the diameter around the focus, averaged over the pointers.
        float span = (float) Math.hypot(devX / n * 2, devY / n * 2);

        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // A new set of fingers gets a fresh baseline, so the span jump caused by adding or
            // lifting a finger is not read as a pinch.
            initialSpan = prevSpan = currSpan = span;
            return true;
        }

        if (!inProgress) {
            // Starts only when the fingers are far enough apart and the span has moved past the
            // slop from its baseline. If onScaleBegin returns false, the check repeats on later
            // moves.
            if (span >= minSpan && Math.abs(span - initialSpan) > touchSlop) {
                prevSpan = currSpan = span;
                inProgress = listener.onScaleBegin(this);
            }
            return true;
        }

        currSpan = span;
        // When the listener declines, prevSpan stays put and the next factor is measured from the
        // last accepted span.
        if (listener.onScale(this)) {
            prevSpan = currSpan;
        }
        return true;
    }

    private void endPinch() {
        if (inProgress) {
            // onScaleEnd is sent only for a pinch that onScaleBegin accepted.
            listener.onScaleEnd(this);
            inProgress = false;
        }
        initialSpan = prevSpan = currSpan = 0;
    }
}
