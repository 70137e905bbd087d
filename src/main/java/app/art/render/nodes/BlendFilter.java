/*
 * Adapts BlurFilter to RenderParams: strength passes through unchanged, and the crop covers the
 * whole input at the output size.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.BlurFilter;

/**
 * Two inputs: the lines (slot 0) over the colour layer (slot 1), blurred by strength.
 */
public class BlendFilter extends BlurFilter {
    public BlendFilter(Context context, RenderParams params, float strength) {
        super(context, params.toCropRect(), strength);
    }
}
