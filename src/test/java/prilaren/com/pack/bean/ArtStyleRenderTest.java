/*
 * Checks how ConfigManager's art styles render: a type-1 style draws a bitmap the size of the
 * input picture, while a type-0 style never calls the render callback here.
 */
package prilaren.com.pack.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prilaren.com.pack.data.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class ArtStyleRenderTest {

    @Test
    public void onePassStyleRendersAtThePictureSizeAndEngineStylesDoNotRenderHere() {
        ArtStyle marco = ConfigManager.getInstance().getArtStyleById(-2);
        assertEquals("marco_opaco", marco.name);
        assertEquals(1, marco.getType());
        // A one-element array lets the lambda pass its bitmap out, because a lambda can only
        // capture effectively final locals.
        Bitmap[] result = new Bitmap[1];
        marco.render(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), bitmap -> result[0] = bitmap);
        // These are read straight after render returns, so the type-1 style must call back on this
        // thread before render returns.
        assertEquals(60, result[0].getWidth());
        assertEquals(40, result[0].getHeight());

        ArtStyle sketch = ConfigManager.getInstance().getArtStyleById(1);
        assertEquals(0, sketch.getType());
        // Without this reset the first style's bitmap would still be here, and the null check
        // could never pass.
        result[0] = null;
        sketch.render(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), bitmap -> result[0] = bitmap);
        assertNull(result[0]);
    }
}
