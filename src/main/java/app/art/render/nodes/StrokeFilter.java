/*
 * Builds a BlurEffect sized by RenderParams, passing falloff and then radius through unchanged.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.BlurEffect;

/**
 * Blurs the picture (see BlurEffect for falloff and radius).
 */
public class StrokeFilter extends BlurEffect {
    public StrokeFilter(Context context, RenderParams params, float falloff, float radius) {
        super(context, params.toCropRect(), falloff, radius);
    }
}
