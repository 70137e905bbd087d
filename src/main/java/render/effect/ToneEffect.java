/*
 * Sets up a two-slot canvas layer with the tone shader. Only the cropped input is set here, so the
 * picture for slot 1 has to come from the caller.
 */
package render.effect;

import android.content.Context;
import com.cerdillac.phototool.R;

/**
 * Two inputs: the tones of slot 1 (its luminance) applied to the colours of slot 0.
 */
public class ToneEffect extends CanvasLayer {

    public ToneEffect(Context context, CropRect crop) {
        super(2);
        loadShader(context, R.raw.tone_fsh);
        setInput(crop, false);
    }

}
