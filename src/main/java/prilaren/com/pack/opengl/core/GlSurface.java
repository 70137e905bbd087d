/*
 * Wraps an EglCore and one EGL surface so the renderers have a GL context to draw with. Call
 * makeCurrent on the rendering thread before drawing, and call swapBuffers to present a window
 * surface. After release, makeCurrent does nothing and swapBuffers returns false.
 */
package prilaren.com.pack.opengl.core;

import android.opengl.EGLSurface;

import lib.common.base.gl.EglCore;

/**
 * An EGL surface with its own context: a window surface on a Surface or SurfaceTexture, or an
 * offscreen pbuffer of a given size. The renderers draw into it after makeCurrent, and
 * swapBuffers shows a window surface's frame.
 */
public class GlSurface {
    private EglCore eglCore;
    private EGLSurface eglSurface;

    /** A window surface on a Surface, SurfaceTexture or SurfaceHolder. */
    public GlSurface(Object nativeWindow) {
        // Each GlSurface builds a new EglCore, so every surface gets a context of its own.
        eglCore = new EglCore(null, 0);
        eglSurface = eglCore.createWindowSurface(nativeWindow);
    }

    /** An offscreen pbuffer surface. */
    public GlSurface(int width, int height) {
        eglCore = new EglCore(null, 0);
        eglSurface = eglCore.createOffscreenSurface(width, height);
    }

    public EglCore getEglCore() {
        return eglCore;
    }

    public void makeCurrent() {
        if (eglCore != null) {
            eglCore.makeCurrent(eglSurface);
        }
    }

    /**
     * Returns false after release, and otherwise whatever EglCore's swap reports.
     */
    public boolean swapBuffers() {
        return eglCore != null && eglCore.swapBuffers(eglSurface);
    }

    /**
     * The surface is released before its core, and because the fields are cleared a second call
     * does nothing.
     */
    public void release() {
        if (eglCore != null) {
            eglCore.releaseSurface(eglSurface);
            eglCore.release();
            eglCore = null;
            eglSurface = null;
        }
    }
}
