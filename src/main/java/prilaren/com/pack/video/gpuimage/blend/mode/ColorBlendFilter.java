/*
 * Feeds BlendFilter a blendColor built on the shared lum and setLum helpers; intensity passes
 * through unchanged.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Color blend: the source's hue and saturation with the backdrop's luminosity. */
public class ColorBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return setLum(s, lum(b)); }\n";

    public ColorBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
