/*
 * Builds an OutlineEffect from the same arguments as LightFilter (strength, threshold, integer
 * width), sized by RenderParams.
 */
package app.art.render.nodes;

import android.content.Context;
import render.effect.OutlineEffect;

/**
 * Outlines the picture: edges above threshold darken by strength, width pixels wide.
 */
public class surfaceTexture extends OutlineEffect {
    public surfaceTexture(Context context, RenderParams params, float strength, float threshold, int width) {
        super(context, params.toCropRect(), strength, threshold, width);
    }
}
