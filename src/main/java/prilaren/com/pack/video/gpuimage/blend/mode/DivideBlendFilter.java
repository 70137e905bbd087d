/*
 * Supplies BlendFilter a per-channel divide.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Divide blend: b / s. */
public class DivideBlendFilter extends BlendFilter {
    /**
     * A zero source gives 1, or 0 over a black backdrop. Example: b 0.3 with s 0.6 gives 0.5;
     * results are capped at 1.
     */
    private static final String BLEND =
            "float ch(float b, float s) { return s <= 0.0 ? (b <= 0.0 ? 0.0 : 1.0) : min(1.0, b / s); }\n" +
            "vec3 blendColor(vec3 b, vec3 s) { return vec3(ch(b.r, s.r), ch(b.g, s.g), ch(b.b, s.b)); }\n";

    public DivideBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
