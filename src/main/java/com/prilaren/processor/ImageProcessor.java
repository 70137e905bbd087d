/*
 * Runs a fixed fallback chain as one task handed to ThreadUtil.execute and reports once to the
 * listener. The stages argument only caps how far the chain may go: 2 tries transparency, then the
 * mask. A value of 0 or less skips everything and reports null with stage 0. A stage runs only
 * while no earlier stage produced a bitmap.
 */
package com.prilaren.processor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.prilaren.ncnn4j.SegHelper;

import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ThreadUtil;

/**
 * Cuts the person out of a picture, off the main thread, for the neon and donggan screens. The
 * stages are tried in order, up to the given count, until one gives the person: 1, the picture's
 * own transparency (a picture already cut out); 2, the mask given by the caller; 3, the
 * segmentation engine. The listener gets the person (the picture's pixels, transparent elsewhere)
 * and the stage that gave it, or null and 0.
 */
public class ImageProcessor {

    /**
     * The stage numbers serve both as the cap passed in as stages and as the exitStage reported
     * back.
     */
    public static final int STAGE_ALPHA = 1;
    public static final int STAGE_MASK = 2;
    public static final int STAGE_SEGMENTATION = 3;

    private static final ImageProcessor instance = new ImageProcessor();

    public static ImageProcessor getInstance() {
        return instance;
    }

    public static class Options {
    }

    public interface ResultListener {
        void onResult(Bitmap resultBitmap, Options options, int exitStage);
    }

    public void process(Bitmap src, Bitmap mask, int stages, Options options, ResultListener listener) {
        // The listener is called from inside this task, so it runs on whatever thread
        // ThreadUtil.execute uses, not necessarily the main thread.
        ThreadUtil.execute(() -> {
            Bitmap result = null;
            int stage = 0;
            if (src != null && !src.isRecycled()) {
                if (stages >= STAGE_ALPHA && hasTransparency(src)) {
                    // A mutable ARGB_8888 copy is handed out, so the listener owns a bitmap
                    // separate from src.
                    result = src.copy(Bitmap.Config.ARGB_8888, true);
                    stage = STAGE_ALPHA;
                }
                // A null or recycled mask is skipped rather than drawn, which lets segmentation
                // take over when the cap allows it.
                if (result == null && stages >= STAGE_MASK && mask != null && !mask.isRecycled()) {
                    result = applyMask(src, mask);
                    stage = STAGE_MASK;
                }
                if (result == null && stages >= STAGE_SEGMENTATION) {
                    result = SegHelper.getInstance().getHumanSeg(src, false);
                    // A null result from the engine reports stage 0, not 3, so exitStage is
                    // non-zero only when a bitmap came back.
                    stage = result == null ? 0 : STAGE_SEGMENTATION;
                }
            }
            // Called exactly once, even when src is null or recycled; the listener then receives
            // null and 0.
            listener.onResult(result, options, stage);
        });
    }

    /** A picture already cut out has a clear background: pixels with no alpha at all. */
    private static boolean hasTransparency(Bitmap bitmap) {
        // hasAlpha only says the config can hold alpha. The ratio from BitmapUtil must also be
        // above zero, so an alpha-capable but fully opaque picture falls through to the mask
        // stage.
        return bitmap.hasAlpha() && BitmapUtil.transparentRatio(bitmap, false) > 0;
    }

    /** The picture's pixels where the mask is opaque. */
    private static Bitmap applyMask(Bitmap src, Bitmap mask) {
        // src is drawn plainly first. The mask is then drawn over it with DST_IN, which keeps each
        // src pixel weighted by the mask pixel's alpha, so wherever the mask is transparent the
        // result is transparent.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The mask is scaled with filtering to src's size, so masks of any size line up; for
        // example, a 256x256 mask over a 1024x768 picture is stretched to 1024x768.
        canvas.drawBitmap(Bitmap.createScaledBitmap(mask, src.getWidth(), src.getHeight(), true), 0, 0, paint);
        return result;
    }
}
