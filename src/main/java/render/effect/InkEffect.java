/*
 * Adds nothing to ScalingLutFilter: the scaling and the material bitmap are passed straight
 * through to it.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Ink on a material: the material texture, tiled scaling times, multiplies the input (the same
 * pass as ScalingLutFilter).
 */
public class InkEffect extends ScalingLutFilter {
    public InkEffect(Context context, CropRect crop, float scaling, Bitmap material) {
        super(context, crop, scaling, material);
    }
}
