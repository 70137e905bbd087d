/*
 * Decodes a drawable resource into a Bitmap at the image's own pixel size.
 */
package common.utils.bitmap.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes drawable resources at their own pixel size (no density scaling), for textures. */
public class ResourceBitmapLoader {

    public static Bitmap decodeResource(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Left true, BitmapFactory would rescale the image by the device density over the density
        // of the resource folder.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
