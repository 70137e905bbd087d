/*
 * Loads image files into GL textures and keeps each texture id under a key built from path, scale
 * mode and target size, so repeated requests reuse one texture. clear deletes every cached texture
 * and starts over with an empty map.
 */
package prilaren.com.pack.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;

import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;

public class TextureCache {

    private Map<String, Integer> cache = new HashMap<>();

    /**
     * Returns -1 for an empty path or a failed decode. Failures are not cached, so the next call
     * with the same arguments tries again.
     */
    public int loadTexture(String bmp, BitmapUtil.ScaleMode scaleMode, int width, int height, boolean isSample) {
        if (bmp == null || bmp.length() == 0) {
            return -1;
        }

        String key = bmp + scaleMode + width + height;
        Integer id = cache.get(key);
        if (id == null) {
            Bitmap bitmap;
            // With isSample set, the file is decoded at full size and scaleMode, width and height
            // are ignored, though they still form the key.
            if (isSample) {
                bitmap = BitmapFactory.decodeFile(bmp);
            } else {
                bitmap = BitmapUtil.decodeFileFitCore(bmp, width, height, false, scaleMode);
            }
            if (bitmap == null) {
                return -1;
            }
            id = GlBuffers.createTexture(bitmap);
            cache.put(key, id);
        }

        return id;
    }

    /**
     * Calls GLES20 directly, so it must run on the thread that holds the GL context that created
     * these textures.
     */
    public void clear() {
        int[] temp = new int[1];
        for (Integer value : cache.values()) {
            temp[0] = value;
            GLES20.glDeleteTextures(1, temp, 0);
        }
        cache = new HashMap<>();
    }


}
