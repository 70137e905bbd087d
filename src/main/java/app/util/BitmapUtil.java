/*
 * Decodes one drawable resource into a Bitmap through BitmapFactory, with density scaling switched
 * off.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Textures for the effect layers, from the app's drawables.
 */
public class BitmapUtil {

    /** Decodes a drawable at its own pixel size (no density scaling), as a texture wants it. */
    public static Bitmap loadBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, a drawable from a density folder that differs from the device's density is
        // resized while it is decoded.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
