/*
 * Adds nothing to OutlineEffect: the constructor passes every argument through, so the same
 * shader, uniforms and setters apply.
 */
package render.effect;

import android.content.Context;

/**
 * The outline pass under the name the later presets use: edges above threshold darken by
 * strength, widened to width pixels.
 */
public class EdgeFilter extends OutlineEffect {
    public EdgeFilter(Context context, CropRect crop, float strength, float threshold, int width) {
        super(context, crop, strength, threshold, width);
    }
}
