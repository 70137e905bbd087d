/*
 * Builds a two-slot canvas layer holding the cropped input and a texture bitmap in slot 1.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import com.cerdillac.phototool.R;

/**
 * Multiplies its input by a material texture (slot 1).
 */
public class TextureBlendFilter extends CanvasLayer {

    public TextureBlendFilter(Context context, CropRect crop, Bitmap texture) {
        // Asks for two slots so that setBitmap(1, ...) has a slot to fill.
        super(2);
        loadShader(context, R.raw.texture_blend_fsh);
        setInput(crop, false);
        setBitmap(1, texture);
    }

}
