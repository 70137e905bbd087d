/*
 * Draws with a particle brush whose stamp is a 6×6 yellow square, using DoodleViewTest.stroke for
 * a horizontal drag through (100, 100). An eraser stroke over that path leaves the centre
 * transparent. Undo steps back through the eraser and then the stamps, and redo replays the eraser
 * and a later stroke in order. The view is laid out again before each capture because strokes add
 * stamp views.
 */
package prilaren.com.pack.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;

import prilaren.com.pack.bean.Brush;
import prilaren.com.pack.util.BitmapUtil;

/**
 * Particle brushes (the stroke itself is followed from the screen in BrushesActivityTest): the
 * eraser clears the stamps and undo brings them back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushesViewTest {

    /**
     * A new view is built before each test, so no strokes or history carry over.
     */
    private BrushesView view;

    @Before
    public void layOut() {
        view = new BrushesView(RuntimeEnvironment.getApplication(), null);
        layOutStamps();
        Brush brush = new Brush(57, "Star", "star.png", Collections.singletonList("brush_star.png"), 0);
        // A solid colour makes any stamp that covers the probed pixel read as exactly yellow.
        Bitmap stamp = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        stamp.eraseColor(Color.YELLOW);
        brush.imageBitmaps = new ArrayList<>(Collections.singletonList(stamp));
        view.setBrush(brush);
        // stamps close to the line (half a pixel off it), at their own size
        view.setRadiusProgress(0);
        view.setScaleProgress(50);
    }

    /** Lays out the view, with the stamps' views the strokes added. */
    private void layOutStamps() {
        // Exact 200×200 specs fix the size regardless of parent, so (100, 100) is the centre the
        // strokes pass through.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
    }

    @Test
    public void theEraserClearsStampsAndUndoBringsThemBack() {
        DoodleViewTest.stroke(view, 100);
        view.setEraser(true);
        view.setEraserSizeProgress(20);
        DoodleViewTest.stroke(view, 100);
        // The stamps added by the strokes must be measured and placed before the capture can show
        // them.
        layOutStamps();
        // The eraser stroke runs along the same line, so the centre stamps are cleared.
        assertEquals(Color.TRANSPARENT, BitmapUtil.captureView(view).getPixel(100, 100));

        // Undoing the eraser step alone brings the stamps back.
        view.undo();
        assertEquals(Color.YELLOW, BitmapUtil.captureView(view).getPixel(100, 100));
        // The second undo removes the stroke itself. Its first stamp is then hidden and no history
        // is left.
        view.undo();
        assertFalse(view.getParticles().get(0).isShown());
        assertFalse(view.canUndo());
    }

    @Test
    public void aRedoneEraserLeavesTheStrokeDrawnAfterIt() {
        DoodleViewTest.stroke(view, 100);
        view.setEraser(true);
        view.setEraserSizeProgress(20);
        DoodleViewTest.stroke(view, 100);
        // The eraser is turned off so the third drag stamps again over the erased line.
        view.setEraser(false);
        DoodleViewTest.stroke(view, 100);
        view.undo();
        view.undo();
        // Two redos replay the eraser first and then the later stroke, so the final stamps cover
        // the erased centre again.
        view.redo();
        view.redo();
        layOutStamps();
        assertEquals(Color.YELLOW, BitmapUtil.captureView(view).getPixel(100, 100));
    }
}
