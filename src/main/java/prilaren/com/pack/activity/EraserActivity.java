/*
 * Runs the eraser screen, where the user edits the alpha mask of one image layer on a GL surface
 * and sends the result back to the editor. onCreate binds views and calls initData, which posts
 * loadImages. loadImages decodes the bitmaps on a worker thread, waits until onSurfaceCreated has
 * built the GL objects, and then hands off to initSubviews on the main thread to upload textures.
 * After that, UI handlers only set flags such as drawing, strokeFinished, reverseRequested,
 * doneRequested and pendingRenderMode, or post work with runOnGlThread. onDrawFrame reads those
 * flags on the GL thread, draws the mask, records history in EraserHelper2.instance, and starts
 * saving, auto segmentation or the cutout hand-off.
 */
package prilaren.com.pack.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;
import com.prilaren.ncnn4j.SegHelper;
import com.prilaren.utils.LogHelper;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.AutoApplyingDialog;
import prilaren.com.pack.dialog.AutoModeSelectDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.TipsLeftRightDialog;
import prilaren.com.pack.gpu.mask.BlendFilter;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.MaskCompositeFilter;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.helper.EraserHelper2;
import prilaren.com.pack.helper.HistoryManager;
import prilaren.com.pack.helper.PortraitSeparateManager;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.CircleGradientColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.OkStickersLayoutGrand;
import prilaren.com.pack.view.TouchPointView;
import prilaren.com.pack.view.VerticalSeekBar;
import prilaren.com.pack.view.anim.AnimGifView;

/**
 * Also acts as the surface renderer: surfaceView calls onSurfaceCreated, onDrawFrame and
 * onSurfaceChanged on its GL thread, so every field read there must be written from that thread or
 * through runOnGlThread.
 */
public class EraserActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    /**
     * Path of the source photo from the "imagePath" extra; loadImages reads its bounds and EXIF
     * degree and decodes it into originalBitmap.
     */
    String imagePath;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.backImageView)
    MyImageView backImageView;

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.adjustHint)
    TextView adjustHint;
    @BindView(R.id.eraseBtn)
    ImageView eraseBtn;
    @BindView(R.id.restoreBtn)
    ImageView restoreBtn;
    @BindView(R.id.reverseBtn)
    ImageView reverseBtn;
    @BindView(R.id.eraseTextView)
    TextView eraseTextView;
    @BindView(R.id.restoreTextView)
    TextView restoreTextView;
    @BindView(R.id.reverseTextView)
    TextView reverseTextView;
    @BindView(R.id.menuContainer1)
    RelativeLayout menuContainer1;
    @BindView(R.id.menuContainer2)
    LinearLayout menuContainer2;
    @BindView(R.id.eraserCloseBtn)
    ImageView eraserCloseBtn;

    @BindView(R.id.radiusSeekBar)
    VerticalSeekBar radiusSeekBar;
    @BindView(R.id.offsetSeekBar)
    VerticalSeekBar offsetSeekBar;
    @BindViews({
            R.id.radiusSeekBar,
            R.id.offsetSeekBar,
            R.id.hardnessSeekBar,
            R.id.opacitySeekBar,
    })
    List<VerticalSeekBar> seekBarList;
    @BindView(R.id.hardnessSeekBar)
    VerticalSeekBar hardnessSeekBar;
    @BindView(R.id.opacitySeekBar)
    VerticalSeekBar opacitySeekBar;

    @BindView(R.id.offsetSmallView)
    CircleColorView offsetSmallView;
    @BindView(R.id.offsetBigView)
    CircleGradientColorView offsetBigView;
    @BindView(R.id.touchPointView)
    TouchPointView touchPointView;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.ivAutoHint)
    ImageView ivAutoHint;

    SurfaceTexture surfaceTexture;

    EraserRenderer eraserRenderer;       // 擦除渲染器
    MaskCompositeFilter previewRenderer; // 预览合成
    BlendFilter effectRenderer;          // 反转专用
    /**
     * FBO that receives the mask each frame; after unbind its texture becomes maskTextureId, so
     * the next frame draws on top of this frame's result.
     */
    FrameBuffer frameBuffer;
    /**
     * Target of the inversion pass; onDrawFrame replaces it after each reverse so the texture it
     * produced stays in use as the mask.
     */
    FrameBuffer reverseFrameBuffer;


    Bitmap originalBitmap;              // 原图
    Bitmap layerBitmap;                 // 项目图层图
    /**
     * Original image fitted into container at its display aspect ratio; brush radius and offset
     * are scaled from its width and height.
     */
    RectMath.Rect2 imageRect;
    /**
     * Project layer image fitted into container; its origin is where touch coordinates and
     * backImageView start.
     */
    RectMath.Rect2 layerRect;
    long projectId;
    String projectImagePath;
    /**
     * Layer rectangle from the intent, relative to layerRect; it gives the size and position of
     * surfaceView and imageView.
     */
    RectMath.Rect2 rect;
    float rotation;

    int layerIndex;
    @BindView(R.id.ivEditEye)
    ImageView ivEditEye;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.tabLottie)
    View tabLottie;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    /**
     * Touch-down and latest move positions; the two-finger handler compares them to decide whether
     * the first finger's dab was accidental.
     */
    private PointF downPoint;
    private PointF movePoint;

    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;

    /**
     * Counted down once in onSurfaceCreated; loadImages waits on it for up to 8 seconds before it
     * builds the views that need GL objects.
     */
    private CountDownLatch surfaceLatch;
    int eraserFrom;

    float offsetY;

    /**
     * 0 until an auto result is applied; the seg callbacks set 1 to 4 and the done click picks its
     * analytics event from it.
     */
    int resultType;
    /**
     * Token for the latest segmentation request; callbacks compare the task they carry with it and
     * ignore results from older requests.
     */
    SegHelper.SegTask ncnnTask;
    private Interactive interactive;
    /**
     * Tutorial step from the intent; it is forced to 1 for tutorial 5 and forwarded to
     * CutoutActivity.
     */
    int stepIdx;
    int savedStep;
    LoadingDialog loadingDialog;
    AutoApplyingDialog autoApplyingDialog;
    /**
     * 0 selects the portrait path and 1 the object path in handleAutoResult; set by the mode
     * dialog before processing starts.
     */
    int autoMode;

    /**
     * Clears the selection on every mode icon and label, then highlights the given icon and the
     * label at the same index in white-to-blue. This needs modeIcons and modeLabels to be filled
     * in matching order, as initData does; an icon not in the list gives index -1 and get throws.
     */
    private void selectTab(ImageView imageView) {

        for (int i = 0; i < modeIcons.size(); i++) {

            ImageView iv = modeIcons.get(i);
            iv.setSelected(false);
            modeLabels.get(i).setSelected(false);
            modeLabels.get(i).setTextColor(0xFFFFFFFF);
        }

        imageView.setSelected(true);

        int index = modeIcons.indexOf(imageView);
        TextView textView = modeLabels.get(index);
        textView.setSelected(true);
        textView.setTextColor(0xFF4061FA);

    }

    /**
     * The listener is attached right after show; both choices dismiss the dialog and set autoMode
     * before startAutoProcessing, so handleAutoResult reads the mode that matches the choice.
     */
    private void showAutoModeDialog() {
        AutoModeSelectDialog autoModeSelectDialog = AutoModeSelectDialog.create(this);
        autoModeSelectDialog.show();
        autoModeSelectDialog.listener = new AutoModeSelectDialog.ModeSelectListener() {
            @Override
            public void onObjectSelected(AutoModeSelectDialog dialog) {
                dialog.dismiss();
                autoMode = 1;
                startAutoProcessing();
                EventLogger.logEvent("编辑页面", "橡皮擦_智能_景物_点击");
            }

            @Override
            public void onPortraitSelected(AutoModeSelectDialog dialog) {
                dialog.dismiss();
                autoMode = 0;
                startAutoProcessing();
                EventLogger.logEvent("编辑页面", "橡皮擦_智能_人像_点击");
            }
        };
    }

    // 编辑页 loading（触发识别时显示，直到结果 bitmap 就绪后销毁）
    LoadingDialog cutoutLoadingDialog;
    LoadingDialog doneLoadingDialog;

    List<ImageView> modeIcons = new ArrayList<>();
    List<TextView> modeLabels = new ArrayList<>();
    /**
     * Gates onDrawFrame; it turns true on the main thread one second after initSubviews has
     * uploaded the base and mask textures.
     */
    boolean imageLoaded = false;
    /**
     * Set on the GL thread by selectReverse; onDrawFrame inverts the mask at the start of the
     * frame and clears the flag after recording history.
     */
    boolean reverseRequested = false;
    /**
     * Set by onDoneClick; onDrawFrame then captures the memory-size frame, and saveAndFinish
     * clears the flag once that capture is saved.
     */
    boolean doneRequested = false;
    int pendingRenderMode = 0; // 0=无, 1=auto, 2=cutout

    /**
     * Holds the full-surface capture inside saveAndFinish until it is written to disk and
     * recycled.
     */
    Bitmap resultBitmap = null;

    /**
     * Turns a touch point in container coordinates into normalized texture coordinates of the
     * surface, where (0,0) is its top-left and (1,1) its bottom-right. It removes, in this order,
     * the layer origin, the brush offset, the view centre and translation, the view rotation and
     * the view scale. Example with no transform: rect at (0,0) sized 400x400, layer at (0,0),
     * offsetY 0, touch (300,100) becomes (100,-100) from the centre, then (300,100) after the
     * half-size shift, then (0.75,0.25).
     */
    private PointF mapToImage(PointF touchPoint) {

        PointF localPoint = new PointF(touchPoint.x, touchPoint.y);
        // 容器 → imageContainer
        localPoint.x = localPoint.x - layerRect.xInt();
        localPoint.y = localPoint.y - layerRect.yInt();

        // The big brush circle is drawn offsetY above the finger, so this step moves the painted
        // spot up to where that circle is.
        localPoint.y -= offsetY;

        // imageContainer -> surfaceView
        localPoint.x = localPoint.x - (rect.x + rect.width / 2);
        localPoint.y = localPoint.y - (rect.y + rect.height / 2);
        localPoint.x -= surfaceView.getTranslationX();
        localPoint.y -= surfaceView.getTranslationY();

        // 逆旋转surfaceView
        double angle = surfaceView.getRotation() * -(Math.PI / 180.0);
        double cosA = Math.cos(angle);
        double sinA = Math.sin(angle);

        float rx = (float) (localPoint.x * cosA - localPoint.y * sinA);
        float ry = (float) (localPoint.x * sinA + localPoint.y * cosA);

        // Moves the origin from the centre back to the top-left of the scaled view, then divides
        // by the scaled size to get the 0..1 range.
        rx += rect.width * surfaceView.getScaleX() / 2;
        ry += rect.height * surfaceView.getScaleY() / 2;
        rx = rx / rect.width / surfaceView.getScaleX();
        ry = ry / rect.height / surfaceView.getScaleY();

        localPoint.x = rx;
        localPoint.y = ry;

        return localPoint;
    }

    /**
     * Can be called from the worker thread or the GL thread, so the dialog, toast, RESULT_CANCELED
     * and finish are all posted to the UI thread.
     */
    private void showMemoryLimitAndExit() {
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * 在 GL 线程调用：从当前绑定的 FBO 读出内存尺寸的帧，
     * 缩放到 surfaceView 尺寸后旋转并水平翻转。
     */
    private Bitmap captureEditedFrame() {
        // The read size must equal the size that onDrawFrame passes to frameBuffer.bind, so memW
        // and memH repeat its original-size times memoryScale calculation.
        int memW = (int) (originalBitmap.getWidth() * EraserHelper2.instance.memoryScale);
        int memH = (int) (originalBitmap.getHeight() * EraserHelper2.instance.memoryScale);
        int bufferSize = memW * memH * 4;
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
            buffer.position(0);
            // Reads from whatever framebuffer is bound; onDrawFrame calls this before
            // frameBuffer.unbind, so the pixels come from the mask FBO and not the screen.
            GLES20.glReadPixels(0, 0, memW, memH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Bitmap rawBitmap = Bitmap.createBitmap(memW, memH, Bitmap.Config.ARGB_8888);
            rawBitmap.copyPixelsFromBuffer(buffer);
            buffer.clear();
            // Fit to surfaceView dims
            rawBitmap = BitmapUtil.fitToSize(rawBitmap, surfaceView.getWidth(), surfaceView.getHeight());
            // Rotating 180° and then flipping horizontally gives a net vertical flip, which turns
            // the bottom-up rows from glReadPixels into top-down bitmap rows.
            rawBitmap = BitmapUtil.rotate(rawBitmap, 180);
            Bitmap flipped = BitmapUtil.flipHorizontal(rawBitmap);
            if (rawBitmap != flipped && !rawBitmap.isRecycled()) {
                rawBitmap.recycle();
            }
            return flipped;
        } catch (Error e) {
            return null;
        }
    }

    /**
     * 在 GL 线程调用：从当前 GL surface 读出 ARGB_8888 帧，旋转 180° 后再水平翻转。
     */
    private Bitmap captureSurface() {
        // Reads the screen surface at view size after previewRenderer has drawn, so the result is
        // the composited image as shown; the same vertical flip as captureEditedFrame applies.
        int w = surfaceView.getWidth();
        int h = surfaceView.getHeight();
        int bufferSize = w * h * 4;
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
            buffer.position(0);
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Bitmap rawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            rawBitmap.copyPixelsFromBuffer(buffer);
            Bitmap rotated = BitmapUtil.rotate(rawBitmap, 180);
            Bitmap flipped = BitmapUtil.flipHorizontal(rotated);
            // The intermediate bitmap is recycled only when flipHorizontal returned a new object,
            // so the returned bitmap is never recycled.
            if (rotated != flipped && !rotated.isRecycled()) {
                rotated.recycle();
            }
            return flipped;
        } catch (Error e) {
            return null;
        }
    }

    /**
     * GL 线程拿到编辑结果 bitmap 后调用：保存为临时文件并返回 EditActivity。
     */
    private void saveAndFinish(Bitmap resultBitmap) {
        // Runs on the GL thread from onDrawFrame. A null capture dismisses the loader and shows a
        // memory toast, and the activity stays open. Otherwise it writes two PNGs: the memory-size
        // frame as eraserPath and the on-screen composite as imagePath.
        if (resultBitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (doneLoadingDialog != null) {
                    doneLoadingDialog.dismiss();
                }
                android.widget.Toast.makeText(this,
                        R.string.MemoryLimited, android.widget.Toast.LENGTH_SHORT).show();
            });
            return;
        }
        // Both files go under the .temp subdirectory, named by timestamp; the "-eraser" suffix
        // keeps this file's name apart from the composite's.
        String eraseroutImagePath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + "-eraser.png";
        StorageUtil.saveBitmapToPng(resultBitmap, eraseroutImagePath);

        if (!resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }

        // previewRenderer has already drawn this frame to the surface, so this capture shows the
        // same composite the user sees.
        this.resultBitmap = captureSurface();
        this.doneRequested = false;
        if (this.resultBitmap == null){
            ThreadUtil.runOnMainThread(() -> {
                if (doneLoadingDialog != null) {
                    doneLoadingDialog.dismiss();
                }
                android.widget.Toast.makeText(this,
                        R.string.MemoryLimited, android.widget.Toast.LENGTH_SHORT).show();
            });
            return;
        }
        String imagePath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
        StorageUtil.saveBitmapToPng(this.resultBitmap, imagePath);
        if (!this.resultBitmap.isRecycled()) {
            this.resultBitmap.recycle();
        }

        // The intent is built on the main thread because it reads view geometry through
        // getSurfaceRect and rotation.
        ThreadUtil.runOnMainThread(() -> {
            if (doneLoadingDialog != null) {
                doneLoadingDialog.dismiss();
            }
            Intent data = new Intent(this, EditActivity.class);
            data.putExtra("eraserPath", eraseroutImagePath);
            data.putExtra("imagePath", imagePath);
            data.putExtra("resultRect", getSurfaceRect());
            data.putExtra("rotation", surfaceView.getRotation());
            setResult(RESULT_OK, data);
            finish();
        });
    }

    // 根据 surfaceView 当前缩放和平移计算显示区域
    private RectMath.Rect2 getSurfaceRect() {
        // Uses scaleX for both axes because applyScale always sets X and Y scale equal. The view
        // scales about its centre, so scaling changes only the size. Example: width 400, height
        // 300, scale 0.5, left 100, top 50, no translation gives centre (300,200) and the rect
        // (200,125,200,150).
        float scaleX = surfaceView.getScaleX();
        float surfaceW = surfaceView.getWidth() * scaleX;
        float surfaceH = surfaceView.getHeight() * scaleX;
        float translationX = surfaceView.getTranslationX();
        float translationY = surfaceView.getTranslationY();
        float centerX = surfaceView.getLeft() + translationX + surfaceView.getWidth() / 2;
        float centerY = surfaceView.getTop() + translationY + surfaceView.getHeight() / 2;
        return new RectMath.Rect2(centerX - surfaceW / 2, centerY - surfaceH / 2, surfaceW, surfaceH);
    }

    /**
     * Left empty, so the system back key does nothing here; leaving goes through backBtn and its
     * confirmation.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Shows a non-cancelable progress dialog. Its cancel listener only dismisses it, and
     * handleAutoResult and the seg callbacks skip their work when the dialog is no longer showing.
     */
    final void startAutoProcessing() {
        EventLogger.logEvent("编辑页面", "橡皮擦", "智能");

        autoApplyingDialog = new AutoApplyingDialog(this,
                getString(R.string.Auto_processing), 8000L, 90L);
        autoApplyingDialog.setCancelable(false);
        autoApplyingDialog.show();
        autoApplyingDialog.setCancelListener(() -> {
            EventLogger.logEvent("橡皮擦", "应用", "取消");
            EventLogger.logEvent("橡皮擦", "智能", "取消");
            if (autoApplyingDialog != null) {
                autoApplyingDialog.dismiss();
            }
        });

        // pendingRenderMode is written on the GL thread so it cannot race with onDrawFrame; the
        // requested frame captures the surface and passes it to handleAutoResult.
        surfaceView.runOnGlThread(() -> {
            this.pendingRenderMode = 1;
            surfaceView.requestRender(surfaceTexture);
        });
    }

    /**
     * Runs once from onCreate after ButterKnife.bind. It reads the intent, wires the tab lists and
     * renderer, and starts loading. surfaceLatch is created before setRenderer so that
     * onSurfaceCreated finds it.
     */
    private void initData() {
        surfaceLatch = new CountDownLatch(1);
        // The helper is first initialised with no bitmap and id -1; loadImages initialises it
        // again with the decoded original and projectId.
        EraserHelper2.instance.init(null, -1);

        showTabTutorial(false, false);

        modeIcons.add(eraseBtn);
        modeIcons.add(restoreBtn);
        modeIcons.add(reverseBtn);
        modeLabels.add(eraseTextView);
        modeLabels.add(restoreTextView);
        modeLabels.add(reverseTextView);
        // The tab lists are filled before the first selectTab call, which looks up the label by
        // the icon's index.
        selectTab(eraseBtn);


        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);
        imagePath = getIntent().getStringExtra("imagePath");
        eraserFrom = getIntent().getIntExtra("eraserFrom", 0);
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        projectId = getIntent().getLongExtra("projectId", 0L);
        rect = (RectMath.Rect2) getIntent().getSerializableExtra("rect");
        rotation = getIntent().getFloatExtra("rotation", 0f);
        // Defaults to 1; the eye toggle, which hides the layer behind, is shown only when the
        // index is 1 or more.
        layerIndex = getIntent().getIntExtra("layerIndex", 1);

        ivEditEye.setVisibility(layerIndex < 1 ? View.GONE : View.VISIBLE);

        offsetSmallView.fillColor = 0xAA6246FE;
        offsetSmallView.showStroke = false;
        offsetSmallView.setVisibility(View.INVISIBLE);
        offsetBigView.setVisibility(View.INVISIBLE);
        adjustHint.setVisibility(View.GONE);

        EventLogger.logEvent("编辑页面", "橡皮擦", "点击总次数");
        // loadImages sizes its rectangles from container's width and height, so it runs from a
        // delayed post instead of inline here.
        tabContent.postDelayed(() -> loadImages(), 48);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        handleInteractive();

        ivAutoHint.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAutoHint.getLayoutParams();
        // The hint's end margin is 10% of the screen width minus 8dp.
        layoutParams.setMarginEnd(((int) (MyApplication.screenWidth * 0.1f) - ScreenUtil.dpToPx(8)));
        ThreadUtil.runOnMainThreadDelayed(() -> {
            showAutoHintAnimation();
        }, 1000);

        // Logs the heap limit, the part not yet allocated and the free memory in MB, for diagnosis
        // only.
        Runtime r = Runtime.getRuntime();
        long maxMemoryMB = r.maxMemory() / (1024 * 1024);
        long freeMB = (r.maxMemory() - r.totalMemory() + r.freeMemory()) / (1024 * 1024);

        Log.e("EraserActivity", "onCreate: total=" + maxMemoryMB + "MB, unlocated=" + (r.maxMemory() - r.totalMemory()) / (1024 * 1024) + "MB, free=" + freeMB + "MB");
        setBusy(true);
    }

    int initStage = 0;// 0：loadSurface无；1：autoHint等loadSurface；2：loadSurface等autoHint
    boolean useSelfPic = false;

    /**
     * Runs on the GL thread with the surface capture. pendingRenderMode is cleared first so the
     * next frame does not capture again. Results count only while autoApplyingDialog is showing. A
     * fully transparent capture has nothing to segment and ends silently. Object mode masks the
     * capture and sends it with a scaled original to getOpenCVOrHumanSeg. Portrait mode sends the
     * capture to getAutoSeg.
     */
    private void handleAutoResult(Bitmap resultBitmap) {
        if (resultBitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (autoApplyingDialog != null && autoApplyingDialog.isShowing()) {
                    autoApplyingDialog.dismiss();
                }
                ToastUtil.showResource(R.string.MemoryLimited);
            });
            return;
        }

        // 结果 bitmap 就绪，清除待处理模式
        this.pendingRenderMode = 0;

        if (autoApplyingDialog != null && autoApplyingDialog.isShowing()) {
            if (BitmapUtil.isTransparent(resultBitmap)) {
                ThreadUtil.runOnMainThread(() -> {
                    if (autoApplyingDialog != null && autoApplyingDialog.isShowing()) {
                        autoApplyingDialog.dismiss();
                    }
                    if (resultBitmap != null && !resultBitmap.isRecycled()) {
                        resultBitmap.recycle();
                    }
                });
                return;
            }

            // A fresh task for each request; callbacks compare against this field so a result from
            // an earlier request is dropped.
            ncnnTask = new SegHelper.SegTask();
            if (autoMode == 1) {
                // 制作一个安全的范围mask

                Bitmap originalBitmap1 = Bitmap.createScaledBitmap(originalBitmap, resultBitmap.getWidth(), resultBitmap.getHeight(), false);
                Bitmap safeAreaBitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                if (originalBitmap1 == null || safeAreaBitmap == null) {
                    ThreadUtil.runOnMainThread(() -> {
                        if (autoApplyingDialog != null && autoApplyingDialog.isShowing()) {
                            autoApplyingDialog.dismiss();
                        }
                        if (resultBitmap != null && !resultBitmap.isRecycled()) {
                            resultBitmap.recycle();
                        }
                    });
                    return;
                }

                // Builds a rounded-rect safe area inset 5px on the left and top and 10px on the
                // right and bottom, with corner radii 20 by 15. SRC_IN then keeps capture pixels
                // only inside it. Example: a 400x300 capture keeps RectF(5,5,390,290). Captures
                // 40px or smaller on either side are used as they are.
                if (resultBitmap.getWidth() > 40 && resultBitmap.getHeight() > 40) {
                    Canvas canvas = new Canvas(safeAreaBitmap);
                    Paint paint = new Paint();
                    paint.setColor(0xffff0000);
                    int radius = 20;
                    canvas.drawRoundRect(new RectF(radius / 4, radius / 4, resultBitmap.getWidth() - radius / 2, resultBitmap.getHeight() - radius / 2), 20, 15, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(resultBitmap, 0, 0, paint);
                } else {
                    safeAreaBitmap = resultBitmap;
                }
                // The capture is recycled only when a separate safe-area bitmap was made, because
                // otherwise the two are the same object and it is still needed.
                if (safeAreaBitmap != resultBitmap && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                }

                Bitmap finalSafeAreaBitmap = safeAreaBitmap;
                SegHelper.getInstance().getOpenCVOrHumanSeg(originalBitmap1, safeAreaBitmap, ncnnTask, new SegHelper.SegCallback() {
                    @Override
                    public void onResult(Bitmap result, SegHelper.SegTask task, int type) {
                        Log.e("EraserActivity", "onFinish: 0");
                        if (ncnnTask == task) {
                            ThreadUtil.runOnMainThread(() -> {
                                if (autoApplyingDialog != null && autoApplyingDialog.isShowing()) {
                                    Log.e("EraserActivity", "onFinish: 2");
                                    autoApplyingDialog.dismiss();
                                    if (finalSafeAreaBitmap != null && !finalSafeAreaBitmap.isRecycled()) {
                                        finalSafeAreaBitmap.recycle();
                                    }
                                    if (result != null && !result.isRecycled()) {
                                        Log.e("EraserActivity", "onFinish: 3");
                                        applyBitmapToLayer(result);
                                        // Type 0 maps to resultType 3 and types 1 or 2 map to 4;
                                        // any other type leaves resultType unchanged.
                                        if (type == 0) {
                                            EventLogger.logEvent("编辑页面", "橡皮擦_智能_景物_抠图");
                                            resultType = 3;
                                        } else if (type == 1 || type == 2) {
                                            EventLogger.logEvent("编辑页面", "橡皮擦_智能_景物_离线SDK");
                                            resultType = 4;
                                        }
                                    } else {
                                        ToastUtil.showResource(R.string.Something_went_wrong);
                                    }
                                } else {
                                    Log.e("EraserActivity", "onFinish: 1");
                                }
                            });
                        }
                    }
                });
            } else {
                // Portrait path: the dialog is passed to the seg helper, and the callback hops to
                // the main thread before it checks the dialog and the task.
                SegHelper.getInstance().getAutoSeg(resultBitmap, autoApplyingDialog, 0, ncnnTask, new SegHelper.SegCallback() {
                    @Override
                    public void onResult(Bitmap result, SegHelper.SegTask task, int type) {
                        ThreadUtil.runOnMainThread(() -> {
                            Log.e("EraserActivity", "onFinish: 0");
                            if (autoApplyingDialog != null && autoApplyingDialog.isShowing()) {

                                if (ncnnTask != task) {
                                    Log.e("EraserActivity", "onFinish: 2");
                                    return;
                                }
                                Log.e("EraserActivity", "onFinish: 3");
                                autoApplyingDialog.dismiss();
                                // The capture is recycled only after this request's result
                                // arrives; stale results return earlier and leave it alone.
                                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                                    resultBitmap.recycle();
                                }
                                if (result != null && !result.isRecycled()) {
                                    applyBitmapToLayer(result);
                                    if (type == 0) {
                                        EventLogger.logEvent("编辑页面", "橡皮擦_智能_人像_百度");
                                        resultType = 1;
                                    } else if (type == 1 || type == 2) {
                                        EventLogger.logEvent("编辑页面", "橡皮擦_智能_人像_离线SDK");
                                        resultType = 2;
                                    }
                                } else {
                                    ToastUtil.showResource(R.string.Something_went_wrong);
                                }
                            } else {
                                Log.e("EraserActivity", "onFinish: 1");
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Reads the tutorial extras and sets up the guided flow for tutorial ids 1 (step 1 only), 5
     * and 7. Any other existing id sets no flow here. An unknown id shows the normal first-use tab
     * animation instead. Each flow works mostly through pendingAction, which later handlers run.
     */
    private void handleInteractive() {

        int interactiveId = getIntent().getIntExtra("interactiveId", 0);
        stepIdx = getIntent().getIntExtra("stepIdx", 0);
        useSelfPic = getIntent().getBooleanExtra("isUseSelfPic", false);

        Interactive interactive = InteractiveManager.getInstance().getInteractiveById(interactiveId);
        if (interactive == null) {
            showTabTutorial(true, false);
            return;
        }
        this.interactive = interactive;

        // Tutorial 1, step 1. With the user's own picture, the guide button opens the auto mode
        // dialog and leaves a pendingAction for applyBitmapToLayer to run. Otherwise the bundled
        // cutout asset replaces the base texture.
        if(interactive.id == 1 && stepIdx == 1){

            InteractiveDialog okStickersLayout = new InteractiveDialog(this, interactive);
            okStickersLayout.selectLayout(stepIdx, 1, useSelfPic);
            okStickersLayout.setOnCancel(() -> {
                okStickersLayout.dismiss();
                finish();
            });
            okStickersLayout.setOnGuide(() -> {
                pendingAction = null;
                if (useSelfPic) {// 进入自定义调整界面 - 选择自动
                    System.currentTimeMillis();
                    ImageView autoBtn = findViewById(R.id.autoBtn);
                    // Runs after applyBitmapToLayer: it plays the success animation over
                    // tabContent, moves the dialog to layout 3, forwards touches, and replaces
                    // itself with the next tutorial action.
                    pendingAction = () -> {

                        ThreadUtil.runOnMainThread(() -> {

                            AnimGifView okView = new AnimGifView(this);
                            okView.loadFrames("interactive/perfectme_save", 42, true);
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.width = tabContent.getWidth();
                            layoutParams.height = tabContent.getHeight();
                            tabContent.addView(okView, layoutParams);
                            okView.startAnimation();

                            showTabTutorial(true, true);
                            okStickersLayout.selectLayout(stepIdx, 3, useSelfPic);
                            okStickersLayout.setOkStickersTouchListener(mainContainer, new EraserTouchForwarder(this));
                            pendingAction = new EraserInteractiveRunnable(this, okStickersLayout);
                        });


                    };
                    showAutoModeDialog();
                } else {// 进入自定义调整界面 - 使用教程自带的抠图

                    LoadingDialog lo = new LoadingDialog(this);
                    lo.show();
                    lo.setCancelable(false);

                    // Start time for the minimum loader duration computed on the GL thread below.
                    long startTime = System.currentTimeMillis();

                    ThreadUtil.execute(() -> {
                        String filename = interactive.getFileAssetsDir() + "抠图.png";
                        String filename1;
                        if (interactiveId == 1) {
                            filename1 = interactive.getFileAssetsDir() + "抠图.png";
                        } else {
                            filename1 = filename;
                        }
                        Bitmap segmentedBitmap = BitmapUtil.decodeFileFit(filename1, originalBitmap.getWidth(), originalBitmap.getHeight());
                        surfaceView.runOnGlThread(() -> {
                            try {
                                // 替换底图纹理
                                int maskTextureId = TextureUtils.loadTexture(segmentedBitmap, -1, true);
                                EraserHelper2.instance.baseTextureId = maskTextureId;

                                long endTime = System.currentTimeMillis();
                                long subTime = endTime - startTime;
                                long delayTime;
                                // Keeps the loader up for at least 1500 ms in total. Example: 400
                                // ms of work gives a 1100 ms delay; 2000 ms gives a 1 ms delay.
                                if (subTime > 1500) {
                                    delayTime = 1;
                                } else {
                                    delayTime = 1500 - subTime;
                                }

                                ThreadUtil.runOnMainThreadDelayed(() -> {
                                    // 渲染
                                    surfaceView.requestRender(surfaceTexture);

                                    lo.dismiss();
                                    AnimGifView okView = new AnimGifView(this);
                                    okView.loadFrames("interactive/perfectme_save", 42, true);
                                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    layoutParams.width = tabContent.getWidth();
                                    layoutParams.height = tabContent.getHeight();
                                    tabContent.addView(okView, layoutParams);
                                    okView.startAnimation();
                                    okStickersLayout.selectLayout(stepIdx, 2, useSelfPic);
                                    // From now on the guide button finishes the edit through
                                    // onDoneClick.
                                    okStickersLayout.setOnGuide(() -> {
                                        okStickersLayout.dismiss();
                                        onDoneClick();
                                        EventLogger.logEvent("编辑页面", "交互式教程_多图层_步骤二_点击橡皮擦确定");
                                    });

                                }, delayTime);
                            } catch (Exception e) {
                                Log.e("EraserActivity", "onAutoSuccess: ", e);
                            }
                        });

                    });

                }

                EventLogger.logEvent("编辑页面", "交互式教程_多图层_步骤二_点击Auto");
            });
            okStickersLayout.show();
        }

        // Tutorial 5 shows the tab animation even if already seen, fixes the step at 1, and passes
        // touches the dialog does not consume to mainContainer so the user can paint under it.
        if(interactive.id == 5){
            showTabTutorial(true, true);
            InteractiveDialog okStickersLayout = new InteractiveDialog(this, interactive);
            okStickersLayout.selectLayout(1, 2, useSelfPic);
            this.stepIdx = 1;
            okStickersLayout.show();

            okStickersLayout.setOkStickersTouchListener(mainContainer, new OkStickersLayoutGrand.UnConsumeTouchListener() {
                @Override
                public boolean dispatchUnconsumed(MotionEvent event) {
                    boolean b = mainContainer.dispatchTouchEvent(event);
                    Log.e("EraserActivity", "onUnConsume: " + event.getX() + ", " + event.getY() + "/" + b);
                    return b;
                }
            });

            // TutorialStart runs on the first touch down or reverse tap, through the pendingAction
            // checks in those handlers.
            pendingAction = new TutorialStart(this, okStickersLayout);
        }

        // Tutorial 7: the guide button starts the cutout hand-off, and the action set here runs
        // after applyCutoutResult.
        if(interactive.id == 7){
            InteractiveDialog okStickersLayout = new InteractiveDialog(this, interactive);
            okStickersLayout.selectLayout(1, 1, useSelfPic);
            okStickersLayout.show();
            okStickersLayout.setOnGuide(() -> {
                startCutout();
                pendingAction = new EraserInteractiveStartRunnable(this, okStickersLayout, interactive);
            });
        }
    }

    /**
     * Tutorial step hook, null outside tutorials. It runs on touch down, on reverse tap, after
     * applyBitmapToLayer, and after applyCutoutResult for tutorial 7.
     */
    Runnable pendingAction;

    /**
     * Puts a segmentation result into the mask on the GL thread and records it as one history
     * step, so undo returns to the previous mask. The current FBO is kept as the history layer and
     * an empty one takes its place. lastTextureId must be copied before maskTextureId is
     * overwritten, or the entry would point at the new texture twice.
     */
    final void applyBitmapToLayer(Bitmap bitmap) {
        if (surfaceView == null) return;
        surfaceView.runOnGlThread(() -> {
            try {
                int newTexId = TextureUtils.loadTexture(bitmap, -1, true);
                EraserHelper2 helper2 = EraserHelper2.instance;
                // 当前 frameBuffer 存为 currentLayer，换上新的 frameBuffer，
                // 再把这次替换记入历史
                helper2.currentLayer = frameBuffer;
                FrameBuffer newFrame = new FrameBuffer();
                frameBuffer = newFrame;
                // 记录旧纹理，换上新纹理
                helper2.lastTextureId = helper2.maskTextureId;
                helper2.maskTextureId = newTexId;
                helper2.erase(helper2.currentLayer, newFrame, helper2.lastTextureId, helper2.maskTextureId);
                surfaceView.requestRender(surfaceTexture);

                ThreadUtil.runOnMainThread(() -> {
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                });
            } catch (Exception e) {
                Log.e("EraserActivity", "onAutoSuccess: ", e);
            }
        });
    }

    private void bindTouchListeners() {
        // Two-finger gestures pan and zoom the surface, backImageView and imageView together;
        // rotation gestures are refused by returning false.
        touchPointView.twoTouchListener = new TouchPointView.TwoTouchListener() {
            @Override
            public void onTwoTouchStart() {
                drawing = false;
                surfaceView.runOnGlThread(() -> {
                    // Distance the first finger travelled before the second finger landed. Under
                    // 10dp, the start of the stroke counts as accidental, and the mask returns to
                    // lastTextureId, which onDrawFrame saved when the stroke began.
                    double v = Math.pow(Math.pow(downPoint.x - movePoint.x, 2) + Math.pow(downPoint.y - movePoint.y, 2), 0.5);
                    Log.e("EraserActivity", "onDoubleDown: " + downPoint.toString() + movePoint.toString() + v);
                    if (v < ScreenUtil.dpToPx(10)) {
                        // 退回上一个纹理
                        EraserHelper2.instance.maskTextureId = EraserHelper2.instance.lastTextureId;
                    }
                    eraserRenderer.endStroke();
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onTwoTouchEnd() {
                menuContainer1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScale(float scale) {
                applyScale(scale);
            }

            @Override
            public boolean onRotate(float angle) {
                return false;
            }

            @Override
            public int onMoveConstrained(float dx, float dy) {
                return applyTranslation(dx, dy);
            }
        };
        touchPointView.singleTouchListener = new TouchPointView.SingleTouchListener() {
            @Override
            public void onDown(PointF point) {
                // Pressing hides the tool menu, which returns on release. It also runs any
                // tutorial action before the stroke begins.
                if (menuContainer1.getVisibility() == View.VISIBLE) {
                    menuContainer1.setVisibility(View.INVISIBLE);
                }
                if (pendingAction != null) {
                    pendingAction.run();
                }
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                downPoint = point;
                movePoint = point;
                // The next onDrawFrame saves the current layer and texture as the stroke's undo
                // point before it draws.
                drawing = true;
                positionOffsetViews(point.x, point.y);

                surfaceView.runOnGlThread(() -> {
                    eraserRenderer.drawAt(mapToImage(point));
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onMove(PointF point) {
                movePoint = point;
                // onDrawFrame clears drawing after its snapshot, so only the down frame snapshots
                // and moves do not take a new one.
                positionOffsetViews(point.x, point.y);

                surfaceView.runOnGlThread(() -> {
                    eraserRenderer.drawAt(mapToImage(point));
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onUp(PointF point) {
                menuContainer1.setVisibility(View.VISIBLE);
                drawing = false;
                // The next onDrawFrame records the finished stroke as an erase or restore entry,
                // depending on the renderer mode.
                strokeFinished = true;
                surfaceView.runOnGlThread(() -> {
                    eraserRenderer.endStroke();
                    surfaceView.requestRender(surfaceTexture);
                });

                if (interactive != null) {
                    if (interactive.id == 5) {
                        if (eraseBtn.isSelected()) {
                            EventLogger.logEvent("编辑页面", "交互式教程_橡皮擦_步骤二_擦除贴纸");
                        } else {
                            EventLogger.logEvent("编辑页面", "交互式教程_橡皮擦_步骤二_恢复擦除");
                        }
                    }
                }
            }
        };
        // The default progress of 20 gives the same 0.035 radius ratio that initSubviews and
        // setupGlParams use at start.
        radiusSeekBar.setProgress(20);
        radiusSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar v, int progress) {
                if (progress == 0) {
                    Log.e("EraserActivity", "v-onProgressChange: " + v.getProgress());
                    offsetSmallView.setVisibility(View.VISIBLE);
                    offsetBigView.setVisibility(View.VISIBLE);
                    adjustHint.setVisibility(View.VISIBLE);
                }
                if (adjustHint.getVisibility() != View.VISIBLE) {
                    adjustHint.setVisibility(View.VISIBLE);
                }
                adjustHint.setText(getString(R.string.Size) + ":" + v.getProgress());
                // 进度换算为相对图宽的半径
                float radius = 0.01f + ((float) v.getProgress()) / (float) 800;
                offsetBigView.setRadius((int) (imageRect.width * radius));
                positionOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2,
                        offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
                // GL shader 中的半径相对 surfaceView 宽度
                float shaderRadius = imageRect.width * radius / surfaceView.getWidth();
                surfaceView.runOnGlThread(() -> eraserRenderer.setRadius(shaderRadius));
            }

            @Override
            public void onStopTrackingTouch(SeekBar v) {
                Log.e("EraserActivity", "v-onStopTrackingTouch: ");
                surfaceView.runOnGlThread(() -> {
                    // Reapplies erase (0) or restore (1) from the selected tab when dragging
                    // stops.
                    eraserRenderer.setMode(eraseBtn.isSelected() ? 0 : 1);
                });
                adjustHint.setVisibility(View.GONE);
            }
        });
        radiusSeekBar.refreshProgress();

        offsetSeekBar.setProgress(0);
        offsetSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar v, int progress) {
                if (progress == 0) {
                    offsetSmallView.setVisibility(View.VISIBLE);
                    offsetBigView.setVisibility(View.VISIBLE);
                    offsetBigView.postInvalidate();
                    adjustHint.setVisibility(View.VISIBLE);
                    EventLogger.logEvent("橡皮擦", "偏移", "点击");
                }
                if (adjustHint.getVisibility() != View.VISIBLE) {
                    adjustHint.setVisibility(View.VISIBLE);
                }
                adjustHint.setText(getString(R.string.Offset) + ":" + v.getProgress());
                // Offset is up to 20% of the image height at progress 100. Example: progress 50
                // with imageRect height 1000 gives offsetY = 100px.
                float offsetRatio = (v.getProgress() / 100f) * 0.2f;
                offsetY = imageRect.height * offsetRatio;
                positionOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2,
                        offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar v) {
                adjustHint.setVisibility(View.GONE);
            }
        });

        // While the compare button is pressed or moved over, imageView shows the unedited original
        // above the surface; any other action hides it again. The touch is always consumed.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                return true;
            }
        });

        // The undo and redo callbacks for erase, restore and reverse history work the same way.
        // The step's centerX field carries the mask texture id for undo and its radius field the
        // id for redo. frameBuffer is swapped to afterImage or beforeImage, and a fresh FBO is
        // used when afterImage is null.
        EraserHelper2.instance.eraseHandler = new EraserHelper2.EraseOperationHandler() {
            @Override
            public void undo(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    EraserHelper2.instance.maskTextureId = step.centerX;
                    Log.e("EraserActivity", "onUndo: " + step.centerX);
                    frameBuffer = step.afterImage;
                    if (frameBuffer == null) {
                        frameBuffer = new FrameBuffer();
                    }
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
                Log.e("EraserActivity", "onUndo: " + step.centerX + "," + step.radius);
                surfaceView.runOnGlThread(() -> {
                    EraserHelper2.instance.maskTextureId = step.centerX;
                    frameBuffer = step.afterImage;
                    if (frameBuffer == null) {
                        frameBuffer = new FrameBuffer();
                    }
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
                    if (frameBuffer == null) {
                        frameBuffer = new FrameBuffer();
                    }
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
        // Opacity follows progress/100 and goes through easeOpacity, which keeps it at or above
        // 0.2.
        opacitySeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar v, int progress) {
                if (progress == 0) {
                    EventLogger.logEvent("橡皮擦", "不透明度", "点击");
                    offsetSmallView.setVisibility(View.VISIBLE);
                    offsetBigView.setVisibility(View.VISIBLE);
                    adjustHint.setVisibility(View.VISIBLE);
                }
                if (adjustHint.getVisibility() != View.VISIBLE) {
                    adjustHint.setVisibility(View.VISIBLE);
                }
                adjustHint.setText(getString(R.string.Opacity) + ":" + v.getProgress());
                float opacity = (float) v.getProgress() / 100f;
                // Example: progress 15 gives t 0.15, tx 0.5 and 0.1·0.125 + 0.2 = 0.2125; progress
                // 0 gives 0.2; 30 and above pass through unchanged.
                float v1 = easeOpacity(opacity, 0.3f, 0.2f);
                offsetBigView.setOpacity(v1);
                surfaceView.runOnGlThread(() -> {
                    eraserRenderer.setOpacity(v1);
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStopTrackingTouch(SeekBar v) {
                adjustHint.setVisibility(View.GONE);
            }
        });
        hardnessSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar v, int progress) {
                if (progress == 0) {
                    offsetSmallView.setVisibility(View.VISIBLE);
                    offsetBigView.setVisibility(View.VISIBLE);
                    EventLogger.logEvent("橡皮擦", "硬度", "点击");
                    adjustHint.setVisibility(View.VISIBLE);
                }
                if (adjustHint.getVisibility() != View.VISIBLE) {
                    adjustHint.setVisibility(View.VISIBLE);
                }
                adjustHint.setText(getString(R.string.Hardness) + ":" + v.getProgress());
                // Hardness is progress/100; the preview circle and the shader both get the same
                // value.
                float hardness = (float) v.getProgress() / 100f;
                offsetBigView.setHardness(hardness);
                surfaceView.runOnGlThread(() -> {
                    eraserRenderer.setHardness(hardness);
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStopTrackingTouch(SeekBar v) {
                adjustHint.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.backBtn,
            R.id.doneBtn,
            R.id.eraseBtn,
            R.id.restoreBtn,
            R.id.reverseBtn,
            R.id.eraserCloseBtn,
            R.id.sizeBtn,
            R.id.offsetBtn,
            R.id.opacityBtn,
            R.id.hardnessBtn,
            R.id.ivEditEye,
            R.id.ivRedo,
            R.id.ivUndo,
            R.id.ivSmartSwitch,
            R.id.autoBtn,
            R.id.cutoutBtn,
            R.id.ivHelp,
    })
    public void onClick(View view) {
        // Back leaves at once when the undo stack is null or empty; otherwise a dialog asks
        // whether to discard edits, and its left (OK) button finishes the activity.
        switch (view.getId()) {
            case R.id.backBtn:
                if (EraserHelper2.instance.undoStack == null || EraserHelper2.instance.undoStack.size() == 0) {
                    finish();
                    return;
                }
                TipsLeftRightDialog tipsLeftRightDialog = TipsLeftRightDialog.newInstance(this);
                tipsLeftRightDialog.show();
                tipsLeftRightDialog.setTexts(getString(R.string.Do_you_want_to_give_up), getString(R.string.ok), getString(R.string.cancel));

                tipsLeftRightDialog.listener = new TipsLeftRightDialog.LeftRightListener() {
                    @Override
                    public void onLeftClick() {
                        tipsLeftRightDialog.dismiss();
                        EventLogger.logEvent("编辑页面", "橡皮擦_剪刀抠图_退出_确定");
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        EventLogger.logEvent("编辑页面", "橡皮擦_剪刀抠图_退出_返回");
                        tipsLeftRightDialog.dismiss();
                    }
                };
                break;
            case R.id.doneBtn:
                onDoneClick();
                // onDoneClick is called first; the event logged next depends on which auto path
                // produced the last applied result, and resultType 0 logs nothing.
                if (resultType == 1) {
                    EventLogger.logEvent("编辑页面", "橡皮擦_智能_人像_百度_确定");
                } else if (resultType == 2) {
                    EventLogger.logEvent("编辑页面", "橡皮擦_智能_人像_离线SDK_确定");
                } else if (resultType == 3) {
                    EventLogger.logEvent("编辑页面", "橡皮擦_智能_景物_抠图_确定");
                } else if (resultType == 4) {
                    EventLogger.logEvent("编辑页面", "橡皮擦_智能_景物_离线SDK_确定");
                }
                break;
            case R.id.eraseBtn:
                selectErase();
                break;
            case R.id.restoreBtn:
                selectRestore();
                break;
            case R.id.reverseBtn:
                selectReverse();
                // The reverse tap also advances a pending tutorial step, after the reverse is
                // queued.
                if (pendingAction != null) {
                    pendingAction.run();
                }
                break;
            case R.id.autoBtn:
                showAutoModeDialog();
                break;
            case R.id.cutoutBtn:
                startCutout();
                break;
            case R.id.eraserCloseBtn:
                // Toggles the second menu; the close button is marked selected while the menu is
                // hidden.
                if (menuContainer2.getVisibility() == View.VISIBLE) {
                    menuContainer2.setVisibility(View.INVISIBLE);
                    eraserCloseBtn.setSelected(true);
                } else {
                    eraserCloseBtn.setSelected(false);
                    menuContainer2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.sizeBtn:
                // The size, offset, opacity and hardness buttons each hide every seek bar and show
                // only their own, then show its current value for one second.
                for (int i = 0; i < seekBarList.size(); i++) {
                    seekBarList.get(i).setVisibility(View.GONE);
                }
                radiusSeekBar.setVisibility(View.VISIBLE);
                adjustHint.setVisibility(View.VISIBLE);
                adjustHint.setText(getString(R.string.Size) + ":" + radiusSeekBar.getProgress());
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    if (adjustHint != null) {
                        adjustHint.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
                break;
            case R.id.offsetBtn:
                for (int i = 0; i < seekBarList.size(); i++) {
                    seekBarList.get(i).setVisibility(View.GONE);
                }
                offsetSeekBar.setVisibility(View.VISIBLE);
                adjustHint.setVisibility(View.VISIBLE);
                adjustHint.setText(getString(R.string.Offset) + ":" + offsetSeekBar.getProgress());
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    if (adjustHint != null) {
                        adjustHint.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
                break;
            case R.id.opacityBtn:
                for (int i = 0; i < seekBarList.size(); i++) {
                    seekBarList.get(i).setVisibility(View.GONE);
                }
                opacitySeekBar.setVisibility(View.VISIBLE);
                adjustHint.setVisibility(View.VISIBLE);
                adjustHint.setText(getString(R.string.Opacity) + ":" + opacitySeekBar.getProgress());
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    if (adjustHint != null) {
                        adjustHint.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
                break;
            case R.id.hardnessBtn:
                for (int i = 0; i < seekBarList.size(); i++) {
                    seekBarList.get(i).setVisibility(View.GONE);
                }
                hardnessSeekBar.setVisibility(View.VISIBLE);
                adjustHint.setVisibility(View.VISIBLE);
                adjustHint.setText(getString(R.string.Hardness) + ":" + hardnessSeekBar.getProgress());
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    if (adjustHint != null) {
                        adjustHint.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
                break;
            case R.id.ivEditEye:
                // The eye toggle hides backImageView while selected, so only the edited layer is
                // visible.
                view.setSelected(!view.isSelected());
                backImageView.setVisibility(view.isSelected() ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.ivRedo:
                EventLogger.logEvent("编辑页面", "橡皮擦", "重做");
                EraserHelper2.instance.redo();
                break;
            case R.id.ivUndo:
                EventLogger.logEvent("编辑页面", "橡皮擦", "撤销");
                EraserHelper2.instance.undo();
                break;
            case R.id.ivSmartSwitch:
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());
                // The selection is saved under "EraserSmartSwitch", read again in initSubviews,
                // and passed to the renderer as 1 or 0.
                PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch", true);
                PrefsManager.getInstance().getPrefs().putBoolean("EraserSmartSwitch", ivSmartSwitch.isSelected());
                surfaceView.runOnGlThread(() -> {
                    eraserRenderer.setSmartSwitch(ivSmartSwitch.isSelected() ? 1 : 0);
                });
                break;
            case R.id.ivHelp:
                Intent helpIntent = new Intent(this, GuideActivity.class);
                ConfigManager instance = ConfigManager.getInstance();
                // Opens the guide with the fifth tutorial entry from ConfigManager.
                helpIntent.putExtra("tutorial", (Serializable) instance.getTutorials().get(4));
                startActivity(helpIntent);
                EventLogger.logEvent("教程", "功能页面", "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        // Views must be bound before initData, which uses them right away.
        ButterKnife.bind(this);
        initData();
    }

    private void selectErase() {
        selectTab(eraseBtn);
        // Any open stroke is ended before the mode changes, so points painted earlier are not
        // re-rendered in the new mode.
        surfaceView.runOnGlThread(() -> {
            eraserRenderer.endStroke();
            eraserRenderer.setMode(0);
        });
        EventLogger.logEvent("编辑页面", "橡皮擦", "擦除");
    }

    /**
     * With show false it hides the tab animation. With show true it plays when force is set or
     * when it has been shown fewer than 2 times. The counter goes up only outside tutorials.
     * Example: count 0 plays and stores 1; count 2 is skipped unless forced. Tapping it or
     * reaching its end hides it.
     */
    final void showTabTutorial(boolean show, boolean force) {
        if (!show) {
            tabLottie.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        } else {
            int times = StatusData.getInstance().getEraserLottieTimes();
            if (force || times < 2) {

                if (interactive == null) {
                    StatusData.getInstance().setEraserLottieTimes(++times);
                }

                animationView.playAnimation();
                tabLottie.setVisibility(View.VISIBLE);
                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {}

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        tabLottie.setVisibility(View.INVISIBLE);
                        animationView.cancelAnimation();
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {}

                    @Override
                    public void onAnimationRepeat(final Animator animation) {}
                });
                tabLottie.setOnClickListener(v -> {
                    StatusData.getInstance().setShowDoodleGuide(false);
                    tabLottie.setVisibility(View.INVISIBLE);
                    animationView.cancelAnimation();
                });
            }
        }
    }

    final void selectRestore() {
        selectTab(restoreBtn);
        surfaceView.runOnGlThread(() -> {
            eraserRenderer.endStroke();
            Log.e("EraserActivity", "onClick: mode=1");
            eraserRenderer.setMode(1);
        });
        EventLogger.logEvent("编辑页面", "橡皮擦", "恢复");
    }

    /**
     * Reverse has no tab of its own and leaves the erase or restore selection as it was. The flag
     * is set on the GL thread, so onDrawFrame sees it on the frame it requests.
     */
    private void selectReverse() {
        surfaceView.runOnGlThread(() -> {
            eraserRenderer.endStroke();
            reverseRequested = true;
            surfaceView.requestRender(surfaceTexture);
        });
        EventLogger.logEvent("编辑页面", "橡皮擦", "反转");
    }

    /**
     * Runs on the main thread after the decode and the surface latch; a null mainContainer means
     * the views are gone and nothing is done. backImageView fills layerRect. surfaceView and
     * imageView share rect shifted by the layer origin, along with the layer's rotation.
     */
    private void initSubviews() {
        if (mainContainer == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backImageView.getLayoutParams();
        layoutParams.leftMargin = layerRect.xInt();
        layoutParams.topMargin = layerRect.yInt();
        layoutParams.width = layerRect.wInt();
        layoutParams.height = layerRect.hInt();
        backImageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(originalBitmap);
        backImageView.setImageBitmap(layerBitmap);

        ivSmartSwitch.setSelected(PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch", true));


        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(rect.wInt(), rect.hInt());
        layoutParams2.leftMargin = rect.xInt() + layerRect.xInt();
        layoutParams2.topMargin = rect.yInt() + layerRect.yInt();
        surfaceView.setLayoutParams(layoutParams2);
        imageView.setLayoutParams(layoutParams2);
        surfaceView.setRotation(rotation);
        imageView.setRotation(rotation);
        // The pivot is the surface centre in backImageView's own coordinates, so scaling it
        // matches how surfaceView scales about its centre.
        backImageView.setPivotX(rect.x + rect.width / 2f);
        backImageView.setPivotY(rect.y + rect.height / 2f);
        Log.e("EraserActivity", "initSubviews: 修改了backImageView的锚点");

        offsetBigView.setRadius((int) (imageRect.width * 0.035));
        offsetSmallView.setRadius(ScreenUtil.dpToPx(3));
        positionOffsetViews(tabContent.getWidth() / 2, tabContent.getHeight() / 2);

        // On the GL thread, the source and mask bitmaps are uploaded as base and mask textures. If
        // either upload returns -1, the activity exits with the memory message before any GL state
        // is set.
        surfaceView.runOnGlThreadDelayed(() -> {
            EraserHelper2.instance.baseTextureId = TextureUtils.loadTexture(EraserHelper2.instance.srcBitmap, -1, false);
            int layerTextureId = TextureUtils.loadTexture(EraserHelper2.instance.maskBitmap, -1, false);
            EraserHelper2.instance.releasedTextureId = layerTextureId;
            EraserHelper2.instance.maskTextureId = EraserHelper2.instance.releasedTextureId;
            if (EraserHelper2.instance.baseTextureId == -1 || layerTextureId == -1) {
                showMemoryLimitAndExit();
                return;
            }

            Log.e("EraserActivity", "initSubviews:1 surfaceView" + Thread.currentThread());

            // Creates the SurfaceTexture and the initial brush state; this must follow the texture
            // upload because it wraps baseTextureId.
            setupGlParams(true);
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, rect.wInt(), rect.hInt());
            surfaceView.requestRender(surfaceTexture);
            // One second later drawing is enabled and the loader closes. Tutorials start with a
            // radius of 50. The initStage handshake decides whether the hint plays now, and
            // eraserFrom 1 jumps straight into the cutout.
            ThreadUtil.runOnMainThreadDelayed(() -> {
                imageLoaded = true;
                surfaceView.requestRender(surfaceTexture);
                if (interactive != null) {
                    setRadiusProgress(50);
                }
                loadingDialog.dismiss();
                if (initStage == 1) {
                    showAutoHintAnimation();
                } else {
                    initStage = 2;
                }

                if (eraserFrom == 1) {
                    startCutout();
                }
            }, 1000);
        }, 48);

        // Listeners are bound only now because they use imageRect and the renderer.
        bindTouchListeners();
    }

    /**
     * Puts all three views back to no translation and scale 1, resets the gesture base scale, and
     * tells the renderer about the new scale. onActivityResult calls it before applying a cutout
     * result.
     */
    private void resetTransform() {
        imageView.setTranslationX(0);
        imageView.setTranslationY(0);
        surfaceView.setTranslationX(0);
        surfaceView.setTranslationY(0);
        backImageView.setTranslationX(0);
        backImageView.setTranslationY(0);
        surfaceView.setScaleX(1f);
        surfaceView.setScaleY(1f);
        backImageView.setScaleX(1f);
        backImageView.setScaleY(1f);
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
        touchPointView.baseScale = 1f;
        surfaceView.runOnGlThread(() -> {
            if (eraserRenderer != null && surfaceView != null) {
                eraserRenderer.setScale(surfaceView.getScaleX());
            }
        });
    }

    /**
     * Must run on the GL thread. With isInit true it sets the starting brush: radius 0.035 of the
     * image width in surface-width units, erase mode. Otherwise it restores the brush from the
     * current seek bar, scale and tab after onSurfaceCreated has rebuilt the renderer.
     */
    private void setupGlParams(boolean isInit) {
        Log.e("EraserActivity", "setGLParamsOnGLThread: " + isInit);
        surfaceTexture = new SurfaceTexture(EraserHelper2.instance.baseTextureId);
        eraserRenderer.endStroke();
        eraserRenderer.setOpacity(1f);
        eraserRenderer.setHardness(0.7f);
        // 传入 surfaceView 宽高比
        float aspectRatio = (float) surfaceView.getWidth() / (float) surfaceView.getHeight();
        eraserRenderer.setAspectRatio(aspectRatio);
        eraserRenderer.setSmartSwitch(ivSmartSwitch.isSelected() ? 1 : 0);
        if (isInit) {
            eraserRenderer.setRadius((imageRect.width * 0.035f) / surfaceView.getWidth());
            eraserRenderer.setMode(0);
        } else {
            float uiRadius = 0.01f + ((float) radiusSeekBar.getProgress()) / (float) 800;
            // GL shader 中的半径相对 surfaceView 宽度
            eraserRenderer.setRadius(imageRect.width * uiRadius / surfaceView.getWidth());
            eraserRenderer.setScale(surfaceView.getScaleX());
            eraserRenderer.setMode(eraseBtn.isSelected() ? 0 : 1);
        }
    }

    private void showAutoHintAnimation() {
        // Plays only when initStage is 1 and the screen was not opened for a cutout. The hint
        // bounces up 20dp twice over 2 seconds, then is hidden.
        if (initStage == 1 && eraserFrom == 0) {
            ivAutoHint.setVisibility(View.VISIBLE);
            float translationY = ivAutoHint.getTranslationY();
            float dpToPx = ScreenUtil.dpToPx(20);
            ObjectAnimator animator = ObjectAnimator.ofFloat(ivAutoHint, "translationY", translationY,
                    translationY - dpToPx, translationY,
                    translationY - dpToPx, translationY);
            animator.setDuration(2000);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {}

                @Override
                public void onAnimationEnd(final Animator animation) {
                    ivAutoHint.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(final Animator animation) {}

                @Override
                public void onAnimationRepeat(final Animator animation) {}
            });
        } else {
            ivAutoHint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancelable loader and asks the GL thread for a frame in render mode 2; that
     * frame's capture goes to handleCutoutResult.
     */
    private void startCutout() {
        EventLogger.logEvent("编辑页面", "橡皮擦_剪刀抠图_点击");
        cutoutLoadingDialog = new LoadingDialog(this);
        cutoutLoadingDialog.setCancelable(false);
        cutoutLoadingDialog.show();
        surfaceView.runOnGlThread(() -> {
            this.pendingRenderMode = 2;
            surfaceView.requestRender(surfaceTexture);
        });
    }


    /**
     * Runs on the GL thread with the surface capture. A null capture shows a memory toast; a fully
     * transparent one shows an error. Otherwise the main thread passes the bitmap through
     * HistoryManager.cachedBitmap and opens CutoutActivity with request 3008. That step is skipped
     * if the activity is closing or the loader has been dismissed.
     */
    private void handleCutoutResult(Bitmap bitmap) {
        if (bitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (cutoutLoadingDialog != null && cutoutLoadingDialog.isShowing()) {
                    cutoutLoadingDialog.dismiss();
                }
                ToastUtil.showResource(R.string.MemoryLimited);
            });
            return;
        }

        // 提取 bitmap 就绪
        this.pendingRenderMode = 0;
        if (cutoutLoadingDialog != null && cutoutLoadingDialog.isShowing()) {
            if (BitmapUtil.isTransparent(bitmap)) {
                ThreadUtil.runOnMainThread(() -> {
                    if (cutoutLoadingDialog != null && cutoutLoadingDialog.isShowing()) {
                        cutoutLoadingDialog.dismiss();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    ToastUtil.showResource(R.string.Something_went_wrong);
                });
                return;
            }

            ThreadUtil.runOnMainThread(() -> {
                if (isFinishing() || isDestroyed() || cutoutLoadingDialog == null || !cutoutLoadingDialog.isShowing()) {
                    return;
                }
                cutoutLoadingDialog.dismiss();
                Intent intent = new Intent(this, CutoutActivity.class);
                HistoryManager.getInstance().cachedBitmap = bitmap;
                // In a tutorial, its id, step and picture choice go to CutoutActivity so the flow
                // continues there.
                if (interactive != null) {
                    intent.putExtra("interactiveId", interactive.id);
                    intent.putExtra("stepIdx", stepIdx);
                    intent.putExtra("isUseSelfPic", useSelfPic);
                }
                startActivityForResult(intent, 3008);
            });
        }
    }

    /**
     * CutoutActivity 返回抠图结果后调用：在 GL 线程把 bitmap 载入为新纹理并记入历史。
     */
    private void applyCutoutResult(Bitmap bitmap) {
        // Same texture swap and history entry as applyBitmapToLayer, for the bitmap CutoutActivity
        // returns. A null or recycled bitmap shows a memory toast instead. Only tutorial 7 runs
        // pendingAction here.
        if (surfaceView == null) return;
        if (bitmap == null || bitmap.isRecycled()) {
            ToastUtil.showResource(R.string.Memory_Insufficient);
            return;
        }
        surfaceView.runOnGlThread(() -> {
            try {
                int newTexId = TextureUtils.loadTexture(bitmap, -1, true);
                EraserHelper2 helper2 = EraserHelper2.instance;
                // 当前 frameBuffer 存为 currentLayer，换上新的 frameBuffer，
                // 再把这次替换记入历史
                helper2.currentLayer = frameBuffer;
                FrameBuffer newFrame = new FrameBuffer();
                frameBuffer = newFrame;
                // 记录旧纹理，换上新纹理
                helper2.lastTextureId = helper2.maskTextureId;
                helper2.maskTextureId = newTexId;
                helper2.erase(helper2.currentLayer, newFrame, helper2.lastTextureId, helper2.maskTextureId);
                surfaceView.requestRender(surfaceTexture);

                if (interactive != null) {
                    if (interactive.id == 7) {
                        if (pendingAction != null) {
                            ThreadUtil.runOnMainThread(() -> pendingAction.run());
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("EraserActivity", "onAutoSuccess: ", e);
            }
        });
    }

    /**
     * Only request 3008 is handled here. RESULT_OK resets the view transform and applies
     * HistoryManager.previewBitmap. The outgoing cachedBitmap is recycled first, unless it is the
     * very object being applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3008) {
            if (resultCode == RESULT_OK) {
                resetTransform();

                HistoryManager historyManager = HistoryManager.getInstance();
                if (historyManager.cachedBitmap != null && historyManager.cachedBitmap != historyManager.previewBitmap && !historyManager.cachedBitmap.isRecycled()) {
                    historyManager.cachedBitmap.recycle();
                }
                EventLogger.logEvent("编辑页面", "橡皮擦_剪刀抠图_确定");
                applyCutoutResult(HistoryManager.getInstance().previewBitmap);
            }
            setBusy(false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The image views are cleared before their bitmaps are recycled, so they never draw a recycled
     * bitmap. Helper, surface and GL objects are released after that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (backImageView != null) {
            backImageView.setImageBitmap(null);
        }
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        if (layerBitmap != null && !layerBitmap.isRecycled()) {
            layerBitmap.recycle();
        }
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }

        EraserHelper2.instance.release();
        if (surfaceView != null) {
            surfaceView.releaseSurface();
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
        if (eraserRenderer != null) {
            eraserRenderer.release();
        }
        if (previewRenderer != null) {
            previewRenderer.release();
        }
        if (effectRenderer != null) {
            effectRenderer.release();
        }
    }

    /**
     * Redraws when the screen returns, once the surface texture exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }

    private void setBusy(boolean busy) {
    }

    /**
     * Passes t through above x. At or below x it follows a cubic from y at t=0 up to x at t=x, so
     * small values keep a floor. With x 0.3 and y 0.2 the cubic reduces to 0.1·(t/0.3)^3 + 0.2.
     */
    private float easeOpacity(float t, float x, float y) {
        if (t > x) {
            return t;
        }
        float tx = t / x;
        return ((y * 2 - x) * tx + (2 * x - 3 * y)) * tx * tx + y;
    }

    /**
     * Centres the small dot on the touch point and the big brush circle offsetY above it. Example:
     * touch (200,500), bigSize 70 and offset 100 put the big circle's top-left at (165,365).
     */
    private void positionOffsetViews(float x, float y) {
        float offset = offsetY;
        int smallSize = ScreenUtil.dpToPx(3) * 2;
        int bigSize = offsetBigView.size;
        FrameLayout.LayoutParams smallParams = new FrameLayout.LayoutParams(smallSize, smallSize);
        float smallHalf = smallSize / 2;
        smallParams.leftMargin = (int) (x - smallHalf);
        smallParams.topMargin = (int) (y - smallHalf);
        offsetSmallView.setLayoutParams(smallParams);
        FrameLayout.LayoutParams bigParams = new FrameLayout.LayoutParams(bigSize, bigSize);
        float bigHalf = bigSize / 2;
        bigParams.leftMargin = (int) (x - bigHalf);
        bigParams.topMargin = (int) (y - bigHalf - offset);
        offsetBigView.setLayoutParams(bigParams);
    }

    /**
     * Sets the radius from code with the same formula as the seek bar. Example: 50 gives 50/800 +
     * 0.01 = 0.0725 of the image width.
     */
    private void setRadiusProgress(int progress) {
        radiusSeekBar.setProgress(progress);
        radiusSeekBar.refreshProgress();
        float radius = progress / 800f + 0.01f;
        offsetBigView.setRadius((int) (imageRect.width * radius));
        positionOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2,
                offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
        float shaderRadius = imageRect.width * radius / surfaceView.getWidth();
        surfaceView.runOnGlThread(() -> eraserRenderer.setRadius(shaderRadius));
    }

    /**
     * glReady is true only when a renderer already existed, meaning the surface was recreated. In
     * that case the new renderer gets the user's current brush through setupGlParams(false). On
     * the first creation initSubviews sets up the brush instead. All GL objects are rebuilt each
     * time, and the latch is counted down only once.
     */
    @Override
    public void onSurfaceCreated(GlSurface surface) {
        Log.e("EraserActivity", "onGLSurfaceCreated: ");
        boolean glReady = eraserRenderer != null;
        eraserRenderer = new EraserRenderer();
        previewRenderer = new MaskCompositeFilter();
        effectRenderer = new BlendFilter();
        frameBuffer = new FrameBuffer();
        reverseFrameBuffer = new FrameBuffer();
        if (glReady) {
            setupGlParams(false);
        }
        if (surfaceLatch != null && surfaceLatch.getCount() > 0) {
            surfaceLatch.countDown();
        }
    }

    /**
     * Set on touch down and cleared by the first frame that handles it, so only that frame saves
     * the undo point.
     */
    boolean drawing = false;
    /**
     * Set on touch up; the next frame writes one history entry and clears it.
     */
    boolean strokeFinished = false;

    /**
     * Each frame draws at memory resolution. Example: a 1000x800 original with memoryScale 0.5
     * renders into a 500x400 FBO. Inversion and stroke start first save the current layer and
     * texture for history. The renderer then draws base plus mask into a new FBO, and its texture
     * becomes the mask. History is recorded next, then the composite goes to the screen. Last come
     * any pending save, auto or cutout capture.
     */
    @Override
    public void onDrawFrame(SurfaceTexture texture) {
        if (!imageLoaded) return;

        EraserHelper2 helper2 = EraserHelper2.instance;
        int w = (int) (originalBitmap.getWidth() * helper2.memoryScale);
        int h = (int) (originalBitmap.getHeight() * helper2.memoryScale);

        if (reverseRequested) {
            LogHelper.logInfo("EraserActivity", "onDrawFrame: reverse");
            helper2.lastTextureId = helper2.maskTextureId;
            // The inverse is drawn into reverseFrameBuffer and becomes the mask; a new reverse FBO
            // replaces it so that texture is not drawn over again.
            reverseFrameBuffer.bind(w, h);
            GLES20.glViewport(0, 0, w, h);
            effectRenderer.draw(helper2.maskTextureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer);
            reverseFrameBuffer.unbind();
            helper2.maskTextureId = reverseFrameBuffer.getTexture();
            reverseFrameBuffer = new FrameBuffer();
            helper2.currentLayer = frameBuffer;
            frameBuffer = new FrameBuffer();
        }

        LogHelper.logInfo("EraserActivity", "onDrawFrame: fbW=" + w + ", fbH=" + h + ", " + drawing + ", " + strokeFinished);

        if (drawing) {
            LogHelper.logInfo("EraserActivity", "onDrawFrame: " + strokeFinished);
            drawing = false;
            // Saved before the main pass so history and the two-finger cancel can return to the
            // mask as it was when the stroke began.
            helper2.lastTextureId = helper2.maskTextureId;
            helper2.currentLayer = frameBuffer;
            frameBuffer = new FrameBuffer();
        }

        frameBuffer.bind(w, h);
        GLES20.glViewport(0, 0, w, h);
        eraserRenderer.draw(helper2.baseTextureId, helper2.maskTextureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);


        // 确定时在 FBO 解绑前读出内存尺寸的帧
        Bitmap memoryQualityBitmap = null;
        // Read while frameBuffer is still bound, so the capture is the mask at memory resolution
        // and not the screen.
        if (doneRequested) {
            memoryQualityBitmap = captureEditedFrame();
        }
        frameBuffer.unbind();
        helper2.maskTextureId = frameBuffer.getTexture();
        // The history entry type follows the renderer's mode at lift-off: 0 records an erase, any
        // other value a restore.
        if (strokeFinished) {
            if (eraserRenderer.mode == 0) {
                helper2.erase(helper2.currentLayer, frameBuffer, helper2.lastTextureId, helper2.maskTextureId);
            } else {
                helper2.restore(helper2.currentLayer, frameBuffer, helper2.lastTextureId, helper2.maskTextureId);
            }
            strokeFinished = false;
        }

        if (reverseRequested) {
            helper2.reverse(helper2.currentLayer, frameBuffer, helper2.lastTextureId, helper2.maskTextureId);
            reverseRequested = false;
        }

        LogHelper.logInfo("EraserActivity", "onDrawFrame: " + helper2.maskTextureId + ", surfaceViewW =" + surfaceView.getWidth() + ", H =" + surfaceView.getHeight());
        // The viewport switches to the view's full size for the on-screen composite, which
        // captureSurface and the save path then read.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        previewRenderer.draw(helper2.baseTextureId, helper2.maskTextureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);

        // 确定时保存此帧 bitmap
        if (doneRequested) {
            saveAndFinish(memoryQualityBitmap);
        }

        // The mode is read into a local once; the capture is taken after the preview draw, so it
        // shows the current edit.
        int renderMode = this.pendingRenderMode;
        if (renderMode == 1) {
            handleAutoResult(captureSurface());
        } else if (renderMode == 2) {
            handleCutoutResult(captureSurface());
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("EraserActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    /**
     * Moves the surface, original and layer views by the same delta and snaps their centre to
     * tabContent's centre within 10dp. Example: tab width 1000 (centre 500), view left 300 and
     * width 400, new translation 3 gives centre 503. That is inside the threshold, so translation
     * becomes 500 − 200 − 300 = 0.
     */
    private int applyTranslation(float dx, float dy) {
        float ntx = surfaceView.getTranslationX() + dx;
        float nty = surfaceView.getTranslationY() + dy;

        // 吸附判定：纵向吸附返回 2，仅横向吸附返回 1，否则返回 0
        int snapX = 0;
        int snapResult = 2;
        float tabCenterX = tabContent.getWidth() / 2;
        float tabCenterY = tabContent.getHeight() / 2;
        float snapThreshold = ScreenUtil.dpToPx(10);

        float viewPosX = surfaceView.getLeft() + surfaceView.getWidth() / 2 + ntx;
        float viewPosY = surfaceView.getTop() + surfaceView.getHeight() / 2 + nty;

        if (Math.abs(viewPosX - tabCenterX) < snapThreshold) {
            snapX = 1;
            ntx = tabCenterX - surfaceView.getWidth() / 2 - surfaceView.getLeft();
        }
        if (Math.abs(viewPosY - tabCenterY) < snapThreshold) {
            nty = tabCenterY - surfaceView.getHeight() / 2 - surfaceView.getTop();
        } else {
            // With no vertical snap the result falls back to the horizontal flag: 1 for a
            // horizontal snap, 0 for none.
            snapResult = snapX;
        }

        imageView.setTranslationX(ntx);
        imageView.setTranslationY(nty);
        surfaceView.setTranslationX(ntx);
        surfaceView.setTranslationY(nty);
        backImageView.setTranslationX(ntx);
        backImageView.setTranslationY(nty);

        return snapResult;
    }

    /**
     * The minimum scale keeps the shorter side of the surface at 30dp or more. Example: a 600px
     * side with 30dp = 90px gives a minimum of 0.15. NaN slips past the minimum check because the
     * comparison is false, so the second check turns NaN, infinite or non-positive values into 1.
     */
    private void applyScale(float scale) {
        float canvas = surfaceView.getWidth() > surfaceView.getHeight() ? surfaceView.getHeight() : surfaceView.getWidth();
        float minScale = ((float) ScreenUtil.dpToPx(30)) / canvas;
        touchPointView.minScale = minScale;

        if (scale < minScale) scale = minScale;
        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0) {
            scale = 1.0f;
        }
        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
        backImageView.setScaleX(scale);
        backImageView.setScaleY(scale);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        surfaceView.runOnGlThread(() -> {
            if (eraserRenderer != null && surfaceView != null) {
                eraserRenderer.setScale(surfaceView.getScaleX());
            }
        });
    }

    /**
     * Disables done so it cannot be triggered twice, sets doneRequested, and asks for a frame.
     * onDrawFrame then captures and calls saveAndFinish, which dismisses the non-cancelable
     * loader.
     */
    final void onDoneClick() {
        doneBtn.setEnabled(false);
        doneRequested = true;

        doneLoadingDialog = new LoadingDialog(this);
        doneLoadingDialog.show();
        doneLoadingDialog.setCancelable(false);
        surfaceView.runOnGlThread(() -> {
            surfaceView.requestRender(surfaceTexture);
        });
        EventLogger.logEvent("编辑页面", "橡皮擦", "橡皮擦确定");
    }

    /**
     * Reads only the bounds of both images to size imageRect and layerRect, then decodes on a
     * worker thread after 160 ms. After decoding it initialises the helper and waits up to 8
     * seconds on surfaceLatch before it posts initSubviews. A missing rect, bitmap or mask, or a
     * timeout, exits with the memory message.
     */
    private void loadImages() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float originImageRatio = (float) options.outWidth / options.outHeight;
        float imageRatio;
        // A rotation whose remainder by 180 is non-zero, such as 90, swaps width and height.
        // Example: a 4000x3000 file rotated 90 gives a ratio of 0.75 instead of 1.333.
        int degree = BitmapUtil.readPictureDegree(imagePath) % 180;
        if (degree == 0) {
            imageRatio = originImageRatio;
        } else {
            imageRatio = (float) options.outHeight / options.outWidth;
        }

        BitmapFactory.Options layerOptions = new BitmapFactory.Options();
        layerOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, layerOptions);
        float layerImageRatio = (float) layerOptions.outWidth / layerOptions.outHeight;

        RectMath.Size containerSize = new RectMath.Size(container.getWidth(), container.getHeight());
        imageRect = RectMath.fitAspectRatioForSize(containerSize, imageRatio);
        layerRect = RectMath.fitAspectRatioForSize(containerSize, layerImageRatio);
        if (imageRect == null || layerRect == null) {
            showMemoryLimitAndExit();
            return;
        }

        ThreadUtil.executeDelayed(() -> {
            // Face detection runs only outside tutorials, on a copy at most 200px wide. Example:
            // imageRect 800x600 decodes a 200x150 copy.
            if (getIntent().getIntExtra("interactiveId", 0) == 0) {
                int fitWidth = 200 > imageRect.width ? (int) imageRect.width : 200;
                int fitHeight = (int) (fitWidth * (imageRect.height / imageRect.width));
                Bitmap fitBitmap = BitmapUtil.decodeFileFit(imagePath, fitWidth, fitHeight);
                long nanoTime = System.currentTimeMillis();
                PortraitSeparateManager.instance.detectFacesAsync(fitBitmap, new EraserFaceDetectCallback(this, nanoTime));
            }

            // 解码原图
            originalBitmap = BitmapUtil.decodeFileFit(imagePath, (int) imageRect.width, (int) imageRect.height);
            // 解码图层图
            layerBitmap = BitmapUtil.decodeFileFit(projectImagePath, (int) layerRect.width, (int) layerRect.height);
            if (originalBitmap == null || layerBitmap == null) {
                showMemoryLimitAndExit();
                return;
            }
            Log.e("EraserActivity", "resize: " + originalBitmap.getWidth() + ", " + originalBitmap.getHeight() + " / " + layerBitmap.getWidth() + ", " + layerBitmap.getHeight() + " / " + imageRect.width + ", " + imageRect.height + " / " + layerRect.width + ", " + layerRect.height);
            EraserHelper2.instance.init(originalBitmap, projectId);

            if (EraserHelper2.instance.maskBitmap == null || EraserHelper2.instance.maskBitmap.getWidth() == 0) {
                showMemoryLimitAndExit();
                return;
            }

            try {
                LogHelper.logInfo("EraserActivity", "resizeImage: 开始等待" + System.currentTimeMillis());
                // The GL objects from onSurfaceCreated must exist before initSubviews uploads
                // textures; after 8 seconds without them, or on interruption, the screen exits.
                if (!surfaceLatch.await(8, TimeUnit.SECONDS)) {
                    showMemoryLimitAndExit();
                    return;
                }
                LogHelper.logInfo("EraserActivity", "resizeImage: 结束等待" + System.currentTimeMillis());

                ThreadUtil.runOnMainThread(this::initSubviews);
            } catch (InterruptedException e) {
                showMemoryLimitAndExit();
            }
        }, 160);
    }
}
