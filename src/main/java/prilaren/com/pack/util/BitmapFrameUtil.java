/*
 * Builds frame, mask and effect bitmaps for templates using Android Canvas drawing and Porter-Duff
 * compositing. Frame builders treat a template as 1000 by 1000 pixels and cut it into corner and
 * edge slices kept in shared static fields. They then stretch, tile or clip those slices into a w
 * by h target inset by pading, and Filled and Overlay variants recolour the frame with a flat
 * colour or a mask image through DST_IN. applyFrame rewrites the slices and insets, so it has to
 * run before the slicing calls for a given template. Other methods apply template and brush
 * images, paint face masks from landmark points, run per-pixel filters and test for grayscale on a
 * shared thread pool.
 */
package prilaren.com.pack.util;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.Frame;
import com.welnolix.perfectme.bean.FaceInfoBean;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.video.gpuimage.GpuFilter2;
import prilaren.com.pack.video.gpuimage.GpuImage;
import prilaren.com.pack.video.gpuimage.GpuFilter;

public class BitmapFrameUtil {
    /**
     * Shared pool of ten threads used only by isGrayscale, which submits exactly ten column tasks
     * per call, so each task can have its own thread.
     */
    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(10);

    /**
     * Result flag shared between isGrayscale and its worker tasks. Any task that finds a coloured
     * pixel clears it, and every task checks it before each pixel so the others stop early. It is
     * volatile so that the clear is seen across threads.
     */
    private static volatile boolean colorCheckOk;
    /**
     * Replaced by a new ten-count latch on each isGrayscale call. Every worker counts it down
     * exactly once, on whichever path isGrayRange returns by, and the caller waits on it.
     */
    private static volatile CountDownLatch latch;

    //////////////////模板的信息, fixme 可能需要注意解决并发问题/////////////////////////
    //模板的信息,左,上,右,下
    public static Rect cornerTopLeft = new Rect(0, 0, 350, 350);
    /**
     * Corner and edge slices of the template in its own pixel space, where the code treats the
     * template as 1000 by 1000. With the defaults, corners are 350 square and edges 300 long.
     * Right-hand slices end at x = 999 while bottom slices end at y = 1000. applyFrame replaces
     * all eight together with the insets below.
     */
    public static Rect cornerTopRight = new Rect(650, 0, 999, 350);
    public static Rect cornerBottomLeft = new Rect(0, 650, 350, 1000);
    public static Rect cornerBottomRight = new Rect(650, 650, 999, 1000);
    public static Rect edgeTop = new Rect(350, 0, 650, 350);
    public static Rect edgeBottom = new Rect(350, 650, 650, 1000);
    public static Rect edgeRight = new Rect(650, 350, 999, 650);
    public static Rect edgeLeft = new Rect(0, 350, 350, 650);
    /**
     * Widths of the left, top, right and bottom frame bands in template pixels. Besides fixing the
     * slice rects, they set the native size at which corners are drawn and the minimum inner size.
     * Slicing methods return null unless the inner rect is wider than insetLeft + insetRight and
     * taller than insetTop + insetBottom.
     */
    static int insetLeft = 350;
    static int insetTop = 350;
    static int insetRight = 350;
    static int insetBottom = 350;

    /**
     * 等比例放大bitmap到正方形,再居中覆盖到矩形模板中间
     */
    public static Bitmap cropSquare(Bitmap bitmap, int w, int h, int pading) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            // The square side is the shorter target edge. For w = 800, h = 600, pading = 50,
            // widthLen is 600 and the whole bitmap is stretched to 600 by 600 regardless of its
            // own aspect. The square is then shrunk into the inner square 50..550 and placed at x
            // offset (800 - 600) / 2 = 100. The picture therefore ends up at x 150..650, y 50..550
            // of an 800 by 600 result.
            int widthLen = w < h ? w : h;

            if (widthLen <= pading || widthLen <= pading) {
                return null;
            }

            // All three bitmaps use the source's config, so the result keeps it. The two
            // intermediate squares are recycled before returning, and only the w by h result is
            // handed to the caller.
            Bitmap bmpSquare = Bitmap.createBitmap(widthLen, widthLen, bitmap.getConfig());
            Canvas canvas = new Canvas(bmpSquare);
            RectF dest = new RectF(0, 0, widthLen, widthLen);
            canvas.drawBitmap(bitmap, null, dest, null);

            Bitmap bmpSquareFrame = Bitmap.createBitmap(widthLen, widthLen, bitmap.getConfig());
            Canvas canvas2 = new Canvas(bmpSquareFrame);
            // Drawing the square into a smaller destination rect scales it down rather than
            // cropping it, which leaves a transparent margin pading wide on every side.
            canvas2.drawBitmap(bmpSquare, null, new Rect(pading, pading, widthLen - pading, widthLen - pading), null);

            Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
            Canvas canvas3 = new Canvas(result);
            canvas3.drawBitmap(bmpSquareFrame, (w - widthLen) / 2f, (h - widthLen) / 2f, null);

            bmpSquare.recycle();
            bmpSquareFrame.recycle();
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 用蒙版图片铺满正方形,按bitmap的透明度截取,再居中覆盖到矩形模板中间
     */
    public static Bitmap maskSquareCrop(Bitmap bitmap, int w, int h, int pading, Bitmap mask) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            int widthLen = w < h ? w : h;
            if (widthLen <= pading || widthLen <= pading) {
                return null;
            }
            Bitmap bmpSquare = Bitmap.createBitmap(widthLen, widthLen, bitmap.getConfig());
            Canvas canvas = new Canvas(bmpSquare);


            // scale is the mask's width over its height. The square's own aspect is 1, so the test
            // compares 1 with that value. A portrait mask (scale below 1) is drawn full width and
            // widthLen / scale tall; a landscape or square mask is drawn full height and scale *
            // widthLen wide. Either way the mask covers the square from its top-left corner, and
            // the bitmap edge cuts off the overflow. For widthLen = 600 and a 400 by 800 mask
            // (scale 0.5), the destination is 600 by 1200.
            float scale = mask.getWidth() * 1.0f / mask.getHeight();
            //根据两边比例选择基准边
            if (widthLen * 1.0f / widthLen > 1.0f * scale) {
                RectF dest = new RectF(0, 0, widthLen, widthLen / scale);
                canvas.drawBitmap(mask, null, dest, null);
            } else {
                RectF dest = new RectF(0, 0, scale * widthLen, widthLen);
                canvas.drawBitmap(mask, null, dest, null);
            }

            Paint paint = new Paint();
            // DST_IN keeps the mask pixels already in the square and multiplies their alpha by the
            // alpha of the bitmap drawn next. The mask therefore shows only where the bitmap is
            // opaque, and the bitmap's own colours are discarded.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            RectF dest0 = new RectF(0, 0, widthLen, widthLen);
            canvas.drawBitmap(bitmap, null, dest0, paint);

            // From here on, the steps match cropSquare: shrink into the pading inset, then centre
            // on the w by h canvas.
            Bitmap bmpSquareFrame = Bitmap.createBitmap(widthLen, widthLen, bitmap.getConfig());
            Canvas canvas2 = new Canvas(bmpSquareFrame);
            canvas2.drawBitmap(bmpSquare, null, new Rect(pading, pading, widthLen - pading, widthLen - pading), null);

            Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
            Canvas canvas3 = new Canvas(result);
            canvas3.drawBitmap(bmpSquareFrame, (w - widthLen) / 2f, (h - widthLen) / 2f, null);

            bmpSquare.recycle();
            bmpSquareFrame.recycle();
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用颜色铺满正方形,按bitmap的透明度截取,再居中覆盖到矩形模板中间
     */
    public static Bitmap cropSquareFilled(Bitmap bitmap, int w, int h, int pading, int color) {
        // Unlike cropSquare, this method has no catch, so exceptions from the allocations
        // propagate to the caller.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int widthLen = w < h ? w : h;
        if (widthLen <= pading || widthLen <= pading) {
            return null;
        }

        Bitmap bmpSquare = Bitmap.createBitmap(widthLen, widthLen, bitmap.getConfig());
        Canvas canvas = new Canvas(bmpSquare);
        // The square is filled edge to edge with color, then the DST_IN draw below cuts it to the
        // bitmap's alpha. The result is a solid-colour silhouette of the bitmap stretched to the
        // square.
        canvas.drawColor(color);

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        RectF dest = new RectF(0, 0, widthLen, widthLen);
        canvas.drawBitmap(bitmap, null, dest, p);

        Bitmap bmpSquareFrame = Bitmap.createBitmap(widthLen, widthLen, bitmap.getConfig());
        Canvas canvas2 = new Canvas(bmpSquareFrame);
        canvas2.drawBitmap(bmpSquare, null, new Rect(pading, pading, widthLen - pading, widthLen - pading), null);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas3 = new Canvas(result);
        canvas3.drawBitmap(bmpSquareFrame, (w - widthLen) / 2f, (h - widthLen) / 2f, null);

        bmpSquare.recycle();
        bmpSquareFrame.recycle();
        return result;
    }

    /**
     * 取模板中间一列,按上中下三段拉伸铺满显示区域
     */
    public static Bitmap stretchVertical(Bitmap bitmap, int w, int h, int pading) {
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }
        // mRect is the target inset by pading on all sides. The frame is built at mRect's size and
        // drawn into it, leaving the margin transparent.
        RectF mRect = new RectF(pading, pading, w - pading, h - pading);
        if (mRect.width() <= insetLeft + insetRight) return null;
        if (mRect.height() <= insetTop + insetBottom) return null;
        //上下切不上的情形
        if (mRect.height() <= (insetBottom * 1.0f / (1000 - insetLeft - insetRight) * mRect.width())) {
            return null;
        }
        //长宽比调整，拉伸
        Bitmap bmpStretch = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasStretch = new Canvas(bmpStretch);
        canvasStretch.drawBitmap(bitmap, new Rect(insetLeft, 0, 1000 - insetRight, insetTop),
                new RectF(0, 0, mRect.width(), insetTop * 1.0f / (1000 - insetLeft - insetRight) * mRect.width()), null);
        canvasStretch.drawBitmap(bitmap, new Rect(insetLeft, insetTop, 1000 - insetRight, 1000 - insetBottom),
                new RectF(0, insetTop * 1.0f / (1000 - insetLeft - insetRight) * mRect.width(), mRect.width(),
                        mRect.height() - insetBottom * 1.0f / (1000 - insetLeft - insetRight) * mRect.width()), null);
        canvasStretch.drawBitmap(bitmap, new Rect(insetLeft, 1000 - insetBottom, 1000 - insetRight, 1000),
                new RectF(0, mRect.height() - insetBottom * 1.0f / (1000 - insetLeft - insetRight) * mRect.width(), mRect.width(), mRect.height()), null);

        // bmpStretch is copied unchanged into a second bitmap of the same size. In stretchFilled
        // and stretchWithOverlay, this second bitmap holds the fill or mask before the DST_IN
        // draw.
        Bitmap bmpStretchFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasStretchFrame = new Canvas(bmpStretchFrame);

        canvasStretchFrame.drawBitmap(bmpStretch, 0, 0, null);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas2 = new Canvas(result);
        // mRect and the frame bitmap are the same size when w, h and pading are integers, so this
        // places the frame at (pading, pading) without scaling.
        canvas2.drawBitmap(bmpStretchFrame, null, mRect, null);

        bmpStretch.recycle();
        bmpStretchFrame.recycle();

        return result;
    }

    /**
     * Builds the same stretched column as stretchVertical, but the output is flat color shaped by
     * the frame's alpha. The frame is composited with DST_IN onto a bitmap filled with color, so
     * the colour survives exactly where the template column is opaque and everything else is
     * transparent.
     */
    public static Bitmap stretchFilled(Bitmap bitmap, int w, int h, int pading, int color) {
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }
        RectF mRect = new RectF(pading, pading, w - pading, h - pading);
        if (mRect.width() <= insetLeft + insetRight) return null;
        if (mRect.height() <= insetTop + insetBottom) return null;
        //上下切不上的情形
        if (mRect.height() <= (insetBottom * 1.0f / (1000 - insetLeft - insetRight) * mRect.width())) {
            return null;
        }

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        //长宽比调整，拉伸
        Bitmap bmpStretch = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasStretch = new Canvas(bmpStretch);
        canvasStretch.drawBitmap(bitmap, new Rect(insetLeft, 0, 1000 - insetRight, insetTop),
                new RectF(0, 0, mRect.width(), insetTop * 1.0f / (1000 - insetLeft - insetRight) * mRect.width()), null);
        canvasStretch.drawBitmap(bitmap, new Rect(insetLeft, insetTop, 1000 - insetRight, 1000 - insetBottom),
                new RectF(0, insetTop * 1.0f / (1000 - insetLeft - insetRight) * mRect.width(), mRect.width(),
                        mRect.height() - insetBottom * 1.0f / (1000 - insetLeft - insetRight) * mRect.width()), null);
        canvasStretch.drawBitmap(bitmap, new Rect(insetLeft, 1000 - insetBottom, 1000 - insetRight, 1000),
                new RectF(0, mRect.height() - insetBottom * 1.0f / (1000 - insetLeft - insetRight) * mRect.width(), mRect.width(), mRect.height()), null);

        Bitmap     bmpStretchFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasStretchFrame = new Canvas(bmpStretchFrame);
        canvasStretchFrame.drawColor(color);
        canvasStretchFrame.drawBitmap(bmpStretch, 0, 0, p);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas2 = new Canvas(result);
        canvas2.drawBitmap(bmpStretchFrame, null, mRect, null);

        bmpStretch.recycle();
        bmpStretchFrame.recycle();

        return result;
    }

    /**
     * Builds the same stretched column with an image mask in place of the flat colour. The mask is
     * sized against the whole target w by h rather than mRect, anchored at the frame bitmap's
     * top-left, and covers it. For w = 1000, h = 500 and a square mask, 2 > 1 selects a 1000 by
     * 1000 destination, and the canvas, only mRect in size, clips the rest. The DST_IN draw then
     * keeps the mask only where the frame is opaque.
     */
    public static Bitmap stretchWithOverlay(Bitmap bitmap, int w, int h, int pading, Bitmap mask){
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }
        RectF mRect = new RectF(pading, pading, w - pading, h - pading);
        if (mRect.width() <= insetLeft + insetRight) return null;
        if (mRect.height() <= insetTop + insetBottom) return null;
        //上下切不上的情形
        if (mRect.height() <= (insetBottom * 1.0f / (1000 - insetLeft - insetRight) * mRect.width())) {
            return null;
        }

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        //长宽比调整，拉伸
        Bitmap bmpStretch = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasStretch = new Canvas(bmpStretch);
        canvasStretch.drawBitmap(bitmap, new Rect(insetLeft, 0, 1000 - insetRight, insetTop),
                new RectF(0, 0, mRect.width(), insetTop * 1.0f / (1000 - insetLeft - insetRight) * mRect.width()), null);
        canvasStretch.drawBitmap(bitmap, new Rect(insetLeft, insetTop, 1000 - insetRight, 1000 - insetBottom),
                new RectF(0, insetTop * 1.0f / (1000 - insetLeft - insetRight) * mRect.width(), mRect.width(),
                        mRect.height() - insetBottom * 1.0f / (1000 - insetLeft - insetRight) * mRect.width()), null);
        canvasStretch.drawBitmap(bitmap, new Rect(insetLeft, 1000 - insetBottom, 1000 - insetRight, 1000),
                new RectF(0, mRect.height() - insetBottom * 1.0f / (1000 - insetLeft - insetRight) * mRect.width(), mRect.width(), mRect.height()), null);

        Bitmap     bmpStretchFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasStretchFrame = new Canvas(bmpStretchFrame);
        float scale = mask.getWidth() * 1.0f / mask.getHeight();
        if (w * 1.0f / h > 1.0f * scale) {
            RectF dest = new RectF(0, 0, w, w / scale);
            canvasStretchFrame.drawBitmap(mask, null, dest, null);
        } else {
            RectF dest = new RectF(0, 0, scale * h, h);
            canvasStretchFrame.drawBitmap(mask, null, dest, null);
        }

        canvasStretchFrame.drawBitmap(bmpStretch, 0, 0, p);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas2 = new Canvas(result);
        canvas2.drawBitmap(bmpStretchFrame, null, mRect, null);

        bmpStretch.recycle();
        bmpStretchFrame.recycle();

        return result;
    }

    /**
     * 截取bitmap中间70%的宽度,拼成宽高比为7:10的框,再居中贴合模板
     */
    public static Bitmap cropAspect7to10(Bitmap bitmap, int w, int h, int pading) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            // For w = 700, h = 1200: 7000 < 8400, so the box is 700 by 1000, taken from the width.
            // For w = 1000, h = 1000: 10000 is not below 7000, so the box is again 700 by 1000,
            // this time taken from the height. Integer division rounds down, so w = 701, h = 1200
            // gives heightLen = 7010 / 7 = 1001.
            int widthLen;
            int heightLen;
            // The width is the basis only when w * 10 / 7 still fits in h, so the frame is never
            // taller than the target.
            if (w * 10 < h * 7) {
                widthLen = w;
                heightLen = widthLen * 10 / 7;
            } else {
                heightLen = h;
                widthLen = heightLen * 7 / 10;
            }


            if (widthLen <= pading || heightLen <= pading) {
                return null;
            }

            Bitmap bmpSquare = Bitmap.createBitmap(widthLen, heightLen, bitmap.getConfig());
            Canvas canvas = new Canvas(bmpSquare);
            RectF dest = new RectF(0, 0, widthLen, heightLen);
            // The source rect drops the outer 15% on each side and keeps the middle 70% of the
            // bitmap's width at full height, stretched into the 7:10 box. For a 1000-wide bitmap
            // that is columns 150..850.
            canvas.drawBitmap(bitmap, new Rect((int) (bitmap.getWidth() * 0.15), 0,
                    (int) (bitmap.getWidth() * 0.85), bitmap.getHeight()), dest, null);

            Bitmap bmpSquareFrame = Bitmap.createBitmap(widthLen, heightLen, bitmap.getConfig());
            Canvas canvas2 = new Canvas(bmpSquareFrame);
            canvas2.drawBitmap(bmpSquare, null, new Rect(pading, pading, widthLen - pading, heightLen - pading), null);

            Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
            Canvas canvas3 = new Canvas(result);
            canvas3.drawBitmap(bmpSquareFrame, (w - widthLen) / 2f, (h - heightLen) / 2f, null);

            bmpSquare.recycle();
            bmpSquareFrame.recycle();
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Colour-silhouette version of cropAspect7to10. The 7:10 box is filled with color, and the
     * middle 70% of the bitmap is drawn into it with DST_IN, so the colour remains only where that
     * strip is opaque. The box is then inset by pading and centred in the w by h result. There is
     * no catch, so allocation errors propagate.
     */
    public static Bitmap cropAspectFilled(Bitmap bitmap, int w, int h, int pading, int color){
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int widthLen;
        int heightLen;
        if (w * 10 < h * 7) {
            widthLen = w;
            heightLen = widthLen * 10 / 7;
        } else {
            heightLen = h;
            widthLen = heightLen * 7 / 10;
        }

        if (widthLen <= pading || heightLen <= pading) {
            return null;
        }

        Bitmap bmpSquare = Bitmap.createBitmap(widthLen, heightLen, bitmap.getConfig());
        Canvas canvas = new Canvas(bmpSquare);
        canvas.drawColor(color);

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        RectF dest = new RectF(0, 0, widthLen, heightLen);
        canvas.drawBitmap(bitmap, new Rect((int) (bitmap.getWidth() * 0.15), 0,
                (int) (bitmap.getWidth() * 0.85), bitmap.getHeight()), dest, p);

        Bitmap bmpSquareFrame = Bitmap.createBitmap(widthLen, heightLen, bitmap.getConfig());
        Canvas canvas2 = new Canvas(bmpSquareFrame);
        canvas2.drawBitmap(bmpSquare, null, new Rect(pading, pading, widthLen - pading, heightLen - pading), null);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas3 = new Canvas(result);
        canvas3.drawBitmap(bmpSquareFrame, (w - widthLen) / 2f, (h - heightLen) / 2f, null);

        bmpSquare.recycle();
        bmpSquareFrame.recycle();
        return result;
    }

    /**
     * Mask-image version of cropAspect7to10. The mask covers the widthLen by heightLen box from
     * its top-left. A 7:10 box has aspect 0.7, so a mask narrower than that is drawn full width
     * and overflows downward, while any wider mask is drawn full height and overflows to the
     * right. The middle 70% of the bitmap then clips it with DST_IN, before the same inset and
     * centring steps.
     */
    public static Bitmap cropAspectOverlay(Bitmap bitmap, int w, int h, int pading, Bitmap mask){
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int widthLen;
        int heightLen;
        if (w * 10 < h * 7) {
            widthLen = w;
            heightLen = widthLen * 10 / 7;
        } else {
            heightLen = h;
            widthLen = heightLen * 7 / 10;
        }

        if (widthLen <= pading || heightLen <= pading) {
            return null;
        }

        Bitmap bmpSquare = Bitmap.createBitmap(widthLen, heightLen, bitmap.getConfig());
        Canvas canvas = new Canvas(bmpSquare);

        float scale = mask.getWidth() * 1.0f / mask.getHeight();
        if (widthLen * 1.0f / heightLen > 1.0f * scale) {
            RectF dest = new RectF(0, 0, widthLen, widthLen / scale);
            canvas.drawBitmap(mask, null, dest, null);
        } else {
            RectF dest = new RectF(0, 0, scale * heightLen, heightLen);
            canvas.drawBitmap(mask, null, dest, null);
        }

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        RectF dest = new RectF(0, 0, widthLen, heightLen);
        canvas.drawBitmap(bitmap, new Rect((int) (bitmap.getWidth() * 0.15), 0,
                (int) (bitmap.getWidth() * 0.85), bitmap.getHeight()), dest, p);

        Bitmap bmpSquareFrame = Bitmap.createBitmap(widthLen, heightLen, bitmap.getConfig());
        Canvas canvas2 = new Canvas(bmpSquareFrame);
        canvas2.drawBitmap(bmpSquare, null, new Rect(pading, pading, widthLen - pading, heightLen - pading), null);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas3 = new Canvas(result);
        canvas3.drawBitmap(bmpSquareFrame, (w - widthLen) / 2f, (h - heightLen) / 2f, null);

        bmpSquare.recycle();
        bmpSquareFrame.recycle();
        return result;
    }

    public static Bitmap cropCircle(Bitmap bitmap, int w, int h, int pading){
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        if (w <= pading || h <= pading) {
            return null;
        }

        // y becomes half the shorter side, so dest is a square of side min(w, h) centred on the
        // target and shrunk by pading on every side. For w = 600, h = 400, pading = 20: x = 300, y
        // = 200 and dest = (120, 20, 480, 380). The shape of the result comes from the bitmap's
        // alpha; nothing here draws a circle.
        float x = w / 2f;
        float y = x;
        if (h < w) {
            y = h / 2f;
        }
        Bitmap bmpSquare = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(bmpSquare);
        // The full target is filled white, then combined by DST_IN with the bitmap stretched into
        // dest. A draw with a destination rect only affects pixels inside that rect, so the area
        // outside dest stays opaque white. The result is returned at full w by h with no
        // intermediate bitmaps.
        canvas.drawColor(0xffffffff);

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        RectF dest = new RectF(x - y + pading, h / 2f - y + pading,
                x + y - pading, h / 2f + y - pading);
        canvas.drawBitmap(bitmap, null, dest, p);

        return bmpSquare;
    }

    /**
     * xfermode 绘制圆形
     */
    public static Bitmap cropCircleFilled(Bitmap bitmap, int w, int h, int pading, int color){
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        if (w <= pading || h <= pading) {
            return null;
        }

        // Uses the same geometry and DST_IN step as cropCircle, with color in place of white. The
        // colour is kept where the bitmap is opaque inside dest and is left untouched around it.
        float x = w / 2f;
        float y = x;
        if (h < w) {
            y = h / 2f;
        }
        Bitmap bmpSquare = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(bmpSquare);
        canvas.drawColor(color);

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        RectF dest = new RectF(x - y + pading, h / 2f - y + pading,
                x + y - pading, h / 2f + y - pading);
        canvas.drawBitmap(bitmap, null, dest, p);

        return bmpSquare;
    }

    /**
     * 图片蒙板形式的圆形
     */
    public static Bitmap cropCircleOverlay(Bitmap bitmap, int w, int h, int pading, Bitmap mask){
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        if (w <= pading || h <= pading) {
            return null;
        }

        float x = w / 2f;
        float y = x;
        if (h < w) {
            y = h / 2f;
        }
        Bitmap bmpSquare = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(bmpSquare);

        // The mask covers the whole w by h target from its top-left, sized by comparing the
        // target's aspect with the mask's. The bitmap then cuts it with DST_IN inside dest, and
        // outside dest the mask stays as drawn.
        float scale = mask.getWidth() * 1.0f / mask.getHeight();
        if (w * 1.0f / h > 1.0f * scale) {
            RectF dest = new RectF(0, 0, w, w / scale);
            canvas.drawBitmap(mask, null, dest, null);
        } else {
            RectF dest = new RectF(0, 0, scale * h, h);
            canvas.drawBitmap(mask, null, dest, null);
        }


        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        RectF dest = new RectF(x - y + pading, h / 2f - y + pading,
                x + y - pading, h / 2f + y - pading);
        canvas.drawBitmap(bitmap, null, dest, p);

        return bmpSquare;
    }


    /**
     * 九宫格
     */
    public static Bitmap drawNineSlice(Bitmap bitmap, int w, int h, int pading) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        int r;
        //短的边为基准(方形)
        if (w < h) {
            r = w;
        } else {
            r = h;
        }

        if (r <= pading || r <= pading) {
            return null;
        }

        // left and top are the margins around a centred square of side r shrunk by pading; right
        // and bottom mirror them. For w = 1200, h = 1000, pading = 50: r = 1000, left = 50 + 100 =
        // 150, top = 50, right = 1050 and bottom = 950. dst is then 900 by 900, which passes the
        // 700 checks with default insets.
        float left = pading + (w - r) / 2f;
        float top = pading + (h - r) / 2f;
        float right = w - left;
        float bottom = h - top;
        RectF dst = new RectF(left, top, right, bottom);  //显示区域
        if (dst.width() <= insetLeft + insetRight) return null;
        if (dst.height() <= insetTop + insetBottom) return null;
        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);

        // The eight slices fill the margins around dst and are scaled to whatever size each margin
        // has, not kept at native size. In the example above, the 350 by 350 top-left corner is
        // squeezed into 150 by 50.
        canvas.drawBitmap(bitmap, cornerTopLeft, new RectF(0, 0, left, top), null);
        canvas.drawBitmap(bitmap, cornerTopRight, new RectF(right, 0, w, top), null);
        canvas.drawBitmap(bitmap, cornerBottomLeft, new RectF(0, bottom, left, h), null);
        canvas.drawBitmap(bitmap, cornerBottomRight, new RectF(right, bottom, w, h), null);
        canvas.drawBitmap(bitmap, edgeTop, new RectF(left, 0, right, top), null);
        canvas.drawBitmap(bitmap, edgeBottom, new RectF(left, bottom, right, h), null);
        canvas.drawBitmap(bitmap, edgeRight, new RectF(right, top, w, bottom), null);
        canvas.drawBitmap(bitmap, edgeLeft, new RectF(0, top, left, bottom), null);

        // The whole template bitmap is then stretched into dst on top of the border slices.
        canvas.drawBitmap(bitmap, null, dst, null);
        return result;
    }

    /**
     * 如果图片可以接受重复 直接重复的话不需要转化成图片,直接for循环 draw
     */
    public static Bitmap tileFrame(Bitmap bitmap, int w, int h, int pading) {
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }

        // Draws the frame by repeating the template's outer bands at native scale in 1000-pixel
        // steps, using neither the corner nor the edge slice rects.
        RectF mRect = new RectF(pading, pading, w - pading, h - pading);
        if (mRect.width() <= insetLeft + insetRight) return null;
        if (mRect.height() <= insetTop + insetBottom) return null;

        //铺底的图
        Bitmap bmpFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame = new Canvas(bmpFrame);

        //左边
        float startY = 0;
        // Each loop starts at 0 and steps by 1000 until it passes the inner size, so the bitmap
        // edge cuts off the last copy. An inner height of 2500 draws left-band copies at 0, 1000
        // and 2000, the last showing only 500 rows. The band spans the full template height, so
        // template corners repeat along the strip.
        Rect tmpLRect0 = new Rect(0, 0, insetLeft, 1000);
        while (startY < mRect.height()){
            canvasFrame.drawBitmap(bitmap, tmpLRect0, new RectF(0, startY, insetLeft, startY + 1000), null);
            startY += 1000;
        }

        //上面
        float startX = 0;
        Rect tmpLRect1 = new Rect(0, 0, 1000, insetTop);
        while (startX < mRect.width()){
            canvasFrame.drawBitmap(bitmap, tmpLRect1, new RectF(startX, 0, startX + 1000, insetTop), null);
            startX += 1000;
        }

        //下面
        startX = 0;
        // The bottom band is taken from the template's last insetBottom rows and drawn against the
        // inner bottom edge. Like the top band, it overwrites the ends of the left strip that were
        // drawn before it.
        Rect tmpLRect2 = new Rect(0, 1000 - insetBottom, 1000, 1000);
        while (startX < mRect.width()){
            canvasFrame.drawBitmap(bitmap, tmpLRect2, new RectF(startX, mRect.height() - insetBottom, startX + 1000, mRect.height()), null);
            startX += 1000;
        }

        //右边 最晚上上去防覆盖
        startY = 0;
        Rect tmpLRect3 = new Rect(1000 - insetRight, 0, 1000, 1000);
        while (startY < mRect.height()){
            canvasFrame.drawBitmap(bitmap, tmpLRect3, new RectF(mRect.width() - insetRight, startY, mRect.width(), startY + 1000), null);
            startY += 1000;
        }

        // The tiled frame is placed at (pading, pading) unscaled, and the scratch bitmap is
        // recycled.
        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bmpFrame, null, mRect, null);

        bmpFrame.recycle();
        return result;
    }

    //边缘铺,四个角裁剪
    public static Bitmap tileEdgesFrame(Bitmap bitmap, int w, int h, int pading) {
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }

        RectF mRect = new RectF(pading, pading, w - pading, h - pading);
        if (mRect.width() <= insetLeft + insetRight) return null;
        if (mRect.height() <= insetTop + insetBottom) return null;

        //铺底的图
        Bitmap bmpFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame = new Canvas(bmpFrame);

        //rect corner
        canvasFrame.drawBitmap(bitmap, cornerTopLeft, new RectF(0, 0, insetLeft, insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerTopRight, new RectF(mRect.width() - insetRight, 0, mRect.width(), insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomLeft, new RectF(0, mRect.height() - insetBottom, insetLeft, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomRight, new RectF(mRect.width() - insetRight, mRect.height() - insetBottom,
                mRect.width(), mRect.height()), null);

        //4条边以300为步距
        float startY = insetTop;
        //左边
        while (startY < mRect.height() - insetBottom) {
            // Each edge is filled from insetTop (or insetLeft) toward the far inset with 300-long
            // copies of the edge slice. One partial copy then covers the remaining gap, with a
            // source length equal to that gap, so nothing is stretched. For an inner height of
            // 1200 with defaults, the span is 350..850 and one full copy covers 350..650. 950 is
            // not below 850, so the remaining 200 takes source rows 350..550 into 650..850.
            if (startY + 300 < mRect.height() - insetBottom) {
                canvasFrame.drawBitmap(bitmap, edgeLeft, new RectF(0, startY, insetLeft, startY + 300), null);
                startY += 300;
            } else {
                // The step of 300 and the remainder's source coordinates 350, 650 and 999 are
                // fixed numbers; with the default insets they line up with the edge slices.
                Rect tmpLRect0 = new Rect(0, 350,
                        350, (int) (mRect.height() + 350 - insetBottom - startY));
                canvasFrame.drawBitmap(bitmap, tmpLRect0, new RectF(0, startY, insetLeft, mRect.height() - insetBottom), null);
                break;
            }

        }

        //上面
        float startX = insetLeft;
        while (startX < mRect.width() - insetRight) {
            if (startX + 300 < mRect.width() - insetRight) {
                canvasFrame.drawBitmap(bitmap, edgeTop, new RectF(startX, 0, startX + 300, insetTop), null);
                startX += 300;
            } else {
                Rect tmpLRect1 = new Rect(350, 0, (int) (mRect.width() + 350 - insetRight - startX), 350);
                canvasFrame.drawBitmap(bitmap, tmpLRect1, new RectF(startX, 0, mRect.width() - insetRight, insetTop), null);
                break;
            }

        }

        //下面
        startX = insetLeft;
        while (startX < mRect.width() - insetRight) {
            if (startX + 300 < mRect.width() - insetRight) {
                canvasFrame.drawBitmap(bitmap, edgeBottom, new RectF(startX, mRect.height() - insetBottom, startX + 300, mRect.height()), null);
                startX += 300;
            } else {
                Rect tmpLRect2 = new Rect(350, 650, (int) (mRect.width() + 350 - insetRight - startX), 1000);
                canvasFrame.drawBitmap(bitmap, tmpLRect2, new RectF(startX, mRect.height() - insetBottom, mRect.width() - insetRight, mRect.height()), null);
                break;
            }

        }

        //右边
        startY = insetTop;
        while (startY < mRect.height() - insetBottom) {
            if (startY + 300 < mRect.height() - insetBottom) {
                canvasFrame.drawBitmap(bitmap, edgeRight, new RectF(mRect.width() - insetRight, startY, mRect.width(), startY + 300), null);
                startY += 300;
            } else {
                Rect tmpLRect3 = new Rect(650, 350,
                        999, (int) (mRect.height() + 350 - insetBottom - startY));
                canvasFrame.drawBitmap(bitmap, tmpLRect3, new RectF(mRect.width() - insetRight, startY, mRect.width(), mRect.height() - insetBottom), null);
                break;
            }

        }

        // bmpFrame is copied into a second bitmap of the same size before being placed at (pading,
        // pading).
        Bitmap bmpFrame2 = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame2 = new Canvas(bmpFrame2);
        canvasFrame2.drawBitmap(bmpFrame, 0, 0, null);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bmpFrame2, null, mRect, null);

        bmpFrame.recycle();
        bmpFrame2.recycle();
        return result;
    }

    /**
     * 四角保持原尺寸,四边拉伸
     */
    public static Bitmap stretchNineSlice(Bitmap bitmap, int w, int h, int pading) {
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }

        RectF mRect = new RectF(pading, pading, w - pading, h - pading);
        if (mRect.width() <= insetLeft + insetRight) return null;
        if (mRect.height() <= insetTop + insetBottom) return null;

        // Corners are drawn at native inset size, and the four edge slices are stretched along
        // their length to fill the gaps between them, leaving the middle transparent. With default
        // insets and an inner width of 1600, the top edge slice (300 wide) fills 350..1250, a
        // threefold stretch, while its height stays 350.
        Bitmap bmpFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame = new Canvas(bmpFrame);
        canvasFrame.drawBitmap(bitmap, cornerTopLeft, new RectF(0, 0, insetLeft, insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerTopRight, new RectF(mRect.width() - insetRight, 0, mRect.width(), insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomLeft, new RectF(0, mRect.height() - insetBottom, insetLeft, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomRight, new RectF(mRect.width() - insetRight, mRect.height() - insetBottom,
                mRect.width(), mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, edgeTop, new RectF(insetLeft, 0, mRect.width() - insetRight, insetTop), null);
        canvasFrame.drawBitmap(bitmap, edgeBottom, new RectF(insetLeft, mRect.height() - insetBottom, mRect.width() - insetRight, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, edgeRight, new RectF(mRect.width() - insetRight, insetTop, mRect.width(), mRect.height() - insetBottom), null);
        canvasFrame.drawBitmap(bitmap, edgeLeft, new RectF(0, insetTop, insetLeft, mRect.height() - insetBottom), null);

        // The copy into bmpFrame2 leaves the pixels unchanged. The Filled and Overlay variants use
        // that second bitmap to hold their fill.
        Bitmap bmpFrame2 = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame2 = new Canvas(bmpFrame2);
        canvasFrame2.drawBitmap(bmpFrame, 0, 0, null);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bmpFrame2, null, mRect, null);

        bmpFrame.recycle();
        bmpFrame2.recycle();
        return result;
    }

    /**
     * Builds the same nine-slice frame as stretchNineSlice, rendered as flat colour. bmpFrame2 is
     * filled with color and bmpFrame is drawn over it with DST_IN, so the colour takes each frame
     * pixel's alpha and the transparent middle stays empty.
     */
    public static Bitmap stretchNineSliceFilled(Bitmap bitmap, int w, int h, int pading, int color) {
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }

        RectF mRect = new RectF(pading, pading, w - pading, h - pading);
        if (mRect.width() <= insetLeft + insetRight) return null;
        if (mRect.height() <= insetTop + insetBottom) return null;

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        Bitmap bmpFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame = new Canvas(bmpFrame);
        canvasFrame.drawBitmap(bitmap, cornerTopLeft, new RectF(0, 0, insetLeft, insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerTopRight, new RectF(mRect.width() - insetRight, 0, mRect.width(), insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomLeft, new RectF(0, mRect.height() - insetBottom, insetLeft, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomRight, new RectF(mRect.width() - insetRight, mRect.height() - insetBottom,
                mRect.width(), mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, edgeTop, new RectF(insetLeft, 0, mRect.width() - insetRight, insetTop), null);
        canvasFrame.drawBitmap(bitmap, edgeBottom, new RectF(insetLeft, mRect.height() - insetBottom, mRect.width() - insetRight, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, edgeRight, new RectF(mRect.width() - insetRight, insetTop, mRect.width(), mRect.height() - insetBottom), null);
        canvasFrame.drawBitmap(bitmap, edgeLeft, new RectF(0, insetTop, insetLeft, mRect.height() - insetBottom), null);

        Bitmap bmpFrame2 = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame2 = new Canvas(bmpFrame2);
        canvasFrame2.drawColor(color);
        canvasFrame2.drawBitmap(bmpFrame, 0, 0, p);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bmpFrame2, null, mRect, null);

        bmpFrame.recycle();
        bmpFrame2.recycle();
        return result;
    }

    /**
     * Builds the nine-slice frame textured with a mask image. The mask is fitted against the full
     * w by h target, covering it from the top-left, but the canvas is only as big as the inner
     * rect. With pading above zero, part of the scaled mask therefore falls beyond the canvas.
     * DST_IN with the frame then keeps the mask only where the frame is opaque.
     */
    public static Bitmap stretchNineSliceOverlay(Bitmap bitmap, int w, int h, int pading, Bitmap mask) {
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }

        RectF mRect = new RectF(pading, pading, w - pading, h - pading);
        if (mRect.width() <= insetLeft + insetRight) return null;
        if (mRect.height() <= insetTop + insetBottom) return null;

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        Bitmap bmpFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame = new Canvas(bmpFrame);
        canvasFrame.drawBitmap(bitmap, cornerTopLeft, new RectF(0, 0, insetLeft, insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerTopRight, new RectF(mRect.width() - insetRight, 0, mRect.width(), insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomLeft, new RectF(0, mRect.height() - insetBottom, insetLeft, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomRight, new RectF(mRect.width() - insetRight, mRect.height() - insetBottom,
                mRect.width(), mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, edgeTop, new RectF(insetLeft, 0, mRect.width() - insetRight, insetTop), null);
        canvasFrame.drawBitmap(bitmap, edgeBottom, new RectF(insetLeft, mRect.height() - insetBottom, mRect.width() - insetRight, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, edgeRight, new RectF(mRect.width() - insetRight, insetTop, mRect.width(), mRect.height() - insetBottom), null);
        canvasFrame.drawBitmap(bitmap, edgeLeft, new RectF(0, insetTop, insetLeft, mRect.height() - insetBottom), null);

        Bitmap bmpFrame2 = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame2 = new Canvas(bmpFrame2);
        float scale = mask.getWidth() * 1.0f / mask.getHeight();
        if (w * 1.0f / h > 1.0f * scale) {
            RectF dest = new RectF(0, 0, w, w / scale);
            canvasFrame2.drawBitmap(mask, null, dest, null);
        } else {
            RectF dest = new RectF(0, 0, scale * h, h);
            canvasFrame2.drawBitmap(mask, null, dest, null);
        }
        canvasFrame2.drawBitmap(bmpFrame, 0, 0, p);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bmpFrame2, null, mRect, null);

        bmpFrame.recycle();
        bmpFrame2.recycle();
        return result;
    }

    /**
     * 九宫格作为蒙版,白色填充
     */
    public static Bitmap maskNineSliceWhite(Bitmap bitmap, int w, int h, int pading) {
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }
        try {
            // Uses the nine-slice frame the other way round. The result is filled white and the
            // frame is drawn into mRect with DST_IN. Inside mRect the white takes the frame's
            // alpha and the transparent middle becomes a hole. The pading margin outside mRect is
            // not touched by this draw, so it stays opaque white.
            RectF mRect = new RectF(pading, pading, w - pading, h - pading);
            if (mRect.width() <= insetLeft + insetRight) return null;
            if (mRect.height() <= insetTop + insetBottom) return null;

            Paint p = new Paint();
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            Bitmap bmpFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
            Canvas canvasFrame = new Canvas(bmpFrame);
            canvasFrame.drawBitmap(bitmap, cornerTopLeft, new RectF(0, 0, insetLeft, insetTop), null);
            canvasFrame.drawBitmap(bitmap, cornerTopRight, new RectF(mRect.width() - insetRight, 0, mRect.width(), insetTop), null);
            canvasFrame.drawBitmap(bitmap, cornerBottomLeft, new RectF(0, mRect.height() - insetBottom, insetLeft, mRect.height()), null);
            canvasFrame.drawBitmap(bitmap, cornerBottomRight, new RectF(mRect.width() - insetRight, mRect.height() - insetBottom,
                    mRect.width(), mRect.height()), null);
            canvasFrame.drawBitmap(bitmap, edgeTop, new RectF(insetLeft, 0, mRect.width() - insetRight, insetTop), null);
            canvasFrame.drawBitmap(bitmap, edgeBottom, new RectF(insetLeft, mRect.height() - insetBottom, mRect.width() - insetRight, mRect.height()), null);
            canvasFrame.drawBitmap(bitmap, edgeRight, new RectF(mRect.width() - insetRight, insetTop, mRect.width(), mRect.height() - insetBottom), null);
            canvasFrame.drawBitmap(bitmap, edgeLeft, new RectF(0, insetTop, insetLeft, mRect.height() - insetBottom), null);

            Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawColor(0xffffffff);
            canvas.drawBitmap(bmpFrame, null, mRect, p);

            bmpFrame.recycle();
            return result;
        } catch (Throwable e) {
            Log.e("BitmapColorUtil", "makeNinePatch3: " + e);
            return null;
        }
    }

    /**
     * Works like maskNineSliceWhite, with color as the fill and without a catch.
     */
    public static Bitmap maskNineSliceFilled(Bitmap bitmap, int w, int h, int pading, int color) {
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }

        RectF mRect = new RectF(pading, pading, w - pading, h - pading);
        if (mRect.width() <= insetLeft + insetRight) return null;
        if (mRect.height() <= insetTop + insetBottom) return null;

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        Bitmap bmpFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame = new Canvas(bmpFrame);
        canvasFrame.drawBitmap(bitmap, cornerTopLeft, new RectF(0, 0, insetLeft, insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerTopRight, new RectF(mRect.width() - insetRight, 0, mRect.width(), insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomLeft, new RectF(0, mRect.height() - insetBottom, insetLeft, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomRight, new RectF(mRect.width() - insetRight, mRect.height() - insetBottom,
                mRect.width(), mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, edgeTop, new RectF(insetLeft, 0, mRect.width() - insetRight, insetTop), null);
        canvasFrame.drawBitmap(bitmap, edgeBottom, new RectF(insetLeft, mRect.height() - insetBottom, mRect.width() - insetRight, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, edgeRight, new RectF(mRect.width() - insetRight, insetTop, mRect.width(), mRect.height() - insetBottom), null);
        canvasFrame.drawBitmap(bitmap, edgeLeft, new RectF(0, insetTop, insetLeft, mRect.height() - insetBottom), null);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(bmpFrame, null, mRect, p);

        bmpFrame.recycle();
        return result;
    }

    /**
     * Works like maskNineSliceWhite, with a mask image as the fill. The mask covers the full w by
     * h result from the top-left, so the pading margin outside mRect shows the mask unchanged.
     */
    public static Bitmap maskNineSliceOverlay(Bitmap bitmap, int w, int h, int pading, Bitmap mask) {
        if (bitmap == null || bitmap.isRecycled() || (w <= pading || h <= pading)) {
            return null;
        }

        RectF mRect = new RectF(pading, pading, w - pading, h - pading);
        if (mRect.width() <= insetLeft + insetRight) return null;
        if (mRect.height() <= insetTop + insetBottom) return null;

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        Bitmap bmpFrame = Bitmap.createBitmap((int) mRect.width(), (int) mRect.height(), bitmap.getConfig());
        Canvas canvasFrame = new Canvas(bmpFrame);
        canvasFrame.drawBitmap(bitmap, cornerTopLeft, new RectF(0, 0, insetLeft, insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerTopRight, new RectF(mRect.width() - insetRight, 0, mRect.width(), insetTop), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomLeft, new RectF(0, mRect.height() - insetBottom, insetLeft, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, cornerBottomRight, new RectF(mRect.width() - insetRight, mRect.height() - insetBottom,
                mRect.width(), mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, edgeTop, new RectF(insetLeft, 0, mRect.width() - insetRight, insetTop), null);
        canvasFrame.drawBitmap(bitmap, edgeBottom, new RectF(insetLeft, mRect.height() - insetBottom, mRect.width() - insetRight, mRect.height()), null);
        canvasFrame.drawBitmap(bitmap, edgeRight, new RectF(mRect.width() - insetRight, insetTop, mRect.width(), mRect.height() - insetBottom), null);
        canvasFrame.drawBitmap(bitmap, edgeLeft, new RectF(0, insetTop, insetLeft, mRect.height() - insetBottom), null);

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        float scale = mask.getWidth() * 1.0f / mask.getHeight();
        if (w * 1.0f / h > 1.0f * scale) {
            RectF dest = new RectF(0, 0, w, w / scale);
            canvas.drawBitmap(mask, null, dest, null);
        } else {
            RectF dest = new RectF(0, 0, scale * h, h);
            canvas.drawBitmap(mask, null, dest, null);
        }
        canvas.drawBitmap(bmpFrame, null, mRect, p);

        bmpFrame.recycle();
        return result;
    }

    //======Filter=========
    public static Bitmap differenceEmboss(Bitmap bitmap) {
        //凹凸
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output is always ARGB_8888 and the input is not modified.
        Bitmap bmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        int pixColor = 0;
        int pixA = 0;
        int pixR = 0;
        int pixG = 0;
        int pixB = 0;
        int newR = 0;
        int newG = 0;
        int newB = 0;

        int[] pixels = new int[width * height];
        int[] newPixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Pixels are walked in row-major order. Each channel becomes current minus previous plus
        // 127, clamped to 0..255, with alpha taken from the previous pixel, so flat areas come out
        // mid-gray. A row's first pixel is compared with the last pixel of the row above. For
        // previous R = 100 and current R = 160 the new R is 187; for previous 200 and current 0 it
        // is -73, clamped to 0. Index 0 is never written, so the top-left pixel stays transparent.
        for (int i = 1, length = width * height; i < length; i++) {
            pixColor = pixels[i - 1];
            pixA = Color.alpha(pixColor);
            pixR = Color.red(pixColor);
            pixG = Color.green(pixColor);
            pixB = Color.blue(pixColor);
            pixColor = pixels[i];
            newR = Color.red(pixColor);
            newG = Color.green(pixColor);
            newB = Color.blue(pixColor);

            newR = (newR - pixR + 127);
            newG = (newG - pixG + 127);
            newB = (newB - pixB + 127);

            newR = newR > 255 ? 255 : newR < 0 ? 0 : newR;
            newG = newG > 255 ? 255 : newG < 0 ? 0 : newG;
            newB = newB > 255 ? 255 : newB < 0 ? 0 : newB;

            newPixels[i] = Color.argb(pixA, newR, newG, newB);
        }
        bmp.setPixels(newPixels, 0, width, 0, 0, width, height);
        return bmp;
    }


    public static Bitmap filterGrid(Bitmap src) {
        if (src == null) {
            return null;
        }
        // The output is twice the source in each direction and holds a 2 by 2 grid of filtered
        // copies.
        Bitmap bmp = Bitmap.createBitmap(src.getWidth()*2, src.getHeight()*2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Tile x = i - 1 goes to column x / 2 and row x % 2, filling the grid column by column:
        // F_1 top-left, F_2 bottom-left, F_3 top-right, F_4 bottom-right. Each pass builds a new
        // GpuImage with a GpuFilter2 given the asset bitmap, then draws the filtered copy into its
        // tile at source size. The asset and the filtered bitmap are recycled before the next
        // pass.
        for (int i = 1; i <= 4; i++) {
            int x = i - 1;
            GpuImage gpuImage = new GpuImage(MyApplication.appContext);
            Bitmap lookupBmp = BitmapUtil.decodeStream("filter/features/F_" + i + ".png");
            GpuFilter gpuFilter = new GpuFilter2();
            gpuFilter.setBitmap(lookupBmp);
            gpuImage.setFilter(gpuFilter);
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(src);
            canvas.drawBitmap(bitmap, null, new Rect((x / 2) * src.getWidth(), (x % 2) * src.getHeight(), (x / 2) * src.getWidth() + src.getWidth(), (x % 2) * src.getHeight() + src.getHeight()), null);

            if (lookupBmp != null && !lookupBmp.isRecycled()) {
                lookupBmp.recycle();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return bmp;
    }

    public static void applyHueFilterFile(String filePath, String dir){
        // Loads the file through BitmapUtil.decodeScaled, turns every pixel outside the kept hue
        // ranges gray with removeHueRange, saves the result to dir and recycles both bitmaps. If
        // loading or filtering yields null, nothing is saved.
        Bitmap original = BitmapUtil.decodeScaled(filePath);
        if (original == null) {
            return;
        }
        Bitmap result = removeHueRange(original);
        if (result == null) {
            return;
        }
        BitmapUtil.saveBitmap(result, dir);
        if (original != null && !original.isRecycled()) {
            original.recycle();
        }
        if (result != null && !result.isRecycled()) {
            result.recycle();
        }

    }

    public static void applyMaskFile(String filePath, String dir){
        // Follows the same load, process, save and recycle sequence as applyHueFilterFile, using
        // makeBlurredOutline. The saved image is therefore larger than the input by ten times the
        // border on each axis.
        Bitmap original = BitmapUtil.decodeScaled(filePath);
        if (original == null) {
            return;
        }
        Bitmap result = makeBlurredOutline(original);
        if (result == null) {
            return;
        }
        BitmapUtil.saveBitmap(result, dir);
        if (original != null && !original.isRecycled()) {
            original.recycle();
        }
        if (result != null && !result.isRecycled()) {
            result.recycle();
        }
    }

    //=======Template============

    public static Bitmap applyTemplateMask(Bitmap blurBitmap, String template) {
        try {
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                // The overlay is the template's F_1.jpg under the images directory. If it cannot
                // be loaded, the input is returned as is: the same instance, not a copy.
                Bitmap overlayBitmap = BitmapUtil.decodeScaled(PathManager.getInstance().getImagesDir() + "templates/" + template + "/F_1.jpg");
                if (overlayBitmap == null) {
                    return blurBitmap;
                }

                Bitmap applyResult = Bitmap.createBitmap(blurBitmap.getWidth(),blurBitmap.getHeight() , Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(applyResult);

                Matrix m = new Matrix();
                // factor scales the overlay to cover blurBitmap: it matches widths when blurBitmap
                // is relatively wider, and heights otherwise. The translation then centres the
                // overlay so the overflow is split evenly. For a 1000 by 500 blurBitmap and a 400
                // by 400 overlay: 2 > 1, factor = 2.5, and the overlay becomes 1000 by 1000,
                // shifted by (0, -250).
                float scale = overlayBitmap.getWidth() * 1.0f / overlayBitmap.getHeight();
                float factor;
                if (blurBitmap.getWidth() * 1.0f / blurBitmap.getHeight() > 1.0f * scale) {
                    factor = 1.0f * blurBitmap.getWidth() / overlayBitmap.getWidth();
                } else {
                    factor = 1.0f * blurBitmap.getHeight() / overlayBitmap.getHeight();
                }
                m.setScale(factor, factor);
                m.postTranslate(blurBitmap.getWidth() / 2f - overlayBitmap.getWidth() * factor / 2,
                        blurBitmap.getHeight() / 2f - overlayBitmap.getHeight() * factor / 2);
                canvas.drawBitmap(overlayBitmap, m, null);

                Paint paint = new Paint();
                // DST_IN keeps the overlay's colours only where blurBitmap is opaque, so the
                // result is the template picture cut to blurBitmap's shape.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(blurBitmap, 0, 0, paint);

                return applyResult;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Works the other way round from applyTemplateMask. The result takes the overlay's size, and
     * the F_1.png template is drawn first. blurBitmap is then scaled to cover it and drawn with
     * SRC_IN, so blurBitmap's pixels appear only where the template is opaque, carrying the
     * template's alpha.
     */
    public static Bitmap applyTemplateFrame(Bitmap blurBitmap, String template) {
        Bitmap overlayBitmap = BitmapUtil.decodeScaled(PathManager.getInstance().getImagesDir() + "templates/" + template + "/F_1.png");
        if (overlayBitmap == null) {
            return blurBitmap;
        }
        Bitmap applyResult = Bitmap.createBitmap(overlayBitmap.getWidth() , overlayBitmap.getHeight(), overlayBitmap.getConfig());
        Canvas canvas = new Canvas(applyResult);
        canvas.drawBitmap(overlayBitmap, 0, 0, null);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix m = new Matrix();
        // factor fits blurBitmap's height to the overlay when blurBitmap is relatively wider, and
        // its width otherwise. For a 500 by 500 overlay and a 1000 by 500 blurBitmap, factor = 1
        // and blurBitmap is shifted by (-250, 0), so its middle 500 columns land on the template.
        float scale = overlayBitmap.getWidth() * 1.0f / overlayBitmap.getHeight();
        float factor;
        if (blurBitmap.getWidth() * 1.0f / blurBitmap.getHeight() > 1.0f * scale) {
            factor = overlayBitmap.getHeight() * 1.0f / blurBitmap.getHeight();
        } else {
            factor = overlayBitmap.getWidth() * 1.0f / blurBitmap.getWidth();
        }
        m.setScale(factor, factor);
        m.postTranslate(overlayBitmap.getWidth() / 2f - blurBitmap.getWidth() * factor / 2,
                overlayBitmap.getHeight() / 2f - blurBitmap.getHeight() * factor / 2);
        canvas.drawBitmap(blurBitmap, m, paint);

        return applyResult;
    }


    public static Bitmap applyFadeTemplate(Bitmap blurBitmap, PointF centerPointF, String template) {
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            try {
                // Uses F_5.jpg. The first part repeats applyTemplateMask's cover, centre and
                // DST_IN steps onto applyResult.
                Bitmap overlayBitmap = BitmapUtil.decodeScaled(PathManager.getInstance().getImagesDir() + "templates/" + template + "/F_5.jpg");
                if (overlayBitmap == null) {
                    return blurBitmap;
                }

                Bitmap applyResult = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(applyResult);

                Matrix m = new Matrix();
                float scale = overlayBitmap.getWidth() * 1.0f / overlayBitmap.getHeight();
                float factor;
                if (blurBitmap.getWidth() * 1.0f / blurBitmap.getHeight() > 1.0f * scale) {
                    factor = 1.0f * blurBitmap.getWidth() / overlayBitmap.getWidth();
                } else {
                    factor = 1.0f * blurBitmap.getHeight() / overlayBitmap.getHeight();
                }
                m.setScale(factor, factor);
                m.postTranslate(blurBitmap.getWidth() / 2f - overlayBitmap.getWidth() * factor / 2,
                        blurBitmap.getHeight() / 2f - overlayBitmap.getHeight() * factor / 2);
                canvas.drawBitmap(overlayBitmap, m, null);

                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(blurBitmap, 0, 0, paint);

                //离中心越远越透明
                Bitmap mask = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
                int width = mask.getWidth();
                int height = mask.getHeight();
                float transparentRatio = distance(new PointF(0, 0), new PointF(width, height));
                Log.e("BitmapColorUtil", "transparent2: " + transparentRatio);
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                        int curPix = mask.getPixel(i, j);
                        if (curPix == 0x00000000) {
                            continue;
                        }
                        int red = Color.red(curPix);
                        int green = Color.green(curPix);
                        int blue = Color.blue(curPix);
                        int oldAlpha = (int) (distance(centerPointF, new PointF(i, j)) / (transparentRatio / 2f) * 255);
                        if (oldAlpha > 255) {
                            mask.setPixel(i, j, 0x00000000);
                            continue;
                        }
                        Log.e("BitmapColorUtil", "transparent: " + oldAlpha);
                        mask.setPixel(i, j, Color.argb(255 - oldAlpha, red, green, blue));
                    }
                }
                canvas.drawBitmap(mask, 0, 0, null);
                return applyResult;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * color is parsed with Color.parseColor, which throws IllegalArgumentException for an unknown
     * string. The result has blurBitmap's size: it is filled with that colour and cut with DST_IN
     * to blurBitmap's alpha, giving a flat-colour silhouette.
     */
    public static Bitmap fillWithColor(Bitmap blurBitmap, String color) {
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            Bitmap canvasBitmap = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(canvasBitmap);
            canvas.drawColor(Color.parseColor(color));
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(blurBitmap, 0, 0, paint);
            return canvasBitmap;
        } else {
            return null;
        }

    }


    //======Face===========================
    public static Bitmap applyTemplateAlpha(Bitmap blurBitmap, String template) {
        // Follows the same steps as applyTemplateFrame, with template F_1.png and blurBitmap
        // covering it through SRC_IN. The finished bitmap then goes through setAlphaPercent with
        // 70, so each non-zero pixel gets alpha 70 * 255 / 100 = 178. When the template is
        // missing, blurBitmap comes back unchanged, without that alpha.
        Bitmap overlayBitmap = BitmapUtil.decodeScaled(PathManager.getInstance().getImagesDir() + "templates/" + template + "/F_1.png");
        if (overlayBitmap == null) {
            return blurBitmap;
        }

        Bitmap result = Bitmap.createBitmap(overlayBitmap.getWidth() , overlayBitmap.getHeight(), overlayBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(overlayBitmap, 0, 0, null);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix m = new Matrix();
        float scale = overlayBitmap.getWidth() * 1.0f / overlayBitmap.getHeight();
        float factor;
        if (blurBitmap.getWidth() * 1.0f / blurBitmap.getHeight() > 1.0f * scale) {
            factor = overlayBitmap.getHeight() * 1.0f / blurBitmap.getHeight();
        } else {
            factor = overlayBitmap.getWidth() * 1.0f / blurBitmap.getWidth();
        }
        m.setScale(factor, factor);
        m.postTranslate(overlayBitmap.getWidth() / 2f - blurBitmap.getWidth() * factor / 2,
                overlayBitmap.getHeight() / 2f - blurBitmap.getHeight() * factor / 2);
        canvas.drawBitmap(blurBitmap, m, paint);

        return setAlphaPercent(result, 70);
    }

    /*
     * 用人脸轮廓做蒙版,z为true时只保留脸部,否则去掉脸部
     */
    public static Bitmap drawFaceMask(Bitmap origin, List<FaceInfoBean> faceInfoBeans, boolean z) {
        // The result starts fully transparent; only the white shapes painted below decide where
        // origin shows.
        Bitmap result = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shapes are painted white with both fill and stroke. The stroke width is width / 200 in
        // whole pixels, which is 5 for a 1080-wide image, and the small circles use the same value
        // as their radius.
        int radis = origin.getWidth() / 200;
        Paint paint = new Paint();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setStrokeJoin(Paint.Join.ROUND);//结合处为圆弧
        paint.setStrokeCap(Paint.Cap.ROUND);//笔触半圆
        paint.setStrokeWidth(radis);//设置画笔宽度
        paint.setStyle(Paint.Style.FILL_AND_STROKE);//填充并描边
        paint.setColor(Color.WHITE);

        // Each face's point array is read by fixed index from 0 through 65, so it needs at least
        // 66 points. Runs of consecutive points become paths: 0..12 open; 13..20, 22..29, 30..37,
        // 39..46 and 58..65 closed; 47..51 continued to 57; and 57 joined to 52..56. Small circles
        // are drawn at 21 and 38. With FILL_AND_STROKE, open paths are filled as if they were
        // closed.
        for (int k = 0; k < faceInfoBeans.size(); k++) {
            PointF[] pointFS = faceInfoBeans.get(k).getClonePointList();
            /***
             * 绘制线条操作
             */
            //绘制脸轮廓
            float mX = pointFS[0].x;//预先设置起始触摸点坐标
            float mY = pointFS[0].y;
            Path path = new Path();
            path.moveTo(mX, mY);
            for (int i = 1; i < 13; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                // Each quadTo uses the previous point as its control point, which puts the control
                // on the segment's start, so every piece is a straight line between neighbouring
                // points.
                path.quadTo(mX, mY, x, y);
                mX = x;
                mY = y;
            }
            canvas.drawPath(path, paint);

            Path path2 = new Path();
            float mX2 = pointFS[13].x;//预先设置起始触摸点坐标
            float mY2 = pointFS[13].y;
            path2.moveTo(mX2, mY2);
            for (int i = 14; i < 21; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path2.quadTo(mX2, mY2, x, y);
                mX2 = x;
                mY2 = y;
            }
            path2.close();
            canvas.drawPath(path2, paint);

            //直径二分之一的点填补消除鼻子线条
            canvas.drawCircle(pointFS[21].x, pointFS[21].y, radis, paint);

            //填补口腔，消除口腔线条
            Path path3 = new Path();
            float mX3 = pointFS[22].x;//预先设置起始触摸点坐标
            float mY3 = pointFS[22].y;
            path3.moveTo(mX3, mY3);
            for (int i = 23; i < 30; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path3.quadTo(mX3, mY3, x, y);
                mX3 = x;
                mY3 = y;
            }
            path3.close();
            canvas.drawPath(path3, paint);

            //左眉毛

            Path path4 = new Path();
            float mX4 = pointFS[30].x;//预先设置起始触摸点坐标
            float mY4 = pointFS[30].y;
            path4.moveTo(mX4, mY4);
            for (int i = 31; i < 38; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path4.quadTo(mX4, mY4, x, y);
                mX4 = x;
                mY4 = y;
            }
            path4.close();
            canvas.drawPath(path4, paint);


            canvas.drawCircle(pointFS[38].x, pointFS[38].y, radis, paint);
            //右眉毛
            Path path5 = new Path();
            float mX5 = pointFS[39].x;//预先设置起始触摸点坐标
            float mY5 = pointFS[39].y;
            path5.moveTo(mX5, mY5);
            for (int i = 40; i < 47; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path5.quadTo(mX5, mY5, x, y);
                mX5 = x;
                mY5 = y;
            }
            path5.close();
            canvas.drawPath(path5, paint);

            //左眼
            Path path6 = new Path();
            float mX6 = pointFS[47].x;//预先设置起始触摸点坐标
            float mY6 = pointFS[47].y;
            path6.moveTo(mX6, mY6);
            for (int i = 48; i < 52; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path6.quadTo(mX6, mY6, x, y);
                mX6 = x;
                mY6 = y;
            }
            path6.quadTo(mX6, mY6, pointFS[57].x, pointFS[57].y);
            canvas.drawPath(path6, paint);

            Path path7 = new Path();
            float mX7 = pointFS[57].x;//预先设置起始触摸点坐标
            float mY7 = pointFS[57].y;
            path7.moveTo(mX7, mY7);
            for (int i = 52; i < 57; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path7.quadTo(mX7, mY7, x, y);
                mX7 = x;
                mY7 = y;
            }
            canvas.drawPath(path7, paint);

            //右眼
            Path path8 = new Path();
            float mX8 = pointFS[58].x;//预先设置起始触摸点坐标
            float mY8 = pointFS[58].y;
            path8.moveTo(mX8, mY8);
            for (int i = 59; i < 66; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path8.quadTo(mX8, mY8, x, y);
                mX8 = x;
                mY8 = y;
            }
            path8.close();
            canvas.drawPath(path8, paint);

            // A final disc is centred between points 0 and 12, with radius half their distance.
            // For example, points (100, 300) and (300, 300) give centre (200, 300) and radius 100.
            PointF centerPoint = new PointF((pointFS[0].x + pointFS[12].x) / 2, (pointFS[0].y + pointFS[12].y) / 2);
            canvas.drawCircle(centerPoint.x, centerPoint.y, distance(pointFS[12], centerPoint), paint);
        }

        // The white shapes now act as a mask for origin. SRC_IN keeps origin only inside them and
        // SRC_OUT only outside them; every other pixel is transparent.
        if (z) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(origin, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }

    public static Bitmap drawFaceOutlines(Bitmap origin, List<FaceInfoBean> faceInfoBeans) {
        Bitmap result = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(origin, 0, 0, null);
        // Draws the same landmark paths as drawFaceMask onto a copy of origin, stroked only and
        // without the final disc. Here the stroke width and circle radius are width / 200 as a
        // float.
        float r = origin.getWidth() * 1.0f / 200f;

        Paint paint = new Paint();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setStrokeJoin(Paint.Join.ROUND);//结合处为圆弧
        paint.setStrokeCap(Paint.Cap.ROUND);//笔触半圆
        paint.setStrokeWidth(r);//设置画笔宽度
        paint.setStyle(Paint.Style.STROKE);//设置为空心
        paint.setColor(Color.WHITE);

        for (int k = 0; k < faceInfoBeans.size(); k++) {
            PointF[] pointFS = faceInfoBeans.get(k).getClonePointList();
            /***
             * 绘制线条操作
             */
            //绘制脸轮廓
            float mX = pointFS[0].x;//预先设置起始触摸点坐标
            float mY = pointFS[0].y;
            Path path = new Path();
            path.moveTo(mX, mY);
            for (int i = 1; i < 13; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path.quadTo(mX, mY, x, y);
                mX = x;
                mY = y;
            }
            canvas.drawPath(path, paint);

            Path path2 = new Path();
            float mX2 = pointFS[13].x;//预先设置起始触摸点坐标
            float mY2 = pointFS[13].y;
            path2.moveTo(mX2, mY2);
            for (int i = 14; i < 21; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path2.quadTo(mX2, mY2, x, y);
                mX2 = x;
                mY2 = y;
            }
            path2.close();
            canvas.drawPath(path2, paint);

            //直径二分之一的点填补消除鼻子线条
            canvas.drawCircle(pointFS[21].x, pointFS[21].y, r, paint);

            //填补口腔，消除口腔线条
            Path path3 = new Path();
            float mX3 = pointFS[22].x;//预先设置起始触摸点坐标
            float mY3 = pointFS[22].y;
            path3.moveTo(mX3, mY3);
            for (int i = 23; i < 30; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path3.quadTo(mX3, mY3, x, y);
                mX3 = x;
                mY3 = y;
            }
            path3.close();
            canvas.drawPath(path3, paint);

            //左眉毛

            Path path4 = new Path();
            float mX4 = pointFS[30].x;//预先设置起始触摸点坐标
            float mY4 = pointFS[30].y;
            path4.moveTo(mX4, mY4);
            for (int i = 31; i < 38; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path4.quadTo(mX4, mY4, x, y);
                mX4 = x;
                mY4 = y;
            }
            path4.close();
            canvas.drawPath(path4, paint);


            canvas.drawCircle(pointFS[38].x, pointFS[38].y, r, paint);
            //右眉毛
            Path path5 = new Path();
            float mX5 = pointFS[39].x;//预先设置起始触摸点坐标
            float mY5 = pointFS[39].y;
            path5.moveTo(mX5, mY5);
            for (int i = 40; i < 47; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path5.quadTo(mX5, mY5, x, y);
                mX5 = x;
                mY5 = y;
            }
            path5.close();
            canvas.drawPath(path5, paint);

            //左眼
            Path path6 = new Path();
            float mX6 = pointFS[47].x;//预先设置起始触摸点坐标
            float mY6 = pointFS[47].y;
            path6.moveTo(mX6, mY6);
            for (int i = 48; i < 52; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path6.quadTo(mX6, mY6, x, y);
                mX6 = x;
                mY6 = y;
            }
            path6.quadTo(mX6, mY6, pointFS[57].x, pointFS[57].y);
            canvas.drawPath(path6, paint);

            Path path7 = new Path();
            float mX7 = pointFS[57].x;//预先设置起始触摸点坐标
            float mY7 = pointFS[57].y;
            path7.moveTo(mX7, mY7);
            for (int i = 52; i < 57; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path7.quadTo(mX7, mY7, x, y);
                mX7 = x;
                mY7 = y;
            }
            canvas.drawPath(path7, paint);

            //右眼
            Path path8 = new Path();
            float mX8 = pointFS[58].x;//预先设置起始触摸点坐标
            float mY8 = pointFS[58].y;
            path8.moveTo(mX8, mY8);
            for (int i = 59; i < 66; i++) {
                float x = pointFS[i].x;
                float y = pointFS[i].y;
                Log.e("BitmapColorUtil", "getDebugFaceBitmap: " + x + " " + y);
                path8.quadTo(mX8, mY8, x, y);
                mX8 = x;
                mY8 = y;
            }
            path8.close();
            canvas.drawPath(path8, paint);


        }
        return result;
    }

    public static void saveBrushOverlay(Bitmap blurBitmap, int pos, String saveOverlayPath){
        // pos selects both the brush asset features/F_1_brush<pos>.png and the band layout below.
        String path = "features/F_1_brush" + pos + ".png";
        if (blurBitmap == null){
            return;
        }
        Bitmap overlayBitmap = BitmapUtil.decodeStream(path);
        Bitmap applyResult = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(applyResult);

        Matrix m = new Matrix();
        // The brush is placed around the opaque bounds of blurBitmap found by findOpaqueBounds.
        // When that returns null, nothing is saved.
        Rect rect = findOpaqueBounds(blurBitmap);
        if (rect == null){
            Log.e("BitmapColorUtil", "rect: " + "null");
            return;
        }


        if (overlayBitmap == null || rect == null || blurBitmap == null){
            Log.e("BitmapColorUtil", "saveOverlayBitmap: " + rect + " " + blurBitmap);
            return;
        }
        // The bounds are widened on each side by four ninths of their width, using integer
        // division. A width of 900 gives shift 400 and a new width of 1700, and left can become
        // negative.
        int shift = rect.width() / 9 * 4;
        Log.e("BitmapColorUtil", "saveOverlayBitmap: " + shift  + rect.width());
        rect.left = rect.left - shift;
        Log.e("BitmapColorUtil", "saveOverlayBitmap: " + shift  + rect.width());
        rect.right =  rect.right + shift;
        Log.e("BitmapColorUtil", "saveOverlayBitmap: " + shift  + rect.width());
        float scale = overlayBitmap.getWidth() * 1.0f / overlayBitmap.getHeight();
        // Float division of width by height. When the rect is not wider than the brush aspect,
        // top is reset to half the scaled height, measured from the image top rather than the
        // rect.
        if (!(rect.width() * 1.0f / rect.height() > scale)) {
            rect.top =  (int) (rect.width() / scale / 2 );
            rect.bottom =  (int) (rect.top + rect.width() / scale );
        }
        Log.e("BitmapColorUtil", "saveOverlayBitmap: " + rect);


        canvas.drawColor(Color.TRANSPARENT);


        //把笔刷图按高度分成12条，一部分画在原图下面，其余盖在原图上面
        if (pos == 1){
            //布局1
            int h = 20;
            // Layout 1 draws bands 0, 3..4, 7..8 and 11 under blurBitmap and bands 1..2, 5..6 and
            // 9..10 over it. Band k spans k/12 to (k+1)/12 of the height in both the brush and the
            // rect. The boundary after the first band is moved 20 pixels down in both, so the
            // first under part is taller.
            canvas.drawBitmap(overlayBitmap, new Rect(0, 0 ,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 + h), new Rect(rect.left, rect.top ,rect.right, rect.top + rect.height() / 12 + h), null);

            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * 3 ,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * 5), new Rect(rect.left, rect.top  + rect.height() / 12 * 3 ,rect.right, rect.top + rect.height() / 12 * 5), null);
            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * 7 ,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * 9), new Rect(rect.left, rect.top + rect.height() / 12 * 7 ,rect.right, rect.top + rect.height() / 12 * 9), null);

            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * 11 ,overlayBitmap.getWidth(), overlayBitmap.getHeight()), new Rect(rect.left, rect.top + rect.height() / 12 * 11 ,rect.right, rect.top + rect.height()), null);
            // m is an identity matrix, so blurBitmap is drawn unscaled at the origin between the
            // two groups of bands. It hides the bands drawn before it, and the bands drawn after
            // it hide it.
            canvas.drawBitmap(blurBitmap, m, null);

            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12  + h,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * 3 ), new Rect(rect.left, rect.top + rect.height() / 12   + h,rect.right, rect.top + rect.height() / 12 * 3), null);

            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * 5 ,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * 7 ), new Rect(rect.left, rect.top + rect.height() / 12 * 5 ,rect.right, rect.top + rect.height() / 12 * 7), null);
            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * 9,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * 11 ), new Rect(rect.left, rect.top + rect.height() / 12 * 9,rect.right, rect.top + rect.height() / 12 * 11), null);

        }else if (pos == 2){
            //布局2
            canvas.drawBitmap(overlayBitmap, new Rect(0, 0,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12), new Rect(rect.left, rect.top,rect.right, rect.top + rect.height() / 12), null);

            // Layout 2 is layout 1 without the 20-pixel offset: bands 0, 3..4, 7..8 and 11 go
            // below blurBitmap, and bands 1..2, 5..6 and 9..10 go above.
            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * 3 ,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * 5), new Rect(rect.left, rect.top + rect.height() / 12 * 3 ,rect.right, rect.top + rect.height() / 12 * 5), null);
            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * 7 ,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * 9), new Rect(rect.left, rect.top + rect.height() / 12 * 7 ,rect.right, rect.top + rect.height() / 12 * 9), null);

            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * 11 ,overlayBitmap.getWidth(), overlayBitmap.getHeight()), new Rect(rect.left, rect.top + rect.height() / 12 * 11 ,rect.right, rect.top + rect.height()), null);
            canvas.drawBitmap(blurBitmap, m, null);

            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * 3 ), new Rect(rect.left, rect.top + rect.height() / 12,rect.right, rect.top + rect.height() / 12 * 3), null);

            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * 5 ,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * 7 ), new Rect(rect.left, rect.top + rect.height() / 12 * 5 ,rect.right, rect.top + rect.height() / 12 * 7), null);
            canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * 9,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * 11 ), new Rect(rect.left, rect.top + rect.height() / 12 * 9,rect.right, rect.top + rect.height() / 12 * 11), null);

        }else {
            //偶数条画在原图下面
            for (int i = 0; i < 6; i++){
                // The default layout alternates single bands: even bands 0, 2, ... 10 go under
                // blurBitmap and odd bands 1 to 11 go over it. Band edges are height / 12 * k in
                // integers, so for a brush 1000 high the last band ends at 996 and the bottom four
                // rows are not drawn.
                int index = i * 2;
                canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * index,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * (index + 1)), new Rect(rect.left, rect.top + rect.height() / 12 * index,rect.right, rect.top + rect.height() / 12 * (index + 1)), null);
            }
            canvas.drawBitmap(blurBitmap, m, null);
            //奇数条盖在原图上面
            for (int i = 0; i < 6; i++){
                int index1 = i * 2 + 1;
                int index2 = i * 2 + 2;
                canvas.drawBitmap(overlayBitmap, new Rect(0, overlayBitmap.getHeight() / 12 * index1,overlayBitmap.getWidth(), overlayBitmap.getHeight() / 12 * index2), new Rect(rect.left, rect.top + rect.height() / 12 * index1,rect.right, rect.top + rect.height() / 12 * index2), null);
            }
        }

        // The composite is written to saveOverlayPath and nothing is returned.
        BitmapUtil.saveBitmap(applyResult, saveOverlayPath);
    }

    /**
     * 按固定分格保留原图像素,格间透明,再加一圈灰色模糊阴影
     */
    public static Bitmap makeBlurredOutline(Bitmap origin) {
        if (origin == null) {
            return null;
        }


        int w = origin.getWidth();
        int h = origin.getHeight();
        // border sets both the gap between panels and the blur radius. It is one eightieth of the
        // width or of the height, whichever is smaller; an 800 by 1200 image gives min(10, 15) =
        // 10.
        int border =  Math.min(w / 80, h / 80);

        Bitmap orgBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(orgBmp);
        Matrix m = new Matrix();
        canvas.drawBitmap(origin, m, null);

        Bitmap tmp = orgBmp.copy(Bitmap.Config.ARGB_8888, true);

        // All source pixels are read into a column-indexed array first, then each target pixel is
        // either copied from it or made transparent.
        int[][] pixColor2 = new int[w][h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                pixColor2[x][y] = origin.getPixel(x, y);
            }
        }
        // The twelve conditions cut the image into panels separated by gaps about border wide. The
        // left third holds three stacked cells; the top quarter of the rest holds four cells
        // across; the middle, from a third to three quarters of the width, holds two stacked
        // cells; and the right quarter holds three. Every bound is strict, so pixels exactly on a
        // boundary fall into a gap.
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                //落在分格内的保留原像素
                if ((x > border && x<w / 3 && y < h / 3) ||
                        ((x < w/3) && (y > h / 3 + border) && (y < h / 3 * 2)) ||
                        (x > border  && (x < w / 3 + border) && (y > h / 3 * 2 + border)) ||
                        (x > border + w /3 && x < w / 12 * 7 && (y > border && y < h / 4 + border)) ||
                        (x > border + w / 12 * 7 && x < w / 6 * 5 && (y > border && y < h / 4 + border)) ||
                        (x > border + w / 6 * 5 && x < w  - border && (y < h / 8)) ||
                        (x > border + w / 6 * 5 && x < w  - border && (y > h / 8  + border && y < h / 4 + border)) ||
                        (x > border + w / 3 && x < w / 4 * 3 && (y > h / 4 + border * 2 && y < h / 3 * 2 - border * 3)) ||
                        (x > w / 3 + border * 2 && x < w / 4 * 3 && (y > h / 3 * 2 - border * 2 && y < h - border)) ||
                        (x > border + w / 4 * 3 && (y > h / 4 + border * 2 && y < h / 2 + border)) ||
                        (x > border + w / 4 * 3 && x < w - border && (y > h / 2 + border * 2 && y < h / 4 * 3)) ||
                        (x > border + w / 4 * 3 && (y > h / 4 * 3 + border))
                ) {
                    tmp.setPixel(x, y, pixColor2[x][y]);
                }else {
                    tmp.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }

        // The panels go onto a canvas enlarged by border2, ten times border, with border2 / 2 of
        // space on each side to leave room for the shadow. With border 10, an 800 by 1200 input
        // becomes 900 by 1300.
        int border2 =  border * 10;
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setMaskFilter(new BlurMaskFilter(border, BlurMaskFilter.Blur.SOLID));

        Bitmap blurCanvasBitmap = Bitmap.createBitmap(w + border2, h + border2, Bitmap.Config.ARGB_8888);
        Canvas blurCanvas = new Canvas(blurCanvasBitmap);
        blurCanvas.drawBitmap(tmp, border2 / 2, border2 / 2, null);

        // extractAlpha gives an alpha-only copy of the panels. Drawing it with the gray paint and
        // a SOLID blur of radius border paints a gray halo that spreads outward while the inside
        // stays solid. The coloured panels are then drawn back on top of it.
        Bitmap tmp2 = blurCanvasBitmap.extractAlpha();
        Bitmap blurCanvasBitmap2 = Bitmap.createBitmap(w + border2, h + border2, Bitmap.Config.ARGB_8888);
        Canvas blurCanvas2 = new Canvas(blurCanvasBitmap2);
        blurCanvas2.drawBitmap(tmp2, 0, 0, paint);
        blurCanvas2.drawBitmap(blurCanvasBitmap, 0, 0, null);

        // Only the intermediates are recycled; origin is left to the caller.
        if (orgBmp != null && !orgBmp.isRecycled()) {
            orgBmp.recycle();
        }
        if (tmp2 != null && !tmp2.isRecycled()) {
            tmp2.recycle();
        }

        if (tmp != null && !tmp.isRecycled()) {
            tmp.recycle();
        }
        return blurCanvasBitmap2;
    }


    //====Util=====================

    public static void cropAndSlantFiles(String srcPath, String desPath){
        Bitmap bitmap = BitmapUtil.decodeScaled(srcPath);
        if (bitmap == null) {
            return;
        }

        // cutBitmap keeps the top-left 19/20 of the width and 5/6 of the height, each divided in
        // integers first, for example 950 by 1000 for a 1000 by 1200 source. It is saved over
        // srcPath itself. The stripe effect below is computed from the full decoded bitmap, not
        // from the cut.
        Bitmap cutBitmap = Bitmap.createBitmap(bitmap, 0, 0, 19 * (bitmap.getWidth()/ 20), 5 * (bitmap.getHeight() / 6));
        BitmapUtil.saveBitmap(cutBitmap, srcPath);
        Bitmap tmp = makeSlantedStripes(bitmap);
        if(tmp==null) {
            return;
        }

        Bitmap tmp2 = tmp;
        BitmapUtil.saveBitmap(tmp2, desPath);

        // All three bitmaps are recycled after both saves. If makeSlantedStripes returns null, the
        // method returns after overwriting srcPath and without saving desPath.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (tmp2 != null && !tmp2.isRecycled()) {
            tmp2.recycle();
        }
        if (cutBitmap != null && !cutBitmap.isRecycled()) {
            cutBitmap.recycle();
        }

    }

    public static Rect findOpaqueBounds(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A pixel counts as empty only when its whole ARGB value is 0, so a transparent pixel with
        // colour bits counts as content. Whole rows are compared against an all-zero row.
        int[] pixelColor =  new int[bitmap.getWidth()];
        int[] empty_pixelColor = new int[bitmap.getWidth()];
        Arrays.fill(empty_pixelColor, 0x00000000);

        int top = 0;
        int bottom = bitmap.getHeight();
        int right = bitmap.getWidth();

        // top is the first non-empty row, or 0 if every row is empty. bottom is searched upward,
        // not past top, and is the last non-empty row, or the bitmap height when none is found.
        for (int i = 0; i < bitmap.getHeight(); i++){
            bitmap.getPixels(pixelColor, 0, bitmap.getWidth(), 0, i, bitmap.getWidth(), 1);
            if (Arrays.equals(empty_pixelColor, pixelColor)){
                continue;
            }
            top = i;
            break;

        }

        for (int i = bitmap.getHeight() - 1; i > top; i--){
            bitmap.getPixels(pixelColor, 0, bitmap.getWidth(), 0, i, bitmap.getWidth(), 1);
            if (Arrays.equals(empty_pixelColor, pixelColor)){
                continue;
            }
            bottom = i;
            break;
        }

        // Left and right are estimated from the middle two thirds of the rows only. For each row
        // the code records the first non-empty column from the left and from the right, then
        // averages them. For top = 100 and bottom = 700 the arrays hold 400 entries, and rows
        // 200..599 fill them exactly. For bottom = 705 there are 405 rows but only 402 slots, so
        // the index check drops the last three.
        int[] left_pixel = new int[(bottom - top) / 3 * 2];
        int[] right_pixel = new int[(bottom - top) / 3 * 2];

        //只统计中间部分的行
        int start_top = top + (bottom - top) / 6;
        int end_bottom = bottom - (bottom - top) / 6;
        for (int j = start_top; j < end_bottom; j++){
            for (int i = 0; i < bitmap.getWidth(); i++){
                if (bitmap.getPixel(i, j) != 0x00000000){
                    if (j - top - (bottom - top)/ 6 < left_pixel.length){
                        left_pixel[j - top - (bottom - top)/ 6] = i;
                    }
                    break;
                }
            }
        }

        Log.e("BitmapColorUtil", "getTransparentRect: " + top + " right " +  bottom);

        for (int j = start_top; j < end_bottom; j++){
            // The right scan stops before column 0. A row with no content leaves a 0 in either
            // array, which pulls the average toward 0.
            for (int i = right - 1; i > 0 ; i--){
                if (bitmap.getPixel(i, j) != 0x00000000){
                    if (j - top - (bottom - top)/ 6 < right_pixel.length){
                        right_pixel[j - top - (bottom - top)/ 6] = i;
                    }

                    break;
                }

            }
        }
        Log.e("BitmapColorUtil", "getTransparentRect: " + top + " right " +  bottom);

        int left_counter = 0;
        int right_counter = 0;
        for (int i = 0; i < left_pixel.length; i++){
            left_counter += +left_pixel[i];
            right_counter += +right_pixel[i];
        }

        Log.e("BitmapColorUtil", "getTransparentRect: " + left_counter + " right " +  right_counter);

        // These are integer averages. The + 1 below makes the right and bottom edges exclusive, so
        // the rect runs from the mean left column to one past the mean right column.
        left_counter = left_counter / left_pixel.length;
        right_counter = right_counter / right_pixel.length;

        Log.e("BitmapColorUtil", "getTransparentRect: " + left_counter + " right " +  right_counter);

        if (top != 0 || left_counter != 0 || right_counter != bitmap.getWidth() || bottom != bitmap.getHeight()) {
            return new Rect(left_counter,top, right_counter + 1,bottom + 1);
        }
        return new Rect(0, 0, right_counter, bottom);

    }

    public static Bitmap removeHueRange(Bitmap src) {
        if(src==null) {
            return null;
        }
        // Works on a mutable ARGB_8888 copy and leaves src untouched. Each pixel is converted to
        // HSV: hues of 20 degrees or less, or from 312 to 360, are left as they are. Every other
        // pixel is replaced by toGray with its alpha kept.
        Bitmap bmpResult = src.copy(Bitmap.Config.ARGB_8888, true);
        int width = bmpResult.getWidth();
        int height = bmpResult.getHeight();
        int color;
        int r, g, b, a;
        float[] hsv = new float[3];
        for(int x = 0; x < width; x++) {
            for(int y = 0; y < height; y++) {
                color = bmpResult.getPixel(x, y);
                a = Color.alpha(color);
                r = Color.red(color);
                g = Color.green(color);
                b = Color.blue(color);
                Color.colorToHSV(color, hsv);
                //红色色相保留，其余转灰
                if (!(hsv[0] <= 20 || hsv[0] >= 312 && hsv[0] <= 360)) {
                    bmpResult.setPixel(x, y, toGray(a, r, g, b));
                }
            }
        }
        return bmpResult;
    }

    //斜切条纹
    public static Bitmap makeSlantedStripes(Bitmap origin) {
        if(origin==null) {
            return null;
        }

        int w = origin.getWidth();
        int h = origin.getHeight();
        Bitmap tmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tmp);
        Matrix m = new Matrix();
        canvas.drawBitmap(origin, m, null);

        Bitmap tmp2 = tmp.copy(Bitmap.Config.ARGB_8888, true);

        // Content moves left by a twentieth of the width (shift) and down by a
        // hundred-and-twentieth of the height (shifty). For 1000 by 1200 these are 50 and 10.
        int shift = w/20;
        int  shifty =  h / 120;

        // Every pixel is recorded and tmp2 is cleared to transparent, so only the band written
        // below survives.
        int[][] pixelColor= new int[w][h];
        for(int i = 0; i < w; i++){
            for(int j = 0; j < h; j++){
                pixelColor[i][j] = tmp2.getPixel(i,j);
                tmp2.setPixel(i,j, Color.TRANSPARENT);
            }
        }
        for(int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {

                // The kept band lies between h / 3 and 2h / 3 and rises one row for every six
                // columns, since -i / 6 truncates toward zero. For 1000 by 1200, the band is rows
                // 401..799 at column 0 and rows 301..699 at column 600; pixel (0, 401) takes the
                // colour recorded at (50, 391). Targets whose source would fall past the right
                // edge or above the top stay transparent.
                if (j > h/3 + (-i)/6 && j < h*2/3 + (-i)/6 && i + shift < w&& j - shifty >= 0) {
                    tmp2.setPixel(i,j, pixelColor[i+shift][j-shifty]);
                }
            }
        }

        if (tmp != null && !tmp.isRecycled()) {
            tmp.recycle();
        }
        // tmp2 is passed, together with a new RectMath.Rect2, to BitmapUtil.trimTransparent, and
        // that call's return value is the result.
        return BitmapUtil.trimTransparent(tmp2, new RectMath.Rect2());
    }

    //Util
    public static int toGray(int alpha,int r,int g,int b){
        // The weights 0.3, 0.59 and 0.11 sum to 1, so the gray stays within 0..255; it is
        // truncated to an integer. Pure red (255, 0, 0) gives 76.
        int gray =  (int) (r * 0.3 + g * 0.59 + b * 0.11);
        return Color.argb(alpha, gray, gray, gray);
    }

    /**
     * 设置bitmap的透明度（利用PNG的透明度进行实现）
     *
     * @param number    透明度
     */
    public static Bitmap setAlphaPercent(Bitmap sourceImg, int number) {
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
        // number is turned from a percentage into an alpha byte with integer arithmetic: 70
        // becomes 178 and 100 becomes 255.
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            // Only pixels whose whole value is 0 stay transparent. Every other pixel, including
            // one with alpha 0 and non-zero colour bits, gets the new alpha and keeps its colour
            // bits.
            if (argb[i] == 0) {
                continue;
            }
            argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改alpha通道的值
        }
        // The result is a new bitmap built from the array; sourceImg itself is neither changed nor
        // recycled.
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }

    public static float distance(PointF pointF, PointF pointF2) {
        // Computes the Euclidean distance in double and narrows it to float; (0, 0) to (3, 4)
        // gives 5.
        double dx = pointF.x - pointF2.x;
        double dy = pointF.y - pointF2.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static void applyFrame(Frame frame) {
        // With no frame or no point data, the slices and insets go back to the defaults the fields
        // start with, so a later call without a frame undoes an earlier one.
        if (frame == null || frame.point == null) {
            cornerTopLeft = new Rect(0, 0, 350, 350);
            cornerTopRight = new Rect(650, 0, 999, 350);
            cornerBottomLeft = new Rect(0, 650, 350, 1000);
            cornerBottomRight = new Rect(650, 650, 999, 1000);
            edgeTop = new Rect(350, 0, 650, 350);
            edgeBottom = new Rect(350, 650, 650, 1000);
            edgeRight = new Rect(650, 350, 999, 650);
            edgeLeft = new Rect(0, 350, 350, 650);
            insetLeft = 350;
            insetTop = 350;
            insetRight = 350;
            insetBottom = 350;
            return;
        }
        // The four insets come from frame.point, and the eight slice rects are rebuilt from them.
        // With left 200, top 300, right 250 and bottom 150: cornerTopRight is (750, 0, 999, 300),
        // edgeTop is (200, 0, 750, 300) and edgeLeft is (0, 300, 200, 850).
        insetLeft = frame.point.left;
        insetTop = frame.point.top;
        insetRight = frame.point.right;
        insetBottom = frame.point.bottom;
        cornerTopLeft = new Rect(0, 0, insetLeft, insetTop);
        // The right slices are placed with insetRight and end at x = 999, and the bottom slices
        // use insetBottom.
        cornerTopRight = new Rect(1000 - insetRight, 0, 999, insetTop);
        cornerBottomLeft = new Rect(0, 1000 - insetBottom, insetLeft, 1000);
        cornerBottomRight = new Rect(1000 - insetRight, 1000 - insetBottom, 999, 1000);
        edgeTop = new Rect(insetLeft, 0, 1000 - insetRight, insetTop);
        edgeBottom = new Rect(insetLeft, 1000 - insetBottom, 1000 - insetRight, 1000);
        edgeRight = new Rect(1000 - insetRight, insetTop, 999, 1000 - insetBottom);
        edgeLeft = new Rect(0, insetTop, insetLeft, 1000 - insetBottom);
    }

    /**
     * 判断一个bitmap是单色还是彩色
     */
    public static synchronized boolean isGrayscale(Bitmap bmpObj) {
        // A bitmap counts as grayscale when every pixel's red, green and blue channels differ
        // pairwise by at most 20. Alpha is ignored.
        int width = bmpObj.getWidth();//获取位图的宽
        int height = bmpObj.getHeight();//获取位图的高

        // A new latch and flag are written into static fields on every call; the method is
        // synchronized so that calls run one at a time.
        latch = new CountDownLatch(10);
        colorCheckOk = true;
        //分成10列并发检查
        for (int i = 0; i < 9; i++) {
            // The first nine tasks each take a column strip width / 10 wide. The tenth task,
            // below, runs from 9 * (width / 10) to width, so it also takes the remainder. For
            // width 1005 the strips are 0..100 up to 800..900, then 900..1005. A bitmap under 10
            // pixels wide leaves the first nine strips empty.
            int x = i;
            executor.execute(() -> {
                int widthY = width / 10;
                int startX = widthY * x;
                int endX = widthY * (x + 1);
                if (!isGrayRange(bmpObj, startX, endX, height)) {
                    colorCheckOk = false;
                }
            });
        }

        executor.execute(() -> {
            int widthY = width /10;
            int startX = widthY * 9;
            int endX = width;
            if (!isGrayRange(bmpObj, startX, endX, height)) {
                colorCheckOk = false;
            }
        });


        try {
            // Blocks until all ten tasks have counted down. If the wait is interrupted, the stack
            // trace is printed and the flag's value at that moment is returned.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return colorCheckOk;
    }
    private static boolean isGrayRange(Bitmap bmpObj, int startX, int endX, int height) {
        // Scans a column strip top to bottom and counts the latch down exactly once, on whichever
        // of its three returns it takes: another task has already cleared the flag, a pixel fails
        // the 20-level tolerance, or the whole strip passes. For (200, 180, 190) the red-green gap
        // of 20 is allowed; (200, 170, 190) has a gap of 30 and fails.
        for (int i = startX; i < endX; i++) {
            for (int j = 0; j < height; j++) {
                if (!colorCheckOk) {
                    latch.countDown();
                    return false;
                }
                int localTemp = bmpObj.getPixel(i, j);
                int red = Color.red(localTemp);
                int green = Color.green(localTemp);
                int blue = Color.blue(localTemp);
                if (Math.abs(red - green) > 20 || Math.abs(red - blue) > 20 || Math.abs(blue - green) > 20) {
                    //有颜色
                    latch.countDown();
                    return false;
                }
            }
        }
        latch.countDown();
        return true;
    }
}
