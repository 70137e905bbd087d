/*
 * Wraps a GL program made from two_input_vs and neon_filter_fs that draws one texture as a
 * full-frame quad, rotated about the z axis by the stored angle. The constructor compiles the
 * program and looks up its locations, so it needs a current GL context, as do draw and release.
 * setAngle only stores the angle in degrees. draw rebuilds the vertex matrix from it on every
 * call, then clears the bound framebuffer and paints into it.
 */
package prilaren.com.pack.activity.neon;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cerdillac.phototool.R;

import prilaren.com.pack.video.gpuimage.GlBuffers;

/**
 * Draws one neon layer into the bound framebuffer, turned by the user's angle about its centre.
 */
public class NeonFilter {

    private int program;
    private final int positionAttr;
    private final int texCoordAttr;
    private final int inputTextureUniform;
    private final int texMatrixUniform;
    private final int vertexMatrixUniform;
    /**
     * A single matrix is reused on every draw so nothing is allocated per frame.
     */
    private final float[] vertexMatrix = new float[16];
    private float angle;

    public NeonFilter() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.two_input_vs),
                GlBuffers.readShaderFromRaw(R.raw.neon_filter_fs));
        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
    }

    /** Degrees; the layer turns about the centre of the frame. */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void draw(int texture) {
        // The matrix is reset to identity first, so the new angle replaces the previous one
        // instead of adding to it. rotateM takes degrees about (0,0,1), so an angle of 90 gives a
        // quarter turn.
        Matrix.setIdentityM(vertexMatrix, 0);
        Matrix.rotateM(vertexMatrix, 0, angle, 0, 0, 1);

        GLES20.glUseProgram(program);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(inputTextureUniform, 0);
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlBuffers.defaultTexMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, vertexMatrix, 0);

        GlBuffers.squareVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 8, GlBuffers.squareVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);
        GlBuffers.textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, GlBuffers.textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        // Only unit 0 is used by this program, so only its binding is cleared.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * A value of -1 marks a program that is already deleted, so a repeated release does nothing.
     */
    public void release() {
        if (program == -1) return;
        GLES20.glDeleteProgram(program);
        program = -1;
    }
}
