/*
 * Checks how EraserRenderer spaces dabs along a stroke and hands them out in batches through
 * takePoints.
 */
package prilaren.com.pack.gpu.mask;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EraserRendererTest {

    @Test
    public void fillsAStrokeWithDabsAQuarterRadiusApartAndDrawsThemOnce() {
        EraserRenderer renderer = new EraserRenderer();
        renderer.setRadius(0.04f);
        renderer.setScale(2f); // radius 0.02 on the image, dabs every 0.005
        renderer.addPoint(new PointF(0.1f, 0.5f));
        renderer.addPoint(new PointF(0.6f, 0.5f));
        renderer.endStroke();
        renderer.addPoint(new PointF(0.9f, 0.9f)); // a new stroke: no line from the last one

        // Each dab takes two floats, x then y, so 128 floats hold 64 dabs; each call asks for at
        // most 60.
        float[] out = new float[128];
        // The 102 dabs come out as 60, then 42, then 0, so each is handed out once.
        assertEquals(60, renderer.takePoints(out, 60));
        assertEquals(0.1f + 0.005f, out[2], 1e-5f);
        // 0.5 / 0.005 = 100 steps: 101 dabs for the line, then the new stroke's one
        assertEquals(42, renderer.takePoints(out, 60));
        // Index 41*2 holds the x of the 42nd dab in the batch, the new stroke's single point at
        // 0.9.
        assertEquals(0.9f, out[41 * 2], 1e-6f);
        assertEquals(0, renderer.takePoints(out, 60));

        renderer.setMirror(1);
        renderer.setStep(101);
        renderer.takePoints(out, 60);
        // After setMirror(1) and setStep(101), taking points starts again from x 0.1, the first
        // dab of the line.
        assertEquals(0.1f, out[0], 1e-6f);
    }
}
