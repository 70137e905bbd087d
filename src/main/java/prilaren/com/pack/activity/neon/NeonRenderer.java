/*
 * Wraps the neon_fs program, which samples four textures at once: base, result, up and down, bound
 * to units 0 to 3 in that order. The setters and translate only update fields. draw uploads all of
 * them as uniforms on every call, then clears the bound framebuffer and paints a full-frame quad
 * into it. Construction, draw and release all need a current GL context. How the four textures are
 * combined is decided entirely in the shader; this class only feeds it inputs.
 */
package prilaren.com.pack.activity.neon;

import android.opengl.GLES20;

import com.cerdillac.phototool.R;

import prilaren.com.pack.video.gpuimage.GlBuffers;

/**
 * Puts the picture, the two neon layers and the cut-out person together on screen (neon_fs): the
 * down layer glows behind the person, the up layer in front. The neon layers follow the user's
 * scale and pan, the hue and opacity sliders; compare mode 1 shows the picture alone.
 */
public class NeonRenderer {

    private int program;
    private final int positionAttr;
    private final int texCoordAttr;
    /**
     * Filled in the same order as the names array and the textures array in draw, so index i is
     * always the sampler for texture unit i.
     */
    private final int[] textureUniforms = new int[4];
    private final int texMatrixUniform;
    private final int vertexMatrixUniform;
    private final int hueUniform;
    private final int opacityUniform;
    private final int scaleUniform;
    private final int offsetUniform;
    private final int aspectUniform;
    private final int compareModeUniform;

    /**
     * With these defaults the neon layers have no zoom, no pan, no hue turn and full opacity, and
     * compare mode is 0.
     */
    private float scale = 1f;
    private float offsetX, offsetY;
    private float hue;
    private float opacity = 1f;
    private float aspectRatio = 1f;
    private int compareMode;

    public NeonRenderer() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.two_input_vs),
                GlBuffers.readShaderFromRaw(R.raw.neon_fs));
        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        String[] names = {"baseTexture", "resultTexture", "upTexture", "downTexture"};
        for (int i = 0; i < names.length; i++) {
            textureUniforms[i] = GLES20.glGetUniformLocation(program, names[i]);
        }
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        hueUniform = GLES20.glGetUniformLocation(program, "hue");
        opacityUniform = GLES20.glGetUniformLocation(program, "opacity");
        scaleUniform = GLES20.glGetUniformLocation(program, "scale");
        offsetUniform = GLES20.glGetUniformLocation(program, "offset");
        aspectUniform = GLES20.glGetUniformLocation(program, "aspect");
        compareModeUniform = GLES20.glGetUniformLocation(program, "compareMode");
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Moves the neon layers by a fraction of the frame (texture coordinates run downward). */
    public void translate(float dx, float dy) {
        // Offsets add up rather than replace each other, so calling translate(0.1, 0) twice leaves
        // offsetX at 0.2. Nothing in this class sets them back to zero.
        offsetX += dx;
        offsetY += dy;
    }

    /** -50 to 50; the shader turns the layers' hue by 3.6 degrees a step. */
    public void setHue(float hue) {
        this.hue = hue;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /** The picture's aspect ratio divided by the neon layer's. */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCompareMode(int compareMode) {
        this.compareMode = compareMode;
    }

    public void draw(int baseTexture, int resultTexture, int upTexture, int downTexture) {
        GLES20.glUseProgram(program);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The argument order must match textureUniforms, or each texture would be fed to the wrong
        // sampler.
        int[] textures = {baseTexture, resultTexture, upTexture, downTexture};
        for (int i = 0; i < textures.length; i++) {
            // GL_TEXTURE0 + i relies on the texture unit constants being consecutive, which GLES
            // guarantees.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(textureUniforms[i], i);
        }
        // Both matrices are the shared defaults, so the quad fills the frame. The user's pan and
        // zoom reach the shader only through the scale and offset uniforms.
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlBuffers.defaultTexMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlBuffers.defaultVertexMatrix, 0);
        GLES20.glUniform1f(hueUniform, hue);
        GLES20.glUniform1f(opacityUniform, opacity);
        GLES20.glUniform1f(scaleUniform, scale);
        GLES20.glUniform2f(offsetUniform, offsetX, offsetY);
        GLES20.glUniform1f(aspectUniform, aspectRatio);
        GLES20.glUniform1i(compareModeUniform, compareMode);

        GlBuffers.squareVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 8, GlBuffers.squareVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);
        GlBuffers.textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, GlBuffers.textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        // Units are unbound from 3 down to 0, so the loop ends with unit 0 active, just as it
        // began.
        for (int i = textures.length - 1; i >= 0; i--) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        GLES20.glUseProgram(0);
    }

    public void release() {
        // A value of -1 marks a program that is already deleted, so a second release is skipped.
        if (program == -1) return;
        GLES20.glDeleteProgram(program);
        program = -1;
    }
}
