/*
 * Supplies BlendFilter a sum capped per channel at 1, so b 0.7 with s 0.5 gives 1, not 1.2.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Linear dodge blend: b + s (add). */
public class LinearDodgeBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return min(b + s, 1.0); }\n";

    public LinearDodgeBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
