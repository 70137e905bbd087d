/*
 * Splits one full-screen quad between two textures at a vertical line, building its shader program
 * the first time draw runs. setProgress may be called from any thread, while draw and release need
 * the GL thread. Every draw uploads the current progress, sets both textures and restores the
 * bindings and program afterwards.
 */
package prilaren.com.pack.feature.tool;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * Draws a before/after split over the quad: left of the divider the first texture, right of it
 * the second; progress is the divider's place across the width, 0 to 1.
 */
public class ToolRenderer {
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";
    /**
     * A pixel left of progress shows the first texture and the rest show the second; progress 0
     * shows only the second and 1 only the first, and 0.3 on a 1000 px wide view splits at 300 px.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D maskTexture;\n" +
            "uniform float progress;\n" +
            "void main() {\n" +
            "    if (textureCoordinate.x < progress) {\n" +
            "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    } else {\n" +
            "        gl_FragColor = texture2D(maskTexture, textureCoordinate);\n" +
            "    }\n" +
            "}\n";

    private int program;
    private int positionAttr;
    private int texCoordAttr;
    private int textureUniform;
    private int maskUniform;
    private int progressUniform;
    /**
     * Volatile so a value written on another thread is seen by the next draw on the GL thread.
     */
    private volatile float progress = 0.5f;

    public void setProgress(float progress) {
        this.progress = progress;
    }

    private void init() {
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        maskUniform = GLES20.glGetUniformLocation(program, "maskTexture");
        progressUniform = GLES20.glGetUniformLocation(program, "progress");
    }

    public void draw(int textureId, int maskTextureId) {
        // 0 means not built; release resets to 0, so the next draw after a release rebuilds the
        // program.
        if (program == 0) {
            init();
        }
        GLES20.glUseProgram(program);
        GlUtil.VERTEX_BUFFER.position(0);
        // Stride 0 means the two-float vertices are tightly packed.
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, GlUtil.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(positionAttr);
        GlUtil.TEXTURE_BUFFER.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, GlUtil.TEXTURE_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUniform, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
        GLES20.glUniform1i(maskUniform, 1);
        // Progress is read once per draw, so a change during a frame shows on the next one.
        GLES20.glUniform1f(progressUniform, progress);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        // Both units are unbound, unit 1 first, so unit 0 is left active as most draws expect.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
