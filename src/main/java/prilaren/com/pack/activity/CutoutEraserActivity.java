/*
 * Lets the user erase or restore parts of a cutout mask over a source image, drawing on a GL
 * surface while views and dialogs stay on the main thread. onCreate binds views and posts
 * initImageLayout, which fits the image into the container and calls initSubviews; that waits for
 * the renderer built in onSurfaceCreated, lays out the overlapping views, uploads textures and
 * sets glReady. Touches are mapped by convertTouchPoint and fed to the renderer, and onDrawFrame
 * renders its output into an offscreen FrameBuffer whose texture becomes the new mask, pushing
 * history steps to CutoutEraserHelper. Undo and redo go through step handlers registered on that
 * helper, which swap the mask texture and layer. Done and auto both capture the drawn frame inside
 * onDrawFrame: done writes a PNG and returns its path, and auto sends the capture to SegHelper and
 * applies the result as a new mask step.
 */
package prilaren.com.pack.activity;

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

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.AutoApplyingDialog;
import prilaren.com.pack.dialog.AutoModeSelectDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.TipsLeftRightDialog;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.MaskCompositeFilter;
import prilaren.com.pack.helper.CutoutEraserHelper;
import prilaren.com.pack.helper.HistoryManager;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.CircleGradientColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchPointView;

/**
 * Eraser/restore editor for a cutout mask. GL work runs on the surface's GL thread through
 * runOnGlThread, while view and dialog work stays on the main thread. Fields that both sides touch
 * (touchActive, pendingCompose, saving, autoRequested) are plain flags set on one thread and
 * consumed inside onDrawFrame.
 */
public class CutoutEraserActivity extends Activity implements VideoTextureView.SurfaceRenderer {
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    @BindView(R.id.touchPointView)
    TouchPointView touchPointView;
    @BindView(R.id.offsetBigView)
    CircleGradientColorView offsetBigView;
    @BindView(R.id.offsetSmallView)
    CircleColorView offsetSmallView;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.autoBtn)
    ImageView autoBtn;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.eraseBtn)
    ImageView eraseBtn;
    @BindView(R.id.eraseTextView)
    TextView eraseTextView;
    @BindView(R.id.restoreBtn)
    ImageView restoreBtn;
    @BindView(R.id.restoreTextView)
    TextView restoreTextView;
    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;
    @BindView(R.id.offsetSeekBar)
    SeekBar offsetSeekBar;

    @BindView(R.id.rlAutoHint)
    RelativeLayout rlAutoHint;
    @BindView(R.id.opacitySeekBar)
    SeekBar opacitySeekBar;
    @BindView(R.id.hardnessSeekBar)
    SeekBar hardnessSeekBar;
    @BindView(R.id.ivEditEye)
    ImageView ivEditEye;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;

    /**
     * Parallel lists: the label at index i belongs to the button at index i, and selectModeButton
     * relies on that pairing.
     */
    List<ImageView> modeButtons = new ArrayList<>();
    List<TextView> modeLabels = new ArrayList<>();

    /**
     * Taken from the shared history cache in onCreate; a null or recycled bitmap makes
     * initImageLayout close the screen.
     */
    Bitmap sourceBitmap;
    /**
     * The image fitted into the container, in view pixels; set in initImageLayout before any
     * listener that reads it is bound.
     */
    RectMath.Rect2 imageRect;

    LoadingDialog loadingDialog;
    AutoApplyingDialog autoDialog;
    /**
     * Stays false until a second after the first GL setup, and onDrawFrame draws nothing while it
     * is false.
     */
    boolean glReady = false;
    boolean saving = false;
    LoadingDialog saveDialog;
    /**
     * Set on the GL thread by autoErase and cleared by runAutoSegment, so one request leads to
     * exactly one capture.
     */
    boolean autoRequested = false;
    /**
     * Reset to 0 at the start of each auto run; segmentation results are applied only while it is
     * still 0.
     */
    int autoState = 0;
    Bitmap resultBitmap = null;

    /**
     * 1 for object mode and 0 for portrait mode, chosen in the auto mode dialog; runAutoSegment
     * branches on it.
     */
    int autoType;
    /**
     * Created in setupGlParams around the original texture and passed to every requestRender call,
     * so renders requested before setup have nothing to target.
     */
    SurfaceTexture surfaceTexture;
    EraserRenderer renderer;
    MaskCompositeFilter displayRenderer;
    /**
     * First and latest points of the current one-finger stroke, in view coordinates; the
     * two-finger start compares them.
     */
    PointF downPoint, lastPoint;
    boolean touchActive = false;
    boolean pendingCompose = false;
    /**
     * Vertical gap in pixels between the finger and the brush ring; convertTouchPoint subtracts
     * the same amount so the brush acts at the ring.
     */
    float offsetY;
    private Interactive interactive;
    /**
     * Offscreen layer that holds the current mask; its texture id becomes maskTexture after each
     * frame, and undo, redo and each new stroke replace it.
     */
    FrameBuffer eraseLayer;
    /**
     * Set by the first touch or auto run; while false the back button finishes without asking.
     */
    boolean edited = false;
    @BindView(R.id.settingContainer)
    RelativeLayout settingContainer;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;

    /**
     * Only view setup runs here; the image layout is posted 48 ms later because it reads the
     * container's measured size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout_eraser);
        ButterKnife.bind(this);
        modeButtons.add(eraseBtn);
        modeButtons.add(restoreBtn);
        modeLabels.add(eraseTextView);
        modeLabels.add(restoreTextView);
        rlAutoHint.setVisibility(View.INVISIBLE);

        // The selected state of autoBtn works as an enable flag: showAutoModeDialog and autoErase
        // return early while it is not selected.
        autoBtn.setSelected(true);
        selectModeButton(eraseBtn);
        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);
        sourceBitmap = HistoryManager.getInstance().cachedBitmap;
        offsetSmallView.fillColor = 0xaa6246fe;
        offsetSmallView.selected = false;
        offsetSmallView.setVisibility(View.INVISIBLE);
        offsetBigView.setVisibility(View.INVISIBLE);
        EventLogger.logEvent("编辑页面", "橡皮擦","点击总次数");
        tabContent.postDelayed(this::initImageLayout, 48);
        // Dismissed by the delayed callback in initSubviews, or by showLoadFailure.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * Called at the end of initSubviews, after the renderer and imageRect exist, since every
     * listener below uses one or both.
     */
    private void bindTouchListeners() {
        touchPointView.twoTouchListener = new TouchPointView.TwoTouchListener() {
            @Override
            public void onTwoTouchStart() {
                // Clearing the flag keeps the next frame from taking a pre-stroke snapshot for the
                // two-finger gesture.
                touchActive = false;

                // Runs on the GL thread so it reads the same mask state that onDrawFrame writes.
                surfaceView.runOnGlThread(() -> {
                    // Distance the one-finger stroke moved before the second finger came down; for
                    // a move of 3 px and 4 px, d is 5.
                    double w = Math.pow(downPoint.x - lastPoint.x, 2);
                    double h = Math.pow(downPoint.y - lastPoint.y, 2);
                    double d = Math.pow(w + h, 0.5);
                    Log.e("CutoutEraserActivity", "onDoubleDown: " + downPoint.toString() + lastPoint.toString() + d);
                    // A stroke shorter than 10 dp counts as the start of a pinch, so the mask
                    // falls back to currentTexture, the snapshot onDrawFrame took when that stroke
                    // began, dropping the accidental paint.
                    if (d < ScreenUtil.dpToPx(10)) {
                        CutoutEraserHelper.instance.maskTexture = CutoutEraserHelper.instance.currentTexture;
                    }
                    renderer.reset();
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
            public boolean onRotate(float rotate) {

                return true;
            }

            @Override
            public int onMoveConstrained(float dx, float dy) {
                // The return value tells the gesture view which axis snapped, as computed by
                // snapToCenter.
                return snapToCenter(dx, dy);
            }
        };
        touchPointView.singleTouchListener = new TouchPointView.SingleTouchListener() {
            @Override
            public void onDown(PointF point) {
                // Any touch on the image counts as an edit and hides the auto hint for this
                // session.
                edited = true;
                rlAutoHint.setVisibility(View.GONE);
                offsetBigView.setVisibility(View.VISIBLE);
                offsetSmallView.setVisibility(View.VISIBLE);

                downPoint = point;
                lastPoint = point;
                touchActive = true;
                updateOffsetViews(point.x, point.y);
                surfaceView.runOnGlThread(() -> {
                    // The point is converted on the main thread as the lambda runs, but queued to
                    // the renderer on the GL thread, keeping points in touch order.
                    renderer.addPoint(convertTouchPoint(point));
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onMove(PointF point) {
                lastPoint = point;
                // onDrawFrame clears touchActive after its pre-stroke snapshot, so moves do not
                // take a new one.
                updateOffsetViews(point.x, point.y);
                surfaceView.runOnGlThread(() -> {
                    renderer.addPoint(convertTouchPoint(point));
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onUp(PointF point) {
                // Cleared here too in case no frame ran since onDown, so a later frame does not
                // snapshot a finished stroke.
                touchActive = false;
                // Picked up by onDrawFrame after the next draw, which pushes an erase or restore
                // step.
                pendingCompose=true;
                // A manual stroke makes auto available again after applyResultBitmap turned it
                // off.
                autoBtn.setSelected(true);
                surfaceView.runOnGlThread(() -> {
                    // Queued after pendingCompose is set, so the render it requests is the frame
                    // that pushes the finished step.
                    renderer.reset();
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

        // Progress 20 gives r = 0.01 + 20 / 800 = 0.035, the same radius factor initSubviews and
        // setupGlParams use at start.
        radiusSeekBar.setProgress(20);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags change the brush; programmatic progress changes are ignored.
                if (!b) {
                    return;
                }
                // Brush radius as a fraction of image width; progress 40 gives 0.01 + 0.05 = 0.06.
                float r = (0.01f + (progress) / 800f);
                // For an image 1000 px wide and r 0.06 the ring radius is 60 px.
                offsetBigView.setRadius((int) (imageRect.width * r));
                // Re-centers the ring on the small dot so the resized ring stays centered on the
                // same point.
                updateOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2, offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
                // Radius relative to the surface width; the surface is laid out at imageRect's
                // width, so f is close to r.
                float f = r * imageRect.width / surfaceView.getWidth();
                surfaceView.runOnGlThread(() -> {
                    renderer.setRadius(f);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("CutoutEraserActivity", "onStartTrackingTouch: ");
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("CutoutEraserActivity", "onStopTrackingTouch: ");
                surfaceView.runOnGlThread(() -> {
                    // Mode is sent again after the drag: 1 when erase is not selected, otherwise
                    // 0.
                    renderer.setMode(!eraseBtn.isSelected()?1:0);
                });
            }
        });
        offsetSeekBar.setProgress(0);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (!b) {
                    return;
                }
                // Progress 0..100 maps to 0..20% of image height; progress 50 on a 500 px tall
                // image gives 50 px.
                offsetY = imageRect.height * (0.2f * (progress / 100f));
                updateOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2, offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                offsetBigView.postInvalidate();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Holding the compare button shows imageView, which carries the source bitmap, over the
        // surface; any other action hides it, and true keeps the touch sequence here.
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
        // The helper calls these handlers from its undo and redo; undo puts back the mask texture
        // held in step.radius and the layer in beforeImage, and redo puts in step.centerX and
        // afterImage.
        CutoutEraserHelper.instance.eraseHandler = new CutoutEraserHelper.StepHandler() {
            @Override
            public void undo(EditStep step) {
                // A kind 4 step leaves autoBtn deselected after undo, which keeps auto
                // unavailable; any other kind makes it available.
                if (step.kind == 4) {
                    autoBtn.setSelected(false);
                } else {
                    autoBtn.setSelected(true);
                }
                // The swap runs on the GL thread so it cannot interleave with onDrawFrame reading
                // and replacing maskTexture.
                surfaceView.runOnGlThread(() -> {
                    CutoutEraserHelper.instance.maskTexture = step.radius;
                    eraseLayer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void redo(EditStep step) {
                autoBtn.setSelected(true);
                surfaceView.runOnGlThread(() -> {
                    CutoutEraserHelper.instance.maskTexture = step.centerX;
                    Log.e("CutoutEraserActivity", "onUndo: " + step.centerX);
                    eraseLayer = step.afterImage;
                    // A step may hold no after-layer. A fresh FrameBuffer is used instead, because
                    // onDrawFrame binds eraseLayer without a null check.
                    if (eraseLayer == null) {
                        eraseLayer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
        // Same texture and layer swap as the erase handler, but auto is made available on both
        // undo and redo.
        CutoutEraserHelper.instance.restoreHandler = new CutoutEraserHelper.StepHandler() {
            @Override
            public void undo(EditStep step) {
                autoBtn.setSelected(true);
                surfaceView.runOnGlThread(() -> {
                    CutoutEraserHelper.instance.maskTexture = step.radius;
                    eraseLayer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void redo(EditStep step) {
                autoBtn.setSelected(true);
                Log.e("CutoutEraserActivity", "onUndo: " + step.centerX + "," + step.radius);
                surfaceView.runOnGlThread(() -> {
                    CutoutEraserHelper.instance.maskTexture = step.centerX;
                    eraseLayer = step.afterImage;
                    if (eraseLayer == null) {
                        eraseLayer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
        // Same swap as the other handlers, leaving the auto button as it is.
        CutoutEraserHelper.instance.reverseHandler = new CutoutEraserHelper.StepHandler() {
            @Override
            public void undo(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    CutoutEraserHelper.instance.maskTexture = step.radius;
                    eraseLayer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void redo(EditStep step) {
                surfaceView.runOnGlThread(() -> {
                    CutoutEraserHelper.instance.maskTexture = step.centerX;
                    eraseLayer = step.afterImage;
                    if (eraseLayer == null) {
                        eraseLayer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Not filtered by the user flag, so programmatic changes also reach the renderer.
                // Progress 10 gives v 0.1, t 1/3, and about 0.204; progress 0 gives 0.2, so
                // opacity never drops below 0.2.
                float opacity = smoothStep((float) progress / 100, 0.3f, 0.2f);
                offsetBigView.setOpacity(opacity);
                surfaceView.runOnGlThread(() -> {
                    renderer.setOpacity(opacity);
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
            }
        });
        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress 0..100 maps to hardness 0..1; setupGlParams starts the renderer at 0.7.
                float hardness = (float) progress / 100;
                offsetBigView.setHardness(hardness);
                surfaceView.runOnGlThread(() -> {
                    renderer.setHardness(hardness);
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
            }
        });
    }

    // Eases values below mid with a cubic curve starting at begin; values above mid pass through
    private float smoothStep(float v, float mid, float begin) {
        // The curve joins the identity line smoothly: at t = 1 it returns mid, and its slope with
        // respect to v there is 1, so there is no jump or kink at mid.
        if (v > mid) {
            return v;
        }
        float t = v / mid;
        return ((begin * 2f - mid) * t + (2f * mid - 3f * begin)) * t * t + begin;
    }

    /**
     * Centers the small dot on (x, y) and the ring offsetY pixels above it, matching where
     * convertTouchPoint applies the brush.
     */
    private void updateOffsetViews(float x, float y) {
        float yoff = offsetY;
        //update offset small
        int w = ScreenUtil.dpToPx(3) * 2;
        int f = offsetBigView.diameter;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, w);
        lp.leftMargin = (int) (x - w / 2);
        lp.topMargin = (int) (y - w / 2);
        offsetSmallView.setLayoutParams(lp);

        //update offset big
        lp = new FrameLayout.LayoutParams(f, f);
        // With offsetY 100 the ring center sits 100 px above the finger.
        lp.leftMargin = (int) (x - f / 2);
        lp.topMargin = (int) (y - f / 2 - yoff);
        offsetBigView.setLayoutParams(lp);
    }

    private void initSubviews() {
        // The renderer is created on the GL thread in onSurfaceCreated and may not exist yet.
        // The check is retried once per second, and the screen gives up after the fourth retry,
        // about four seconds in.
        if (retryCount > 3) {
            showLoadFailure();
            return;
        }
        if (renderer == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount++;
                initSubviews();
            }, 1000);
            return;
        }
        // backImageView, surfaceView and imageView are all placed at imageRect so they overlap
        // exactly; convertTouchPoint assumes this layout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) backImageView.getLayoutParams();
        lp.leftMargin = imageRect.xInt();
        lp.topMargin = imageRect.yInt();
        lp.width = imageRect.wInt();
        lp.height = imageRect.hInt();
        backImageView.setLayoutParams(lp);
        imageView.setImageBitmap(sourceBitmap);
        backImageView.setImageBitmap(sourceBitmap);
        // The smart switch state persists across sessions and defaults to on.
        ivSmartSwitch.setSelected(PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch",true));
        lp = new FrameLayout.LayoutParams(imageRect.wInt(), imageRect.hInt());
        lp.leftMargin = imageRect.xInt();
        lp.topMargin = imageRect.yInt();
        surfaceView.setLayoutParams(lp);
        imageView.setLayoutParams(lp);
        // Same 0.035 factor that radius progress 20 produces, so ring and brush agree before the
        // seek bar is touched.
        offsetBigView.setRadius((int) (0.035 * imageRect.width));
        offsetSmallView.setRadius(ScreenUtil.dpToPx(3));
        // The ring starts at the center of the content area.
        updateOffsetViews(tabContent.getWidth() / 2, tabContent.getHeight() / 2);
        RelativeLayout.LayoutParams lpp = (RelativeLayout.LayoutParams) rlAutoHint.getLayoutParams();
        lpp.leftMargin = MyApplication.screenWidth / 6 - ScreenUtil.dpToPx(20);

        rlAutoHint.setLayoutParams(lpp);
        // The hint is shown on the first five openings; the counter is written only when shown, so
        // after stored value 5 it stays hidden.
        int times = PrefsManager.getInstance().getPrefs().getInt("sp_cutout_eraser_auto_hint_times", 0) + 1;
        if (times > 5) {
            rlAutoHint.setVisibility(View.GONE);
        } else {
            if (interactive == null) {
                rlAutoHint.setVisibility(View.VISIBLE);
                PrefsManager.getInstance().getPrefs().putInt("sp_cutout_eraser_auto_hint_times", times);
            }
        }
        // GL setup runs on the GL thread after 48 ms: selectedIndex keeps the id of the initial
        // mask texture, and maskTexture starts from it before frames replace it.
        surfaceView.runOnGlThreadDelayed(() -> {
            CutoutEraserHelper.instance.originalTexture = TextureUtils.createTexture(sourceBitmap, -1, false);
            CutoutEraserHelper.instance.selectedIndex = TextureUtils.createTexture(CutoutEraserHelper.instance.maskBitmap, -1, false);
            CutoutEraserHelper.instance.maskTexture = CutoutEraserHelper.instance.selectedIndex;
            Log.e("CutoutEraserActivity", "initSubviews:1 " + "surfaceView" + Thread.currentThread());
            // setupGlParams creates the SurfaceTexture, so it must run before the requestRender
            // calls that take it.
            setupGlParams(true);
            // Tells the surface it now has imageRect's size, matching the layout params set above.
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, imageRect.wInt(), imageRect.hInt());
            surfaceView.requestRender(surfaceTexture);
            // glReady is set a second later, and onDrawFrame does nothing until then. This gives
            // the surface time to take its new size before the first real draw.
            ThreadUtil.runOnMainThreadDelayed(() -> {
                if (loadingDialog != null && surfaceView != null) {
                    loadingDialog.dismiss();
                }
                glReady = true;
                surfaceView.requestRender(surfaceTexture);
            }, 1000);
        }, 48);
        // Bound last, because the listeners dereference renderer and imageRect, which exist only
        // from this point.
        bindTouchListeners();
    }

    /**
     * Counts renderer waits in initSubviews; never reset, so the four-second limit spans the whole
     * activity.
     */
    int retryCount = 0;

    private void initImageLayout() {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            showLoadFailure();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Width over height; a 2000 x 1000 image gives 2.0, and RectMath fits that ratio into the
        // container size.
        float aspect = (float) sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
        RectMath.Size contentSize = new RectMath.Size(container.getWidth(), container.getHeight());
        imageRect = RectMath.fitAspectRatioForSize(contentSize, aspect);
        initSubviews();
    }

    /**
     * Posts to the UI thread so any thread may call it; RESULT_CANCELED tells the caller no image
     * path comes back.
     */
    private void showLoadFailure() {
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Toast.makeText(CutoutEraserActivity.this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * Runs on the GL thread. Each call wraps the original texture in a new SurfaceTexture and sets
     * opacity to 1.0 and hardness to 0.7.
     */
    private void setupGlParams(boolean initial) {
        Log.e("CutoutEraserActivity", "setGLParamsOnGLThread: " + initial);
        surfaceTexture = new SurfaceTexture(CutoutEraserHelper.instance.originalTexture);
        renderer.reset();
        renderer.setOpacity(1.0f);
        renderer.setHardness(0.7f);
        renderer.setAspectRatio((float) surfaceView.getWidth() / (float) surfaceView.getHeight());
        renderer.setSmartSwitch(ivSmartSwitch.isSelected() ?1:0);

        // The first setup uses the default radius and erase mode; later setups, after the surface
        // is recreated, copy radius, zoom and mode from the current UI.
        if (initial) {
            renderer.setRadius(0.035f * imageRect.width / (float) surfaceView.getWidth());
            renderer.setMode(0);
        } else {
            // Same formula as the radius seek bar; progress 40 gives 0.06 times imageRect width
            // over surface width.
            renderer.setRadius((0.01f + (radiusSeekBar.getProgress()) / 800f) * imageRect.width / (float) surfaceView.getWidth());
            renderer.setScale(surfaceView.getScaleX());
            renderer.setMode(!eraseBtn.isSelected()?1:0);
        }

    }

    @Override
    public void onSurfaceCreated(GlSurface surface) {
        Log.e("CutoutEraserActivity", "onGLSurfaceCreated: ");
        boolean first = renderer == null;
        renderer = new EraserRenderer();
        displayRenderer = new MaskCompositeFilter();
        eraseLayer = new FrameBuffer();
        if (!first) {
            setupGlParams(false);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("CutoutEraserActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!glReady) {
            return;
        }
        CutoutEraserHelper helper = CutoutEraserHelper.instance;
        // The offscreen mask is sized from the source bitmap times memoryFactor; 4000 x 3000 with
        // 0.5 gives 2000 x 1500.
        int width = (int) (sourceBitmap.getWidth() * helper.memoryFactor);
        int height = (int) (sourceBitmap.getHeight() * helper.memoryFactor);
        // On a stroke's first frame the pre-stroke texture and its layer are kept for the history
        // step, and a new layer is made so the stroke does not overwrite the kept one.
        if (touchActive) {
            touchActive = false;
            helper.currentTexture = helper.maskTexture;
            helper.maskCache = eraseLayer;
            eraseLayer = new FrameBuffer();
        }
        eraseLayer.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        // The renderer reads the original image and the current mask and writes the updated mask
        // into eraseLayer.
        renderer.draw(helper.originalTexture, helper.maskTexture, GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);
        eraseLayer.unbind();
        // Feeding the layer's texture back as the mask lets each frame build on the last.
        helper.maskTexture = eraseLayer.getTextureId();
        if (pendingCompose) {
            // Mode 0 records an erase step, any other mode a restore step; each gets the before
            // layer, after layer, before texture and after texture.
            if (renderer.mode == 0) {
                helper.pushEraseStep(helper.maskCache, eraseLayer, helper.currentTexture, helper.maskTexture);
            }else{
                helper.pushRestoreStep(helper.maskCache, eraseLayer, helper.currentTexture, helper.maskTexture);
            }
            pendingCompose=false;
        }

        Log.e("CutoutEraserActivity", "onDrawFrame: " + helper.maskTexture + ", " + surfaceView.getWidth() + ", " + surfaceView.getHeight());
        // The viewport switches back to the view size for the on-screen composite.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        displayRenderer.draw(helper.originalTexture, helper.maskTexture, GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);
        if (saving) {
            saveResultAndFinish();
        }
        if (autoRequested) {
            runAutoSegment(captureSurface());
        }
    }

    /**
     * Called from onDrawFrame on the GL thread. The flag is cleared first so a later frame does
     * not start a second run.
     */
    private void runAutoSegment(final Bitmap in) {
        autoRequested = false;
        autoState = 0;
        EventLogger.logEvent("编辑页面", "剪刀抠图","剪刀auto");

        // A fully transparent capture has nothing to segment; the dialog is closed and the capture
        // recycled on the main thread.
        if (BitmapUtil.isTransparent(in)) {
            ThreadUtil.runOnMainThread(() -> {
                if (autoDialog != null && autoDialog.isShowing()) {
                    autoDialog.dismiss();
                }
                if (in != null && !in.isRecycled()) {
                    in.recycle();
                }
            });
            return;
        }
        // A new task per run; callbacks compare against autoTask so a result from an older run is
        // dropped.
        autoTask = new SegHelper.SegTask();
        if (autoType == 1) {
            // Object mode sends the source image scaled to the capture size, plus the capture
            // itself clipped to a rounded rectangle.
            Bitmap masked = Bitmap.createScaledBitmap(sourceBitmap, in.getWidth(), in.getHeight(), false);
            Bitmap out = Bitmap.createBitmap(in.getWidth(), in.getHeight(), Bitmap.Config.ARGB_8888);
            if (masked == null || out == null) {
                ThreadUtil.runOnMainThread(() -> {
                    if (autoDialog != null && autoDialog.isShowing()) {
                        autoDialog.dismiss();
                    }
                    if (in != null && !in.isRecycled()) {
                        in.recycle();
                    }
                });
                return;
            }
            // Clipping is done only when both sides exceed 40 px; smaller captures go on
            // unclipped.
            if (in.getWidth() > 40 && in.getHeight() > 40) {
                // Keep only the part of the capture inside an inset rounded rectangle
                Canvas canvas = new Canvas(out);
                Paint p = new Paint();
                p.setColor(0xffff0000);
                float inset = 5f;
                // Left and top are inset by 5 and right and bottom by 10, so a 200 x 100 capture
                // gives (5, 5, 190, 90); corner radii are 20 x 15.
                RectF rect = new RectF(inset, inset, in.getWidth() - 2f * inset, in.getHeight() - 2f * inset);
                canvas.drawRoundRect(rect, 20f, 15f, p);
                // SRC_IN keeps the capture's pixels only where the red shape was drawn, leaving
                // the rest transparent.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(in, 0f, 0f, p);
            } else {
                out = in;
            }
            // Once copied into out, the capture is no longer needed.
            if (out != in && !in.isRecycled()) {
                in.recycle();
            }
            SegHelper.getInstance().getOpenCVOrHumanSeg(masked, out, autoTask, new SegHelper.SegCallback() {
                @Override
                public void onResult(Bitmap result, final SegHelper.SegTask task, int source) {
                    // A result applies only for the current task, while the dialog is still
                    // showing and autoState is 0; a dismissed dialog therefore drops it.
                    if (autoTask != task) {
                        return;
                    }
                    if (autoDialog != null && autoDialog.isShowing()) {
                        autoDialog.dismiss();
                        if (result != null && autoState == 0) {
                            applyResultBitmap(result);
                            if (source == 0) {
                                EventLogger.logEvent("编辑页面", "剪刀抠图_智能_景物_抠图");
                                // autoSourceId 3 or 4 marks an object result so the done button
                                // can log which source was kept.
                                autoSourceId = 3;
                            } else if (source == 1 || source == 2) {
                                EventLogger.logEvent("编辑页面", "剪刀抠图_智能_景物_离线SDK");
                                autoSourceId = 4;
                            }
                        } else {
                            showAutoError();
                        }
                    }
                }
            });
        } else {
            SegHelper.getInstance().getAutoSeg(in, autoDialog, 0, autoTask, new SegHelper.SegCallback() {
                @Override
                public void onResult(final Bitmap result, final SegHelper.SegTask task, int source) {
                    // The result is handled on the main thread, checking that the dialog is
                    // showing before comparing tasks.
                    ThreadUtil.runOnMainThread(() -> {
                        Log.e("CutoutEraserActivity", "onAuto: main1");
                        if (autoDialog != null && autoDialog.isShowing()) {
                            if (autoTask != task) {
                                return;
                            }
                            autoDialog.dismiss();
                            if (result != null && autoState == 0) {
                                applyResultBitmap(result);
                                if (source == 0) {
                                    EventLogger.logEvent("编辑页面", "剪刀抠图_智能_人像_百度");
                                    // autoSourceId 1 or 2 marks a portrait result for the done
                                    // button's logging.
                                    autoSourceId = 1;
                                } else if (source == 1 || source == 2) {
                                    EventLogger.logEvent("编辑页面", "剪刀抠图_智能_人像_离线SDK");
                                    autoSourceId = 2;
                                }
                            } else {
                                showAutoError();
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * Stays 0 until an auto result is applied; 0 adds no extra done event.
     */
    int autoSourceId;

    /**
     * Making auto available again lets the user retry after a failure.
     */
    private void showAutoError() {
        ThreadUtil.runOnMainThread(() -> {
            autoBtn.setSelected(true);
            System.gc();
            ToastUtil.showResource(R.string.Something_went_wrong);
        });
    }

    SegHelper.SegTask autoTask;

    /**
     * Auto is turned off after an applied result. On the GL thread the result becomes a texture,
     * the current layer is kept as maskCache, and an auto step records old and new texture ids.
     */
    private void applyResultBitmap(Bitmap out) {
        autoBtn.setSelected(false);
        surfaceView.runOnGlThread(() -> {
            int tex = TextureUtils.createTexture(out, -1, true);
            CutoutEraserHelper helper = CutoutEraserHelper.instance;
            helper.maskCache = eraseLayer;
            // The new layer is empty when the step is pushed; the next frame renders the new mask
            // into it.
            eraseLayer = new FrameBuffer();
            int old = helper.maskTexture;
            helper.currentTexture = helper.maskTexture;
            helper.maskTexture = tex;
            helper.pushAutoStep(helper.maskCache, eraseLayer, old, tex);
            surfaceView.requestRender(surfaceTexture);
            if (pendingRunnable != null) {
                pendingRunnable.run();
            }
        });
    }

    private Runnable pendingRunnable;


    /**
     * Runs on the GL thread from onDrawFrame. The PNG is written there, and only the dialog and
     * finish are posted to the main thread.
     */
    private void saveResultAndFinish() {
        // Reads the frame just drawn by onDrawFrame, since this runs at its end on the GL thread.
        resultBitmap = captureSurface();
        // Cleared before any failure return, so a failed capture does not repeat on every frame.
        saving = false;
        if (resultBitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }
        // The PNG goes into the .temp subdirectory under a timestamp name, and its path is
        // returned in the imagePath extra.
        String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
        StorageUtil.saveBitmapToPng(resultBitmap, path);
        if (!resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        ThreadUtil.runOnMainThread(() -> {
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
            Intent data = new Intent();
            data.putExtra("imagePath", path);
            setResult(RESULT_OK,data);
            finish();
        });
    }

    /**
     * Must run on the GL thread with the surface's context current; both callers are in
     * onDrawFrame. Needs w * h * 4 bytes of RGBA, 2,332,800 for 1080 x 540.
     */
    private Bitmap captureSurface() {
        int w = surfaceView.getWidth();
        int h = surfaceView.getHeight();
        int bytes = w * h * 4;
        try {
            ByteBuffer buf = ByteBuffer.allocateDirect(bytes);
            buf.position(0);
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
            Bitmap temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            temp.copyPixelsFromBuffer(buf);
            // GL rows are read bottom-up; rotating and mirroring turns the image upright
            Bitmap rotated = BitmapUtil.rotate(temp, 180);
            Bitmap out = BitmapUtil.flipHorizontal(rotated);
            // The intermediate is recycled only when flipHorizontal returned a different bitmap.
            if (rotated != out && !rotated.isRecycled()) {
                rotated.recycle();
            }
            return out;
        } catch (Error error) {
            return null;
        }
    }


    /**
     * Disabling done stops a second tap from starting another save; the capture and file write
     * happen in the next onDrawFrame.
     */
    private void showSaveProgress() {
        doneBtn.setEnabled(false);
        saving = true;
        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);
        // A render is needed for onDrawFrame to see saving and capture the frame.
        surfaceView.runOnGlThread(() -> {
            surfaceView.requestRender(surfaceTexture);
        });
    }

    /**
     * Moves the surface and imageView together by the drag delta and snaps each axis when the
     * image center comes within 10 dp of the content center.
     */
    private int snapToCenter(float dx, float dy) {
        float x0 = surfaceView.getTranslationX() + dx;
        float y0 = surfaceView.getTranslationY() + dy;
        int wd2 = tabContent.getWidth() / 2;
        int hd2 = tabContent.getHeight() / 2;
        float t = ScreenUtil.dpToPx(10f);
        int r = 0;
        //左右位移
        float x1 = surfaceView.getLeft() + surfaceView.getWidth() / 2 + x0;
        float y1 = surfaceView.getTop() + surfaceView.getHeight() / 2 + y0;

        // With a 30 px threshold, a center at 545 against 540 is 5 px off and snaps to exactly
        // 540.
        if (Math.abs(x1 - wd2) < t) {
            x0 = wd2 - surfaceView.getWidth() / 2 - surfaceView.getLeft();
            r = 1;
        }

        if (Math.abs(y1 - hd2) < t) {
            y0 = hd2 - surfaceView.getHeight() / 2 - surfaceView.getTop();
            // Returns 0 if nothing snapped, 1 for horizontal, and 2 for vertical, which wins when
            // both snap.
            r = 2;
        }
        imageView.setTranslationX(x0);
        imageView.setTranslationY(y0);
        surfaceView.setTranslationX(x0);
        surfaceView.setTranslationY(y0);
        return r;
    }

    private void applyZoom(float scale) {
        // The minimum scale keeps the shorter side at least 30 dp; a 540 px side with 30 dp at 90
        // px gives about 0.167.
        int l = surfaceView.getWidth() > surfaceView.getHeight() ? surfaceView.getHeight() : surfaceView.getWidth();
        float min = (float) ScreenUtil.dpToPx(30) / l;
        // The gesture view is given the same floor so it clamps too.
        touchPointView.minScale = min;
        if (scale < min) {
            scale = min;
        }
        // NaN is not caught by the minimum check, since a comparison with NaN is false, so NaN,
        // infinity and non-positive values fall back to 1 here.
        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0) {
            scale = 1;
        }
        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        // The renderer gets the new scale on the GL thread.
        surfaceView.runOnGlThread(() -> {
            renderer.setScale(surfaceView.getScaleX());
        });
    }

    /**
     * Selects restore in the UI, then resets the renderer and sets mode 1 on the GL thread.
     */
    private void selectRestoreMode() {
        selectModeButton(restoreBtn);
        surfaceView.runOnGlThread(() -> {
            renderer.reset();
            Log.e("CutoutEraserActivity", "onClick: mode=" + 1);
            renderer.setMode(1);
        });
        EventLogger.logEvent("编辑页面", "剪刀抠图", "恢复");
    }

    /**
     * Selects erase in the UI, then resets the renderer and sets mode 0 on the GL thread.
     */
    private void selectEraseMode() {
        selectModeButton(eraseBtn);
        surfaceView.runOnGlThread(() -> {
            renderer.reset();
            renderer.setMode(0);
        });

        EventLogger.logEvent("编辑页面", "剪刀抠图", "擦除");
    }

    /**
     * modeBtn must be one of modeButtons; otherwise indexOf returns -1 and modeLabels.get throws.
     */
    private void selectModeButton(ImageView modeBtn) {
        for (int i = 0; i < modeButtons.size(); i++) {
            modeButtons.get(i).setSelected(false);
            modeLabels.get(i).setSelected(false);
            modeLabels.get(i).setTextColor(0xffffffff);
        }
        modeBtn.setSelected(true);
        int i = modeButtons.indexOf(modeBtn);
        TextView label = modeLabels.get(i);
        label.setSelected(true);
        label.setTextColor(0xff4061fa);
    }

    /**
     * Maps a touch in view pixels to 0..1 coordinates across the zoomed, moved and rotated image,
     * with the brush offset already applied.
     */
    private PointF convertTouchPoint(PointF point) {
        PointF f = new PointF(point.x, point.y);
        //图片缩放到imageView
        f.x -= (float) imageRect.xInt();
        // The offsetY step moves the working point up to the ring center.
        f.y -= imageRect.yInt();
        f.y -= offsetY;
        // The point is now relative to the image center, the pivot for translation, rotation and
        // scale.
        f.x -= imageRect.width / 2f;
        f.y -= imageRect.height / 2f;
        Log.e("CutoutEraserActivity", "coordinateConvert: x=" + f.x + ", " + f.y);
        //位移
        f.x -= surfaceView.getTranslationX();
        f.y -= surfaceView.getTranslationY();
        //旋转
        double a = surfaceView.getRotation();
        double radian = -Math.PI / 180 * a;
        float tx = (float) (f.x * Math.cos(radian) - f.y * Math.sin(radian));
        float ty = (float) (f.x * Math.sin(radian) + f.y * Math.cos(radian));

        f.x = tx;
        f.y = ty;

        //缩放
        f.x += imageRect.width * surfaceView.getScaleX() / 2;
        f.y += imageRect.height * surfaceView.getScaleY() / 2;
        f.x = f.x / imageRect.width / surfaceView.getScaleX();
        f.y = f.y / imageRect.height / surfaceView.getScaleY();

        return f;
    }

    @OnClick({R.id.autoBtn, R.id.backBtn, R.id.doneBtn, R.id.eraseBtn, R.id.eraseSettingBtn, R.id.ivEditEye,
            R.id.ivRedo, R.id.ivSettingDone, R.id.ivSmartSwitch, R.id.ivUndo, R.id.restoreBtn, R.id.rlAutoHint})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                EventLogger.logEvent("编辑页面", "剪刀抠图","返回");
                if (!edited) {
                    finish();
                    return;
                }
                // Only when edited is a confirmation shown; the left button gives up and finishes.
                TipsLeftRightDialog giveupDialog = TipsLeftRightDialog.newInstance(this);
                giveupDialog.show();
                giveupDialog.setTexts(this.getString(R.string.Do_you_want_to_give_up),
                        this.getString(R.string.ok),
                        this.getString(R.string.cancel));
                giveupDialog.listener = new TipsLeftRightDialog.LeftRightListener() {
                    @Override
                    public void onLeftClick() {
                        giveupDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        giveupDialog.dismiss();
                    }
                };
                break;
            case R.id.autoBtn:
                showAutoModeDialog();
                break;
            case R.id.doneBtn:
                showSaveProgress();
                EventLogger.logEvent("编辑页面", "剪刀抠图","确定");
                if (autoSourceId == 1) {
                    EventLogger.logEvent("编辑页面", "剪刀抠图_智能_人像_百度_确定");
                } else if (autoSourceId == 2) {
                    EventLogger.logEvent("编辑页面", "剪刀抠图_智能_人像_离线SDK_确定");
                } else if (autoSourceId == 3) {
                    EventLogger.logEvent("编辑页面", "剪刀抠图_智能_景物_抠图_确定");
                } else if (autoSourceId == 4) {
                    EventLogger.logEvent("编辑页面", "剪刀抠图_智能_景物_离线SDK_确定");
                }
                break;
            case R.id.restoreBtn:
                EventLogger.logEvent("编辑页面", "剪刀抠图", "恢复");
                selectRestoreMode();
                break;
            case R.id.eraseBtn:
                EventLogger.logEvent("编辑页面", "剪刀抠图", "擦除");
                selectEraseMode();
                break;
            case R.id.ivUndo:
                EventLogger.logEvent("编辑页面", "橡皮擦", "撤销");
                CutoutEraserHelper.instance.undo();
                break;
            case R.id.ivRedo:
                EventLogger.logEvent("编辑页面", "橡皮擦", "重做");
                CutoutEraserHelper.instance.redo();
                break;
            case R.id.ivSettingDone:
                settingContainer.setVisibility(View.GONE);
                break;
            case R.id.eraseSettingBtn:
                settingContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.rlAutoHint:
                rlAutoHint.setVisibility(View.GONE);
                break;
            case R.id.ivEditEye:
                // A selected eye hides backImageView, leaving only the masked result on screen.
                view.setSelected( !view.isSelected());
                backImageView.setVisibility(view.isSelected()?View.INVISIBLE:View.VISIBLE);
                break;

            case R.id.ivSmartSwitch:
                // The new state is saved to prefs and passed to the renderer as 1 or 0.
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());
                PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch",true);
                PrefsManager.getInstance().getPrefs().putBoolean("EraserSmartSwitch",ivSmartSwitch.isSelected());
                surfaceView.runOnGlThread(() -> {
                    renderer.setSmartSwitch(ivSmartSwitch.isSelected() ?1:0);
                });
                break;
        }
    }


    /**
     * Available only while autoBtn is selected; object sets autoType 1 and portrait sets 0 before
     * autoErase.
     */
    private void showAutoModeDialog() {
        if (!autoBtn.isSelected()) {
            return;
        }
        System.gc();
        EventLogger.logEvent("编辑页面", "剪刀抠图","auto");
        AutoModeSelectDialog modeDialog = AutoModeSelectDialog.create(this);
        modeDialog.show();
        modeDialog.listener = new AutoModeSelectDialog.ModeSelectListener() {
            @Override
            public void onObjectSelected(AutoModeSelectDialog dialog) {
                dialog.dismiss();
                autoType = 1;
                autoErase();
                EventLogger.logEvent("编辑页面", "剪刀抠图_智能_景物_点击");
            }

            @Override
            public void onPortraitSelected(AutoModeSelectDialog dialog) {
                dialog.dismiss();
                autoType = 0;
                autoErase();
                EventLogger.logEvent("编辑页面", "剪刀抠图_智能_人像_点击");
            }
        };
    }

    /**
     * Checks the auto gate again, shows the progress dialog and asks the GL thread for a capture.
     */
    private void autoErase() {
        rlAutoHint.setVisibility(View.GONE);
        if (!autoBtn.isSelected()) {
            return;
        }
        EventLogger.logEvent("编辑页面", "剪刀裁剪","智能");
        edited = true;
        // The last argument is a value from 70 to 89, drawn at random each time.
        autoDialog = new AutoApplyingDialog(this, getString(R.string.Auto_processing), 12000, 70 + (int) (Math.random() * 20));
        autoDialog.setCancelable(false);
        autoDialog.show();
        // Cancel closes the dialog only when interactive is null; the segmentation callbacks check
        // isShowing, so a closed dialog drops the result.
        autoDialog.setCancelListener(new AutoApplyingDialog.CancelListener() {
            @Override
            public void onCancel() {
                EventLogger.logEvent("剪刀抠图", "应用","取消");
                EventLogger.logEvent("剪刀抠图", "智能","取消");
                if (interactive == null) {
                    autoDialog.dismiss();
                }
            }
        });
        // The flag is set on the GL thread and a frame requested, so onDrawFrame captures and
        // calls runAutoSegment.
        surfaceView.runOnGlThread(()->{
            autoRequested = true;
            surfaceView.requestRender(surfaceTexture);
        });
    }

    /**
     * The empty body makes system back do nothing; leaving goes through backBtn or done.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Clears the image views and releases helper state, the surface and the GL objects this screen
     * created.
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
        CutoutEraserHelper.instance.release();
        if (surfaceView != null) {
            surfaceView.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (eraseLayer != null) {
            eraseLayer.release();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (displayRenderer != null) {
            displayRenderer.release();
        }
    }

    @Override
    protected void onResume() {
        // Redraws on return only once setupGlParams has created the SurfaceTexture.
        super.onResume();
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }

}
