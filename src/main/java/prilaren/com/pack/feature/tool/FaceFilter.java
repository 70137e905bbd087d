/*
 * Draws a full-screen quad through a shader program that samples two textures, with the
 * texture-coordinate matrix supplied by the caller on every draw. The constructor builds the
 * program from two raw shader resources and caches its attribute and uniform locations, so it and
 * every later call must run on a thread where that GL context is current. setAlpha and setMode
 * write uniforms that stay in the program between draws. draw sets the samplers and matrices each
 * time and then turns off the blend, smoothing, attribute and program state it turned on. release
 * deletes the program.
 */
package prilaren.com.pack.feature.tool;

import android.opengl.GLES10;
import android.opengl.GLES20;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlBuffers;

public class FaceFilter {

    /**
     * The field initializer runs before the constructor body, so the fragment source is already
     * loaded when the program is built.
     */
    private String fragmentShader = GlBuffers.readShaderFromRaw(R.raw.face_fs);

    /**
     * -1 means no program; release checks it so a second call does nothing.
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
    private int alphaUniform;
    private int modeUniform;

    public FaceFilter() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.two_input_vs), fragmentShader);

        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        texCoordAttr2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");

        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        alphaUniform = GLES20.glGetUniformLocation(program, "alpha");
        modeUniform = GLES20.glGetUniformLocation(program, "mode");

        // glGetAttribLocation and glGetUniformLocation return -1 for names the linked program does
        // not expose, so this log shows which handles were found.
        Log.e("JYIFaceFilter", "" +
                program + "/" + texCoordAttr + "/" + texCoordAttr2 + "/" + inputTextureUniform + "/" + inputTexture2Uniform + "/" + alphaUniform + "/" + modeUniform
        );
    }

    /**
     * texMatrix needs at least 16 floats in column-major order (transpose is false); the vertex
     * matrix is always the shared default.
     */
    public void draw(int textureId, int texture2, float[] texMatrix) {

        // These buffers are shared statics, so their positions are reset before each use below.
        FloatBuffer vertexBuffer = GlBuffers.squareVertexBuffer;
        FloatBuffer textureBuffer = GlBuffers.textureCoordBuffer;

        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES10.glEnable(GLES10.GL_POINT_SMOOTH);
        GLES10.glHint(GLES10.GL_POINT_SMOOTH_HINT, GLES10.GL_NICEST);
        GLES10.glEnable(GLES10.GL_LINE_SMOOTH);
        GLES10.glHint(GLES10.GL_LINE_SMOOTH_HINT, GLES10.GL_NICEST);

        // Bind texture to fbo's color texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 holds textureId and unit 1 holds texture2; the sampler uniforms take these unit
        // indices, not texture ids.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Set the sampler texture unit to our fbo's color texture
        GLES20.glUniform1i(inputTextureUniform, 0);

        // Bind texture2 to fbo's color texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        // Set the sampler texture unit to our fbo's color texture
        GLES20.glUniform1i(inputTexture2Uniform, 1);

        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlBuffers.defaultVertexMatrix, 0);

        // Draw quad
        vertexBuffer.position(0);                           // 读取 position buffer
        // Stride 8 is two 4-byte floats per vertex; glVertexAttribPointer reads from the buffer's
        // current position, which is why position(0) comes first.
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);

        textureBuffer.position(0);                          // 读取 texture coord buffer
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);

        textureBuffer.position(0);                          // 读取 texture coord buffer
        // Both coordinate attributes read the same buffer, so the two textures get identical
        // per-vertex coordinates.
        GLES20.glVertexAttribPointer(texCoordAttr2, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr2);

        // Four vertices drawn as a triangle strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);

        // Unbind
        GLES10.glDisable(GLES10.GL_POINT_SMOOTH);
        GLES10.glDisable(GLES10.GL_LINE_SMOOTH);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr2);
        // The active unit is still 1 here, so only texture2 is unbound; textureId stays bound on
        // unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program == -1) return;

        GLES20.glDeleteProgram(program);
        program = -1;
    }

    /**
     * glUniform writes to the program in use, hence glUseProgram first; the program stays bound
     * afterwards, and the value persists until it is set again.
     */
    public void setAlpha(float alpha) {
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(alphaUniform, alpha);
    }

    /**
     * Same pattern as setAlpha; what each mode value does is decided in the fragment shader.
     */
    public void setMode(int mode) {
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(modeUniform, mode);
    }
}
