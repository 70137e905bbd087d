/*
 * Bitmap processing helpers that move pixels between Android Bitmaps and OpenCV Mats through
 * Utils.bitmapToMat and matToBitmap, then blur, trace contours, build a histogram or draw
 * outlines. Contour tracing reads the fourth channel of the RGBA Mat, so a shape's outline comes
 * from its nonzero-alpha area. The Paths it returns can be passed to strokePaths or
 * strokePathsOffset, which paint them with Canvas over a copy of the image. Mats are released by
 * hand after use, and nearly every method catches failures and returns null, the input or an empty
 * list rather than throwing.
 */
package prilaren.com.pack.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpencvUtil {

    static {
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Box-blurs the bitmap with a t by t averaging window, e.g. t = 5 averages each pixel with its
     * 5x5 neighbourhood. The result is always ARGB_8888 whatever the input config, and any
     * Throwable yields null.
     */
    public static Bitmap applyFilter(Bitmap bitmap, int t) {
        try {
            Mat image = new Mat();
            Mat kernel = new Mat();
            Utils.bitmapToMat(bitmap, image);

            Imgproc.blur(image, kernel, new Size(t, t));

            // The source Mat is freed as soon as the blurred copy exists; kernel holds the output
            // and is freed only after it has been written into rtn.
            image.release();

            Bitmap rtn = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (rtn != null) {
                Utils.matToBitmap(kernel, rtn);
                kernel.release();
                return rtn;
            }
        }catch (Throwable e){
            return null;
        }


        return null;
    }

    /**
     * draws white strokes along the paths over the input, then shifts the result 22dp to the left
     * */
    public static Bitmap strokePathsOffset(Bitmap input, List<Path> paths, int strokeWidth){
        // A null or recycled input yields null, while a null or empty path list returns the same
        // input object untouched, not a copy.
        if (input == null || input.isRecycled()) {
            return null;
        }

        if (paths != null && paths.size() > 0) {
            try {
                Bitmap stroke = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());
                Canvas canvas = new Canvas(stroke);

                // Stroke thickness scales with the image width rather than being fixed: a 1000 px
                // wide bitmap gets 1000 / 200 = 5 px lines.
                float strokeW = stroke.getWidth() * 1.0f / 200;
                Paint mPaint = new Paint();
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setAntiAlias(true);
                mPaint.setFilterBitmap(true);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeWidth(strokeW);
                mPaint.setColor(0xFFFFFFFF);
                // The original pixels are drawn first so the white strokes land on top of them.
                canvas.drawBitmap(input, 0, 0, null);

                for (Path p : paths) {
                    canvas.drawPath(p, mPaint);
                }

                // The second bitmap receives the stroked image moved left: the source rectangle
                // skips the first dpToPx(22) columns and is drawn at x = 0, so the rightmost strip
                // of that width keeps the contents it had when created. If dpToPx(22) returned 66
                // for a 500 px wide image, columns 66..500 would land on 0..434.
                Bitmap finalStickerBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());
                Canvas finlaCanvas = new Canvas(finalStickerBitmap);
                Rect src = new Rect(ScreenUtil.dpToPx(22), 0, stroke.getWidth(), stroke.getHeight());
                Rect dst = new Rect(0, 0, stroke.getWidth() - ScreenUtil.dpToPx(22), stroke.getHeight());
                finlaCanvas.drawBitmap(stroke, src, dst, null);
                return finalStickerBitmap;

            } catch (Throwable e) {
                return null;
            }
        } else {
            return input;
        }
    }

    /**
     * Returns one closed Path per outer contour of the nonzero fourth-channel region; holes inside
     * a shape are not traced because only external contours are requested, and every boundary
     * pixel is kept. Any failure prints the stack trace and returns an empty list.
     */
    public static List<Path> extractContourPaths(Bitmap input) {
        try {
            Mat image = new Mat();
            Utils.bitmapToMat(input, image);
            List<Mat> mRgba = new ArrayList<>();
            Core.split(image, mRgba);
            // Channel index 3 of the split RGBA Mat is the mask that findContours scans, treating
            // every nonzero value as foreground.
            Mat kernel = mRgba.get(3);
            List<MatOfPoint> source = new ArrayList<>();
            Imgproc.findContours(kernel, source, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE);
            kernel.release();
            image.release();
            List<Path> dest = new ArrayList<>();
            for (MatOfPoint contour : source) {
                Path path = new Path();
                // The path starts at the contour's first point, and each point is joined with
                // quadTo whose control point is the previous point, so segments are straight in
                // practice. Because the loop starts at index 0, the first segment returns onto the
                // start point. For points (0,0),(1,0),(1,1) the calls are moveTo(0,0),
                // quadTo(0,0,0,0), quadTo(0,0,1,0), quadTo(1,0,1,1), then close.
                double[] doubles = contour.get(0, 0);
                float firstX = (float) doubles[0];
                float firstY = (float) doubles[1];
                path.moveTo(firstX, firstY);
                for (int i = 0; i < contour.rows(); i++) {
                    for (int j = 0; j < contour.cols(); j++) {
                        double[] doubles1 = contour.get(i, j);
                        float x1 = (float) doubles1[0];
                        float y1 = (float) doubles1[1];
                        path.quadTo(firstX, firstY, x1, y1);
                        firstX = x1;
                        firstY = y1;
                    }
                }

                path.close();
                dest.add(path);
            }

            return dest;
        } catch (Throwable e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Same contour search as extractContourPaths, but the points of all outer contours are
     * appended to one flat list in contour order, with nothing marking where one contour ends and
     * the next begins; failures give an empty list.
     */
    public static List<PointF> extractContourPoints(Bitmap input) {
        try {
            Mat image = new Mat();
            Utils.bitmapToMat(input, image);
            List<Mat> mRgba = new ArrayList<>();
            Core.split(image, mRgba);
            Mat kernel = mRgba.get(3);
            List<MatOfPoint> source = new ArrayList<>();
            Imgproc.findContours(kernel, source, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE);
            kernel.release();
            image.release();
            List<PointF> dest = new ArrayList<>();
            for (MatOfPoint contour : source) {
                for (int i = 0; i < contour.rows(); i++) {
                    for (int j = 0; j < contour.cols(); j++) {
                        double[] doubles1 = contour.get(i, j);
                        float x1 = (float) doubles1[0];
                        float y1 = (float) doubles1[1];
                        dest.add(new PointF(x1, y1));
                    }
                }
            }

            return dest;
        } catch (Throwable e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * @return colors in int, with descending order
     * */
    public static List<Integer> extractDominantColors(Bitmap input, int maxCount) {
        // Every exit returns a list, never null; a bitmap whose Mat has three or fewer channels,
        // or any error, yields an empty one.
        List<Integer> rtn = new ArrayList<>();
        if (input == null || input.isRecycled()) {
            return new ArrayList<>();
        }

        try {
            Mat image = new Mat(), hsv = new Mat();
            // The third argument asks bitmapToMat to undo premultiplied alpha, so the color
            // channels are not darkened in proportion to transparency.
            Utils.bitmapToMat(input, image, true);

            if (image.channels() > 3) {
                // Only the converted Mat is used from here on; the original is released right
                // after the conversion.
                Imgproc.cvtColor(image, hsv, 40);
                image.release();
                List<Mat> hsvPlanes = new ArrayList<>();
                hsvPlanes.add(hsv);
                // A 40 x 40 two-dimensional histogram over channels 0 and 1 with ranges [0, 181)
                // and [0, 256), so each bin spans 181/40 = 4.525 units of channel 0 and 256/40 =
                // 6.4 units of channel 1.
                MatOfInt hsvChannel = new MatOfInt(0, 1);
                MatOfInt histSize = new MatOfInt(40, 40);
                MatOfFloat ranges = new MatOfFloat(0, 181, 0, 256);
                Mat hist = new Mat();

                Imgproc.calcHist(hsvPlanes, hsvChannel, new Mat(), hist, histSize, ranges);

                float hue_range = 181.0f / 40;
                float sat_range = 256.0f / 40;
                double max_bin = 0;
                for (int i=0; i<40; i++) {
                    max_bin = Math.max(max_bin, Core.sumElems(hist.row(i)).val[0]);
                }

                int pixelNum = hsv.rows() * hsv.cols();

                List<ColorCluster> clusters = new ArrayList<>();
                // Each histogram row is one channel-0 bin, and its summed count is the number of
                // pixels whose channel 0 falls in that bin.
                for (int i=0; i<40; i++) {
                    int hue_count = (int) Core.sumElems(hist.row(i)).val[0];
                    // The cut-off is 1/1600 = 0.000625 of all pixels: in a 1000 x 1000 image a row
                    // needs at least 625 pixels to be kept.
                    double prob = hue_count * 1.0 / pixelNum;
                    // remove hue that takes up less than certain proportion of the original image
                    if (prob < 1/400.0/4) {
                        continue;
                    }

                    // The column with the largest count in this row picks the channel-1 bin used
                    // for the cluster.
                    int sat = (int) Core.minMaxLoc(hist.row(i)).maxLoc.x;
                    Mat gt0 = new Mat(), eq255 = new Mat(), satHist = new Mat();
                    // Masks the pixels inside the chosen channel-0 and channel-1 bin with any
                    // channel-2 value; for i = 2, sat = 10 the bounds are 9.05..12.575 and
                    // 64..69.4. The channel-2 values of those pixels are summed and divided by the
                    // mask's pixel count to get their average, or 0 when the mask is empty.
                    Core.inRange(hsv, new Scalar(i * hue_range, sat * sat_range, 0), new Scalar((i + 1) * hue_range - 1, (sat + 1) * sat_range - 1, 255), gt0);
                    hsv.copyTo(eq255, gt0);
                    Core.extractChannel(eq255, satHist, 2);
                    eq255.release();
                    float sat_average = (Core.countNonZero(gt0) == 0) ? 0 : (float) (Core.sumElems(satHist).val[0] / Core.countNonZero(gt0));
                    satHist.release();
                    gt0.release();
                    // Each cluster stores the channel-0 bin centre doubled, the channel-1 bin
                    // centre over 255 and the channel-2 average over 255, plus the row count; e.g.
                    // i = 10, sat = 20 gives 10.5 * 4.525 * 2 ≈ 95.0 and 20.5 * 6.4 / 255 ≈ 0.51.
                    clusters.add(new ColorCluster((i + 0.5f) * hue_range * 2, (sat + 0.5f) * sat_range / 255, sat_average / 255, hue_count));
                }

                hsv.release();
                hist.release();

                // Clusters are ordered by pixel count, largest first; equal counts keep their bin
                // order since Collections.sort is stable.
                Collections.sort(clusters, (color1, color2) -> {
                    int c1 = color1.count;
                    int c2 = color2.count;
                    if (c1 > c2) {
                        return -1;
                    } else if (c1 < c2) {
                        return 1;
                    } else {
                        return 0;
                    }
                });

                // At most maxCount colors are returned; a maxCount of zero or less gives an empty
                // list.
                int dominantColorNum = Math.min(clusters.size(), maxCount);
                for (int i = 0; i < dominantColorNum; i++) {
                    rtn.add(clusters.get(i).toArgb());
                }

                return rtn;
            } else {
                return rtn;
            }
        } catch (Throwable e) {
            return rtn;
        }
    }

    /**
     * Holds a color in the form toArgb expects, hue in degrees from 0 up to 360 and the other two
     * components from 0 to 1, plus count, the pixel total that extractDominantColors sorts by.
     */
    public static class ColorCluster {
        float hue, sat, value;
        int count;
        public ColorCluster(float h, float s, float v, int c) {
            hue = h;
            sat = s;
            value = v;
            count = c;
        }
        /**
         * Six-sector conversion: hue / 60 gives sector i and its fraction f, and p, q, t are the
         * interpolated channel levels. Example: hue 95, sat 0.5, value 1 gives i = 1, f ≈ 0.583, p
         * = 0.5, q ≈ 0.708, so r ≈ 0.708, g = 1, b = 0.5, returned as argb(255, 127, 255, 180).
         */
        public int toArgb() {
            float r, g, b;
            float h = hue;
            float s = sat;
            float v = value;
            // Zero saturation means grey: all channels equal the value component.
            if (s == 0) {
                r = g = b = v;
            } else {
                float f, p, q, t;
                int i;
                h /= 60f;
                i = (int) h;
                f = h - i;
                p = v * (1 - s);
                q = v * (1 - s * f);
                t = v * (1 - s * (1 - f));
                switch (i) {
                    // default covers sector 0 and also a hue of exactly 360, which makes i = 6.
                    default:
                        r = v;
                        g = t;
                        b = p;
                        break;
                    case 1:
                        r = q;
                        g = v;
                        b = p;
                        break;
                    case 2:
                        r = p;
                        g = v;
                        b = t;
                        break;
                    case 3:
                        r = p;
                        g = q;
                        b = v;
                        break;
                    case 4:
                        r = t;
                        g = p;
                        b = v;
                        break;
                    case 5:
                        r = v;
                        g = p;
                        b = q;
                        break;
                }
            }
            // red and blue are swapped in the output
            return Color.argb(255, (int) (b * 255), (int) (g * 255), (int) (r * 255));
        }
    }

    /**
     * Unlike strokePathsOffset, the width and color come from the caller and the result is not
     * shifted. A null or recycled input gives null, no paths or a zero width returns the very same
     * input object, and an allocation failure is logged and gives null.
     */
    public static Bitmap strokePaths(Bitmap input, List<Path> paths, float strokeWidth, int strokeColor) {
        if (input == null || input.isRecycled()) {
            return null;
        }

        if (paths != null && paths.size() > 0 && strokeWidth != 0) {
            Bitmap stroke = null;
            try {
                stroke = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());
            } catch (Throwable e) {
                Log.e("OpencvUtil","setStroke: " , e);
                return null;
            }
            Canvas canvas = new Canvas(stroke);


            Paint mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setColor(strokeColor);
            canvas.drawBitmap(input, 0, 0, null);

            for (Path p : paths) {
                canvas.drawPath(p, mPaint);
            }

            return stroke;
        } else {
            return input;
        }
    }

    /**
     * Converts the image with cvtColor code 7 into a new ARGB_8888 bitmap, then draws the input
     * over it with DST_IN, so the converted pixels survive only where the input is opaque, scaled
     * by its alpha. Only Exception is caught here, unlike the Throwable catches elsewhere in this
     * class.
     */
    public static Bitmap maskByMedianBlur(Bitmap input) {
        try {
            Mat image = new Mat();
            Mat kernel = new Mat();

            Utils.bitmapToMat(input, image);
            Imgproc.cvtColor(image, kernel, 7);
            Bitmap rtn = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(kernel, rtn);
            // The output takes the input's config, while rtn is always ARGB_8888.
            Bitmap finalStickerBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());
            Canvas finlaCanvas = new Canvas(finalStickerBitmap);
            Paint paint = new Paint();

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            finlaCanvas.drawBitmap(rtn, 0, 0, null);
            finlaCanvas.drawBitmap(input, 0, 0, paint);
            image.release();
            kernel.release();
            return finalStickerBitmap;

        } catch (Exception e) {
            return null;
        }
    }
}
