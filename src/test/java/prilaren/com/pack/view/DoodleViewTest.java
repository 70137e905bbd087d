/*
 * Each test gets a fresh 200×200 DoodleView with a callback that counts changes. stroke() drags
 * horizontally from x 20 to 180 at a given y and is also used by BrushesViewTest. saved() captures
 * the view so pixels on the stroke line can be read. The tests cover undo and redo of a stroke,
 * the eraser's cleared band, and a tap after undo.
 */
package prilaren.com.pack.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import prilaren.com.pack.util.BitmapUtil;

/**
 * The doodle layer (the stroke itself is followed from the screen in DoodleActivityTest): undo and
 * redo step through the strokes; the eraser clears what was drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleViewTest {

    private DoodleView view;
    /**
     * Counts callback calls, which undoRemovesTheLastStrokeAndRedoBringsItBack checks.
     */
    private int changes;

    @Before
    public void layOut() {
        view = new DoodleView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.setCallback(() -> changes++);
    }

    /**
     * Sends a down at x 20, sixteen moves from 30 to 180 in steps of 10 and an up at 180, with
     * event times rising by x. The path therefore crosses (100, y).
     */
    static void stroke(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 30; x <= 180; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 180, y, 0));
    }

    private Bitmap saved() {
        return BitmapUtil.captureView(view);
    }

    @Test
    public void undoRemovesTheLastStrokeAndRedoBringsItBack() {
        view.setPenColor(Color.GREEN);
        stroke(view, 100);
        view.undo();
        assertFalse(view.canUndo());
        assertTrue(view.canRedo());
        // After the undo the captured layer is empty at the stroke's centre.
        assertEquals(Color.TRANSPARENT, saved().getPixel(100, 100));

        view.redo();
        assertEquals(Color.GREEN, saved().getPixel(100, 100));
        assertFalse(view.canRedo());
        // Three callback calls across the stroke, the undo and the redo.
        assertEquals(3, changes);
    }

    @Test
    public void theEraserClearsWhatWasDrawn() {
        view.setPenColor(Color.RED);
        // Pen size 60 against eraser size 20 leaves red on both sides of the erased band.
        view.setPenSizeProgress(60);
        stroke(view, 100);
        view.setMode(DoodleView.DrawMode.ERASER);
        view.setEraserSizeProgress(20);
        stroke(view, 100);

        Bitmap bitmap = saved();
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 100));
        // beyond the eraser's width the stroke stays
        assertEquals(Color.RED, bitmap.getPixel(100, 100 + view.getEraserSize() / 2 + 3));
    }

    @Test
    public void aTapAfterUndoKeepsTheRedo() {
        stroke(view, 100);
        view.undo();
        long t = SystemClock.uptimeMillis();
        // A down and up at one point with no move in between.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // The tap must not count as a new stroke, since that would end the redo branch.
        assertTrue(view.canRedo());
    }
}
