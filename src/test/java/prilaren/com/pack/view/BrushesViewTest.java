package prilaren.com.pack.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import effects.particle.core.BrushParticle;
import effects.particle.core.ParticleView;
import lib.particle.system.Particle;
import prilaren.com.pack.bean.Brush;
import prilaren.com.pack.util.BitmapUtil;

/**
 * Particle brushes: a stroke emits the brush's stamps along the finger's path, as many as the
 * density asks for; the eraser clears them and undo brings them back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushesViewTest {

    private BrushesView view;

    @Before
    public void layOut() {
        view = new BrushesView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        Brush brush = new Brush(57, "Star", "star.png", Collections.singletonList("brush_star.png"), 0);
        Bitmap stamp = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        stamp.eraseColor(Color.YELLOW);
        brush.imageBitmaps = new ArrayList<>(Collections.singletonList(stamp));
        view.setBrush(brush);
        // stamps close to the line (half a pixel off it), at their own size
        view.setRadiusProgress(0);
        view.setScaleProgress(50);
    }

    private ArrayList<Particle> stamps() {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        return ((ParticleView) view.getChildAt(view.getChildCount() - 1)).getParticles();
    }

    @Test
    public void aStrokeEmitsStampsAlongItsPathAtTheDensityRate() {
        view.setDensityProgress(50); // 20 stamps per 100 dp
        DoodleViewTest.stroke(view, 100);

        BrushParticle stroke = view.getParticles().get(0);
        assertEquals(1, view.getParticles().size());
        ArrayList<Particle> stamps = stamps();
        // emission starts at the first move: 150 px of path, one stamp each 5 px, and one where
        // it starts
        assertEquals(31, stamps.size());
        for (Particle p : stamps) {
            assertEquals(100, p.y, 0.51);
            assertTrue(p.x >= 29 && p.x <= 181);
        }
        assertTrue(stroke.isShown());
        Bitmap bitmap = BitmapUtil.captureView(view);
        assertEquals(Color.YELLOW, bitmap.getPixel(100, 100));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 80));

        view.setDensityProgress(0); // 10 per 100 dp: a sparser second stroke
        DoodleViewTest.stroke(view, 50);
        assertEquals(16, stamps().size());
    }

    @Test
    public void theEraserClearsStampsAndUndoBringsThemBack() {
        DoodleViewTest.stroke(view, 100);
        view.setEraser(true);
        view.setEraserSizeProgress(20);
        DoodleViewTest.stroke(view, 100);
        stamps();
        assertEquals(Color.TRANSPARENT, BitmapUtil.captureView(view).getPixel(100, 100));

        view.undo();
        assertEquals(Color.YELLOW, BitmapUtil.captureView(view).getPixel(100, 100));
        view.undo();
        assertFalse(view.getParticles().get(0).isShown());
        assertFalse(view.canUndo());
    }
}
