// Stand-in for OpenCV's Android Utils bitmap/Mat conversion (OpenCV's Android classes are not
// served). Same contract as the original: bitmapToMat gives an RGBA CV_8UC4 Mat of the bitmap's
// size, matToBitmap takes a CV_8UC1, CV_8UC3 or CV_8UC4 Mat of the bitmap's size into an
// ARGB_8888 bitmap. The Mat holds R,G,B,A premultiplied as the original's raw buffer does, taken
// and given through the bitmap's pixel values whatever the host's byte order; unPremultiplyAlpha
// leaves the colours unpremultiplied.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    static {
        OpenCVLoader.initDebug();
    }

    /**
     * This stub reads any bitmap config that getPixels can read, while OpenCV's bitmapToMat takes
     * only ARGB_8888 and RGB_565.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        if (mat == null) throw new IllegalArgumentException("mat == null");
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int p = 0, i = 0; p < pixels.length; p++, i += 4) {
            int a = pixels[p] >>> 24;
            int m = unPremultiplyAlpha || !bmp.isPremultiplied() ? 255 : a;
            for (int c = 0; c < 3; c++) {
                rgba[i + c] = (byte) (((pixels[p] >> (16 - 8 * c) & 0xff) * m + 127) / 255);
            }
            rgba[i + 3] = (byte) a;
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        bitmapToMat(bmp, mat, false);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (mat == null) throw new IllegalArgumentException("mat == null");
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // This stub rejects RGB_565 bitmaps, which OpenCV's matToBitmap also takes, and its
        // failures throw IllegalArgumentException where OpenCV's native code throws CvException.
        if (mat.cols() != w || mat.rows() != h || bmp.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Mat and Bitmap must be of the same size, Bitmap ARGB_8888");
        }
        int type = mat.type();
        int channels = mat.channels();
        if (CvType.depth(type) != CvType.CV_8U || (channels != 1 && channels != 3 && channels != 4)) {
            throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4");
        }
        Mat src = mat.isContinuous() ? mat : mat.clone();
        byte[] in = new byte[w * h * channels];
        src.get(0, 0, in);
        int[] pixels = new int[w * h];
        for (int p = 0; p < w * h; p++) {
            int a = channels == 4 ? in[p * 4 + 3] & 0xff : 255;
            pixels[p] = a << 24;
            for (int c = 0; c < 3; c++) {
                int v = in[p * channels + (channels == 1 ? 0 : c)] & 0xff;
                // setPixels premultiplies, so the Mat's premultiplied colour is unpremultiplied first
                if (bmp.isPremultiplied()) v = a == 0 ? 0 : Math.min((v * 255 + a / 2) / a, 255);
                pixels[p] |= v << (16 - 8 * c);
            }
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
        if (src != mat) src.release();
    }
}
