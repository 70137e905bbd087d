/*
 * Supplies BlendFilter a per-channel hard light.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Hard light blend: multiply below a source of 0.5, screen above. */
public class HardLightBlendFilter extends BlendFilter {
    /**
     * The source picks the branch. b 0.6 with s 0.25 gives 2 * 0.6 * 0.25 = 0.3; with s 0.75 it
     * gives 1 - 2 * 0.4 * 0.25 = 0.8.
     */
    private static final String BLEND =
            "float ch(float b, float s) { return s <= 0.5 ? 2.0 * b * s : 1.0 - 2.0 * (1.0 - b) * (1.0 - s); }\n" +
            "vec3 blendColor(vec3 b, vec3 s) { return vec3(ch(b.r, s.r), ch(b.g, s.g), ch(b.b, s.b)); }\n";

    public HardLightBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
