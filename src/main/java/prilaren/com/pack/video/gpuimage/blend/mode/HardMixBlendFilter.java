/*
 * Supplies BlendFilter a thresholded sum per channel. b 0.4 with s 0.6 reaches 1 and gives 1; with
 * s 0.5 it gives 0.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Hard mix blend: 1 where b + s reaches 1, else 0. */
public class HardMixBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return step(1.0, b + s); }\n";

    public HardMixBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
