// Stand-in for the native drawing library's DrawUtil (not served by the registry). xdg is the
// eXtended Difference of Gaussians line drawing: two Gaussian blurs of the grey image (sigma and
// sigma2), their sharpened difference, soft-thresholded into dark strokes on white; the result is
// a new opaque ARGB_8888 bitmap of the same size, done in Java.
package com.tjh.drawing;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class DrawUtil {
    private static final float P = 20f;        // sharpening of the difference
    private static final float EPSILON = 0.5f; // white above this level
    private static final float PHI = 10f;      // softness of the stroke edge

    private DrawUtil() {
    }

    public static Bitmap xdg(Bitmap src, float sigma, float sigma2) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] grey = new float[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            grey[i] = (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) / 255f;
        }
        float[] g1 = gaussian(grey, w, h, sigma);
        float[] g2 = gaussian(grey, w, h, sigma2);
        for (int i = 0; i < pixels.length; i++) {
            float d = (1 + P) * g1[i] - P * g2[i];
            float v = d >= EPSILON ? 1f : 1f + (float) Math.tanh(PHI * (d - EPSILON));
            int g = Math.round(Math.max(0f, Math.min(1f, v)) * 255);
            pixels[i] = Color.rgb(g, g, g);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static float[] gaussian(float[] in, int w, int h, float sigma) {
        int r = Math.max(1, (int) Math.ceil(sigma * 3));
        float[] k = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            k[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += k[i + r];
        }
        for (int i = 0; i < k.length; i++) k[i] /= sum;
        float[] tmp = new float[w * h];
        float[] out = new float[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float s = 0;
                for (int i = -r; i <= r; i++) s += k[i + r] * in[y * w + Math.min(Math.max(x + i, 0), w - 1)];
                tmp[y * w + x] = s;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float s = 0;
                for (int i = -r; i <= r; i++) s += k[i + r] * tmp[Math.min(Math.max(y + i, 0), h - 1) * w + x];
                out[y * w + x] = s;
            }
        }
        return out;
    }
}
