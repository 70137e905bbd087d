/*
 * Makes the picture look like a worn tape: a strip rolls through it, wobbling its rows and mixing
 * in noise, while every row sways slightly; time comes from TimeFilter.
 */
package prilaren.com.pack.video.gpuimage.filter;

/**
 * VCR distortion: rows wobble sideways and a noise band rolls down the picture.
 */
public class VcrDistortionFilter extends TimeFilter {
    /**
     * band is 0 where fract(y - 0.2 t) equals 0.5 and reaches 1 within 0.05 of that, so the
     * disturbed strip is about a tenth of the height and returns every 5 seconds. Inside it rows
     * shift up to 2% of the width and noise takes up to 30% of the colour; outside it only the
     * 0.3% sway remains.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float time;\n" +
            "void main() {\n" +
            "    vec2 uv = textureCoordinate;\n" +
            "    float band = smoothstep(0.0, 0.05, abs(fract(uv.y - time * 0.2) - 0.5));\n" +
            "    uv.x += (1.0 - band) * 0.02 * sin(uv.y * 300.0 + time * 10.0) + 0.003 * sin(uv.y * 40.0 + time);\n" +
            "    vec4 c = texture2D(inputImageTexture, uv);\n" +
            "    float noise = fract(sin(dot(uv * time, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "    gl_FragColor = vec4(mix(c.rgb, vec3(noise), (1.0 - band) * 0.3), c.a);\n" +
            "}\n";

    public VcrDistortionFilter() {
        super(FRAGMENT_SHADER);
    }
}
