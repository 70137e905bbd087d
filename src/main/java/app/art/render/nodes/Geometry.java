/*
 * Passes saturation, contrast and brightness unchanged to SaturationContrastBrightnessFilter, with
 * the crop taken from RenderParams.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.SaturationContrastBrightnessFilter;

/**
 * Sets saturation, contrast and brightness.
 */
public class Geometry extends SaturationContrastBrightnessFilter {
    public Geometry(Context context, RenderParams params, float saturation, float contrast, float brightness) {
        super(context, params.toCropRect(), saturation, contrast, brightness);
    }
}
