/*
 * Runs the color-splash editor. An image is decoded to fit the container and uploaded as a base
 * texture plus an overlay texture, and finger strokes are painted into the overlay on the GL
 * thread in color or gray mode. Main-thread handlers only set request flags (touching,
 * touchReleased, reversing, saving, autoRunning) or queue runOnGlThread tasks. onDrawFrame
 * consumes those flags in one pass: it snapshots the previous overlay, renders the new one
 * offscreen, records an undo step through ColorSplashHelper, then composites base and overlay to
 * the screen. Start-up must run in order: loadImage, then initSubviews once onSurfaceCreated has
 * built the renderers, then surfaceReady lets frames draw.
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
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.airbnb.lottie.LottieDrawable;
import com.cerdillac.phototool.R;
import com.prilaren.ncnn4j.SegHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.dialog.AutoApplyingDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.gpu.mask.BlendFilter;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.MaskCompositeFilter;
import prilaren.com.pack.helper.ColorSplashHelper;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.util.BitmapFrameUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.OpencvUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.CircleGradientColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;
import prilaren.com.pack.view.anim.AnimGifView;

/**
 * Implements VideoTextureView.SurfaceRenderer, so onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame run on the view's GL thread. The renderers, framebuffers and helper texture ids are
 * changed from those callbacks or from runOnGlThread tasks, while views are changed on the main
 * thread.
 */
public class ColorSplashActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    @BindView(R.id.backBtn)
    ImageView backBtn;

    @BindView(R.id.tvHint)
    TextView tvHint;

    @BindView(R.id.doneBtn)
    ImageView doneBtn;

    @BindView(R.id.autoBtn)
    ImageView autoBtn;

    @BindView(R.id.topLayout)
    RelativeLayout topLayout;

    @BindView(R.id.container)
    RelativeLayout container;

    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;

    @BindView(R.id.tabContent)
    FrameLayout tabContent;

    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    @BindView(R.id.imageView)
    MyImageView imageView;

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    @BindView(R.id.backImageView)
    MyImageView backImageView;

    @BindView(R.id.touchPointView)
    TouchEventView touchPointView;

    @BindView(R.id.bottomMenu)
    View bottomMenu;

    @BindView(R.id.grayBtn)
    ImageView grayBtn;
    @BindView(R.id.colorBtn)
    ImageView colorBtn;
    @BindView(R.id.reverseBtn)
    ImageView reverseBtn;

    @BindView(R.id.grayTextView)
    TextView grayTextView;
    @BindView(R.id.colorTextView)
    TextView colorTextView;
    @BindView(R.id.reverseTextView)
    TextView reverseTextView;
    @BindView(R.id.autoTextView)
    TextView autoTextView;

    @BindView(R.id.graySelect)
    ImageView graySelect;
    @BindView(R.id.colorSelect)
    ImageView colorSelect;
    @BindView(R.id.reverseSelect)
    ImageView reverseSelect;
    @BindView(R.id.autoSelect)
    ImageView autoSelect;

    /**
     * Parallel lists filled in onCreate in the same order (color, gray, reverse, auto); selectMode
     * maps an icon to its label by index, so both lists must grow together.
     */
    List<ImageView> modeIcons = new ArrayList<>();
    List<TextView> modeLabels = new ArrayList<>();

    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;

    @BindView(R.id.radiusView)
    CircleColorView radiusView;

    @BindView(R.id.offsetBigView)
    CircleGradientColorView offsetBigView;

    @BindView(R.id.offsetSmallView)
    CircleColorView offsetSmallView;

    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;
    @BindView(R.id.offsetSeekBar)
    SeekBar offsetSeekBar;
    @BindView(R.id.opacitySeekBar)
    SeekBar opacitySeekBar;
    @BindView(R.id.hardnessSeekBar)
    SeekBar hardnessSeekBar;

    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;

    @BindView(R.id.settingContainer)
    RelativeLayout settingContainer;

    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;

    /**
     * surfaceReady blocks onDrawFrame until initSubviews has loaded the textures. reversing and
     * saving are one-shot requests: onDrawFrame clears reversing after recording it, and
     * saveEraserResult clears saving.
     */
    boolean surfaceReady = false;
    boolean reversing = false;
    boolean saving = false;

    /**
     * All five are created in onSurfaceCreated. frameBuffer receives the overlay drawn each frame
     * and tempFrameBuffer is used only by the reverse pass; both are replaced with fresh instances
     * whenever the texture they hold must be kept as undo history.
     */
    EraserRenderer splashRenderer;
    MaskCompositeFilter screenRenderer;
    BlendFilter blendRenderer;
    FrameBuffer frameBuffer;
    FrameBuffer tempFrameBuffer;


    /**
     * Screen points of the current stroke's first and latest touch; onTwoTouchStart compares them
     * to decide whether the stroke was only a short dab.
     */
    PointF downPoint;
    PointF lastPoint;

    /**
     * Holds the on-screen capture during saveEraserResult, which recycles it once the composite
     * image is written.
     */
    Bitmap grabbedBitmap = null;

    /**
     * Centers the small dot on (x, y) and centers the large brush preview offsetY pixels above it,
     * the same point toImagePoint paints at. Example: if 3dp is 9px the dot is 18px wide, so at x
     * = 300 its left margin is 300 - 9 = 291.
     */
    private void updateOffsetViews(float x, float y){
        int smallSize = ScreenUtil.dpToPx(3) * 2;
        int bigSize = offsetBigView.diameter;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(smallSize, smallSize);
        lp.leftMargin = (int)(x - smallSize / 2);
        lp.topMargin = (int)(y - smallSize / 2);
        offsetSmallView.setLayoutParams(lp);

        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(bigSize, bigSize);
        lp1.leftMargin = (int)(x - bigSize / 2);
        lp1.topMargin = (int)(y - bigSize / 2 - offsetY);
        offsetBigView.setLayoutParams(lp1);
    }

    boolean touching = false; // 正在画笔涂抹

    boolean touchReleased = false; // 画笔结束

    /**
     * Inputs above threshold pass through unchanged. Inputs below it follow a cubic that equals
     * control at 0 and threshold at the threshold, so the result never drops below control. With
     * threshold 0.3 and control 0.2, a = 0 and b = 0.1, giving 0.1*s^3 + 0.2: input 0 gives 0.2,
     * input 0.15 (s = 0.5) gives 0.2125, and input 0.3 gives 0.3.
     */
    private float easeAlpha(float input, float threshold, float control) {
        if (input > threshold) return input;
        float scale = input / threshold;
        float a = 2 * threshold - 3 * control;
        float b = 2 * control - threshold;
        return (b * scale + a) * scale * scale + control;
    }

    /**
     * Decoded image fitted to baseSize; its size times helper.memoryScale sets the size of the
     * offscreen framebuffer and of the mask readback.
     */
    Bitmap sourceBitmap;

    String imagePath;

    /**
     * Counts the one-second waits initSubviews has made for the renderer.
     */
    int initRetries = 0;

    LoadingDialog loadingDialog;
    LoadingDialog saveDialog;
    /**
     * Binds views, fills the mode lists, installs this activity as the surface renderer and reads
     * the intent extras. It then shows the loading dialog and posts loadImage 48ms later;
     * loadImage sizes everything from container's width and height, which are zero until a layout
     * pass has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_splash);
        ButterKnife.bind(this);

        // The helper is a singleton shared between openings of this screen, so its source is reset
        // before loadImage supplies a new one.
        ColorSplashHelper.instance.setSource(null);

        modeIcons.add(colorSelect);
        modeIcons.add(graySelect);
        modeIcons.add(reverseSelect);
        modeIcons.add(autoSelect);
        modeLabels.add(colorTextView);
        modeLabels.add(grayTextView);
        modeLabels.add(reverseTextView);
        modeLabels.add(autoTextView);
        // Color mode is the default. From here on, colorSelect's visibility decides the renderer
        // mode: 1 when it is visible, 0 otherwise.
        selectMode(colorSelect);

        // Not opaque, so transparent pixels of the rendered composite show what lies beneath the
        // view.
        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);

        imagePath = getIntent().getStringExtra("imagePath");
        getIntent().getLongExtra("projectId", 0);
        // When present, this is a previously saved mask PNG; loadImage decodes it as the starting
        // overlay instead of handing a fresh source to the helper.
        eraserPath = getIntent().getStringExtra("eraserPath");

        radiusContainer.setVisibility(View.INVISIBLE);
        radiusView.fillColor = 0xFF4B61FB;
        radiusView.selected = false;

        offsetSmallView.fillColor = 0xAA6246FE;
        offsetSmallView.selected = false;
        offsetSmallView.setVisibility(View.INVISIBLE);

        setupInteractive();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        tabContent.postDelayed(this::loadImage, 48);
    }

    /**
     * Detaches the bitmaps from the image views before recycling them, then releases the helper,
     * the surface view, the SurfaceTexture, both framebuffers and the three renderers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backImageView != null)
            backImageView.setImageBitmap(null);
        if(imageView != null)
            imageView.setImageBitmap(null);
        if(resizedBitmap != null && !resizedBitmap.isRecycled())
            resizedBitmap.recycle();
        if(sourceBitmap != null && !sourceBitmap.isRecycled())
            sourceBitmap.recycle();

        ColorSplashHelper.instance.release();


        if(surfaceView != null) {
            surfaceView.release();
        }
        if(surfaceTexture != null) {
            surfaceTexture.release();
        }
        if(frameBuffer != null)
            frameBuffer.release();
        if(tempFrameBuffer != null)
            tempFrameBuffer.release();
        if(splashRenderer != null)
            splashRenderer.release();
        if (screenRenderer != null) screenRenderer.release();
        if (blendRenderer != null) {
            blendRenderer.release();
        }
    }

    /**
     * Asks for one frame when returning to the foreground so the composite is drawn again; before
     * setupGlParams has run surfaceTexture is null and nothing is requested.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(surfaceView != null) {
            if(surfaceTexture != null) {
                surfaceView.requestRender(surfaceTexture);
            }
        }
    }

    /**
     * The back key is swallowed. Leaving goes through backBtn, the save flow, the tutorial's
     * cancel action or exitWithError.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Created in setupGlParams around the base texture id and passed to every requestRender call;
     * it is null until then.
     */
    SurfaceTexture surfaceTexture;

    /**
     * Runs on the GL thread each time the GL surface is created and builds every renderer and
     * framebuffer anew. On the first creation splashRenderer was still null, and initSubviews
     * applies the first-load settings later. On a re-creation the brush settings are applied at
     * once from the radius bar, the current scale and the selected mode.
     */
    @Override
    public void onSurfaceCreated(GlSurface surface) {
        Log.e("ColorSplashActivity", "onGLSurfaceCreated: ");
        boolean noRenderer = splashRenderer == null;
        splashRenderer = new EraserRenderer();
        screenRenderer = new MaskCompositeFilter();
        blendRenderer = new BlendFilter();
        frameBuffer = new FrameBuffer();
        tempFrameBuffer = new FrameBuffer();
        if(!noRenderer)  setupGlParams(false);
    }

    /**
     * Set right after an auto mask texture is uploaded; the next onDrawFrame records that texture
     * as an auto step and clears the flag.
     */
    boolean maskPending = false;
    /**
     * One edit-and-display pass on the GL thread, and the order of its steps matters. The reverse
     * pass and the stroke snapshot must swap framebuffers before the eraser draws. The readback
     * must happen while frameBuffer is still bound. Steps are recorded only after overlayTextureId
     * points at the new texture, and the screen composite comes last so it shows the finished
     * overlay.
     */
    @Override
    public void onDrawFrame(SurfaceTexture surface) {
        if(!surfaceReady)
            return;

        ColorSplashHelper helper = ColorSplashHelper.instance;

        // The offscreen size is the source size times memoryScale; for example, a 1080x1440 source
        // with memoryScale 0.5 gives a 540x720 overlay.
        int imageWidth  = (int)(sourceBitmap.getWidth() * helper.memoryScale);
        int imageHeight = (int)(sourceBitmap.getHeight() * helper.memoryScale);
        // Reverse pass: the current overlay is kept as the undo texture, blendRenderer draws it
        // into tempFrameBuffer, and that result becomes the overlay. Both tempFrameBuffer and
        // frameBuffer are then replaced with fresh objects, so later draws cannot overwrite the
        // textures the helper now references.
        if(reversing) {
            Log.e("ColorSplashActivity", "onDrawFrame: reverse");
            helper.stepTextureId = helper.overlayTextureId;

            tempFrameBuffer.bind(imageWidth, imageHeight);
            GLES20.glViewport(0, 0, imageWidth, imageHeight);
            blendRenderer.draw(helper.overlayTextureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer);
            tempFrameBuffer.unbind();
            helper.overlayTextureId = tempFrameBuffer.getTextureId();
            tempFrameBuffer = new FrameBuffer();
            helper.currentImage = frameBuffer;
            frameBuffer = new FrameBuffer();
        }

        Log.e("ColorSplashActivity", "onDrawFrame: fbW=" + imageWidth + ", fbH=" + imageHeight + ", " + touching + ", " + touchReleased);

        // On a stroke's first frame, or on an auto request, the overlay before the change becomes
        // stepTextureId and the old frameBuffer becomes currentImage. The record call after
        // drawing therefore has both sides of the step, and a fresh frameBuffer receives the new
        // drawing.
        if(touching || autoRunning) {
            Log.e("ColorSplashActivity", "onDrawFrame: " + touchReleased);
            // Cleared here so only the first frame of a stroke snapshots, even when the moves
            // come before it.
            touching = false;
            helper.stepTextureId = helper.overlayTextureId;
            helper.currentImage = frameBuffer;
            frameBuffer = new FrameBuffer();
        }

        // The eraser combines the base texture, the current overlay and the queued brush points
        // into frameBuffer at image size.
        frameBuffer.bind(imageWidth, imageHeight);
        GLES20.glViewport(0, 0, imageWidth, imageHeight);
        splashRenderer.draw(helper.baseTextureId, helper.overlayTextureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);

        Bitmap _grabbedBitmap = null;
        // The readback has to happen before unbind, while the offscreen image is still the read
        // target.
        if(saving || autoRunning) {
            _grabbedBitmap = readSurfacePixels();
        }

        frameBuffer.unbind();
        // From here the overlay refers to the texture just drawn, so the step records and the
        // screen pass below see the updated mask.
        helper.overlayTextureId = frameBuffer.getTextureId();

        // A finished stroke is recorded as an erase step in mode 0 (gray) and as a restore step in
        // any other mode, with the before and after framebuffers and textures. The flag is cleared
        // so each stroke is recorded once.
        if(touchReleased) {
            if (splashRenderer.mode == 0) {
                ColorSplashHelper.instance.recordErase(helper.currentImage, frameBuffer, helper.stepTextureId, helper.overlayTextureId);
            } else {
                ColorSplashHelper.instance.recordRestore(helper.currentImage, frameBuffer, helper.stepTextureId, helper.overlayTextureId);
            }
            touchReleased = false;
        }
        if(maskPending){
            ColorSplashHelper.instance.recordAuto(helper.currentImage, frameBuffer, helper.stepTextureId, helper.overlayTextureId);
            maskPending = false;
        }

        if(reversing) {
            ColorSplashHelper.instance.recordReverse(helper.currentImage, frameBuffer, helper.stepTextureId, helper.overlayTextureId);
            reversing = false;
        }

        Log.e("ColorSplashActivity", "onDrawFrame: " + helper.overlayTextureId + ", surfaceViewW =" + surfaceView.getWidth() + ", H =" + surfaceView.getHeight());
        // The screen pass uses the view's own size, unlike the image-sized offscreen passes above.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        screenRenderer.draw(helper.baseTextureId, helper.overlayTextureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);

        // Both handlers run here on the GL thread after the composite is drawn; the save path
        // depends on that, because captureRotatedBitmap reads the screen just drawn.
        if (saving) {
            saveEraserResult(_grabbedBitmap);
        }
        if (autoRunning) {
            onAutoResult(_grabbedBitmap);
        }

    }

    /**
     * Only logs; the surface size is pushed from initSubviews through onSurfaceTextureSizeChanged
     * instead.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("ColorSplashActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    /**
     * Dispatches the bottom-bar and settings buttons. The mode buttons change the renderer on the
     * GL thread, and reverse leaves the selected mode icon unchanged. Undo and redo go to
     * ColorSplashHelper, and the UndoRedoListeners set in setupListeners restore the textures from
     * the EditStep they receive.
     */
    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.reverseBtn, R.id.grayBtn, R.id.autoBtn, R.id.colorBtn, R.id.ivSettingDone, R.id.ivSmartSwitch, R.id.eraseSettingBtn, R.id.ivUndo, R.id.ivRedo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn: {
                startSave();
                break;
            }
            case R.id.autoBtn:
                startAutoApply();
                break;
            case R.id.grayBtn:
                switchToGray();
                EventLogger.logEvent("编辑页面", "交互式教程_泼色_使用自己的图片_步骤二_去色");
                break;
            case R.id.reverseBtn:
                switchToReverse();
                break;
            case R.id.colorBtn:
                switchToColor();
                EventLogger.logEvent("编辑页面", "交互式教程_泼色_使用自己的图片_步骤二_上色");
                break;
            case R.id.eraseSettingBtn: {
                settingContainer.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ivSettingDone: {
                settingContainer.setVisibility(View.GONE);
                break;
            }
            case R.id.ivUndo: {
                // 撤销
                ColorSplashHelper.instance.undo();
                break;
            }
            case R.id.ivRedo: {
                // 反撤销
                ColorSplashHelper.instance.redo();
                break;
            }
            // The toggled state is stored under EraserSmartSwitch, read back in initSubviews, and
            // passed to the renderer as 1 or 0.
            case R.id.ivSmartSwitch: {
                // 智能滑动开不开
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());
                PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch", true);
                PrefsManager.getInstance().getPrefs().putBoolean("EraserSmartSwitch", ivSmartSwitch.isSelected());
                surfaceView.runOnGlThread(() -> splashRenderer.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0));
                break;
            }
        }
    }

    /**
     * Shows the guided tutorial only for interactive id 8 at step index 1. For any other id or
     * step, or when no tutorial is found, interactiveDialog stays null, and that also lets
     * showTutorialAnim run. Cancelling the dialog closes the activity.
     */
    private void setupInteractive() {
        int interactiveId = getIntent().getIntExtra("interactiveId", 0);
        int stepIdx = getIntent().getIntExtra("stepIdx", 0);
        boolean useSelfPic = getIntent().getBooleanExtra("isUseSelfPic", false);
        Interactive interactive = InteractiveManager.getInstance().getInteractiveById(interactiveId);
        if(interactive == null)
            return;
        if(interactive.id != 8 || stepIdx != 1) {
            return;
        }
        interactiveDialog = new InteractiveDialog(this, interactive);
        interactiveDialog.selectLayout(stepIdx, 2, useSelfPic);
        interactiveDialog.setOnCancel(() -> {
            interactiveDialog.dismiss();
            finish();
        });

        // The guide button branches on the useSelfPic extra. When it is set, the real auto flow
        // runs and the next tutorial stage waits in pendingAction; otherwise a prepared result
        // image is loaded from the tutorial's asset folder.
        interactiveDialog.setOnGuide(() -> {
            EventLogger.logEvent("编辑页面", "交互式教程_泼色_步骤二_auto");
            if (useSelfPic) {
                // onAutoResult runs pendingAction on the GL thread after the auto mask upload, so
                // it hops to the main thread before touching views. It plays the save animation,
                // then sub-step 4 forwards touches to the bottom menu and the canvas. Releasing a
                // touch on the canvas during sub-step 4 moves on to sub-step 5 after 100ms, and
                // that sub-step's guide button saves.
                pendingAction = () -> ThreadUtil.runOnMainThread(() -> {
                    interactiveDialog.setGuideVisible(false);
                    showSaveAnim(() -> {
                        tabLottie.setVisibility(View.VISIBLE);
                        animationView.setRepeatCount(LottieDrawable.INFINITE);
                        animationView.playAnimation();
                        interactiveDialog.selectLayout(stepIdx, 4, useSelfPic);

                        interactiveDialog.setButtonsTouchListener(bottomMenu, event -> {
                            return bottomMenu.dispatchTouchEvent(event);
                        });

                        // After the hint is hidden, canvas touches are still forwarded to
                        // container, so the user can paint during this step.
                        interactiveDialog.setOkStickersTouchListener(container, event -> {
                            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                                tabLottie.setVisibility(View.INVISIBLE);
                                animationView.pauseAnimation();
                                interactiveDialog.setGuideVisible(false);
                                interactiveDialog.setHintVisible(false);
                            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                                if(interactiveDialog.getSubStepIndex() == 4) {
                                    container.postDelayed(() -> {
                                        // 保存照片
                                        interactiveDialog.selectLayout(stepIdx, 5, useSelfPic);
                                        interactiveDialog.setButtonsTouchListener(bottomMenu, event1 -> {
                                            return bottomMenu.dispatchTouchEvent(event1);
                                        });
                                        interactiveDialog.setOkStickersTouchListener(container, event1 -> {
                                            return container.dispatchTouchEvent(event1);
                                        });
                                        interactiveDialog.setOnGuide(() -> {
                                            interactiveDialog.dismiss();
                                            startSave();
                                            EventLogger.logEvent("编辑页面", "交互式教程_泼色_步骤二_确定");
                                        });
                                    }, 100);
                                }
                            }
                            return container.dispatchTouchEvent(event);
                        });

                    });
                });
                startAutoApply();
            } else {
                // auto
                autoApplyingDialog = new AutoApplyingDialog(this, getString(R.string.Auto_processing), 1500, 99);
                autoApplyingDialog.setCancelable(false);
                autoApplyingDialog.setCancelListener(() -> {});
                autoApplyingDialog.show();
                long now = System.currentTimeMillis();
                ThreadUtil.execute(() -> {
                    Bitmap bitmap = BitmapUtil.decodeFileFit(interactive.getFileAssetsDir() + "dst.jpg", sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    int sW = bitmap.getWidth(), sH = bitmap.getHeight();
                    Bitmap bmp = Bitmap.createBitmap(sW, sH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setColor(Color.BLACK);
                    Rect rect = new Rect(0, 0, sW, sH);
                    canvas.drawRect(rect, paint);
                    canvas.save();
                    surfaceView.runOnGlThread(() -> {
                        int baseTexture = TextureUtils.loadTexture(bitmap, -1, true);
                        int maskTexture = TextureUtils.loadTexture(bmp, -1, true);
                        ColorSplashHelper.instance.baseTextureId = baseTexture;
                        ColorSplashHelper.instance.overlayTextureId = maskTexture;
                        ColorSplashHelper.instance.cachedTextureId = maskTexture;
                        if (frameBuffer == null) {
                            frameBuffer = new FrameBuffer();
                        }
                        // Keeps the dialog up for at least 1500ms in total: 400ms already elapsed
                        // gives a 1100ms wait, and anything over 1500ms gives a 1ms wait.
                        long delay = System.currentTimeMillis() - now;
                        if (delay > 1500) delay = 1;
                        else delay = 1500 - delay;
                        ThreadUtil.runOnMainThreadDelayed(() -> {
                            surfaceView.requestRender(surfaceTexture);
                            autoApplyingDialog.dismiss();
                            showSaveAnim(null);
                            interactiveDialog.selectLayout(stepIdx, 3, useSelfPic);
                            interactiveDialog.setOnGuide(() -> {
                                interactiveDialog.dismiss();
                                // 保存
                                startSave();
                                EventLogger.logEvent("编辑页面", "交互式教程_泼色_步骤二_确定");
                            });
                        }, delay);
                    });
                });
            }
        });
        interactiveDialog.show();
    }

    /**
     * All three come from RectMath.fitAspectRatioForSize with the container size and the image
     * ratio. layoutSize places tabContent, baseSize scales brush sizes and offsets, and
     * surfaceSize maps touches in toImagePoint.
     */
    RectMath.Rect2 surfaceSize;
    RectMath.Rect2 baseSize;
    RectMath.Rect2 layoutSize;
    /**
     * Decodes only the bounds first to get the aspect ratio, and swaps width and height when the
     * rotation from readPictureDegree is 90 or 270 degrees; a 4000x3000 photo rotated 90 degrees
     * gives 0.75 instead of 1.33. The full decode and preparation run on a worker thread after
     * 160ms. Any failure calls exitWithError, and success hands off to initSubviews on the main
     * thread.
     */
    void loadImage() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, o);
        float ratio = o.outWidth / (float)o.outHeight;
        int degree = BitmapUtil.readPictureDegree(imagePath) % 180;
        if(degree != 0)
            ratio = o.outHeight / (float)o.outWidth;
        RectMath.Size maxSize = new RectMath.Size(container.getWidth(), container.getHeight());
        baseSize = RectMath.fitAspectRatioForSize(maxSize, ratio);
        layoutSize = RectMath.fitAspectRatioForSize(maxSize, ratio);
        surfaceSize = RectMath.fitAspectRatioForSize(maxSize, ratio);
        ThreadUtil.executeDelayed(() -> {
            sourceBitmap = BitmapUtil.decodeFileFit(imagePath, (int) baseSize.width, (int) baseSize.height);
            // The grayscale check runs on a separate thread alongside the rest of loading; a
            // grayscale source shows tvHint for 2 seconds.
            ThreadUtil.execute(() -> {
                boolean isGBM = BitmapFrameUtil.isGrayscale(sourceBitmap);
                ThreadUtil.runOnMainThread(() -> {
                    if(isGBM){
                        tvHint.setVisibility(View.VISIBLE);
                        ThreadUtil.runOnMainThreadDelayed(() -> {
                            tvHint.setVisibility(View.INVISIBLE);
                        }, 2000);
                    }
                });
            });
            if(sourceBitmap == null) {
                exitWithError();
                return;
            }

            // resizedBitmap is the median-blur result. It is shown by both image views and forms
            // the bottom layer of the saved image.
            resizedBitmap = OpencvUtil.maskByMedianBlur(sourceBitmap);
            if(resizedBitmap == null) {
                exitWithError();
                return;
            }
            Log.e("ColorSplashActivity", "resize: " + sourceBitmap.getWidth() + ", " + sourceBitmap.getHeight() + " / " + resizedBitmap.getWidth() + ", " + resizedBitmap.getHeight() + " / " + baseSize.width + ", " + baseSize.height + " / " + layoutSize.width + ", "+ layoutSize.height);

            // With eraserPath, the earlier mask is decoded as the preview and paired with the new
            // source; otherwise the helper receives the source through setSource.
            if(eraserPath != null) {
                ColorSplashHelper.instance.sourceBitmap = sourceBitmap;
                ColorSplashHelper.instance.previewBitmap = BitmapUtil.decodeScaled(eraserPath);
            } else {
                ColorSplashHelper.instance.setSource(sourceBitmap);
            }
            // previewBitmap becomes the first overlay texture in initSubviews, so a missing or
            // zero-width preview aborts loading.
            if(ColorSplashHelper.instance.previewBitmap == null || ColorSplashHelper.instance.previewBitmap.getWidth() == 0) {
                exitWithError();
                return;
            }
            ThreadUtil.runOnMainThread(this::initSubviews);
        }, 160);
    }

    /**
     * Wires the touch, seek bar, compare and undo/redo callbacks. It runs once, at the end of
     * initSubviews, because the seek bars scale by baseSize and the touch handlers use the
     * renderer.
     */
    private void setupListeners() {

        touchPointView.twoTouchListener = new TouchEventView.TwoTouchListener() {
            // A second finger ends the stroke. If the first finger moved less than 10dp, the
            // overlay goes back to the pre-stroke texture and the dab is dropped. Example with
            // 10dp = 30px: a down at (100,100) and a last move at (110,120) are about 22px apart,
            // so the dab is undone.
            @Override
            public void onTwoTouchStart() {
                touching = false;
                surfaceView.runOnGlThread(() -> {
                    double dist = Math.pow(Math.pow(downPoint.x - lastPoint.x, 2) + Math.pow(downPoint.y - lastPoint.y, 2), 0.5);
                    Log.e("ColorSplashActivity", "onDoubleDown: " + downPoint.toString() + lastPoint.toString() + dist);
                    if (dist < ScreenUtil.dpToPx(10)) {
                        ColorSplashHelper.instance.overlayTextureId = ColorSplashHelper.instance.stepTextureId;
                    }
                    splashRenderer.clearPoints();
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public boolean onRotate(float rotate) {
                return false;
            }

            @Override
            public void onScale(float scale) {
                applyZoom(scale);
            }

            // The return value tells TouchEventView which axes snapped, as described on
            // moveSurfaceTo.
            @Override
            public int onMoveConstrained(float dx, float dy) {
                return moveSurfaceTo(dx, dy);
            }

            @Override
            public void onTwoTouchEnd() {

            }
        };

        touchPointView.singleTouchListener = new TouchEventView.SingleTouchListener() {
            // Setting touching makes the next frame snapshot the overlay before any point is
            // drawn. The point is converted to normalized image coordinates inside the GL task.
            @Override
            public void onDown(PointF pointF) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                downPoint = pointF; lastPoint = pointF;
                touching = true;
                updateOffsetViews(pointF.x, pointF.y);

                surfaceView.runOnGlThread(() -> {
                    splashRenderer.addPoint(toImagePoint(pointF));
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            // touchReleased makes the following frame record the stroke as one undo step; the
            // renderer's point list is then cleared.
            @Override
            public void onUp(PointF pointF) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
                touching = false;
                touchReleased = true;

                surfaceView.runOnGlThread(() -> {
                    splashRenderer.clearPoints();
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onMove(PointF pointF) {
                lastPoint = pointF;
                updateOffsetViews(pointF.x, pointF.y);
                surfaceView.runOnGlThread(() -> {
                    splashRenderer.addPoint(toImagePoint(pointF));
                    surfaceView.requestRender(surfaceTexture);});
            }
        };

        radiusSeekBar.setProgress(40);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(!b)
                    return;
                // Progress maps to a fraction of baseSize.width, 0.01 + i/800, so progress 40
                // gives 0.06, which is 60px on a 1000px-wide image. The renderer receives the same
                // size as a fraction of the surface view's width.
                float radius = 0.01f + i / 800f;
                radiusView.setRadius((int)(radius * baseSize.width));
                offsetBigView.setRadius((int)(radius * baseSize.width));
                updateOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2, offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);

                float realRadius = radius * baseSize.width / surfaceView.getWidth();

                surfaceView.runOnGlThread(() -> splashRenderer.setRadius(realRadius));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ColorSplashActivity", "onStartTrackingTouch: ");
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ColorSplashActivity", "onStopTrackingTouch: ");
                offsetBigView.setVisibility(View.INVISIBLE);
                offsetSmallView.setVisibility(View.INVISIBLE);
                surfaceView.runOnGlThread(() -> {
                    splashRenderer.setMode(colorSelect.getVisibility() == View.VISIBLE ? 1 : 0);
                });
            }
        });

        offsetSeekBar.setProgress(0);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(!b)
                    return;
                float maxOffset = 0.2f;
                // The offset is at most 20% of the image height: progress 50 on a 1000px-tall
                // image gives 100px. It raises the brush preview and is subtracted from touches in
                // toImagePoint.
                offsetY = i / 100f * maxOffset * baseSize.height;
                updateOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2, offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                offsetBigView.postInvalidate();
                EventLogger.logEvent("橡皮擦", "偏移", "点击");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
            }
        });

        opacitySeekBar.setProgress(100);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(!b)
                    return;
                // Passing through easeAlpha squeezes the bottom 30% of the bar into opacities from
                // 0.2 to 0.3.
                float alpha = easeAlpha(i / 100f, 0.3f, 0.2f);
                offsetBigView.setAlpha(alpha);
                surfaceView.runOnGlThread(() -> {
                    splashRenderer.setOpacity(alpha);
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
            }
        });

        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // This bar has no fromUser check, so every progress change reaches the preview and
                // the renderer.
                float alpha = i / 100f;
                offsetBigView.setHardness(alpha);
                surfaceView.runOnGlThread(() -> {
                    splashRenderer.setHardness(alpha);
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                EventLogger.logEvent("橡皮擦", "硬度", "点击");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
            }
        });

        // While the compare button is pressed or dragged, imageView shows resizedBitmap; any other
        // action hides it.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                return true;
            }
        });

        // Every listener works on the GL thread. redo sets the overlay to cs.radius and
        // frameBuffer to cs.beforeImage. undo sets the overlay to cs.centerX and frameBuffer to
        // cs.afterImage, and creates a fresh FrameBuffer when none was stored. The gray, color,
        // reverse and auto listeners have the same bodies.
        ColorSplashHelper.instance.grayListener = new ColorSplashHelper.UndoRedoListener() {
            @Override
            public void redo(EditStep cs) {
                surfaceView.runOnGlThread(() -> {
                    ColorSplashHelper.instance.overlayTextureId = cs.radius;
                    frameBuffer = cs.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void undo(EditStep cs) {
                surfaceView.runOnGlThread(() -> {
                    ColorSplashHelper.instance.overlayTextureId = cs.centerX;
                    Log.e("ColorSplashActivity", "onUndo: " + cs.centerX);
                    frameBuffer = cs.afterImage;
                    if (frameBuffer==null){
                        frameBuffer=new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };


        // Same restore steps as grayListener, used for color strokes.
        ColorSplashHelper.instance.colorListener = new ColorSplashHelper.UndoRedoListener() {
            @Override
            public void redo(EditStep cs) {
                surfaceView.runOnGlThread(() -> {
                    ColorSplashHelper.instance.overlayTextureId = cs.radius;
                    frameBuffer = cs.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void undo(EditStep cs) {
                Log.e("ColorSplashActivity", "onUndo: " + cs.centerX + "," + cs.radius);
                surfaceView.runOnGlThread(() -> {
                    ColorSplashHelper.instance.overlayTextureId = cs.centerX;
                    frameBuffer = cs.afterImage;
                    if (frameBuffer == null) {
                        frameBuffer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };


        // Same restore steps as grayListener, used for reverse steps.
        ColorSplashHelper.instance.reverseListener = new ColorSplashHelper.UndoRedoListener() {
            @Override
            public void redo(EditStep cs) {
                surfaceView.runOnGlThread(() -> {
                    ColorSplashHelper.instance.overlayTextureId = cs.radius;
                    frameBuffer = cs.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void undo(EditStep cs) {
                surfaceView.runOnGlThread(() -> {
                    ColorSplashHelper.instance.overlayTextureId = cs.centerX;
                    frameBuffer = cs.afterImage;
                    if (frameBuffer == null) {
                        frameBuffer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
        // Same restore steps as grayListener, used for auto steps.
        ColorSplashHelper.instance.autoListener = new ColorSplashHelper.UndoRedoListener() {
            @Override
            public void redo(EditStep cs) {
                surfaceView.runOnGlThread(() -> {
                    ColorSplashHelper.instance.overlayTextureId = cs.radius;
                    frameBuffer = cs.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void undo(EditStep cs) {
                surfaceView.runOnGlThread(() -> {
                    ColorSplashHelper.instance.overlayTextureId = cs.centerX;
                    frameBuffer = cs.afterImage;
                    if (frameBuffer == null) {
                        frameBuffer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
    }

    /**
     * Runs on the GL thread. It creates surfaceTexture, clears the points, sets opacity 1.0 and
     * hardness 0.7, and sets the brush aspect ratio from the view's width over its height.
     * updateSource true (first load) uses a 0.075 radius fraction and color mode, matching the
     * preview radius set in initSubviews. false rebuilds the radius, scale and mode from the
     * current controls after a surface re-creation.
     */
    private void setupGlParams(boolean updateSource) {
        Log.e("ColorSplashActivity", "setGLParamsOnGLThread: " + updateSource);
        surfaceTexture = new SurfaceTexture(ColorSplashHelper.instance.baseTextureId);

        splashRenderer.clearPoints();
        splashRenderer.setOpacity(1.0f);
        splashRenderer.setHardness(0.7f);

        float viewSize = surfaceView.getWidth() / (float)surfaceView.getHeight();
        splashRenderer.setAspectRatio(viewSize);
        splashRenderer.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0);

        if(updateSource) {
            float realRadius = 0.075f * baseSize.width / surfaceView.getWidth();
            splashRenderer.setRadius(realRadius);
            splashRenderer.setMode(1);
        } else {
            float radius = 0.01f + radiusSeekBar.getProgress() / 800f;
            float realRadius = radius * baseSize.width / surfaceView.getWidth();
            splashRenderer.setRadius(realRadius);
            splashRenderer.setScale(surfaceView.getScaleX());
            splashRenderer.setMode(colorSelect.getVisibility() == View.VISIBLE ? 1 : 0);
        }
    }

    /**
     * Hides every mode icon and resets every label to white and unselected, then shows the chosen
     * icon and highlights the label at the same index. selectView must be in modeIcons, because
     * indexOf returns -1 otherwise and get then throws.
     */
    private void selectMode(ImageView selectView) {
        for (int i = 0; i < modeIcons.size(); i++) {
            modeIcons.get(i).setVisibility(View.INVISIBLE);
            modeLabels.get(i).setSelected(false);
            modeLabels.get(i).setTextColor(Color.WHITE);
        }
        selectView.setVisibility(View.VISIBLE);
        TextView selectTextView = modeLabels.get(modeIcons.indexOf(selectView));
        selectTextView.setSelected(true);
        selectTextView.setTextColor(0xFF4061FA);
    }

    private void switchToColor(){
        selectMode(colorSelect);
        surfaceView.runOnGlThread(() -> {
            splashRenderer.clearPoints();
            Log.e("ColorSplashActivity", "onClick: mode=1" );
            splashRenderer.setMode(1);
        });
    }

    private void switchToGray(){
        selectMode(graySelect);
        surfaceView.runOnGlThread(() -> {
            splashRenderer.clearPoints();
            splashRenderer.setMode(0);
        });
    }

    /**
     * Only raises the reverse request on the GL thread; onDrawFrame performs the blend and records
     * it.
     */
    private void switchToReverse(){
        surfaceView.runOnGlThread(() -> {
            splashRenderer.clearPoints();
            reversing = true;
            surfaceView.requestRender(surfaceTexture);
        });
    }



    /**
     * Disables done, shows a non-cancellable dialog and sets saving. The frame requested here does
     * the readback and calls saveEraserResult.
     */
    private void startSave() {
        doneBtn.setEnabled(false);
        saving = true;
        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);
        surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
    }

    String eraserPath;
    Bitmap resizedBitmap;

    /**
     * Reads the default framebuffer at the view size just after the screen composite is drawn. GL
     * rows start at the bottom, and rotating 180 degrees then mirroring horizontally flips the
     * bitmap vertically. The intermediate bitmap is recycled only when the flip returned a
     * different bitmap.
     */
    private Bitmap captureRotatedBitmap(){
        ByteBuffer pixels;
        int x, y;
        int w, h;

        w = surfaceView.getWidth();
        h = surfaceView.getHeight();
        x = 0; y = 0;

        pixels = ByteBuffer.allocateDirect(w * h * 4);
        pixels.position(0);
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(pixels);
        Bitmap temp = BitmapUtil.rotate(bmp, 180);
        Bitmap result = BitmapUtil.flipHorizontal(temp);
        if(temp != result && !temp.isRecycled()) temp.recycle();
        return result;
    }

    AutoApplyingDialog autoApplyingDialog;
    /**
     * Runs on the GL thread from onDrawFrame. A null readback ends the save with a memory toast
     * and re-enables done. Otherwise the overlay readback is written to a timestamped PNG under
     * .temp, and the screen composite is captured and drawn over resizedBitmap into a second PNG.
     * Both paths go back to the caller as eraserPath and imagePath with RESULT_OK.
     */
    void saveEraserResult(Bitmap grabbedBitmap) {
        if (grabbedBitmap == null) {
            saving = false;
            ThreadUtil.runOnMainThread(() -> {
                if(saveDialog != null)
                    saveDialog.dismiss();
                doneBtn.setEnabled(true);
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }
        String eraserFile = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + "-eraser.png";
        StorageUtil.saveBitmapToPng(grabbedBitmap, eraserFile);
        if(!grabbedBitmap.isRecycled())
            grabbedBitmap.recycle();

        this.grabbedBitmap = captureRotatedBitmap();

        saving = false;
        if(this.grabbedBitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if(saveDialog != null)
                    saveDialog.dismiss();
                doneBtn.setEnabled(true);
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }

        // backBitmap takes the capture's size and config. resizedBitmap is drawn unscaled at the
        // origin and the capture on top of it, so resizedBitmap shows wherever the capture is
        // transparent.
        Bitmap backBitmap = Bitmap.createBitmap(this.grabbedBitmap.getWidth(), this.grabbedBitmap.getHeight(), this.grabbedBitmap.getConfig());
        Canvas backCanvas = new Canvas(backBitmap);
        backCanvas.drawBitmap(this.resizedBitmap, 0, 0, null);
        backCanvas.drawBitmap(this.grabbedBitmap, 0, 0, null);

        String imageFile = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
        StorageUtil.saveBitmapToPng(backBitmap, imageFile);

        if(!this.grabbedBitmap.isRecycled())
            this.grabbedBitmap.recycle();
        if(!backBitmap.isRecycled())
            backBitmap.recycle();

        ThreadUtil.runOnMainThread(() -> {
            if(saveDialog != null)
                saveDialog.dismiss();
            EventLogger.logEvent("工具","colorsplash","确定");
            Intent intent = new Intent(ColorSplashActivity.this, EditActivity.class);
            intent.putExtra("eraserPath", eraserFile);
            intent.putExtra("imagePath", imageFile);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Reads the bound offscreen framebuffer at image size (source size times memoryScale), 4 bytes
     * per RGBA pixel. The result goes through fitToSize with the view size and is then flipped
     * vertically, because GL rows start at the bottom.
     */
    private Bitmap readSurfacePixels() {
        ByteBuffer pixels;
        int x, y;
        int w, h;
        w = (int)(sourceBitmap.getWidth() * ColorSplashHelper.instance.memoryScale);
        h = (int)(sourceBitmap.getHeight() * ColorSplashHelper.instance.memoryScale);
        x = 0; y = 0;
        pixels = ByteBuffer.allocateDirect(w * h * 4);

        pixels.position(0);
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(pixels);
        return BitmapUtil.flipVertical(BitmapUtil.fitToSize(bmp, surfaceView.getWidth(), surfaceView.getHeight()), true);
    }

    /**
     * Maps a touch to normalized image coordinates for the renderer. It subtracts the brush
     * offset, moves the origin to the surface center, undoes the view's translation and rotation,
     * then undoes the scale. Example: surface 1000x800, scale 2, no translation, rotation or
     * offset; the point (500,400) becomes (0,0), then (1000,800), then (1,1) after dividing by the
     * size, and (0.5,0.5) after dividing by the scale.
     */
    private PointF toImagePoint(PointF realPoint){
        PointF p = new PointF(realPoint.x, realPoint.y);
        float rotate = surfaceView.getRotation();
        double radians = -rotate * (Math.PI / 180.0);
        p.y -= offsetY;
        p.x -= surfaceSize.width / 2;
        p.y -= surfaceSize.height / 2;
        p.x -= surfaceView.getTranslationX();
        p.y -= surfaceView.getTranslationY();
        float x = (float)(p.x * Math.cos(radians) - p.y * Math.sin(radians));
        float y = (float)(p.x * Math.sin(radians) + p.y * Math.cos(radians));
        p.x = x;
        p.y = y;
        p.x += surfaceSize.width * surfaceView.getScaleX() / 2;
        p.y += surfaceSize.height * surfaceView.getScaleY() / 2;
        p.x /= surfaceSize.width;
        p.y /= surfaceSize.height;
        p.x /= surfaceView.getScaleX();
        p.y /= surfaceView.getScaleY();
        return p;
    }

    /**
     * Vertical brush offset in pixels, set by offsetSeekBar; it stays 0 until that bar is moved.
     */
    float offsetY;

    /**
     * If 30dp is 90px and the shorter side is 900px, the floor is 0.1, and the floor is also
     * stored on touchPointView. NaN, infinite or non-positive results fall back to 1. The same
     * scale goes to the surface and both image views so they stay aligned, and the renderer
     * receives it so brush size follows the zoom.
     */
    private void applyZoom(float scale) {
        // 最小缩放：画布短边至少 30dp
        float minScale = (float) ScreenUtil.dpToPx(30)
                / (surfaceView.getWidth() > surfaceView.getHeight() ? surfaceView.getHeight() : surfaceView.getWidth());
        touchPointView.minScale = minScale;
        if (scale < minScale) {
            scale = minScale;
        }
        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0) {
            scale = 1.0f;
        }
        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
        backImageView.setScaleX(scale);
        backImageView.setScaleY(scale);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        surfaceView.runOnGlThread(() -> splashRenderer.setScale(surfaceView.getScaleX()));
    }

    // 移动画布，靠近中心时吸附；返回 2 表示纵向吸附，1 表示仅横向吸附，0 表示未吸附
    private int moveSurfaceTo(float dx, float dy) {
        // Snapping compares the view's center after the move with tabContent's center. Within 10dp
        // on an axis, the translation on that axis is replaced by the one that centers the view
        // exactly. With 10dp = 30px, a center 20px off target snaps, while one 40px off moves
        // freely. All three stacked views receive the same translation.
        float tx = surfaceView.getTranslationX() + dx;
        float ty = surfaceView.getTranslationY() + dy;
        int width = tabContent.getWidth();
        int snapped = 2;
        float centerX = width / 2;
        float centerY = tabContent.getHeight() / 2;
        float snapDistance = ScreenUtil.dpToPx(10);
        float viewCenterX = surfaceView.getLeft() + surfaceView.getWidth() / 2 + tx;
        float viewCenterY = surfaceView.getTop() + surfaceView.getHeight() / 2 + ty;
        int snappedX;
        if (Math.abs(viewCenterX - centerX) < snapDistance) {
            tx = centerX - surfaceView.getWidth() / 2 - surfaceView.getLeft();
            snappedX = 1;
        } else {
            snappedX = 0;
        }
        if (Math.abs(viewCenterY - centerY) < snapDistance) {
            ty = centerY - surfaceView.getHeight() / 2 - surfaceView.getTop();
        } else {
            snapped = snappedX;
        }
        imageView.setTranslationX(tx);
        imageView.setTranslationY(ty);
        surfaceView.setTranslationX(tx);
        surfaceView.setTranslationY(ty);
        backImageView.setTranslationX(tx);
        backImageView.setTranslationY(ty);
        return snapped;
    }

    @BindView(R.id.tabLottie)
    View tabLottie;

    /**
     * Posts to the UI thread, so the worker threads in loadImage can call it. It closes the
     * loading dialog, shows the memory toast and finishes with RESULT_CANCELED.
     */
    private void exitWithError() {
        runOnUiThread(() -> {
            if(loadingDialog != null)
                loadingDialog.dismiss();
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * Tutorial continuation set in setupInteractive and run after each successful auto mask
     * upload; it is null outside that flow.
     */
    private Runnable pendingAction;

    private void initSubviews() {
        // Waits up to about four seconds, retrying every second, for onSurfaceCreated to create
        // the renderer, then gives up.
        if(initRetries > 3) {
            exitWithError();
            return;
        }
        if(splashRenderer == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                initRetries++;
                initSubviews();
            }, 1000);
            return;
        }

        // tabContent is sized and placed to layoutSize, so the canvas matches the image's aspect
        // ratio inside the container.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tabContent.getLayoutParams();
        lp.leftMargin = layoutSize.xInt();
        lp.topMargin = layoutSize.yInt();
        lp.width = layoutSize.wInt();
        lp.height = layoutSize.hInt();
        tabContent.setLayoutParams(lp);

        imageView.setImageBitmap(resizedBitmap);
        backImageView.setImageBitmap(resizedBitmap);
        ivSmartSwitch.setSelected(PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch", true));
        Log.e("ColorSplashActivity", "initSubviews: 修改了backImageView的锚点");

        // The brush-size preview container is a square 40% of the image width, centered.
        RelativeLayout.LayoutParams radiusParams = new RelativeLayout.LayoutParams((int)(baseSize.width * 0.4f), (int)(baseSize.width * 0.4f));
        radiusParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        radiusContainer.setLayoutParams(radiusParams);
        radiusContainer.postInvalidate();

        showTutorialAnim();

        // The initial preview radius uses the same 0.075 fraction that setupGlParams(true) gives
        // the renderer, so the preview and the first stroke match.
        radiusView.setRadius((int) (0.075 * baseSize.width));
        offsetBigView.setRadius((int) (0.075 * baseSize.width));
        offsetSmallView.setRadius(ScreenUtil.dpToPx(3));
        updateOffsetViews(baseSize.width / 2, baseSize.height / 2);

        // After 48ms on the GL thread, the source and the preview become the base and initial
        // overlay textures, the first-load GL settings are applied, and the surface is given its
        // size. surfaceReady turns on one second later; only then do frames draw and the loading
        // dialog close.
        surfaceView.runOnGlThreadDelayed(() -> {
            ColorSplashHelper.instance.baseTextureId = TextureUtils.loadTexture(ColorSplashHelper.instance.sourceBitmap, -1, false);
            ColorSplashHelper.instance.cachedTextureId = TextureUtils.loadTexture(ColorSplashHelper.instance.previewBitmap, -1, false);
            ColorSplashHelper.instance.overlayTextureId = ColorSplashHelper.instance.cachedTextureId;
            Log.e("ColorSplashActivity", "initSubviews:1 surfaceView" + Thread.currentThread());
            setupGlParams(true);
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, surfaceSize.wInt(), surfaceSize.hInt());
            surfaceView.requestRender(surfaceTexture);
            ThreadUtil.runOnMainThreadDelayed(() -> {
                surfaceReady = true;
                surfaceView.requestRender(surfaceTexture);
                loadingDialog.dismiss();
            }, 1000);
        }, 48);

        setupListeners();
    }

    /**
     * Skipped while the guided tutorial is active and once the StatusData counter reaches 2; each
     * showing increments the counter. The overlay hides when the animation ends or when it is
     * tapped.
     */
    private void showTutorialAnim(){
        if(interactiveDialog != null)
            return; // 交互式教程进行中时不显示
        int cnt = StatusData.getInstance().getColorSplashLottieTimes();
        if(cnt >= 2)
            return;
        StatusData.getInstance().setColorSplashLottieTimes(cnt + 1);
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

    /**
     * Adds a frame animation sized to tabContent on top of its content, and calls listener when it
     * finishes; listener may be null.
     */
    private void showSaveAnim(AnimGifView.AnimationFinishListener listener){
        AnimGifView animView = new AnimGifView(this);
        animView.loadFrames("interactive/perfectme_save", 42, true);
        ViewGroup.LayoutParams slp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slp.width = tabContent.getWidth();
        slp.height = tabContent.getHeight();
        tabContent.addView(animView, slp);
        animView.setAnimationFinishListener(listener);
        animView.startAnimation();
    }

    InteractiveDialog interactiveDialog;

    /**
     * autoCancelled is set by the dialog's cancel action, checked when the readback or the
     * segmentation result arrives, and reset there. autoRunning asks onDrawFrame to snapshot and
     * read back the mask.
     */
    boolean autoCancelled = false;
    boolean autoRunning = false;
    /**
     * Shows the progress dialog and sets autoRunning; the frame requested here reads the mask back
     * and passes it to onAutoResult.
     */
    private void startAutoApply() {
        // auto
        autoApplyingDialog = new AutoApplyingDialog(this, getString(R.string.Auto_processing), 8000, 90);
        autoApplyingDialog.setCancelable(false);
        autoApplyingDialog.show();
        autoApplyingDialog.setCancelListener(() -> {
            if (autoApplyingDialog != null)
                autoApplyingDialog.dismiss();
            autoCancelled = true;
        });
        autoRunning = true;
        surfaceView.runOnGlThread(() -> {
            surfaceView.requestRender(surfaceTexture);
        });
        EventLogger.logEvent("编辑页面", "工具_colorsplash_自动");
    }

    /**
     * Runs on the GL thread. autoRunning is cleared first so later frames stop reading back. A
     * missing readback or an earlier cancel ends with a toast, and a dismissed dialog ends
     * silently. Otherwise the source goes to segmentation, and the callback merges its result.
     */
    private void onAutoResult(Bitmap result) {
        autoRunning = false;
        if(result == null || result.isRecycled() || autoCancelled) {
            autoCancelled = false;
            ThreadUtil.runOnMainThread(() -> {
                if (autoApplyingDialog != null)
                    autoApplyingDialog.dismiss();
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }
        if (autoApplyingDialog == null || !autoApplyingDialog.isShowing()) {
            return;
        }
        // If the callback finds a cancel or a missing bitmap, it only closes the dialog. Otherwise
        // the readback and segmentation bitmaps are merged, both inputs are recycled, and the
        // merged mask is uploaded as the overlay and cached texture.
        SegHelper.getInstance().getHumanOrBaiduSeg(sourceBitmap, new SegHelper.SegCallback() {
            @Override
            public void onResult(Bitmap bitmap, SegHelper.SegTask task, int code) {
                if(autoCancelled || result == null || result.isRecycled() || bitmap == null) {
                    autoCancelled = false;
                    ThreadUtil.runOnMainThread(() -> {
                        if(autoApplyingDialog != null && autoApplyingDialog.isShowing())
                            autoApplyingDialog.dismiss();
                    });
                    return;
                }
                if(container == null)
                    return;
                Bitmap temp = null;
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                try {
                    // temp takes the readback's size and config. The segmentation bitmap is drawn
                    // over the readback at the origin without scaling, then drawColor with SRC_IN
                    // paints black wherever the combined alpha is non-zero and keeps that alpha.
                    temp = Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig());
                    Canvas tempCanvas = new Canvas(temp);
                    tempCanvas.drawBitmap(result, 0, 0, null);
                    tempCanvas.drawBitmap(bitmap, 0, 0, null);
                    tempCanvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_IN);
                    if(!result.isRecycled())
                        result.recycle();
                    if(!bitmap.isRecycled())
                        bitmap.recycle();
                } catch (Throwable t) {
                    Log.e("ColorSplashActivity", "onFinish1: ", t);
                }
                Bitmap finalTemp = temp;
                ThreadUtil.runOnMainThread(() -> {
                    if(autoApplyingDialog != null && autoApplyingDialog.isShowing()) {
                        autoApplyingDialog.dismiss();
                    }
                    if (container == null || finalTemp == null || finalTemp.isRecycled())
                        return;
                    surfaceView.runOnGlThread(() -> {
                        try{
                            // maskPending makes the frame requested next record this upload as an
                            // auto step.
                            ColorSplashHelper.instance.overlayTextureId = ColorSplashHelper.instance.cachedTextureId = TextureUtils.loadTexture(finalTemp, -1, true);
                            maskPending = true;
                            surfaceView.requestRender(surfaceTexture);
                            if (pendingAction != null) {
                                // Runs after the upload; pendingAction posts its own work to the
                                // main thread.
                                pendingAction.run();
                            }
                        }catch (Throwable t){
                            Log.e("ColorSplashActivity", "onFinish2: ", t);
                        }
                    });
                });
            }
        });

    }
}
