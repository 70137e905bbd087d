/*
 * Bitmap utilities for three jobs: cropping a decoded image by fractional bounds, building a soft
 * distance mask from a bitmap's alpha channel with OpenCV, and padding a bitmap with transparent
 * margins. Each method works only on its arguments, and the shared instance holds no state.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class ImageProcessor {
    public static ImageProcessor instance = new ImageProcessor();

    private ImageProcessor() {

    }

    /**
     * Decodes the file to fit maxWidth x maxHeight, then crops by cropRect given as fractions of
     * the decoded size; null means the whole image. For an 800 x 600 decode and rect (0.25, 0.1,
     * 0.5, 0.5), the crop starts at x 200, y 60 and is 400 x 300. Negative offsets clamp to 0 and
     * negative sizes to 1.
     */
    public Bitmap loadCropped(String path, int maxWidth, int maxHeight, RectMath.Rect2 cropRect) {
        Bitmap bitmap = BitmapUtil.decodeFileFit(path, maxWidth, maxHeight);
        if (cropRect == null) {
            cropRect = new RectMath.Rect2(0.0f, 0.0f, 1.0f, 1.0f);
        }
        int x = (int) (cropRect.x * bitmap.getWidth());
        int y = (int) (cropRect.y * bitmap.getHeight());
        int w = (int) (cropRect.width * bitmap.getWidth());
        int h = (int) (cropRect.height * bitmap.getHeight());
        if (x < 0)
            x = 0;
        if (x > bitmap.getWidth())
            x = bitmap.getWidth();
        if (y < 0)
            y = 0;
        if (y > bitmap.getHeight())
            y = bitmap.getHeight();
        if (w < 0)
            w = 1;
        if (w > bitmap.getWidth())
            w = bitmap.getWidth();
        if (h < 0)
            h = 1;
        if (h > bitmap.getHeight())
            h = bitmap.getHeight();
        bitmap = BitmapUtil.cropRegion(bitmap, x, y, w, h);
        return bitmap;
    }


    /**
     * 边缘处理，把图像局部变成细边效果
     */
    public static Bitmap createEdgeMask(Bitmap bitmap, float radius) {
        // Converts the bitmap to an RGBA Mat with alpha un-premultiplied, and the last split
        // channel, alpha, is what gets processed.
        Mat rgbaMat = new Mat();
        List<Mat> rgbaSplit = new ArrayList<>();
        Utils.bitmapToMat(bitmap, rgbaMat, true);

        Core.split(rgbaMat, rgbaSplit);
        Mat src = rgbaSplit.get(rgbaSplit.size() - 1);
        // The blur softens the alpha edge. The inverted threshold then sets pixels with alpha
        // above 102 to zero and the rest to 255, so distanceTransform measures how far each
        // outside pixel lies from the shape.
        Imgproc.GaussianBlur(src, src, new Size(5, 5), 2);
        Imgproc.threshold(src, src, 102, 255, Imgproc.THRESH_BINARY_INV);
        Mat dst = new Mat(src.size(), CvType.CV_32FC1);
        Imgproc.distanceTransform(src, dst, 2, 0);
        // 截断距离值，再归一化到 0~255
        Imgproc.threshold(dst, dst, radius, radius, Imgproc.THRESH_TRUNC);
        // After capping at radius, the min-max stretch gives 0 inside the shape, rising to 255 at
        // radius. With radius 10 and the cap reached, a pixel 5 px out maps to about 127.
        Core.normalize(dst, dst, 0, 255, Core.NORM_MINMAX, CvType.CV_8UC1);

        Bitmap result = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dst, result);

        rgbaMat.release();
        for (Mat m : rgbaSplit) {
            m.release();
        }
        dst.release();
        return result;
    }

    public static Bitmap addSmallBorder(Bitmap src) {
        if (src == null)
            return null;
        // Adds 120 px to each dimension and draws src 60 px in, leaving a 60 px transparent margin
        // on every side. src is recycled, so the caller must not use it afterwards.
        Bitmap dst = Bitmap.createBitmap(src.getWidth() + 30 * 2 * 2, src.getHeight() + 30 * 2 * 2, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(dst);
        cv.drawBitmap(src, 30 * 2, 30 * 2, null);
        src.recycle();
        return dst;
    }

    public static Bitmap addLargeBorder(Bitmap src) {
        if (src == null)
            return null;
        // Same as addSmallBorder, but adds 240 px and leaves a 120 px margin on each side.
        Bitmap dst = Bitmap.createBitmap(src.getWidth() + 30 * 2 * 4, src.getHeight() + 30 * 2 * 4, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(dst);
        cv.drawBitmap(src, 30 * 2 * 2, 30 * 2 * 2, null);
        src.recycle();
        return dst;
    }
}
