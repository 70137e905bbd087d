/*
 * Supplies BlendFilter a per-channel screen, which lightens: 0.5 with 0.5 gives 0.75.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Screen blend: b + s - b * s. */
public class ScreenBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return b + s - b * s; }\n";

    public ScreenBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
