/*
 * Blurs Android bitmaps with OpenCV. Each method converts the bitmap to a Mat, filters it, and
 * copies the result into a new ARGB_8888 bitmap of the same size, recycling the input only when
 * asked. gaussianBlur blurs every channel, while alphaBlur blurs only alpha.
 */
package prilaren.com.pack.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class BitmapFilter {
    public static Bitmap gaussianBlur(Bitmap bitmap, float value, boolean canRecycle) {
        Mat inMat = new Mat();
        // The true flag unpremultiplies alpha during conversion, so color values are not scaled by
        // transparency while filtering.
        Utils.bitmapToMat(bitmap, inMat, true);

        // process and outMat are the same Mat as inMat, so the blur runs in place.
        Mat process = inMat;
        Mat outMat = process;
        // A zero kernel size lets OpenCV derive the kernel from the sigma, which is value here.
        Imgproc.GaussianBlur(process, outMat, new Size(0, 0), value);

        Bitmap blurBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(outMat, blurBmp);

        // Once recycled, the input bitmap must not be used again by the caller.
        if (canRecycle) {
            bitmap.recycle();
        }
        return blurBmp;
    }

    // only the alpha channel is processed, and only for values above 1
    public static Bitmap alphaBlur(Bitmap bitmap, float value, boolean canRecycle) {
        Mat inMat = new Mat();
        List<Mat> channels = new ArrayList<>();
        Utils.bitmapToMat(bitmap, inMat, true);
        Core.split(inMat, channels);

        // Index 3 is alpha because the converted Mat holds RGBA channels in that order.
        Mat alphaChannel = channels.get(3);

        if (value > 1) {
            // A box blur with a value-by-value kernel: 5 averages each alpha over a 5x5 area,
            // softening edges while red, green and blue stay unchanged.
            Imgproc.blur(alphaChannel, alphaChannel, new Size(value, value));
        }

        Core.merge(channels, inMat);

        Bitmap blurBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(inMat, blurBmp);

        if (canRecycle) {
            bitmap.recycle();
        }
        return blurBmp;
    }
}
