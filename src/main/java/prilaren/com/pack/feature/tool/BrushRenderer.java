package prilaren.com.pack.feature.tool;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.filter.TwoInputFilter;

/**
 * The clone stamp's brush pass. draw takes the picture to clone from and the brush layer so far,
 * and writes the brush layer with the dabs of the last stroke segment added: each pixel near the
 * segment takes the picture's colour at the pixel minus the clone offset, by the brush's opacity
 * and a soft edge (hardness is the share of the radius drawn at full strength). Points and the
 * offset are normalized to the surface (0..1, y down); the size is the radius as a fraction of
 * the surface width, divided by the view's zoom (scale); aspectRatio is height / width.
 */
public class BrushRenderer extends TwoInputFilter {

    private static final String FRAGMENT_SHADER =
            "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision highp float;\n" +
            "#else\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform vec4 segment;\n" +
            "uniform int hasSegment;\n" +
            "uniform vec2 cloneOffset;\n" +
            "uniform float radius;\n" +
            "uniform float hardness;\n" +
            "uniform float opacity;\n" +
            "uniform float aspectRatio;\n" +
            "void main() {\n" +
            "    vec4 layer = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    if (hasSegment == 0) {\n" +
            "        gl_FragColor = layer;\n" +
            "        return;\n" +
            "    }\n" +
            "    vec2 scale = vec2(1.0, aspectRatio);\n" +
            "    vec2 p = textureCoordinate * scale;\n" +
            "    vec2 a = segment.xy * scale;\n" +
            "    vec2 b = segment.zw * scale;\n" +
            "    vec2 ab = b - a;\n" +
            "    float t = dot(ab, ab) > 0.0 ? clamp(dot(p - a, ab) / dot(ab, ab), 0.0, 1.0) : 0.0;\n" +
            "    float d = length(p - (a + ab * t));\n" +
            "    vec2 from = textureCoordinate - cloneOffset;\n" +
            "    float inside = step(0.0, from.x) * step(from.x, 1.0) * step(0.0, from.y) * step(from.y, 1.0);\n" +
            "    float k = opacity * inside * (1.0 - smoothstep(radius * hardness, radius, d));\n" +
            "    vec4 source = texture2D(inputImageTexture, from);\n" +
            "    gl_FragColor = source * k + layer * (1.0 - k);\n" +
            "}\n";

    private float[] points;
    private float[] cloneOffset;
    private float size = 0.1f;
    private float hardness = 0.4f;
    private float opacity = 1f;
    private float aspectRatio = 1f;
    private float scale = 1f;

    private int segmentUniform;
    private int hasSegmentUniform;
    private int offsetUniform;
    private int radiusUniform;
    private int hardnessUniform;
    private int opacityUniform;
    private int aspectUniform;

    public BrushRenderer() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        segmentUniform = GLES20.glGetUniformLocation(getProgram(), "segment");
        hasSegmentUniform = GLES20.glGetUniformLocation(getProgram(), "hasSegment");
        offsetUniform = GLES20.glGetUniformLocation(getProgram(), "cloneOffset");
        radiusUniform = GLES20.glGetUniformLocation(getProgram(), "radius");
        hardnessUniform = GLES20.glGetUniformLocation(getProgram(), "hardness");
        opacityUniform = GLES20.glGetUniformLocation(getProgram(), "opacity");
        aspectUniform = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
    }

    /** The segment to stamp, x0, y0, x1, y1 (the same point twice for one dab); null for none. */
    public void setPoints(float[] points) {
        this.points = points;
    }

    /** Where the stroke is from where it clones, x and y; null clones in place. */
    public void setCloneOffset(float[] cloneOffset) {
        this.cloneOffset = cloneOffset;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Writes the brush layer (layerTexture plus this segment's dabs cloned from sourceTexture)
     * into the bound frame buffer.
     */
    public void draw(int sourceTexture, int layerTexture, FloatBuffer vertexBuffer,
                     FloatBuffer textureBuffer, FloatBuffer layerTextureBuffer) {
        if (!isInitialized()) {
            init();
        }
        setInputTexture(layerTexture, false);
        textureBuffer2 = layerTextureBuffer;
        drawFrame(sourceTexture, vertexBuffer, textureBuffer);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        boolean hasSegment = points != null && points.length >= 4;
        GLES20.glUniform1i(hasSegmentUniform, hasSegment ? 1 : 0);
        if (hasSegment) {
            GLES20.glUniform4f(segmentUniform, points[0], points[1], points[2], points[3]);
        }
        GLES20.glUniform2f(offsetUniform, cloneOffset == null ? 0f : cloneOffset[0],
                cloneOffset == null ? 0f : cloneOffset[1]);
        GLES20.glUniform1f(radiusUniform, size / scale);
        GLES20.glUniform1f(hardnessUniform, hardness);
        GLES20.glUniform1f(opacityUniform, opacity);
        GLES20.glUniform1f(aspectUniform, aspectRatio);
    }
}
