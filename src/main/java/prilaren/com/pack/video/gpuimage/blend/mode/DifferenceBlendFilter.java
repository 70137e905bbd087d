/*
 * Supplies BlendFilter its blendColor. The operand order makes no difference: b 0.2 with s 0.7
 * gives 0.5 either way.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Difference blend: |b - s|. */
public class DifferenceBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return abs(b - s); }\n";

    public DifferenceBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
