/*
 * Checks MaskFilter's two routes into MaskState. A brushed mask is scaled to the picture and
 * turned into the inpaint mask, shard map, subject picture and shard points; a segmentation is
 * converted to a black-subject mask and cut into cells. Native graphics mode gives real pixel
 * drawing, so getPixel sees what Canvas drew, and MaskState is static, so tearDown clears it after
 * each test.
 */
package prilaren.com.pack.engine.dispersion.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import prilaren.com.pack.engine.dispersion.MaskState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskFilterTest {

    @After
    public void tearDown() {
        MaskState.clear();
    }

    /** A 720x480 mask, white with the left half's middle brushed black, as the mask screen makes it. */
    private static Bitmap brushedMask() {
        Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // The black square covers 120..360 on both axes; halved, it covers 60..180, the subject
        // range checked below.
        canvas.drawRect(120, 120, 360, 360, paint);
        return mask;
    }

    @Test
    public void aBrushedMaskBecomesTheInpaintMaskTheShardsAndTheSubject() {
        Bitmap source = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(200, 40, 40));

        // the mask screen's path: 360 px wide working mask, then the mask at picture size
        Bitmap scaled = MaskFilter.scale(brushedMask(), 360f / 720);
        assertEquals(360, scaled.getWidth());
        assertEquals(240, scaled.getHeight());
        Bitmap mask = MaskFilter.buildMask(source, scaled);
        // (120,120) lies inside the halved square 60..180 and is black; (20,120) and (300,120) lie
        // outside it and are white.
        assertEquals(Color.BLACK, mask.getPixel(120, 120));
        assertEquals(Color.WHITE, mask.getPixel(20, 120));
        assertEquals(Color.WHITE, mask.getPixel(300, 120));

        // finishMask fills MaskState from the same scaled mask, and enabled shows that it ran.
        MaskFilter.finishMask(source, scaled);
        assertTrue(MaskState.enabled);
        // subject cells are opaque, the rest of the shard map transparent
        assertEquals(255, Color.alpha(MaskState.shardMap.getPixel(100, 100)));
        assertEquals(0, Color.alpha(MaskState.shardMap.getPixel(10, 10)));
        // the subject picture keeps the picture only where the subject is
        assertEquals(Color.rgb(200, 40, 40), MaskState.image.getPixel(120, 120));
        assertEquals(0, Color.alpha(MaskState.image.getPixel(10, 10)));
        assertEquals(0, Color.alpha(MaskState.image.getPixel(300, 200)));

        // shard points lie on the subject only: x in 60..180 of 360, y in 60..180 of 240
        MaskFilter.prepare();
        int count = MaskFilter.getShardCount();
        assertTrue(count > 100);
        float[] points = MaskFilter.getShardPoints();
        for (int i = 0; i < count; i++) {
            // Points are stored normalised, POINT_SIZE floats each with x and y first, so
            // multiplying by 360 and 240 gives pixels; the bounds 58..182 allow 2 px around
            // 60..180.
            float x = points[i * MaskFilter.POINT_SIZE] * 360;
            float y = points[i * MaskFilter.POINT_SIZE + 1] * 240;
            assertTrue(x + "," + y, x > 58 && x < 182 && y > 58 && y < 182);
        }
    }

    @Test
    public void aSegmentationTurnsIntoABlackSubjectCutIntoCellsThatBreakTogether() {
        Bitmap segmentation = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        segmentation.eraseColor(Color.BLACK);
        // White marks the person in the segmentation, and convertMask turns it black.
        new Canvas(segmentation).drawRect(0, 0, 40, 40, paint(Color.WHITE)); // the person

        Bitmap mask = MaskFilter.convertMask(segmentation, null);
        assertEquals(Color.BLACK, mask.getPixel(5, 5));
        assertEquals(Color.WHITE, mask.getPixel(60, 5));

        Bitmap map = MaskFilter.createShardMap(mask, 10, 1);
        // one order per 10x10 cell; the tutorial's mode cuts the same way each time
        assertEquals(map.getPixel(10, 10), map.getPixel(19, 19));
        assertEquals(map.getPixel(10, 10), MaskFilter.createShardMap(mask, 10, 1).getPixel(10, 10));
        assertEquals(0, map.getPixel(60, 5));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }
}
