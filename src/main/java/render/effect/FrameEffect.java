/*
 * A two-input pass with no uniforms; the base class binds both slots to u_Texture0 and u_Texture1.
 */
package render.effect;

import android.content.Context;
import com.cerdillac.phototool.R;

/**
 * Two inputs: slot 0 inside the picture, slot 1 showing through a soft frame along the
 * borders.
 */
public class FrameEffect extends CanvasLayer {

    public FrameEffect(Context context, CropRect crop) {
        super(2);
        loadShader(context, R.raw.frame_fsh);
        setInput(crop, false);
    }

}
