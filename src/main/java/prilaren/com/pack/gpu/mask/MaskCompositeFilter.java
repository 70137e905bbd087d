package prilaren.com.pack.gpu.mask;

import java.nio.FloatBuffer;

/**
 * The preview of a mask editor: the image with the mask applied, transparent where the mask
 * removes it (premultiplied, for a non-opaque surface).
 */
public class MaskCompositeFilter extends MaskProgram {

    @Override
    protected String fragmentShader() {
        return "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "void main() {\n" +
                "    float m = texture2D(inputImageTexture2, textureCoordinate2).r;\n" +
                "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * m;\n" +
                "}\n";
    }

    public void draw(int imageTexture, int maskTexture, FloatBuffer vertexBuffer,
                     FloatBuffer textureBuffer, FloatBuffer maskTextureBuffer) {
        drawQuad(imageTexture, maskTexture, vertexBuffer, textureBuffer, maskTextureBuffer);
    }
}
