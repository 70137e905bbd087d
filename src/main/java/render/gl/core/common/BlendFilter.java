/*
 * Thin wrapper over FramebufferRenderer's five-argument draw. draw passes its buffers straight on.
 * blend turns GL blending on around a single draw and turns it off again afterwards.
 */
package render.gl.core.common;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * The face editor's texture pass: draws a texture over the quad, as it is (draw) or blended over
 * what the target already shows (blend, premultiplied source-over).
 */
public class BlendFilter extends FramebufferRenderer {

    /** Draws textureId into the bound frame buffer; a null textureBuffer takes the default. */
    public void draw(FloatBuffer vertexBuffer, FloatBuffer textureBuffer, int textureId) {
        draw(vertexBuffer, textureBuffer, null, null, textureId);
    }

    /**
     * Blends textureId over the target: TARGET_ORIGIN is the window surface, TARGET_NONE keeps
     * the bound frame buffer.
     */
    public void blend(int target, FloatBuffer textureBuffer, int textureId) {
        if (target == GlUtil.TARGET_ORIGIN) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied source-over: result = src + dst × (1 − srcAlpha). For example, src 0.4 at
        // alpha 0.5 over dst 0.8 gives 0.4 + 0.4 = 0.8.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        draw(null, textureBuffer, null, null, textureId);
        // Turned off again so that later passes draw opaque instead of blending.
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
