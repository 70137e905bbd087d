/*
 * Static helpers that transform Android bitmaps. They cover JPEG-and-Base64 encoding, a vertical
 * flip, pasting a mask onto a copy with SRC_IN, and three scalings plus an aspect-preserving fit.
 * Each transform builds a Matrix and lets Bitmap.createBitmap apply it to the whole source. The
 * methods share no state, and SpotHealer uses applyMask to paste healed pixels back.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import com.prilaren.setup.AppSetup;

public class BitmapUtils {

    static {
        // Runs once, when the class is first initialised, before any of its static methods can
        // execute.
        AppSetup.init("perfect Me");
        String baseDirPath = Environment.getExternalStorageDirectory().getPath()
                + "/DCIM/Camera/";
    }

    public static String toBase64(Bitmap result) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 on the 0–100 JPEG scale; JPEG stores no alpha, so any transparency in result
        // is lost.
        result.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] data = baos.toByteArray();

        // NO_WRAP yields a single line with no newline characters inside it or at the end.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static Bitmap flipVertical(Bitmap image) {
        Matrix transform = new Matrix();
        // Scaling y by -1 mirrors top to bottom; createBitmap shifts the mirrored bounds back to
        // the origin, so the result keeps the source's width and height.
        transform.setScale(1, -1);

        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), transform, true);

    }


    /**
     * Apply mask to a copy of the input bitmap and return that copy. The mask's top left corner is drawn at left, top.
     *
     * @param image input image
     * @param mask  input mask
     * @param left  x position of the mask
     * @param top   y position of the mask
     * @return a mutable copy of image with the mask drawn in
     */
    public static Bitmap applyMask(Bitmap image, Bitmap mask, int left, int top) {
        // The Canvas draws into this mutable copy, so the caller's bitmap is not written.
        Bitmap output = image.copy(image.getConfig(), true);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // Inside the mask's rectangle, SRC_IN gives each pixel the mask's colour, with alpha equal
        // to mask alpha times image alpha, so a transparent mask pixel clears it; pixels outside
        // the rectangle stay as copied.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mask, left, top, paint);
        return output;
    }

    public static Bitmap scaleToSize(Bitmap src, double newWidth, double newHeight) {

        float w = src.getWidth();
        float h = src.getHeight();

        // On a size match src itself is returned rather than a new bitmap, so the result may be
        // the same object as the input.
        if (w == newWidth && h == newHeight) return src;

        Matrix matrix = new Matrix();
        // Each axis gets its own factor, so the aspect ratio can change: 200x100 to 100x100 scales
        // by 0.5 and 1.
        matrix.postScale(((float) newWidth / w), ((float) newHeight / h));


        return Bitmap.createBitmap(src, 0, 0, (int) w, (int) h, matrix, true);
    }

    public static Bitmap scaleToHeight(Bitmap src, double newHeight) {
        float w = src.getWidth();
        float h = src.getHeight();

        Matrix matrix = new Matrix();
        // Both axes use the height factor, which keeps the aspect ratio: 400x200 to height 100
        // gives factor 0.5 and a 200x100 result.
        matrix.postScale(((float) newHeight / h), ((float) newHeight / h));
        return Bitmap.createBitmap(src, 0, 0, (int) w, (int) h, matrix, true);
    }

    public static Bitmap scaleToWidth(Bitmap src, double newWidth) {
        // A null src returns null instead of throwing.
        if (src == null) return null;

        float w = src.getWidth();
        float h = src.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth / w), ((float) newWidth / w));
        return Bitmap.createBitmap(src, 0, 0, (int) w, (int) h, matrix, true);
    }

    /**
     * Fit image inside a rectangle, without loosing image aspect ratio
     */
    public static Bitmap fitInside(Bitmap src, double newWidth, double newHeight) {

        try {
            float w = src.getWidth();
            float h = src.getHeight();

            if (w == newWidth && h == newHeight) return src;

            Matrix matrix = new Matrix();


            float wScale = (float) newWidth / w;
            float hScale = (float) newHeight / h;

            // Taking the smaller factor makes both sides fit: 400x200 into 100x100 gives 0.25 and
            // 0.5, so 0.25 and a 100x50 result. Factors above 1 enlarge the image.
            if (wScale > hScale) wScale = hScale;

            matrix.postScale(wScale, wScale);

            return Bitmap.createBitmap(src, 0, 0, (int) w, (int) h, matrix, true);
        } catch (Exception ignore) {
        }

        // Reached only after an exception, such as a null src, which is then returned as is.
        return src;
    }
}
