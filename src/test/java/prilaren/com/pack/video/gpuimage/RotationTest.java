/*
 * Checks the texture coordinates Rotation returns for turns and mirror flags, given as four (x, y)
 * corner pairs in strip order.
 */
package prilaren.com.pack.video.gpuimage;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    @Test
    public void turnsTheCornersClockwiseAndMirrorsAfterwards() {
        // corners in strip order: bottom-left, bottom-right, top-left, top-right
        assertArrayEquals(new float[]{1, 1, 1, 0, 0, 1, 0, 0},
                Rotation.ROTATION_90.textureCoords(false, false), 0f);
        // A half turn swaps each corner with its diagonal opposite.
        assertArrayEquals(new float[]{1, 0, 0, 0, 1, 1, 0, 1},
                Rotation.ROTATION_180.textureCoords(false, false), 0f);
        // upside down: the frame buffer coordinates
        assertArrayEquals(GlUtil.FLIPPED_TEXTURE_COORDS,
                Rotation.NORMAL.textureCoords(false, true), 0f);
        // Mirroring after the quarter turn maps each x to 1 - x and leaves y alone. The x values
        // 1, 1, 0, 0 from the unmirrored quarter turn become 0, 0, 1, 1.
        assertArrayEquals(new float[]{0, 1, 0, 0, 1, 1, 1, 0},
                Rotation.ROTATION_90.textureCoords(true, false), 0f);
    }
}
