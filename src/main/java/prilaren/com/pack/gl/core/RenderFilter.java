package prilaren.com.pack.gl.core;

import prilaren.com.pack.opengl.core.FramebufferRenderer;

/** Draws a texture over the whole target through a texture matrix. */
public class RenderFilter extends FramebufferRenderer {

    public void draw(float[] textureMatrix, int textureId) {
        draw(null, null, textureMatrix, null, textureId);
    }
}
