/*
 * Lets the user brush over a stamp image to erase or restore parts of it on top of a background
 * photo, then exports the composited frame as a PNG. Touch and slider events on the UI thread are
 * turned into normalized texture points and brush settings and handed to the GL thread through
 * runOnGlThread. There, onDrawFrame paints the brush into an offscreen frame buffer and composites
 * the result to the screen. Texture ids, the previous stroke's buffer and the undo/redo handlers
 * are shared through the StampEraserHelper singleton. Startup is ordered: the GL surface must
 * create the brush renderer before initSubviews uploads textures, and textureReady holds back
 * drawing until then.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.MaskCompositeFilter;
import prilaren.com.pack.helper.StampEraserHelper;
import prilaren.com.pack.helper.StampHistory;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlEffectPipeline;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.RectMath.Rect2;
import prilaren.com.pack.util.RectMath.Size;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.CircleGradientColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

// 印章 擦除/恢复

public class StampEraserActivity extends Activity implements VideoTextureView.SurfaceRenderer {
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    @BindView(R.id.offsetSmallView)
    CircleColorView offsetSmallView;
    @BindView(R.id.offsetBigView)
    CircleGradientColorView offsetBigView;

    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;

    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;

    @BindView(R.id.touchPointView)
    TouchEventView touchPointView;

    /**
     * Draws the final composite of the source texture and the current mask to the screen at the
     * end of every frame.
     */
    MaskCompositeFilter overlayRenderer;
    /**
     * Created on the GL thread in onSurfaceCreated; initSubviews also treats a non-null value as
     * the sign that the surface exists.
     */
    EraserRenderer brushRenderer;
    /**
     * Offscreen target that the brush renders into each frame. It is swapped for a fresh buffer
     * when a stroke begins, and replaced by the undo/redo handlers.
     */
    FrameBuffer strokeBuffer;

    //--------模式设置-----------
    List<ImageView> modeButtons = new ArrayList<>();
    /**
     * Parallel to modeButtons: the label at index i belongs to the button at the same index, which
     * selectMode relies on.
     */
    List<TextView> modeTexts = new ArrayList<>();
    @BindView(R.id.eraseBtn)
    ImageView eraseBtn;
    @BindView(R.id.eraseTextView)
    TextView eraseTextView;
    @BindView(R.id.restoreBtn)
    ImageView restoreBtn;
    @BindView(R.id.restoreTextView)
    TextView restoreTextView;

    //--------设置-----------
    @BindView(R.id.settingContainer)
    RelativeLayout settingContainer;
    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;

    @BindView(R.id.offsetSeekBar)
    SeekBar offsetSeekBar;
    @BindView(R.id.opacitySeekBar)
    SeekBar opacitySeekBar;

    @BindView(R.id.hardnessSeekBar)
    SeekBar hardnessSeekBar;
    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.ivEditEye)
    ImageView ivEditEye;


    /**
     * Decoded to fit imageRect; its size times memoryFactor sets the offscreen brush resolution in
     * onDrawFrame.
     */
    Bitmap backBitmap;
    /**
     * Where the image sits inside the container, in container pixels; all overlay layout and
     * touch-to-texture conversion is relative to it.
     */
    Rect2 imageRect;

    LoadingDialog loadingDialog;
    LoadingDialog exportDialog;

    /**
     * Built in setupGlParams around the erase texture and passed to every requestRender call, so
     * it must exist before any render is requested.
     */
    SurfaceTexture surfaceTexture;

    /**
     * Set on the main thread about one second after the textures are uploaded; onDrawFrame draws
     * nothing until then.
     */
    boolean textureReady = false;
    /**
     * Set by confirmStamp so that the next drawn frame is read back and exported.
     */
    boolean exporting = false;
    String backImagePath;

    // result
    Bitmap result = null;

    //--------------------------------------------------------------

    // 以下画笔相关
    boolean drawing = false;
    boolean pendingCommit = false; // 抬手后，下一帧提交记录

    /**
     * Vertical distance in pixels that the brush sits above the finger, driven by offsetSeekBar.
     */
    float offsetY;

    private PointF lastPoint;
    /**
     * First point of the current single-finger gesture; with lastPoint it measures how far the
     * finger moved before a second finger landed.
     */
    private PointF downPoint;

    /**
     * Counts one-second waits for the GL surface in initSubviews.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp_eraser);
        ButterKnife.bind(this);

        StampEraserHelper.INSTANCE.initBitmaps(null, 0, 0);
        modeButtons.add(eraseBtn);
        modeButtons.add(restoreBtn);

        modeTexts.add(eraseTextView);
        modeTexts.add(restoreTextView);

        // The erase button is selected by default. Both lists must be filled first, because
        // selectMode finds the label by the button's index.
        selectMode(eraseBtn);

        // A non-opaque surface lets the background image view behind it show through the
        // transparent parts of the GL output.
        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);

        backImagePath = getIntent().getStringExtra("backImagePath");

        offsetSmallView.fillColor = 0xaa6246fe;
        offsetSmallView.selected = false;
        offsetSmallView.setVisibility(View.INVISIBLE);
        offsetBigView.setVisibility(View.INVISIBLE);

        // 事件统计
        EventLogger.logEvent("编辑页面", "印章", "点击总次数");

        // The 48 ms delay gives the container time to be laid out, so loadBackImage reads a
        // non-zero width and height when fitting the image.
        tabContent.postDelayed(this::loadBackImage, 48);

        loadingDialog = new LoadingDialog(StampEraserActivity.this);
        // Stays up until initSubviews finishes or exitWithMemoryLimit closes the screen.
        loadingDialog.show();
    }

    private void loadBackImage() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header dimensions, so the aspect ratio is known without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(backImagePath, options);
        float imgRatio = options.outWidth / (float) options.outHeight;
        int degree = BitmapUtil.readPictureDegree(backImagePath);
        // A 90 or 270 degree EXIF rotation swaps the sides. For example, a 4000x3000 file with
        // degree 90 gives a ratio of 0.75 instead of 1.333.
        if (degree % 180 != 0) {
            imgRatio = options.outHeight / (float) options.outWidth;
        }

        //image在容器中的位置
        imageRect = RectMath.fitAspectRatioForSize(
                new Size(container.getWidth(), container.getHeight())
                , imgRatio);

        // Decoding runs off the main thread after 160 ms, at a size no larger than needed for the
        // fitted rectangle.
        ThreadUtil.executeDelayed(() -> {
            backBitmap = BitmapUtil.decodeFileFit(backImagePath,
                    (int) imageRect.width, (int) imageRect.height);
            if (backBitmap == null) {
                // Code 1 means the background could not be decoded; the code is only logged.
                exitWithMemoryLimit(1);
                return;
            }

            Bitmap maskBitmap = StampEraserHelper.INSTANCE.resultBitmap;
            // Continues only if the helper already holds a non-empty result bitmap; otherwise the
            // screen exits with code 2.
            if (maskBitmap != null && maskBitmap.getWidth() != 0) {
                // Views can only be touched on the main thread, so setup continues there.
                ThreadUtil.runOnMainThread(this::initSubviews);
                return;
            }

            exitWithMemoryLimit(2);
        }, 160);
    }

    private void initSubviews() {
        // retryCount reaches 4 after four one-second waits, so the fifth call gives up and closes
        // the screen.
        if (retryCount > 3) {
            exitWithMemoryLimit(0);
            return;
        }

        // onSurfaceCreate 时设置参数，需要这些对象都初始化了才行
        // 否则会 NullPointerException
        if (brushRenderer == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount += 1;
                initSubviews();
            }, 1000);
            return;
        }

        // The background view, the GL surface and the compare image all share the same rectangle
        // so that they stay pixel-aligned.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backImageView.getLayoutParams();
        layoutParams.leftMargin = imageRect.xInt();
        layoutParams.topMargin = imageRect.yInt();
        layoutParams.width = imageRect.wInt();
        layoutParams.height = imageRect.hInt();
        backImageView.setLayoutParams(layoutParams);

        // 重算容器布局
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(
                imageRect.wInt(), imageRect.hInt());
        imageLp.leftMargin = imageRect.xInt();
        imageLp.topMargin = imageRect.yInt();

        surfaceView.setLayoutParams(imageLp);
        imageView.setLayoutParams(imageLp);
        // Holds the source image; it becomes visible only while ivCompare is pressed.
        imageView.setImageBitmap(StampEraserHelper.INSTANCE.sourceBitmap);
        backImageView.setImageBitmap(backBitmap);

        // The smart switch defaults to on when the preference has never been stored.
        ivSmartSwitch.setSelected(PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch", true));
        // The preview circle radius is 3.5% of the image width, matching the first GL radius set
        // in setupGlParams(true). For example, a 1000 px wide image gives 35 px.
        offsetBigView.setRadius((int) (imageRect.width * 0.035));
        offsetSmallView.setRadius(ScreenUtil.dpToPx(3.0f));
        updateOffsetViews(tabContent.getWidth() / 2, tabContent.getHeight() / 2);

        surfaceView.runOnGlThreadDelayed(() -> {
            StampEraserHelper helper = StampEraserHelper.INSTANCE;
            // GL 线程
            helper.eraseTextureId = TextureUtils.loadTexture(helper.sourceBitmap, -1, false);
            helper.activeTextureId = TextureUtils.loadTexture(helper.resultBitmap, -1, false);
            // The mask that onDrawFrame reads and rewrites starts as the result texture;
            // restoreTextureId is then replaced by each frame's output.
            helper.restoreTextureId = StampEraserHelper.INSTANCE.activeTextureId;

            Log.e("StampEraserActivity", "initSubviews:1 surfaceView" + Thread.currentThread());
            // 设置 shader 参数
            setupGlParams(true);

            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, imageRect.wInt(), imageRect.hInt());
            surfaceView.requestRender(surfaceTexture);

            // Drawing is enabled only after a further second. The loading dialog is dismissed at
            // the same time, so the user cannot brush before the textures exist.
            ThreadUtil.runOnMainThreadDelayed(() -> {
                textureReady = true;
                surfaceView.requestRender(surfaceTexture);
                loadingDialog.dismiss();
            }, 1000);
        }, 48);

        // Listeners read imageRect and the renderer, so they are attached only once both are
        // ready.
        bindListeners();
    }

    // 在 GL 线程设置画笔参数
    private void setupGlParams(boolean redraw) {
        Log.e("StampEraserActivity", "setGLParamsOnGLThread: " + redraw);
        // Each call replaces surfaceTexture with a new one wrapping the erase texture.
        surfaceTexture = new SurfaceTexture(StampEraserHelper.INSTANCE.eraseTextureId);
        brushRenderer.resetStroke();
        brushRenderer.setOpacity(1f);
        brushRenderer.setHardness(0.7f);

        // Radius values are expressed as fractions of the surface width, so the aspect ratio is
        // passed along with them.
        float aspect = (float) surfaceView.getWidth() / (float) surfaceView.getHeight();
        brushRenderer.setAspectRatio(aspect);
        brushRenderer.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0);

        // first set
        if (redraw) {
            // On first setup the radius is 3.5% of the image width as a fraction of the surface
            // width. Because the surface is sized to imageRect, 35 / 1000 gives 0.035.
            float radius = imageRect.width * 0.035f / surfaceView.getWidth();
            brushRenderer.setRadius(radius);
            brushRenderer.setMode(0);
        } else {
            // After the surface is recreated, the radius, scale and mode come from the current UI.
            // Slider progress 20 gives 20/800 + 0.01 = 0.035, the same as the default.
            float radius = (radiusSeekBar.getProgress() / 800.0f + 0.01f)
                    * imageRect.width / surfaceView.getWidth();
            brushRenderer.setRadius(radius);

            brushRenderer.setScale(surfaceView.getScaleX());
            brushRenderer.setMode(eraseBtn.isSelected() ? 0 : 1);
        }
    }

    @Override
    public void onSurfaceCreated(final GlSurface wrapper) {
        // 非首次创建时，重新设置参数
        Log.e("StampEraserActivity", "onGLSurfaceCreated: ");
        // True only when a renderer already existed, meaning the surface was recreated rather than
        // created for the first time.
        boolean process = brushRenderer != null;
        brushRenderer = new EraserRenderer();

        overlayRenderer = new MaskCompositeFilter();
        strokeBuffer = new FrameBuffer();

        new GlEffectPipeline();

        // On a recreated surface the new renderers start with default settings, so the UI state is
        // applied to them again.
        if (process) {
            setupGlParams(false);
        }
    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!textureReady) {
            return;
        }
        StampEraserHelper helper = StampEraserHelper.INSTANCE;
        // The offscreen mask size follows the background bitmap scaled by memoryFactor. For
        // example, 2000x1500 at 0.5 gives 1000x750.
        int targetW = (int)((float)backBitmap.getWidth() * StampHistory.instance.memoryFactor);
        int targetH = (int)((float)backBitmap.getHeight() * StampHistory.instance.memoryFactor);

        // On the first frame of a new stroke, the pre-stroke mask texture and buffer are kept for
        // undo. A fresh buffer is then used so the stroke cannot overwrite the texture held in
        // reverseTextureId.
        if (drawing) {
            drawing = false;
            // 新笔画开始：保存上一次的纹理和 FBO
            helper.reverseTextureId = helper.restoreTextureId;
            helper.maskHolder = strokeBuffer;

            strokeBuffer = new FrameBuffer();
        }

        strokeBuffer.bindFrameBuffer(targetW, targetH);
        GLES20.glViewport(0, 0, targetW, targetH);
        // The brush combines the source texture with the current mask and writes the updated mask
        // into strokeBuffer.
        brushRenderer.draw(
                helper.eraseTextureId,
                helper.restoreTextureId,
                GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);

        strokeBuffer.unbindFrameBuffer();
        int textureId = strokeBuffer.getTextureId();
        // This frame's output becomes the next frame's input, so each frame's brush points add to
        // the mask.
        helper.restoreTextureId = textureId;

        // pendingCommit is set on finger up. The finished stroke is recorded once, as erase or
        // restore depending on the renderer mode, with its before and after buffers and textures.
        if (pendingCommit) {
            if (brushRenderer.mode == 0) {
                StampEraserHelper.INSTANCE.doErase(helper.maskHolder, strokeBuffer, helper.reverseTextureId, textureId);
            } else {
                StampEraserHelper.INSTANCE.doRestore(helper.maskHolder, strokeBuffer, helper.reverseTextureId, textureId);
            }
            pendingCommit = false;
        }

        Log.e("StampEraserActivity", "onDrawFrame: " + helper.eraseTextureId + ", " + helper.restoreTextureId +
                ", " + surfaceView.getWidth() + ", " + surfaceView.getHeight());

        // 绘制到屏幕
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        overlayRenderer.draw(
                helper.eraseTextureId,
                helper.restoreTextureId,
                GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);

        // The export reads back the frame that was just composited, while it is still in the
        // current framebuffer.
        if (exporting) {
            saveAndReturn(null);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height){
        Log.e("StampEraserActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.eraseBtn, R.id.eraseSettingBtn, R.id.restoreBtn,
            R.id.ivRedo, R.id.ivUndo, R.id.ivSettingDone, R.id.ivSmartSwitch, R.id.ivEditEye})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Leaves without setting a result.
                finish();
                break;
            case R.id.doneBtn:
                confirmStamp();
                break;
            case R.id.eraseBtn:
                selectErase();
                break;
            case R.id.eraseSettingBtn:
                settingContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.restoreBtn:
                selectRestore();
                break;
            case R.id.ivSettingDone:
                settingContainer.setVisibility(View.GONE);
                break;
            case R.id.ivRedo:
                EventLogger.logEvent("编辑页面", "印章", "重做");
                // The helper calls back into the eraseHandler, restoreHandler and reverseHandler
                // installed in bindListeners, which swap the mask on the GL thread.
                StampEraserHelper.INSTANCE.redo();
                break;
            case R.id.ivUndo:
                EventLogger.logEvent("编辑页面", "印章", "撤销");
                StampEraserHelper.INSTANCE.undo();
                break;
            case R.id.ivSmartSwitch:
                // Flips the switch, stores the new state in preferences and forwards it to the
                // renderer as 1 or 0.
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());
                PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch", true);
                PrefsManager.getInstance().getPrefs().putBoolean("EraserSmartSwitch", ivSmartSwitch.isSelected());
                surfaceView.runOnGlThread(() -> brushRenderer.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0));
                break;
            case R.id.ivEditEye:
                backImageView.setVisibility(backImageView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                // The eye button is shown selected while the background image is hidden.
                ivEditEye.setSelected(!(backImageView.getVisibility() == View.VISIBLE));
                break;
        }
    }


    //--------------------------------------------------------------
    // 涂抹
    //--------------------------------------------------------------

    @Override
    public void onBackPressed(){
        // 屏蔽 后退键
    }

    private void bindListeners() {

        touchPointView.twoTouchListener = new TouchEventView.TwoTouchListener() {
            @Override
            public void onTwoTouchStart() {
                // Clearing drawing stops the next frame from starting a new stroke buffer for a
                // gesture that turned into a pinch or pan.
                drawing = false;
                surfaceView.runOnGlThread(() -> {
                    // Straight-line distance between where the single finger went down and where
                    // it last moved before the second finger arrived.
                    double distance = Math.pow(Math.pow(downPoint.x - lastPoint.x, 2.0D) + Math.pow(downPoint.y - lastPoint.y, 2.0D), 0.5D);
                    Log.e("StampEraserActivity", "onDoubleDown: " + downPoint.toString() + "" + lastPoint.toString() + "" + distance);

                    // 移动距离很小时，撤回这一笔
                    if (distance < ScreenUtil.dpToPx(10.0f)) {
                        StampEraserHelper helper = StampEraserHelper.INSTANCE;
                        // Restores the mask texture kept when the stroke began, which drops what
                        // the stroke had painted so far.
                        helper.restoreTextureId = helper.reverseTextureId;
                    }
                    brushRenderer.resetStroke();
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public boolean onRotate(float rotate) {
                // The rotation is reported as handled but is not applied here.
                return true;
            }

            @Override
            public void onScale(float scale) {
                applyZoom(scale);
            }

            @Override
            public int onMoveConstrained(float off, float offY) {
                // Returns 1 or 2 when the move snapped to the horizontal or vertical center.
                return snapToCenter(off, offY);
            }

            @Override
            public void onTwoTouchEnd() {

            }
        };

        touchPointView.singleTouchListener = new TouchEventView.SingleTouchListener() {
            @Override
            public void onDown(final PointF pointF) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);

                downPoint = pointF;
                lastPoint = pointF;
                // Tells the next frame to start a new stroke buffer.
                drawing = true;
                updateOffsetViews(pointF.x, pointF.y);

                surfaceView.runOnGlThread(() -> {
                    // The point is converted on the GL thread when the task runs, so it uses
                    // offsetY and the view transforms as they are at that moment.
                    brushRenderer.addPoint(convertToTexture(pointF));
                    surfaceView.requestRender(surfaceTexture);
                });

            }

            @Override
            public void onUp(PointF pointF) {
                drawing = false;
                // 下一帧 统一提交
                pendingCommit = true;
                surfaceView.runOnGlThread(() -> {
                    // Resetting ends the stroke, so the next touch does not connect to this one.
                    brushRenderer.resetStroke();
                    surfaceView.requestRender(surfaceTexture);
                });

            }

            @Override
            public void onMove(PointF pointF) {
                lastPoint = pointF;

                updateOffsetViews(pointF.x, pointF.y);
                surfaceView.runOnGlThread(() -> {
                    brushRenderer.addPoint(convertToTexture(pointF));
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

        // Progress 20 maps to 0.035, the same radius setupGlParams sets first.
        radiusSeekBar.setProgress(20);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // A fraction of the image width: progress 0 gives 0.01, and progress 40 gives
                // 0.06, which is 60 px on a 1000 px wide image.
                float size = (progress / 800.0f + 0.01f);
                offsetBigView.setRadius((int) (imageRect.width * size));
                // Passes the small dot's current center so that the resized circle stays around
                // the same point.
                updateOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2, offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
                // Converts to a fraction of the surface width, the unit the GL brush uses.
                final float radius = imageRect.width * size / surfaceView.getWidth();
                surfaceView.runOnGlThread(() -> brushRenderer.setRadius(radius));
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("StampEraserActivity", "onStartTrackingTouch: ");
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("StampEraserActivity", "onStopTrackingTouch: ");
                // The current mode is applied to the renderer again once the slider is released.
                surfaceView.runOnGlThread(() -> brushRenderer.setMode(eraseBtn.isSelected() ? 0 : 1));
            }
        });

        offsetSeekBar.setProgress(0);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // Up to 20% of the image height at progress 100. Progress 50 on an 800 px tall
                // image lifts the brush by 80 px.
                offsetY = imageRect.height * (progress / 100.0F * 0.2F);
                updateOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2, offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                offsetBigView.postInvalidate();
                EventLogger.logEvent("橡皮擦","偏移","点击");
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the source image only while a finger is down or moving on the compare
                // button.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                return true;
            }
        });

        // Undo/redo callbacks for erase steps. In these handlers, step.radius holds the mask
        // texture before the step and step.centerX the texture after it, paired with beforeImage
        // and afterImage.
        StampEraserHelper.INSTANCE.eraseHandler = new StampEraserHelper.EraseRecordHandler() {
            @Override
            public void revert(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    StampEraserHelper.INSTANCE.restoreTextureId = step.radius;
                    strokeBuffer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void apply(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    StampEraserHelper.INSTANCE.restoreTextureId = step.centerX;
                    Log.e("StampEraserActivity", "onUndo: " + step.centerX);
                    strokeBuffer = step.afterImage;
                    // A step with no after-buffer still leaves onDrawFrame a fresh target to bind.
                    if (strokeBuffer == null) {
                        strokeBuffer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

        // The same swap logic as the erase handler, used for restore steps.
        StampEraserHelper.INSTANCE.restoreHandler = new StampEraserHelper.EraseRecordHandler() {
            @Override
            public void revert(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    StampEraserHelper.INSTANCE.restoreTextureId = step.radius;
                    strokeBuffer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void apply(EditStep step) {
                Log.e("StampEraserActivity", "onUndo: " + step.centerX + "," + step.radius);
                surfaceView.runOnGlThread(() -> {
                    StampEraserHelper.INSTANCE.restoreTextureId = step.centerX;
                    strokeBuffer = step.afterImage;
                    if (strokeBuffer == null) {
                        strokeBuffer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

        // The same swap logic again, used for the helper's reverse steps.
        StampEraserHelper.INSTANCE.reverseHandler = new StampEraserHelper.EraseRecordHandler() {
            @Override
            public void revert(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    StampEraserHelper.INSTANCE.restoreTextureId = step.radius;
                    strokeBuffer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void apply(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    StampEraserHelper.INSTANCE.restoreTextureId = step.centerX;
                    strokeBuffer = step.afterImage;
                    if (strokeBuffer == null) {
                        strokeBuffer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 橡皮擦透明度
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 100 gives 1.0. Low values are lifted so the brush never falls below 0.2
                // opacity: progress 0 gives 0.2, and progress 10 gives about 0.204.
                float newProgress = smoothStep(progress / 100.0F, 0.3F, 0.2F);
                offsetBigView.setOpacity(newProgress);
                surfaceView.runOnGlThread(() -> {
                    brushRenderer.setOpacity(newProgress);
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                EventLogger.logEvent("橡皮擦","不透明度","点击");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 橡皮擦硬度
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Hardness maps linearly from 0 to 1.
                float newProgress = progress / 100.0F;
                offsetBigView.setHardness(newProgress);
                surfaceView.runOnGlThread(() -> {
                    brushRenderer.setHardness(newProgress);
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                EventLogger.logEvent("橡皮擦","硬度","点击");
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * 自定义插值函数
     * @param v 当前值
     * @param edge0 边缘0值
     * @param edge1 边缘1值
     * @return 返回插值结果
     */
    private float smoothStep(float v, float edge0, float edge1) {
        // Above edge0 the value passes through unchanged. Below it, a cubic in v/edge0 runs from
        // edge1 at 0 with zero slope to edge0 at edge0 with slope 1, so the two parts join without
        // a kink.
        if (v > edge0) {
            return v;
        } else {
            float ratio = v / edge0;
            return ((edge1 * 2.0F - edge0) * ratio + (2.0F * edge0 - 3.0F * edge1)) * ratio * ratio + edge1;
        }
    }

    // 应用设置到相关view 组件中去
    // 浮动 源图选择框
    private void updateOffsetViews(float x, float y) {
        float offY = offsetY;
        // The small dot is 3 dp in radius, so 6 dp across, and is centered on the finger.
        int size = ScreenUtil.dpToPx(3.0f) * 2;
        int radius = offsetBigView.diameter;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = (int) (x - size / 2);
        lp.topMargin = (int) (y - size / 2);
        offsetSmallView.setLayoutParams(lp);

        // The big circle uses its diameter as width and height and is centered offY pixels above
        // the finger, where the brush actually paints.
        lp = new FrameLayout.LayoutParams(radius, radius);
        lp.leftMargin = (int) (x - radius / 2);
        lp.topMargin = (int) (y - radius / 2 - offY);
        offsetBigView.setLayoutParams(lp);
    }

    private void selectMode(ImageView targetView) {
        // Clears every button and label before marking the target. The target must be in
        // modeButtons, because its index selects the label.
        for (int i = 0; i < modeButtons.size(); i++) {
            modeButtons.get(i).setSelected(false);
            modeTexts.get(i).setSelected(false);
            modeTexts.get(i).setTextColor(0xffffffff);
        }
        targetView.setSelected(true);
        TextView targetTextView = modeTexts.get(modeButtons.indexOf(targetView));
        targetTextView.setSelected(true);
        targetTextView.setTextColor(0xff4061fa);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the decoded background, the helper's data and the GL objects created by this
        // screen.
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
        }
        StampEraserHelper.INSTANCE.release();
        if (surfaceView != null) {
            surfaceView.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (strokeBuffer != null) {
            strokeBuffer.release();
        }
        if (brushRenderer != null) {
            brushRenderer.release();
        }
        if (overlayRenderer != null) {
            overlayRenderer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints when returning to the screen, but only once setupGlParams has created the
        // surface texture.
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }

    private void selectErase() {
        selectMode(eraseBtn);
        surfaceView.runOnGlThread(() -> {
            // Ends any stroke in progress so the mode change only affects new strokes; onDrawFrame
            // reads the mode to choose between doErase and doRestore.
            brushRenderer.resetStroke();
            brushRenderer.setMode(0);
        });
        EventLogger.logEvent("编辑页面", "印章", "擦除");
    }

    private void selectRestore() {
        selectMode(restoreBtn);
        surfaceView.runOnGlThread(() -> {
            brushRenderer.resetStroke();
            Log.e("StampEraserActivity", "onClick: mode=" + 1);
            brushRenderer.setMode(1);
        });
        EventLogger.logEvent("编辑页面", "印章", "恢复");
    }

    // 应用缩放比例，包括 组件和GL 画笔
    private void applyZoom(float scale) {
        // 缩小下限：30dp 相对于 surfaceView 短边
        float scaleLowerLimit = (float) ScreenUtil.dpToPx(30.0f) /
                (surfaceView.getWidth() > surfaceView.getHeight() ? surfaceView.getHeight() : surfaceView.getWidth());
        touchPointView.minScale = scaleLowerLimit;
        if (scale < scaleLowerLimit) {
            scale = scaleLowerLimit;
        }
        // NaN is not below the limit, so it passes the clamp above; this check turns NaN, infinity
        // or a non-positive scale into 1.
        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0) {
            scale = 1.0f;
        }

        // The three stacked views are scaled together to stay aligned, and the brush scale follows
        // on the GL thread.
        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        backImageView.setScaleX(scale);
        backImageView.setScaleY(scale);
        surfaceView.runOnGlThread(() -> {
            brushRenderer.setScale(surfaceView.getScaleX());
        });

    }

    // 把触摸点（View 坐标）转换为 0-1 之间的纹理坐标
    private PointF convertToTexture(PointF pointF) {
        // Assumes the touch point is in the same container coordinates as imageRect.
        PointF pointF2 = new PointF(pointF.x, pointF.y);
        // 相对图片中心，并减去画笔偏移
        pointF2.x = pointF2.x - imageRect.x;
        pointF2.y = pointF2.y - imageRect.y;
        pointF2.y = pointF2.y - offsetY;
        pointF2.x = pointF2.x - imageRect.width / 2;
        pointF2.y = pointF2.y - imageRect.height / 2;

        Log.e("StampEraserActivity", "coordinateConvert: x=" + pointF2.x + ", " + pointF2.y);

        // 去掉 surfaceView 的平移
        pointF2.x = pointF2.x - surfaceView.getTranslationX();
        pointF2.y = pointF2.y - surfaceView.getTranslationY();

        // 逆时针旋转矩阵
        float newX = (float) (pointF2.x * Math.cos(-surfaceView.getRotation() * (Math.PI / 180)) - pointF2.y *
                Math.sin(-surfaceView.getRotation() * (Math.PI / 180)));
        float newY = (float) (pointF2.x * Math.sin(-surfaceView.getRotation() * (Math.PI / 180)) + pointF2.y *
                Math.cos(-surfaceView.getRotation() * (Math.PI / 180)));
        pointF2.x = newX;
        pointF2.y = newY;

        // With rectangle x=0, y=100, size 1000x800, scale 2 and no move or rotation, a touch at
        // (750,500) becomes (250,0) from the center, then (1250,800), then (1.25,1.0), and finally
        // (0.625,0.5).
        pointF2.x = (float) (pointF2.x + imageRect.width * surfaceView.getScaleX() / 2.0);
        pointF2.y = (float) (pointF2.y + imageRect.height * surfaceView.getScaleY() / 2.0);

        // 图片缩放是相对 图片中心 的比例
        // trans 2 0-1 之间
        pointF2.x = pointF2.x / imageRect.width;
        pointF2.y = pointF2.y / imageRect.height;

        pointF2.x = pointF2.x / surfaceView.getScaleX();
        pointF2.y = pointF2.y / surfaceView.getScaleY();
        return pointF2;
    }

    // 移动图片，靠近中心时吸附；返回 1 横向吸附，2 纵向吸附
    private int snapToCenter(float off, float offY) {
        int snappedFlags = 0;
        // 控制点的移动判断
        float moveX = surfaceView.getTranslationX() + off;
        float moveY = surfaceView.getTranslationY() + offY;

        // Snapping is measured against the center of tabContent.
        float screenCenterX = tabContent.getWidth() / 2;
        float screenCenterY = tabContent.getHeight() / 2;
        float snapSize = ScreenUtil.dpToPx(10.0f);

        // 横向中心比较
        float finalImageCenterX = surfaceView.getLeft() + surfaceView.getWidth() / 2 + moveX;
        float finalImageCenterY = surfaceView.getTop() + surfaceView.getHeight() / 2 + moveY;
        // Within 10 dp of the center, the translation is replaced by the one that centers the
        // image exactly on that axis.
        if (Math.abs(finalImageCenterX - screenCenterX) < snapSize) {
            moveX = screenCenterX - surfaceView.getWidth() / 2 - surfaceView.getLeft();
            snappedFlags = 1;
        }
        if (Math.abs(finalImageCenterY - screenCenterY) < snapSize) {
            moveY = screenCenterY - surfaceView.getHeight() / 2 - surfaceView.getTop();
            // When both axes snap, the result is 2, because this assignment overwrites the 1.
            snappedFlags = 2;
        }

        // All three stacked views get the same translation so they move as one.
        imageView.setTranslationX(moveX);
        imageView.setTranslationY(moveY);
        surfaceView.setTranslationX(moveX);
        surfaceView.setTranslationY(moveY);
        backImageView.setTranslationX(moveX);
        backImageView.setTranslationY(moveY);

        return snappedFlags;
    }

    // 读取当前画面，保存为 png 并返回结果
    private void saveAndReturn(Bitmap b) {
        // Called from onDrawFrame, so it runs on the GL thread and reads the frame just drawn.
        result = captureFrame();
        exporting = false;

        // When capture fails, the dialog is closed and a memory warning is shown on the main
        // thread.
        if (result == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (exportDialog != null) {
                    exportDialog.dismiss();
                }
                Toast.makeText(StampEraserActivity.this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }

        // The PNG gets a timestamp name in the .temp folder, and its path is returned to the
        // caller as the imagePath extra.
        String stampPath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
        StorageUtil.saveBitmapToPng(result, stampPath);
        if (!result.isRecycled()) {
            result.recycle();
        }

        ThreadUtil.runOnMainThread(() -> {
            if (exportDialog != null) {
                exportDialog.dismiss();
            }
            Intent intent = new Intent(this, StampActivity.class);
            intent.putExtra("imagePath", stampPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }


    private Bitmap captureFrame() {
        final int width = surfaceView.getWidth();
        final int height = surfaceView.getHeight();
        // Four bytes per pixel for RGBA. For example, 1000x800 needs 3,200,000 bytes.
        final int size = width * height * 4;
        Bitmap bmp = null;

        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(size);
            buffer.position(0);
            // Reads the surface-sized area of the framebuffer that is current on the GL thread.
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buffer);

            // glReadPixels returns rows starting from the bottom. A 180 degree rotation followed
            // by a horizontal flip amounts to a vertical flip, which turns the image upright.
            Bitmap rotatedBmp = BitmapUtil.rotate(bmp, 180);
            Bitmap finalBmp = BitmapUtil.flipHorizontal(rotatedBmp);
            if (rotatedBmp != finalBmp && !rotatedBmp.isRecycled()) {
                rotatedBmp.recycle();
            }
            bmp = finalBmp;
        } catch (Error e) {
            bmp = null;
        }

        return bmp;
    }

    private void confirmStamp() {
        // Disabling the button prevents a second export from being started.
        doneBtn.setEnabled(false);
        exporting = true;
        exportDialog = new LoadingDialog(this);
        exportDialog.show();
        exportDialog.setCancelable(false);

        // Forces a frame so that onDrawFrame sees exporting and performs the capture.
        surfaceView.runOnGlThread(() -> {
            surfaceView.requestRender(surfaceTexture);
        });

        // 事件统计
        EventLogger.logEvent("编辑页面", "印章", "印章确定");
    }

    private void exitWithMemoryLimit(int step) {
        // May be called from the decode thread, so the dialog, toast and finish run on the UI
        // thread.
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Log.e("StampEraserActivity", "exitWithMemoryLimited: " + step);
            Toast.makeText(StampEraserActivity.this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            // 0 is the value of RESULT_CANCELED.
            setResult(0);
            finish();
        });
    }

}
