/*
 * Its blendColor is the same text as NormalBlendFilter's, so both draw alike. The intensity given
 * at construction or by blend() sets the coverage.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Opacity blend: the source as it is, its intensity acting as opacity. */
public class OpacityBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return s; }\n";

    public OpacityBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
