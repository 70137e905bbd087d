/*
 * Checks FaceReshaper.reshapeFace on a synthetic 72-point face. With neutral sliders the points
 * come back unchanged. With the eye-enlarge slider, only the eye contour points move away from
 * their centres. Slider values live on the FaceEnum constants, so they are reset after each test.
 */
package app.face.reshape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnolix.perfectme.data.FaceEnum;

import org.junit.After;
import org.junit.Test;

public class FaceReshaperTest {

    /** 72 landmarks: eye rings of radius 10 around 21 and 38, the rest on a wide circle. */
    private static float[] face() {
        // Interleaved x, y pairs: point i sits at p[2i] and p[2i+1].
        float[] p = new float[144];
        for (int i = 0; i < 72; i++) {
            double a = i * 2 * Math.PI / 72;
            p[i * 2] = (float) (150 + 120 * Math.cos(a));
            p[i * 2 + 1] = (float) (150 + 120 * Math.sin(a));
        }
        for (int k = 0; k < 8; k++) {
            double a = k * Math.PI / 4;
            // Points 13–20 form a ring around (100, 100) and points 30–37 a ring around (200,
            // 100), each with radius 10. For example, point 13 is (110, 100).
            p[(13 + k) * 2] = (float) (100 + 10 * Math.cos(a));
            p[(13 + k) * 2 + 1] = (float) (100 + 10 * Math.sin(a));
            p[(30 + k) * 2] = (float) (200 + 10 * Math.cos(a));
            p[(30 + k) * 2 + 1] = (float) (100 + 10 * Math.sin(a));
        }
        p[21 * 2] = 100;
        p[21 * 2 + 1] = 100;
        p[38 * 2] = 200;
        p[38 * 2 + 1] = 100;
        return p;
    }

    private static float distance(float[] p, int a, int b) {
        return (float) Math.hypot(p[a * 2] - p[b * 2], p[a * 2 + 1] - p[b * 2 + 1]);
    }

    @After
    public void resetSliders() {
        for (FaceEnum e : FaceEnum.values()) {
            e.setValue(e.defaultValue());
        }
    }

    @Test
    public void neutralSlidersLeaveTheFaceAsIs() {
        float[] points = face();
        // Compared against a fresh face(), so even a result computed in place on points is checked
        // against untouched values.
        assertArrayEquals(face(), FaceReshaper.reshapeFace(points, 0f, true), 0f);
    }

    @Test
    public void eyeEnlargePushesOnlyTheEyeContoursOutward() {
        FaceEnum.RESHAPE_TYPE_INDEX_EYE_ENLARGE.setValue(0.8f);
        float[] before = face();
        float[] after = FaceReshaper.reshapeFace(face(), 0f, true);

        assertTrue(distance(after, 13, 21) > distance(before, 13, 21) + 1);
        assertTrue(distance(after, 30, 38) > distance(before, 30, 38) + 1);
        // Only the x value is checked, both for eye centre 21 and for point 0, which lies at (270,
        // 150).
        assertEquals(before[21 * 2], after[21 * 2], 0f);
        assertEquals(before[0], after[0], 0f);
    }
}
