/*
 * Static helpers that decode, resize, crop, rotate, flip, clip, trim, mask, capture and save
 * Android bitmaps. The decode paths share one pipeline: a bounds-only decode, then the EXIF angle
 * from readPictureDegree, then a sample size from calculateSampleSize or calculateSampleSizeFit,
 * then a full decode, a rotation, and a final fit through fitToSizeRecycle according to ScaleMode.
 * Most transforms recycle their input bitmap once they have produced a different one, so the
 * caller must stop using the passed bitmap unless it passed recycle as false. Out-of-memory
 * failures are usually caught and reported through ToastUtil, and the method then returns null or
 * the input.
 */
package prilaren.com.pack.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.cerdillac.phototool.R;
import com.prilaren.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import prilaren.com.pack.MyApplication;

/**
 * Holds only static methods and two nested enums, with no instance state.
 */
public class BitmapUtil {

    /**
     * A shape of 0 or a null source returns the input unchanged; any other shape produces a
     * same-size copy and recycles the source.
     */
    public static Bitmap clipToShape(Bitmap src, int shape) {
        if (src == null || shape == 0)
            return src;

        return clipToShapeSized(src, src.getWidth(), src.getHeight(), shape, true);
    }

    /**
     * Shape 1 clips to a centred circle and shape 2 to a triangle with its apex at top centre; any
     * other shape draws with no clip, which only rescales. The early return happens only when
     * shape is 0 and at least one target side already equals the source's.
     */
    public static Bitmap clipToShapeSized(Bitmap src, int dstWidth, int dstHeight, int shape, boolean recycle) {
        if (src == null || (shape == 0 && (dstWidth == src.getWidth() || dstHeight == src.getHeight())))
            return src;

        // Holds the shorter target side and is halved below so the circle fits. For example, a
        // 200x100 target gives a circle of radius 50 centred at (100, 50).
        float radius = Math.min(dstWidth, dstHeight);
        Path clipPath = new Path();
        switch (shape) {
            case 1:// 圆形
                clipPath.addCircle(dstWidth / 2f, dstHeight / 2f, radius / 2, Path.Direction.CCW);
                break;
            case 2:// 三角形
                clipPath.moveTo(dstWidth / 2f, 0);
                clipPath.lineTo(0, dstHeight);
                clipPath.lineTo(dstWidth, dstHeight);
                clipPath.close();
                break;
            default:
                break;
        }

        // The new bitmap takes the source's pixel config, so an opaque config stays opaque outside
        // the clip.
        Config config = src.getConfig();

        Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, config);
        Canvas canvas = new Canvas(dst);

        // 裁切
        if (!clipPath.isEmpty())
            canvas.clipPath(clipPath, Region.Op.INTERSECT);

        // 缩放绘制到目标区域
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        // A null source rect stretches the whole source into the target. When the aspect ratios
        // differ, the width and height are scaled by different factors.
        Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
        canvas.drawBitmap(src, null, dstRect, null);

        // dst is always a newly created bitmap here, so recycle alone decides whether the source
        // is freed.
        if (recycle && src != dst && !src.isRecycled())
            src.recycle();

        return dst;
    }

    // 源bitmap的透明像素占总像素的比例
    public static float transparentRatio(Bitmap src, boolean recycle) {
        // A null bitmap counts as fully transparent.
        if (null == src)
            return 1;

        int w = src.getWidth();
        int h = src.getHeight();

        int num = 0;
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                // The arithmetic shift keeps the sign, but the result is 0 only when the alpha
                // byte is 0, so the comparison works for any alpha value.
                if (src.getPixel(i, j) >> 24 == 0)
                    num++;
            }
        }

        if (recycle && !src.isRecycled())
            src.recycle();

        // A zero-sized bitmap gives 0f/0, which is NaN rather than a ratio.
        return num * 1.0f / (w * h);
    }

    // 截取View到Bitmap
    public static Bitmap captureView(View view) {
        // A view that has not been laid out, or has zero size, produces no capture.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0)
            return null;

        Bitmap dst = null;
        try {
            // ARGB_8888 keeps any transparent areas of the view.
            dst = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            // Out of memory shows the MemoryLimited toast and returns null, so callers must handle
            // a null capture.
            e.printStackTrace();
            System.gc();
            ToastUtil.showResource(R.string.MemoryLimited);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return dst;
    }

    // 截取View到Bitmap, 并且缩放
    public static Bitmap captureViewScaled(View view, int max) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0)
            return null;

        Bitmap dst = null;
        try {
            // 缩放大小
            float maxf = max * 1.0f;
            // The larger of the two ratios is used, so the shorter view side becomes max. For
            // example, a 1000x500 view with max 300 gives scale max(0.3, 0.6) = 0.6 and a 600x300
            // result, so the longer side can exceed max.
            float scale = Math.max(maxf / view.getWidth(), maxf /
                    view.getHeight());

            int w = (int) (view.getWidth() * scale);
            int h = (int) (view.getHeight() * scale);

            dst = Bitmap.createBitmap(w, h,
                    Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            // The save/restore pair keeps the scale from leaking past view.draw.
            canvas.save();

            canvas.scale(scale, scale);

            view.draw(canvas);

            canvas.restore();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            ToastUtil.showResource(R.string.MemoryLimited);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return dst;
    }

    // 水平翻转bitmap
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        // Defaults to recycling the input.
        return flipHorizontal(bitmap, true);
    }

    // 水平翻转bitmap
    public static Bitmap flipHorizontal(Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
            return null;

        Matrix matrix = new Matrix();
        // The mirror matrix maps x to -x. Bitmap.createBitmap shifts the mapped bounds back to the
        // origin, so the result keeps the original size.
        matrix.setScale(-1, 1);

        Bitmap d = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        // The input is recycled only when a distinct bitmap was returned and the caller asked for
        // it.
        if (d != bitmap) {
            if (recycle)
                bitmap.recycle();
        }

        return d;
    }

    // 垂直翻转bitmap
    public static Bitmap flipVertical(Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
            return null;

        Matrix matrix = new Matrix();
        // A scale of (1, -1) mirrors across the horizontal axis; the size and the recycle rule
        // match flipHorizontal.
        matrix.setScale(1, -1);

        Bitmap d = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        if (d != bitmap) {
            if (recycle)
                bitmap.recycle();
        }

        return d;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, then closes the input stream before
     * returning the bytes.
     */
    private static byte[] readAllBytes( InputStream inputStream ) throws IOException {
        final int bufLen = 1024;
        byte[] buf = new byte[bufLen];
        int readLen;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        while ((readLen = inputStream.read(buf)) != -1)
            outputStream.write(buf, 0, readLen);

        inputStream.close();
        outputStream.close();

        return outputStream.toByteArray();
    }

    // 判断bmp是否全透明
    public static boolean isTransparent(Bitmap bmp) {
        // A null or recycled bitmap is reported as transparent. So is a bitmap of zero size,
        // because the loops never run.
        if (bmp != null && !bmp.isRecycled()) {
            for (int i = 0, w = bmp.getWidth(); i < w; i++) {
                for (int j = 0, h = bmp.getHeight(); j < h; j++) {
                    if ((bmp.getPixel(i, j) >> 24) != 0) { // alpha值不为0否则跳出循环
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Maps the EXIF orientation to a clockwise angle of 0, 90, 180 or 270. Mirrored or transposed
     * orientations and any failure to read the file, which is only logged, all yield 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Log.e("BitmapUtil", "readPictureDegree: " + e);
        }
        return degree;
    }

    // 按比例剪裁图片(纯内存bitmap)
    public static Bitmap cropToRatio(Bitmap bitmap, int ratioW, int ratioH) {
        // Anchors the crop at the top when keeping the width and centres it horizontally when
        // keeping the height. The input is recycled in both cases.
        if (bitmap == null)
            return null;

        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();

        int l;
        int t;
        int r;
        int b;
        int dW;
        int dH;

        // When the target aspect is at least as wide as the source's, the full width is kept and
        // the crop is anchored at the top. Otherwise the full height is kept and the crop is
        // centred horizontally.
        boolean keepWidth = (long) bmpW * ratioH <= (long) bmpH * ratioW;
        // The cross-multiplication is done in long to avoid int overflow on large bitmaps times
        // large ratio terms.
        if (keepWidth) {
            t = 0;
            l = 0;
            dW = bmpW;
            // For example, a 1000x800 bitmap at 16:9 keeps its width, since 9000 <= 12800, and
            // gets dH = 562 (562.5 truncated).
            dH = (int) ((float) (bmpW * ratioH) / ratioW);
        } else {
            t = 0;
            dW = (int) ((float) (bmpH * ratioW) / ratioH);
            dH = bmpH;
            // For example, a 1000x500 bitmap at 1:1 gets dW = 500 and l = 250, taking the middle
            // square.
            l = (bmpW - dW) / 2;
        }

        // Both output sides are rounded down to even numbers, so 563 becomes 562.
        dW = (dW - dW % 2);
        dH = (dH - dH % 2);

        // The source rect keeps the full kept side while the destination was evened. An odd source
        // side is therefore squeezed by one pixel when drawn.
        if (keepWidth) {
            r = bmpW;
            b = dH;
        } else {
            r = l + dW;
            b = bmpH;
        }

        // Rect(int left, int top, int right, int bottom)
        // 源区域
        Bitmap dst = null;
        try {
            // On out of memory, dst stays null. The input is still recycled below, and null is
            // returned.
            dst = Bitmap.createBitmap(dW, dH, bitmap.getConfig());
            Canvas canvas = new Canvas(dst);
            // 裁切,缩放绘图
            canvas.drawBitmap(bitmap, new Rect(l, t, r, b), new Rect(0, 0, dW, dH), null);
            canvas.save();
            canvas.restore();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            ToastUtil.showResource(R.string.MemoryLimited);
        }

        if (bitmap != dst && !bitmap.isRecycled())
            bitmap.recycle();

        return dst;
    }

    // 旋转bitmap
    public static Bitmap rotate(Bitmap bitmap, int angle) {
        // bitmap为null, 或不需要旋转, 直接返回
        if (bitmap == null || angle % 360 == 0)
            return bitmap;

        // postRotate turns about the origin. Bitmap.createBitmap then translates the result, so a
        // 90-degree turn of a 400x300 bitmap comes back as 300x400.
        Matrix m = new Matrix();
        m.postRotate(angle);

        Bitmap dst = null;
        try {
            // On out of memory, dst stays null and the original is returned unrotated and not
            // recycled.
            dst = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (null == dst)
            dst = bitmap;
        // Unlike the flip helpers, there is no recycle flag: a successful rotation always frees
        // the input.
        if (bitmap != dst)
            bitmap.recycle();

        return dst;
    }

    // 保存文件并刷新媒体库
    public static void saveBitmapAndScan(Context context, Bitmap dst, String dstPath) {
        saveBitmap(dst, dstPath);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + dstPath)));
    }

    // 复制文件并刷新媒体库
    public static void copyFileAndScan(Context context, String src, String dst) {
        // Copy failures are swallowed inside copyFile, so the scan broadcast is sent even when
        // nothing was copied.
        copyFile(src, dst);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + dst)));
    }

    // 保存bitmap到文件
    public static void saveBitmap(Bitmap bitmap, String file) {
        // Uses quality 100, which is the highest JPEG/WEBP quality; PNG output is lossless
        // regardless of quality.
        saveBitmapQuality(bitmap, file, 100);
    }

    public static void saveBitmapQuality(Bitmap bitmap, String file, int quality) {
        // A null or recycled bitmap writes nothing and creates no file.
        if (bitmap == null || bitmap.isRecycled())
            return;

        File saveFile = new File(file);
        File parent = saveFile.getParentFile();
        // Missing parent directories are created so that opening the FileOutputStream can succeed
        // for nested paths.
        if (!parent.exists())
            parent.mkdirs();

        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            // The extension is matched by exact string: jpg and jpeg give JPEG, webp gives WEBP,
            // and every other value, including a differently cased one, falls back to PNG.
            String ext = FileUtils.getFileExtension(file);
            Bitmap.CompressFormat format = CompressFormat.PNG;
            switch (ext) {
                case "jpg":
                case "jpeg":
                    format = CompressFormat.JPEG;
                    break;
                case "webp":
                    format = CompressFormat.WEBP;
                    break;
            }
            // The compress result is not checked, and IO errors are only printed, so callers get
            // no signal of failure.
            bitmap.compress(format, quality, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 计算最大缩放
    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int newWidth) {
        // Only the width is compared. For example, a width of 2500 with newWidth 1000 rounds 2.5
        // to a sample size of 3.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;// 设置为1,表示不缩放

        if (width > newWidth) {
            inSampleSize = Math.round((float) width / newWidth);
        }
        return inSampleSize;
    }

    // 根据目标大小计算最合适缩放
    public static int calculateSampleSizeFit(BitmapFactory.Options options,
                                             int newWidth, int newHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The smaller ratio is used so the decoded image stays at least about as large as the
        // target in one dimension. For example, 4000x3000 into 1000x1000 gives ratios 3 and 4, so
        // the sample size is 3.
        if (height > newHeight || width > newWidth) {
            final int heightRatio = Math.round((float) height / newHeight);
            final int widthRatio = Math.round((float) width / newWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    // 解码文件(自适应缩放到指定最大尺寸)
    public static Bitmap decodeScaled(String filePath) {
        // This first pass reads only the dimensions, which fill outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.Options optionsSize = new BitmapFactory.Options();
        optionsSize.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, optionsSize);

        // 处理旋转
        int degree = readPictureDegree(filePath);

        // 原图宽高
        int src_h = optionsSize.outHeight;
        int src_w = optionsSize.outWidth;

        int resize = 3600;

        // 使用长边计算
        float max = Math.max(src_w, src_h);

        // 采样
        // 使用长边求取最合适的缩放
        int sampleSize = 1;
        // Picks the ceiling of the larger side's ratio to 3600. For example, 8000x6000 gives w_ =
        // 3 and h_ = 2, so the sample size is 3 and the decode is about 2667x2000.
        if (max >= resize) {
            int w_ = (int) Math.ceil(src_w / (float) resize);
            int h_ = (int) Math.ceil(src_h / (float) resize);
            if (w_ < h_ && w_ >= 1) {
                sampleSize = h_;
            }
            else if (w_ >= h_ && h_ >= 1) {
                sampleSize = w_;
            }
        }

        // 图片实际解析
        optionsSize.inJustDecodeBounds = false;
        optionsSize.inSampleSize = sampleSize;

        Bitmap src = BitmapFactory.decodeFile(filePath, optionsSize);
        if (null == src)
            return null;

        // 继续缩放
        if (max > 1800 && max < 3600) {
            // 转换矩阵
            Matrix matrix = new Matrix();
            // For example, a 2400-pixel long side gives a scale of 0.75, bringing it to 1800.
            float scale = 1800 / max;
            matrix.postScale(scale, scale);

            Bitmap dst = null;
            try {
                dst = Bitmap.createBitmap(src, 0, 0,
                        src.getWidth(), src.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (dst != src && !src.isRecycled()) {
                src.recycle();
                System.gc();
            }

            src = dst;
        }

        // 旋转图片
        if (degree != 0) {
            // rotate already recycles src when it returns a new bitmap, so the isRecycled check
            // keeps src from being recycled twice.
            Bitmap dst = rotate(src, degree);
            if (dst != src && !src.isRecycled()) {
                src.recycle();
                System.gc();
            }
            src = dst;
        }

        return src;
    }

    // 复制文件
    public static void copyFile(String src, String dst) {
        // The destination file is created before copying. Any exception is printed and swallowed,
        // so the caller cannot tell whether the copy happened.
        try {
            FileUtils.createFileByPath(dst);
            FileUtils.copyFileByPath(src, dst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 缩放bitmap
    public static Bitmap scaleBitmap(Bitmap src, int width, int height, boolean recycle) {
        if (src == null)
            return null;

        // A filter value of false means nearest-neighbour sampling, which is faster but blockier
        // than the filtered scaling used elsewhere.
        Bitmap dst = Bitmap.createScaledBitmap(src, width, height, false);
        if (recycle && src != dst)
            src.recycle();
        return dst;
    }

    // 适应size
    public static Bitmap fitToSize(Bitmap bitmap, int newWidth, int newHeight) {
        // Fits the whole image inside the box, keeping its aspect, and recycles the input.
        return fitToSizeWithMode(bitmap, newWidth, newHeight, ScaleMode.FIT_START);
    }

    /**
     * 将bitmap按如下规则之一修改成制定的size
     *
     * @param scaleMode 缩放模式
     */
    public static Bitmap fitToSizeWithMode(Bitmap src, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        return fitToSizeRecycle(src, dstWidth, dstHeight, scaleMode, true);
    }

    // 按ScaleMode缩放/裁剪bitmap
    public static Bitmap fitToSizeRecycle(Bitmap src, int dstWidth, int dstHeight, ScaleMode scaleMode, boolean recycle) {
        // Returns null for a null or empty source. Elsewhere the source is recycled after success
        // when recycle is set.
        if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0)
            return null;

        if (scaleMode == ScaleMode.FIT_XY)
            return scaleBitmap(src, dstWidth, dstHeight, recycle);

        try {
            float scale;
            int w = src.getWidth();
            int h = src.getHeight();
            // Each ratio is source size over target size. FIT_START divides by the larger ratio so
            // the image fits inside the target; the crop modes divide by the smaller ratio so the
            // image covers the target, then cut it. For example, 2000x1000 into 500x500 gives
            // ratios 4 and 2: FIT_START scales by 0.25 to 500x250, and the crop modes scale by 0.5
            // to 1000x500.
            float scaleX = w * 1.0f / dstWidth;
            float scaleY = h * 1.0f / dstHeight;
            // scale > 1时, 表示图片超出了dst, 需要缩小
            float temp_scale = 1f;
            switch (scaleMode) {
                case FIT_START:
                    if (scaleX > scaleY)
                        temp_scale = 1f / scaleX;
                    else
                        temp_scale = 1f / scaleY;
                    break;
                case CENTER_CROP:
                case START_CROP:
                case END_CROP:
                default:
                    if (scaleX > scaleY)
                        temp_scale = 1f / scaleY;
                    else
                        temp_scale = 1f / scaleX;
                    break;
            }
            scale = temp_scale;

            // 缩放图片到合适大小
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The scale can be above 1, so small sources are enlarged with filtering.
            Bitmap d = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
            // From here src may already be recycled, in which case the catch blocks below return null.
            if (recycle && src != d) {
                src.recycle();
            }

            switch (scaleMode) {
                case CENTER_CROP:
                    w = d.getWidth();
                    h = d.getHeight();
                    // In the 1000x500 example, cut_w is 250 and cut_h is 0, so the middle 500x500
                    // is taken. The min and max calls guard against a side that rounding left
                    // slightly short of the target.
                    int cut_w = (w - dstWidth) / 2;
                    int cut_h = (h - dstHeight) / 2;
                    Bitmap bitmap = Bitmap.createBitmap(d, Math.max(0, cut_w), Math.max(0, cut_h), Math.min(w, dstWidth), Math.min(h, dstHeight));
                    if (d != bitmap)
                        d.recycle();
                    return bitmap;
                case START_CROP:
                    w = d.getWidth();
                    h = d.getHeight();
                    // START_CROP keeps the top-left part of the scaled image.
                    bitmap = Bitmap.createBitmap(d, 0, 0, Math.min(w, dstWidth), Math.min(h, dstHeight));
                    if (d != bitmap) {
                        d.recycle();
                    }
                    return bitmap;
                case END_CROP:
                    w = d.getWidth();
                    h = d.getHeight();
                    // END_CROP keeps the bottom-right part of the scaled image.
                    cut_w = Math.min(w, dstWidth);
                    cut_h = Math.min(h, dstHeight);
                    bitmap = Bitmap.createBitmap(d, Math.max(0, w - cut_w), Math.max(0, h - cut_h), cut_w, cut_h);
                    if (d != bitmap) {
                        d.recycle();
                    }
                    return bitmap;
                case FIT_START:
                default:
                    break;
            }

            return d;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            ToastUtil.showResource(R.string.MemoryLimited);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a failure the caller gets the untouched source, or null if it was already recycled
        // on the success path.
        return src.isRecycled() ? null : src;
    }

    public static Bitmap fitToSizeStart(Bitmap src, int dstWidth, int dstHeight, boolean recycle) {
        return fitToSizeRecycle(src, dstWidth, dstHeight, ScaleMode.FIT_START, recycle);
    }

    // 裁剪 bitmap
    public static Bitmap cropRegion(Bitmap bitmap, int startX, int startY, int width, int height) {
        // Always recycles the input when a new bitmap is produced.
        return cropRect(bitmap, startX, startY, width, height, true);
    }

    public static Bitmap cropRect(Bitmap bitmap, int x, int y, int width, int height, boolean recycle) {
        if (bitmap == null)
            return null;

        // The left and top are clamped to 0, and the width and height are trimmed so the region
        // ends inside the bitmap. For example, a 100-pixel-wide bitmap with x = 80 and width 50
        // gives width 20.
        if (x < 0)
            x = 0;
        if (x + width > bitmap.getWidth())
            width = bitmap.getWidth() - x;
        if (y < 0)
            y = 0;
        if (y + height > bitmap.getHeight())
            height = bitmap.getHeight() - y;

        try {
            // An invalid region, such as a width that is zero or less after trimming, throws
            // inside createBitmap. The catch then returns the input bitmap, which has not been
            // recycled.
            Bitmap dst = Bitmap.createBitmap(bitmap, x, y, width, height);
            if (bitmap != dst) {
                if (recycle)
                    bitmap.recycle();
            }
            return dst;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            ToastUtil.showResource(R.string.MemoryLimited);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public enum Edge {
        LEFT, RIGHT, TOP, BOTTOM, ALL
    }

    public enum ScaleMode {
        /**
         * FIT_XY stretches to the exact size; FIT_START fits inside the box; CENTER_CROP,
         * START_CROP and END_CROP cover the box, then keep its centre, its top-left or its
         * bottom-right.
         */
        CENTER_CROP, START_CROP, END_CROP, FIT_XY, FIT_START
    }

    /**
     * aspect is width over height. The result is the largest centred region with that aspect, cut
     * out by cropRect. Any Throwable yields null.
     */
    public static Bitmap cropToAspect(Bitmap bitmap, float aspect, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled())
            return null;

        Bitmap r = null;
        try {
            // 计算源
            float sR = (float) bitmap.getWidth() / bitmap.getHeight();

            // 源比目标宽, 左右切除
            if (sR > aspect) {
                // For example, a 1920x1080 bitmap with aspect 1 gives newWidth 1080 and left 420.
                int newWidth = (int) (bitmap.getHeight() * aspect);
                int left = (bitmap.getWidth() - newWidth) / 2;
                r = BitmapUtil.cropRect(bitmap, left, 0, newWidth, bitmap.getHeight(), recycle);
            } else {
                int newHeight = (int) (bitmap.getWidth() / aspect);
                int top = (bitmap.getHeight() - newHeight) / 2;
                r = BitmapUtil.cropRect(bitmap, 0, top, bitmap.getWidth(), newHeight, recycle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return r;
    }

    // 修边透明像素
    public static Bitmap trimTransparent(Bitmap src, @Nullable RectMath.Rect2 rect) {
        // Finds the bounding box of the pixels whose whole ARGB value is nonzero, by comparing
        // each row and each column against a zero array. A fully transparent pixel with nonzero
        // colour bits therefore counts as content.
        if (src == null)
            return null;

        int x2 = 0;
        int y2 = 0;
        int w = src.getWidth();
        int h = src.getHeight();

        // 每行判断 从 0 -》 h
        int startY = 0;

        int[] clear = new int[w];
        int[] temp = new int[w];

        Arrays.fill(clear, 0);

        // A row of all-zero values is skipped. If every row is blank, startY stays 0.
        for (int i = 0; i < h; ++i) {
            src.getPixels(temp, 0, w, 0, i, w, 1);
            if (Arrays.equals(clear, temp)) {
            } else {
                startY = i;
                break;
            }
        }

        int endY = h;

        // Scans bottom-up for the last row that is not fully zero. The loop stops at startY, so
        // a blank bitmap keeps endY equal to h.
        for (int i = h - 1; i >= startY; i--) {
            src.getPixels(temp, 0, w, 0, i, w, 1);
            if (Arrays.equals(clear, temp)) {
            } else {
                // endY becomes the index of the last content row, which is inclusive, while the
                // untouched value h is exclusive.
                endY = i;
                break;
            }
        }

        int[] clear2 = new int[h];
        int[] temp2 = new int[h];

        Arrays.fill(clear2, 0);

        int startX = 0;
        // Reads one column at a time with stride 1 into an array of height h, mirroring the row
        // scans.
        for (int i=0; i<w; i++) {
            src.getPixels(temp2, 0, 1, i, 0, 1, h);
            if (Arrays.equals(clear2, temp2)) {
            } else {
                startX = i;
                break;
            }
        }

        int endX = w;
        for (int i = w - 1; i >= startX; i--) {
            src.getPixels(temp2, 0, 1, i, 0, 1, h);
            if (Arrays.equals(clear2, temp2)) {
            } else {
                endX = i;
                break;
            }
        }

        Bitmap dst;
        // This branch is reached only when both backward scans found nothing, which means every
        // pixel is 0 or the bitmap is empty. Null is then returned, rect receives the full size,
        // and src is still recycled below.
        if (startX == 0 && startY == 0 && endX == src.getWidth() && endY == src.getHeight()) {
            x2 = endX;
            y2 = endY;
            dst = null;
            if (rect != null) {
                rect.init(0, 0, x2, y2);
            }
        } else {
            int x1 = startX;
            // The ends are inclusive, so content in columns 10 to 29 gives x3 = 20. rect receives
            // the origin and this size.
            int x3 = endX - startX + 1;
            int y1 = startY;
            int y3 = endY - startY + 1;
            dst = Bitmap.createBitmap(src, x1, y1, x3, y3);

            if (rect != null) {
                rect.init(x1, y1, x3, y3);
            }
        }

        // Frees the source whenever a different bitmap, or null, is returned.
        if (src != dst && !src.isRecycled()) {
            src.recycle();
        }

        return dst;
    }

    /**
     * On out of memory, raises inSampleSize by 1 and retries recursively, for example from 2 to 3
     * and then 4, until a decode succeeds. The rotation step follows the same recycle rule as
     * rotate.
     */
    private static Bitmap decodeWithRotation( String imagePath, BitmapFactory.Options options, int angle ) {
        Bitmap src;
        try {
            src = BitmapFactory.decodeFile(imagePath, options);

            // 需要旋转, 那么生成新的旋转bitmap
            if( angle % 360 != 0 ) {
                Matrix m = new Matrix();
                m.postRotate(angle);

                Bitmap dst = Bitmap.createBitmap( src, 0, 0,
                        src.getWidth(), src.getHeight(), m, true );
                if( null == dst ) {
                    dst = src;
                }
                if( src != dst ) {
                    src.recycle();
                }
                src = dst;
            }
        } catch (OutOfMemoryError e) {
            options.inSampleSize++;
            src = decodeWithRotation( imagePath, options, angle );
        }
        return src;
    }

    // 解析assets文件
    public static Bitmap decodeStream(String imagePath) {
        try {
            // The decode uses the image's natural size; a failure to open or decode gives null.
            InputStream is = AssetCopier.INSTANCE.openAsset(imagePath);
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 解码assets文件(自适应缩放到指定最大尺寸)
    public static Bitmap decodeStreamScaled(String imagePath, int max) {
        // Reads the whole asset into memory once, so the same bytes can serve any decode pass.
        InputStream is = AssetCopier.INSTANCE.openAsset(imagePath);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        byte[] bitmapBytes;
        try {
            bitmapBytes = readAllBytes(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, max);
        options.inJustDecodeBounds = false;

        Bitmap src = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);

        if (src == null)
            return null;

        // 缩放
        float scale = src.getWidth() / (float) src.getHeight();
        int newHeight = (int) (max / scale);

        return fitToSize(src, max, newHeight);
    }

    // 解码文件, 并适应到合适size
    public static Bitmap decodeFileFit(String filePath, int newWidth, int newHeight) {
        // recycle is true here, which turns on the screen-based resizing of the target in
        // decodeFileFitCore.
        return decodeFileFitCore(filePath, newWidth, newHeight, true, ScaleMode.FIT_START);
    }

    public static Bitmap decodeFileFitRecycle(String filePath, int newWidth, int newHeight, boolean recycle) {
        return decodeFileFitCore(filePath, newWidth, newHeight, recycle, ScaleMode.FIT_START);
    }


    /**
     * The recycle flag here only controls the screen-based adjustment of the target size. The
     * final fitToSizeWithMode call always recycles the decoded bitmap.
     */
    public static Bitmap decodeFileFitCore(String filePath, int newWidth, int newHeight, boolean recycle, ScaleMode scaleMode) {
        // image size
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int degree = readPictureDegree(filePath);
        // orientation为90, 270, 宽高颠倒一下
        if (degree % 180 != 0) {
            int bh = options.outHeight;
            int bw = options.outWidth;
            options.outWidth = bh;
            options.outHeight = bw;
        }

        // 根据屏幕尺寸自动选择新宽、高
        if (recycle) {
            // Doubles the target while both sides are under half the screen. For example, with
            // screenWidth 1080 and contentHeight 1800, a 200x300 target becomes 400x600 and then
            // 800x1200.
            while (newWidth < MyApplication.screenWidth / 2 && newHeight < MyApplication.contentHeight / 2) {
                newWidth *= 2;
                newHeight *= 2;
            }
            // Halves the target once if a side reaches twice the screen size. In the example,
            // 800x1200 stays as it is.
            if (newWidth >= MyApplication.screenWidth * 2 || newHeight >= MyApplication.contentHeight * 2) {
                newWidth /= 2;
                newHeight /= 2;
            }
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSizeFit(options, newWidth, newHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        Bitmap src;
        try {
            // rotate returns a null or unrotated bitmap unchanged, so a failed decode passes null
            // on to fitToSizeWithMode, which returns null.
            src = BitmapFactory.decodeFile(filePath, options);
            src = BitmapUtil.rotate(src, degree);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            ToastUtil.showResource(R.string.MemoryLimited);
            return null;
        }

        // 缩放到合适size
        return fitToSizeWithMode(src, newWidth, newHeight, scaleMode);
    }

    // 解码资源图片文件, 并缩放到合适size
    public static Bitmap decodeResourceFit(Resources resource, int id, int newWidth, int newHeight) {
        return decodeResourceFitMode(resource, id, newWidth, newHeight, ScaleMode.FIT_START);
    }

    // 解码资源图片文件, 并缩放到合适size, 支持不同scaleMode
    public static Bitmap decodeResourceFitMode(Resources resource, int id, int newWidth, int newHeight, ScaleMode scaleMode) {
        // Read in the resource
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight for calculateSampleSizeFit before the
        // real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resource, id, options);

        options.inSampleSize = calculateSampleSizeFit(options, newWidth, newHeight);

        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeResource(resource, id, options);

        return fitToSizeWithMode(src, newWidth, newHeight, scaleMode);
    }

    /**
     * Decodes the file so that its long side is roughly sizeLonge, using an integer sample size,
     * then applies the EXIF rotation.
     */
    public static Bitmap decodeFileToSize(String filePath, float sizeLonge) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        // 解码
        options.inJustDecodeBounds = false;

        // 原图长宽
        int _width = options.outWidth;
        int _height = options.outHeight;

        // 处理旋转
        int angle = readPictureDegree(filePath);
        // For 90 and 270 degrees, the displayed width and height are the stored height and width.
        if (angle % 180 != 0) {
            _height = options.outWidth;
            _width = options.outHeight;

            int temp = options.outHeight;
            options.outHeight = options.outWidth;
            options.outWidth = temp;
        }

        // 长边
        int sample = 1;
        // A square image is handled by the second branch.
        if (_width > _height && _width > sizeLonge)
            sample = Math.round(_width / sizeLonge);
        else if (_width <= _height && _height > sizeLonge)
            sample = Math.round(_height / sizeLonge);

        // 采样
        options.inSampleSize = sample > 0 ? sample : 1;

        // The retry-on-out-of-memory decode uses the computed sample as its starting value.
        return decodeWithRotation(filePath, options, angle);
    }

    /**
     * 创建单色的纯颜色bitmap
     *
     * @param color  要使用的颜色
     * @param width  bitmap的宽
     * @param height bitmap的高
     * @return 根据color绘制的bitmap
     */
    public static Bitmap createSolidBitmap(int color, int width, int height) {
        // Any Throwable, including out of memory or a non-positive size, yields null.
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color);
        } catch (Throwable e) {
            return null;
        }

        return bitmap;
    }

    // 获取某处的像素
    public static int getPixelAt(Bitmap bitmap, PointF pos) {
        if (bitmap == null || bitmap.isRecycled())
            return 0;

        // pos is a fraction of the bitmap size. Values outside 0 to 1 are clamped to the edge
        // pixels; for example, a width of 100 with pos.x = 1.0 gives x = 100, which is clamped to
        // 99.
        int x = (int) (bitmap.getWidth() * pos.x);
        int y = (int) (bitmap.getHeight() * pos.y);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;
        if (x >= w)
            x = w - 1;
        if (y >= h)
            y = h - 1;

        int pixel = bitmap.getPixel(x, y);

        return pixel;
    }

    // 读取文件 bitmap bounds
    public static BitmapFactory.Options readBounds(String filePath) {
        // A null path returns a fresh Options object, whose outWidth and outHeight are still at
        // their default values.
        BitmapFactory.Options options = new BitmapFactory.Options();

        if (filePath == null)
            return options;

        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are allocated and the returned bitmap is expected
        // to be null; the recycle only covers a non-null return.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        if (bmp != null) {
            bmp.recycle();
        }

        // orientation为90, 270, 宽高颠倒一下
        if (readPictureDegree(filePath) % 180 != 0) {
            int bh = options.outHeight;
            int bw = options.outWidth;
            options.outWidth = bh;
            options.outHeight = bw;
        }

        return options;
    }

    /**
     * The mask is drawn first as the destination, then src is drawn with DST_IN. The result keeps
     * the mask's colours wherever src has alpha, scaled by that alpha, on a canvas the size of
     * src. The mask is recycled but src is not. If either input is null, the mask is returned as
     * it is.
     */
    public static Bitmap maskBitmap(Bitmap src, Bitmap mask) {
        if (src == null || mask == null)
            return mask;

        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mask, 0, 0, null);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true); // 设置外抖动
        paint.setFilterBitmap(true); // 设置位图过滤
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(src, 0, 0, paint);

        mask.recycle();

        return result;
    }
}
