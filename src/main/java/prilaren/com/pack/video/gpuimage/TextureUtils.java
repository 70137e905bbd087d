/*
 * Thin wrappers that route every bitmap upload to GlUtil.loadTexture. Only reloadTexture differs:
 * it drops the old texture before uploading.
 */
package prilaren.com.pack.video.gpuimage;

import android.graphics.Bitmap;

/**
 * Bitmap to texture uploads. Each call takes the texture to reuse (-1 for a new one) and whether
 * to recycle the bitmap once it is on the GPU, and returns the texture id.
 */
public class TextureUtils {

    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        return GlUtil.loadTexture(bitmap, usedTexId, recycle);
    }

    /**
     * Same call as loadTexture; the two differ only in name.
     */
    public static int createTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        return GlUtil.loadTexture(bitmap, usedTexId, recycle);
    }

    /** Puts the bitmap into the existing texture (its size may differ), or a new one for -1. */
    public static int updateTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        return GlUtil.loadTexture(bitmap, usedTexId, recycle);
    }

    /** Deletes the old texture and uploads the bitmap into a new one. */
    public static int reloadTexture(Bitmap bitmap, int oldTexId, boolean recycle) {
        // The old id is deleted first and the upload asks for a fresh texture, so callers must
        // keep the returned id instead of oldTexId.
        GlUtil.deleteTexture(oldTexId);
        return GlUtil.loadTexture(bitmap, GlUtil.NO_TEXTURE, recycle);
    }
}
