/*
 * A one-input pass with no uniforms; placed first with addSource, it draws the source into its own
 * texture at the crop's size.
 */
package render.effect;

import android.content.Context;
import com.cerdillac.phototool.R;

/**
 * Passes its input through unchanged.
 */
public class SourceLayer extends CanvasLayer {

    public SourceLayer(Context context, CropRect crop) {
        loadShader(context, R.raw.source_fsh);
        setInput(crop, false);
    }

}
