/*
 * Builds a TextureBlendFilter sized by RenderParams, with the material bitmap passed through
 * unchanged.
 */
package app.art.render.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import render.effect.TextureBlendFilter;

/**
 * Multiplies the picture by a material texture.
 */
public class MaterialFilter extends TextureBlendFilter {
    public MaterialFilter(Context context, RenderParams params, Bitmap material) {
        super(context, params.toCropRect(), material);
    }
}
