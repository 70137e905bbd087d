/*
 * Runs a shader over the crop region with a look-up bitmap bound at index 1, paired with the count
 * 2 passed to the parent.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.cerdillac.phototool.R;

public class BiLutFilter extends CanvasLayer {
    public BiLutFilter(Context context, CropRect port, Bitmap lutBitmap) {
        super(2);
        loadShader(context, R.raw.mtrbi_fsh);
        setInput(port, false);
        setBitmap(1, lutBitmap);
    }
}
