/*
 * Lays an image over an optional base through an optional mask. draw stores the base id and
 * whether there is a mask before calling drawQuad, so that onDraw, which runs inside drawQuad, can
 * set the flags and bind the base on unit 2. Because drawQuad unbinds only units 0 and 1, draw
 * clears unit 2 itself afterwards.
 */
package prilaren.com.pack.gpu.mask;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * The display pass of the mask screens: an edited picture laid over a base picture through a
 * mask (red channel, white = the edited picture shows). Without a base (-1) the picture is drawn
 * alone, transparent where the mask removes it (premultiplied); without a mask (-1) it shows
 * whole.
 */
public class TextureRenderer extends MaskProgram {

    /**
     * Holds the last call's value; draw overwrites it before every use.
     */
    private int baseTexture = -1;
    private boolean hasMask;
    private int baseUniform;
    private int hasBaseUniform;
    private int hasMaskUniform;

    @Override
    protected String fragmentShader() {
        // With a base, a base value of 0.2, an image value of 0.8 and a mask of 0.25 give 0.2 +
        // (0.8 − 0.2)·0.25 = 0.35.
        return "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform sampler2D baseTexture;\n" +
                "uniform int hasBase;\n" +
                "uniform int hasMask;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float m = hasMask == 1 ? texture2D(inputImageTexture2, textureCoordinate2).r : 1.0;\n" +
                "    if (hasBase == 1) {\n" +
                "        gl_FragColor = mix(texture2D(baseTexture, textureCoordinate), color, m);\n" +
                "    } else {\n" +
                "        gl_FragColor = color * m;\n" +
                "    }\n" +
                "}\n";
    }

    @Override
    protected void onInit() {
        baseUniform = uniform("baseTexture");
        hasBaseUniform = uniform("hasBase");
        hasMaskUniform = uniform("hasMask");
    }

    @Override
    protected void onDraw() {
        GLES20.glUniform1i(hasMaskUniform, hasMask ? 1 : 0);
        GLES20.glUniform1i(hasBaseUniform, baseTexture != -1 ? 1 : 0);
        if (baseTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, baseTexture);
            GLES20.glUniform1i(baseUniform, 2);
        }
    }

    /** Draws imageTexture over baseTexture through maskTexture into the bound target. */
    public void draw(int baseTexture, int imageTexture, int maskTexture, FloatBuffer vertexBuffer,
                     FloatBuffer textureBuffer, FloatBuffer maskTextureBuffer) {
        this.baseTexture = baseTexture;
        // Without a mask, the shader uses 1.0 and drawQuad leaves unit 1 alone.
        this.hasMask = maskTexture != -1;
        drawQuad(imageTexture, maskTexture, vertexBuffer, textureBuffer, maskTextureBuffer);
        // Unit 2 was bound in onDraw and is not cleared by drawQuad. Unit 0 is made active again
        // afterwards.
        if (baseTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }
}
