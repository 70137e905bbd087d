/*
 * Renders a video frame through FramebufferRenderer's external-texture variant. Each draw covers
 * the full quad with the identity vertex matrix and applies only the SurfaceTexture matrix.
 */
package prilaren.com.pack.media.gl;

import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.video.gpuimage.GlUtil;

/** Draws a video frame (an external OES texture) with its SurfaceTexture transform matrix. */
public class OesRenderer extends FramebufferRenderer {

    public OesRenderer() {
        // true selects the samplerExternalOES shader and the GL_TEXTURE_EXTERNAL_OES binding
        // target.
        super(true);
    }

    public void draw(float[] textureMatrix, int oesTextureId) {
        // SurfaceTexture matrices take GL-style coordinates, (0, 0) at the bottom left.
        draw(null, GlUtil.FBO_TEXTURE_BUFFER, textureMatrix, null, oesTextureId);
    }
}
