/*
 * Supplies BlendFilter its blendColor, clamped here to 0..1. b 0.4 with s 0.5 stays 0.4; with s
 * 0.7 it becomes 0.8.
 */
package prilaren.com.pack.video.gpuimage.blend.mode;

import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

/** Linear light blend: b + 2 s - 1. */
public class LinearLightBlendFilter extends BlendFilter {
    private static final String BLEND =
            "vec3 blendColor(vec3 b, vec3 s) { return clamp(b + 2.0 * s - 1.0, 0.0, 1.0); }\n";

    public LinearLightBlendFilter(float intensity) {
        super(BLEND, intensity);
    }
}
