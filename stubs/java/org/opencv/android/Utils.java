// Stand-in for OpenCV's Android Utils bitmap/Mat conversion (OpenCV's Android classes are not
// served). Same contract as the original: bitmapToMat gives an RGBA CV_8UC4 Mat of the bitmap's
// size, matToBitmap takes a CV_8UC1, CV_8UC3 or CV_8UC4 Mat of the bitmap's size into an
// ARGB_8888 bitmap. Pixel bytes go through the bitmap's raw (premultiplied) buffer as in the
// original; unPremultiplyAlpha undoes the premultiplication.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

import java.nio.ByteBuffer;

public class Utils {
    static {
        OpenCVLoader.initDebug();
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        if (mat == null) throw new IllegalArgumentException("mat == null");
        Bitmap src = bmp.getConfig() == Bitmap.Config.ARGB_8888 ? bmp : bmp.copy(Bitmap.Config.ARGB_8888, false);
        int w = src.getWidth();
        int h = src.getHeight();
        ByteBuffer buffer = ByteBuffer.allocate(w * h * 4);
        src.copyPixelsToBuffer(buffer);
        byte[] rgba = buffer.array();
        if (unPremultiplyAlpha) {
            for (int i = 0; i < rgba.length; i += 4) {
                int a = rgba[i + 3] & 0xff;
                if (a != 0 && a != 255) {
                    for (int c = 0; c < 3; c++) {
                        int v = ((rgba[i + c] & 0xff) * 255 + a / 2) / a;
                        rgba[i + c] = (byte) Math.min(v, 255);
                    }
                }
            }
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
        if (src != bmp) src.recycle();
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        bitmapToMat(bmp, mat, false);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (mat == null) throw new IllegalArgumentException("mat == null");
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        int w = bmp.getWidth();
        int h = bmp.getHeight();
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
        byte[] rgba = new byte[w * h * 4];
        for (int p = 0, i = 0; p < w * h; p++, i += 4) {
            if (channels == 1) {
                rgba[i] = rgba[i + 1] = rgba[i + 2] = in[p];
                rgba[i + 3] = (byte) 255;
            } else {
                rgba[i] = in[p * channels];
                rgba[i + 1] = in[p * channels + 1];
                rgba[i + 2] = in[p * channels + 2];
                rgba[i + 3] = channels == 4 ? in[p * channels + 3] : (byte) 255;
            }
        }
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        if (src != mat) src.release();
    }
}
