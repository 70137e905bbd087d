/*
 * Turns the picture into a flickering green-grey with a ghost copy swinging sideways; besides the
 * image its only input is TimeFilter's time.
 */
package prilaren.com.pack.video.gpuimage.filter;

/**
 * Spooky: dark, green-tinted and flickering, with a ghost image drifting beside the picture.
 */
public class SpookyFilter extends TimeFilter {
    /**
     * The ghost is sampled up to 2% of the width away, swinging with sin(time), and 35% of it is
     * mixed in before taking luma. Red, green and blue keep 60, 90 and 70% of that luma,
     * brightness flickers between 0.7 and 1.0, and alpha comes from the original pixel.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float time;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 ghost = texture2D(inputImageTexture, textureCoordinate + vec2(0.02 * sin(time), 0.0));\n" +
            "    float l = dot(mix(c.rgb, ghost.rgb, 0.35), vec3(0.299, 0.587, 0.114));\n" +
            "    float flicker = 0.85 + 0.15 * sin(time * 13.0);\n" +
            "    gl_FragColor = vec4(vec3(l * 0.6, l * 0.9, l * 0.7) * flicker, c.a);\n" +
            "}\n";

    public SpookyFilter() {
        super(FRAGMENT_SHADER);
    }
}
