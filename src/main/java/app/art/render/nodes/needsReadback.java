/*
 * Builds an InkEffect sized by RenderParams, passing the scaling factor and the material bitmap
 * through unchanged.
 */
package app.art.render.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import render.effect.InkEffect;

/**
 * Ink on a material texture tiled scaling times.
 */
public class needsReadback extends InkEffect {
    public needsReadback(Context context, RenderParams params, float scaling, Bitmap material) {
        super(context, params.toCropRect(), scaling, material);
    }
}
