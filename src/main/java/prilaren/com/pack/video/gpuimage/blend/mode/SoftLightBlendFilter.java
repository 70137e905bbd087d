/*
 * Supplies BlendFilter a per-channel soft light.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Soft light blend: the W3C soft light. */
public class SoftLightBlendFilter extends BlendFilter {
    /**
     * d bends dark backdrops by a cubic up to 0.25 and uses the square root above that. A source
     * of 0.5 leaves b as it is, and b 0.25 with s 1 gives 0.25 + (0.5 - 0.25) = 0.5.
     */
    private static final String BLEND =
            "float d(float b) { return b <= 0.25 ? ((16.0 * b - 12.0) * b + 4.0) * b : sqrt(b); }\n" +
            "float ch(float b, float s) { return s <= 0.5 ? b - (1.0 - 2.0 * s) * b * (1.0 - b) : b + (2.0 * s - 1.0) * (d(b) - b); }\n" +
            "vec3 blendColor(vec3 b, vec3 s) { return vec3(ch(b.r, s.r), ch(b.g, s.g), ch(b.b, s.b)); }\n";

    public SoftLightBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
