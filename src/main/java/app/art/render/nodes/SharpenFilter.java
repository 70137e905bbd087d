/*
 * Adapts render.effect.SharpenFilter, whose simple name this class shares, to RenderParams; amount
 * passes through.
 */
package app.art.render.nodes;

import android.content.Context;

/**
 * Sharpens the picture by amount.
 */
public class SharpenFilter extends render.effect.SharpenFilter {
    public SharpenFilter(Context context, RenderParams params, float amount) {
        super(context, params.toCropRect(), amount);
    }
}
