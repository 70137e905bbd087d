/*
 * Receives the bitmap that Glide loads for the mosaic screen and hands it to mosaicView at the
 * target size. With a layer selected, it decodes the layer's mask from its image path and passes
 * it on with the layer's position, size and rotation. Otherwise only the bitmap is set. Failures
 * are only logged.
 */
package prilaren.com.pack.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import prilaren.com.pack.util.RectMath;

class MosaicGlideListener implements RequestListener<Bitmap> {

    final MosaicActivity activity;
    /**
     * startTime is used only to build the selected layer's image path.
     */
    final long startTime;
    /**
     * Its width and height are cast to int, which drops any fraction: 720.6 becomes 720.
     */
    final RectMath.Rect2 size;

    MosaicGlideListener(MosaicActivity activity, long startTime, RectMath.Rect2 size)
    {
        this.activity = activity;
        this.startTime = startTime;
        this.size = size;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

        if (e != null) {
            e.printStackTrace();
        }
        Log.e("GlideException", "" + model);
        // Returning false lets Glide still pass the failure on to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        if (activity.selectedLayer != null) {
            Bitmap maskBmp = BitmapFactory.decodeFile(activity.selectedLayer.getImagePath(startTime));
            activity.mosaicView.setBitmaps(resource, maskBmp,
                    activity.selectedLayer.x,
                    activity.selectedLayer.y,
                    activity.selectedLayer.width,
                    activity.selectedLayer.height,
                    activity.selectedLayer.rotation,
                    (int) size.width, (int) size.height);
        } else {
            activity.mosaicView.setBitmap(resource, (int) size.width, (int) size.height);
        }

        // Returning false lets Glide also deliver the bitmap to the target as usual.
        return false;
    }
}
