/*
 * Builds a SaturationFilter sized by RenderParams, with one saturation value passed through
 * unchanged.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.SaturationFilter;

/**
 * Sets the saturation of the finished picture.
 */
public class previousBitmap extends SaturationFilter {
    public previousBitmap(Context context, RenderParams params, float saturation) {
        super(context, params.toCropRect(), saturation);
    }
}
