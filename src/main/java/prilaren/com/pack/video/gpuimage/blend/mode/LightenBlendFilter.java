/*
 * Supplies BlendFilter a per-channel maximum. For example, b (0.2, 0.8, 0.5) with s (0.6, 0.1,
 * 0.5) gives (0.6, 0.8, 0.5).
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** lighten blend: the lighter of the two. */
public class LightenBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return max(b, s); }\n";

    public LightenBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
