/*
 * Hides spots by blending a circle of pixels toward colours sampled just outside it. smoothRegion
 * crops a square around the touch into an int array and has healPixels rewrite the circle in
 * place. It then pastes the array back over a copy of the source via BitmapUtils.applyMask.
 * smoothAlongTouches repeats this per recorded touch, and getPixel and setPixel unpack and pack
 * ARGB ints.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.welnolix.perfectme.view.touch.CleanserTouchView;

import java.util.ArrayList;


public class SpotHealer {

    public static Bitmap smoothRegion(Bitmap backing, int centerX, int centerY, int radius) {
        try {
            int w = backing.getWidth();
            int h = backing.getHeight();

            // Later failures return backing, so they hand back this mutable ARGB_8888 copy, not
            // the caller's bitmap.
            if (!backing.isMutable()) {
                backing = backing.copy(Bitmap.Config.ARGB_8888, true);
            }

            // A crop of 1.5 radii leaves the samples taken 1.3 radii out inside the crop. For
            // example, radius 20 gives areaRadius 30 and a 60-pixel square starting 30 before the
            // centre, clamped at 0.
            int areaRadius = (int) (radius * 1.5f);
            int xx = Math.max(centerX - areaRadius, 0);
            int yy = Math.max(centerY - areaRadius, 0);

            int ww = 2 * areaRadius;
            // Crops near an edge are clipped, so the touch point is passed on as the crop's own
            // offset rather than its centre.
            if (xx + ww >= backing.getWidth())
                ww = backing.getWidth() - xx;

            // Only the far edge is clipped, so a crop clamped at 0 keeps its full height and
            // reaches further down.
            int hh = 2 * areaRadius;
            if (yy + hh >= backing.getHeight())
                hh = backing.getHeight() - yy;

            // healPixels heals around the touch point inside the crop.
            Bitmap freeUse = Bitmap.createBitmap(backing, xx, yy, ww, hh);
            // Row-major copy of the crop with stride equal to its width, matching how getPixel and
            // setPixel index it.
            int[] pix = new int[freeUse.getWidth() * freeUse.getHeight()];

            freeUse.getPixels(pix, 0, freeUse.getWidth(), 0, 0, freeUse.getWidth(), freeUse.getHeight());

            healPixels(freeUse, pix, radius, centerX - xx, centerY - yy);

            // Healing leaves alpha unchanged, so for an opaque source SRC_IN replaces the crop
            // region with these pixels.
            Bitmap mask = Bitmap.createBitmap(freeUse.getWidth(), freeUse.getHeight(), Bitmap.Config.ARGB_8888);
            mask.setPixels(pix, 0, freeUse.getWidth(), 0, 0, freeUse.getWidth(), freeUse.getHeight());

            return BitmapUtils.applyMask(backing, mask, xx, yy);
        } catch (Throwable ignore) {
        }

        // Any Throwable, such as a crop with zero width or height, ends here and leaves the image
        // unhealed.
        return backing;
    }

    public static Bitmap smoothAlongTouches(Bitmap backing, ArrayList<CleanserTouchView.CleanseStep> history) {
        if (history == null) return backing;

        for (CleanserTouchView.CleanseStep step : history) {
            // An empty history also returns the input. Steps apply in list order, each on the
            // previous output, with coordinates and radius truncated to int.
            backing = smoothRegion(backing, (int) step.centerX, (int) step.centerY, (int) step.radius);
        }
        return backing;
    }


    /**
     * Within the radius, each pixel is blended toward the mean of four samples 1.3 radii from the
     * centre (midX, midY); at the centre it is pure mean, and at the rim it is nearly the original.
     */
    private static void healPixels(Bitmap backing, int[] pix, int radius, int midX, int midY) {

        Point mid = new Point(midX, midY);


        for (int x = 0; x < backing.getWidth(); x++) {
            for (int y = 0; y < backing.getHeight(); y++) {
                Pixel center = getPixel(pix, x, y, backing.getWidth(), backing.getHeight());
                float xx = x;
                float yy = y;
                float cx = midX;
                float cy = midY;
                float dist = MathUtil.distance(xx, yy, cx, cy);

                if (dist < radius) {

                    // sample four points just outside the healed circle
                    float shift = radius * 1.3f;
                    // The samples depend only on mid and radius, so every healed pixel moves
                    // toward the same mean. While the samples lie outside the circle, they keep
                    // their original values even though pix is rewritten in place.
                    Pixel n = getPixel(pix, (int) (mid.x + shift), mid.y, backing.getWidth(), backing.getHeight());
                    Pixel s = getPixel(pix, (int) (mid.x - shift), mid.y, backing.getWidth(), backing.getHeight());
                    Pixel e = getPixel(pix, mid.x, (int) (mid.y + shift), backing.getWidth(), backing.getHeight());
                    Pixel w = getPixel(pix, mid.x, (int) (mid.y - shift), backing.getWidth(), backing.getHeight());

                    // Integer division truncates each mean, so reds 10, 11, 12 and 13 give 46 / 4
                    // = 11.
                    Pixel mean = new Pixel((n.red + s.red + e.red + w.red) / 4, (n.green + s.green + e.green + w.green) / 4, (n.blue + s.blue + e.blue + w.blue) / 4, (n.alpha + s.alpha + e.alpha + w.alpha) / 4);

                    // For radius 10 and a pixel 5 away, strength is 0.5, so red 200 with a mean of
                    // 100 becomes 100 + 50 = 150; each compound *= truncates to int.
                    float strength = dist / radius;
                    center.red *= strength;
                    center.green *= strength;
                    center.blue *= strength;

                    mean.red *= 1 - strength;
                    mean.green *= 1 - strength;
                    mean.blue *= 1 - strength;
                    center.red += mean.red;
                    center.green += mean.green;
                    center.blue += mean.blue;

                    setPixel(pix, center, x, y, backing.getWidth(), backing.getHeight());
                }
            }
        }


    }


    public static Pixel getPixel(int[] pixels, int x, int y, int width, int height) {

        // Clamping to the nearest edge makes out-of-range reads repeat border pixels instead of
        // throwing.
        if (x < 0) x = 0;
        if (y < 0) y = 0;

        int maxx = width - 1;
        int maxy = height - 1;

        if (x > maxx) x = maxx;
        if (y > maxy) y = maxy;

        int p = pixels[y * width + x];
        int R = (p >> 16) & 0xff;
        int G = (p >> 8) & 0xff;
        int B = p & 0xff;
        int A = (p >> 24) & 0xff;
        return new Pixel(R, G, B, A);

    }

    public static void setPixel(int[] pixels, Pixel pixel, int x, int y, int width, int height) {
        if (x < 0) return;
        if (y < 0) return;
        if (x > width - 1) return;
        if (y > height - 1) return;

        // Channels are not masked, so each must be 0..255 or it spills into the neighbouring byte.
        int p = (pixel.alpha << 24) | (pixel.red << 16) | (pixel.green << 8) | pixel.blue;
        pixels[y * width + x] = p;

    }
}
