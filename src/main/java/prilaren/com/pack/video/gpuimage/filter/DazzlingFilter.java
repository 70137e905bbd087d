/*
 * Brightens the picture by a tenth and scatters white sparkles over its bright parts, picked again
 * as time changes; TimeFilter supplies the time uniform, so this class only provides the shader.
 */
package prilaren.com.pack.video.gpuimage.filter;

/**
 * Dazzling: the picture with sparkling highlights that pulse over time.
 */
public class DazzlingFilter extends TimeFilter {
    /**
     * The picture is cut into a 200 by 200 grid; each cell hashes its index plus time into 0..1
     * and sparks above 0.985, about 1.5% of cells, weighted by luma: 0.8 gives smoothstep 0.5,
     * below 0.6 nothing. The sum is clamped at 1.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float time;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    float s = fract(sin(dot(floor(textureCoordinate * 200.0), vec2(12.9898, 78.233)) + time) * 43758.5453);\n" +
            "    float spark = step(0.985, s) * smoothstep(0.6, 1.0, l);\n" +
            "    gl_FragColor = vec4(min(c.rgb * 1.1 + spark, 1.0), c.a);\n" +
            "}\n";

    public DazzlingFilter() {
        super(FRAGMENT_SHADER);
    }
}
