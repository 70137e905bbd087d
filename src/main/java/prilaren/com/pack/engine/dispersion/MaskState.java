/*
 * Holds the pictures and flags of one dispersion edit in static fields, so every screen and
 * renderer reads the same state without passing it along. The bitmaps are owned here, and
 * replacing one means recycling the old one first. clear recycles all of them and resets both
 * flags.
 */
package prilaren.com.pack.engine.dispersion;

import android.graphics.Bitmap;

/**
 * The pictures of one dispersion edit, handed between the mask screens and the dispersion screen.
 * Masks are black on white: black marks the subject, the part that breaks into shards and is
 * painted out of the background.
 */
public class MaskState {

    /** The picture at canvas size. */
    public static Bitmap sourceBitmap;
    /** The drawn mask at the 360 px working width. */
    public static Bitmap scaledMask;
    /** The mask at picture size, the one inpainting takes. */
    public static Bitmap maskBitmap;
    /** The picture with the subject painted out: the background left behind the shards. */
    public static Bitmap inpaintImage;
    /** The picture with the shard map applied: the subject alone, transparent elsewhere. */
    public static Bitmap image;
    /** The subject at working size, cut into cells (see MaskFilter.createShardMap). */
    public static Bitmap shardMap;

    /** A drawn mask is held: sourceBitmap, scaledMask and maskBitmap are set. */
    public static boolean enabled;
    /** The renderers may draw: image, inpaintImage, maskBitmap and shardMap are ready. */
    public static boolean segmented;
    public static boolean exitOnMemoryLimit;

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so clear can run on partly filled state.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Recycles every picture and forgets the mask. */
    public static void clear() {
        recycleBitmap(sourceBitmap);
        recycleBitmap(scaledMask);
        recycleBitmap(maskBitmap);
        recycleBitmap(inpaintImage);
        recycleBitmap(image);
        recycleBitmap(shardMap);
        // Nulled after recycling, so later checks find null rather than a recycled bitmap.
        sourceBitmap = null;
        scaledMask = null;
        maskBitmap = null;
        inpaintImage = null;
        image = null;
        shardMap = null;
        enabled = false;
        segmented = false;
    }
}
