/*
 * Loads the shadow shader over the cropped input. It has no uniforms or settings, so every
 * instance draws the same way for the same input.
 */
package render.effect.paper;

import android.content.Context;
import com.cerdillac.phototool.R;
import render.effect.CanvasLayer;
import render.effect.CropRect;

/**
 * Deepens the darks of its input, as ink soaking into paper.
 */
public class ShadowEffect extends CanvasLayer {

    public ShadowEffect(Context context, CropRect crop) {
        loadShader(context, R.raw.shadow_fsh);
        setInput(crop, false);
    }

}
