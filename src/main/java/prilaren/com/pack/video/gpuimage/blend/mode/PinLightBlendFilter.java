/*
 * Supplies BlendFilter a per-channel pin light.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Pin light blend: darken below a source of 0.5, lighten above. */
public class PinLightBlendFilter extends BlendFilter {
    /**
     * With b 0.5, s 0.2 gives min(0.5, 0.4) = 0.4 and s 0.8 gives max(0.5, 0.6) = 0.6.
     */
    private static final String BLEND =
            "float ch(float b, float s) { return s <= 0.5 ? min(b, 2.0 * s) : max(b, 2.0 * s - 1.0); }\n" +
            "vec3 blendColor(vec3 b, vec3 s) { return vec3(ch(b.r, s.r), ch(b.g, s.g), ch(b.b, s.b)); }\n";

    public PinLightBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
