/*
 * Runs a filter once over a Bitmap. It creates a pbuffer GlSurface of the bitmap's size, makes it
 * current, uploads the bitmap and runs the filter into the filter's frame buffer. It then draws
 * that result onto the pbuffer, reads the pixels back and frees the texture, renderer and filter.
 * The filter is initialized and destroyed on every call, so it can be reused, but none of its GL
 * resources survive between calls. The Context argument is not used.
 */
package prilaren.com.pack.video.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.opengl.core.GlSurface;

/**
 * Applies a filter to a Bitmap off screen: an EGL pbuffer of the bitmap's size on the calling
 * thread, the filter run over the bitmap's texture, and the result read back.
 */
public class GpuImage {
    /**
     * The default filter copies its input unchanged, so without setFilter the result is a plain
     * copy.
     */
    private GpuFilter filter = new GpuFilter();

    public GpuImage(Context context) {
    }

    public void setFilter(GpuFilter filter) {
        this.filter = filter;
    }

    /** The filtered copy of bitmap (same size), or null for a missing bitmap. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        GlSurface surface = new GlSurface(width, height);
        try {
            surface.makeCurrent();
            int texture = GlUtil.loadTexture(bitmap, GlUtil.NO_TEXTURE, false);
            // Must follow makeCurrent, because the program is compiled in the pbuffer's context.
            filter.init();
            // The filter's frame buffer is sized to the bitmap; for example, a 640 x 480 bitmap
            // gives a 640 x 480 pass.
            filter.onOutputSizeChanged(width, height);
            int output = filter.onDraw(texture, GlUtil.VERTEX_BUFFER, GlUtil.TEXTURE_BUFFER);
            // The filter's pass stored the image bottom row first; copied row for row onto the
            // pbuffer, it reads back upright.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, width, height);
            FramebufferRenderer renderer = new FramebufferRenderer();
            renderer.draw(null, GlUtil.FBO_TEXTURE_BUFFER, null, null, output);
            Bitmap result = GlUtil.readPixels(0, 0, width, height);
            renderer.release();
            filter.destroy();
            GlUtil.deleteTexture(texture);
            // Blocks until GL has finished every command before the surface is released.
            GLES20.glFinish();
            return result;
        } finally {
            // Runs even when a step throws, so the pbuffer and its context are released in every
            // case.
            surface.release();
        }
    }
}
