/*
 * Runs a mask-painting screen: the user erases or restores parts of one image's mask with a finger
 * and sees it composited over a second picture. loadImages decodes both images to fit the
 * container; initSubviews waits for onSurfaceCreated, uploads base and mask textures on the GL
 * thread, and only then sets initialized. Each onDrawFrame renders the eraser pass into an
 * off-screen frame buffer, whose texture becomes the new mask, and then draws the composite to the
 * surface. UI callbacks share state with the GL thread through flags (touchDown, strokeEnded,
 * reverseRequested, saveRequested, autoRequested), which the next frame consumes. Finished
 * strokes, reverses and auto masks are handed to EraserHelper2 for undo and redo, and saving
 * writes two PNG files whose paths go back in the result intent.
 */
package prilaren.com.pack.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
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

import com.cerdillac.phototool.R;
import com.prilaren.ncnn4j.SegHelper;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.AutoApplyingDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.gpu.mask.BlendFilter;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.MaskCompositeFilter;
import prilaren.com.pack.helper.EraserHelper2;
import prilaren.com.pack.helper.PortraitSeparateManager;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.RectMath.Rect2;
import prilaren.com.pack.util.RectMath.Size;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.GlUtil;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

/**
 * Eraser screen for the blur feature. The GL thread owns every texture and frame buffer; UI
 * callbacks only set flags or post work with runOnGlThread and then request a render, so the real
 * work happens in onDrawFrame.
 */
public class BlurEraserActivity extends Activity implements VideoTextureView.SurfaceRenderer {
    private static final String TAG = "EraserActivity";
    
    /**
     * Read from the launching intent in onCreate: imagePath is the image whose mask is edited, and
     * projectImagePath is the picture decoded into projectBitmap, which returnResult draws beneath
     * the screen capture.
     */
    String imagePath;
    String projectImagePath;
    long projectId;
    /**
     * When non-null, loadImages decodes this file as the starting mask instead of calling the
     * helper's init with the project id.
     */
    private String eraserPath;

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.eraseBtn)
    ImageView eraseBtn;
    @BindView(R.id.restoreBtn)
    ImageView restoreBtn;
    @BindView(R.id.reverseBtn)
    ImageView reverseBtn;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.eraseTextView)
    TextView eraseTextView;
    @BindView(R.id.restoreTextView)
    TextView restoreTextView;
    @BindView(R.id.reverseTextView)
    TextView reverseTextView;


    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.touchPointView)
    TouchEventView touchPointView;
    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;
    @BindView(R.id.radiusView)
    CircleColorView radiusView;
    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;

    @BindView(R.id.offsetSeekBar)
    SeekBar offsetSeekBar;
    @BindView(R.id.offsetBigView)
    CircleColorView offsetBigView;
    @BindView(R.id.offsetSmallView)
    CircleColorView offsetSmallView;

    /**
     * Both are fitted to the container by aspect ratio in loadImages. imageSize sets the decode
     * size, the brush radius and the offset range; projectSize sets the decode size of
     * projectBitmap and the placement of tabContent.
     */
    Rect2 imageSize;
    Rect2 projectSize;

    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;
    @BindView(R.id.ivAutoHint)
    ImageView ivAutoHint;


    // gl
    SurfaceTexture surfaceTexture;
    /**
     * Created on the GL thread in onSurfaceCreated. initSubviews polls eraseProcessor for null to
     * know whether the surface exists yet.
     */
    EraserRenderer eraseProcessor;
    MaskCompositeFilter displayProcessor;
    BlendFilter filterRenderer;
    /**
     * Target of each frame's eraser pass; its texture is stored as the helper's mask texture. When
     * a stroke starts, a reverse runs or an auto mask is applied, it is handed to the helper as
     * currentLayer and replaced with a fresh buffer, so the texture from before the edit is not
     * overwritten.
     */
    FrameBuffer frameBuffer;
    /**
     * Target of the reverse pass only. After each use its texture becomes the mask and a new
     * buffer takes its place, so every reverse result keeps its own texture.
     */
    FrameBuffer reverseFrameBuffer;

    /**
     * projectBitmap is drawn under the screen capture when saving. The frame buffer size is
     * imageBitmap's size times the helper's memoryScale.
     */
    Bitmap projectBitmap;
    Bitmap imageBitmap;

    /**
     * Computed with the same fit as projectSize. Used as the forced surface size and as the
     * view-space extent in mapToTexture.
     */
    Rect2 displaySize;
    LoadingDialog initDialog;
    LoadingDialog saveDialog;
    AutoApplyingDialog autoDialog;
    /**
     * Parallel lists. selectMode finds the label for an icon by the icon's index, so both lists
     * must be filled in the same order.
     */
    List<ImageView> modeIcons = new ArrayList<>();
    List<TextView> modeLabels = new ArrayList<>();

    /**
     * Request flags shared across threads. UI code or posted GL tasks set them, and onDrawFrame
     * acts on them and clears them on the next frame. While initialized is false, onDrawFrame
     * returns before drawing anything.
     */
    boolean initialized = false;
    boolean reverseRequested = false;
    boolean saveRequested = false;
    boolean autoRequested = false;
    /**
     * Holds the screen capture during returnResult and is recycled once the merged PNG is written.
     */
    Bitmap maskBitmap = null;  // 绘制好的透明区域图
    /**
     * touchDown is set on finger down; the next frame saves the pre-stroke mask id and swaps frame
     * buffers, then clears it. strokeEnded is set on finger up; the next frame reports the
     * finished stroke to the helper.
     */
    boolean touchDown = false;
    boolean strokeEnded = false;

    /**
     * Start and latest point of the current one-finger stroke, in view pixels. onTwoTouchStart
     * compares them to judge whether the first finger barely moved.
     */
    PointF downPoint;
    PointF lastPoint;
    /**
     * Vertical distance in pixels between the finger and the brush centre: from 0 up to 20% of the
     * image height, set by offsetSeekBar.
     */
    float offsetValue;
    /**
     * playAutoHint shows the hint only when this is 1. When initialization finishes with any other
     * value, it is set to 2.
     */
    int initStage = 0;
    /**
     * Counts the one-second waits initSubviews makes for the GL objects.
     */
    int retryCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur_eraser);
        ButterKnife.bind(this);

        // Calls the shared helper's init with a null bitmap and id -1 first; loadImages later
        // inits it with the decoded image, or sets its bitmaps directly when an eraser path is
        // given.
        EraserHelper2.instance.init(null, -1);

        // UI指示
        modeIcons.add(eraseBtn);
        modeIcons.add(restoreBtn);
        modeIcons.add(reverseBtn);
        modeLabels.add(eraseTextView);
        modeLabels.add(restoreTextView);
        modeLabels.add(reverseTextView);
        // Erase is the starting mode, matching setMode(0) in setupGlParams(true).
        selectMode(eraseBtn);


        // A non-opaque surface lets views behind it show through the transparent pixels of the
        // composite.
        surfaceView.setOpaque(false);
        // This activity becomes the renderer, so onSurfaceCreated and onDrawFrame run on the
        // view's GL thread.
        surfaceView.setRenderer(this);


        // 获取图片路径
        imagePath = getIntent().getStringExtra("imagePath");
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        projectId = getIntent().getLongExtra("projectId", 0);
        eraserPath = getIntent().getStringExtra("eraserPath");
        getIntent().getFloatExtra("rotation", 0.0F);
        getIntent().getIntExtra("layerIndex", 1);

        // 隐藏半径指示圈
        radiusContainer.setVisibility(View.INVISIBLE);

        // 设置默认色值
        radiusView.fillColor = -11836933;
        radiusView.selected = false;

        offsetBigView.fillColor = -297049605;
        offsetSmallView.fillColor = -11836933;

        offsetBigView.selected = false;
        offsetSmallView.selected = false;

        // loadImages reads the container's measured size, which is zero before the first layout
        // pass. The short delay lets it run after layout.
        tabContent.postDelayed(this::loadImages, 48);

        // 显示加载框, 图片尚未准备就绪
        initDialog = new LoadingDialog(this);
        initDialog.show();

        ivAutoHint.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) ivAutoHint.getLayoutParams()).setMarginEnd((int) (MyApplication.screenWidth * 0.1f) - ScreenUtil.dpToPx(8));
        // playAutoHint hides the hint again unless initStage is 1 by then.
        ThreadUtil.runOnMainThreadDelayed(this::playAutoHint, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // surfaceTexture stays null until setupGlParams runs on the GL thread, so resuming before
        // initialization requests no frame.
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image views are cleared before their bitmaps are recycled below, so they never draw
        // a recycled bitmap.
        if (backImageView != null) {
            backImageView.setImageBitmap(null);
        }
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        if (projectBitmap != null && !projectBitmap.isRecycled()) projectBitmap.recycle();
        if (imageBitmap != null && !imageBitmap.isRecycled()) imageBitmap.recycle();

        EraserHelper2.instance.release();

        if (surfaceView != null) {
            surfaceView.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        if (frameBuffer != null) {
            frameBuffer.release();
        }
        if (reverseFrameBuffer != null) {
            reverseFrameBuffer.release();
        }
        if (eraseProcessor != null) {
            eraseProcessor.release();
        }
        if (displayProcessor != null) {
            displayProcessor.release();
        }
        if (filterRenderer != null) {
            filterRenderer.release();
        }
    }

    /**
     * Back is ignored; the screen is left through backBtn (finish without a result) or doneBtn.
     */
    @Override
    public void onBackPressed() {
    }


    @OnClick({2131230781, 2131231224, 2131231049, 2131231063, 2131231539, 2131231544, 2131231269, 2131231319,
            2131230776, 2131231064, 2131231305})
    public void onClick(View view) {
        // Dispatches the bound views by id.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn:
                // 1. 回调生成的backbitmap + 橡皮擦bitmap
                // 2. 渲染线程下次绘制的时候, 生成一张最终bitmap, 回到主线程, 传送
                confirmEdit();
                break;
            case R.id.ivHelp: {
                Intent intent = new Intent(this, GuideActivity.class);
                // Opens the guide with the tutorial at index 4 of the configured list.
                intent.putExtra("tutorial", (Serializable) ConfigManager.getInstance().getTutorials().get(4));
                startActivity(intent);
                EventLogger.logEvent("教程", "功能页面", "");
                break;
            }
            case R.id.eraseBtn:
                selectEraseMode();
                break;
            case R.id.restoreBtn:
                selectRestoreMode();
                break;
            case R.id.reverseBtn:
                reverseMask();
                break;
            case R.id.autoBtn:
                startAutoErase();
                break;

            // Goes through the helper's step history; setupListeners installs the handlers that
            // apply a step's texture ids and frame buffers on the GL thread.
            case R.id.ivUndo:
                EraserHelper2.instance.undo();
                break;
            case R.id.ivRedo:
                EraserHelper2.instance.redo();
                break;
            case R.id.ivSmartSwitch:
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());
                PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch", true);
                // Persists the toggled state; initSubviews reads it back with true as the default.
                PrefsManager.getInstance().getPrefs().putBoolean("EraserSmartSwitch", ivSmartSwitch.isSelected());
                // The renderer is changed only on the GL thread, as 1 for on and 0 for off.
                surfaceView.runOnGlThread(() -> {
                    eraseProcessor.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0);
                });
                break;
        }
    }


    @Override
    public void onSurfaceCreated(GlSurface glSurface) {
        Log.e(TAG, "onGLSurfaceCreated: ");
        // True when the surface is recreated after the GL objects already existed. In that case
        // the parameters are set again from the current UI state (seek bar, scale, selected mode)
        // rather than from the initial values.
        final boolean hasRenderer = eraseProcessor != null;
        // 这里已经在render线程
        eraseProcessor = new EraserRenderer();
        displayProcessor = new MaskCompositeFilter();
        filterRenderer = new BlendFilter();
        frameBuffer = new FrameBuffer();
        reverseFrameBuffer = new FrameBuffer();

        // On first creation nothing is set here; initSubviews calls setupGlParams(true) once the
        // textures are uploaded.
        if (hasRenderer) setupGlParams(false);
    }


    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        // Nothing is drawn until initSubviews has created the textures and set this flag.
        if (!initialized) return;
        EraserHelper2 helper = EraserHelper2.instance;
        // Example: a 1000x800 imageBitmap with memoryScale 0.5 gives 500x400 frame buffers.
        // captureScaledFrame uses the same formula, so the read size matches the bound buffer.
        int frameBufferWidth = (int) (imageBitmap.getWidth() * helper.memoryScale);
        int frameBufferHeight = (int) (imageBitmap.getHeight() * helper.memoryScale);

        // Reverse pass: the current mask id is kept as lastTextureId, drawn through filterRenderer
        // into reverseFrameBuffer, and that output becomes the mask. Both buffers are then
        // replaced, with the old frameBuffer kept as currentLayer, so the textures from before and
        // after stay alive for history.
        if (reverseRequested) {
            Log.e(TAG, "onDrawFrame: reverse");
            helper.lastTextureId = helper.maskTextureId;;
            // helper的baseid不用反转
            reverseFrameBuffer.bind(frameBufferWidth, frameBufferHeight);
            GLES20.glViewport(0, 0, frameBufferWidth, frameBufferHeight);
            filterRenderer.draw(helper.maskTextureId, GlBuffers.vertexBuffer, GlBuffers.textureCoordBuffer);

            reverseFrameBuffer.unbind();
            int fb = reverseFrameBuffer.getTextureId();
            helper.maskTextureId = fb;

            reverseFrameBuffer = new FrameBuffer();

            helper.currentLayer = frameBuffer;
            frameBuffer = new FrameBuffer();
        }
        Log.e(TAG, "onDrawFrame: fbW=" + frameBufferWidth + ", fbH=" + frameBufferHeight + ", " + touchDown + ", " + strokeEnded);
        // First frame of a new stroke: the pre-stroke mask id and layer are kept, and drawing
        // moves to a fresh buffer so the stroke does not overwrite the texture that undo returns
        // to.
        if (touchDown) {
            Log.e(TAG, "onDrawFrame: " + strokeEnded);
            touchDown = false;
            helper.lastTextureId = helper.maskTextureId;;
            helper.currentLayer = frameBuffer;
            frameBuffer = new FrameBuffer();
        }

        // framebuffer尺寸始终不变
        frameBuffer.bind(frameBufferWidth, frameBufferHeight);
        GLES20.glViewport(0, 0, frameBufferWidth, frameBufferHeight);

        // helper的id, 必须更新
        eraseProcessor.draw(
                helper.baseTextureId, helper.maskTextureId,
                GlBuffers.vertexBuffer, GlBuffers.textureCoordBuffer, GlBuffers.textureCoordBuffer);

        Bitmap bitmap = null;
        // Reads pixels while frameBuffer is still bound, so the capture is the mask pass and not
        // the screen.
        if (saveRequested) {
            // 读取帧缓冲内容
            bitmap = captureScaledFrame();
        }

        frameBuffer.unbind();
        int fb = frameBuffer.getTextureId();
        helper.maskTextureId = fb;

        // Mode 0 is erase and any other value restore. Either call gets the previous layer, the
        // current buffer, the pre-stroke texture id and the new one.
        if (strokeEnded) {
            if (eraseProcessor.mode == 0) {
                EraserHelper2.instance.erase(helper.currentLayer, frameBuffer, helper.lastTextureId, fb);
            }else {
                EraserHelper2.instance.restore(helper.currentLayer, frameBuffer, helper.lastTextureId, fb);
            }
            strokeEnded = false;
        }

        // Reported after the eraser pass, so maskTextureId already includes this frame's drawing.
        if (reverseRequested) {
            EraserHelper2.instance.reverse(helper.currentLayer, frameBuffer, helper.lastTextureId, helper.maskTextureId);
            reverseRequested = false;
        }

        Log.e(TAG, "onDrawFrame: " + helper.maskTextureId + ", surfaceViewW =" + surfaceView.getWidth() + ", H =" + surfaceView.getHeight());
        // The viewport goes back to the surface size before the composite of base and mask is
        // drawn to the screen.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        displayProcessor.draw(helper.baseTextureId, helper.maskTextureId,
                GlBuffers.vertexBuffer, GlBuffers.textureCoordBuffer, GlBuffers.textureCoordBuffer);

        // Both handlers read the screen, so they must run after the composite has been drawn in
        // this same frame.
        if (saveRequested) {
            returnResult(bitmap);
        }
        if (autoRequested) {
            applyAutoMask(readScreenBitmap());
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e(TAG, "onGLSurfaceChanged: " + width + ", " + height);
    }


    // region 业务逻辑

    /**
     * 自动抠图
     */
    private void startAutoErase() {
        autoDialog = new AutoApplyingDialog(this, getString(R.string.Auto_processing), 1000 * 20L, 90L);
        // The dialog cannot be dismissed by back or outside touches; only its cancel action or a
        // segmentation result closes it.
        autoDialog.setCancelable(false);
        autoDialog.show();
        autoDialog.setCancelListener(() -> {
            if (autoDialog != null) autoDialog.dismiss();
        }); // 点击取消时, 不处理返回结果/错误流程
        // The flag is set on the GL thread; the next frame captures the screen and passes it to
        // applyAutoMask on that thread.
        surfaceView.runOnGlThread(() -> {
            autoRequested = true;
            surfaceView.requestRender(surfaceTexture);
        });

    }

    private void applyAutoMask(Bitmap bitmap) {
        // Continues only while the auto dialog is still showing.
        if (autoDialog != null && autoDialog.isShowing()) {

        }else {
            return;
        }
        autoRequested = false;
        SegHelper.SegTask task = new SegHelper.SegTask();
        // Segments the screen capture. The callback moves to the main thread, closes the dialog,
        // recycles the capture, and either applies the new mask or shows an error toast when it is
        // null.
        SegHelper.getInstance().getAutoSeg(bitmap, autoDialog, 1, task, new SegHelper.SegCallback() {
            @Override
            public void onResult(Bitmap newMask, SegHelper.SegTask task, int errorCode) {
                ThreadUtil.runOnMainThread(() -> {
                    if (autoDialog != null && autoDialog.isShowing()) autoDialog.dismiss();
                    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                    if (newMask != null) {
                        applyMaskBitmap(newMask);
                    }else {
                        ToastUtil.showResource(R.string.Something_went_wrong);
                    }
                });
            }
        });
    }

    /**
     * 将自动抠图结果作为新的蒙版纹理
     */
    private void applyMaskBitmap(Bitmap newMask) {
        // On the GL thread, the mask bitmap is uploaded and becomes the mask texture. It is
        // recorded through the helper's erase with the previous layer and texture id, and
        // reverseRequested is set, so the next frame runs the reverse pass over the uploaded mask
        // before it is displayed.
        surfaceView.runOnGlThread(() -> {
            int maskId = GlUtil.loadTexture(newMask, -1, true);
            EraserHelper2 helper = EraserHelper2.instance;
            helper.currentLayer = frameBuffer;
            FrameBuffer newLayer = frameBuffer = new FrameBuffer();
            int lastId = helper.lastTextureId = helper.maskTextureId;
            helper.maskTextureId = maskId;
            helper.erase(helper.currentLayer, newLayer, lastId, maskId);
            reverseRequested = true;
            surfaceView.requestRender(surfaceTexture);
        });
    }

    /**
     * 生成最终的两张图片
     */
    private void returnResult(Bitmap eraserBitmap) {
        // Runs on the GL thread inside onDrawFrame. A null capture clears the request, re-enables
        // done and shows the memory toast, so the user can try again.
        if (eraserBitmap == null) {
            saveRequested = false;
            ThreadUtil.runOnMainThread(() -> {
                if (saveDialog != null) saveDialog.dismiss();
                doneBtn.setEnabled(true);

                final Toast toast = Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT);
                toast.show();
            });
            return;
        }

        // The eraser PNG is the mask pass, scaled to the surface size, under a timestamped name in
        // the .temp subdirectory.
        final String newEraserImagePath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + "-eraser.png";
        StorageUtil.saveBitmapToPng(eraserBitmap, newEraserImagePath);
        if (!eraserBitmap.isRecycled()) eraserBitmap.recycle();

        // 获取屏幕内容, 可能尺寸比较大
        maskBitmap = readScreenBitmap();
        saveRequested = false;
        if (maskBitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (saveDialog != null) saveDialog.dismiss();
                doneBtn.setEnabled(true);

                final Toast toast = Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT);
                toast.show();
            });
            return;
        }
        Bitmap finalBackBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), maskBitmap.getConfig());
        Canvas canvas = new Canvas(finalBackBitmap);
        canvas.drawBitmap(projectBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, null);

        final String newMaskImagePath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
        StorageUtil.saveBitmapToPng(finalBackBitmap, newMaskImagePath);
        if (!maskBitmap.isRecycled()) maskBitmap.recycle();
        if (!finalBackBitmap.isRecycled()) finalBackBitmap.recycle();

        // Both temp paths go back through setResult; the intent targets BlurActivity.
        ThreadUtil.runOnMainThread(() -> {
            if (saveDialog != null) saveDialog.dismiss();

            Intent intent = new Intent(this, BlurActivity.class);
            intent.putExtra("eraserPath", newEraserImagePath);
            intent.putExtra("imagePath", newMaskImagePath);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void selectEraseMode() {
        // The selection changes on the main thread, while the renderer's touch reset and mode
        // switch run on the GL thread.
        selectMode(eraseBtn);
        surfaceView.runOnGlThread(() -> {
            eraseProcessor.resetTouch();
            eraseProcessor.setMode(0);
        });
    }

    private void selectRestoreMode() {
        selectMode(restoreBtn);
        surfaceView.runOnGlThread(() -> {
            eraseProcessor.resetTouch();
            Log.e(TAG, "onClick: mode=1");
            eraseProcessor.setMode(1);
        });
    }

    private void reverseMask() {
        surfaceView.runOnGlThread(() -> {
            eraseProcessor.resetTouch();
            reverseRequested = true;
            surfaceView.requestRender(surfaceTexture);
        });
    }

    // 主线程执行
    private void applyScale(float scale) {
        // The smallest scale makes the shorter side of the surface 30 dp. Example: with 30 dp at
        // 90 px and a 1080x1440 surface, minScale is 90/1080 ≈ 0.083.
        float minScale = ((float) ScreenUtil.dpToPx(30) / (surfaceView.getWidth() > surfaceView.getHeight() ? surfaceView.getHeight() : surfaceView.getWidth()) );
        touchPointView.minScale = minScale;
        if (scale < minScale) scale = minScale;
        // NaN fails the `scale < minScale` test, so it passes the clamp above and is caught here
        // and reset to 1.
        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0) scale = 1;
        // 缩放
        this.surfaceView.setScaleX(scale);
        this.surfaceView.setScaleY(scale);
        this.backImageView.setScaleX(scale);
        this.backImageView.setScaleY(scale);
        // 缩放
        this.imageView.setScaleX(scale);
        this.imageView.setScaleY(scale);
        // The renderer reads the scale back from the view on the GL thread, so it matches what is
        // displayed.
        surfaceView.runOnGlThread(() -> {
            eraseProcessor.setScale(surfaceView.getScaleX());
        });
    }

    // 返回值: 2=竖直方向吸附居中, 1=仅水平方向吸附居中, 0=未吸附
    private int applyPan(float dx, float dy) {
        float newTranslateX, newTranslateY;
        // 平移
        newTranslateX = dx;
        newTranslateY = dy;
        // dx and dy add to the current translation, and the result is snapped to the centre of
        // tabContent when it falls within 10 dp.
        newTranslateX += this.surfaceView.getTranslationX();
        newTranslateY += this.surfaceView.getTranslationY();
        int centerX = this.tabContent.getWidth() / 2;
        int centerY = this.tabContent.getHeight() / 2;

        float boundY = ScreenUtil.dpToPx(10);       // 到对焦点的误差
        int resultBits = 2;
        int horizontalBits = 0;

        float subjectPX = this.surfaceView.getLeft() + this.surfaceView.getWidth() / 2 + newTranslateX;
        float subjectPY = this.surfaceView.getTop() + this.surfaceView.getHeight() / 2 + newTranslateY;

        // Example: centerX 540, left 0, width 1080, new translation 5 gives subjectPX 545. That is
        // within 10 dp (say 30 px), so the translation is reset to 0 and the image is centred
        // exactly.
        if (Math.abs(subjectPX - centerX) < boundY) {   // 校正变后的
            newTranslateX = centerX - this.surfaceView.getWidth() / 2 - this.surfaceView.getLeft();
            horizontalBits = 1;
        }
        if (Math.abs(subjectPY - centerY) < boundY) {   // 校正变后的
            newTranslateY = centerY - this.surfaceView.getHeight() / 2 - this.surfaceView.getTop();
        }else resultBits = horizontalBits;

        // All three views get the same translation, so the surface stays aligned with the compare
        // and background images.
        this.imageView.setTranslationX(newTranslateX);
        this.imageView.setTranslationY(newTranslateY);
        this.surfaceView.setTranslationX(newTranslateX);
        this.surfaceView.setTranslationY(newTranslateY);
        this.backImageView.setTranslationX(newTranslateX);
        this.backImageView.setTranslationY(newTranslateY);

        return resultBits;
    }

    private void confirmEdit() {
        // Disabled until the save succeeds or fails, which stops repeat taps from starting a
        // second save.
        doneBtn.setEnabled(false);

        // Set on the main thread; onDrawFrame acts on it once the posted render request runs.
        saveRequested = true;

        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);

        surfaceView.runOnGlThread(() -> {
            surfaceView.requestRender(surfaceTexture);
        });
    }
    //endregion


    // region 初始化相关
    private void loadImages() {
        // 主图
        BitmapFactory.Options decodeBounds = new BitmapFactory.Options();
        // Bounds-only decode: just the width and height are read, without allocating pixels.
        decodeBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, decodeBounds);
        float ratio = (float) decodeBounds.outWidth / decodeBounds.outHeight;
        // A 90 or 270 degree rotation swaps the ratio. Example: a 4000x3000 file rotated by 90
        // gives 0.75 instead of about 1.33.
        if (BitmapUtil.readPictureDegree(imagePath) % 180 != 0) ratio = (float) decodeBounds.outHeight / decodeBounds.outWidth;

        // 背景
        decodeBounds = new BitmapFactory.Options();
        decodeBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, decodeBounds);
        float ratio2 = (float) decodeBounds.outWidth / decodeBounds.outHeight;
        if (BitmapUtil.readPictureDegree(projectImagePath) % 180 != 0) ratio2 = ((float) decodeBounds.outHeight / decodeBounds.outWidth);

        // 算好了大图尺寸
        Size containerSize = new Size(container.getWidth(), container.getHeight());
        imageSize = RectMath.fitAspectRatioForSize(containerSize, ratio);
        projectSize = RectMath.fitAspectRatioForSize(containerSize, ratio2);

        // Same fit as projectSize, kept separately as the display size for the surface and for
        // touch mapping.
        displaySize = RectMath.fitAspectRatioForSize(containerSize, ratio2);


        ThreadUtil.executeDelayed(() -> {
            // The thumbnail is at most 200 px wide and keeps the image ratio. Example: a 1080x1440
            // fit gives 200x266.
            int thumbWidth = (int) (200 > imageSize.width ? imageSize.width : 200);
            int thumbHeight = (int) (thumbWidth * (imageSize.height / imageSize.width));
            Bitmap faceBitmap = BitmapUtil.decodeFileFit(imagePath, thumbWidth, thumbHeight);
            long ts = System.currentTimeMillis();
            PortraitSeparateManager.instance.detectFacesAsync(faceBitmap, new BlurEraserFaceDetectListener(this, ts));

            // Decoded on the background thread at the fitted sizes. A failure to decode either
            // image ends the screen with the memory toast.
            imageBitmap = BitmapUtil.decodeFileFit(imagePath, (int) imageSize.width, (int) imageSize.height);
            projectBitmap = BitmapUtil.decodeFileFit(projectImagePath, (int) projectSize.width, (int) projectSize.height);
            if (imageBitmap == null || projectBitmap == null) {
                showErrorAndExit();
                return;
            }
            Log.e(TAG, "resize: " + imageBitmap.getWidth() + ", " + imageBitmap.getHeight() +
                    " / " + projectBitmap.getWidth() + ", " + projectBitmap.getHeight() +
                    " / " + imageSize.width + ", " + imageSize.height + " / " + projectSize.width + ", " + projectSize.height
            );

            if (eraserPath != null) {
                EraserHelper2.instance.srcBitmap = imageBitmap;
                EraserHelper2.instance.maskBitmap = BitmapUtil.decodeScaled(eraserPath);
            }else
                EraserHelper2.instance.init(imageBitmap, projectId);
            Bitmap mask = EraserHelper2.instance.maskBitmap;
            // A missing or zero-width starting mask is treated as a failure as well.
            if (mask == null || mask.getWidth() == 0) {
                showErrorAndExit();
                return;
            }

            ThreadUtil.runOnMainThread(this::initSubviews);
        }, 160);
    }

    private void initSubviews() {
        // Waits at most about four seconds (retry counts 0 to 4) for onSurfaceCreated, then
        // gives up.
        if (retryCount > 3) {
            showErrorAndExit();
            return;
        }

        if (eraseProcessor == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount += 1;
                initSubviews();
            }, 1000);
            return;
        }

        RelativeLayout.LayoutParams lp;
        lp = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        // tabContent is placed over the fitted rectangle of the background picture.
        lp.leftMargin = projectSize.xInt();
        lp.topMargin = projectSize.yInt();
        lp.width = projectSize.wInt();
        lp.height = projectSize.hInt();
        tabContent.setLayoutParams(lp);

        imageView.setImageBitmap(imageBitmap);
        backImageView.setImageBitmap(projectBitmap);
        ivSmartSwitch.setSelected(PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch", true));

        Log.e(TAG, "initSubviews: 修改了backImageView的锚点" );
        // A square radius indicator 40% of the image width, centred in its parent.
        radiusContainer.setLayoutParams(new  RelativeLayout.LayoutParams((int) (imageSize.width * 0.4f), (int) (imageSize.width * 0.4f)) {
            {
                addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        });
        radiusContainer.postInvalidate();
        // 7.5% of the image width, the same as the initial brush radius set in
        // setupGlParams(true).
        radiusView.setRadius((int) (imageSize.width * 0.075)
        );
        offsetBigView.setRadius((int) (imageSize.width * 0.075));
        offsetSmallView.setRadius(ScreenUtil.dpToPx(3));

        updateOffsetViews(imageSize.width / 2, imageSize.height / 2);

        // 在渲染线程中创建纹理
        surfaceView.runOnGlThreadDelayed(() -> {
            EraserHelper2 helper = EraserHelper2.instance;
            helper.baseTextureId = GlUtil.loadTexture(helper.srcBitmap, -1, false);
            helper.releasedTextureId = GlUtil.loadTexture(helper.maskBitmap, -1, false);
            helper.maskTextureId = helper.releasedTextureId;

            Log.e(TAG, "initSubviews:1 surfaceView" + Thread.currentThread());
            // Must run before requestRender, because surfaceTexture is created inside it.
            setupGlParams(true);
            // 强制设置surfaceView尺寸
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, displaySize.wInt(), displaySize.hInt());
            surfaceView.requestRender(surfaceTexture);
            ThreadUtil.runOnMainThreadDelayed(()->{
                initialized = true;
                surfaceView.requestRender(surfaceTexture);
                initDialog.dismiss();

                if (initStage == 1) {
                    // 播放自动抠图提示
                    playAutoHint();
                }else {
                    initStage = 2;
                }

            }, 1000);
        }, 48);

        // Listeners are installed before initialized becomes true; until then onDrawFrame returns
        // without drawing.
        setupListeners();
    }

    private void setupGlParams(boolean init) {
        Log.e(TAG, "setGLParamsOnGLThread: " + init);
        // The SurfaceTexture is built on the base texture id and serves as the handle passed to
        // every requestRender call.
        surfaceTexture = new SurfaceTexture(EraserHelper2.instance.baseTextureId);
        eraseProcessor.resetTouch();
        eraseProcessor.setStrength(1);
        eraseProcessor.setHardness(0.7f);
        float aspectRatio = (float) surfaceView.getWidth() / surfaceView.getHeight();
        eraseProcessor.setAspectRatio(aspectRatio);

        eraseProcessor.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0);

        if (init) {
            // 0.075 of the image width, as a fraction of the surface width. Example: a 1000 px
            // image on a 1000 px surface gives 0.075.
            eraseProcessor.setRadius(
                    0.15f * 0.5f * imageSize.width / surfaceView.getWidth()
            );
            eraseProcessor.setMode(0);
        }else {
            // Uses the same formula as the radius seek bar. Example: progress 45 gives (0.01 +
            // 0.05625) × width, so 66.25 px for a 1000 px image.
            float radius = (0.01F + radiusSeekBar.getProgress() / 800.F) * imageSize.width;
            eraseProcessor.setRadius(radius / surfaceView.getWidth());
            eraseProcessor.setScale(surfaceView.getScaleX());
            // Mode 0 (erase) when the erase button is selected, otherwise 1 (restore).
            eraseProcessor.setMode(eraseBtn.isSelected() ? 0 : 1);
        }
    }

    private void playAutoHint() {
        if (initStage != 1) {
            ivAutoHint.setVisibility(View.GONE);
            return;
        }
        ivAutoHint.setVisibility(View.VISIBLE);
        float y = ivAutoHint.getTranslationY();
        float transY = ScreenUtil.dpToPx(20);
        // Bounces the hint up by 20 dp twice over two seconds, then the end listener hides it.
        ObjectAnimator ob = ObjectAnimator.ofFloat(ivAutoHint, "translationY", y, y - transY, y, y - transY, y);
        ob.setDuration(2000);
        ob.start();
        ob.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                ivAutoHint.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    //endregion


    // region 回调监听
    private void setupListeners() {
        touchPointView.twoTouchListener = new TouchEventView.TwoTouchListener() {
            @Override   // 不作处理
            public boolean onRotate(float rotation) { return false; }
            @Override
            public void onTwoTouchStart() {
                // A second finger cancels the stroke. If the first finger moved less than 10 dp,
                // the mask goes back to lastTextureId, which drops the few points painted before
                // the pinch.
                touchDown = false;
                surfaceView.runOnGlThread(() -> {
                    double distance = Math.pow((Math.pow(downPoint.x - lastPoint.x, 2) + Math.pow(downPoint.y - lastPoint.y, 2)), 0.5);
                    Log.e(TAG, "onDoubleDown: " + downPoint.toString() + lastPoint.toString() + distance);
                    if (distance < ScreenUtil.dpToPx(10)) {
                        EraserHelper2.instance.maskTextureId = EraserHelper2.instance.lastTextureId;
                    }
                    eraseProcessor.resetTouch();
                    surfaceView.requestRender(surfaceTexture);
                });
            }
            @Override
            public void onTwoTouchEnd() {}
            @Override
            public void onScale(float scaleValue) {
                applyScale(scaleValue);
            }
            @Override
            public int onMoveConstrained(float velocityX, float velocityY) {
                return applyPan(velocityX, velocityY);
            }
        };
        touchPointView.singleTouchListener = new TouchEventView.SingleTouchListener() {
            @Override
            public void onDown(PointF point) {
                // Both points start at the press, so a press with no movement has a distance of 0
                // in onTwoTouchStart.
                downPoint = point;
                lastPoint = point;

                // 按下原地操作
                touchDown = true;
                // The offset indicators follow the finger; the brush itself sits offsetValue above
                // it.
                updateOffsetViews(point.x, point.y);
                surfaceView.runOnGlThread(() -> {
                    // The point is converted to texture coordinates and queued on the GL thread,
                    // followed by a render request.
                    eraseProcessor.addTouchPoint(mapToTexture(point));
                    surfaceView.requestRender(surfaceTexture);
                });
            }
            @Override
            public void onMove(PointF point) {
                lastPoint = point;

                // onDrawFrame clears touchDown after its snapshot, so a move continues the same
                // stroke and no new history layer is started.
                BlurEraserActivity.this.updateOffsetViews(point.x, point.y);
                surfaceView.runOnGlThread(() -> {
                    eraseProcessor.addTouchPoint(mapToTexture(point));
                    surfaceView.requestRender(surfaceTexture);
                });

            }
            @Override
            public void onUp(PointF point) {
                touchDown = false;
                // Clearing touchDown and setting strokeEnded makes the next frame record the
                // stroke instead of starting a new one.
                strokeEnded = true;
                surfaceView.runOnGlThread(() -> {
                    eraseProcessor.resetTouch();
                    surfaceView.requestRender(surfaceTexture);
                });

            }
        };
        // The starting progress of 45 equals a radius fraction of 0.06625 of the image width.
        radiusSeekBar.setProgress(45);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;

                // Progress p maps to 0.01 + p/800 of the image width. Example: p 45 and width 1000
                // give about 66 px.
                float imageRadius = 0.01F + progress / 800.F;
                BlurEraserActivity.this.radiusView.setRadius((int) (imageSize.width * imageRadius));
                BlurEraserActivity.this.offsetBigView.setRadius((int) (imageSize.width * imageRadius));
                BlurEraserActivity.this.updateOffsetViews(
                        BlurEraserActivity.this.offsetSmallView.getLeft() + BlurEraserActivity.this.offsetSmallView.getWidth() / 2,
                        BlurEraserActivity.this.offsetSmallView.getTop() + BlurEraserActivity.this.offsetSmallView.getHeight() / 2);

                // Converted to a fraction of the surface width, the unit that setRadius expects in
                // setupGlParams.
                float normalRadius = imageRadius * imageSize.width / surfaceView.getWidth();
                surfaceView .runOnGlThread(() -> {
                    eraseProcessor.setRadius(normalRadius);
                });
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e(TAG, "onStartTrackingTouch: ");
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e(TAG, "onStopTrackingTouch: ");
                surfaceView.runOnGlThread(() -> {
                    // The mode is sent again when dragging stops, taken from the selected button.
                    eraseProcessor.setMode(eraseBtn.isSelected() ? 0 : 1);
                });
            }
        });

        offsetSeekBar.setProgress(0);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // Example: progress 50 on a 1000 px high image gives 1000 × 0.5 × 0.2 = 100 px
                // between finger and brush.
                BlurEraserActivity.this.offsetValue = imageSize.height * ((progress / 100.f) * 0.2f);
                // The indicators are redrawn at the small dot's current centre, so only the big
                // circle moves.
                updateOffsetViews(
                        BlurEraserActivity.this.offsetSmallView.getLeft() + BlurEraserActivity.this.offsetSmallView.getWidth() / 2,
                        BlurEraserActivity.this.offsetSmallView.getTop() + BlurEraserActivity.this.offsetSmallView.getHeight() / 2);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The compare image is visible only while pressed. Returning true keeps the
                // following move and up events coming to this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                    imageView.setVisibility(View.VISIBLE);
                else
                    imageView.setVisibility(View.INVISIBLE);
                return true;
            }
        });

        // helper
        EraserHelper2.instance.eraseHandler = new EraserHelper2.EraseOperationHandler() {
            // The erase, restore and reverse handlers apply steps the same way on the GL thread.
            // Undo sets the mask to step.centerX and frameBuffer to step.afterImage, or a fresh
            // buffer when that is null; redo sets the mask to step.radius and frameBuffer to
            // step.beforeImage.
            @Override
            public void undo(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    // 交换纹理
                    EraserHelper2.instance.maskTextureId = step.centerX;
                    Log.e(TAG, "onUndo: " + step.centerX);
                    frameBuffer = step.afterImage;
                    if (frameBuffer == null)
                        frameBuffer = new FrameBuffer();
                    surfaceView.requestRender(surfaceTexture);
                });
            }
            @Override
            public void redo(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    EraserHelper2.instance.maskTextureId = step.radius;
                    frameBuffer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
        EraserHelper2.instance.restoreHandler = new EraserHelper2.EraseOperationHandler() {
            @Override
            public void undo(EditStep step) {
                Log.e(TAG, "onUndo: " + step.centerX + "," + step.radius);
                surfaceView.runOnGlThread(() -> {
                    EraserHelper2.instance.maskTextureId = step.centerX;
                    frameBuffer = step.afterImage;
                    if (frameBuffer == null)
                        frameBuffer = new FrameBuffer();
                    surfaceView.requestRender(surfaceTexture);
                });
            }
            @Override
            public void redo(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    EraserHelper2.instance.maskTextureId = step.radius;
                    frameBuffer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
        EraserHelper2.instance.reverseHandler = new EraserHelper2.EraseOperationHandler() {
            @Override
            public void undo(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    EraserHelper2.instance.maskTextureId = step.centerX;
                    frameBuffer = step.afterImage;
                    if (frameBuffer == null)
                        frameBuffer = new FrameBuffer();
                    surfaceView.requestRender(surfaceTexture);
                });
            }
            @Override
            public void redo(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    EraserHelper2.instance.maskTextureId = step.radius;
                    frameBuffer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

    }

    //endregion


    // region 工具方法
    private void showErrorAndExit() {
        // Posted to the UI thread because loadImages calls this from a background thread.
        runOnUiThread(()->{
            if (initDialog != null) initDialog.dismiss();
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * 读取帧缓冲内容并缩放到surfaceView尺寸
     */
    private Bitmap captureScaledFrame() {
        // Must be called while frameBuffer is bound and sized by the same formula, since it reads
        // that many pixels from the current target.
        int captureWidth = (int) (imageBitmap.getWidth() * EraserHelper2.instance.memoryScale);
        int captureHeight = (int) (imageBitmap.getHeight() * EraserHelper2.instance.memoryScale);
        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(captureWidth * captureHeight * 4);
        pixelBuffer.position(0);
        GLES20.glReadPixels(0, 0, captureWidth, captureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        Bitmap rawBitmap = Bitmap.createBitmap(captureWidth, captureHeight, Bitmap.Config.ARGB_8888);
        rawBitmap.copyPixelsFromBuffer(pixelBuffer);

        // Scaled to the surface size and then flipped vertically, because glReadPixels returns
        // rows from the bottom up.
        Bitmap scaledBitmap = BitmapUtil.fitToSize(rawBitmap, surfaceView.getWidth(), surfaceView.getHeight());
        scaledBitmap = BitmapUtil.flipVertical(scaledBitmap, true);

        Bitmap output = scaledBitmap;
        if (scaledBitmap != output && !scaledBitmap.isRecycled()) scaledBitmap.recycle();
        return output;
    }

    /**
     * 获取屏幕图片(实时)
     */
    private Bitmap readScreenBitmap() {
        // Reads the current surface, so it must follow the composite draw in onDrawFrame.
        int bufferWidth = surfaceView.getWidth();
        int bufferHeight = surfaceView.getHeight();

        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(bufferWidth * bufferHeight * 4);
        pixelBuffer.position(0);
        GLES20.glReadPixels(0, 0, bufferWidth, bufferHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        Bitmap rawBitmap = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
        rawBitmap.copyPixelsFromBuffer(pixelBuffer);

        // A 180 degree rotation followed by a horizontal flip equals one vertical flip, which
        // turns the bottom-up GL rows into top-down bitmap rows.
        rawBitmap = BitmapUtil.rotate(rawBitmap, 180);
        Bitmap output = BitmapUtil.flipHorizontal(rawBitmap);
        if (rawBitmap != output && !rawBitmap.isRecycled()) rawBitmap.recycle();
        return output;
    }


    private void updateOffsetViews(float px, float py) {
        float drawHeight = offsetValue;
        // The dot is a fixed 6 dp across (twice 3 dp); the big circle uses its current size.
        int offsetSmallViewDiameter = ScreenUtil.dpToPx(3) * 2;
        int bigDiameter = offsetBigView.size;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(offsetSmallViewDiameter, offsetSmallViewDiameter);
        lp.leftMargin = (int) (px - offsetSmallViewDiameter / 2);
        lp.topMargin = (int) (py - offsetSmallViewDiameter / 2);
        offsetSmallView.setLayoutParams(lp);

        lp = new FrameLayout.LayoutParams(bigDiameter, bigDiameter);
        lp.leftMargin = (int) (px - bigDiameter / 2);
        // The big circle is centred on the point and raised by offsetValue. Example: py 500 with
        // an offset of 100 and a 150 px circle gives topMargin 325.
        lp.topMargin = (int) (py - bigDiameter / 2 - drawHeight);
        offsetBigView.setLayoutParams(lp);
    }

    /**
     * The view passed in must be one of modeIcons; otherwise indexOf returns -1 and the get below
     * throws.
     */
    private void selectMode(ImageView imageView) {
        for (int i = 0; i < modeIcons.size(); i++) {
            modeIcons.get(i).setSelected(false);
            modeLabels.get(i).setSelected(false);
            modeLabels.get(i).setTextColor(Color.WHITE);
        }
        imageView.setSelected(true);
        TextView textView = modeLabels.get(modeIcons.indexOf(imageView));
        textView.setSelected(true);
        textView.setTextColor(0xff4061fa);
    }

    /**
     * 视图坐标系转纹理坐标系
     */
    private PointF mapToTexture(PointF position) {
        // Maps a view point to the 0..1 texture range. Example: display 1000x800, scale 1, no
        // offset, translation or rotation: (500,400) becomes (0,0) about the centre, (500,400)
        // again from the top-left, and finally (0.5,0.5).
        PointF midPoint = new PointF(position.x, position.y);
        // ↑ -> ↓ 为反角度
        double radian = -Math.PI / 180.f * surfaceView.getRotation();
        // The offset is removed first, so the brush lands above the finger where the big circle is
        // drawn.
        midPoint.y -= offsetValue;
        midPoint.x -= displaySize.width / 2.f;
        midPoint.y -= displaySize.height / 2.f;
        midPoint.x -= surfaceView.getTranslationX();
        midPoint.y -= surfaceView.getTranslationY();
        // 此处是基于中心坐标系的旋转, 而不是基于某个点
        double originX = midPoint.x;
        double originY = midPoint.y;
        // Standard 2D rotation about the display centre, by the negative of the view's rotation.
        midPoint.x = (float) (originX * Math.cos(radian) - originY * Math.sin(radian));
        midPoint.y = (float) (originX * Math.sin(radian) + originY * Math.cos(radian));
        // 变换到以左上角为基点
        midPoint.x += displaySize.width * surfaceView.getScaleX() / 2.f;
        midPoint.y += displaySize.height * surfaceView.getScaleY() / 2.f;
        // 从视图坐标系转为纹理坐标系
        midPoint.x /= displaySize.width;
        midPoint.y /= displaySize.height;
        midPoint.x /= surfaceView.getScaleX();
        midPoint.y /= surfaceView.getScaleY();

        return midPoint;
    }
    //endregion


}
