/*
 * Supplies BlendFilter a blendColor from the shared helpers. The source is first rescaled to the
 * backdrop's saturation, then shifted to its luminosity.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Hue blend: the source's hue with the backdrop's saturation and luminosity. */
public class HueBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return setLum(setSat(s, sat(b)), lum(b)); }\n";

    public HueBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
