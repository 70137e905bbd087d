/*
 * Renders a layer texture with an optional look in one pass. The look is either a colour table
 * looked up per pixel or a second image blended in by a chosen formula, mixed with the original by
 * percent, with film grain added on top. draw builds the program on first use, binds the layer to
 * unit 0 and the look to unit 1, sets the uniforms and draws the quad into the bound target. The
 * mode set by setMode decides whether the result replaces the target or is blended over it, and
 * release deletes the program.
 */
package prilaren.com.pack.opengl.core;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * Draws a layer texture with its look: a colour lookup table (type 0, a 512 x 512 table of 8 x 8
 * tiles) or an image blended over it in one of the blend modes of Filter.Type (types 1..9),
 * mixed in by percent, plus film grain. A lookup texture of -1 draws the texture as it is.
 */
public class GlEffectPipeline {
    /**
     * screenCoordinate keeps the untransformed coordinate, so a blend image covers the quad as it
     * is while texMatrix moves only the layer texture.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 vertexMatrix;\n" +
            "uniform mat4 texMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 screenCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = vertexMatrix * position;\n" +
            "    textureCoordinate = (texMatrix * inputTextureCoordinate).xy;\n" +
            "    screenCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";
    /**
     * Colour is divided by alpha before the look and grain and multiplied back at the end, so
     * half-transparent pixels are graded by their true colour. In lookup, blue picks one of 64
     * tiles (8 per row), and the two tiles on either side are mixed. For b = 0.5, blue = 31.5, so
     * tile 31 (row 3, column 7) and tile 32 (row 4, column 0) each weigh 0.5. Red and green give
     * the place inside the 64-pixel tile, 0.125 of the table, offset half a texel so that 0 and 1
     * hit the centres of its edge texels.
     */
    private static final String FRAGMENT_SHADER =
            "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision highp float;\n" +
            "#else\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 screenCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D lookupTexture;\n" +
            "uniform int hasLookup;\n" +
            "uniform int type;\n" +
            "uniform float percent;\n" +
            "uniform float grain;\n" +
            "vec3 lookup(vec3 c) {\n" +
            "    float blue = c.b * 63.0;\n" +
            "    vec2 q1; q1.y = floor(floor(blue) / 8.0); q1.x = floor(blue) - q1.y * 8.0;\n" +
            "    vec2 q2; q2.y = floor(ceil(blue) / 8.0); q2.x = ceil(blue) - q2.y * 8.0;\n" +
            "    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;\n" +
            "    vec3 a = texture2D(lookupTexture, q1 * 0.125 + rg).rgb;\n" +
            "    vec3 b = texture2D(lookupTexture, q2 * 0.125 + rg).rgb;\n" +
            "    return mix(a, b, fract(blue));\n" +
            "}\n" +
            "float overlayChannel(float b, float o) {\n" +
            "    return b < 0.5 ? 2.0 * b * o : 1.0 - 2.0 * (1.0 - b) * (1.0 - o);\n" +
            "}\n" +
            "float softLightChannel(float b, float o) {\n" +
            "    return o < 0.5 ? b - (1.0 - 2.0 * o) * b * (1.0 - b)\n" +
            "        : b + (2.0 * o - 1.0) * ((b < 0.25 ? ((16.0 * b - 12.0) * b + 4.0) * b : sqrt(b)) - b);\n" +
            "}\n" +
            "vec3 blendMode(vec3 b, vec3 o) {\n" +
            "    if (type == 1) return vec3(overlayChannel(b.r, o.r), overlayChannel(b.g, o.g), overlayChannel(b.b, o.b));\n" +
            "    if (type == 2) return o;\n" +
            "    if (type == 3) return vec3(softLightChannel(b.r, o.r), softLightChannel(b.g, o.g), softLightChannel(b.b, o.b));\n" +
            "    if (type == 4) return b * o;\n" +
            "    if (type == 5) return vec3(overlayChannel(o.r, b.r), overlayChannel(o.g, b.g), overlayChannel(o.b, b.b));\n" +
            "    if (type == 6) return min(b / max(1.0 - o, 0.0001), 1.0);\n" +
            "    if (type == 7) return 1.0 - (1.0 - b) * (1.0 - o);\n" +
            "    if (type == 8) return max(b, o);\n" +
            "    if (type == 9) return min(b / max(o, 0.0001), 1.0);\n" +
            "    return b;\n" +
            "}\n" +
            "float random(vec2 p) {\n" +
            "    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 rgb = color.a > 0.0 ? color.rgb / color.a : color.rgb;\n" +
            "    if (hasLookup == 1) {\n" +
            "        vec3 look = type == 0 ? lookup(rgb)\n" +
            "            : blendMode(rgb, texture2D(lookupTexture, screenCoordinate).rgb);\n" +
            "        rgb = mix(rgb, look, percent);\n" +
            "    }\n" +
            "    if (grain > 0.0) {\n" +
            "        rgb = clamp(rgb + (random(textureCoordinate) - 0.5) * grain, 0.0, 1.0);\n" +
            "    }\n" +
            "    gl_FragColor = vec4(rgb * color.a, color.a);\n" +
            "}\n";

    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    /**
     * 0 until the first draw builds the program, and release sets it back to 0 so the next draw
     * builds it again.
     */
    private int program;
    private int positionAttr;
    private int texCoordAttr;
    private int vertexMatrixUniform;
    private int texMatrixUniform;
    private int textureUniform;
    private int lookupUniform;
    private int hasLookupUniform;
    private int typeUniform;
    private int percentUniform;
    private int grainUniform;
    /**
     * 0 by default, so draw leaves GL blending as it finds it until setMode(1).
     */
    private int mode;

    /** 0 writes the result over the target, 1 blends it over what the target holds. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private void init() {
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        lookupUniform = GLES20.glGetUniformLocation(program, "lookupTexture");
        hasLookupUniform = GLES20.glGetUniformLocation(program, "hasLookup");
        typeUniform = GLES20.glGetUniformLocation(program, "type");
        percentUniform = GLES20.glGetUniformLocation(program, "percent");
        grainUniform = GLES20.glGetUniformLocation(program, "grain");
    }

    /**
     * Draws textureId with the lookup (or blend image) lookupTexture at percent (0..1) and grain
     * (0 for none); type is the ordinal of Filter.Type. Null buffers and matrices take the full
     * quad and identity. With clear, the target is cleared to transparent first.
     */
    public void draw(FloatBuffer vertexBuffer, FloatBuffer textureBuffer, float[] textureMatrix,
                     float[] vertexMatrix, int textureId, int lookupTexture, float percent,
                     float grain, int type, boolean clear) {
        if (program == 0) {
            init();
        }
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        // The output is premultiplied, so ONE with ONE_MINUS_SRC_ALPHA is the usual over blend; a
        // pixel with alpha 0.25 keeps 75% of what the target holds.
        if (mode == 1) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        GLES20.glUseProgram(program);
        FloatBuffer vertices = vertexBuffer != null ? vertexBuffer : GlUtil.VERTEX_BUFFER;
        FloatBuffer coords = textureBuffer != null ? textureBuffer : GlUtil.TEXTURE_BUFFER;
        // As in FramebufferRenderer, null buffers fall back to GlUtil's defaults, each buffer is
        // rewound because the pointer reads from its position, and each needs four x, y pairs.
        vertices.position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(positionAttr);
        coords.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, vertexMatrix != null ? vertexMatrix : IDENTITY, 0);
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, textureMatrix != null ? textureMatrix : IDENTITY, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUniform, 0);
        // The look is used only when there is a texture and percent is positive, so a percent of 0
        // or a texture of -1 skips both the binding and the shader's look step.
        boolean hasLookup = lookupTexture != -1 && percent > 0f;
        if (hasLookup) {
            // The look goes to unit 1 because unit 0 holds the layer texture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            GLES20.glUniform1i(lookupUniform, 1);
        }
        GLES20.glUniform1i(hasLookupUniform, hasLookup ? 1 : 0);
        // In the shader, type 1 is overlay and 2 replaces the colour with the image. 3 is soft
        // light, 4 multiply and 5 overlay with the roles swapped (hard light). 6 is colour dodge,
        // 7 screen, 8 lighten and 9 divide. The 0.0001 floors keep the divisions finite, and any
        // other value leaves the colour unchanged.
        GLES20.glUniform1i(typeUniform, type);
        // percent is capped at 1, and because the look needs a positive value the mix lies between
        // the original and the full look; 0.3 keeps 70% of the original colour.
        GLES20.glUniform1f(percentUniform, Math.min(1f, percent));
        // Negative grain becomes 0, which the shader skips. Otherwise each pixel shifts by a
        // pseudo-random amount in [-grain/2, grain/2) taken from its texture coordinate, so 0.1
        // moves a channel by at most 0.05, the pattern stays the same every frame, and results are
        // clamped to 0..1.
        GLES20.glUniform1f(grainUniform, Math.max(0f, grain));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        // Unbinds the look on unit 1 and makes unit 0 active again, so the unbind below clears the
        // layer texture and later code starts on unit 0.
        if (hasLookup) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        // Blending is switched off only in the mode that switched it on.
        if (mode == 1) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * Same as draw.
     */
    public void render(FloatBuffer vertexBuffer, FloatBuffer textureBuffer, float[] textureMatrix,
                       float[] vertexMatrix, int textureId, int lookupTexture, float percent,
                       float grain, int type, boolean clear) {
        draw(vertexBuffer, textureBuffer, textureMatrix, vertexMatrix, textureId, lookupTexture,
                percent, grain, type, clear);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
