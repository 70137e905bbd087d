/*
 * A thin pass over FramebufferRenderer, built with its flag set to true, whose draw forwards only
 * the texture matrix and texture id and leaves every other argument null.
 */
package prilaren.com.pack.gl.core;

import prilaren.com.pack.opengl.core.FramebufferRenderer;

/**
 * Draws an external (OES) texture, the frame of a SurfaceTexture, over the whole target through
 * a texture matrix.
 */
public class RenderFilter extends FramebufferRenderer {

    public RenderFilter() {
        super(true);
    }

    public void draw(float[] textureMatrix, int textureId) {
        draw(null, null, textureMatrix, null, textureId);
    }
}
