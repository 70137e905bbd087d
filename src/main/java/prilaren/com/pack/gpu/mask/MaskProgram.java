/*
 * Shared base of the mask passes. It builds its GL program lazily on the first drawQuad, then lets
 * the subclass look up its uniforms through onInit. On every draw it binds the quad's attributes
 * and the two textures, calls onDraw for the subclass's uniforms, draws, and unbinds again.
 * Subclasses supply only the fragment shader and these two hooks.
 */
package prilaren.com.pack.gpu.mask;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * The program of a mask pass: an image texture and a mask texture over the quad, each with its
 * own texture coordinates. Mask textures carry the mask in their red channel (white = kept);
 * the passes write it back the same way, as premultiplied white. The brush and the preview can
 * keep it black in alpha instead (setColor(1)), as the dispersion masks are.
 */
abstract class MaskProgram {
    /**
     * Positions pass through untouched, so vertex buffers must already be in clip space, given as
     * x, y pairs.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "attribute vec2 inputTextureCoordinate2;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2;\n" +
            "}\n";

    /**
     * 0 means the program is not built yet. It is built on the first drawQuad, which therefore
     * needs a current GL context.
     */
    protected int program;
    private int positionAttr;
    private int texCoordAttr;
    private int texCoordAttr2;
    private int imageUniform;
    private int maskUniform;

    /** Fragment shader with varyings textureCoordinate(2) and samplers inputImageTexture(2). */
    protected abstract String fragmentShader();

    /** Looks up the subclass's uniforms once the program is linked. */
    protected void onInit() {
    }

    /** Sets the subclass's uniforms; the program is in use. */
    protected void onDraw() {
    }

    /**
     * GL returns −1 for a name the linked program does not use.
     */
    protected int uniform(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    /** Draws with imageTexture on unit 0 and maskTexture on unit 1 (-1 for none). */
    protected void drawQuad(int imageTexture, int maskTexture, FloatBuffer vertexBuffer,
                            FloatBuffer textureBuffer, FloatBuffer textureBuffer2) {
        // onInit runs only after linking and after the shared lookups, so subclass lookups run
        // against a ready program, once per build.
        if (program == 0) {
            program = GlUtil.createProgram(VERTEX_SHADER, fragmentShader());
            positionAttr = GLES20.glGetAttribLocation(program, "position");
            texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            texCoordAttr2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
            imageUniform = uniform("inputImageTexture");
            maskUniform = uniform("inputImageTexture2");
            onInit();
        }
        // Null buffers fall back to GlUtil's defaults, and missing mask coordinates reuse the
        // image coordinates.
        FloatBuffer vertices = vertexBuffer != null ? vertexBuffer : GlUtil.VERTEX_BUFFER;
        FloatBuffer coords = textureBuffer != null ? textureBuffer : GlUtil.TEXTURE_BUFFER;
        FloatBuffer coords2 = textureBuffer2 != null ? textureBuffer2 : coords;
        GLES20.glUseProgram(program);
        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        vertices.position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(positionAttr);
        coords.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        // The attribute can be −1 when a shader never reads textureCoordinate2, as BlendFilter's
        // does not, because GL drops unused attributes.
        if (texCoordAttr2 >= 0) {
            coords2.position(0);
            GLES20.glVertexAttribPointer(texCoordAttr2, 2, GLES20.GL_FLOAT, false, 0, coords2);
            GLES20.glEnableVertexAttribArray(texCoordAttr2);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(imageUniform, 0);
        // With −1, unit 1 is left with whatever was bound there before.
        if (maskTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
            GLES20.glUniform1i(maskUniform, 1);
        }
        // Runs with the program in use and units 0 and 1 bound, just before the draw.
        onDraw();
        // Four vertices as a triangle strip, so each buffer needs four x, y pairs.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        if (texCoordAttr2 >= 0) {
            GLES20.glDisableVertexAttribArray(texCoordAttr2);
        }
        // Unit 1 is unbound, then unit 0, which leaves unit 0 active for the next caller.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Needs the same context to be current. The next drawQuad builds the program again.
     */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
