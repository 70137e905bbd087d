/*
 * Runs its own shader over the crop region plus a second bitmap at index 1, matching the count 2
 * given to the parent.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.cerdillac.phototool.R;

public class ChannelLutFilter extends CanvasLayer {
    public ChannelLutFilter(Context context, CropRect port, Bitmap lutBitmap) {
        super(2);
        loadShader(context, R.raw.mtrch_fsh);
        setInput(port, false);
        setBitmap(1, lutBitmap);
    }
}
