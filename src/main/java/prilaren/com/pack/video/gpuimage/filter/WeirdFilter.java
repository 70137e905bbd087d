/*
 * Rotates and inverts the colour channels in a cycle driven by TimeFilter's time.
 */
package prilaren.com.pack.video.gpuimage.filter;

/**
 * Weird: the picture in shifting, inverted colour channels.
 */
public class WeirdFilter extends TimeFilter {
    /**
     * t swings from 0 to 1 and back every 2π seconds. At 0 the channels rotate (gbr), at 1 they
     * become 1 minus brg: pure red (1,0,0) goes from (0,0,1) to (1,0,1).
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float time;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float t = 0.5 + 0.5 * sin(time);\n" +
            "    vec3 w = mix(c.gbr, 1.0 - c.brg, t);\n" +
            "    gl_FragColor = vec4(w, c.a);\n" +
            "}\n";

    public WeirdFilter() {
        super(FRAGMENT_SHADER);
    }
}
