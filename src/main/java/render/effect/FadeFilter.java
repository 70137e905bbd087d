/*
 * A single-input pass with no uniforms: the base class binds the input, and the fixed shader does
 * the rest.
 */
package render.effect;

import android.content.Context;
import com.cerdillac.phototool.R;

/**
 * Fades its input: lifts the blacks and softens the contrast.
 */
public class FadeFilter extends CanvasLayer {

    public FadeFilter(Context context, CropRect crop) {
        loadShader(context, R.raw.fade_fsh);
        setInput(crop, false);
    }

}
