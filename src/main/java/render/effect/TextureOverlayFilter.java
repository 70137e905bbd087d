/*
 * Adds no behaviour: every argument goes straight to TextureOverlayEffect, so any change there
 * applies here too.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The texture overlay under the name the sketch presets use.
 */
public class TextureOverlayFilter extends TextureOverlayEffect {
    public TextureOverlayFilter(Context context, CropRect crop, float strength, Bitmap texture) {
        super(context, crop, strength, texture);
    }
}
