/*
 * Blurs the picture by averaging 81 samples around each pixel with Gaussian weights. The radius is
 * fixed at construction. onInit looks up the uniform locations, and before every draw
 * onDrawArraysPre sets the texel size from the current output size, together with the radius.
 */
package prilaren.com.pack.video.gpuimage.filter;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GpuFilter;

/**
 * Gaussian blur with a radius in pixels (sigma a third of the radius), sampled on a 9x9 grid
 * spread over the radius.
 */
public class GaussianBlurFilter extends GpuFilter {
    /**
     * Offsets d run from -1 to 1 in steps of 0.25, and a sample lands d times radius pixels away;
     * exp(-4.5 d²) equals a Gaussian with sigma radius/3, so the centre weighs 1 and a far corner
     * exp(-9). Dividing by the weight total keeps overall brightness unchanged.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float radius;\n" +
            "void main() {\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    float total = 0.0;\n" +
            "    for (int i = -4; i <= 4; i++) {\n" +
            "        for (int j = -4; j <= 4; j++) {\n" +
            "            vec2 d = vec2(float(i), float(j)) / 4.0;\n" +
            "            float w = exp(-4.5 * dot(d, d));\n" +
            "            sum += texture2D(inputImageTexture, textureCoordinate + d * radius * texelSize) * w;\n" +
            "            total += w;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = sum / total;\n" +
            "}\n";

    private final float radius;
    private int texelSizeLocation;
    private int radiusLocation;

    public GaussianBlurFilter(float radius) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.radius = radius;
    }

    @Override
    public void onInit() {
        super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // One texel in texture coordinates; max(1, ...) keeps a zero output size from dividing by
        // zero. With radius 6 on a 1080-wide output, neighbouring samples sit 1.5 pixels apart.
        GLES20.glUniform2f(texelSizeLocation, 1f / Math.max(1, outputWidth), 1f / Math.max(1, outputHeight));
        GLES20.glUniform1f(radiusLocation, radius);
    }
}
