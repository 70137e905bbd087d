/*
 * Turns masks into the data the dispersion renderers use. convertMask, or buildMask from a drawn
 * scaled mask, gives the black-on-white mask at picture size. createShardMap cuts the working-size
 * mask into cells, each with a random break order, and applyMask keeps only the subject of the
 * picture. finishMask runs those two for a drawn mask and stores the results in MaskState. prepare
 * then samples the shard map into a flat point array, which the renderers read through the
 * getters.
 */
package prilaren.com.pack.engine.dispersion.mask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.Random;

import prilaren.com.pack.engine.dispersion.MaskState;

/**
 * The CPU side of the dispersion: turns a segmentation or a drawn mask into the black-on-white
 * mask that inpainting takes, cuts the subject into shard cells and lays out the shards the
 * renderers draw. A pixel belongs to the subject when it is dark (below mid grey) and opaque.
 */
public class MaskFilter {

    /** Floats per shard point: x, y (0..1 over the picture, y down), cell order, spread. */
    public static final int POINT_SIZE = 4;
    /** Shard points across the picture's width. */
    private static final int POINT_COLUMNS = 72;

    /**
     * Written only by prepare and shared by every renderer. The array may be longer than the
     * points it holds, so readers must go by shardCount.
     */
    private static float[] shardPoints = new float[0];
    private static int shardCount;

    public static boolean isSubject(int color) {
        // A mostly transparent pixel is never subject, whatever its colour.
        if (Color.alpha(color) < 128) {
            return false;
        }
        // Weighted brightness out of 255: pure red (255,0,0) gives 76 and counts as subject, grey
        // 128 does not, and grey 127 does.
        int luma = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return luma < 128;
    }

    /**
     * A segmentation (white person on black) as a mask: the person black, the rest white, both
     * opaque. Written into out when it has the same size, else into a new bitmap.
     */
    public static Bitmap convertMask(Bitmap segmentation, Bitmap out) {
        int w = segmentation.getWidth();
        int h = segmentation.getHeight();
        // The given bitmap is reused only when it has the same size and is mutable, since
        // setPixels needs a mutable bitmap.
        if (out == null || out.getWidth() != w || out.getHeight() != h || !out.isMutable()) {
            out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Works one row at a time, so only w ints are held besides the bitmaps.
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            segmentation.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int c = row[x];
                // The opposite test to isSubject: a bright opaque pixel is the person, and it
                // becomes black so isSubject later reads it as subject.
                boolean person = Color.alpha(c) >= 128
                        && (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 >= 128;
                row[x] = person ? Color.BLACK : Color.WHITE;
            }
            out.setPixels(row, 0, w, 0, y, w, 1);
        }
        return out;
    }

    /** A new bitmap, scale times the size (at least one pixel each way), smoothly filtered. */
    public static Bitmap scale(Bitmap bitmap, float scale) {
        // Rounded, with one pixel as the floor: 1080 wide at 1/3 gives 360, and 100 wide at 0.001
        // rounds to 0 and becomes 1.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * The mask at the size of base (the picture, or the mask it replaces): the scaled mask brought
     * up to that size, each pixel pure black (subject) or pure white.
     */
    public static Bitmap buildMask(Bitmap base, Bitmap scaledMask) {
        int w = base.getWidth();
        int h = base.getHeight();
        Bitmap large = Bitmap.createScaledBitmap(scaledMask, w, h, true);
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            large.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                // Smooth scaling leaves grey edges; this threshold makes every pixel pure black or
                // pure white again.
                row[x] = isSubject(row[x]) ? Color.BLACK : Color.WHITE;
            }
            mask.setPixels(row, 0, w, 0, y, w, 1);
        }
        // When createScaledBitmap hands back scaledMask itself, the caller's bitmap is left
        // unrecycled.
        if (large != scaledMask) {
            large.recycle();
        }
        return mask;
    }

    /**
     * Cuts the subject of a working-size mask into square cells of cellSize pixels. The map has
     * the mask's size: subject pixels are opaque and carry their cell's order in red (the cells
     * break away in this order as the stretch grows), the rest is transparent. Mode 1 (the
     * tutorial's sample picture) always cuts the same way; mode 0 differently each time.
     */
    public static Bitmap createShardMap(Bitmap mask, int cellSize, int mode) {
        int w = mask.getWidth();
        int h = mask.getHeight();
        // Guards a cell size of 0, which finishMask passes for a mask under 8 px wide.
        int cell = Math.max(1, cellSize);
        // Rounded up so that a partial cell covers the edge: 360 px with cells of 45 gives 8
        // columns, and 361 px gives 9.
        int columns = (w + cell - 1) / cell;
        int rows = (h + cell - 1) / cell;
        // Seeded by the cell size in mode 1, so the same size always gives the same orders.
        Random random = mode == 1 ? new Random(cell) : new Random();
        int[] order = new int[columns * rows];
        for (int i = 0; i < order.length; i++) {
            // Values 0..255, which fit in the red channel.
            order[i] = random.nextInt(256);
        }
        Bitmap map = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            mask.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                // With cells of 45 and 8 columns, pixel (100, 50) lies in row 1, column 2, so it
                // takes order[10]. Non-subject pixels are 0, fully transparent.
                row[x] = isSubject(row[x]) ? Color.argb(255, order[(y / cell) * columns + x / cell], 0, 0) : 0;
            }
            map.setPixels(row, 0, w, 0, y, w, 1);
        }
        return map;
    }

    /** Keeps the picture only where the shard map has the subject (the map is stretched over it). */
    public static void applyMask(Bitmap image, Bitmap shardMap) {
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the picture's pixels in proportion to the map's alpha; the order held in
        // red has no effect here.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The map is stretched with filtering to the picture's size, so cell edges are soft. The
        // image must be mutable for this Canvas.
        canvas.drawBitmap(shardMap, null, new Rect(0, 0, image.getWidth(), image.getHeight()), paint);
    }

    /**
     * Ends a drawn mask: cuts the scaled mask into shards (cells of an eighth of its width) and
     * makes MaskState's subject picture from the source, so the dispersion screen can draw.
     */
    public static void finishMask(Bitmap source, Bitmap scaledMask) {
        MaskState.recycleBitmap(MaskState.shardMap);
        // A 360 px mask gives cells of 45 px, eight across.
        MaskState.shardMap = createShardMap(scaledMask, scaledMask.getWidth() / 8, 0);
        // A mutable copy, because applyMask draws into it; the source stays unchanged.
        MaskState.image = source.copy(Bitmap.Config.ARGB_8888, true);
        applyMask(MaskState.image, MaskState.shardMap);
        // Only enabled is set here; segmented stays as it was.
        MaskState.enabled = true;
    }

    /**
     * Lays out the shards of MaskState's shard map for the renderers made next: a point on a grid
     * of 72 columns wherever the subject is, with its cell's order and a spread of its own.
     */
    public static void prepare() {
        Bitmap map = MaskState.shardMap;
        if (map == null || map.isRecycled()) {
            // No map leaves no points, so the renderers draw nothing.
            shardPoints = new float[0];
            shardCount = 0;
            return;
        }
        int w = map.getWidth();
        int h = map.getHeight();
        // A 360 px map gives a step of 5; a map under 72 px wide is sampled at every pixel.
        int step = Math.max(1, w / POINT_COLUMNS);
        // Room for every grid spot, an upper bound on the subject points: 360 by 480 at step 5
        // gives 72 × 96 spots × 4 floats.
        float[] points = new float[((w + step - 1) / step) * ((h + step - 1) / step) * POINT_SIZE];
        // Seeded by size, so the same map size always gives the same spreads.
        Random random = new Random(w * 31L + h);
        int count = 0;
        int[] row = new int[w];
        // Starts half a step in, so each sample falls in the middle of its step-wide block.
        for (int y = step / 2; y < h; y += step) {
            map.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = step / 2; x < w; x += step) {
                int c = row[x];
                if (Color.alpha(c) == 0) {
                    continue;
                }
                int i = count * POINT_SIZE;
                // The pixel centre as a fraction: x = 2 in a 360 px map gives 2.5 / 360, about
                // 0.007.
                points[i] = (x + 0.5f) / w;
                points[i + 1] = (y + 0.5f) / h;
                // The cell's order, taken from 0..255 to 0..1.
                points[i + 2] = Color.red(c) / 255f;
                points[i + 3] = random.nextFloat();
                count++;
            }
        }
        shardPoints = points;
        shardCount = count;
    }

    public static float[] getShardPoints() {
        // Returns the array itself, not a copy; only the first getShardCount() × POINT_SIZE floats
        // hold points.
        return shardPoints;
    }

    public static int getShardCount() {
        return shardCount;
    }
}
