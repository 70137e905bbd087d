/*
 * Draws the magnifier picture with its offscreen buffer as the overlay layer.
 */
package prilaren.com.pack.filter.magnifier;

import prilaren.com.pack.filter.cutout.MagnifierFilter;
import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * The magnifier's picture from its offscreen buffer: the transparency background, the image,
 * and the buffer's content over them. The buffer is a frame buffer's texture, so it is sampled
 * with the frame buffer coordinates.
 */
public class ShowFilter extends MagnifierFilter {

    public void draw(int bufferTexture, int sourceTexture, int backgroundTexture) {
        // Null vertex and source buffers take the full quad and upright coordinates, while the
        // buffer texture uses the frame buffer coordinates.
        draw(sourceTexture, bufferTexture, backgroundTexture, null, null, GlUtil.FBO_TEXTURE_BUFFER);
    }
}
