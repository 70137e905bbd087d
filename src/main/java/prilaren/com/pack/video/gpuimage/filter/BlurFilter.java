/*
 * Averages nine taps one texel apart around each pixel in a single pass, with the texel size taken
 * from the output size before each draw.
 */
package prilaren.com.pack.video.gpuimage.filter;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GpuFilter;

/**
 * A light blur: each pixel the mean of its 3x3 neighbourhood.
 */
public class BlurFilter extends GpuFilter {
    /**
     * Premultiplied samples are averaged as they are, alpha included, so colour and coverage blur
     * together. Taps past the edge depend on the texture's wrap mode.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "void main() {\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    for (int i = -1; i <= 1; i++) {\n" +
            "        for (int j = -1; j <= 1; j++) {\n" +
            "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texelSize);\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = sum / 9.0;\n" +
            "}\n";

    private int texelSizeLocation;

    public BlurFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // max(1, ...) keeps a zero size from dividing by zero; an output 720 high gives a step of
        // about 0.00139.
        GLES20.glUniform2f(texelSizeLocation, 1f / Math.max(1, outputWidth), 1f / Math.max(1, outputHeight));
    }
}
