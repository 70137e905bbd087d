/*
 * Draws the crop region through its shader with a look-up bitmap at index 1; the parent gets the
 * count 2.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.cerdillac.phototool.R;

public class DarkLutFilter extends CanvasLayer {
    public DarkLutFilter(Context context, CropRect port, Bitmap lutBitmap) {
        super(2);
        loadShader(context, R.raw.mtrdk_fsh);
        setInput(port, false);
        setBitmap(1, lutBitmap);
    }
}
