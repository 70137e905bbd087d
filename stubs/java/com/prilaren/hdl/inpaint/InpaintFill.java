// Stand-in for the inpainting of the native ncnn4j library (libncnn4j is not part of this
// project): Inpaint uses it when the library is not loaded. It fills the mask's black pixels from
// the picture around them, ring by ring inwards, each pixel the mean of its known neighbours.
package com.prilaren.hdl.inpaint;

import android.graphics.Bitmap;
import android.graphics.Color;

public class InpaintFill {

    /** Fills image where mask (stretched over it) is dark and opaque. */
    public static void fill(Bitmap image, Bitmap mask) {
        int w = image.getWidth();
        int h = image.getHeight();
        Bitmap m = mask.getWidth() == w && mask.getHeight() == h ? mask : Bitmap.createScaledBitmap(mask, w, h, false);
        int[] pixels = new int[w * h];
        int[] maskPixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        m.getPixels(maskPixels, 0, w, 0, 0, w, h);
        boolean[] known = new boolean[w * h];
        for (int i = 0; i < known.length; i++) {
            known[i] = Color.alpha(maskPixels[i]) < 128 || Color.red(maskPixels[i]) >= 128;
        }
        int[] queue = new int[w * h];
        boolean[] queued = new boolean[w * h];
        int tail = 0;
        for (int i = 0; i < known.length; i++) {
            if (!known[i] && knownNeighbours(i, w, h, known, pixels) != null) {
                queue[tail++] = i;
                queued[i] = true;
            }
        }
        for (int head = 0; head < tail; head++) {
            int i = queue[head];
            pixels[i] = knownNeighbours(i, w, h, known, pixels);
            known[i] = true;
            int x = i % w;
            int y = i / w;
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
            for (int n : next) {
                if (n >= 0 && !known[n] && !queued[n]) {
                    queue[tail++] = n;
                    queued[n] = true;
                }
            }
        }
        image.setPixels(pixels, 0, w, 0, 0, w, h);
        if (m != mask) {
            m.recycle();
        }
    }

    /** The mean colour of the known 4-neighbours of pixel i, or null when none is known. */
    private static Integer knownNeighbours(int i, int w, int h, boolean[] known, int[] pixels) {
        int x = i % w;
        int y = i / w;
        int[] around = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
        int a = 0, r = 0, g = 0, b = 0, count = 0;
        for (int n : around) {
            if (n >= 0 && known[n]) {
                int c = pixels[n];
                a += Color.alpha(c);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                count++;
            }
        }
        return count == 0 ? null : Color.argb(a / count, r / count, g / count, b / count);
    }
}
