package render.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.cerdillac.phototool.R;

/**
 * Runs its own shader over the crop region and binds the bitmap at index 1, paired with super(2).
 */
public class PiLutFilter extends CanvasLayer {
    public PiLutFilter(Context context, CropRect port, Bitmap lutBitmap) {
        super(2);
        loadShader(context, R.raw.mtrpi_fsh);
        setInput(port, false);
        setBitmap(1, lutBitmap);
    }
}
