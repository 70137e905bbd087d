/*
 * A MaskProgram pass whose shader reads the mask value from red or from alpha, chosen by the
 * maskColor uniform, and scales the whole image pixel by it. setColor stores the choice, and
 * onDraw uploads it each time the program is in use, so a change shows on the next draw.
 */
package prilaren.com.pack.gpu.mask;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * The preview of a mask editor: the image with the mask applied, transparent where the mask
 * removes it (premultiplied, for a non-opaque surface).
 */
public class MaskCompositeFilter extends MaskProgram {

    private int color;
    private int colorUniform;

    @Override
    protected String fragmentShader() {
        // Every channel is scaled, alpha included: an image pixel (0.8, 0.6, 0.4, 1.0) under a
        // mask of 0.5 becomes (0.4, 0.3, 0.2, 0.5).
        return "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform int maskColor;\n" +
                "void main() {\n" +
                "    vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    float m = maskColor == 1 ? mask.a : mask.r;\n" +
                "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * m;\n" +
                "}\n";
    }

    @Override
    protected void onInit() {
        colorUniform = uniform("maskColor");
    }

    @Override
    protected void onDraw() {
        // Uploaded on every draw, because the stored value can change between draws.
        GLES20.glUniform1i(colorUniform, color);
    }

    /** The colour the mask is kept in, as EraserRenderer.setColor: 0 white (default), 1 black. */
    public void setColor(int value) {
        this.color = value == 1 ? 1 : 0;
    }

    public void draw(int imageTexture, int maskTexture, FloatBuffer vertexBuffer,
                     FloatBuffer textureBuffer, FloatBuffer maskTextureBuffer) {
        drawQuad(imageTexture, maskTexture, vertexBuffer, textureBuffer, maskTextureBuffer);
    }
}
