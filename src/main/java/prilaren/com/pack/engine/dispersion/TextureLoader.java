/*
 * Uploads a bitmap as a GL texture through GlUtil and, when nearest sampling is asked for, resets
 * its filters. Must run on a thread with a current GL context.
 */
package prilaren.com.pack.engine.dispersion;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GlUtil;

/**
 * Uploads the dispersion's pictures as textures; the bitmaps stay (the mask screens read them
 * again). Call on the GL thread.
 */
public class TextureLoader {

    /** The texture id, or -1 for a missing or recycled bitmap. linear: smooth sampling, else nearest. */
    public static int loadTexture(Bitmap bitmap, boolean linear) {
        int texture = GlUtil.loadTexture(bitmap, GlUtil.NO_TEXTURE, false);
        // Filters are changed only for a texture that was created.
        if (texture != GlUtil.NO_TEXTURE && !linear) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            // Unbinds, so the filter change does not carry into later texture calls.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        return texture;
    }
}
