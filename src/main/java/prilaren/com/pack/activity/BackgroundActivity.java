/*
 * Lets the user choose a background for an image: a blurred copy of the original or of an album
 * photo, a solid color, a gradient or a texture pattern. The source image is decoded off the main
 * thread to fit the container, then the code waits on a latch until the GL surface exists before
 * laying out views and uploading textures into the shared CutoutEraserHelper instance. Each choice
 * sets currentBitmap and calls applyBlur, which produces resultBitmap and swaps it into the GL
 * texture that onDrawFrame renders through an offscreen pass and then an on-screen pass. Done
 * writes resultBitmap to a temp PNG and returns its path and the preview scale.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.prilaren.utils.LogHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.adapter.FillGradientListAdapter;
import prilaren.com.pack.adapter.FillPatternListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.MaskCompositeFilter;
import prilaren.com.pack.helper.CutoutEraserHelper;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.helper.FillManager;
import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.helper.OpenCVLoader;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.OpencvUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;
import prilaren.com.pack.view.ColorPointView;
import prilaren.com.pack.view.MyImageView;

/**
 *
 * 边框背景页
 *
 */
public class BackgroundActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    private static final String TAG = "BackgroundActivity";

    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.tvBlurBg)
    TextView tvBlurBg;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * Preview of the source image; its X scale, driven by sizeSeekBar, is returned with the result
     * when done is pressed.
     */
    @BindView(R.id.imageView)
    MyImageView imageView;
    /**
     * Progress p sets the preview scale to (p + 10) / 100, so 60 gives 0.7 and 90 gives 1.0.
     */
    @BindView(R.id.sizeSeekBar)
    SeekBar sizeSeekBar;
    /**
     * Its progress is passed to applyBlur as the filter strength; 0 leaves the bitmap unfiltered.
     */
    @BindView(R.id.blurSeekBar)
    SeekBar blurSeekBar;
    /**
     * GL view that draws the chosen background; this activity is its renderer, and it shares
     * imageView's layout params.
     */
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;

    @BindView(R.id.ivColorPicker)
    ImageView ivColorPicker;
    /**
     * Recent colors, shown in the order RecentColors returns them; a color picked from the image
     * goes first and removes the last circle when there are exactly five.
     */
    @BindView(R.id.llLeftColor)
    LinearLayout llLeftColor;
    @BindView(R.id.lineView)
    View lineView;
    /**
     * Preset colors from FillHelper, appended in array order.
     */
    @BindView(R.id.llRightColor)
    LinearLayout llRightColor;
    @BindView(R.id.ivColorPanel)
    ImageView ivColorPanel;
    /**
     * Dominant colors of the source image, filled in by addExtractedColors.
     */
    @BindView(R.id.llExtractColor)
    LinearLayout llExtractColor;

    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;

    @BindView(R.id.tvColorBlur)
    TextView tvColorBlur;
    @BindView(R.id.tvColorColor)
    TextView tvColorColor;
    @BindView(R.id.tvColorTexture)
    TextView tvColorTexture;
    @BindView(R.id.tvColorGradient)
    TextView tvColorGradient;

    @BindView(R.id.rvGradient)
    RecyclerView rvGradient;
    @BindView(R.id.rvTexture)
    RecyclerView rvTexture;

    @BindView(R.id.rlColor)
    RelativeLayout rlColor;
    @BindView(R.id.rlColorBlur)
    RelativeLayout rlColorBlur;
    @BindView(R.id.rlColorColor)
    RelativeLayout rlColorColor;
    @BindView(R.id.rlColorGradient)
    RelativeLayout rlColorGradient;
    @BindView(R.id.rlColorTexture)
    RelativeLayout rlColorTexture;
    @BindView(R.id.rlColorSubContainer)
    RelativeLayout rlColorSubContainer;

    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;

    /**
     * Thumbnail of the album photo; tapping it makes that photo the blur source.
     */
    @BindView(R.id.ivImageCustom)
    MyImageView ivImageCustom;

    @BindView(R.id.rlCustom)
    RelativeLayout rlCustom;
    @BindView(R.id.ivImageAlbum)
    ImageView ivImageAlbum;
    /**
     * The visible one of the two masks marks which thumbnail is the blur source; the slider and
     * the blur tab read it to restore currentBitmap.
     */
    @BindView(R.id.ivImageCustomMask)
    ImageView ivImageCustomMask;

    @BindView(R.id.ivImageOri)
    MyImageView ivImageOri;
    @BindView(R.id.ivImageOriMask)
    ImageView ivImageOriMask;

    private String imagePath;
    /**
     * Bitmap the next applyBlur works on: the original, the album photo, or a generated color,
     * gradient or pattern bitmap.
     */
    private Bitmap currentBitmap;
    /**
     * Album photo cropped to the original's aspect ratio; set only by handleImagePickResult.
     */
    private Bitmap customBitmap;
    private LoadingDialog loadingDialog;
    private LoadingDialog saveDialog;
    /**
     * Rectangle of the image fitted into container; gives the size and margins of the preview, the
     * GL view and the color picker overlay.
     */
    private RectMath.Rect2 fitSize;
    /**
     * onDrawFrame draws nothing until the delayed step in initSubviews sets this, after the
     * textures are uploaded.
     */
    private boolean frameReady = false;

    /**
     * Colors computed from originalBitmap with a count argument of 5, before the GL wait, and
     * shown later by addExtractedColors.
     */
    private List<Integer> extractedColors;
    private int[] presetColors;
    /**
     * Width and height in pixels of each color circle.
     */
    int colorViewSize;
    // 当前选中的分类：1-颜色，2-渐变，3-纹理
    private int selectedTab;

    private FillGradientListAdapter gradientAdapter;
    private FillPatternListAdapter patternAdapter;
    /**
     * When true, the next onDrawFrame captures the surface and finishes through saveAndFinish.
     */
    private boolean pendingSave = false;
    /**
     * Latest applyBlur output and what submitEdit writes to disk; at blur level 0 it is the same
     * object as currentBitmap.
     */
    private Bitmap resultBitmap = null;
    /**
     * Set by the slider listener before queuing applyBlur and cleared on the main thread after the
     * texture upload, so slider changes in between are dropped rather than queued.
     */
    private boolean blurInProgress = false;

    /**
     * Parallel lists indexed the same way: 0 blur, 1 color, 2 gradient, 3 texture; selectTab
     * relies on that order.
     */
    private List<TextView> tabTextViews = new ArrayList<>();
    private List<RelativeLayout> tabLayouts = new ArrayList<>();

    /**
     * Counted down on the first onSurfaceCreated; loadSourceImage blocks on it before building the
     * views.
     */
    private CountDownLatch glReadyLatch = new CountDownLatch(1);

    /**
     * Becomes true at the end of initSubviews' delayed step; until then album results are held in
     * pendingResultTask instead of run.
     */
    private boolean surfaceInitialized = false;
    /**
     * Handles the latest album result; it runs at once only when surfaceInitialized is true and
     * clears itself after running.
     */
    Runnable pendingResultTask;
    //----------------- gl ---------------------------
    private SurfaceTexture surfaceTexture;
    /**
     * Draws the original and mask textures into the frame buffer to produce a new mask texture.
     */
    private EraserRenderer effectRenderer;
    /**
     * Composites the original texture with the mask onto the screen.
     */
    private MaskCompositeFilter overlayRenderer;
    /**
     * Offscreen target for the effectRenderer pass.
     */
    private FrameBuffer frameBufferRenderer;

    /**
     * Two passes per frame. The offscreen pass renders at the original bitmap size times
     * memoryFactor and its output texture replaces maskTexture; the on-screen pass then draws
     * originalTexture with that mask over the whole view. Example: a 1000x800 bitmap with factor
     * 0.5 renders offscreen at 500x400.
     */
    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        // Before frameReady the textures and params may not exist yet.
        if (!frameReady) {
            return;
        }
        CutoutEraserHelper eraserHelper = CutoutEraserHelper.instance;
        // The casts truncate, so 999 * 0.5 gives 499.
        int capWidth = (int) (originalBitmap.getWidth() * eraserHelper.memoryFactor);
        int capHeight = (int) (originalBitmap.getHeight() * eraserHelper.memoryFactor);
        // --- 离屏渲染：in origin and mask ---> out new mask ---
        frameBufferRenderer.bindFrameBuffer(capWidth, capHeight);
        // The viewport must match the frame buffer size so the offscreen pass fills it exactly.
        GLES20.glViewport(0, 0, capWidth, capHeight);
        effectRenderer.draw(eraserHelper.originalTexture, eraserHelper.maskTexture,
                GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);
        frameBufferRenderer.unbindFrameBuffer();
        // The next frame feeds this output back in as the mask input.
        eraserHelper.maskTexture = frameBufferRenderer.getTextureId();
        // --- on screen rendering: origin with maskTexture ---
        Log.e(TAG, "onDrawFrame: " + eraserHelper.maskTexture + ", " + surfaceView.getWidth() + ", " + surfaceView.getHeight());
        // Restores the full view viewport, otherwise the on-screen pass would be clipped to the
        // offscreen size.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        overlayRenderer.draw(eraserHelper.originalTexture, eraserHelper.maskTexture,
                GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);
        // 处理待保存请求
        if (pendingSave) {
            saveAndFinish();
        }
    }

    /**
     * Builds new renderer objects on every surface creation. If renderers already existed, the
     * surface was recreated and GL params are reapplied without brush settings; on first creation
     * initSubviews applies them later with brush settings. The latch is counted down only the
     * first time.
     */
    @Override
    public void onSurfaceCreated(GlSurface glSurface) {
        Log.e(TAG, "onGLSurfaceCreated: ");
        // Captured before the fields are replaced, to tell first creation from recreation.
        boolean valid = effectRenderer != null;
        effectRenderer = new EraserRenderer();
        overlayRenderer = new MaskCompositeFilter();
        frameBufferRenderer = new FrameBuffer();
        if (valid) {
            setupGlParams(false);
        }
        // 第一次
        if (glReadyLatch != null && glReadyLatch.getCount() > 0) {
            glReadyLatch.countDown();
        }
    }

    /**
     * Only logs the new size; viewports are set per frame in onDrawFrame.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e(TAG, "onGLSurfaceChanged: " + width + ", " + height);
    }
    //-------------------------------------------------------------------

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        pendingResultTask = new Runnable() {
            @Override
            public void run() { handleImagePickResult(requestCode, resultCode, data);pendingResultTask = null; }
        };
        if (surfaceInitialized) { pendingResultTask.run(); }
    }

    /**
     * Handles only request code 1001, the album pick started from ivImageAlbum; other results go
     * to super. On success it decodes the returned path with a 2048 limit, crops it to the
     * original's aspect, makes it the blur source, blurs at the current slider value and then
     * shows it as the selected custom thumbnail.
     */
    private void handleImagePickResult(final int requestCode, int resultCode, Intent data) {
        // Skips work if the activity is closing or its views are unbound.
        if (isFinishing() || isDestroyed() || mainContainer == null) {
            return;
        }
        if (resultCode == RESULT_CANCELED && requestCode == 1001) {
            EventLogger.logEvent("编辑页面","边框_背景_模糊背景_相册_关闭");
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Log.e(TAG, "onActivityResult: " + resultCode);
            // Decoding and filtering run on a worker thread; only the view updates go back to the
            // main thread.
            ThreadUtil.execute(() -> {
                try {
                    String editedImagePath = data.getStringExtra("imagePath");
                    if (editedImagePath == null) {
                        return;
                    }
                    Log.e(TAG, "onActivityResult: " + editedImagePath);
                    // Example: a 1200x800 original gives 1.5, so the album photo is cropped to
                    // 3:2.
                    float aspect = (float) originalBitmap.getWidth() / originalBitmap.getHeight();
                    Bitmap selected = BitmapUtil.decodeFileToSize(editedImagePath, 2048f);
                    selected = BitmapUtil.cropToAspect(selected, aspect, true);

                    if (selected == null) {
                        return;
                    }

                    // The old custom bitmap is recycled on the main thread once the thumbnail shows
                    // the new one, so a failed pick never leaves customBitmap pointing at a recycled bitmap.
                    final Bitmap oldCustom = customBitmap;
                    currentBitmap = selected;

                    int r = blurSeekBar.getProgress();
                    applyBlur(r);
                    // customBitmap still points at the old photo while applyBlur runs, so if the
                    // old photo was the previous result applyBlur treats it as a source and leaves
                    // its recycling to the oldCustom step below.
                    customBitmap = selected;

                    ThreadUtil.runOnMainThread(() -> {
                        if (mainContainer == null) {
                            return;
                        }

                        rlCustom.setVisibility(View.VISIBLE);
                        ivImageCustom.setImageBitmap(customBitmap);
                        if (oldCustom != null && !oldCustom.isRecycled()) {
                            oldCustom.recycle();
                        }
                        ivImageOriMask.setVisibility(View.INVISIBLE);
                        ivImageCustomMask.setVisibility(View.VISIBLE);
                    });
                } catch (Throwable e) {
                   ;
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back finishes without setting a result, so the caller gets RESULT_CANCELED; the two
     * thumbnails switch the blur source, reapply blur at the current level and mark the blur tab
     * as chosen.
     */
    @OnClick({ R.id.backBtn,R.id.doneBtn,R.id.ivImageAlbum,R.id.ivImageCustom,R.id.ivImageOri})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn:
                submitEdit();
                break;
            case R.id.ivImageAlbum:{
                Intent intent = new Intent(BackgroundActivity.this, NewProjectActivity.class);
                intent.putExtra("willHideCanvas", true);
                intent.putExtra("finishHandlerCode", 1);
                startActivityForResult(intent, 1001);
                EventLogger.logEvent("编辑页面","边框_背景_模糊背景_相册");
                break;}
            case R.id.ivImageCustom:
                ivImageOriMask.setVisibility(View.INVISIBLE);
                ivImageCustomMask.setVisibility(View.VISIBLE);
                // rlCustom stays hidden until an album photo is picked, so customBitmap is set
                // when this thumbnail can be tapped.
                currentBitmap = customBitmap;
                applyBlur(blurSeekBar.getProgress());
                selectedTab = 0;
                break;
            case R.id.ivImageOri:
                ivImageOriMask.setVisibility(View.VISIBLE);
                ivImageCustomMask.setVisibility(View.INVISIBLE);
                currentBitmap = originalBitmap;
                applyBlur(blurSeekBar.getProgress());
                selectedTab = 0;
                break;
        }
    }

    /**
     * Binds views, registers this activity as renderer and reads imagePath. Image loading is
     * posted 48 ms later so layout has given container a size, which loadSourceImage reads. The
     * loading dialog shown here is dismissed in initSubviews' delayed step or by failAndFinish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        ButterKnife.bind(this);
        surfaceInitialized = false;
        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);
        imagePath = getIntent().getStringExtra("imagePath");

        EventLogger.logEvent("编辑页面", "边框_背景");

        tabContent.postDelayed(this::loadSourceImage, 48);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        setupColorPanel();
    }

    /**
     * A bounds-only decode gives the aspect ratio, swapped for 90 or 270 degree rotation; example:
     * 4000x3000 rotated 90 gives 0.75. The bitmap is then decoded to fitSize on a worker thread,
     * colors are extracted, and the thread waits for the GL surface before initSubviews runs on
     * the main thread.
     */
    private void loadSourceImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are allocated.
        BitmapFactory.decodeFile(imagePath, options);
        float aspect = (float) options.outWidth / options.outHeight;
        int rotate = BitmapUtil.readPictureDegree(imagePath);
        if (rotate % 180 != 0) {
            aspect = (float) options.outHeight / options.outWidth;
        }
        fitSize = RectMath.fitAspectRatioForSize(new RectMath.Size(container.getWidth(),container.getHeight()), aspect);
        // A null fit closes the activity with the memory message.
        if (fitSize == null) { failAndFinish(); return; }
        ThreadUtil.execute(() -> {
            originalBitmap = BitmapUtil.decodeFileFit(imagePath, (int) fitSize.width, (int) fitSize.height);
            if (originalBitmap == null) { failAndFinish(); return; }
            currentBitmap = originalBitmap;
            extractedColors = OpencvUtil.extractDominantColors(originalBitmap, 5);
            try {
                // initSubviews uploads textures through the GL renderers, so it must wait until
                // onSurfaceCreated has counted the latch down. It gives up after 10 seconds and
                // closes the activity.
                if (glReadyLatch.await(10, TimeUnit.SECONDS) == false) {
                    failAndFinish(); return;
                }
                ThreadUtil.runOnMainThread(this::initSubviews);
            } catch (Exception e) {
                LogHelper.logError(TAG, "resizeImage: ", e);
            }
        });
    }

    /**
     * Disables done so a second tap cannot start another save, shows a dialog that cannot be
     * cancelled, then writes resultBitmap to a temp PNG on a worker thread and returns the path
     * and preview scale. The analytics event for the chosen tab is logged right away, before the
     * save completes.
     */
    private void submitEdit() {
        doneBtn.setEnabled(false);

        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);

        ThreadUtil.execute(() -> {
            // ---- save image ----
            String path = StorageUtil.getTempFilePath();
            StorageUtil.saveBitmapToPng(resultBitmap, path);

            // ---- go back to editor ----
            ThreadUtil.runOnMainThread(() -> {
                // X and Y scales are always set together, so one value describes both; example:
                // slider at 60 returns 0.7.
                float scale = imageView.getScaleX();
                Intent intent = new Intent();
                intent.putExtra("imagePath", path);
                intent.putExtra("scale", scale);
                setResult(RESULT_OK, intent);
                finish();
            } );
        });

        switch (selectedTab) {
            case 0:
                EventLogger.logEvent("编辑页面","边框_背景_模糊背景_确定");
                break;
            case 1:
                EventLogger.logEvent("编辑页面","边框_背景_颜色_确定");
                break;
            case 2:
                EventLogger.logEvent("编辑页面","边框_背景_渐变_确定");
                break;
            case 3:
                EventLogger.logEvent("编辑页面","边框_背景_模板_确定");
                break;
        }
    }

    /**
     * Source image decoded to fitSize; used for the thumbnail, the initial texture, color picking
     * and the aspect of generated backgrounds, and recycled in onDestroy.
     */
    Bitmap originalBitmap;
    /**
     * Runs on the main thread once the GL surface exists. It sizes the preview and GL view to
     * fitSize, wires both sliders, and on the GL thread uploads the original and mask textures;
     * one second later it shows extracted colors, dismisses loading and enables drawing.
     */
    private void initSubviews() {
        // Set image view size
        FrameLayout.LayoutParams imageLp = ((FrameLayout.LayoutParams) imageView.getLayoutParams());
        imageLp.width = fitSize.wInt();
        imageLp.height = fitSize.hInt();
        imageLp.leftMargin = fitSize.xInt();
        imageLp.topMargin = fitSize.yInt();
        imageView.setLayoutParams(imageLp);
        // Both views receive the same LayoutParams object so they overlap exactly.
        surfaceView.setLayoutParams(imageLp);

        imageView.setImageBitmap(originalBitmap);

        ivImageOri.setImageBitmap(originalBitmap);

        // Size SeekBar
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float scale = (progress + 10) / 100f;
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Blur SeekBar
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                // Apply blur in background, skipping while a previous one is running
                if (blurInProgress) return;
                blurInProgress = true;
                ThreadUtil.execute(()->applyBlur(progress));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Color, gradient and pattern picks replace currentBitmap, so it is reset to
                // whichever thumbnail's mask is visible before blurring.
                if (currentBitmap != customBitmap && ivImageCustomMask.getVisibility() == View.VISIBLE) {
                    currentBitmap = customBitmap;
                } else if (currentBitmap != originalBitmap && ivImageOriMask.getVisibility() == View.VISIBLE){
                    currentBitmap = originalBitmap;
                }
                EventLogger.logEvent("编辑页面","边框_背景_模糊背景_调节");
                selectedTab = 0;
            }
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Starts at 0.7, the same scale setupGlParams gives the renderer.
        imageView.setScaleX(0.7f);
        imageView.setScaleY(0.7f);

        surfaceView.runOnGlThreadDelayed(() -> {
            // 将 ImageView 的图片渲染到 GL 纹理
            CutoutEraserHelper eraserHelper = CutoutEraserHelper.instance;
            eraserHelper.originalTexture = TextureUtils.loadTexture(originalBitmap, -1, false);
            // selectedIndex keeps the texture id of the loaded mask, which also becomes the first
            // maskTexture.
            eraserHelper.selectedIndex = TextureUtils.loadTexture(CutoutEraserHelper.instance.maskBitmap, -1, false);
            eraserHelper.maskTexture = eraserHelper.selectedIndex;
            Log.e(TAG, "initSubviews:1 surfaceView" + Thread.currentThread());
            setupGlParams(true);
            // Tells the view its size is fitSize before the first render request.
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, fitSize.wInt(), fitSize.hInt());
            surfaceView.requestRender(surfaceTexture);
            ThreadUtil.runOnMainThreadDelayed(()->{
                addExtractedColors();
                // 渲染完毕后结束 loading
                if (loadingDialog != null && surfaceView != null) {
                    loadingDialog.dismiss();
                }
                frameReady = true;
                surfaceView.requestRender(surfaceTexture);
                surfaceInitialized = true;
                // Marked ready only after the first frame is requested, so album results arriving
                // earlier stay deferred.
                OpenCVLoader.getInstance().loadWithCallback(this, new BackgroundMemoryCallback(this));
            }, 1000);
        }, 48);

    }

    /**
     * Creates a new SurfaceTexture on the current originalTexture, used as the handle for render
     * requests, and resets the renderer to mode 0, opacity 1 and scale 0.7 with the view's aspect.
     * With axis true it also sets hardness 0 and a brush size of 0.035 times fitSize width over
     * view width; example: 900 over 900 gives 0.035.
     */
    private void setupGlParams(boolean axis) {
        Log.e(TAG, "setGLParamsOnGLThread: " + axis);
        surfaceTexture = new SurfaceTexture(CutoutEraserHelper.instance.originalTexture);
        effectRenderer.resetParams();
        effectRenderer.setOpacity(1.0f);
        effectRenderer.setScale(0.7f);
        float aspect = (float) surfaceView.getWidth() / surfaceView.getHeight();
        effectRenderer.setAspectRatio(aspect);
        effectRenderer.setMode(0);
        if (axis) {
            effectRenderer.setBrushSize(0.035f * fitSize.width / surfaceView.getWidth());
            effectRenderer.setHardness(0);
        }
    }

    /**
     * Clears the image views before recycling their bitmaps, then releases the GL view and
     * objects. The isRecycled checks matter because resultBitmap can be the same object as
     * originalBitmap or customBitmap when the blur level is 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        if (ivImageCustom != null) {
            ivImageCustom.setImageBitmap(null);
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        if (customBitmap != null && !customBitmap.isRecycled()) {
            customBitmap.recycle();
        }
        if (surfaceView != null) {
            surfaceView.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (frameBufferRenderer != null) {
            frameBufferRenderer.release();
        }
        if (effectRenderer != null) {
            effectRenderer.release();
        }
        if (overlayRenderer != null) {
            overlayRenderer.release();
        }
    }

    /**
     * Requests a redraw on return, since the surface may not have drawn while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }

    /**
     * The system back key does nothing; leaving goes through the back or done buttons or the
     * finishing paths.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 清除所有颜色选中状态
     */
    private void clearColorSelection() {
        for (int i = 0; i < llExtractColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llExtractColor.getChildAt(i);
            if (v.selected) {
                v.selected = false;
                v.invalidate();
            }
        }
        for (int i = 0; i < llLeftColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llLeftColor.getChildAt(i);
            if (v.selected) {
                v.selected = false;
                v.invalidate();
            }
        }
        for (int i = 0; i < llRightColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llRightColor.getChildAt(i);
            if (v.selected) {
                v.selected = false;
                v.invalidate();
            }
        }
    }

    /**
     * Called from the main thread and from worker threads. Level 0 uses currentBitmap itself as
     * the result, with no copy; any other level filters it. The previous result is recycled later
     * only if it was a generated bitmap rather than currentBitmap, customBitmap or originalBitmap.
     * Example: blur 10 then blur 20 from the original recycles the first blurred copy after the
     * second one is uploaded.
     */
    final void applyBlur(int progress) {
        if (mainContainer == null) {
            return;
        }
        if (currentBitmap == null) {
            return;
        }

        final Bitmap blurred;
        if (progress == 0) {
            blurred = currentBitmap;
        } else {
            blurred = OpencvUtil.applyFilter(currentBitmap, progress);
        }

        // The lock on the activity keeps the slider worker and the album worker from swapping
        // resultBitmap at the same time.
        synchronized (this) {
            final Bitmap previous = resultBitmap;
            final boolean derived = previous != null && previous != currentBitmap
                    && previous != customBitmap && previous != originalBitmap;
            resultBitmap = blurred;

            // The texture upload must run on the GL thread. The previous result is recycled and
            // blurInProgress is cleared on the main thread, where the slider listener reads it.
            surfaceView.runOnGlThread(() -> {
                CutoutEraserHelper eraser = CutoutEraserHelper.instance;
                int oldTexture = eraser.originalTexture;
                eraser.originalTexture = TextureUtils.loadTexture(blurred, -1, false);
                // From here originalTexture holds the chosen background, not necessarily the
                // original; the old texture is deleted only after the new one is loaded.
                GLES20.glDeleteTextures(1, new int[]{oldTexture}, 0);
                surfaceView.requestRender(surfaceTexture);
                ThreadUtil.runOnMainThread(()-> {
                    blurInProgress = false;
                    // Recycles only if a later call has not made it the result again and it is not
                    // already recycled.
                    if (derived && previous != resultBitmap && !previous.isRecycled()) {
                        previous.recycle();
                    }
                });
            });
        }
    }

    /**
     * Safe to call from a worker thread because all steps are posted to the UI thread; it shows
     * the memory message and closes with RESULT_CANCELED.
     */
    private void failAndFinish() {
        runOnUiThread(() -> {
            if (loadingDialog != null) loadingDialog.dismiss();
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * 在 GL 线程同步将当前 FBO 渲染成 Bitmap
     */
    private Bitmap captureSurfaceBitmap() {
        // Reads the whole view as RGBA, so size is width times height times 4; example: 1080x1350
        // needs 5,832,000 bytes. GL rows start at the bottom, so a 180 degree rotation followed by
        // a horizontal flip leaves a vertical flip. Any Error while allocating, such as running
        // out of memory, returns null.
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        int size = width * height * 4;
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(size);
            buffer.position(0);
            GLES20.glReadPixels(0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buffer);
            Bitmap rotated = BitmapUtil.rotate(bmp, 180);
            Bitmap newBitmap = BitmapUtil.flipHorizontal(rotated);

            // The rotated copy is recycled only when the flip produced a different bitmap.
            if (rotated != newBitmap && !rotated.isRecycled()) {
                rotated.recycle();
            }

            return newBitmap;
        } catch (Error e) {
            return null;
        }
    }

    /**
     * Runs on the GL thread from onDrawFrame. A failed capture dismisses the save dialog and shows
     * the memory message but keeps the activity open; otherwise the capture is written as a
     * timestamped PNG in the .temp folder and its path is returned with RESULT_OK, without a scale
     * extra.
     */
    private void saveAndFinish() {
        resultBitmap = captureSurfaceBitmap();
        pendingSave = false;

        if (resultBitmap == null) {
            ThreadUtil.runOnMainThread(()->{
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }

        String temp = StorageUtil.getSubDir(".temp");
        String timestamp = StorageUtil.getTimestamp() + ".png";
        String tempPath = temp + timestamp;
        StorageUtil.saveBitmapToPng(resultBitmap, tempPath);
        // The capture is a new bitmap, so recycling it does not touch any background source.
        if (resultBitmap.isRecycled() == false) {
            resultBitmap.recycle();
        }

        ThreadUtil.runOnMainThread(() -> {
            // 保存完自动关闭 loading
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
            Intent intent = new Intent();
            intent.putExtra("imagePath", tempPath);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * tv must be one of the four registered tab views, since its index picks the layout to show.
     * Every tab hides the others and logs an event; the blur tab also clears color, gradient and
     * pattern selections and reapplies blur to the restored source.
     */
    private void selectTab(TextView tv) {
        for (int i = 0; i < tabTextViews.size(); i++) {
            tabTextViews.get(i).setSelected(false);
            tabLayouts.get(i).setVisibility(View.INVISIBLE);
        }
        int tabIndex = tabTextViews.indexOf(tv);
        if (tabIndex == 1){
            EventLogger.logEvent("编辑页面","边框_背景_颜色");
        } else if (tabIndex == 2) {
            EventLogger.logEvent("编辑页面","边框_背景_渐变");
        } else if (tabIndex == 3) {
            EventLogger.logEvent("编辑页面","边框_背景_模板");
        } else {
            EventLogger.logEvent("编辑页面","边框_背景_模糊背景");
        }
        tabLayouts.get(tabIndex).setVisibility(View.VISIBLE);
        tv.setSelected(true);
        RelativeLayout rlTab = tabLayouts.get(tabIndex);
        rlColorSubContainer.bringChildToFront(rlTab);
        if (tabIndex == 0) {
            // The first call comes from setupColorPanel before the image is loaded, so only the
            // tab is shown.
            if (originalBitmap == null) {
                return;
            }
            if (currentBitmap != customBitmap && ivImageCustomMask.getVisibility() == View.VISIBLE) {
                currentBitmap =customBitmap;
            } else if (currentBitmap != originalBitmap && ivImageOriMask.getVisibility() == View.VISIBLE) {
                currentBitmap = originalBitmap;
            }
            selectedTab = 0;
            clearColorSelection();
            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }
            if (patternAdapter != null) {
                patternAdapter.setSelectedItem(null);
            }
            int blurLevel = blurSeekBar.getProgress();
            applyBlur(blurLevel);
        }
    }

    /**
     * Runs in onCreate, before the image is loaded. It registers the four tabs in index order,
     * selects the blur tab, builds recent and preset color circles, and wires the picker overlay,
     * the full color panel and the gradient and texture lists.
     */
    private void setupColorPanel() {
        rlCustom.setVisibility(View.GONE);
        presetColors = FillHelper.instance.getColorArray();
        colorViewSize = CircleColorView.defaultSize;

        tabTextViews.add(tvColorBlur);
        tabTextViews.add(tvColorColor);
        tabTextViews.add(tvColorGradient);
        tabTextViews.add(tvColorTexture);

        tabLayouts.add(rlColorBlur);
        tabLayouts.add(rlColorColor);
        tabLayouts.add(rlColorGradient);
        tabLayouts.add(rlColorTexture);

        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectTab((TextView) v);
            }
        };
        tvColorBlur.setOnClickListener(tabClick);
        tvColorColor.setOnClickListener(tabClick);
        tvColorTexture.setOnClickListener(tabClick);
        tvColorGradient.setOnClickListener(tabClick);

        tvColorBlur.callOnClick();

        // Click listener for color circles
        colorSelectListener = new CircleColorView.OnColorClickListener() {
            @Override
            public void onColorClick(CircleColorView cv) {
                clearColorSelection();
                if (gradientAdapter != null) {
                    gradientAdapter.setSelectedItem(null);
                }
                if (patternAdapter != null) {
                    patternAdapter.setSelectedItem(null);
                }
                if (cv != null) {
                    cv.selected = true;
                    cv.invalidate();

                    if (currentBitmap != null && currentBitmap.isRecycled()) {
                        if (currentBitmap != originalBitmap && currentBitmap != customBitmap) {
                            currentBitmap.recycle();
                        }
                    }
       
                    float aspect = (float) originalBitmap.getWidth() / originalBitmap.getHeight();
                    currentBitmap = BitmapUtil.createSolidBitmap(cv.fillColor, 100, (int) (100f / aspect));
                    applyBlur(0);

                    selectedTab = 1;
                }
            }
        };

        // Recent colors
        int[] fillColors = RecentColors.getInstance().getColors();
        if (fillColors != null && fillColors.length > 0) {
            // Walking backwards while inserting at index 0 keeps the array order: a, b, c ends up
            // as a, b, c.
            for (int i = fillColors.length - 1; i >= 0; i--) {
                CircleColorView cv = new CircleColorView(this);
                cv.fillColor = fillColors[i];
                cv.clickListener = colorSelectListener;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                lp.rightMargin = ScreenUtil.dpToPx(4.0f);
                cv.setLayoutParams(lp);
                llLeftColor.addView(cv, 0);
            }
        }

        // Preset colors
        for (int i = 0, n = presetColors.length; i < n; i++) {
            CircleColorView cv = new CircleColorView(this);
            cv.fillColor = presetColors[i];
            cv.selected = false;
            cv.clickListener = colorSelectListener;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorViewSize,colorViewSize);
            lp.rightMargin = ScreenUtil.dpToPx(4.0f);
            llRightColor.addView(cv, lp);
        }

        // Color picker button
        ivColorPicker.setOnClickListener(v->{
            // Places a picking overlay over the image at fitSize and hides the size slider until
            // back or done is tapped.
            rlPickerHint.setVisibility(View.VISIBLE);
            ColorPointView ptv = new ColorPointView(this);
            RelativeLayout.LayoutParams ptlp = new RelativeLayout.LayoutParams(fitSize.wInt(), fitSize.hInt());
            ptlp.leftMargin = fitSize.xInt();
            ptlp.topMargin = fitSize.yInt();
            container.addView(ptv, ptlp);
            sizeSeekBar.setVisibility(View.INVISIBLE);

            // left  --> back
            ivMovePickBack.setOnClickListener((v2)->{
                rlPickerHint.setVisibility(View.GONE);
                container.removeView(ptv);
                sizeSeekBar.setVisibility(View.VISIBLE);
            });
            ivMovePickDone.setOnClickListener((v2)-> {
                container.removeView(ptv);
                int color = ptv.color;
                rlPickerHint.setVisibility(View.GONE);

                // Done puts the picked color first in the recent row, applies it and stores it in
                // RecentColors.
                if (llLeftColor.getChildCount() == 5) {
                    llLeftColor.removeViewAt(llLeftColor.getChildCount() - 1);
                }
                CircleColorView circleColorView = new CircleColorView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                lp.rightMargin = ScreenUtil.dpToPx(4.0f);
                circleColorView.setLayoutParams(lp);
                circleColorView.fillColor = color;
                llLeftColor.addView(circleColorView, 0);


                circleColorView.clickListener = colorSelectListener;
                circleColorView.callOnClick();
                RecentColors.getInstance().addColor(color);

                sizeSeekBar.setVisibility(View.VISIBLE);
            });

            ptv.touchListener = new BackgroundPickColorListener(this, ptv);

            // 默认取图片中心点颜色
            container.post(()->{
                if (container == null || ptv == null) {
                    return;
                }
                if (originalBitmap == null || originalBitmap.isRecycled()) {
                    return;
                }
                // Starts at the center of the overlay with the color of the center pixel of
                // originalBitmap.
                ptv.touchPoint = new Point(ptv.getWidth()/2, ptv.getHeight()/2);
                int pick_color = originalBitmap.getPixel(originalBitmap.getWidth()/2, originalBitmap.getHeight()/2);
                ptv.setColor(pick_color);
                ivMovePickColor.setBackgroundColor(pick_color);
            });

        });

        // Color panel (full picker)
        ivColorPanel.setOnClickListener(v->{
            // Opens the full color picker without alpha; the chosen color is handled by
            // BackgroundColorListener2.
            ColorPicker.ColorPickerBuilder cpb = new ColorPicker.ColorPickerBuilder(BackgroundActivity.this, 0);
            cpb.setCancelable(true);
            cpb.setShowAlpha(false);
            cpb.setListener(new BackgroundColorListener2(BackgroundActivity.this));
            cpb.build().show();
        });

        // --- Gradient Setup ---
        setupGradientList();

        // --- Texture Setup ---
        setupTextureList();
    }

    CircleColorView.OnColorClickListener colorSelectListener;

    /**
     * Runs in initSubviews' delayed step, after extractedColors is set. Reverse iteration with
     * insertion at 0 keeps the list order; an empty list hides the row and its divider.
     */
    private void addExtractedColors() {
        if (!extractedColors.isEmpty()) {
            for (int i = extractedColors.size() - 1; i >= 0; i--) {
                CircleColorView cv = new CircleColorView(this);
                cv.fillColor = extractedColors.get(i);
                cv.clickListener = colorSelectListener;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                lp.rightMargin = ScreenUtil.dpToPx(4.0f);
                cv.setLayoutParams(lp);
                llExtractColor.addView(cv, 0);
            }
        } else {
            llExtractColor.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * Horizontal list of gradients. A pick crops the gradient thumbnail to the original's aspect,
     * makes it currentBitmap and applies level 0 so it is used unfiltered, then clears pattern and
     * color selections.
     */
    private void setupGradientList() {
        gradientAdapter = new FillGradientListAdapter();
        
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.rvGradient.setLayoutManager(lm);
        this.rvGradient.setAdapter(gradientAdapter);
        gradientAdapter.setItems(FillManager.instance.getGradientItems());

        // category select listener
        gradientAdapter.setSelectListener(fillGradient -> {
            selectedTab = 2;
            if (currentBitmap != null && currentBitmap.isRecycled()) {
                if (currentBitmap != originalBitmap && currentBitmap != customBitmap) {
                    currentBitmap.recycle();
                }
            }
            Bitmap gradientBitmap = FillManager.instance.getThumbnail(fillGradient);
            gradientBitmap = BitmapUtil.cropToAspect(gradientBitmap, (float) originalBitmap.getWidth() / originalBitmap.getHeight(), true);
            currentBitmap = gradientBitmap;
            applyBlur(0);

            if (patternAdapter != null) {
                patternAdapter.setSelectedItem(null);
            }
            clearColorSelection();
        });
    }

    /**
     * Horizontal list of patterns. A pick loads the pattern bitmap, crops it to the original's
     * aspect, makes it currentBitmap and applies level 0, then clears gradient and color
     * selections.
     */
    private void setupTextureList() {
        patternAdapter = new FillPatternListAdapter();

 
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);

        this.rvTexture.setLayoutManager(lm);
        this.rvTexture.setAdapter(patternAdapter);
        patternAdapter.setItems(FillHelper.instance.getPatternItems());

       
        patternAdapter.setSelectListener(pattern -> {
            selectedTab = 3;
            if (currentBitmap != null && currentBitmap.isRecycled()) {
                if (currentBitmap != originalBitmap && currentBitmap != customBitmap) {
                    currentBitmap.recycle();
                }
            }
            Bitmap patternBitmap = FillHelper.instance.loadPatternBitmap(pattern);
            patternBitmap = BitmapUtil.cropToAspect(patternBitmap, (float) originalBitmap.getWidth() / originalBitmap.getHeight(), true);
            currentBitmap = patternBitmap;
            applyBlur(0);
            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }
            clearColorSelection();
        });
    }
}
