/*
 * Supplies BlendFilter its blendColor. A backdrop of 0.5 gives 0.5 + s - s = 0.5, whatever the
 * source.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Exclusion blend: b + s - 2 b s. */
public class ExclusionBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return b + s - 2.0 * b * s; }\n";

    public ExclusionBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
