/*
 * Pulls the red and blue channels apart and lights random horizontal rows that change eight times
 * a second; TimeFilter's time drives it.
 */
package prilaren.com.pack.video.gpuimage.filter;

/**
 * VHS streaks: bright horizontal streaks and a red-blue channel shift.
 */
public class VhsStreakFilter extends TimeFilter {
    /**
     * Red is read 0.004 to one side and blue 0.004 to the other, with green in place. The height
     * is cut into 120 rows; each row hashes its index with floor(time * 8), and rows above 0.97,
     * about 3%, gain 0.25, clamped at 1.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float time;\n" +
            "void main() {\n" +
            "    vec2 uv = textureCoordinate;\n" +
            "    float r = texture2D(inputImageTexture, uv + vec2(0.004, 0.0)).r;\n" +
            "    vec4 c = texture2D(inputImageTexture, uv);\n" +
            "    float b = texture2D(inputImageTexture, uv - vec2(0.004, 0.0)).b;\n" +
            "    float line = fract(sin(floor(uv.y * 120.0) * 91.7 + floor(time * 8.0)) * 43758.5453);\n" +
            "    float streak = step(0.97, line) * 0.25;\n" +
            "    gl_FragColor = vec4(min(vec3(r, c.g, b) + streak, 1.0), c.a);\n" +
            "}\n";

    public VhsStreakFilter() {
        super(FRAGMENT_SHADER);
    }
}
