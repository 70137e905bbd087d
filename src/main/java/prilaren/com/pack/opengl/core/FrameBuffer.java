/*
 * Keeps one offscreen colour target and the GL ids behind it. bind(width, height) and its aliases
 * create or re-create the texture and frame buffer as the size requires, remember the frame buffer
 * that was bound, and bind this one. unbind and its aliases restore the remembered one, after
 * which getTexture hands the drawn texture to the next pass. Calls run in the order bind, draw,
 * unbind, with release at the end, all while the GL context is current.
 */
package prilaren.com.pack.opengl.core;

import android.opengl.GLES20;

/**
 * An offscreen RGBA texture with the frame buffer that draws into it. The GL objects are made on
 * the first bind, on the GL thread, and made again when the size changes.
 */
public class FrameBuffer {
    /**
     * Both ids stay -1 until create runs and go back to -1 after release, and textureId == -1 is
     * what makes bind(width, height) create the objects.
     */
    private int frameBufferId = -1;
    private int textureId = -1;
    /**
     * Holds the size the objects were made at. Binding 1080 x 1920 and then 720 x 1280 deletes
     * both objects and makes them again at the new size.
     */
    private int width;
    private int height;
    /**
     * Holds the frame buffer that unbind restores, which stays 0 (the default frame buffer) until
     * the first bind.
     */
    private int previousFrameBuffer;

    /** Makes the texture and frame buffer at this size (again if the size changed) and binds it. */
    public void bind(int width, int height) {
        if (textureId == -1 || this.width != width || this.height != height) {
            release();
            create(width, height);
        }
        bind();
    }

    /** Binds the frame buffer made by an earlier bind(width, height), remembering the one before. */
    public void bind() {
        int[] current = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, current, 0);
        // If this frame buffer is already bound, 0 is remembered instead, so that unbind falls
        // back to the default frame buffer rather than leaving this one bound.
        previousFrameBuffer = current[0] == frameBufferId ? 0 : current[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    }

    /** Binds at this size and sets the viewport to it. */
    public void bindWithSize(int width, int height) {
        bind(width, height);
        // The viewport is not stored with the frame buffer, so without this the draws would keep
        // the viewport of the previous target.
        GLES20.glViewport(0, 0, width, height);
    }

    public void bindFrameBuffer(int width, int height) {
        bindWithSize(width, height);
    }

    public void init(int width, int height) {
        bindWithSize(width, height);
    }

    public void beginRender(int width, int height) {
        bindWithSize(width, height);
    }

    /** Sizes the buffer and makes it the target of the draws that follow, until bindFrame. */
    public void setSize(int width, int height) {
        bind(width, height);
    }

    /** Binds again the frame buffer that was bound before bind (the screen, mostly). */
    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFrameBuffer);
    }

    public void unbindFrameBuffer() {
        unbind();
    }

    /** Goes back to the frame (buffer) that was the target before, so this texture can be shown. */
    public void bindFrame() {
        unbind();
    }

    public void endRender() {
        unbind();
    }

    public int getTexture() {
        return textureId;
    }

    public int getTextureId() {
        return textureId;
    }

    private void create(int width, int height) {
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The null data only allocates width x height RGBA pixels, and their contents stay
        // undefined until something draws into them.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // OpenGL ES 2.0 samples non-power-of-two textures only with clamp-to-edge wrapping and
        // without mipmaps, which these settings and the linear filters satisfy.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glGenFramebuffers(1, ids, 0);
        frameBufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        // The texture becomes colour attachment 0, so whatever is drawn while this frame buffer is
        // bound lands in textureId.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Deletes the texture and the frame buffer; a later bind(width, height) makes new ones. */
    public void release() {
        // Each id is set back to -1 after it is deleted, so a second release does nothing.
        if (frameBufferId != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
            frameBufferId = -1;
        }
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    public void destroy() {
        release();
    }
}
