/*
 * Holds a blur program, the StrengthFilter program and three frame buffers, and render chains
 * them. The horizontal blur goes into one buffer, the vertical blur of that goes into the next,
 * and the mix of original and blur goes into the result buffer. initFrameBuffers must be called
 * before the first render, because the buffers are null until then. Sizes and the mask can be set
 * at any time before a render. Every call needs a current GL context.
 */
package render.gl.core.smooth;

import android.content.Context;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.opengl.core.FrameBuffer;

/**
 * Skin smoothing: an edge-preserving blur (a horizontal and a vertical pass that average only
 * similar colours), then strengthFilter mixes the blurred picture into the original, as far as
 * the strength and the mask (alpha; the whole picture without a mask) allow. render() returns the
 * texture holding the result.
 */
public class SmoothFilter {

    /** The final pass: original and blurred picture mixed by strength times mask. */
    public static class StrengthFilter {
        private final int program;
        private final int positionLoc;
        private final int texCoordLoc;
        private final int originLoc;
        private final int blurLoc;
        private final int maskLoc;
        private final int useMaskLoc;
        private final int strengthLoc;
        /**
         * Stored as given; draw clamps it to the range 0..1 each time.
         */
        private float strength = 0.7f;

        /**
         * Package-private, so only SmoothFilter builds it. Callers reach setStrength through the
         * strengthFilter field.
         */
        StrengthFilter() {
            program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.body_smooth_vs),
                    GlBuffers.readShaderFromRaw(R.raw.body_smooth_strength_fs));
            positionLoc = GLES20.glGetAttribLocation(program, "position");
            texCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            originLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
            blurLoc = GLES20.glGetUniformLocation(program, "blurTexture");
            maskLoc = GLES20.glGetUniformLocation(program, "maskTexture");
            useMaskLoc = GLES20.glGetUniformLocation(program, "useMask");
            strengthLoc = GLES20.glGetUniformLocation(program, "strength");
        }

        public void setStrength(float strength) {
            this.strength = strength;
        }

        void draw(int originTexture, int blurTexture, int maskTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            GLES20.glUseProgram(program);
            bindTexture(GLES20.GL_TEXTURE0, originTexture, originLoc, 0);
            bindTexture(GLES20.GL_TEXTURE1, blurTexture, blurLoc, 1);
            // A mask id of 0 or less binds texture 0 and sets useMask to 0, so the shader ignores
            // the mask unit.
            bindTexture(GLES20.GL_TEXTURE2, maskTexture > 0 ? maskTexture : 0, maskLoc, 2);
            GLES20.glUniform1i(useMaskLoc, maskTexture > 0 ? 1 : 0);
            // For example, a strength of 1.5 is sent as 1 and −0.2 is sent as 0.
            GLES20.glUniform1f(strengthLoc, Math.min(1f, Math.max(0f, strength)));
            drawQuad(positionLoc, texCoordLoc, vertexBuffer, textureBuffer);
        }
    }

    public final StrengthFilter strengthFilter;

    private final int blurProgram;
    private final int blurPositionLoc;
    private final int blurTexCoordLoc;
    private final int blurTextureLoc;
    private final int blurOffsetLoc;

    private FrameBuffer horizontalBuffer;
    private FrameBuffer verticalBuffer;
    private FrameBuffer resultBuffer;
    /**
     * Sizes start at 1 so that texel offsets are finite even before any setter runs.
     */
    private int inputWidth = 1;
    private int inputHeight = 1;
    private int outputWidth = 1;
    private int outputHeight = 1;
    /**
     * -1 means no mask, as does any id of 0 or less.
     */
    private int maskTexture = -1;

    public SmoothFilter(Context context) {
        blurProgram = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.body_smooth_vs),
                GlBuffers.readShaderFromRaw(R.raw.body_smooth_blur_fs));
        blurPositionLoc = GLES20.glGetAttribLocation(blurProgram, "position");
        blurTexCoordLoc = GLES20.glGetAttribLocation(blurProgram, "inputTextureCoordinate");
        blurTextureLoc = GLES20.glGetUniformLocation(blurProgram, "inputImageTexture");
        blurOffsetLoc = GLES20.glGetUniformLocation(blurProgram, "texelOffset");
        strengthFilter = new StrengthFilter();
    }

    /**
     * Creates the three buffers that render writes into; this must run before render.
     */
    public void initFrameBuffers(int width, int height) {
        horizontalBuffer = new FrameBuffer();
        verticalBuffer = new FrameBuffer();
        resultBuffer = new FrameBuffer();
    }

    public void setInputSize(int width, int height) {
        // Clamped to at least 1, so 1 / inputWidth in render never divides by zero. A width of 0
        // or less becomes 1.
        inputWidth = Math.max(1, width);
        inputHeight = Math.max(1, height);
    }

    public void setOutputSize(int width, int height) {
        outputWidth = Math.max(1, width);
        outputHeight = Math.max(1, height);
    }

    /** Texture whose alpha says where to smooth; -1 or 0 smooths the whole picture. */
    public void setMaskTexture(int maskTexture) {
        this.maskTexture = maskTexture;
    }

    public int render(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // The first pass steps one texel across: for an input 720 pixels wide, the offset is
        // (1/720, 0).
        blur(textureId, horizontalBuffer, 1f / inputWidth, 0f, vertexBuffer, textureBuffer);
        // The second pass reads the first pass's texture and steps one texel down.
        blur(horizontalBuffer.getTextureId(), verticalBuffer, 0f, 1f / inputHeight, vertexBuffer, textureBuffer);
        // The mix is drawn at the output size, while both blur passes ran at the input size.
        resultBuffer.bind(outputWidth, outputHeight);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        // The unblurred original is the base that the blurred picture is mixed into.
        strengthFilter.draw(textureId, verticalBuffer.getTextureId(), maskTexture, vertexBuffer, textureBuffer);
        resultBuffer.unbind();
        // This texture belongs to resultBuffer and is overwritten by the next render.
        return resultBuffer.getTextureId();
    }

    private void blur(int textureId, FrameBuffer target, float dx, float dy, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        target.bind(inputWidth, inputHeight);
        // The viewport matches the buffer size so the quad covers the whole target.
        GLES20.glViewport(0, 0, inputWidth, inputHeight);
        GLES20.glUseProgram(blurProgram);
        bindTexture(GLES20.GL_TEXTURE0, textureId, blurTextureLoc, 0);
        GLES20.glUniform2f(blurOffsetLoc, dx, dy);
        drawQuad(blurPositionLoc, blurTexCoordLoc, vertexBuffer, textureBuffer);
        target.unbind();
    }

    private static void bindTexture(int unit, int textureId, int location, int index) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(location, index);
    }

    private static void drawQuad(int positionLoc, int texCoordLoc, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Rewound on every pass, since the same two buffers feed all three draws.
        vertexBuffer.position(0);
        textureBuffer.position(0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Makes unit 0 active again after the passes have bound units 0–2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
