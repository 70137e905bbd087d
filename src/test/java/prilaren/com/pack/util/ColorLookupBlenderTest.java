/*
 * Runs a single pixel through ColorLookupBlender with a 512-pixel lookup map. The colour must come
 * from the one map cell its quartered channels select, and the alpha must come from the source
 * pixel.
 */
package prilaren.com.pack.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorLookupBlenderTest {

    @Test
    public void mapsEachPixelThroughItsBlueTileAndKeepsAlpha() {
        // At 64 px per tile, 512 px holds 8 tiles per row. Blue 9 therefore gives row 9 / 8 = 1
        // and column 9 % 8 = 1, and red and green then pick the pixel inside that tile.
        Bitmap map = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        // r=40,g=20,b=36 quarter to 10,5,9: blue 9 is the tile in column 1, row 1
        map.setPixel(10 + 64, 5 + 64, Color.rgb(1, 2, 3));
        Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Alpha 128 differs from the map's opaque pixel, so the result shows that alpha is kept
        // from the source.
        source.setPixel(0, 0, Color.argb(128, 40, 20, 36));

        int out = ColorLookupBlender.blend(source, map).getPixel(0, 0);

        assertEquals(Color.argb(128, 1, 2, 3), out);
    }
}
