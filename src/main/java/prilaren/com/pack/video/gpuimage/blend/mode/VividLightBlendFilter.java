/*
 * Supplies BlendFilter a per-channel vivid light built from burn and dodge, which repeat the
 * guards of the colour burn and colour dodge modes.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Vivid light blend: colour burn below a source of 0.5, colour dodge above. */
public class VividLightBlendFilter extends BlendFilter {
    /**
     * The source is rescaled to 0..1 for each half, so s 0.5 gives burn(b, 1) = b. b 0.6 with s
     * 0.25 gives burn(0.6, 0.5) = 0.2, and b 0.4 with s 0.75 gives dodge(0.4, 0.5) = 0.8.
     */
    private static final String BLEND =
            "float burn(float b, float s) { return b >= 1.0 ? 1.0 : (s <= 0.0 ? 0.0 : 1.0 - min(1.0, (1.0 - b) / s)); }\n" +
            "float dodge(float b, float s) { return b <= 0.0 ? 0.0 : (s >= 1.0 ? 1.0 : min(1.0, b / (1.0 - s))); }\n" +
            "float ch(float b, float s) { return s <= 0.5 ? burn(b, 2.0 * s) : dodge(b, 2.0 * s - 1.0); }\n" +
            "vec3 blendColor(vec3 b, vec3 s) { return vec3(ch(b.r, s.r), ch(b.g, s.g), ch(b.b, s.b)); }\n";

    public VividLightBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
