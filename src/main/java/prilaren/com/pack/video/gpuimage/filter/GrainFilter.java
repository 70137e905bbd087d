/*
 * Adds noise to every pixel with a strength set by setIntensity or setGrain; the value is only
 * stored there and is sent to the shader in onDrawArraysPre, using the location onInit found.
 */
package prilaren.com.pack.video.gpuimage.filter;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GpuFilter;

/**
 * Film grain: per-pixel noise added to the picture, intensity 0 (none) to 1.
 */
public class GrainFilter extends GpuFilter {
    /**
     * The noise hashes the texture coordinate alone, so the grain pattern is the same every frame;
     * n lies in -0.5..0.5 and is scaled by half the intensity, so intensity 1 moves each channel
     * by at most 0.25 before clamping.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float intensity;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float n = fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453) - 0.5;\n" +
            "    gl_FragColor = vec4(clamp(c.rgb + n * intensity * 0.5, 0.0, 1.0), c.a);\n" +
            "}\n";

    /**
     * Starts at 0, so a new filter adds no grain until a value is set.
     */
    private float intensity;
    private int intensityLocation;

    public GrainFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** The art style's grain amount (GrainSeekListener), 0 to 1: the same as its intensity. */
    public void setGrain(float grain) {
        setIntensity(grain);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(intensityLocation, intensity);
    }
}
