/*
 * Supplies BlendFilter a per-channel colour dodge.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Color dodge blend: b / (1 - s). */
public class ColorDodgeBlendFilter extends BlendFilter {
    /**
     * A black backdrop stays 0 and a source of 1 gives 1, so nothing divides by zero. Example: b
     * 0.3 with s 0.5 gives 0.6; results are capped at 1.
     */
    private static final String BLEND =
            "float ch(float b, float s) { return b <= 0.0 ? 0.0 : (s >= 1.0 ? 1.0 : min(1.0, b / (1.0 - s))); }\n" +
            "vec3 blendColor(vec3 b, vec3 s) { return vec3(ch(b.r, s.r), ch(b.g, s.g), ch(b.b, s.b)); }\n";

    public ColorDodgeBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
