/*
 * Holds the one step that turns any bitmap into a form ready for a GL texture upload.
 */
package prilaren.com.pack.util;

import android.graphics.Bitmap;

/**
 * Bitmap steps BitmapUtil does not have.
 */
public class BitmapUtils {

    /**
     * Makes a bitmap ready for a GL texture: ARGB_8888. A bitmap already in that form is returned
     * as it is; otherwise a copy is made and, with recycle set, the original is freed. Null stays
     * null.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap, boolean recycle) {
        // A recycled bitmap is treated like null, since its pixels can no longer be read.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        // The copy is immutable, and Bitmap.copy returns null when the copy cannot be made.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (recycle && copy != bitmap) {
            bitmap.recycle();
        }
        return copy;
    }
}
