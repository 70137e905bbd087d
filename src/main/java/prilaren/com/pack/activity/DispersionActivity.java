/*
 * Runs a photo dispersion editor. It loads an image, segments it with HumanSeg, inpaints the
 * masked area, builds a shard map and renders the scattering effect in several OpenGL passes into
 * a VideoTextureView. Slider, tab, shard button and touch input write into the six-slot
 * shapeParams array and queue a redraw on the GL thread, while DispersionHelper records each
 * change so that its listeners can replay undo and redo. Start-up runs in order: loadImage works
 * on a background task, initRenderers runs on the GL thread once MaskState.segmented is true, and
 * only then does initEditor wire the listeners. Export sets a flag that onDrawFrame checks; the
 * frame is read back, written as a PNG, and then either returned to the caller or handed to the
 * eraser screen.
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
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.prilaren.hdl.humanseg.HumanSeg;
import com.prilaren.hdl.inpaint.Inpaint;

import common.utils.bitmap.res.ResourceBitmapLoader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.dispersion.ShapeBean;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.engine.dispersion.MaskState;
import prilaren.com.pack.engine.dispersion.TextureLoader;
import prilaren.com.pack.engine.dispersion.mask.MaskFilter;
import prilaren.com.pack.engine.dispersion.renderer.DispersionRenderer;
import prilaren.com.pack.engine.dispersion.renderer.LineRenderer;
import prilaren.com.pack.engine.dispersion.renderer.PointRenderer;
import prilaren.com.pack.engine.dispersion.renderer.ShardRenderer;
import prilaren.com.pack.cutout.anchor.Anchor;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.TextureRenderer;
import prilaren.com.pack.helper.DispersionHelper;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleView;
import prilaren.com.pack.view.TouchEventDispersionView;

/**
 * Implements VideoTextureView.SurfaceRenderer, so surfaceView calls onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame on its GL thread, while the rest of the class runs on the main
 * thread or on background tasks. shapeParams, ready, saving and the texture ids are plain fields
 * read and written from both sides.
 */
public class DispersionActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;

    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    /**
     * Created in initEditor's GL task around mainTexture. Until then it is null, and every
     * requestRender call passes it exactly as it is. animateProgress stops when it sees null.
     */
    private SurfaceTexture surfaceTexture;
    private int viewWidth;
    private int viewHeight;

    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;

    @BindView(R.id.shardsBtn)
    ImageView shardsBtn;
    @BindView(R.id.fadeBtn)
    ImageView fadeBtn;
    @BindView(R.id.stretchBtn)
    ImageView stretchBtn;
    @BindView(R.id.sizeBtn)
    ImageView sizeBtn;
    @BindView(R.id.shardsSelect)
    ImageView shardsSelect;
    @BindView(R.id.fadeSelect)
    ImageView fadeSelect;
    @BindView(R.id.stretchSelect)
    ImageView stretchSelect;
    @BindView(R.id.sizeSelect)
    ImageView sizeSelect;
    /**
     * Filled in onCreate in the order shards, stretch, size, fade. That position is the tab index
     * used by currentTab, shapeParams[0..3] and Anchor.type, so selectIcons, selectTexts and
     * selectLabels must keep the same order.
     */
    List<ImageView> selectIcons = new ArrayList<>();
    @BindView(R.id.shardsTextView)
    TextView shardsTextView;
    @BindView(R.id.fadeTextView)
    TextView fadeTextView;
    @BindView(R.id.stretchTextView)
    TextView stretchTextView;
    @BindView(R.id.sizeTextView)
    TextView sizeTextView;
    List<TextView> selectTexts = new ArrayList<>();
    List<String> selectLabels = new ArrayList<>();

    @BindView(R.id.touchPointView)
    TouchEventDispersionView touchPointView;
    @BindView(R.id.seekContainer)
    View seekContainer;
    @BindView(R.id.shardsContainer)
    View shardsContainer;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;

    @BindView(R.id.tvProgress)
    TextView tvProgress;

    @BindView(R.id.bigCircle)
    CircleView bigCircle;
    @BindView(R.id.smallCircle)
    CircleView smallCircle;
    @BindView(R.id.bigHelpView)
    View bigHelpView;

    @BindViews({R.id.shardSelect1, R.id.shardSelect2, R.id.shardSelect3, R.id.shardSelect4, R.id.shardSelect5})
    List<ImageView> shardSelectLists;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.tvSeek)
    TextView tvSeek;

    /**
     * loadImage computes all three from the same fit, so they hold equal rectangles. containerSize
     * bounds the decoded bitmap, tabSize places the touch overlay and circles, and previewSize
     * sizes the SurfaceTexture. initEditor aborts if containerSize is still null.
     */
    RectMath.Rect2 containerSize;
    RectMath.Rect2 tabSize;
    RectMath.Rect2 previewSize;

    /**
     * Direction point committed by the last touch-up or direction undo/redo, in overlay pixels. It
     * becomes the "from" point of the next doDispersion record.
     */
    private PointF lastTouchPoint;
    /**
     * progress is the slider value 0..100 for currentTab. lastTab and lastProgress hold the tab
     * and value of the last committed change and are the "before" half of the next
     * doRectDispersion record.
     */
    int progress;
    int lastProgress;
    int lastTab;
    LoadingDialog loadingDialog;
    LoadingDialog saveDialog;
    String imagePath;
    private String maskPath;
    private String eraserPath;
    Bitmap sourceBitmap;
    Bitmap resizedBitmap;
    Bitmap tempBitmap;

    /**
     * 0 for the normal editor, and 1 in the interactive tutorial when the user is not using their
     * own picture. It is passed to createShardMap and makes initEditor start the direction circles
     * at the left edge.
     */
    private int mode = 0;

    /**
     * Counts initEditor's delayed retries while it waits for the renderers.
     */
    private int retryCount = 0;

    /**
     * Wires the seek bar and the four DispersionHelper undo/redo listeners, then creates the
     * preview texture and SurfaceTexture on the GL thread. It needs containerSize from loadImage
     * and the renderers from initRenderers, and re-runs itself every second until the renderers
     * exist. Trace: calls with retryCount 0, 1, 2 and 3 each schedule a retry, and the fifth call
     * sees 4 > 3 and fails, so it waits about four seconds.
     */
    private void initEditor() {
        if (retryCount > 3 || containerSize == null) {
            failAndFinish();
            return;
        }
        if (maskRenderer == null || pointRenderer == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount++;
                initEditor();
            }, 1000);
            return;
        }

        // Reset before any change is committed, so the first slider or pinch record starts from
        // tab -1.
        lastTab = -1;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from selectTab, animateProgress and onScale stop
                // here, so they never write shapeParams back through this path.
                if (!fromUser) {
                    return;
                }
                DispersionActivity.this.progress = progress;
                // Maps 0..100 onto 0..1 in the active tab's slot; for example, 65 becomes 0.65.
                shapeParams[currentTab] = (float) (DispersionActivity.this.progress / 100.0);
                tvProgress.setText(String.valueOf(DispersionActivity.this.progress));
                // The stretch tab also drives the on-screen helper. Its scale runs linearly from
                // minScale at 0 to 1 at 1, and the big circle's radius runs from 40 dp to 100 dp,
                // so 0.5 gives 70 dp. moveCircles then re-centres both circles on the small
                // circle's current centre, because the big circle's diameter has changed.
                if (currentTab == 1) {
                    float s = minScale + shapeParams[1] * (1 - minScale);
                    bigHelpView.setScaleX(s);
                    bigHelpView.setScaleY(s);
                    bigCircle.setRadius((int) (ScreenUtil.dpToPx(40) + shapeParams[1] * ScreenUtil.dpToPx(60)));
                    moveCircles(smallCircle.getLeft() + smallCircle.getWidth() / 2.f, smallCircle.getTop() + smallCircle.getHeight() / 2.f);
                }
                // The redraw is queued on the GL thread, where onDrawFrame reads the updated
                // shapeParams.
                surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the final value, then records one history entry per drag from (lastTab,
                // lastProgress) to (currentTab, progress) and makes that the new baseline.
                // Intermediate positions are never recorded. Here progress is the activity field,
                // because this callback has no parameter of that name.
                shapeParams[currentTab] = (float) (progress / 100.0);
                surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
                editor.doRectDispersion(lastTab, lastProgress, currentTab, progress);
                lastTab = currentTab;
                lastProgress = progress;
            }
        });

        // Undo/redo for slider and pinch changes. The anchor's type names the tab; startX holds
        // the value restored on undo and endY the value restored on redo, both 0..100. The tab is
        // reselected so the slider shows the restored value, and lastTab and lastProgress move to
        // it so the next record starts from there.
        editor.directionListener = new DispersionHelper.DispersionListener() {
            @Override
            public void onUndo(Anchor a) {
                lastTab = a.type;
                lastProgress = a.startX;
                shapeParams[lastTab] = (float) (lastProgress / 100.0);
                if (a.type == 1) {
                    float s = minScale + shapeParams[1] * (1 - minScale);
                    bigHelpView.setScaleX(s);
                    bigHelpView.setScaleY(s);
                    bigCircle.setRadius((int) (ScreenUtil.dpToPx(40) + shapeParams[1] * ScreenUtil.dpToPx(60)));
                    moveCircles(smallCircle.getLeft() + smallCircle.getWidth() / 2.f, smallCircle.getTop() + smallCircle.getHeight() / 2.f);
                }
                selectTab(selectIcons.get(a.type));
                surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
            }

            @Override
            public void onRedo(Anchor a) {
                lastTab = a.type;
                lastProgress = a.endY;
                shapeParams[lastTab] = (float) (lastProgress / 100.0);
                if (a.type == 1) {
                    float s = minScale + shapeParams[1] * (1 - minScale);
                    bigHelpView.setScaleX(s);
                    bigHelpView.setScaleY(s);
                    bigCircle.setRadius((int) (ScreenUtil.dpToPx(40) + shapeParams[1] * ScreenUtil.dpToPx(60)));
                    moveCircles(smallCircle.getLeft() + smallCircle.getWidth() / 2, smallCircle.getTop() + smallCircle.getHeight() / 2);
                }
                selectTab(selectIcons.get(a.type));
                surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
            }
        };

        // Undo/redo of erase results. startLabel or endLabel is the mask file path for that side
        // of the change. A path is decoded into editor.maskBitmap and uploaded as the new mask
        // texture. A null path sets maskTexture to -1, which makes onDrawFrame skip the composite
        // pass and show the effect with no erase mask. maskRenderer is reset in both cases.
        editor.eraseListener = new DispersionHelper.DispersionListener() {
            @Override
            public void onUndo(Anchor a) {
                eraserPath = a.startLabel;
                if (eraserPath != null) {
                    editor.maskBitmap = BitmapUtil.decodeScaled(eraserPath);
                    surfaceView.runOnGlThread(() -> {
                        // The texture is created inside runOnGlThread because GL calls must run on
                        // the surface's GL thread. The bitmap is decoded first, on the calling
                        // thread.
                        editor.sourceTexture = TextureUtils.createTexture(editor.maskBitmap, -1, true);
                        editor.maskTexture = editor.sourceTexture;
                        if (maskRenderer != null) {
                            maskRenderer.reset();
                            maskRenderer.setStep(0);
                        }
                        surfaceView.requestRender(surfaceTexture);
                    });
                } else {
                    surfaceView.runOnGlThread(() -> {
                        editor.sourceTexture = -1;
                        editor.maskTexture = editor.sourceTexture;
                        if (maskRenderer != null) {
                            maskRenderer.reset();
                            maskRenderer.setStep(0);
                        }
                        surfaceView.requestRender(surfaceTexture);
                    });
                }
            }

            @Override
            public void onRedo(Anchor a) {
                eraserPath = a.endLabel;
                if (eraserPath != null) {
                    editor.maskBitmap = BitmapUtil.decodeScaled(eraserPath);
                    surfaceView.runOnGlThread(() -> {
                        editor.sourceTexture = TextureUtils.createTexture(editor.maskBitmap, -1, true);
                        editor.maskTexture = editor.sourceTexture;
                        if (maskRenderer != null) {
                            maskRenderer.reset();
                            maskRenderer.setStep(0);
                        }
                        surfaceView.requestRender(surfaceTexture);
                    });
                } else {
                    surfaceView.runOnGlThread(() -> {
                        editor.sourceTexture = -1;
                        editor.maskTexture = editor.sourceTexture;
                        if (maskRenderer != null) {
                            maskRenderer.reset();
                            maskRenderer.setStep(0);
                        }
                        surfaceView.requestRender(surfaceTexture);
                    });
                }
            }
        };

        // Shard undo/redo: endY holds the earlier shard index and endX the later one. changeShard
        // gets record false so that replaying history adds no new entry, and the shards tab is
        // brought to the front.
        editor.shardsListener = new DispersionHelper.DispersionListener() {
            @Override
            public void onUndo(Anchor a) {
                selectTab(selectIcons.get(0));
                changeShard(a.endY, false);
                surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
            }

            @Override
            public void onRedo(Anchor a) {
                selectTab(selectIcons.get(0));
                changeShard(a.endX, false);
                surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
            }
        };

        // Direction undo/redo. The stored point in view pixels moves the circles and is converted
        // to normalized device coordinates in shapeParams[4] and [5], with y flipped because view
        // y grows downward. Example: width 1000, height 800 and point (250, 200) give (-0.5, 0.5).
        // A null point leaves everything unchanged.
        editor.flipListener = new DispersionHelper.DispersionListener() {
            @Override
            public void onUndo(Anchor a) {
                if (a.startPoint == null) {
                    return;
                }
                moveCirclesTo(a.startPoint);
                lastTouchPoint = new PointF(a.startPoint.x, a.startPoint.y);
                shapeParams[4] = a.startPoint.x / surfaceView.getWidth() * 2 - 1;
                shapeParams[5] = (surfaceView.getHeight() - a.startPoint.y) / surfaceView.getHeight() * 2 - 1;
                surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
            }

            @Override
            public void onRedo(Anchor a) {
                if (a.endPoint == null) {
                    return;
                }
                moveCirclesTo(a.endPoint);
                lastTouchPoint = new PointF(a.endPoint.x, a.endPoint.y);
                shapeParams[4] = a.endPoint.x / surfaceView.getWidth() * 2 - 1;
                shapeParams[5] = (surfaceView.getHeight() - a.endPoint.y) / surfaceView.getHeight() * 2 - 1;
                surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
            }
        };

        // Runs 48 ms later on the GL thread. previewTexture holds the resized photo used as the
        // composite base layer. mainTexture is reloaded from MaskState.image and wrapped in the
        // SurfaceTexture that every requestRender call passes to surfaceView. Nothing happens if
        // loadImage has not set previewSize.
        surfaceView.runOnGlThreadDelayed(() -> {
            if (previewSize == null) {
                return;
            }
            previewTexture = TextureUtils.createTexture(resizedBitmap, -1, false);
            mainTexture = TextureLoader.loadTexture(MaskState.image, true);
            Log.e("DispersionActivity", "initSubviews:1 surfaceView" + Thread.currentThread());
            surfaceTexture = new SurfaceTexture(mainTexture);

            // Passes previewSize to the view's size-change callback as the size of the new
            // SurfaceTexture.
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, previewSize.wInt(), previewSize.hInt());

            surfaceView.requestRender(surfaceTexture);
            // One second later on the main thread, the loading dialog closes, the tutorial start
            // point is applied, the stretch intro animation starts, and the tutorial dialog is
            // shown if initTutorial built one.
            ThreadUtil.runOnMainThreadDelayed(() -> {
                surfaceView.requestRender(surfaceTexture);
                loadingDialog.dismiss();
                if (mode == 1) { // 交互模式
                    // In tutorial mode the circles start 40 dp from the left, halfway down the
                    // overlay. The direction is set from that point with the same pixel-to-NDC
                    // conversion the touch handler uses.
                    PointF point = new PointF(ScreenUtil.dpToPx(40), tabSize.height / 2.f);
                    shapeParams[4] = point.x / surfaceView.getWidth() * 2 - 1;
                    shapeParams[5] = (surfaceView.getHeight() - point.y) / surfaceView.getHeight() * 2 - 1;
                    moveCirclesTo(point);
                }
                animateProgress();
                if (interactiveDialog != null) {
                    interactiveDialog.show();
                }
            }, 1000);
        }, 48);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (containerSize.width * 0.4f), (int) (containerSize.width * 0.4f));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        initTouchViews();
    }

    /**
     * One handler for all bound buttons. Done and erase both go through startExport and differ
     * only in saveMode, which saveResult reads to decide whether to return the image or open
     * DispersionEraserActivity. The four tab buttons return early when their tab is already
     * selected, so in that case no event is logged.
     */
    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.brushBtn, R.id.shardsBtn, R.id.fadeBtn, R.id.stretchBtn, R.id.sizeBtn,
                 R.id.ivHelp, R.id.ivErase, R.id.ivSmartSwitch, R.id.ivUndo, R.id.ivRedo,
                 R.id.shardBtn1, R.id.shardBtn2, R.id.shardBtn3, R.id.shardBtn4, R.id.shardBtn5})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn: {
                finish();
                break;
            }

            case R.id.brushBtn: {
                openReMask();
                EventLogger.logEvent("编辑页面", "工具_分散_笔刷");
                break;
            }

            case R.id.doneBtn: {
                saveMode = true;
                startExport();
                break;
            }

            case R.id.ivErase: {
                saveMode = false;
                startExport();
                break;
            }

            // Shows or hides the direction circles. The switch's selected state also gates the
            // single-touch and pinch handlers, so while it is off, dragging and pinching leave
            // shapeParams unchanged.
            case R.id.ivSmartSwitch: {
                if (ivSmartSwitch.isSelected()) {
                    smallCircle.setVisibility(View.INVISIBLE);
                    bigCircle.setVisibility(View.INVISIBLE);
                } else {
                    smallCircle.setVisibility(View.VISIBLE);
                    bigCircle.setVisibility(View.VISIBLE);
                }
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());
                EventLogger.logEvent("编辑页面", "工具_分散_方向");
                break;
            }

            // What undo and redo visibly do comes from the DispersionHelper listeners set in
            // initEditor.
            case R.id.ivUndo: {
                editor.undo();
                break;
            }

            case R.id.ivRedo: {
                editor.redo();
                break;
            }

            // Shard buttons map to indices 0..4 of shapes and shapeTextures. Passing record true
            // adds a history entry.
            case R.id.shardBtn1:
                changeShard(0, true);
                EventLogger.logEvent("编辑页面", "工具_分散_碎片_shard1");
                break;
            case R.id.shardBtn2:
                changeShard(1, true);
                EventLogger.logEvent("编辑页面", "工具_分散_碎片_shard2");
                break;
            case R.id.shardBtn3:
                changeShard(2, true);
                EventLogger.logEvent("编辑页面", "工具_分散_碎片_shard3");
                break;
            case R.id.shardBtn4:
                changeShard(3, true);
                EventLogger.logEvent("编辑页面", "工具_分散_碎片_shard4");
                break;
            case R.id.shardBtn5:
                changeShard(4, true);
                EventLogger.logEvent("编辑页面", "工具_分散_碎片_shard5");
                break;

            case R.id.sizeBtn: {
                if (sizeTextView.isSelected()) {
                    return;
                }
                selectTab(sizeSelect);
                EventLogger.logEvent("编辑页面", "工具_分散_尺寸");
                break;
            }

            case R.id.shardsBtn: {
                if (shardsTextView.isSelected()) {
                    return;
                }
                selectTab(shardsSelect);
                EventLogger.logEvent("编辑页面", "工具_分散_碎片");
                break;
            }

            case R.id.stretchBtn: {
                if (stretchTextView.isSelected()) {
                    return;
                }
                selectTab(stretchSelect);
                EventLogger.logEvent("编辑页面", "工具_分散_拉伸");
                break;
            }

            case R.id.fadeBtn: {
                if (fadeTextView.isSelected()) {
                    return;
                }
                selectTab(fadeSelect);
                EventLogger.logEvent("编辑页面", "工具_分散_透明度");
                break;
            }

            case R.id.ivHelp:
                Intent intent = new Intent(DispersionActivity.this, GuideActivity.class);
                intent.putExtra("tutorial", ConfigManager.getInstance().getTutorialById(7));
                startActivity(intent);
                EventLogger.logEvent("教程", "功能页面", "");
                break;
        }
    }

    /**
     * Used on loadImage's background task to erode the segmentation mask and to fill the masked
     * area of MaskState.inpaintImage.
     */
    private Inpaint inpaint = new Inpaint();

    /**
     * Reads only the image bounds to get the aspect ratio and fits it into the container. After
     * 160 ms, a background task does the heavy work: decoding, segmentation, the shard map and
     * inpainting. On success, setup continues with initRenderers on the GL thread and then
     * initEditor on the main thread. A failed segmentation opens the manual mask screen instead.
     */
    private void loadImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float ratio = (float)options.outWidth / (float)options.outHeight;
        int degree = BitmapUtil.readPictureDegree(imagePath);
        // A 90 or 270 degree EXIF rotation swaps width and height. For example, a 4000x3000 file
        // stored at 90 degrees gives a ratio of 0.75 instead of 1.33.
        if (degree % 180 != 0) ratio = (float)options.outHeight / (float)options.outWidth;
        RectMath.Size size = new RectMath.Size(container.getWidth(), container.getHeight());
        containerSize = RectMath.fitAspectRatioForSize(size, ratio);
        tabSize = RectMath.fitAspectRatioForSize(size, ratio);
        previewSize = RectMath.fitAspectRatioForSize(size, ratio);
        Log.e("DispersionActivity", "resize: " + previewSize );
        ThreadUtil.executeDelayed(() ->{
            // sourceBitmap and resizedBitmap are the same object, so the preview texture and the
            // FBO sizes both follow this decoded size.
            resizedBitmap = BitmapUtil.decodeFileFit(imagePath, (int)containerSize.width, (int)containerSize.height);
            sourceBitmap = resizedBitmap;

            if (sourceBitmap == null) {
                failAndFinish();
                return;
            }
            Log.e("DispersionActivity", "resize: " + sourceBitmap.getWidth() + ", " + sourceBitmap.getHeight() + " / " + resizedBitmap.getWidth() + ", " + resizedBitmap.getHeight() + " / " + containerSize.width + ", " + containerSize.height + " / " + tabSize.width + ", " + tabSize.height );

            // initMask receives the decoded bitmap here. A missing or zero-width mask afterwards
            // aborts the editor with the memory toast.
            editor.initMask(sourceBitmap);

            if (editor.maskBitmap == null || editor.maskBitmap.getWidth() == 0) {
                failAndFinish();
                return;
            }

            // View changes are posted to the main thread. The overlay is laid over the fitted
            // image rect, and the circles start 40 dp in from its bottom-right corner at half
            // alpha. minScale is the scale that shrinks bigHelpView to 30 dp: a 360 px view with
            // 30 dp = 90 px gives 0.25.
            ThreadUtil.runOnMainThread(() -> {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
                lp.leftMargin = tabSize.xInt();
                lp.topMargin = tabSize.yInt();
                lp.width = tabSize.wInt();
                lp.height = tabSize.hInt();
                tabContent.setLayoutParams(lp);

                bigCircle.setRadius(ScreenUtil.dpToPx(40));
                smallCircle.setRadius(ScreenUtil.dpToPx(15));
                moveCircles(tabSize.width - ScreenUtil.dpToPx(40), tabSize.height - ScreenUtil.dpToPx(40));
                lastTouchPoint = new PointF(tabSize.width - ScreenUtil.dpToPx(40), tabSize.height - ScreenUtil.dpToPx(40));
                smallCircle.setVisibility(View.VISIBLE);
                bigCircle.setVisibility(View.VISIBLE);
                smallCircle.setAlpha(0.5f);
                bigCircle.setAlpha(0.5f);

                minScale = (float) ScreenUtil.dpToPx(30) / bigHelpView.getWidth();
                bigHelpView.setScaleX(minScale);
                bigHelpView.setScaleY(minScale);
            });

            // Mutable copies, so applyMask and inpaintDefault can write into MaskState.image and
            // inpaintImage without changing sourceBitmap.
            MaskState.image = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            MaskState.inpaintImage = MaskState.image.copy(MaskState.image.getConfig(), true);

            long t = System.currentTimeMillis();
            // Segmentation runs on this background task, and only a successful output continues
            // the pipeline.
            HumanSeg.Output output = HumanSeg.getInstance().seg(MaskState.image, 640);
            if (output.isSuccess()) {
                // The mask is eroded by 9 before conversion, and the raw output bitmap is recycled
                // once it has been converted.
                inpaint.erode(output.getBitmap(), 9);
                MaskState.maskBitmap = MaskFilter.convertMask(output.getBitmap(), null);
                output.getBitmap().recycle();
                Bitmap small = MaskState.maskBitmap;
                // The shard map is built from a copy scaled to 360 px wide and is given one eighth
                // of that width. A 1080-wide mask is scaled by 0.333 and passes 45. The scaled
                // copy is recycled afterwards.
                float scale = 360.f / small.getWidth();
                small = MaskFilter.scale(small, scale);
                MaskState.shardMap = MaskFilter.createShardMap(small, small.getWidth() / 8, mode);
                small.recycle();
                // The fill is written into inpaintImage, which later becomes copyTexture.
                // applyMask writes the shard map into MaskState.image, which becomes mainTexture.
                inpaint.inpaintDefault(MaskState.inpaintImage, MaskState.maskBitmap);
                MaskFilter.applyMask(MaskState.image, MaskState.shardMap);

                Log.e("DispersionActivity", String.format("预处理时间： %.2f秒, %d", (System.currentTimeMillis() - t) / 1000.f, output.getSegCount()));
                // segmented must be set before initRenderers, which returns early otherwise.
                // initEditor is posted only after the renderers have been built.
                MaskState.segmented = true;
                surfaceView.runOnGlThread(() -> {
                    initRenderers();
                    ThreadUtil.runOnMainThread(this::initEditor);
                });
            } else {
                // Without a mask no renderers are built. The user draws a mask in
                // DispersionReMaskActivity, and onActivityResult for request 101 finishes the
                // setup.
                MaskState.segmented = false;
                ThreadUtil.runOnMainThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    openReMask();
                });
            }
        }, 160);

    }

    /**
     * Opens the manual mask screen with request code 101. onActivityResult then reloads the
     * textures from MaskState.
     */
    private void openReMask(){
        Intent intent = new Intent(this, DispersionReMaskActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("maskPath", maskPath);
        intent.putExtra("projectId", projectId);
        startActivityForResult(intent, 101);
    }

    /**
     * Set at the end of initRenderers. Until then onDrawFrame draws nothing, because the FBOs and
     * renderers do not exist yet.
     */
    boolean ready = false;
    /**
     * true for Done, which returns the image; false for erase, which opens the eraser screen.
     */
    private boolean saveMode;
    /**
     * Set by startExport on the main thread and consumed by the next onDrawFrame, which calls
     * saveResult; saveResult clears it.
     */
    boolean saving = false;
    Bitmap resultBitmap = null;

    /**
     * Runs on the GL thread from onDrawFrame, right after the final screen pass, so
     * readSurfacePixels sees the frame just drawn. saving is cleared first so that later frames do
     * not export again. The PNG goes to a timestamped file in the .temp subdirectory, and all UI
     * work is posted to the main thread.
     */
    private void saveResult() {
        saving = false;

        resultBitmap = readSurfacePixels();
        // When readback gives null a toast is shown and nothing is saved.
        if (resultBitmap == null){
            ThreadUtil.runOnMainThread(()->{
                if (saveDialog != null) saveDialog.dismiss();
                doneBtn.setEnabled(true);
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }

        String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
        StorageUtil.saveBitmapToPng(resultBitmap, path);
        if (!resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }

        ThreadUtil.runOnMainThread(() -> {
            if (saveDialog != null) saveDialog.dismiss();
            // Done returns the file path to the caller and finishes. Erase opens
            // DispersionEraserActivity with request code 0 and the current eraser mask path if
            // there is one, so its result comes back through the erase branch of onActivityResult.
            if (saveMode) {
                Intent intent = new Intent(DispersionActivity.this, DispersionActivity.class);
                intent.putExtra("imagePath", path);
                setResult(RESULT_OK, intent);
                finish();
                EventLogger.logEvent("工具", "分散", "确定");
            } else {
                Intent intent = new Intent(DispersionActivity.this, DispersionEraserActivity.class);
                intent.putExtra("imagePath", path);
                intent.putExtra("projectImagePath", imagePath);
                intent.putExtra("projectId", projectId);
                if (eraserPath != null) {
                    intent.putExtra("eraserPath", eraserPath);
                }
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Captures the view size for the on-screen viewport. initRenderers builds anything here only
     * if segmentation has already finished; otherwise loadImage's GL task builds the renderers.
     */
    @Override
    public void onSurfaceCreated(GlSurface glSurface) {
        viewWidth = surfaceView.getWidth();
        viewHeight = surfaceView.getHeight();
        initRenderers();
    }

    /**
     * Intermediate render targets for onDrawFrame. They are created in initRenderers and sized on
     * each bind.
     */
    FrameBuffer fboMain;
    FrameBuffer fboShard;
    FrameBuffer fboMask;
    FrameBuffer fboOverlay;

    /**
     * Draws the effect in passes at a reduced size. fboMain receives the fade pass of the main
     * image plus shape-textured points drawn from the inpainted copy, and fboMask receives the
     * shard pass; lineRenderer then combines the two. With an erase mask, that result goes into
     * fboOverlay and is copied into fboShard, and compositeRenderer blends the preview photo, the
     * effect and the mask onto the screen.
     */
    @Override
    public void onDrawFrame(SurfaceTexture st) {
        if (!ready) return;
        // FBO size is the bitmap size times memoryFactor; for example, 1080x1440 with 0.5 gives
        // 540x720. Each bind is followed by a matching viewport.
        int fboWidth = (int) (sourceBitmap.getWidth() * editor.memoryFactor);
        int fboHeight = (int) (sourceBitmap.getHeight() * editor.memoryFactor);

        fboMain.bind(fboWidth, fboHeight);
        GLES20.glViewport(0, 0, fboWidth, fboHeight);
        fadeRenderer.render(mainTexture, fboWidth, fboHeight);

        // The point pass is drawn with blending turned off, using the selected shard's shape
        // texture.
        pointRenderer.setBlend(false);
        pointRenderer.draw(copyTexture, shapeTextures[currentShard], fboWidth, fboHeight);

        fboMain.unbind();
        int fboMainTexture = fboMain.getTexture();

        fboMask.bind(fboWidth, fboHeight);
        GLES20.glViewport(0, 0, fboWidth, fboHeight);
        shardRenderer.draw(mainTexture, shapeTextures[currentShard], fboWidth, fboHeight);
        fboMask.unbind();
        int fboMaskTexture = fboMask.getTexture();

        if (editor.maskTexture != -1) {
            // An export for the eraser draws the effect straight to the screen without the erase
            // mask and saves that frame. The return skips the second saveResult call below.
            if (saving && !saveMode) {
                GLES20.glViewport(0, 0, viewWidth, viewHeight);
                lineRenderer.draw(fboMainTexture, fboMaskTexture, viewWidth, viewHeight);
                saveResult();
                return;
            } else {
                fboOverlay.bind(fboWidth, fboHeight);
                GLES20.glViewport(0, 0, fboWidth, fboHeight);
                lineRenderer.draw(fboMainTexture, fboMaskTexture, fboWidth, fboHeight);
                fboOverlay.unbind();

                fboShard.bind(fboWidth, fboHeight);
                GLES20.glViewport(0, 0, fboWidth, fboHeight);
                blurRenderer.draw(null, null, GlBuffers.textureCoords, null, fboOverlay.getTexture());
                fboShard.unbind();

                GLES20.glViewport(0, 0, viewWidth, viewHeight);
                compositeRenderer.draw(previewTexture, fboShard.getTexture(), editor.maskTexture, GlBuffers.vertexCoords, GlBuffers.defaultTextureCoords, GlBuffers.defaultTextureCoords);
            }
        } else {
            // With no erase mask (maskTexture -1), the combined line pass goes straight to the
            // screen.
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            lineRenderer.draw(fboMainTexture, fboMaskTexture, viewWidth, viewHeight);
        }

        // Done exports, and erase exports made without a mask, are saved here after the screen
        // pass.
        if (saving) {
            saveResult();
        }
    }

    /**
     * Takes the size from the view itself; the width and height arguments are only logged.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        viewWidth = surfaceView.getWidth();
        viewHeight = surfaceView.getHeight();

        Log.e("DispersionActivity", "onGLSurfaceChanged: " + width + " " + height);
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Issues GL calls, so it runs on the GL thread. It builds the four effect renderers and gives
     * each one shapeParams, then the erase, composite and copy renderers. It uploads whichever
     * MaskState bitmaps exist, loads one texture per shard drawable in shapes order, and creates
     * the FBOs. ready is set last, so onDrawFrame starts only once all of these exist.
     */
    private void initRenderers() {
        if (!MaskState.segmented) return;

        float[] range = new float[2];
        GLES20.glGetFloatv(GLES20.GL_ALIASED_POINT_SIZE_RANGE, range, 0);
        Log.d("DispersionActivity", String.format("point size range: %f, %f", range[0], range[1]));

        MaskFilter.prepare();

        pointRenderer = new PointRenderer();
        shardRenderer = new ShardRenderer();
        lineRenderer = new LineRenderer();
        fadeRenderer = new DispersionRenderer();

        pointRenderer.setParams(shapeParams);
        shardRenderer.setParams(shapeParams);
        lineRenderer.setParams(shapeParams);
        fadeRenderer.setParams(shapeParams);

        maskRenderer = new EraserRenderer();

        compositeRenderer = new TextureRenderer();

        blurRenderer = new FramebufferRenderer();

        if (MaskState.image != null) mainTexture = TextureLoader.loadTexture(MaskState.image, true);
        if (MaskState.inpaintImage != null) copyTexture = TextureLoader.loadTexture(MaskState.inpaintImage, true);
        if (MaskState.maskBitmap != null) maskBitmapTexture = TextureLoader.loadTexture(MaskState.maskBitmap, true);
        if (MaskState.shardMap != null) shardMapTexture = TextureLoader.loadTexture(MaskState.shardMap, true);

        // Same drawable order as initShapes, so shapeTextures[i] and shapes.get(i) describe the
        // same shard.
        int[] is = new int[]{
                R.drawable.disperse_0,
                R.drawable.disperse_1,
                R.drawable.disperse_2,
                R.drawable.disperse_3,
                R.drawable.disperse_4,
        };
        shapeTextures = new int[is.length];
        for (int i = 0; i < is.length; i++) {
            shapeTextures[i] = TextureLoader.loadTexture(ResourceBitmapLoader.decodeResource(this, is[i]), true);
        }

        fboMain = new FrameBuffer();
        fboShard = new FrameBuffer();
        fboOverlay = new FrameBuffer();
        fboMask = new FrameBuffer();

        ready = true;
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Disables Done and shows a non-cancelable dialog. The export itself happens in the next
     * onDrawFrame, which sees saving and calls saveResult. Done is re-enabled on a readback
     * failure or in onActivityResult.
     */
    private void startExport() {
        doneBtn.setEnabled(false);
        saving = true;
        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);
        surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
    }

    /**
     * Effect parameters. Slots 0..3 hold the shards, stretch, size and fade tab values in 0..1.
     * Slots 4 and 5 hold the direction point in normalized device coordinates, -1..1 with y up.
     */
    private float[] shapeParams = new float[6];
    /**
     * Index into selectIcons of the open tab, and so also the shapeParams slot the slider edits.
     */
    int currentTab;
    /**
     * The shared DispersionHelper singleton. It holds the mask bitmap, the mask texture ids,
     * memoryFactor and the undo history; onDestroy clears the history.
     */
    private DispersionHelper editor;

    /**
     * Defaults: stretch 0, size 0.65, fade 1, and direction (1, 0), which is the right edge at
     * mid-height.
     */
    private void initShapeParams() {
        shapeParams[0] = 0;
        shapeParams[1] = 0.f;
        shapeParams[2] = 0.65f;
        shapeParams[3] = 1.0f;
        shapeParams[4] = 1.f;
        shapeParams[5] = 0.f;
    }

    /**
     * Intro animation: every 50 ms stretch grows by 0.01 and a frame is requested, stopping once
     * it reaches 0.2, about 20 steps from 0. The slider and helper follow only while the stretch
     * tab is open. It stops early if surfaceView or surfaceTexture is null.
     */
    private void animateProgress() {
        ThreadUtil.runOnMainThreadDelayed(() -> {
            if (surfaceView == null || surfaceTexture == null) {
                return;
            }
            shapeParams[1] += 0.01f;
            if (currentTab == 1) {
                float s = minScale + shapeParams[1] * (1 - minScale);
                bigHelpView.setScaleX(s);
                bigHelpView.setScaleY(s);
                bigCircle.setRadius((int) (ScreenUtil.dpToPx(40) + shapeParams[1] * ScreenUtil.dpToPx(60)));
                moveCircles(smallCircle.getLeft() + smallCircle.getWidth() / 2.f, smallCircle.getTop() + smallCircle.getHeight() / 2.f);

                seekBar.setProgress((int) (shapeParams[1] * 100));
                tvProgress.setText(String.valueOf((int) (shapeParams[1] * 100)));
            }
            surfaceView.requestRender(surfaceTexture);
            if (shapeParams[1] >= 0.2f) {
                return;
            }
            animateProgress();
        }, 50);
    }

    /**
     * Centres both circles on (x, y) in overlay pixels by setting FrameLayout margins to the point
     * minus half the diameter. For example, a 90 px circle at x = 200 gets leftMargin 155. Fresh
     * layout params also apply the current diameter as the view size.
     */
    private void moveCircles(float x, float y) {
        int smallSize = smallCircle.diameter;
        int bigSize = bigCircle.diameter;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(smallSize, smallSize);
        lp.leftMargin = (int) (x - smallSize / 2);
        lp.topMargin = (int) (y - smallSize / 2);

        smallCircle.setLayoutParams(lp);

        lp = new FrameLayout.LayoutParams(bigSize, bigSize);
        lp.leftMargin = (int) (x - bigSize / 2);
        lp.topMargin = (int) (y - bigSize / 2);

        bigCircle.setLayoutParams(lp);
    }

    private void moveCirclesTo(PointF point) {
        moveCircles(point.x, point.y);
    }

    /**
     * Shows only the given tab's marker and text, and shows the shard picker for tab 0 or the
     * slider for the others. The slider is loaded from that tab's shapeParams slot, so size 0.65
     * shows 65. lastProgress is reset to the same value. iv must be one of the four selectIcons,
     * because its index picks the text, the label and the slot.
     */
    private void selectTab(ImageView iv) {
        for (int i = 0; i < selectIcons.size(); i++) {
            selectIcons.get(i).setVisibility(View.INVISIBLE);
            selectTexts.get(i).setSelected(false);
        }
        iv.setVisibility(View.VISIBLE);
        int index = selectIcons.indexOf(iv);
        if (index == 0) { // shards
            shardsContainer.setVisibility(View.VISIBLE);
            seekContainer.setVisibility(View.INVISIBLE);
        } else {
            shardsContainer.setVisibility(View.INVISIBLE);
            seekContainer.setVisibility(View.VISIBLE);
        }
        TextView tv = selectTexts.get(index);
        tvSeek.setText(selectLabels.get(index));
        currentTab = index;
        tv.setSelected(true);

        lastProgress = progress = (int) (shapeParams[index] * 100);
        tvProgress.setText(String.valueOf(progress));
        seekBar.setProgress(lastProgress);
    }

    /**
     * Index 0..4 of the selected shard. onDrawFrame uses it to pick the shape texture.
     */
    private int currentShard = 0;

    /**
     * Does nothing if the index is already selected or the renderers are not built yet. record is
     * true for button taps, which log the change from the old index to the new one in
     * DispersionHelper, and false for undo/redo. All shard markers are hidden before the chosen
     * one is shown.
     */
    private void changeShard(int index, boolean record) {
        if (currentShard == index) return;
        if (pointRenderer == null) return;

        for (int i = 0; i < shardSelectLists.size(); i++) {
            shardSelectLists.get(i).setVisibility(View.INVISIBLE);
            shardSelectLists.get(i).setSelected(false);
        }
        if (record) editor.changeShard(currentShard, index);
        shardSelectLists.get(index).setVisibility(View.VISIBLE);
        applyShardShape(index);
        currentShard = index;

        Log.e("DispersionActivity", "changeShard: " + currentShard);
        surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
    }

    /**
     * Pushes the selected shape's point-size factor and index to the three shard-drawing
     * renderers. onActivityResult calls it again after rebuilding them, so the new renderers get
     * the current shard.
     */
    private void applyShardShape(int index) {
        ShapeBean shapeBean = shapes.get(index);
        pointRenderer.setPointSizeFactor(shapeBean.pointSizeFactor);
        shardRenderer.setPointSizeFactor(shapeBean.pointSizeFactor);
        lineRenderer.setPointSizeFactor(shapeBean.pointSizeFactor);
        pointRenderer.setShape(index);
        shardRenderer.setShape(index);
        lineRenderer.setShape(index);
    }

    private List<ShapeBean> shapes;

    /**
     * Shards 3 and 4 use a point-size factor of 2 and the others use 1. The list order matches the
     * shard buttons and shapeTextures.
     */
    private void initShapes() {
        shapes = new ArrayList<>();
        shapes.add(new ShapeBean(R.drawable.disperse_0, 1.f));
        shapes.add(new ShapeBean(R.drawable.disperse_1, 1.f));
        shapes.add(new ShapeBean(R.drawable.disperse_2, 1.f));
        shapes.add(new ShapeBean(R.drawable.disperse_3, 2.f));
        shapes.add(new ShapeBean(R.drawable.disperse_4, 2.f));
    }

    private int[] shapeTextures;

    /**
     * Posts to the UI thread, so background tasks can call it. It closes the loading dialog, shows
     * the memory toast and finishes with result code 0, which is RESULT_CANCELED.
     */
    private void failAndFinish() {
        runOnUiThread(() -> {
            if (loadingDialog != null) loadingDialog.dismiss();
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(0);
            finish();
        });
    }

    /**
     * Reads the GL thread's current framebuffer as RGBA at 4 bytes per pixel, so a 1080x1920 view
     * needs 8,294,400 bytes. GL rows start at the bottom, so a 180 degree rotation followed by a
     * horizontal flip amounts to a vertical flip that puts the image upright. The rotated
     * intermediate is recycled when the flip returned a new bitmap.
     */
    private Bitmap readSurfacePixels() {
        int w = surfaceView.getWidth(), h = surfaceView.getHeight();
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * (Integer.SIZE / Byte.SIZE));
        buffer.position(0);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.copyPixelsFromBuffer(buffer);
        Bitmap result1 = BitmapUtil.rotate(result, 180);
        Bitmap result2 = BitmapUtil.flipHorizontal(result1);
        if (result1 != result2) {
            if (!result1.isRecycled()) {
                result1.recycle();
            }
        }
        return result2;
    }

    private InteractiveDialog interactiveDialog;

    /**
     * Reads the tutorial extras and changes nothing if no Interactive matches. Any tutorial sets
     * mode, but the dialog is built only for interactive 9, step 1. Its overlay forwards every
     * touch to mainContainer. The first touch hides the hints; on release, the dialog switches to
     * layout 3 after 100 ms, and that layout's guide button exports as if Done were pressed.
     */
    private void initTutorial() {
        int interactiveId = getIntent().getIntExtra("interactiveId", 0);
        int stepIdx = getIntent().getIntExtra("stepIdx", 0);
        boolean isUseSelfPic = getIntent().getBooleanExtra("isUseSelfPic", false);
        Interactive interactive = InteractiveManager.getInstance().getInteractiveById(interactiveId);
        if (interactive == null) return;

        mode = isUseSelfPic ? 0 : 1;
        if (interactive.id == 9 && stepIdx == 1) {
            interactiveDialog = new InteractiveDialog(this, interactive);
            interactiveDialog.selectLayout(stepIdx, 2, isUseSelfPic);
            interactiveDialog.setOnShowListener(dialog -> {
                interactiveDialog.setOkStickersTouchListener(mainContainer, event -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        interactiveDialog.setGuideVisible(false);
                        interactiveDialog.setHintVisible(false);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        container.postDelayed(() -> {
                            interactiveDialog.selectLayout(stepIdx, 3, isUseSelfPic);
                            interactiveDialog.setOkStickersTouchListener(mainContainer, event2 -> {
                                return mainContainer.dispatchTouchEvent(event2);
                            });
                            interactiveDialog.setOnGuide(() -> {
                                interactiveDialog.dismiss();
                                saveMode = true;
                                startExport();
                                EventLogger.logEvent("编辑页面", "交互式教程_分散_步骤二_确定");
                            });
                        }, 100);
                        EventLogger.logEvent("编辑页面", "交互式教程_分散_步骤二_控件");
                    }
                    return mainContainer.dispatchTouchEvent(event);
                });
            });
        }
    }

    /**
     * Done is re-enabled because an erase export leaves it disabled. -1 is RESULT_OK, and any
     * other result only redraws. Request 101 comes back from the mask screen and rebuilds on the
     * GL thread. Any other request is the eraser screen, whose new mask path is recorded for undo
     * and uploaded as the erase mask.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        doneBtn.setEnabled(true);

        if (resultCode != -1) {
            surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
            return;
        }

        if (requestCode == 101) {
            maskPath = data.getStringExtra("maskPath");
            // The result is ignored if MaskState has no shard map.
            if (MaskState.shardMap == null) return;
            surfaceView.runOnGlThread(() -> {
                // After a failed segmentation, this first mask sets segmented so that
                // initRenderers runs, then wires the editor on the main thread. Otherwise the
                // effect renderers and four MaskState textures are recreated from the current
                // MaskState, keeping shapeParams and the selected shard.
                if (!MaskState.segmented) {
                    MaskState.segmented = true;
                    initRenderers();
                    ThreadUtil.runOnMainThread(this::initEditor);
                } else {
                    float[] range = new float[2];
                    GLES20.glGetFloatv(GLES20.GL_ALIASED_POINT_SIZE_RANGE, range, 0);
                    MaskFilter.prepare();
                    if (fadeRenderer != null) {
                        fadeRenderer.release();
                        lineRenderer.release();
                        shardRenderer.release();
                        pointRenderer.release();
                    }

                    if (mainTexture != -1)
                        GLES20.glDeleteTextures(1, new int[]{mainTexture}, 0);
                    if (maskBitmapTexture != -1)
                        GLES20.glDeleteTextures(1, new int[]{maskBitmapTexture}, 0);
                    if (shardMapTexture != -1)
                        GLES20.glDeleteTextures(1, new int[]{shardMapTexture}, 0);
                    if (copyTexture != -1)
                        GLES20.glDeleteTextures(1, new int[]{copyTexture}, 0);

                    mainTexture = TextureLoader.loadTexture(MaskState.image, true);
                    copyTexture = TextureLoader.loadTexture(MaskState.inpaintImage, true);
                    shardMapTexture = TextureLoader.loadTexture(MaskState.shardMap, true);
                    maskBitmapTexture = TextureLoader.loadTexture(MaskState.maskBitmap, true);

                    pointRenderer = new PointRenderer();
                    shardRenderer = new ShardRenderer();
                    lineRenderer = new LineRenderer();
                    fadeRenderer = new DispersionRenderer();

                    pointRenderer.setParams(shapeParams);
                    shardRenderer.setParams(shapeParams);
                    lineRenderer.setParams(shapeParams);
                    fadeRenderer.setParams(shapeParams);

                    applyShardShape(currentShard);

                    surfaceView.requestRender(surfaceTexture);
                }
            });
            return;
        }

        // Records the change from the old eraser path to the new one before eraserPath is
        // overwritten, so undo can restore the previous mask.
        editor.doTextErase(eraserPath, data.getStringExtra("eraserPath"));

        eraserPath = data.getStringExtra("eraserPath");
        if (eraserPath != null) {
            // The mask is decoded on the main thread; only the texture upload runs on the GL
            // thread, inside a try, so a failed upload is logged rather than thrown.
            editor.maskBitmap = BitmapUtil.decodeScaled(eraserPath);
            surfaceView.runOnGlThread(() -> {
                try {
                    editor.sourceTexture = TextureUtils.createTexture(editor.maskBitmap, -1, true);
                    editor.maskTexture = editor.sourceTexture;
                    if (maskRenderer != null) {
                        maskRenderer.reset();
                        maskRenderer.setStep(0);
                    }
                    surfaceView.requestRender(surfaceTexture);
                } catch (Exception e) {
                    Log.e("DispersionActivity", "onActivityResult: ", e);
                }
            });
        }
    }

    /**
     * The tab lists are filled before selectTab(stretchSelect) reads them, and the renderer is
     * attached before any loading starts. loadImage reads container's width and height, and it is
     * posted to tabContent after 48 ms rather than called here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispersion);
        ButterKnife.bind(this);

        editor = DispersionHelper.INSTANCE;
        // Called again with the decoded bitmap in loadImage.
        editor.initMask(null);

        initShapeParams();
        selectIcons.add(shardsSelect);
        selectIcons.add(stretchSelect);
        selectIcons.add(sizeSelect);
        selectIcons.add(fadeSelect);

        selectTexts.add(shardsTextView);
        selectTexts.add(stretchTextView);
        selectTexts.add(sizeTextView);
        selectTexts.add(fadeTextView);

        selectLabels.add(MyApplication.appContext.getString(R.string.Shards));
        selectLabels.add(MyApplication.appContext.getString(R.string.Stretch));
        selectLabels.add(MyApplication.appContext.getString(R.string.Size));
        selectLabels.add(MyApplication.appContext.getString(R.string.Fade));

        // The direction switch starts on, so touch and pinch input are active from the start.
        ivSmartSwitch.setSelected(true);
        initShapes();
        // Stretch, tab 1, is the opening tab.
        selectTab(stretchSelect);
        stretchSelect.setSelected(true);
        surfaceView.setRenderer(this);

        imagePath = getIntent().getStringExtra("imagePath");
        maskPath = getIntent().getStringExtra("maskPath");
        projectId = getIntent().getLongExtra("projectId", 0L);
        getIntent().getFloatExtra("rotation", 0.f);
        getIntent().getIntExtra("layerIndex", 1);

        initTutorial();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        tabContent.postDelayed(this::loadImage, 48);
    }

    /**
     * A single touch moves the direction point, and two fingers scale the stretch value. Both are
     * ignored while the direction switch is off; only the circles' alpha still changes on
     * touch-down and at pinch end.
     */
    private void initTouchViews() {
        touchPointView.twoTouchListener = new TouchEventDispersionView.TwoTouchListener() {
            @Override
            public void onTwoTouchStart() {
                // Captures the stretch value when the pinch starts, so onTwoTouchEnd can record
                // the change from it.
                lastProgress = (int) (shapeParams[1] * 100);
            }

            @Override
            public int onMoveConstrained(float dx, float dy) {
                return 0;
            }

            @Override
            public boolean onRotate(float degrees) {
                return false;
            }

            @Override
            public void onScale(float delta) {
                if (!ivSmartSwitch.isSelected()) return;
                DispersionActivity.this.onScale(delta);
            }

            @Override
            public void onTwoTouchEnd() {
                smallCircle.setAlpha(0.5f);
                bigCircle.setAlpha(0.5f);
                if (!ivSmartSwitch.isSelected()) return;
                // Records one stretch change per pinch, from lastTab and the value captured at
                // pinch start to the final stretch value.
                editor.doRectDispersion(lastTab, lastProgress, 1, (int) (shapeParams[1] * 100));
            }
        };

        touchPointView.singleTouchListener = new TouchEventDispersionView.SingleTouchListener() {
            @Override
            public void onDown(PointF curPointF) {
                smallCircle.setAlpha(1.f);
                bigCircle.setAlpha(1.f);
            }

            @Override
            public void onMove(PointF curPointF) {
                if (!ivSmartSwitch.isSelected()) return;
                // Converts view pixels to normalized device coordinates; the centre of the view
                // gives (0, 0).
                shapeParams[4] = curPointF.x / surfaceView.getWidth() * 2 - 1;
                shapeParams[5] = (surfaceView.getHeight() - curPointF.y) / surfaceView.getHeight() * 2 - 1;
                moveCirclesTo(curPointF);
                surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
            }

            @Override
            public void onUp(PointF curPointF) {
                if (!ivSmartSwitch.isSelected()) return;
                smallCircle.setAlpha(0.5f);
                bigCircle.setAlpha(0.5f);
                // Records one direction change per gesture, from the last committed point to this
                // one. Intermediate moves are not recorded.
                editor.doDispersion(lastTouchPoint, new PointF(curPointF.x, curPointF.y));
                lastTouchPoint = new PointF(curPointF.x, curPointF.y);
                surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
            }
        };
    }

    /**
     * Adds the pinch delta to bigHelpView's scale, clamps the result to minScale..1, and maps it
     * back to the stretch value with p = (scale - minScale) / (1 - minScale). With minScale 0.25
     * and scale 0.625 this gives 0.5, which is a big-circle radius of 70 dp. The slider is updated
     * only while the stretch tab is open.
     */
    private void onScale(float offset) {
        float scale = bigHelpView.getScaleX() + offset;
        Log.e("DispersionActivity", "onScale: " + scale);
        if (scale < minScale) scale = minScale;
        if (scale > 1.f) scale = 1.f;
        bigHelpView.setScaleX(scale);
        bigHelpView.setScaleY(scale);
        shapeParams[1] = (scale - minScale) / (1 - minScale);
        bigCircle.setRadius((int) (ScreenUtil.dpToPx(40) + shapeParams[1] * ScreenUtil.dpToPx(60)));
        moveCircles(smallCircle.getLeft() + smallCircle.getWidth() / 2.f, smallCircle.getTop() + smallCircle.getHeight() / 2.f);

        if (currentTab == 1) {
            seekBar.setProgress((int) (shapeParams[1] * 100));
            tvProgress.setText(String.valueOf((int) (shapeParams[1] * 100)));
        }
        surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
    }

    long projectId;

    private TextureRenderer compositeRenderer;
    private FramebufferRenderer blurRenderer;
    private LineRenderer lineRenderer;
    private PointRenderer pointRenderer;
    private ShardRenderer shardRenderer;
    private DispersionRenderer fadeRenderer;

    private int mainTexture; // 原图
    /**
     * The resized photo, used as the base layer of the composite pass.
     */
    private int previewTexture;
    private int copyTexture; // 复制原图 用于inpaint
    private int maskBitmapTexture;
    private int shardMapTexture;
    /**
     * Created in initRenderers. initEditor waits until it and pointRenderer exist, and every erase
     * change resets it.
     */
    private EraserRenderer maskRenderer;

    /**
     * Scale at which bigHelpView is 30 dp wide, set in loadImage. Being static, it is shared by
     * every instance of this activity.
     */
    private static float minScale;

    /**
     * sourceBitmap and resizedBitmap are the same object, so the second check finds it already
     * recycled. The DispersionHelper history and MaskState are cleared, so the next editor starts
     * without this image's history or masks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
            resizedBitmap.recycle();
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }

        DispersionHelper.INSTANCE.clearHistory();

        MaskState.clear();

        if (mainTexture != -1)
            GLES20.glDeleteTextures(1, new int[]{mainTexture}, 0);
        if (maskBitmapTexture != -1)
            GLES20.glDeleteTextures(1, new int[]{maskBitmapTexture}, 0);
        if (shardMapTexture != -1)
            GLES20.glDeleteTextures(1, new int[]{shardMapTexture}, 0);
        if (copyTexture != -1)
            GLES20.glDeleteTextures(1, new int[]{copyTexture}, 0);

        if (surfaceView != null) {
            surfaceView.release();
        }

        if (fboMain != null) fboMain.release();
        if (fboShard != null) fboShard.release();
        if (fboOverlay != null) fboOverlay.release();
        if (fboMask != null) fboMask.release();
        if (maskRenderer != null) maskRenderer.release();

        if (compositeRenderer != null) compositeRenderer.release();
        if (blurRenderer != null) blurRenderer.release();
        if (pointRenderer != null) pointRenderer.release();
        if (shardRenderer != null) shardRenderer.release();
        if (lineRenderer != null) lineRenderer.release();
        if (fadeRenderer != null) fadeRenderer.release();
    }

    /**
     * Empty, so the system back action does nothing on this screen; only backBtn closes the
     * editor.
     */
    @Override
    public void onBackPressed() {
    }

}
