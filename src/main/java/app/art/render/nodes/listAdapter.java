/*
 * Builds a VarSaturationContrastFilter sized by RenderParams. It takes the same arguments as
 * LutFilter but hands them to a different superclass.
 */
package app.art.render.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import render.effect.VarSaturationContrastFilter;

/**
 * Looks the mid-tones up in a table, then sets saturation, contrast and brightness.
 */
public class listAdapter extends VarSaturationContrastFilter {
    public listAdapter(Context context, RenderParams params, float saturation, float contrast, float brightness, Bitmap lut) {
        super(context, params.toCropRect(), saturation, contrast, brightness, lut);
    }
}
