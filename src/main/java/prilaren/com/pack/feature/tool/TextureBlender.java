/*
 * Lays one texture over another with a normal blend, always at strength 1.
 */
package prilaren.com.pack.feature.tool;

import prilaren.com.pack.video.gpuimage.blend.mode.NormalBlendFilter;

/**
 * The clone stamp's second pass: the brush layer laid over the picture, at full strength, into
 * the bound frame buffer.
 */
public class TextureBlender extends NormalBlendFilter {

    public TextureBlender() {
        // The base filter is built with strength 1f.
        super(1f);
    }

    /** Draws overlayTexture over imageTexture by the overlay's own alpha. */
    public void blend(int imageTexture, int overlayTexture) {
        // This passes 1f as the strength too, so only the overlay's alpha limits how much it
        // covers.
        blend(imageTexture, overlayTexture, 1f);
    }
}
