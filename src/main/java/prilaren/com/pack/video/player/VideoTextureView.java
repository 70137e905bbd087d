/*
 * Keeps one HandlerThread whose Looper runs all GL work in order. The view's surface callbacks
 * post EGL surface setup and teardown there. drawFrame makes that surface current, lets the
 * renderer draw and swaps buffers. The thread is started lazily by setRenderer or any queueing
 * call, and is started anew after release. The EGL surface is only made, used and released on that
 * thread.
 */
package prilaren.com.pack.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import prilaren.com.pack.opengl.core.GlSurface;

/**
 * TextureView that the editing screens draw into with OpenGL ES on a GL thread of their own.
 * When the view's surface appears, an EGL window surface is made on it on the GL thread and the
 * renderer hears onSurfaceCreated and onSurfaceChanged. requestRender(texture) draws one frame:
 * the renderer's onDrawFrame with that texture, then the frame is shown. runOnGlThread queues
 * work (GL calls) on the GL thread in order. release ends the GL thread.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "VideoTextureView";

    /**
     * Its methods run on the GL thread; onSurfaceCreated and onDrawFrame come with the EGL surface
     * current.
     */
    public interface SurfaceRenderer {
        void onSurfaceCreated(GlSurface surface);

        default void onSurfaceChanged(int width, int height) {
        }

        void onDrawFrame(SurfaceTexture surfaceTexture);
    }

    /**
     * Read on the GL thread for every frame. A renderer set after the surface appeared gets no
     * onSurfaceCreated, since that is sent only when the surface is made.
     */
    private SurfaceRenderer renderer;
    private HandlerThread glThread;
    private Handler glHandler;
    private GlSurface glSurface;
    private SurfaceTexture viewTexture;

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setRenderer(SurfaceRenderer renderer) {
        this.renderer = renderer;
        startGlThread();
    }

    /**
     * Synchronized with release, so checking and creating the thread happen together; after
     * release it makes a fresh thread, so queueing work brings the GL thread back.
     */
    private synchronized void startGlThread() {
        if (glThread == null) {
            glThread = new HandlerThread("VideoTextureView-GL");
            glThread.start();
            glHandler = new Handler(glThread.getLooper());
        }
    }

    /**
     * False before any thread exists, so callers then take the queued path.
     */
    private boolean onGlThread() {
        return glThread != null && Looper.myLooper() == glThread.getLooper();
    }

    /** Queues work on the GL thread, after the work queued before it. */
    public void runOnGlThread(Runnable runnable) {
        startGlThread();
        glHandler.post(runnable);
    }

    public void runOnGlThreadDelayed(Runnable runnable, int delayMillis) {
        startGlThread();
        glHandler.postDelayed(runnable, delayMillis);
    }

    /** Draws one frame with the given texture; on the GL thread at once, from elsewhere queued. */
    public void requestRender(SurfaceTexture surfaceTexture) {
        // Drawing at once on the GL thread lets work already running there draw without waiting
        // its turn in the queue.
        if (onGlThread()) {
            drawFrame(surfaceTexture);
        } else {
            runOnGlThread(() -> drawFrame(surfaceTexture));
        }
    }

    private void drawFrame(SurfaceTexture surfaceTexture) {
        // Without a surface, or without a renderer, the frame is dropped, not kept for later.
        if (glSurface == null || renderer == null) {
            return;
        }
        // The EGL context is made current on this surface before the renderer issues GL calls, and
        // swapBuffers then shows the frame.
        glSurface.makeCurrent();
        renderer.onDrawFrame(surfaceTexture);
        glSurface.swapBuffers();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        viewTexture = surface;
        runOnGlThread(() -> {
            try {
                // A surface left from an earlier appearance is released first, so the view holds
                // at most one EGL surface.
                releaseGlSurface();
                glSurface = new GlSurface(surface);
                glSurface.makeCurrent();
                if (renderer != null) {
                    renderer.onSurfaceCreated(glSurface);
                    renderer.onSurfaceChanged(width, height);
                }
            } catch (RuntimeException e) {
                // A failure is only logged; if GlSurface could not be made, glSurface stays null
                // and frames are dropped until the surface appears again.
                Log.e(TAG, "onSurfaceTextureAvailable: " + e);
            }
        });
    }

    /** Tells the renderer the drawing size changed; the screens call it too for their own size. */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Runnable change = () -> {
            if (renderer != null) {
                renderer.onSurfaceChanged(width, height);
            }
        };
        // On the GL thread the renderer hears the change at once; from elsewhere it waits behind
        // work already queued.
        if (onGlThread()) {
            change.run();
        } else {
            runOnGlThread(change);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseSurface();
        // Returning true lets TextureView release the SurfaceTexture itself; the EGL surface made
        // on it is released by the queued work.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** Releases the EGL surface on the GL thread; the thread stays for later work. */
    public void releaseSurface() {
        // Does nothing when no GL thread was ever started.
        if (glHandler != null) {
            runOnGlThread(this::releaseGlSurface);
        }
    }

    private void releaseGlSurface() {
        if (glSurface != null) {
            glSurface.release();
            glSurface = null;
        }
    }

    /** Releases the EGL surface and ends the GL thread once the queued work is done. */
    public synchronized void release() {
        if (glThread == null) {
            return;
        }
        HandlerThread thread = glThread;
        // The thread is kept in a local because the fields are cleared right after. quitSafely
        // lets work posted earlier finish, but drops delayed work that is not yet due.
        glHandler.post(() -> {
            releaseGlSurface();
            thread.quitSafely();
        });
        // Clearing the fields makes later queueing calls start a new GL thread instead of posting
        // to the ending one.
        glThread = null;
        glHandler = null;
    }
}
