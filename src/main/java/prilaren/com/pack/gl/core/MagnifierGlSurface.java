/*
 * Wraps a second EGL window surface built on the EglCore borrowed from an owning GlSurface, so
 * anything drawn to it runs in that core's context. A caller makes it current, draws, then swaps
 * its buffers. release frees the EGL surface and frees the Surface only when the constructor was
 * told to.
 */
package prilaren.com.pack.gl.core;

import android.opengl.EGLSurface;
import android.view.Surface;

import lib.common.base.gl.EglCore;
import prilaren.com.pack.opengl.core.GlSurface;

/**
 * A second window surface (the magnifier's) on the context of an existing GlSurface, so the
 * magnifier draws the same textures on the same GL thread.
 */
public class MagnifierGlSurface {
    private EglCore eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    /** With releaseSurface, release() releases the Surface too. */
    public MagnifierGlSurface(GlSurface owner, Surface surface, boolean releaseSurface) {
        this.eglCore = owner.getEglCore();
        this.eglSurface = eglCore.createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void release() {
        if (eglSurface != null) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = null;
        }
        // release can run more than once: the EGL surface is nulled after it is freed, and the
        // Surface is dropped in either case, so a second call does nothing.
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
