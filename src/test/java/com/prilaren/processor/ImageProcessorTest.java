/*
 * Runs the image processor on small bitmaps, records the bitmap and exit stage its callback
 * reports, and checks which way the person was cut out.
 */
package com.prilaren.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The person for neon and donggan: a picture already cut out gives it by its transparency, else a
 * given mask cuts it; with neither (and no segmentation engine) there is none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessorTest {

    /**
     * Written by the callback and read after the latch opens; each process() call overwrites both.
     */
    private Bitmap result;
    private int stage;

    private void process(Bitmap src, Bitmap mask) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The callback may run on another thread; the latch both waits for it and makes the fields
        // written before countDown visible after await.
        ImageProcessor.getInstance().process(src, mask, 3, new ImageProcessor.Options(), (bitmap, options, exitStage) -> {
            result = bitmap;
            stage = exitStage;
            done.countDown();
        });
        // Fails the test if no callback arrives within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        return photo;
    }

    @Test
    public void aCutOutPictureIsItsOwnPerson() throws Exception {
        // A new ARGB bitmap starts fully transparent, so only the one red pixel is opaque.
        Bitmap cutOut = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        cutOut.setPixel(20, 20, Color.RED);
        process(cutOut, null);
        assertEquals(ImageProcessor.STAGE_ALPHA, stage);
        assertEquals(Color.RED, result.getPixel(20, 20));
        assertEquals(Color.TRANSPARENT, result.getPixel(0, 0));
    }

    @Test
    public void anOpaquePhotoIsCutByTheMaskOrNotAtAll() throws Exception {
        Bitmap mask = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 20; y++) {
            // White fills the right half of the 20x20 mask, columns 10 to 19.
            for (int x = 10; x < 20; x++) {
                mask.setPixel(x, y, Color.WHITE);
            }
        }
        process(photo(), mask);
        assertEquals(ImageProcessor.STAGE_MASK, stage);
        // The mask is half the photo's size and is expected to be stretched over it: photo x=30
        // maps to mask x=15 (white, stays green), and x=5 maps to mask x=2 (not white, made
        // transparent).
        assertEquals(Color.GREEN, result.getPixel(30, 10));
        assertEquals(Color.TRANSPARENT, result.getPixel(5, 10));

        process(photo(), null);
        // Stage 0 together with a null bitmap is how the processor reports that there is no
        // person.
        assertEquals(0, stage);
        assertNull(result);
    }
}
