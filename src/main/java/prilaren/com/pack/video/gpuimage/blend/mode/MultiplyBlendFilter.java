/*
 * Supplies BlendFilter a per-channel product, which darkens: 0.5 times 0.5 gives 0.25.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Multiply blend: b * s. */
public class MultiplyBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return b * s; }\n";

    public MultiplyBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
