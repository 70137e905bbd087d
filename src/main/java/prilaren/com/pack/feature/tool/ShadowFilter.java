/*
 * Wraps one GL program that draws a picture over its shifted, faded shadow from two textures onto
 * a single quad. The constructor compiles the program immediately, so it must run on the GL thread
 * with a context current. The offset and opacity setters write uniforms directly, and those values
 * persist across draws until set again. draw binds the picture to unit 0 and the shadow to unit 1,
 * uses identity matrices and restores the GL state it changed.
 */
package prilaren.com.pack.feature.tool;

import android.opengl.GLES20;

import com.cerdillac.phototool.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlBuffers;

/**
 * Drop-shadow program: the picture (first texture) over its blurred shadow (second texture),
 * moved by an offset and drawn with an opacity. Same two-texture layout as FeatherFilter; the
 * uniforms keep their values between draws.
 */
public class ShadowFilter {

    /**
     * -1 means no program; release returns early on it, so repeated release calls are harmless.
     */
    private int program = -1;
    private int positionAttr;
    private int texCoordAttr;
    private int texCoordAttr2;
    private int inputTextureUniform;
    private int inputTexture2Uniform;
    private int texMatrixUniform;
    private int vertexMatrixUniform;
    private int offsetUniform;
    private int opacityUniform;

    public ShadowFilter() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.two_input_vs), GlBuffers.readShaderFromRaw(R.raw.shadow_fs));

        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        texCoordAttr2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");

        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        offsetUniform = GLES20.glGetUniformLocation(program, "offset");
        opacityUniform = GLES20.glGetUniformLocation(program, "opacity");
    }

    public void draw(int textureId, int shadowTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, FloatBuffer textureBuffer2) {
        // Null buffers fall back to the shared full-screen quad and the upright texture
        // coordinates.
        if (vertexBuffer == null) vertexBuffer = GlBuffers.squareVertexBuffer;
        if (textureBuffer == null) textureBuffer = GlBuffers.textureCoordBuffer;
        if (textureBuffer2 == null) textureBuffer2 = GlBuffers.textureCoordBuffer;

        GLES20.glUseProgram(program);
        // Blending is enabled without choosing a blend function, so the caller's current function
        // decides how the result mixes with the target.
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniform, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shadowTexture);
        GLES20.glUniform1i(inputTexture2Uniform, 1);

        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlBuffers.defaultTexMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlBuffers.defaultVertexMatrix, 0);

        vertexBuffer.position(0);
        // Stride 8 is two packed floats per vertex, matching the four-vertex triangle strip drawn
        // below.
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);

        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);

        textureBuffer2.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr2, 2, GLES20.GL_FLOAT, false, 8, textureBuffer2);
        GLES20.glEnableVertexAttribArray(texCoordAttr2);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // GL state is put back after the draw; the program is unbound, and only the texture on
        // unit 1, the last active unit, is unbound.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * size is the shadow's distance as a fraction of the view, angle its direction in degrees;
     * for example 0.1 at 225 moves the shadow about 0.07 of the view up and to the left.
     */
    public void setShadowOffset(float size, float angle) {
        // The angle is counter-clockwise from the x axis in degrees; for example, size 0.2 at 90
        // gives an offset of about (0, 0.2).
        double r = Math.toRadians(angle);
        float[] offset = {(float) (size * Math.cos(r)), (float) (size * Math.sin(r))};
        // The program is made current because glUniform writes to the program in use; it stays
        // current after the call.
        GLES20.glUseProgram(program);
        GLES20.glUniform2fv(offsetUniform, 1, offset, 0);
    }

    public void setOpacity(float opacity) {
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(opacityUniform, opacity);
    }

    public void release() {
        if (program == -1) return;
        GLES20.glDeleteProgram(program);
        program = -1;
    }
}
