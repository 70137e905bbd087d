/*
 * A MaskProgram pass with no second texture. drawQuad gets -1 for the mask, so the mask given here
 * is bound as the image on unit 0, and the same coordinates feed both coordinate attributes.
 */
package prilaren.com.pack.gpu.mask;

import java.nio.FloatBuffer;

/**
 * The reverse pass of the mask editors: draws a mask texture inverted, so what was kept is
 * removed and the other way round.
 */
public class BlendFilter extends MaskProgram {

    @Override
    protected String fragmentShader() {
        // Every output channel is 1 minus the input's red: a kept value of 0.8 becomes 0.2.
        return "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "void main() {\n" +
                "    float m = 1.0 - texture2D(inputImageTexture, textureCoordinate).r;\n" +
                "    gl_FragColor = vec4(m, m, m, m);\n" +
                "}\n";
    }

    public void draw(int maskTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        drawQuad(maskTexture, -1, vertexBuffer, textureBuffer, textureBuffer);
    }

    public void apply(int maskTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        draw(maskTexture, vertexBuffer, textureBuffer);
    }
}
