/*
 * Lets the user erase or restore a mask painted over a photo on a GL surface, then turns the
 * confirmed mask into the bitmaps the dispersion step uses. onCreate posts setupMaskBitmaps, which
 * sizes the rects, builds the bitmaps through ThreadUtil and hands them to the shared MaskHistory
 * singleton, after which initSubviews lays out the views and uploads the textures on the GL
 * thread. Touch handlers on the main thread set flags and a brush point that onDrawFrame consumes.
 * Each frame renders the brush into a framebuffer, records finished strokes in MaskHistory and
 * draws the composite. The done button sets maskPending, so the next frame reads the mask back and
 * applyMask saves it, rebuilds the MaskState bitmaps, runs inpainting and finishes with RESULT_OK.
 */
package prilaren.com.pack.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;
import com.prilaren.hdl.inpaint.Inpaint;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.gpu.mask.BlendFilter;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.MaskCompositeFilter;
import prilaren.com.pack.engine.dispersion.MaskState;
import prilaren.com.pack.engine.dispersion.mask.MaskFilter;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.helper.MaskHistory;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

/**
 * The view calls the three renderer callbacks, while click, touch and seek bar handlers post their
 * GL work to it through runOnGlThread. The flags and framebuffer fields below are plain fields
 * written on one side and read on the other.
 */
public class DispersionReMaskActivity extends Activity implements VideoTextureView.SurfaceRenderer {


    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.brushBtn)
    ImageView brushBtn;
    @BindView(R.id.restoreBtn)
    ImageView restoreBtn;
    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;
    @BindView(R.id.tabLottie)
    View tabLottie;

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.brushSelect)
    ImageView brushSelect;
    @BindView(R.id.brushTextView)
    TextView brushTextView;
    @BindView(R.id.restoreSelect)
    ImageView restoreSelect;
    @BindView(R.id.restoreTextView)
    TextView restoreTextView;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    @BindView(R.id.touchPointView)
    TouchEventView touchPointView;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.radiusView)
    CircleColorView radiusView;

    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;


    /**
     * Created at the canvasRect size and filled with a translucent blue, then passed to
     * MaskHistory.init. Its size times memFactor sets every framebuffer and readback size.
     */
    Bitmap maskBitmap; //遮罩图
    Bitmap imageBitmap;
    /**
     * All three rects are computed the same way, from the container size and the image aspect
     * ratio.
     */
    RectMath.Rect2 canvasRect;
    RectMath.Rect2 imageRect;
    RectMath.Rect2 viewRect;

    SurfaceTexture surfaceTexture;
    String imagePath;
    String maskPath;
    /**
     * Render target for the brush pass. After each stroke starts it is handed to MaskHistory as
     * currentOperation and replaced by a new instance, so recorded steps keep their own
     * framebuffers.
     */
    FrameBuffer maskFrameBuffer;
    /**
     * Target of the optional BlendFilter pass in onDrawFrame. It is swapped for a new instance
     * after each use, in the same way as maskFrameBuffer.
     */
    FrameBuffer reverseFrameBuffer;

    EraserRenderer glRenderer;
    MaskCompositeFilter displayRenderer;
    BlendFilter filterRenderer;

    /**
     * Stays false until one second after the textures are uploaded in initSubviews. Until then
     * onDrawFrame draws nothing, because maskBitmap and the textures may not exist yet.
     */
    boolean surfaceReady = false;

    /**
     * When true, every frame first runs the current mask texture through filterRenderer and starts
     * a new history operation.
     */
    boolean reverseEnabled = false;
    /**
     * Set by the done button and read in onDrawFrame. It is cleared only inside applyMask once a
     * readback has succeeded.
     */
    boolean maskPending = false;
    /**
     * Set on finger down so that the next frame opens a new history operation. onDrawFrame clears
     * it after doing that once.
     */
    boolean touchActive = false;
    /**
     * Set on finger up so that the next frame records the finished stroke as an erase or restore
     * step.
     */
    boolean strokeFinished = false;

    List<ImageView> modeIcons = new ArrayList<>();
    List<TextView> modeLabels = new ArrayList<>();

    LoadingDialog initDialog;
    LoadingDialog applyDialog;

    /**
     * Together with touchDownPoint, this measures how far the first finger moved before a second
     * finger arrived.
     */
    PointF touchMovePoint;
    PointF touchDownPoint;

    long projectId;
    /**
     * Counts the one-second waits that initSubviews makes for the GL surface to be created.
     */
    int initRetryCount = 0;

    @Override
    public void onSurfaceCreated(GlSurface surface) {
        Log.e("ReMaskActivity", "onGLSurfaceCreated: ");
        // glRenderer is only non-null here when the surface is created again, in which case the GL
        // parameters are reapplied with the current seek bar radius. On first creation
        // initSubviews calls setupGlParams(true) later, after baseTexture exists.
        boolean wasInitialized = glRenderer != null;
        glRenderer = new EraserRenderer();
        displayRenderer = new MaskCompositeFilter();
        filterRenderer = new BlendFilter();
        maskFrameBuffer = new FrameBuffer();
        reverseFrameBuffer = new FrameBuffer();

        if (wasInitialized) {
            setupGlParams(false);
        }
    }

    @Override
    public void onDrawFrame(SurfaceTexture texture) {
        // Frames requested before initialization completes are dropped, since maskBitmap and the
        // history textures are not set yet.
        if (!surfaceReady) return;

        MaskHistory history = MaskHistory.instance;
        // The offscreen size is the mask size scaled by memFactor. For example, a 1000x750 mask
        // with a memFactor of 0.5 gives a 500x375 framebuffer.
        int fbWidth = (int) (maskBitmap.getWidth() * history.memFactor);
        int fbHeight = (int) (maskBitmap.getHeight() * history.memFactor);

        // Filters the current mask into reverseFrameBuffer and makes the result the current
        // texture, keeping the previous one in lastTexture. The filled framebuffers are then
        // handed off or replaced, so later passes cannot overwrite them.
        if (reverseEnabled) {
            Log.e("ReMaskActivity", "onDrawFrame: reverse");
            history.lastTexture = history.tempTexture;

            reverseFrameBuffer.bind(fbWidth, fbHeight);
            GLES20.glViewport(0, 0, fbWidth, fbHeight);
            filterRenderer.apply(history.tempTexture, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer);
            reverseFrameBuffer.unbind();

            history.tempTexture = reverseFrameBuffer.getTexture();
            reverseFrameBuffer = new FrameBuffer();

            history.currentOperation = maskFrameBuffer;
            maskFrameBuffer = new FrameBuffer();
        }

        Log.e("ReMaskActivity", "onDrawFrame: fbW=" + fbWidth + ", fbH=" + fbHeight + ", " + touchActive + ", " + strokeFinished);

        // Runs once per stroke, on the first frame after finger down. It saves the texture from
        // before the stroke, hands the framebuffer to history and starts rendering into a fresh
        // one.
        if (touchActive) {
            Log.e("ReMaskActivity", "onDrawFrame: " + strokeFinished);
            touchActive = false;
            history.lastTexture = history.tempTexture;
            history.currentOperation = maskFrameBuffer;
            maskFrameBuffer = new FrameBuffer();
        }

        // Binding before the draw sends the brush pass into the offscreen mask rather than onto
        // the screen. The viewport has to match the framebuffer size.
        maskFrameBuffer.bind(fbWidth, fbHeight);
        GLES20.glViewport(0, 0, fbWidth, fbHeight);

        glRenderer.draw(history.baseTexture, history.tempTexture, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);

        Bitmap maskPixels = null;
        // The readback happens before unbind because glReadPixels reads whichever framebuffer is
        // currently bound.
        if (maskPending) {
            maskPixels = readMaskPixels();
        }

        maskFrameBuffer.unbind();
        // The newly rendered mask becomes the input of the next frame, so successive brush points
        // build on each other.
        history.tempTexture = maskFrameBuffer.getTexture();

        // Mode 1 is recorded as an erase step and any other mode as a restore step. Each step
        // records the operation framebuffer, the current framebuffer and the textures from before
        // and after the stroke.
        if (strokeFinished) {
            if (glRenderer.mode == 1) {
                MaskHistory.instance.erase(history.currentOperation, maskFrameBuffer, history.lastTexture, history.tempTexture);
            } else {
                MaskHistory.instance.restore(history.currentOperation, maskFrameBuffer, history.lastTexture, history.tempTexture);
            }

            // View changes are posted to the main thread. The done button is marked selected only
            // while the undo stack has entries, and onDoneClick checks that mark.
            ThreadUtil.runOnMainThread(() -> {
                if (MaskHistory.instance.undoStack.isEmpty()) {
                    doneBtn.setSelected(false);
                } else {
                    doneBtn.setSelected(true);
                }
            });
            strokeFinished = false;
        }

        Log.e("ReMaskActivity", "onDrawFrame: " + history.tempTexture + ", surfaceViewW =" + surfaceView.getWidth() + ", H =" + surfaceView.getHeight());
        // Resets the viewport to the full surface for the on-screen composite, after the smaller
        // offscreen pass.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        displayRenderer.draw(history.baseTexture, history.tempTexture, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);

        // Runs after the composite is drawn, on the render thread, using the pixels read earlier
        // in this frame.
        if (maskPending) {
            applyMask(maskPixels);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("ReMaskActivity", "onGLSurfaceChanged: " + width + ", " + height);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes only the returned imagePath on to this activity's caller, then closes. Other
        // result codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            Intent result = new Intent(this, EditActivity.class);
            result.putExtra("imagePath", intent.getStringExtra("imagePath"));
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.brushBtn, R.id.ivRedo, R.id.ivUndo, R.id.ivHelp, R.id.restoreBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.brushBtn:
                selectBrushMode();
                EventLogger.logEvent("编辑页面", "工具_分散_笔刷_笔刷");
                break;
            case R.id.doneBtn:
                onDoneClick();
                break;
            case R.id.restoreBtn:
                selectRestoreMode();
                EventLogger.logEvent("编辑页面", "工具_分散_笔刷_恢复");
                break;
            // Undo and redo reach the screen through the step listeners that bindListeners
            // registers on MaskHistory.
            case R.id.ivUndo:
                MaskHistory.instance.undo();
                break;
            case R.id.ivRedo:
                MaskHistory.instance.redo();
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.ivHelp:
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("tutorial", ConfigManager.getInstance().getTutorialById(7));
                startActivity(intent);
                EventLogger.logEvent("教程", "功能页面", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispersion_mask);
        ButterKnife.bind(this);

        // History is initialized with nulls here, and again with the mask bitmap and path once
        // setupMaskBitmaps has built them.
        MaskHistory.instance.init(null, null);

        // Icons and labels are added in the same order, because selectMode finds a label by the
        // index of its icon.
        modeIcons.add(brushSelect);
        modeIcons.add(restoreSelect);
        modeLabels.add(brushTextView);
        modeLabels.add(restoreTextView);
        selectMode(brushSelect);

        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);

        imagePath = getIntent().getStringExtra("imagePath");
        maskPath = getIntent().getStringExtra("maskPath");
        projectId = getIntent().getLongExtra("projectId", 0);

        radiusContainer.setVisibility(View.INVISIBLE);
        // The brush-size preview color, given as opaque ARGB.
        radiusView.fillColor = (0xff4b61fb);
        radiusView.selected = false;
        // setupMaskBitmaps reads the container's width and height, which are only known after
        // layout, so it runs from a short post rather than directly.
        tabContent.postDelayed(this::setupMaskBitmaps, 48);

        initDialog = new LoadingDialog(this);
        initDialog.show();
    }


    private void setupMaskBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds, so the aspect ratio is read without loading the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float aspectRatio = (float) options.outWidth / options.outHeight;
        // When the photo is rotated by 90 or 270 degrees, width and height are swapped. For
        // example, a 4000x3000 file rotated 90 degrees gives 0.75 instead of about 1.33.
        if (BitmapUtil.readPictureDegree(imagePath) % 180 != 0) {
            aspectRatio = (float) options.outHeight / options.outWidth;
        }

        RectMath.Size targetSize = new RectMath.Size(container.getWidth(), container.getHeight());
        canvasRect = RectMath.fitAspectRatioForSize(targetSize, aspectRatio);
        imageRect = RectMath.fitAspectRatioForSize(targetSize, aspectRatio);
        viewRect = RectMath.fitAspectRatioForSize(targetSize, aspectRatio);

        // The bitmap work goes through ThreadUtil.executeDelayed, and the view setup is posted
        // back to the main thread at the end.
        ThreadUtil.executeDelayed(() -> {
            maskBitmap = Bitmap.createBitmap((int) canvasRect.width, (int) canvasRect.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            // The starting mask is a uniform blue at alpha 64 of 255.
            canvas.drawARGB(64, 0, 0, 255);

            imageBitmap = BitmapUtil.decodeFileFit(imagePath, (int) imageRect.width, (int) imageRect.height);

            if (maskBitmap == null || imageBitmap == null) {
                finishWithMemoryError();
                return;
            }

            Log.e("ReMaskActivity", "resize: " + maskBitmap.getWidth() + ", " + maskBitmap.getHeight() + " / " + imageBitmap.getWidth() + ", " + imageBitmap.getHeight() + " / " + canvasRect.width + ", " + canvasRect.height + " / " + imageRect.width + ", " + imageRect.height);

            // With no mask file given and MaskState enabled, the initial mask comes from
            // MaskState.scaledMask. Its pure white pixels are made transparent and the result is
            // saved as a temporary PNG for MaskHistory to load.
            if (maskPath == null && MaskState.enabled) {
                maskPath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + "-mask.png";
                Bitmap invertedMask = MaskState.scaledMask.copy(MaskState.scaledMask.getConfig(), true);
                makeWhiteTransparent(invertedMask);
                BitmapUtil.saveBitmap(invertedMask, maskPath);
            }

            MaskHistory.instance.init(maskBitmap, maskPath);

            Bitmap historyBitmap = MaskHistory.instance.maskBitmap;
            // A missing or zero-width history bitmap is handled as a memory failure, the same as a
            // failed decode.
            if (historyBitmap == null || historyBitmap.getWidth() == 0) {
                finishWithMemoryError();
                return;
            }

            ThreadUtil.runOnMainThread(() -> initSubviews());
        }, 160);
    }

    private void finishWithMemoryError() {
        // Posted to the UI thread because it is called from the bitmap worker as well as from the
        // main thread.
        runOnUiThread(() -> {
            if (initDialog != null) {
                initDialog.dismiss();
            }
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }

    private void initSubviews() {
        // Each wait increments the counter before retrying, so after four one-second waits for the
        // GL surface the count reaches 4 and the screen closes with the memory message.
        if (initRetryCount > 3) {
            finishWithMemoryError();
            return;
        }

        // A null glRenderer means onSurfaceCreated has not run yet, so there are no renderers to
        // configure.
        if (glRenderer == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                initRetryCount++;
                initSubviews();
            }, 1000);
            return;
        }

        // Places the tab content exactly over the fitted image rectangle.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        params.leftMargin = imageRect.xInt();
        params.topMargin = imageRect.yInt();
        params.width = imageRect.wInt();
        params.height = imageRect.hInt();
        tabContent.setLayoutParams(params);

        backImageView.setImageBitmap(imageBitmap);

        // The brush preview is a square 40% of the canvas width, centered, with a starting circle
        // radius of 7.5% of that width.
        RelativeLayout.LayoutParams brushParams = new RelativeLayout.LayoutParams((int) (canvasRect.width * 0.4f), (int) (canvasRect.width * 0.4f));
        brushParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        radiusContainer.setLayoutParams(brushParams);
        radiusContainer.postInvalidate();
        radiusView.setRadius((int) (canvasRect.width * 0.075));

        // The tutorial animation plays on the first two visits only. The stored count goes up by
        // one on every visit.
        int enterCount = PrefsManager.getInstance().getPrefs().getInt("enterDispersionMask", 0);
        if (enterCount < 2) {
            playTabTutorial();
        }
        PrefsManager.getInstance().getPrefs().putInt("enterDispersionMask", enterCount + 1);

        surfaceView.runOnGlThreadDelayed(() -> {
            // The source bitmap becomes the base texture, and the mask texture becomes both
            // lastIndex and the starting tempTexture that each frame draws onto.
            MaskHistory.instance.baseTexture = TextureUtils.createTexture(MaskHistory.instance.sourceBitmap, -1, false);
            MaskHistory.instance.lastIndex = TextureUtils.createTexture(MaskHistory.instance.maskBitmap, -1, false);
            MaskHistory.instance.tempTexture = MaskHistory.instance.lastIndex;

            Log.e("ReMaskActivity", "initSubviews:1 surfaceView" + Thread.currentThread());
            // This must follow the texture upload because setupGlParams wraps baseTexture in a new
            // SurfaceTexture.
            setupGlParams(true);
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, viewRect.wInt(), viewRect.hInt());
            surfaceView.requestRender(surfaceTexture);

            // Frames are enabled and the loading dialog is closed only after a further one-second
            // delay.
            ThreadUtil.runOnMainThreadDelayed(() -> {
                surfaceReady = true;
                surfaceView.requestRender(surfaceTexture);
                initDialog.dismiss();
            }, 1000);
        }, 48);
        // Touch and seek bar listeners are attached right away, before the delayed GL setup has
        // run.
        bindListeners();
    }

    private void setupGlParams(boolean initial) {
        Log.e("ReMaskActivity", "setGLParamsOnGLThread: " + initial);
        // Each call creates a new SurfaceTexture on baseTexture, and that object is what every
        // requestRender call passes.
        surfaceTexture = new SurfaceTexture(MaskHistory.instance.baseTexture);
        glRenderer.reset();
        glRenderer.setColor(1);
        displayRenderer.setColor(1);
        glRenderer.setOpacity(1.0f);
        glRenderer.setHardness(0.7f);
        float aspectRatio = (float) surfaceView.getWidth() / surfaceView.getHeight();
        glRenderer.setAspectRatio(aspectRatio);
        glRenderer.setOrientation(0);
        if (initial) {
            // The first radius is 3.5% of the canvas width, given as a fraction of the surface
            // width. For example, a 1000 px canvas on a 1000 px surface gives 0.035.
            glRenderer.setRadius(canvasRect.width * 0.035f / surfaceView.getWidth());
            glRenderer.setMode(1);
            return;
        }
        // Follows the seek bar formula. At progress 20, 20/800 + 0.01 = 0.035, which matches the
        // initial radius.
        float radius = (radiusSeekBar.getProgress() / 800.0f + 0.01f) * canvasRect.width / surfaceView.getWidth();
        glRenderer.setRadius(radius);
        glRenderer.setScale(surfaceView.getScaleX());
        glRenderer.setMode(1);
    }

    private void playTabTutorial() {
        // The overlay hides itself when the animation ends, or earlier if the user taps it.
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tabLottie.setVisibility(View.INVISIBLE);
                animationView.cancelAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        tabLottie.setVisibility(View.VISIBLE);
        tabLottie.setOnClickListener(v -> {
            tabLottie.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        });
    }

    private void bindListeners() {
        touchPointView.twoTouchListener = new TouchEventView.TwoTouchListener() {
            @Override
            public void onTwoTouchStart() {
                // A second finger cancels the pending stroke start. If the first finger had moved
                // less than 10 dp, the mask goes back to lastTexture, which drops the small mark
                // left before the pinch.
                touchActive = false;
                surfaceView.runOnGlThread(() -> {
                    // Euclidean distance between the down point and the last move point.
                    double distance = Math.pow(Math.pow(touchDownPoint.x - touchMovePoint.x, 2) + Math.pow(touchDownPoint.y - touchMovePoint.y, 2), 0.5);
                    Log.e("ReMaskActivity", "onDoubleDown: " + touchDownPoint.toString() + touchMovePoint.toString() + distance);
                    if (distance < ScreenUtil.dpToPx(10)) {
                        MaskHistory.instance.tempTexture = MaskHistory.instance.lastTexture;
                    }
                    glRenderer.reset();
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onTwoTouchEnd() {
            }

            @Override
            public void onScale(float scale) {
                applyZoom(scale);
            }

            @Override
            public int onMoveConstrained(float deltaX, float deltaY) {
                return clampTranslation(deltaX, deltaY);
            }

            @Override
            public boolean onRotate(float rotation) {
                return false;
            }
        };

        touchPointView.singleTouchListener = new TouchEventView.SingleTouchListener() {
            @Override
            public void onDown(PointF point) {
                // The same PointF is stored as both the down and move point, so the distance
                // starts at zero.
                touchDownPoint = point;
                touchMovePoint = point;
                touchActive = true;
                surfaceView.runOnGlThread(() -> {
                    // Touch coordinates are turned into normalized texture coordinates before
                    // reaching the brush renderer.
                    glRenderer.setTouchPoint(toTexturePoint(point));
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onMove(PointF point) {
                touchMovePoint = point;
                surfaceView.runOnGlThread(() -> {
                    glRenderer.setTouchPoint(toTexturePoint(point));
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onUp(PointF point) {
                touchActive = false;
                // The next rendered frame sees this flag and records the stroke in MaskHistory.
                strokeFinished = true;
                surfaceView.runOnGlThread(() -> {
                    glRenderer.reset();
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

        // Progress 20 gives the same 0.035 ratio as the initial GL radius, so the slider matches
        // the brush.
        radiusSeekBar.setProgress(20);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes, such as setProgress(20) above, do not resize the brush.
                if (!fromUser) return;

                float ratio = progress / 800.0f + 0.01f;
                // The preview radius is in pixels of the canvas width. For example, progress 40
                // gives 40/800 + 0.01 = 0.06, which is 60 px on a 1000 px canvas.
                radiusView.setRadius((int) (canvasRect.width * ratio));
                // Computed before posting so that the GL thread receives a fixed value.
                float radius = canvasRect.width * ratio / surfaceView.getWidth();
                surfaceView.runOnGlThread(() -> glRenderer.setRadius(radius));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ReMaskActivity", "onStartTrackingTouch: ");
                radiusContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ReMaskActivity", "onStopTrackingTouch: ");
                radiusContainer.setVisibility(View.INVISIBLE);
            }
        });

        // On undo, the step's centerX texture becomes current and afterImage becomes the render
        // target, with a new framebuffer when it is null. On redo, the step's radius texture and
        // beforeImage are used.
        MaskHistory.instance.brushListener = new MaskHistory.StepListener() {
            @Override
            public void undo(EditStep step) {
                Log.e("ReMaskActivity", "onUndo: " + step.centerX + "," + step.radius);
                surfaceView.runOnGlThread(() -> {
                    MaskHistory.instance.tempTexture = step.centerX;
                    maskFrameBuffer = step.afterImage;
                    if (maskFrameBuffer == null) {
                        maskFrameBuffer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });

                // The done button tracks whether any undo steps remain after this change.
                if (MaskHistory.instance.undoStack.isEmpty()) {
                    doneBtn.setSelected(false);
                } else {
                    doneBtn.setSelected(true);
                }
            }

            @Override
            public void redo(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    MaskHistory.instance.tempTexture = step.radius;
                    maskFrameBuffer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });

                if (MaskHistory.instance.undoStack.isEmpty()) {
                    doneBtn.setSelected(false);
                } else {
                    doneBtn.setSelected(true);
                }
            }
        };

        // Applies the same texture and framebuffer swaps as brushListener. This one leaves the
        // done button unchanged.
        MaskHistory.instance.restoreListener = new MaskHistory.StepListener() {
            @Override
            public void undo(EditStep step) {
                Log.e("ReMaskActivity", "onUndo: " + step.centerX + "," + step.radius);
                surfaceView.runOnGlThread(() -> {
                    MaskHistory.instance.tempTexture = step.centerX;
                    maskFrameBuffer = step.afterImage;
                    if (maskFrameBuffer == null) {
                        maskFrameBuffer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void redo(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    MaskHistory.instance.tempTexture = step.radius;
                    maskFrameBuffer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
    }

    private void selectBrushMode() {
        selectMode(brushSelect);
        surfaceView.runOnGlThread(() -> {
            glRenderer.reset();
            // Mode 1 is the value that onDrawFrame records as an erase step.
            glRenderer.setMode(1);
        });
    }

    private void selectRestoreMode() {
        selectMode(restoreSelect);
        surfaceView.runOnGlThread(() -> {
            glRenderer.reset();
            Log.e("ReMaskActivity", "onClick: mode=1");
            // Mode 0 is recorded by onDrawFrame as a restore step.
            glRenderer.setMode(0);
        });
    }

    private void onDoneClick() {
        // The button is selected only while the undo stack has entries, so with no edits this does
        // nothing.
        if (!doneBtn.isSelected()) return;

        EventLogger.logEvent("工具", "分散", "擦除确定");
        // Disabled until applyMask finishes, so repeated taps cannot start another save.
        doneBtn.setEnabled(false);
        maskPending = true;
        applyDialog = new LoadingDialog(this);
        applyDialog.show();
        applyDialog.setCancelable(false);
        // Requests a frame so that onDrawFrame sees maskPending, reads the mask back and calls
        // applyMask.
        surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
    }

    private void applyZoom(float scale) {
        // The lowest allowed scale shrinks the shorter side of the surface down to 30 dp. For
        // example, 90 px over a 1080 px width gives about 0.083.
        float minScale = ScreenUtil.dpToPx(30) / (float) (surfaceView.getWidth() > surfaceView.getHeight() ? surfaceView.getHeight() : surfaceView.getWidth());
        touchPointView.minScale = minScale;

        if (scale < minScale) scale = minScale;
        // Guards against a pinch producing NaN, infinity or a non-positive scale by falling back
        // to 1.
        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0.0f) {
            scale = 1.0f;
        }

        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
        // The background image is scaled with the surface so the photo and the mask stay aligned.
        backImageView.setScaleX(scale);
        backImageView.setScaleY(scale);

        // The brush renderer receives the same scale as the view.
        surfaceView.runOnGlThread(() -> glRenderer.setScale(surfaceView.getScaleX()));
    }

    private void applyMask(Bitmap maskPixels) {
        // On a failed readback maskPending stays set, so the next rendered frame reads the pixels
        // again.
        if (maskPixels == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (applyDialog != null) {
                    applyDialog.dismiss();
                }
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }

        maskPending = false;

        if (maskPath == null) {
            maskPath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + "-mask.png";
        }
        StorageUtil.saveBitmapToPng(maskPixels, maskPath);

        // Builds an opaque white copy of the mask. SRC_ATOP over a fully opaque white destination
        // keeps alpha at 255, so transparent mask pixels come out white and painted pixels are
        // blended over white.
        Bitmap maskBitmap = Bitmap.createBitmap(maskPixels.getWidth(), maskPixels.getHeight(), maskPixels.getConfig());
        Canvas canvas = new Canvas(maskBitmap);
        canvas.drawARGB(255, 255, 255, 255);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(maskPixels, 0, 0, paint);

        if (MaskState.enabled) {
            MaskState.recycleBitmap(MaskState.scaledMask);
            // Scales the mask down to 360 px wide. For example, a 720 px wide mask uses a scale of
            // 0.5.
            float scale = 360.0f / maskBitmap.getWidth();
            MaskState.scaledMask = MaskFilter.scale(maskBitmap, scale);

            // The current MaskState mask is copied before it is recycled, and the copy is recycled
            // once the new mask has been built from it.
            Bitmap oldMask = MaskState.maskBitmap;
            Bitmap maskCopy = oldMask.copy(oldMask.getConfig(), true);
            MaskState.recycleBitmap(MaskState.maskBitmap);
            MaskState.maskBitmap = MaskFilter.buildMask(maskCopy, MaskState.scaledMask);
            maskCopy.recycle();

            Inpaint inpaint = new Inpaint();
            MaskState.inpaintImage = MaskState.sourceBitmap.copy(MaskState.sourceBitmap.getConfig(), true);

            // Inpainting runs only when the built mask holds at least one opaque black pixel.
            if (hasBlackPixel(MaskState.maskBitmap)) {
                inpaint.inpaintDefault(MaskState.inpaintImage, MaskState.maskBitmap);
            }

            MaskFilter.finishMask(MaskState.sourceBitmap, MaskState.scaledMask);
        } else {
            // Without MaskState enabled, the source is decoded again at the image rectangle size
            // before the masks are built.
            MaskState.sourceBitmap = BitmapUtil.decodeFileFit(imagePath, (int) imageRect.width, (int) imageRect.height);
            float scale = 360.0f / maskBitmap.getWidth();
            MaskState.scaledMask = MaskFilter.scale(maskBitmap, scale);
            MaskState.maskBitmap = MaskFilter.buildMask(MaskState.sourceBitmap, MaskState.scaledMask);
            MaskState.inpaintImage = MaskState.sourceBitmap.copy(MaskState.sourceBitmap.getConfig(), true);

            Inpaint inpaint = new Inpaint();
            if (hasBlackPixel(MaskState.maskBitmap)) {
                inpaint.inpaintDefault(MaskState.inpaintImage, MaskState.maskBitmap);
            }

            MaskFilter.finishMask(MaskState.sourceBitmap, MaskState.scaledMask);
        }

        // The readback bitmap is no longer needed once it is saved and composited.
        if (!maskPixels.isRecycled()) {
            maskPixels.recycle();
        }

        // Dialog and button updates are posted to the main thread, since this method runs on the
        // render thread.
        ThreadUtil.runOnMainThread(() -> {
            if (applyDialog != null) {
                applyDialog.dismiss();
            }
            doneBtn.setEnabled(true);
        });

        // Returns the image path, project id and the path of the mask just saved to the caller.
        Intent intent = new Intent(this, DispersionActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("projectId", projectId);
        intent.putExtra("maskPath", maskPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void selectMode(ImageView icon) {
        // Resets every icon and label before highlighting the chosen one.
        for (int i = 0; i < modeIcons.size(); i++) {
            modeIcons.get(i).setVisibility(View.INVISIBLE);
            modeLabels.get(i).setSelected(false);
            modeLabels.get(i).setTextColor(0xffffffff);
        }

        icon.setVisibility(View.VISIBLE);
        // The label is found by the icon's index, which relies on the lists being filled in the
        // same order.
        TextView label = modeLabels.get(modeIcons.indexOf(icon));
        label.setSelected(true);
        label.setTextColor(0xff4061fa);
    }

    // Returns 0 when nothing snapped, 1 when snapped horizontally only, 2 when snapped vertically
    private int clampTranslation(float deltaX, float deltaY) {
        // The offsets are the proposed new totals, before any snapping is applied.
        float newTransX = surfaceView.getTranslationX() + deltaX;
        float newTransY = surfaceView.getTranslationY() + deltaY;
        int constrainFlag = 0;

        float centerX = tabContent.getWidth() / 2;
        float centerY = tabContent.getHeight() / 2;
        float threshold = ScreenUtil.dpToPx(10);

        float viewCenterX = surfaceView.getLeft() + surfaceView.getWidth() / 2 + newTransX;
        // Snaps horizontally when the view center is within 10 dp of the tab center. For example,
        // with a 500 px tab center and the view center at 508, translation X is set so the centers
        // match exactly.
        if (Math.abs(viewCenterX - centerX) < threshold) {
            newTransX = centerX - surfaceView.getWidth() / 2 - surfaceView.getLeft();
            constrainFlag = 1;
        }

        float viewCenterY = surfaceView.getTop() + surfaceView.getHeight() / 2 + newTransY;
        // When both axes snap, this assignment wins and the method returns 2.
        if (Math.abs(viewCenterY - centerY) < threshold) {
            newTransY = centerY - surfaceView.getHeight() / 2 - surfaceView.getTop();
            constrainFlag = 2;
        }

        // The background image is moved with the surface so the photo and the mask stay aligned.
        surfaceView.setTranslationX(newTransX);
        surfaceView.setTranslationY(newTransY);
        backImageView.setTranslationX(newTransX);
        backImageView.setTranslationY(newTransY);
        return constrainFlag;
    }

    private PointF toTexturePoint(PointF point) {
        PointF texPoint = new PointF(point.x, point.y);
        // Converts the view rotation from degrees to radians and negates it, which undoes the
        // rotation.
        double rotation = surfaceView.getRotation() * -0.017453292519943295;

        // The point is moved relative to the view center and the pan offset is removed before
        // rotating.
        texPoint.x -= viewRect.width / 2;
        texPoint.y -= viewRect.height / 2;
        texPoint.x -= surfaceView.getTranslationX();
        texPoint.y -= surfaceView.getTranslationY();

        float tempX = texPoint.x;
        texPoint.x = (float) (texPoint.x * Math.cos(rotation) - texPoint.y * Math.sin(rotation));
        texPoint.y = (float) (tempX * Math.sin(rotation) + texPoint.y * Math.cos(rotation));

        // Shifts back by half the scaled size and divides by size and scale, giving 0 to 1 texture
        // coordinates. For example, a 1000x800 view at scale 1 with no pan or rotation maps the
        // touch point (250, 400) to (0.25, 0.5).
        texPoint.x += (viewRect.width * surfaceView.getScaleX()) / 2.0;
        texPoint.y += (viewRect.height * surfaceView.getScaleY()) / 2.0;
        texPoint.x /= viewRect.width;
        texPoint.y /= viewRect.height;
        texPoint.x /= surfaceView.getScaleX();
        texPoint.y /= surfaceView.getScaleY();

        return texPoint;
    }

    private boolean hasBlackPixel(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int color = bitmap.getPixel(x, y);
                int alpha = Color.alpha(color);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);

                // Only exact opaque black matches. The scan runs column by column and stops at the
                // first hit.
                if (color == 0xff000000) {
                    return true;
                }
            }
        }
        return false;
    }

    private void makeWhiteTransparent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int color = bitmap.getPixel(x, y);
                int alpha = Color.alpha(color);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);

                // Only exact opaque white becomes fully transparent. The RGB values are kept, and
                // every other pixel is left unchanged.
                if (color == 0xffffffff) {
                    bitmap.setPixel(x, y, Color.argb(0, red, green, blue));
                }
            }
        }
    }

    private Bitmap readMaskPixels() {
        // Uses the same size as the offscreen framebuffer, and must be called while that
        // framebuffer is bound.
        int width = (int) (maskBitmap.getWidth() * MaskHistory.instance.memFactor);
        int height = (int) (maskBitmap.getHeight() * MaskHistory.instance.memFactor);
        // Four bytes per RGBA pixel. For example, 500x375 needs 750000 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        buffer.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);

        // Resizes the readback from framebuffer size to the on-screen surface size.
        bitmap = BitmapUtil.fitToSize(bitmap, surfaceView.getWidth(), surfaceView.getHeight());
        // GL rows are stored bottom-up, so the image is flipped vertically.
        return BitmapUtil.flipVertical(bitmap, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }

        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }

        // MaskHistory is a shared singleton, so its state is released here when the screen closes.
        MaskHistory.instance.release();

        if (surfaceView != null) {
            surfaceView.release();
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        // Releases only the framebuffers currently held. Ones already handed to history are
        // covered by the release call above.
        if (maskFrameBuffer != null) {
            maskFrameBuffer.release();
        }

        if (reverseFrameBuffer != null) {
            reverseFrameBuffer.release();
        }

        if (glRenderer != null) {
            glRenderer.release();
        }

        if (displayRenderer != null) {
            displayRenderer.release();
        }

        if (filterRenderer != null) {
            filterRenderer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // surfaceTexture is only set once setupGlParams has run, so there is nothing to redraw
        // before that.
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }
}
