/*
 * Two-slot canvas layer for the image-layer shader. Only the cropped input is set here, so the
 * caller provides the picture for slot 1.
 */
package render.effect.layer;

import android.content.Context;
import com.cerdillac.phototool.R;
import render.effect.CanvasLayer;
import render.effect.CropRect;

/**
 * Two inputs: the colour layer (slot 0) multiplied by the drawing (slot 1).
 */
public class ImageLayer2 extends CanvasLayer {

    public ImageLayer2(Context context, CropRect crop) {
        super(2);
        loadShader(context, R.raw.image_layer_fsh);
        setInput(crop, false);
    }

}
