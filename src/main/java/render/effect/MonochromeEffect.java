/*
 * A two-input pass with no uniforms; slot 1 reads the source when it is left unfed and has no
 * bitmap.
 */
package render.effect;

import android.content.Context;
import com.cerdillac.phototool.R;

/**
 * Two inputs: slot 0 turned to grey, multiplied by slot 1.
 */
public class MonochromeEffect extends CanvasLayer {

    public MonochromeEffect(Context context, CropRect crop) {
        super(2);
        loadShader(context, R.raw.monochrome_fsh);
        setInput(crop, false);
    }

}
