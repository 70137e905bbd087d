/*
 * Renders one quad that combines two textures through a shader program built from raw resources,
 * with geometry the caller may supply per draw. draw accepts a vertex buffer and two
 * texture-coordinate buffers and uses the shared square and default coordinates for any that are
 * null. It always uses the default texture and vertex matrices. setMode stores an int uniform that
 * persists in the program across draws. All methods make GL calls and need the context that was
 * current at construction; release deletes the program, and a second call does nothing.
 */
package prilaren.com.pack.feature.tool;

import android.opengl.GLES10;
import android.opengl.GLES20;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlBuffers;

public class FeatherFilter {

    private String fragmentShader = GlBuffers.readShaderFromRaw(R.raw.feather_fs);

    /**
     * -1 means no program, and release uses it to make repeated calls harmless.
     */
    private int program = -1;
    // Handle for the vertex positions.
    private int positionAttr = -1;
    // Handle for the texture coordinates.
    private int texCoordAttr;
    private int texCoordAttr2;
    // Handle for the texture.
    private int inputTextureUniform;
    private int inputTexture2Uniform;
    private int texMatrixUniform;
    private int vertexMatrixUniform;
    private int modeUniform;

    public FeatherFilter() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.two_input_vs), fragmentShader);

        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        texCoordAttr2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");

        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        modeUniform = GLES20.glGetUniformLocation(program, "mode");

        // Any handle logged as -1 names something the linked shaders do not expose.
        Log.e("JYIFeatherFilter", "" +
                program + "/" + texCoordAttr + "/" + texCoordAttr2 + "/" + inputTextureUniform + "/" + inputTexture2Uniform + "/" + modeUniform
        );
    }

    /**
     * Each buffer needs at least four vertices of two floats in triangle-strip order, because four
     * vertices are drawn.
     */
    public void draw(int textureId, int texture2, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, FloatBuffer textureBuffer2) {

        // The fallback applies to each buffer on its own, so a caller can override only the second
        // texture's coordinates and pass null for the rest.
        if (vertexBuffer == null) vertexBuffer = GlBuffers.squareVertexBuffer;
        if (textureBuffer == null) textureBuffer = GlBuffers.textureCoordBuffer;
        if (textureBuffer2 == null) textureBuffer2 = GlBuffers.textureCoordBuffer;

        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES10.glEnable(GLES10.GL_POINT_SMOOTH);
        GLES10.glHint(GLES10.GL_POINT_SMOOTH_HINT, GLES10.GL_NICEST);
        GLES10.glEnable(GLES10.GL_LINE_SMOOTH);
        GLES10.glHint(GLES10.GL_LINE_SMOOTH_HINT, GLES10.GL_NICEST);

        // Bind texture to fbo's color texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 carries textureId and unit 1 carries texture2; the samplers receive the unit
        // numbers 0 and 1.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Set the sampler texture unit to our fbo's color texture
        GLES20.glUniform1i(inputTextureUniform, 0);

        // Bind texture2 to fbo's color texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        // Set the sampler texture unit to our fbo's color texture
        GLES20.glUniform1i(inputTexture2Uniform, 1);

        // Unlike the face filter, no matrix comes from the caller: both transforms are the shared
        // defaults.
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlBuffers.defaultTexMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlBuffers.defaultVertexMatrix, 0);

        // Draw quad
        vertexBuffer.position(0);                           // 读取 position buffer
        // Stride 8 is two floats of 4 bytes; the pointer reads from the buffer's current position,
        // hence the reset to 0 first.
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);

        textureBuffer.position(0);                          // 读取 texture coord buffer
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);

        textureBuffer2.position(0);                          // 读取 texture coord buffer
        // The separate second buffer lets texture2 be sampled at coordinates that differ from the
        // first texture's.
        GLES20.glVertexAttribPointer(texCoordAttr2, 2, GLES20.GL_FLOAT, false, 8, textureBuffer2);
        GLES20.glEnableVertexAttribArray(texCoordAttr2);

        // The triangle strip of four vertices covers the quad with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);

        // Unbind
        GLES10.glDisable(GLES10.GL_POINT_SMOOTH);
        GLES10.glDisable(GLES10.GL_LINE_SMOOTH);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr2);
        // Unit 1 is still active, so this unbinds texture2 only.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Deletes the program once; later calls see -1 and return.
     */
    public void release() {
        if (program == -1) return;

        GLES20.glDeleteProgram(program);
        program = -1;
    }

    /**
     * glUniform needs the program bound first; the mode stays set for later draws.
     */
    public void setMode(int mode) {
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(modeUniform, mode);
    }
}
