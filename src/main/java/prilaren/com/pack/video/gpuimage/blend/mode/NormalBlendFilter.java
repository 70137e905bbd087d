/*
 * Supplies BlendFilter the source colour unchanged, so only the source alpha times intensity
 * decides how much of it covers the backdrop.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Normal blend: the source as it is. */
public class NormalBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return s; }\n";

    public NormalBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
