/*
 * Two-slot canvas layer for the paper shader. Only the cropped input is set here, so the paper
 * picture for slot 1 must come from the caller.
 */
package render.effect.paper;

import android.content.Context;
import com.cerdillac.phototool.R;
import render.effect.CanvasLayer;
import render.effect.CropRect;

/**
 * Two inputs: the drawing (slot 0) printed on a paper texture (slot 1).
 */
public class CottonPaperLayer extends CanvasLayer {

    public CottonPaperLayer(Context context, CropRect crop) {
        super(2);
        loadShader(context, R.raw.paper_fsh);
        setInput(crop, false);
    }

}
