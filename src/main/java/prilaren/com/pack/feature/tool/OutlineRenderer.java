/*
 * Wraps one GL program that draws the subject and a coloured outline from two textures onto a
 * single quad. The constructor compiles and links the program at once, so the object must be
 * created on the GL thread with a current context. setColor and setOutlineRatio write uniforms
 * straight into the program, so they also need that context. The values persist until changed, and
 * each draw binds the textures, sets identity matrices and draws four vertices.
 */
package prilaren.com.pack.feature.tool;

import android.graphics.Color;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlBuffers;

/**
 * Outline program: the subject (first texture) over a stroke of one colour, drawn where the edge
 * mask (second texture) is within the outline ratio. Same two-texture layout as FeatherFilter;
 * the uniforms keep their values between draws.
 */
public class OutlineRenderer {

    /**
     * -1 marks a program that is deleted or not yet built; release checks it so a second release
     * does nothing.
     */
    private int program = -1;
    private int positionAttr;
    private int texCoordAttr;
    private int texCoordAttr2;
    private int inputTextureUniform;
    private int inputTexture2Uniform;
    private int texMatrixUniform;
    private int vertexMatrixUniform;
    private int colorUniform;
    private int outlineRatioUniform;

    public OutlineRenderer() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.two_input_vs), GlBuffers.readShaderFromRaw(R.raw.outline_fs));

        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        texCoordAttr2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");

        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        colorUniform = GLES20.glGetUniformLocation(program, "color");
        outlineRatioUniform = GLES20.glGetUniformLocation(program, "outlineRatio");
    }

    public void draw(int textureId, int outlineTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, FloatBuffer textureBuffer2) {
        // A null buffer falls back to the shared full-screen quad or the upright texture
        // coordinates.
        if (vertexBuffer == null) vertexBuffer = GlBuffers.squareVertexBuffer;
        if (textureBuffer == null) textureBuffer = GlBuffers.textureCoordBuffer;
        if (textureBuffer2 == null) textureBuffer2 = GlBuffers.textureCoordBuffer;

        GLES20.glUseProgram(program);
        // Blending is switched on, but no blend function is set here, so the result uses whatever
        // function the caller last set.
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniform, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outlineTexture);
        GLES20.glUniform1i(inputTexture2Uniform, 1);

        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlBuffers.defaultTexMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlBuffers.defaultVertexMatrix, 0);

        vertexBuffer.position(0);
        // A stride of 8 bytes is two floats per vertex; the buffers must hold four such vertices
        // for the strip.
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);

        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);

        textureBuffer2.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr2, 2, GLES20.GL_FLOAT, false, 8, textureBuffer2);
        GLES20.glEnableVertexAttribArray(texCoordAttr2);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Blending, the attributes, the texture binding and the program are reset so later passes
        // start from a clean state; only the texture on the last active unit, unit 1, is unbound.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /** The stroke colour as ARGB; -1 is white. */
    public void setColor(int colorInt) {
        // Channels are scaled to 0..1; for example 0xFF808080 gives about (0.502, 0.502, 0.502,
        // 1), and -1 (0xFFFFFFFF) gives all ones.
        float[] colorFloat = {Color.red(colorInt) / 255f, Color.green(colorInt) / 255f, Color.blue(colorInt) / 255f, Color.alpha(colorInt) / 255f};
        // A uniform is written to the program in use, so the program is made current first and
        // left current afterwards.
        GLES20.glUseProgram(program);
        GLES20.glUniform4fv(colorUniform, 1, colorFloat, 0);
    }

    /** The stroke width as a fraction of the edge mask's full distance, 0 for none. */
    public void setOutlineRatio(float outlineRatio) {
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(outlineRatioUniform, outlineRatio);
    }

    public void release() {
        if (program == -1) return;
        GLES20.glDeleteProgram(program);
        program = -1;
    }
}
