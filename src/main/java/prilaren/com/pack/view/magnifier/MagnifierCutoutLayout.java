/*
 * Renders a magnified view of a cutout drawing into a VideoTextureView that fills this layout,
 * acting as that view's renderer. Each frame, drawCutout paints the TouchCutoutRenderView onto a
 * Surface backed by an external OES texture; onDrawFrame copies that texture into a frame buffer
 * and hands it, with the source image and a background texture, to a MagnifierFilter. GL objects
 * are made in onSurfaceCreated and freed by release on the video view's GL thread. setRenderView
 * and setSourceImageOnGL supply the frame size and the source. The static enabled flag gates
 * surface setup and drawing for every instance.
 */
package prilaren.com.pack.view.magnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cerdillac.phototool.R;
import com.prilaren.utils.LogHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.filter.cutout.MagnifierFilter;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.gl.core.RenderFilter;
import prilaren.com.pack.video.gpuimage.GlUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.TouchCutoutRenderView;

public class MagnifierCutoutLayout extends FrameLayout implements VideoTextureView.SurfaceRenderer {
    public MagnifierCutoutLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagnifierCutoutLayout(@NonNull Context context,
                                 @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * The view painted into the cutout surface; its size, read once in setRenderView, also sizes
     * the cutout buffer and the frame buffer.
     */
    private TouchCutoutRenderView cutoutRenderView;

    /**
     * OES texture behind cutoutSurfaceTexture; whatever is posted to cutoutSurface becomes its
     * content after updateTexImage.
     */
    private int cutoutTexture;
    private Surface cutoutSurface;
    private SurfaceTexture cutoutSurfaceTexture;

    private SurfaceTexture surfaceTexture;
    private VideoTextureView videoView;
    RenderFilter showFilter;
    private FrameBuffer bufferFilter;
    private int viewWidth;
    private int viewHeight;

    /**
     * -1 means no usable source image was given.
     */
    private int sourceTexture;
    private int backgroundTexture;
    private MagnifierFilter magnifierFilter;

    private boolean round = false;

    private void initVideoView() {
        LayoutParams lp = new LayoutParams(-1, -1);
        // The video view fills the layout and calls back into this class on surface creation and
        // on each frame.
        videoView = new VideoTextureView(getContext());
        addView(videoView, lp);
        videoView.setRenderer(this);
    }

    private void drawCutout() {
        if (cutoutRenderView == null) {
            return;
        }
        // Sized to the render view so the canvas has the same pixel grid as the frame buffer drawn
        // later.
        cutoutSurfaceTexture.setDefaultBufferSize(viewWidth, viewHeight);
        //绘制canvas到surface
        LogHelper.logInfo("MagnifierCutoutLayout", "drawCutout: " + cutoutSurface.isValid());
        Canvas canvas = cutoutSurface.lockCanvas(null);
        //在canvas上绘制，相当于在iSurface绘制，必须放在lockCanvas和unlockCanvasAndPost之间调用
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // The view is drawn on the main thread while this thread blocks on the latch for at most 1
        // second; the canvas is posted after that whether or not the drawing finished.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ThreadUtil.runOnMainThread(() -> this.drawOnCanvas(canvas, countDownLatch));
        try {
            countDownLatch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        cutoutSurface.unlockCanvasAndPost(canvas);
        // Latches the newly posted buffer into cutoutTexture, which onDrawFrame samples right
        // after this returns.
        cutoutSurfaceTexture.updateTexImage();
    }

    private void drawOnCanvas(Canvas canvas, CountDownLatch countDownLatch) {
        try {
            cutoutRenderView.draw(canvas);
            // The latch is counted down only on a successful draw, so a failing draw makes
            // drawCutout wait the full second.
            countDownLatch.countDown();
        } catch (Exception e) {
            LogHelper.logError("MagnifierCutoutLayout", "draw: ", e);
        }
    }

    private void releaseGl() {
        try {
            // Reached through release, so these deletions run on the video view's GL thread where
            // the names were created.
            GlUtil.deleteTextures(new int[]{sourceTexture, backgroundTexture});

            if (bufferFilter != null) {
                bufferFilter.release();
            }
            if (showFilter != null) {
                showFilter.release();
            }
            if (cutoutSurface != null) {
                cutoutSurface.release();
            }
            if (cutoutSurfaceTexture != null) {
                cutoutSurfaceTexture.release();
            }
            if (magnifierFilter != null) {
                magnifierFilter.release();
            }

            if (videoView != null) {
                videoView.release();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onSurfaceCreated(GlSurface renderer) {
        // Disabled instances create no GL objects; onDrawFrame checks the same flag before using
        // them.
        if (!enabled) {
            return;
        }
        LogHelper.logInfo("MagnifierCutoutLayout", "onGLSurfaceCreated: 创建了");

        magnifierFilter = new MagnifierFilter();
        showFilter = new RenderFilter();
        bufferFilter = new FrameBuffer();
        // Chains an OES texture into a SurfaceTexture and then a Surface, so Canvas drawing ends
        // up in a GL texture.
        cutoutTexture = GlBuffers.createOesTexture(true);
        cutoutSurfaceTexture = new SurfaceTexture(cutoutTexture);
        cutoutSurface = new Surface(cutoutSurfaceTexture);
    }

    @Override
    public void onDrawFrame(SurfaceTexture texture) {
        if (!enabled) {
            return;
        }
        //绘制镂空
        drawCutout();
        // First pass at the render view's size: the external OES texture goes through showFilter
        // into bufferFilter, so the magnifier gets the cutout as the frame buffer's texture.
        bufferFilter.bindFrameBuffer(viewWidth, viewHeight);
        int viewWidth1 = viewWidth;
        int viewHeight1 = viewHeight;
        GLES20.glViewport(0, 0, viewWidth1, viewHeight1);
        this.showFilter.draw(GlBuffers.IDENTITY_MATRIX, cutoutTexture);
        bufferFilter.unbindFrameBuffer();

        // Second pass at the video view's size combines the source texture, the cutout texture and
        // the background into the current output.
        GLES20.glViewport(0, 0, getSurfaceView().getWidth(), getSurfaceView().getHeight());
        magnifierFilter.draw(sourceTexture, bufferFilter.getTexture(),
                backgroundTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER,
                GlBuffers.TEXTURE_BUFFER);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    /**
     * Static, so shared by every instance of this layout.
     */
    public static float scaleFactor = 1.5f;
    public static boolean enabled = true;

    public Surface getCutoutSurface() {
        return cutoutSurface;
    }

    public SurfaceTexture getCutoutSurfaceTexture() {
        return cutoutSurfaceTexture;
    }

    public MagnifierFilter getShowMagnifierFilter() {
        return this.magnifierFilter;
    }

    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    public VideoTextureView getSurfaceView() {
        return this.videoView;
    }

    public void release() {
        if (videoView != null) {
            // Release work is queued on the video view's GL thread, where its GL objects live;
            // without a video view nothing is freed.
            videoView.runOnGlThread(() -> releaseGl());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogHelper.logInfo("MagnifierCutoutLayout", "onSizeChanged: " + w + "/" + h + "/" +
                oldw + "/" + oldh);
        // Takes effect only if round was set before this size change; the oval is inset 1 px, e.g.
        // a 200x200 view gives (1,1) to (199,199), and clips the video view.
        if (round) {
            ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int left = 1, top = 1, right = w - 1, bottom = h - 1;
                    outline.setOval(left, top, right, bottom);
                }
            };
            videoView.setOutlineProvider(outlineProvider);
            videoView.setClipToOutline(true);
        }
    }

    public void setRenderView(TouchCutoutRenderView renderView) {
        if (renderView == null) {
            return;
        }
        this.cutoutRenderView = renderView;
        // Sizes are read at this call; a render view that has not been laid out yet reports 0.
        this.viewWidth = renderView.getWidth();
        this.viewHeight = renderView.getHeight();
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public void setSourceImageOnGL(Bitmap bitmap) {
        // A null or recycled bitmap sets -1 and leaves the background texture and surfaceTexture
        // unchanged.
        if (bitmap == null || bitmap.isRecycled()) {
            sourceTexture = -1;
            return;
        }
        //创建普通的源数据纹理
        sourceTexture = GlUtil.loadTexture(bitmap, -1, false);
        // The SurfaceTexture wraps the source texture name and is exposed only through
        // getSurfaceTexture.
        this.surfaceTexture = new SurfaceTexture(sourceTexture);
        // The background is decoded from resources and loaded into a new texture on every call.
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.image_bg_thumbnail_s);
        backgroundTexture = GlUtil.loadTexture(bg, -1, true);
    }
}
