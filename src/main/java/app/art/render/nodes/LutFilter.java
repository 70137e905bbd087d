/*
 * Builds a LutSaturationContrastFilter sized by RenderParams, passing the three adjustments and
 * then the lookup table bitmap through in the same order.
 */
package app.art.render.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import render.effect.LutSaturationContrastFilter;

/**
 * Looks the colours up in a table, then sets saturation, contrast and brightness.
 */
public class LutFilter extends LutSaturationContrastFilter {
    public LutFilter(Context context, RenderParams params, float saturation, float contrast, float brightness, Bitmap lut) {
        super(context, params.toCropRect(), saturation, contrast, brightness, lut);
    }
}
