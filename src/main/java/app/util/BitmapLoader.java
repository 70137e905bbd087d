/*
 * Shared singleton that turns a drawable resource id into a Bitmap by handing the call to
 * BitmapUtil.loadBitmap; getInstance and getLoader return the same instance.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads the texture drawables of the effect layers.
 */
public class BitmapLoader {
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    public static BitmapLoader getLoader() {
        return INSTANCE;
    }

    public Bitmap load(Context context, int resId) {
        return BitmapUtil.loadBitmap(context, resId);
    }
}
