/*
 * Wraps one GL program built from the two_input_vs vertex shader and the donggan_fs fragment
 * shader. The constructor compiles the program and looks up its attribute and uniform locations
 * once, so it must run with a current GL context, and draw and release need one too. The setters
 * only store level, alpha and offset in fields. draw uploads them as uniforms, binds the photo on
 * unit 0 and the person texture on unit 1, then paints a full-frame quad into whatever framebuffer
 * is bound.
 */
package prilaren.com.pack.activity.neon;

import android.opengl.GLES20;

import com.cerdillac.phototool.R;

import prilaren.com.pack.video.gpuimage.GlBuffers;

/**
 * Draws the motion trail (donggan_fs): level fading copies of the cut-out person behind it,
 * trailing off toward the offset, at the strength alpha, over the picture.
 */
public class DongganRenderer {

    /**
     * Not final because release sets it to -1, which is what turns a second release into a no-op.
     */
    private int program;
    private final int positionAttr;
    private final int texCoordAttr;
    private final int imageUniform;
    private final int personUniform;
    private final int texMatrixUniform;
    private final int vertexMatrixUniform;
    private final int levelUniform;
    private final int alphaUniform;
    private final int offsetUniform;

    private int level;
    /**
     * Until the setters are called, the trail has level 0, full strength and no offset.
     */
    private float alpha = 1f;
    private float offsetX, offsetY;

    public DongganRenderer() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.two_input_vs),
                GlBuffers.readShaderFromRaw(R.raw.donggan_fs));
        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        imageUniform = GLES20.glGetUniformLocation(program, "imageTexture");
        personUniform = GLES20.glGetUniformLocation(program, "personTexture");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        levelUniform = GLES20.glGetUniformLocation(program, "level");
        alphaUniform = GLES20.glGetUniformLocation(program, "alpha");
        offsetUniform = GLES20.glGetUniformLocation(program, "offset");
    }

    /** Number of copies in the trail (the shader draws at most 20). */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void draw(int imageTexture, int personTexture) {
        GLES20.glUseProgram(program);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(imageUniform, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, personTexture);
        GLES20.glUniform1i(personUniform, 1);
        // No per-draw transform is applied here: both matrices are the shared GlBuffers defaults,
        // unlike in NeonFilter.
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlBuffers.defaultTexMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlBuffers.defaultVertexMatrix, 0);
        GLES20.glUniform1i(levelUniform, level);
        GLES20.glUniform1f(alphaUniform, alpha);
        GLES20.glUniform2f(offsetUniform, offsetX, offsetY);

        // The shared buffers are rewound to 0 because glVertexAttribPointer reads from a Buffer's
        // current position. Two floats per vertex give the 8-byte stride, and the four vertices
        // drawn as a triangle strip make the quad.
        GlBuffers.squareVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 8, GlBuffers.squareVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);
        GlBuffers.textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, GlBuffers.textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Both units are unbound, and unit 0 is made active again, so later code starts from unit
        // 0 with nothing left bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        // A value of -1 marks a program that is already deleted, so calling release twice deletes
        // it only once.
        if (program == -1) return;
        GLES20.glDeleteProgram(program);
        program = -1;
    }
}
