/*
 * Runs a shader over the crop region, adding no uniforms or bitmaps of its own.
 */
package render.effect;

import android.content.Context;

import com.cerdillac.phototool.R;

public class RigidGrayFilter extends CanvasLayer {
    public RigidGrayFilter(Context context, CropRect port) {
        loadShader(context, R.raw.rigray_fsh);
        setInput(port, false);
    }
}
