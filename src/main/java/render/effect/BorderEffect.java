/*
 * A two-input pass with no uniforms of its own: the base class binds both samplers and the fixed
 * shader picks between them.
 */
package render.effect;

import android.content.Context;
import com.cerdillac.phototool.R;

/**
 * Two inputs: slot 1 where slot 0 is dark (the drawn borders), slot 0 elsewhere.
 */
public class BorderEffect extends CanvasLayer {

    public BorderEffect(Context context, CropRect crop) {
        super(2);
        loadShader(context, R.raw.border_fsh);
        setInput(crop, false);
    }

}
