/*
 * Shows a magnifier on a translucent SurfaceView placed on top, with a CircleColorView ring
 * centered in the layout. A MagnifierGlSurface wraps the SurfaceView's Surface using the renderer
 * given to initGl, and drawFrame makes it current, clears it to transparent and draws the magnify
 * buffer's texture with the source and background textures through a ShowFilter. The Surface
 * arrives through the holder callback; the GL surface is created in initGl and rebuilt on the
 * other video view's GL thread when the SurfaceView's surface is created again. Both
 * setOtherSurfaceView and a renderer are needed before any GL surface exists, and the static
 * enabled flag stops initGl for every instance.
 */
package prilaren.com.pack.view.magnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cerdillac.phototool.R;
import com.prilaren.utils.LogHelper;

import prilaren.com.pack.filter.magnifier.RotateFilter;
import prilaren.com.pack.filter.magnifier.ShowFilter;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.gl.core.MagnifierGlSurface;
import prilaren.com.pack.video.gpuimage.GlUtil;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;

public class MagnifierLayout extends FrameLayout implements SurfaceHolder.Callback {
    public MagnifierLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagnifierLayout(@NonNull Context context,
                           @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Textures read by drawFrame; sourceTexture is -1 when setBackgroundImageOnGL got no usable
     * image.
     */
    private int sourceTexture;
    private int backgroundTexture;

    private ShowFilter showMagnifierFilter;
    private RotateFilter rotateMagnifierFilter;
    private FrameBuffer showMagnifyBuffer;

    /**
     * Renderer given to each MagnifierGlSurface; stored so the GL surface can be rebuilt later
     * without passing it again.
     */
    private GlSurface glRenderer;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private CircleColorView offsetBigView;
    private MagnifierGlSurface magnifierGLSurface;

    private Surface surface;

    /**
     * Video view whose GL thread rebuilds the GL surface; createGlSurface does nothing until it is
     * set.
     */
    private VideoTextureView otherVideoView;


    private boolean round = false;

    public static float scaleFactor = 1.5f;
    public static boolean enabled = true;

    private void initViews() {
        LayoutParams lp = new LayoutParams(-1, -1);
        surfaceView = new SurfaceView(getContext());
        // On top and in a translucent format, so areas left transparent by the clear in drawFrame
        // let the content below show through.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        addView(surfaceView, lp);
        holder.addCallback(this);


        offsetBigView = new CircleColorView(getContext());
        // The ring view is 50 dp square and gets a 25 dp radius below, so the circle fills it;
        // updateOffsetRadius places it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenUtil.dpToPx(50.0f), ScreenUtil.dpToPx(50.0f)
        );
        addView(offsetBigView, layoutParams);
        offsetBigView.fillColor = 0xFFFFFF;
        offsetBigView.strokeColor = 0xAA6246FE;
        offsetBigView.strokeWidth = ScreenUtil.dpToPx(3.0f);
        setOffsetBigViewRadius(ScreenUtil.dpToPx(25.0f));
    }

    private void updateOffsetRadius(int diameter) {
        offsetBigView.setRadius(diameter);
        CircleColorView view = offsetBigView;
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) view.getLayoutParams();
        // Margins center the ring, e.g. a 300 px wide layout at density 3 with radius 75 px gives
        // leftMargin 150 - 75 = 75, so the 150 px view spans 75 to 225; this holds while the
        // view's side is twice the value passed, as with the defaults.
        layoutParams.leftMargin = getWidth() / 2 - diameter;
        layoutParams.topMargin = getHeight() / 2 - diameter;

        view.setLayoutParams(layoutParams);
    }

    private void recreateGlSurface() {
        // Rebuilds only the GL surface, keeping the stored renderer.
        createGlSurface(null, true);
    }

    public void drawFrame() {
        MagnifierGlSurface glSurface = this.magnifierGLSurface;
        if (glSurface == null) {
            return;
        }
        // Binds this surface's context first, so the viewport, clear and draw all go to the
        // magnifier SurfaceView.
        glSurface.makeCurrent();
        int width = getSurfaceView().getWidth();
        int height = getSurfaceView().getHeight();
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);//背景色
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // This class creates the magnify buffer but never draws into it; its texture is composed
        // with the source and background textures here.
        getShowMagnifierFilter().draw(getShowMagnifyBuffer().getTexture(), sourceTexture, backgroundTexture);
        glSurface.swapBuffers();
    }

    public void createGlSurface(GlSurface renderer, boolean justSurface) {
        try {
            // A GL surface needs both a video view and a renderer, either passed now or stored
            // earlier; otherwise it returns before touching the old surface.
            if (otherVideoView == null) {
                return;
            }
            if (renderer == null && glRenderer == null) {
                return;
            }
            MagnifierGlSurface oldSurface = this.magnifierGLSurface;
            // The old GL surface is released before a new one wraps the same Surface.
            if (oldSurface != null) {
                oldSurface.release();
            }
            // With justSurface true the stored renderer is kept, so a null renderer is fine on
            // rebuilds.
            if (!justSurface) {
                glRenderer = renderer;
            }
            this.magnifierGLSurface = new MagnifierGlSurface(glRenderer, surface, false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public SurfaceHolder getHolder() {
        return this.holder;
    }

    public MagnifierGlSurface getMagnifierGLSurface() {
        return this.magnifierGLSurface;
    }

    public CircleColorView getOffsetBigView() {
        return this.offsetBigView;
    }

    public RotateFilter getRotateMagnifierFilter() {
        return this.rotateMagnifierFilter;
    }

    public ShowFilter getShowMagnifierFilter() {
        return this.showMagnifierFilter;
    }

    public FrameBuffer getShowMagnifyBuffer() {
        return this.showMagnifyBuffer;
    }

    public Surface getSurface() {
        return this.surface;
    }

    public SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    public void initGl(GlSurface renderer) {
        if (!enabled) {
            return;
        }
        // Creates the buffer and filters that drawFrame and release use, then the GL surface,
        // storing the given renderer.
        this.showMagnifyBuffer = new FrameBuffer();
        this.showMagnifierFilter = new ShowFilter();
        this.rotateMagnifierFilter = new RotateFilter();
        this.createGlSurface(renderer, false);
    }

    public void release() {
        try {
            // Renderer and surface are set to null after release, so a later surfaceCreated stores
            // the holder's surface again instead of rebuilding.
            if (this.glRenderer != null) {
                this.glRenderer.release();
                this.glRenderer = null;
            }
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
            if (this.magnifierGLSurface != null) {
                this.magnifierGLSurface.release();
            }
            if (this.showMagnifyBuffer != null) {
                this.showMagnifyBuffer.release();
            }
            if (this.showMagnifierFilter != null) {
                this.showMagnifierFilter.release();
            }
            if (this.rotateMagnifierFilter != null) {
                this.rotateMagnifierFilter.release();
            }
            GlUtil.deleteTextures(new int[]{sourceTexture, backgroundTexture});
        } catch (Throwable t2) {
            t2.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogHelper.logInfo("MagnifierLayout", "onSizeChanged: " + w + "/" + h + "/" +
                oldw + "/" + oldh);
        // Same 1 px inset oval as the cutout layout, clipping the SurfaceView; applied only if
        // round was set before this size change.
        if (round) {
            ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int left = 1, top = 1, right = w - 1, bottom = h - 1;
                    outline.setOval(left, top, right, bottom);
                }
            };
            surfaceView.setOutlineProvider(outlineProvider);
            surfaceView.setClipToOutline(true);
        }
    }

    public void setBackgroundImageOnGL(Bitmap image) {
        if (image == null || image.isRecycled()) {
            // A null or recycled image sets -1 and leaves the background texture unchanged.
            sourceTexture = -1;
            return;
        }
        // The given image becomes sourceTexture, and a new background texture is decoded and
        // loaded on each call.
        sourceTexture = GlUtil.loadTexture(image, -1, false);

        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.image_bg_thumbnail_s);
        backgroundTexture = GlUtil.loadTexture(bg, -1, true);
    }

    public void setMagnifierGLSurface(MagnifierGlSurface glSurface) {
        this.magnifierGLSurface = glSurface;
    }

    public void setOffsetBigViewRadius(int radius) {
        // Posted so the margins are computed later on the view's thread rather than in the
        // constructor, where the layout's width and height are still 0.
        post(() -> updateOffsetRadius(radius));
    }

    public void setOtherSurfaceView(VideoTextureView surfaceView) {
        this.otherVideoView = surfaceView;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public void setShowMagnifierFilter(ShowFilter showMagnifierFilter) {
        this.showMagnifierFilter = showMagnifierFilter;
    }

    public void setShowMagnifyBuffer(FrameBuffer showMagnifyBuffer) {
        this.showMagnifyBuffer = showMagnifyBuffer;
    }

    public void setSurface(Surface surface) {
        // Logs whether the new surface is the holder's own Surface object.
        LogHelper.logInfo("MagnifierLayout", "setSurface: " + (surface == holder.getSurface()));
        this.surface = surface;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first creation only records the holder's surface; later ones, with a surface already
        // stored, rebuild the GL surface on the other video view's GL thread.
        if (surface == null) {
            setSurface(holder.getSurface());
        } else {
            if (otherVideoView != null) {
                otherVideoView.runOnGlThread(() -> recreateGlSurface());
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
