/*
 * Draws a quad that mixes an input texture with a second texture, using parameters held as shader
 * uniforms: a mode, an RGBA color, two aspect ratios, a scale and a normalized translation. Each
 * setter binds the program and writes its uniform at once, so values persist across draws until
 * changed. setSize also records the pixel size that setTranslate uses to wrap and normalize
 * offsets, and mode is kept in a field so getMode needs no GL query. draw uses the default
 * matrices and optional geometry buffers with shared fallbacks, then turns off the state it
 * enabled. A current GL context is required throughout; release deletes the program.
 */
package prilaren.com.pack.feature.tool;

import android.graphics.Color;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlBuffers;

public class FillFilter {

    private String fragmentShader = GlBuffers.readShaderFromRaw(R.raw.fill_fs);

    /**
     * -1 means no program; release relies on it so repeated calls do nothing.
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
    private int colorUniform;
    private int ratio1Uniform;
    private int ratio2Uniform;
    private int scaleUniform;
    private int translateUniform;
    /**
     * Pixel width and height from setSize. While it is null, setTranslate stores and uses 1080 by
     * 1080.
     */
    private int[] size;
    /**
     * The last normalized translation sent to the shader, each component between 0 and 1.
     */
    private float[] translateVector;

    /**
     * A copy of the last value passed to setMode, returned by getMode; it is 0 before setMode is
     * called.
     */
    private int mode;

    public FillFilter() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.two_input_vs), fragmentShader);

        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        texCoordAttr2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");

        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        modeUniform = GLES20.glGetUniformLocation(program, "mode");
        colorUniform = GLES20.glGetUniformLocation(program, "color");
        ratio1Uniform = GLES20.glGetUniformLocation(program, "ratio1");
        ratio2Uniform = GLES20.glGetUniformLocation(program, "ratio2");
        scaleUniform = GLES20.glGetUniformLocation(program, "scale");
        translateUniform = GLES20.glGetUniformLocation(program, "translate");

        // A handle logged as -1 means the linked program does not expose that name.
        Log.e("JYIFillFilter", "" +
                program + "/" + texCoordAttr + "/" + inputTextureUniform + "/" + inputTexture2Uniform + "/" + modeUniform + "/" + scaleUniform + "/" + ratio1Uniform + "/" + ratio2Uniform + "/" + translateUniform + "/" + colorUniform
        );
    }

    /**
     * A null buffer falls back to the shared square or default coordinates; four vertices of two
     * floats each are read from every buffer.
     */
    public void draw(int textureId, int texture2, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, FloatBuffer textureBuffer2) {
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
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Set the sampler texture unit to our fbo's color texture
        GLES20.glUniform1i(inputTextureUniform, 0);

        // Bind texture2 to fbo's color texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        // Set the sampler texture unit to our fbo's color texture
        GLES20.glUniform1i(inputTexture2Uniform, 1);

        // Both transforms are the shared defaults; nothing here lets a caller change them.
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlBuffers.defaultTexMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlBuffers.defaultVertexMatrix, 0);

        // Draw quad
        vertexBuffer.position(0);                           // 读取 position buffer
        // Stride 8 is two 4-byte floats; the buffer is rewound first because the pointer reads
        // from its current position.
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);

        textureBuffer.position(0);                          // 读取 texture coord buffer
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);

        textureBuffer2.position(0);                          // 读取 texture coord buffer
        GLES20.glVertexAttribPointer(texCoordAttr2, 2, GLES20.GL_FLOAT, false, 8, textureBuffer2);
        GLES20.glEnableVertexAttribArray(texCoordAttr2);

        // Four strip vertices make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Unbind
        GLES10.glDisable(GLES10.GL_POINT_SMOOTH);
        GLES10.glDisable(GLES10.GL_LINE_SMOOTH);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr2);
        // Unit 1 is still active, so only texture2 is unbound here.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Reads the cached field, so it reflects setMode calls even without a GL context.
     */
    public int getMode() {
        return mode;
    }

    /**
     * A second call finds -1 and returns without touching GL.
     */
    public void release() {
        if (program == -1) return;

        GLES20.glDeleteProgram(program);
        program = -1;
    }

    /**
     * Converts packed ARGB channels from 0..255 to 0..1 floats in RGBA order; for example,
     * 0x80FF0000 becomes (1, 0, 0, about 0.502).
     */
    public void setColor(int colorInt) {
        float[] colorFloat = new float[4];
        colorFloat[0] = Color.red(colorInt) * 1.0f / 255;
        colorFloat[1] = Color.green(colorInt) * 1.0f / 255;
        colorFloat[2] = Color.blue(colorInt) * 1.0f / 255;
        colorFloat[3] = Color.alpha(colorInt) * 1.0f / 255;
        GLES20.glUseProgram(program);
        GLES20.glUniform4fv(colorUniform, 1, colorFloat, 0);
    }

    /**
     * The array is reused after the first call. ratio2 is a float division of width by height, so
     * 1920x1080 gives about 1.778; a height of 0 yields Infinity (or NaN if width is also 0)
     * instead of throwing.
     */
    public void setSize(int width, int height) {
        if (size == null) size = new int[2];
        size[0] = width;
        size[1] = height;
        float ratio2 = (float) width / height;
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(ratio2Uniform, ratio2);
        Log.e("JYIFillFilter", "setRatio2: " + ratio2);
    }

    /**
     * The field and the uniform are updated together so getMode matches what the shader last
     * received.
     */
    public void setMode(int mode) {
        this.mode = mode;
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(modeUniform, mode);
    }

    /**
     * ratio1 is sent as given, whereas setSize derives ratio2 from the pixel size.
     */
    public void setRatio1(float ratio1) {
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(ratio1Uniform, ratio1);
        Log.e("JYIFillFilter", "setRatio1: " + ratio1);
    }

    /**
     * Sent unchanged and kept in the program until the next call.
     */
    public void setScale(float scale) {
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(scaleUniform, scale);
        Log.e("JYIFillFilter", "setScale: " + scale);
    }

    public void setTranslate(float[] translate) {
        // Each pixel offset is wrapped into 0..size by whole widths or heights and then divided by
        // size. With size 1080, -200 becomes 880 and then about 0.815, and 2300 becomes 140 and
        // then about 0.130. An offset exactly equal to size is kept and maps to 1.0. The caller's
        // array is changed in place.
        if (size == null) size = new int[]{1080, 1080};
        while (translate[0] < 0) translate[0] += size[0];
        while (translate[0] > size[0]) translate[0] -= size[0];
        while (translate[1] < 0) translate[1] += size[1];
        while (translate[1] > size[1]) translate[1] -= size[1];
        // A new array is created each call, so the stored vector never aliases the caller's input.
        translateVector = new float[]{translate[0] / size[0], translate[1] / size[1]};
        GLES20.glUseProgram(program);
        GLES20.glUniform2fv(translateUniform, 1, translateVector, 0);
        Log.e("JYIFillFilter", "setTranslate: " + translateVector[0] + ",  " + translateVector[1]);
    }
}
