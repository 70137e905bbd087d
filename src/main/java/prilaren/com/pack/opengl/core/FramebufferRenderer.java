/*
 * Draws one texture onto a quad with a small shader pair, choosing the plain sampler2D program or
 * the external OES one at construction. Every draw builds the program on first use, binds the
 * buffers, matrices and texture, draws a four-vertex strip, and then unbinds all of it. Callers
 * bind the target first, for example a FrameBuffer, and release deletes the program so that the
 * next draw builds it again.
 */
package prilaren.com.pack.opengl.core;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * Draws one texture over the quad into whatever frame buffer is bound. Each argument left null
 * takes its default: the full quad, the identity matrices, the upright texture coordinates.
 * The program is made on the first draw, on the GL thread.
 */
public class FramebufferRenderer {
    /**
     * Positions pass through vertexMatrix and texture coordinates through texMatrix, so a caller
     * can move the quad or crop, flip and rotate the sampled area without touching the buffers.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 vertexMatrix;\n" +
            "uniform mat4 texMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = vertexMatrix * position;\n" +
            "    textureCoordinate = (texMatrix * inputTextureCoordinate).xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";
    /**
     * This variant needs the GL_OES_EGL_image_external extension, and only it can sample the
     * textures that a SurfaceTexture fills.
     */
    private static final String FRAGMENT_SHADER_OES =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    /**
     * Serves as the default for both matrices when a caller passes null, and is only read after
     * the static block.
     */
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    /**
     * Chooses both the fragment shader and the binding target, and it is fixed at construction
     * because the program is built for one of the two.
     */
    private final boolean external;
    /**
     * 0 means the program is not built yet, and release sets it back to 0.
     */
    private int program;
    private int positionAttr;
    private int texCoordAttr;
    private int vertexMatrixUniform;
    private int texMatrixUniform;
    private int textureUniform;

    public FramebufferRenderer() {
        this(false);
    }

    /** With external, the texture is a GL_TEXTURE_EXTERNAL_OES one (video frames). */
    protected FramebufferRenderer(boolean external) {
        this.external = external;
    }

    /**
     * Looks up the locations once by the names in the shader sources, so renaming a shader
     * variable needs the same change here.
     */
    private void init() {
        program = GlUtil.createProgram(VERTEX_SHADER, external ? FRAGMENT_SHADER_OES : FRAGMENT_SHADER);
        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    public void draw(FloatBuffer vertexBuffer, FloatBuffer textureBuffer, float[] textureMatrix,
                     float[] vertexMatrix, int textureId) {
        // Draws over what the target already holds; drawWithMatrix with clear starts from
        // transparent instead.
        drawWithMatrix(vertexBuffer, textureBuffer, textureMatrix, vertexMatrix, textureId, false);
    }

    public void render(FloatBuffer vertexBuffer, FloatBuffer textureBuffer, float[] textureMatrix,
                       float[] vertexMatrix, int textureId) {
        drawWithMatrix(vertexBuffer, textureBuffer, textureMatrix, vertexMatrix, textureId, false);
    }

    /**
     * As draw; with clear, the bound frame buffer is cleared to transparent first.
     */
    public void drawWithMatrix(FloatBuffer vertexBuffer, FloatBuffer textureBuffer, float[] textureMatrix,
                               float[] vertexMatrix, int textureId, boolean clear) {
        if (program == 0) {
            init();
        }
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        GLES20.glUseProgram(program);
        FloatBuffer vertices = vertexBuffer != null ? vertexBuffer : GlUtil.VERTEX_BUFFER;
        FloatBuffer coords = textureBuffer != null ? textureBuffer : GlUtil.TEXTURE_BUFFER;
        // glVertexAttribPointer reads from the buffer's current position, so a buffer that a
        // caller has already read from would otherwise be read past its start.
        vertices.position(0);
        // Two floats per vertex and four vertices for the strip mean each buffer needs at least
        // eight floats, one x, y pair per corner in strip order.
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(positionAttr);
        coords.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, vertexMatrix != null ? vertexMatrix : IDENTITY, 0);
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, textureMatrix != null ? textureMatrix : IDENTITY, 0);
        int target = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        // The sampler reads texture unit 0, where textureId was just bound.
        GLES20.glUniform1i(textureUniform, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Arrays, texture and program are unbound after the draw so the GL code that runs next
        // does not inherit them.
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * GL calls need a current context, so this must run on the GL thread that built the program.
     */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
