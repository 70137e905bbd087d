/*
 * Loads the vignette shader over the cropped input and sets no uniforms of its own, so the shader
 * alone decides the falloff.
 */
package render.effect;

import android.content.Context;
import com.cerdillac.phototool.R;

/**
 * Darkens its input towards the corners.
 */
public class VignetteEffect extends CanvasLayer {

    public VignetteEffect(Context context, CropRect crop) {
        loadShader(context, R.raw.vignette_fsh);
        setInput(crop, false);
    }

}
