/*
 * Hosts a clone-stamp editor: it loads an image, shows it on a GL texture view, and lets a brush
 * copy pixels from a marker-chosen source area onto the spot under the finger. onCreate posts
 * loadSourceImage, which fits the image into the container and decodes it off the main thread.
 * setupSubviews then waits for the GL thread to create the renderers, uploads textures and enables
 * drawing a second later. Main-thread touch and button handlers only set flags and brush
 * parameters and request frames. onDrawFrame consumes those flags on the GL thread: it snapshots
 * layers at stroke start, records undo steps after a lift, opens the eraser and saves the result.
 * Texture ids are shared through StampHistory.instance, so changes to one side must keep the other
 * in step.
 */
package prilaren.com.pack.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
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
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.feature.tool.BrushRenderer;
import prilaren.com.pack.feature.tool.TextureBlender;
import prilaren.com.pack.helper.StampEraserHelper;
import prilaren.com.pack.helper.StampHistory;
import prilaren.com.pack.cutout.state.StepState;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlEffectPipeline;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchStampView;

/**
 * Implements VideoTextureView.SurfaceRenderer, so onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame are called by the view's GL thread, while the touch listeners and button handlers
 * run on the main thread and reach the GL side through runOnGlThread and plain fields.
 */
public class StampActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    /**
     * Request code for StampEraserActivity, started from openEraser; onActivityResult matches on
     * it to load the erased image back as a stamp step.
     */
    public static int REQUEST_ERASER = 1001;

    //笔刷模式
    final static int FLOATING = 0;
    /**
     * In FLOATING a touch moves the source marker ivClone; in DOWN a touch paints with the brush,
     * so each touch callback branches on this value.
     */
    final static int DOWN = 1;

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    @BindView(R.id.touchPointView)
    TouchStampView touchPointView;

    @BindView(R.id.tabContent)
    FrameLayout tabContent;//操作区域
    @BindView(R.id.ivClone)
    ImageView ivClone;//笔尖
    @BindView(R.id.rlHint1)
    RelativeLayout rlHint1;
    @BindView(R.id.rlHint2)
    RelativeLayout rlHint2;
    @BindView(R.id.tvHint)
    TextView tvHint;

    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.rlSmartSetting)
    RelativeLayout rlSmartSetting;

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;

    @BindView(R.id.cloneBtn)
    ImageView cloneBtn;
    @BindView(R.id.stampBtn)
    ImageView stampBtn;
    @BindView(R.id.stampCloneTextView)
    TextView cloneTextView;
    @BindView(R.id.stampStampTextView)
    TextView stampTextView;
    @BindView(R.id.ivErase)
    ImageView ivErase;
    @BindView(R.id.ivSmartDone)
    ImageView ivSmartDone;
    @BindView(R.id.ivHelp)
    ImageView ivHelp;

    @BindView(R.id.rlSize)
    RelativeLayout rlSize;
    @BindView(R.id.rlOpacity)
    RelativeLayout rlOpacity;
    @BindView(R.id.rlHardness)
    RelativeLayout rlHardness;
    /**
     * These three lists and tvNameList are bound in the same order, size, opacity, hardness, so
     * index i in each names the same setting; selectSettingTab relies on that.
     */
    @BindViews({R.id.rlSize, R.id.rlOpacity, R.id.rlHardness})
    List<RelativeLayout> rlSettingList;

    @BindView(R.id.sizeSeekBar)
    SeekBar sizeSeekBar;
    @BindView(R.id.opacitySeekBar)
    SeekBar opacitySeekBar;
    @BindView(R.id.hardnessSeekBar)
    SeekBar hardnessSeekBar;
    @BindViews({R.id.sizeSeekBar, R.id.opacitySeekBar, R.id.hardnessSeekBar})
    List<SeekBar> seekBarList;

    @BindView(R.id.tvSize)
    TextView tvSize;
    @BindView(R.id.tvOpacity)
    TextView tvOpacity;
    @BindView(R.id.tvHardness)
    TextView tvHardness;
    @BindViews({R.id.tvSize, R.id.tvOpacity, R.id.tvHardness})
    List<TextView> tvNameList;

    /**
     * Parallel to modeLabels: the button at index i goes with the label at index i, and switchMode
     * finds the label through modeButtons.indexOf.
     */
    List<ImageView> modeButtons = new ArrayList<>();
    List<TextView> modeLabels = new ArrayList<>();
    /**
     * Also set by switchMode(cloneBtn) in onCreate; onDrawFrame reads it on the GL thread to
     * decide whether a lift should record a history step.
     */
    int mode = FLOATING;

    //source
    String imagePath;
    Bitmap sourceBitmap;
    /**
     * Rectangle the image is fitted to inside the container, set in loadSourceImage; it sizes both
     * views in setupSubviews and is subtracted from screen points in toTextureCoords.
     */
    RectMath.Rect2 imageRect;
    //render
    GlEffectPipeline stampRenderer;
    BrushRenderer brushRenderer;

    /**
     * Blends the original texture with the brush layer in the second pass of onDrawFrame.
     */
    TextureBlender overlayRenderer;
    /**
     * Target of the brush pass; at each stroke start onDrawFrame moves it into
     * StampHistory.instance.cacheA and replaces it with a new FrameBuffer, so the old one stays as
     * the step's before state.
     */
    FrameBuffer primaryLayer;
    /**
     * Target of the blend pass, handled like primaryLayer but cached in cacheB.
     */
    FrameBuffer secondaryLayer;
    /**
     * Keeps onDrawFrame from drawing until setupSubviews has created the textures and its delayed
     * main-thread step has run.
     */
    boolean surfaceReady = false;
    SurfaceTexture surfaceTexture;
    /**
     * Set by finishStamping; the next onDrawFrame reads the displayed frame and hands it to
     * saveAndFinish, which clears it.
     */
    boolean saving = false;
    /**
     * Set after an eraser result is loaded; after that frame, onDrawFrame makes the blended result
     * the brush's new base texture.
     */
    boolean needsSync = false;
    /**
     * Set on finger down in DOWN mode; onDrawFrame clears it when it takes the stroke-start
     * snapshot, so the snapshot happens once per stroke.
     */
    boolean touching = false;
    /**
     * Set on finger up in DOWN mode; the next frame records the stroke as a history step and
     * clears it.
     */
    boolean pendingApply = false;
    /**
     * Set by the erase button; the next frame reads the brush layer into StampEraserHelper and
     * opens the eraser.
     */
    boolean erasePending = false;
    /**
     * True while the first hint is shown; the first finger lift or a press on the stamp button
     * clears it and shows the second hint.
     */
    boolean hintPending = false;

    /**
     * Shown during saving and dismissed in saveAndFinish on the main thread.
     */
    LoadingDialog saveDialog;
    /**
     * Shown from onCreate until GL setup finishes, or dismissed by onLoadFailed.
     */
    LoadingDialog initDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp);
        // Binding must come before any bound view is used, including the list fills and listeners
        // below.
        ButterKnife.bind(this);
        // Clears any source left in the shared history before a new image is loaded;
        // loadSourceImage sets the decoded bitmap once it exists.
        StampHistory.instance.setSourceBitmap(null);
        modeButtons.add(cloneBtn);
        modeButtons.add(stampBtn);
        modeLabels.add(cloneTextView);
        modeLabels.add(stampTextView);

        for (int i = 0; i < tvNameList.size(); i++) {
            // Copied into a final local so each listener keeps its own tab index.
            int index = i;
            tvNameList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSettingTab(tvNameList.get(index));
                }
            });
        }

        rlHint1.setVisibility(View.INVISIBLE);
        rlHint2.setVisibility(View.INVISIBLE);

        // Runs before layout, while view sizes are still zero, so setupSubviews centers the marker
        // again once real sizes are known.
        switchMode(cloneBtn);
        selectSettingTab(tvSize);
        // A non-opaque TextureView lets the imageView underneath show through while the GL surface
        // has drawn nothing yet.
        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);
        // get parameters
        imagePath = getIntent().getStringExtra("imagePath");
        getIntent().getLongExtra("projectId", 0);
        // The delay lets the container be laid out first, because loadSourceImage fits the image
        // to container.getWidth() and getHeight().
        tabContent.postDelayed(this::loadSourceImage, 48);
        initDialog = new LoadingDialog(this);
        // The dialog stays up until the delayed step in setupSubviews or onLoadFailed dismisses
        // it.
        initDialog.show();

        EventLogger.logEvent("编辑页面", "印章", "点击次数");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling the bitmap twice.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        // Frees the shared history; the surface, its texture and the GL helpers are released after
        // it.
        StampHistory.instance.release();
        if (surfaceView != null) {
            surfaceView.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (primaryLayer != null) {
            primaryLayer.release();
        }
        if (brushRenderer != null) {
            brushRenderer.release();
        }
        if (overlayRenderer != null) {
            overlayRenderer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for a fresh frame after returning from another activity, such as the eraser or the
        // guide, so the current result is shown again.
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }

    //初始化subview
    private int retryCount = 0;

    /**
     * Called on the main thread once the bitmap is decoded; it needs brushRenderer, which
     * onSurfaceCreated makes on the GL thread, so it polls until that exists.
     */
    private void setupSubviews() {
        if (retryCount > 3) {
            onLoadFailed();
            return;
        }
        // renderers are created on the GL thread; retry until they exist
        if (brushRenderer == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount++;
                setupSubviews();
            }, 1000);
            return;
        }
        // The decoded bitmap is shown in the plain ImageView while the GL surface is being
        // prepared, and hidden once GL drawing starts.
        imageView.setImageBitmap(sourceBitmap);
        // Both views get the same size and margins from imageRect so the GL output sits exactly
        // over the plain image.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageRect.wInt(), imageRect.hInt());
        params.leftMargin = imageRect.xInt();
        params.topMargin = imageRect.yInt();
        surfaceView.setLayoutParams(params);
        imageView.setLayoutParams(params);

        new RelativeLayout.LayoutParams((int) (imageRect.width * 0.4f),
                (int) (imageRect.width * 0.4f)).addRule(RelativeLayout.CENTER_IN_PARENT);
        // Centers the marker in the operation area now that tabContent and ivClone have real
        // sizes.
        FrameLayout.LayoutParams cloneParams = (FrameLayout.LayoutParams) ivClone.getLayoutParams();
        cloneParams.leftMargin = tabContent.getWidth() / 2 - ivClone.getWidth() / 2;
        cloneParams.topMargin = tabContent.getHeight() / 2 - ivClone.getHeight() / 2;
        ivClone.setLayoutParams(cloneParams);

        RelativeLayout.LayoutParams hint1Params = (RelativeLayout.LayoutParams) rlHint1.getLayoutParams();
        // Puts the first hint 65dp (55 + 10) right of the center, offset by half its own width,
        // and 35dp below the center.
        hint1Params.leftMargin = tabContent.getWidth() / 2 +
                ScreenUtil.dpToPx(55.0f) - rlHint1.getWidth() / 2 + ScreenUtil.dpToPx(10.0f);
        hint1Params.topMargin = tabContent.getHeight() / 2 +
                ScreenUtil.dpToPx(35.0f);
        rlHint1.setLayoutParams(hint1Params);
        rlHint1.setVisibility(View.VISIBLE);
        // The first finger lift or the stamp button then swaps this hint for the second one.
        hintPending = true;

        // Listeners are bound only after imageRect and the layout exist, since toTextureCoords
        // reads them.
        bindTouchListeners();

        // Texture work must happen on the GL thread. originTexture, emptyTexture and fillTexture
        // all start as the source image, and lastTexture starts as the blank result texture, so
        // the first frame shows the unedited image.
        surfaceView.runOnGlThreadDelayed(() -> {
            StampHistory.instance.originalBitmap = sourceBitmap;
            StampHistory.instance.originTexture = TextureUtils.loadTexture(sourceBitmap, -1, false);
            StampHistory.instance.emptyTexture = StampHistory.instance.originTexture;
            StampHistory.instance.fillTexture = StampHistory.instance.originTexture;
            StampHistory.instance.resultTexture = TextureUtils.loadTexture(StampHistory.instance.blankBitmap, -1, false);
            StampHistory.instance.lastTexture = StampHistory.instance.resultTexture;
            // The SurfaceTexture wraps originTexture's id and is the handle every requestRender
            // call passes back to the view.
            surfaceTexture = new SurfaceTexture(StampHistory.instance.originTexture);
            Log.e("StampActivity", "initSubviews:1 " + "surfaceView / " + StampHistory.instance.originTexture);
            // Resets the brush: no clone offset and no points, so nothing is painted until the
            // first touch, plus default opacity 0.4, hardness 0.4 and size 0.1.
            brushRenderer.setCloneOffset(null);
            brushRenderer.setPoints(null);
            // Height over width, e.g. a 1000x750 bitmap gives 0.75.
            brushRenderer.setAspectRatio((float) sourceBitmap.getHeight() / sourceBitmap.getWidth());
            brushRenderer.setOpacity(0.4f);
            brushRenderer.setHardness(0.4f);
            brushRenderer.setSize(0.1f);
            // Tells the view its surface is the fitted image size.
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, imageRect.wInt(), imageRect.hInt());
            surfaceView.requestRender(surfaceTexture);
            // One second later, on the main thread, drawing is enabled and the plain ImageView is
            // hidden so only the GL result shows.
            ThreadUtil.runOnMainThreadDelayed(() -> {
                surfaceReady = true;
                // If this changes the progress, the size listener resizes the marker and replaces
                // the brush size 0.1 set above.
                sizeSeekBar.setProgress(50);
                surfaceView.requestRender(surfaceTexture);
                initDialog.dismiss();
                imageView.setVisibility(View.INVISIBLE);
                ivClone.setVisibility(View.VISIBLE);
                // The guide with tutorial index 5 opens only on the first visit; the flag is then
                // stored as false.
                boolean isFirst = PrefsManager
                        .getInstance().getPrefs().getBoolean("isFirstEnterStamp", true);
                if (isFirst) {
                    Intent intent = new Intent(this, GuideActivity.class);
                    intent.putExtra("tutorial", (Serializable) ConfigManager.getInstance().getTutorials().get(5));
                    startActivity(intent);
                    PrefsManager.getInstance().getPrefs().putBoolean("isFirstEnterStamp", false);
                    EventLogger.logEvent("教程", "功能页面", "");
                }
            }, 1000);
        }, 48);
    }
    // UI actions
    private void switchMode(ImageView selected) {
        // Clears every button and label, then marks the chosen one blue; the other labels stay
        // white.
        for (int i = 0; i < modeButtons.size(); i++) {
            modeButtons.get(i).setSelected(false);
            modeLabels.get(i).setSelected(false);
            modeLabels.get(i).setTextColor(0xFFFFFFFF);
        }
        selected.setSelected(true);
        TextView selectedLabel = modeLabels.get(modeButtons.indexOf(selected));
        selectedLabel.setSelected(true);
        selectedLabel.setTextColor(0xFF4061FA);
        // Clone mode centers the marker again and asks the user to drag it; stamp mode marks the
        // marker selected and asks them to paint elsewhere.
        if (selected == cloneBtn) {
            mode = FLOATING;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivClone.getLayoutParams();
            params.leftMargin = tabContent.getWidth() / 2 - ivClone.getWidth() / 2;
            params.topMargin = tabContent.getHeight() / 2 - ivClone.getHeight() / 2;
            ivClone.setLayoutParams(params);
            ivClone.setSelected(false);
            tvHint.setText("*" + getString(R.string.Drag_the_marker_to_the_area_that_you_want_to_clone));
        } else {
            mode = DOWN;
            ivClone.setSelected(true);
            tvHint.setText("*" + getString(R.string.Use_your_finger_and_start_stamping_elsewhere));
        }
        Log.e("StampActivity", "changeMode: " + tvHint.getY());
        // Places the hint at y = 30 and animates it to 0 over 200 ms, so it slides in on every
        // mode change.
        tvHint.setY(30);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tvHint, "y", 0);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    /**
     * Starts from the marker's laid-out left and top rather than its stored margins, so each drag
     * delta is added to where the marker is drawn now.
     */
    private void offsetClone(int dx, int dy) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivClone.getLayoutParams();
        params.leftMargin = ivClone.getLeft() + dx;
        params.topMargin = ivClone.getTop() + dy;
        ivClone.setLayoutParams(params);
    }

    private void showSecondHint() {
        RelativeLayout.LayoutParams hint2Params = (RelativeLayout.LayoutParams) rlHint2.getLayoutParams();
        // The second hint is placed at the vertical center of the operation area.
        hint2Params.topMargin = tabContent.getHeight() / 2;
        rlHint2.setLayoutParams(hint2Params);
        rlHint2.setVisibility(View.VISIBLE);
    }

    /**
     * selectedTextView must be one of tvNameList; otherwise indexOf returns -1 and get throws. All
     * panels are hidden, then only the matching one is shown.
     */
    private void selectSettingTab(TextView selectedTextView) {
        for (int i = 0; i < tvNameList.size(); i++) {
            tvNameList.get(i).setSelected(false);
            rlSettingList.get(i).setVisibility(View.INVISIBLE);
        }
        int selectedIndex = tvNameList.indexOf(selectedTextView);
        tvNameList.get(selectedIndex).setSelected(true);
        rlSettingList.get(selectedIndex).setVisibility(View.VISIBLE);
    }

    /**
     * Can be called from the background decode, so the UI work is posted to the main thread; the
     * activity finishes with RESULT_CANCELED.
     */
    private void onLoadFailed() {
        runOnUiThread(() -> {
            if (initDialog != null) initDialog.dismiss();
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    private void finishStamping() {
        // Disabling the button stops a second save request while one is in progress.
        doneBtn.setEnabled(false);
        saving = true;
        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);
        // The save itself happens in the next onDrawFrame, which sees saving and reads the
        // displayed frame.
        surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
        EventLogger.logEvent("编辑页面", "印章", "印章确定");
    }

    private void applyZoom(float scaleDelta) {
        // Clamps zoom to [1, 8]; e.g. scale 7.5 with delta 1.0 gives 8, and 1.2 with delta -0.5
        // gives 1.
        float scale = Math.min(Math.max(1.0f, surfaceView.getScaleX() + scaleDelta), 8.0f);
        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
        // The ImageView is scaled with the surface so the two stay aligned.
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        surfaceView.runOnGlThread(() -> {
            if (brushRenderer != null) {
                // The brush gets the new scale on the GL thread, where it draws.
                brushRenderer.setScale(surfaceView.getScaleX());
            }
        });
    }

    private void bindTouchListeners() {
        touchPointView.twoTouchListener = new TouchStampView.TwoTouchListener() {
            @Override
            public void onTwoTouchStart() {
                // A second finger during a DOWN stroke ends it. If the first finger moved less
                // than 10dp, the brush layer and result roll back to the snapshot onDrawFrame
                // saved at stroke start (blankTexture, cloneTexture), dropping that tiny stroke.
                if (touchDownPoint != null && touchCurrentPoint != null) {
                    if (mode == DOWN) {
                        // Straight-line distance; e.g. a move of (3, 4) pixels gives 5.
                        double d = Math.pow(Math.pow(touchDownPoint.x - touchCurrentPoint.x, 2) +
                                Math.pow(touchDownPoint.y - touchCurrentPoint.y, 2), 0.5);
                        Log.e("StampActivity", "onDoubleDown: " + touchDownPoint.toString() + touchCurrentPoint.toString() + d);
                        if (d < ScreenUtil.dpToPx(10.0f)) {
                            StampHistory.instance.lastTexture = StampHistory.instance.blankTexture;
                            StampHistory.instance.fillTexture = StampHistory.instance.cloneTexture;
                        }
                    }
                    touching = false;
                    surfaceView.runOnGlThread(() -> {
                        brushRenderer.setPoints(null);
                        surfaceView.requestRender(surfaceTexture);
                    });
                }
            }

            @Override
            public void onTwoTouchMove(float scaleDelta, float rotateDelta, float dx, float dy) {
                // 缩放
                applyZoom(scaleDelta);
                // 平移
                panSurface(dx, dy);
            }
        };
        touchPointView.singleTouchListener = new TouchStampView.StampTouchListener() {
            @Override
            public void onDown(PointF point) {
                // Any touch hides both hints.
                rlHint1.setVisibility(View.GONE);
                rlHint2.setVisibility(View.GONE);
                // move clone anchor
                if (mode == FLOATING) {
                    moveCloneTo(point.x, point.y);
                }
                if (mode == DOWN) {
                    // Both points start at the down point; onMove updates only touchCurrentPoint,
                    // for the distance check in onTwoTouchStart.
                    touchDownPoint = point;
                    touchCurrentPoint = point;
                    touching = true;
                    lastTouchPoint = toTextureCoords(point);
                    // Center of the marker in screen coordinates, turned into the same
                    // scaled-image coordinates as the touch.
                    PointF cur = new PointF(ivClone.getLeft() + ivClone.getWidth() / 2,
                            ivClone.getTop() + ivClone.getHeight() / 2);
                    PointF curP = toTextureCoords(cur);
                    float curX = curP.x;
                    float curY = curP.y;
                    // Scaled surface size; the offset and brush points are stored as fractions of
                    // it, so they stay valid when zoom changes.
                    float w = surfaceView.getWidth() * surfaceView.getScaleX();
                    float h = surfaceView.getHeight() * surfaceView.getScaleY();
                    Log.e("StampActivity", "onTouchDown: " + curX + "," + curY + " / " + lastTouchPoint.x + ", " + lastTouchPoint.y);
                    // On later strokes the marker is placed at the finger minus the stored offset,
                    // keeping the source the same relative distance away; e.g. offset (0.1, -0.05)
                    // with w = 1000, h = 800 puts it at (x - 100, y + 40).
                    if (cloneOffset != null) {
                        moveCloneTo(point.x - cloneOffset[0] * w, point.y - cloneOffset[1] * h);
                    }
                    surfaceView.runOnGlThread(() -> {
                        float[] points = null;
                        //第一次点击
                        if (cloneOffset == null) {
                            cloneOffset = new float[]{(lastTouchPoint.x - curX) / w, (lastTouchPoint.y - curY) / h};
                            brushRenderer.setCloneOffset(cloneOffset);
                            //将目标点还原
                            if (StampHistory.instance.cloneTexture != -1) {
                                StampHistory.instance.emptyTexture = StampHistory.instance.fillTexture;
                            }
                        }
                        // Start and end are the same point, so the down event paints a single dab.
                        points = new float[]{lastTouchPoint.x / w, lastTouchPoint.y / h,
                                lastTouchPoint.x / w, lastTouchPoint.y / h};
                        brushRenderer.setPoints(points);
                        surfaceView.requestRender(surfaceTexture);
                        Log.e("StampActivity", "onTouchDown: " + cloneOffset[0] + ", " + cloneOffset[1]);
                    });
                }
            }

            @Override
            public void onUp(PointF point) {
                // Runs once, on the first lift after the first hint appeared.
                if (hintPending) {
                    hintPending = false;
                    showSecondHint();
                }
                // Lifting after placing the marker switches to stamp mode and clears the offset,
                // so the next stroke measures a new one from the marker.
                if (mode == FLOATING) {
                    switchMode(stampBtn);
                    cloneOffset = null;
                } else {
                    // pendingApply makes the next frame record this stroke as a history step;
                    // clearing the points stops further painting.
                    touching = false;
                    pendingApply = true;
                    surfaceView.runOnGlThread(() -> {
                        brushRenderer.setPoints(null);
                        surfaceView.requestRender(surfaceTexture);
                    });
                }
            }

            @Override
            public void onMove(PointF point) {
                touchCurrentPoint = point;
                // onDrawFrame clears touching after its snapshot, so moves do not take a new one.
            }

            @Override
            public void onDrag(PointF prev, PointF current, float dx, float dy) {
                // The marker moves by the drag delta in both modes; in DOWN mode it follows the
                // finger while the stroke is painted.
                if (mode == FLOATING) {
                    offsetClone((int) dx, (int) dy);
                } else {
                    offsetClone((int) dx, (int) dy);
                    surfaceView.runOnGlThread(() -> {
                        PointF prevPoint = toTextureCoords(prev);
                        PointF currentPoint = toTextureCoords(current);
                        Log.e("StampActivity", "onAffine: " + prevPoint.toString() + ", " + currentPoint.toString());
                        // Each coordinate is divided by scale and size, the same normalization as
                        // onDown; scaleX is used for y too, and applyZoom keeps scaleX and scaleY
                        // equal.
                        float[] points = new float[]{
                                prevPoint.x / surfaceView.getScaleX() / surfaceView.getWidth(),
                                prevPoint.y / surfaceView.getScaleX() / surfaceView.getHeight(),
                                currentPoint.x / surfaceView.getScaleX() / surfaceView.getWidth(),
                                currentPoint.y / surfaceView.getScaleX() / surfaceView.getHeight()
                        };
                        brushRenderer.setPoints(points);
                        surfaceView.requestRender(surfaceTexture);
                    });
                }
            }
        };
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("StampActivity", "onProgressChanged: " + progress);
                // The marker radius runs from 22dp at progress 0 to 44dp at progress 100; e.g.
                // progress 50 gives 33dp, a 66dp marker.
                float upSize = ScreenUtil.dpToPx(44.0f);
                float downSize = ScreenUtil.dpToPx(22.0f);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivClone.getLayoutParams();
                int newSize = (int) (downSize + (upSize - downSize) * (progress / 100.0f));
                int curLeft = params.leftMargin;
                int curTop = params.topMargin;
                int last = params.width;
                params.width = params.height = newSize * 2;
                // Margins move back by half the change in width so the marker stays centered while
                // it grows or shrinks.
                int delta = (newSize * 2 - last) / 2;
                params.leftMargin = curLeft - delta;
                params.topMargin = curTop - delta;
                ivClone.setLayoutParams(params);
                // The brush size is the marker radius as a fraction of the surface width.
                float size = (float) newSize / surfaceView.getWidth();
                surfaceView.runOnGlThread(() -> brushRenderer.setSize(size));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..100 maps to opacity 0..1.
                float op = progress / 100.0f;
                surfaceView.runOnGlThread(() -> brushRenderer.setOpacity(op));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..100 maps to hardness 0..1.
                float hard = progress / 100.0f;
                surfaceView.runOnGlThread(() -> brushRenderer.setHardness(hard));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Callbacks StampHistory holds for stamp steps: redo restores the texture ids kept in
        // step.startX and step.width and the before layers; undo restores step.startY and
        // step.height and the after layers, creating empty FrameBuffers for any that are missing;
        // both then request a frame.
        StampHistory.instance.stampApplier = new StampHistory.Applier() {
            @Override
            public void redo(StepState step) {
                StampHistory.instance.lastTexture = step.startX;
                StampHistory.instance.fillTexture = step.width;
                primaryLayer = step.beforeImage;
                secondaryLayer = step.beforeMask;
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void undo(StepState step) {
                StampHistory.instance.lastTexture = step.startY;
                StampHistory.instance.fillTexture = step.height;
                primaryLayer = step.afterImage;
                secondaryLayer = step.afterMask;
                if (primaryLayer == null) {
                    primaryLayer = new FrameBuffer();
                }
                if (secondaryLayer == null) {
                    secondaryLayer = new FrameBuffer();
                }
                surfaceView.requestRender(surfaceTexture);
            }
        };
        // Same restore logic as stampApplier, registered for clone steps.
        StampHistory.instance.cloneApplier = new StampHistory.Applier() {
            @Override
            public void redo(StepState step) {
                StampHistory.instance.lastTexture = step.startX;
                StampHistory.instance.fillTexture = step.width;
                primaryLayer = step.beforeImage;
                secondaryLayer = step.beforeMask;
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void undo(StepState step) {
                StampHistory.instance.lastTexture = step.startY;
                StampHistory.instance.fillTexture = step.height;
                primaryLayer = step.afterImage;
                secondaryLayer = step.afterMask;
                if (primaryLayer == null) {
                    primaryLayer = new FrameBuffer();
                }
                if (secondaryLayer == null) {
                    secondaryLayer = new FrameBuffer();
                }
                surfaceView.requestRender(surfaceTexture);
            }
        };
    }

    /**
     * Source-to-touch offset as fractions of the scaled surface size; null until the first DOWN
     * touch after the marker was moved. It is written on the GL thread and cleared on the main
     * thread.
     */
    private float[] cloneOffset;
    private PointF touchDownPoint;
    private PointF touchCurrentPoint;

    /**
     * Sets margins so the marker's center lands on (x, y).
     */
    private void moveCloneTo(float x, float y) {
        FrameLayout.LayoutParams block2layoutParams = (FrameLayout.LayoutParams) ivClone.getLayoutParams();
        block2layoutParams.leftMargin = (int) (x - ivClone.getWidth() / 2);
        block2layoutParams.topMargin = (int) (y - ivClone.getHeight() / 2);
        ivClone.setLayoutParams(block2layoutParams);
    }

    /**
     * Translation adds up across moves and is applied to both views so they stay aligned;
     * toTextureCoords subtracts it again.
     */
    private void panSurface(float dx, float dy) {
        float x = surfaceView.getTranslationX() + dx;
        float y = surfaceView.getTranslationY() + dy;
        surfaceView.setTranslationX(x);
        surfaceView.setTranslationY(y);
        imageView.setTranslationX(x);
        imageView.setTranslationY(y);
    }

    private PointF lastTouchPoint = new PointF();

    /**
     * Turns a screen point into pixels of the scaled, panned image. E.g. a 1000x800 surface at
     * imageRect (0, 100), scale 2, no pan: screen (500, 500) gives point (500, 400), topLeft (0,
     * 0), and result (1000, 800), the center of the 2000x1600 scaled image.
     */
    private PointF toTextureCoords(PointF screenPoint) {
        PointF point = new PointF(screenPoint.x - imageRect.x, screenPoint.y - imageRect.y);
        PointF topLeft = new PointF(point.x - surfaceView.getWidth() / 2f, point.y - surfaceView.getHeight() / 2f);
        float imageWidth = surfaceView.getWidth() * surfaceView.getScaleX();
        float imageHeight = surfaceView.getHeight() * surfaceView.getScaleY();
        PointF sp = new PointF(topLeft.x + imageWidth / 2, topLeft.y + imageHeight / 2);
        PointF tp = new PointF(sp.x - surfaceView.getTranslationX(), sp.y - surfaceView.getTranslationY());
        Log.e("StampActivity", "onConvert: " + point.toString() + tp.toString());
        return tp;
    }

    // Save 输出 (点击 doneBtn)
    private void saveAndFinish(Bitmap bitmap) {
        // Runs on the GL thread from onDrawFrame; clearing saving first stops the next frame from
        // saving again.
        saving = false;
        if (bitmap == null) {
            //不能在GL线程中关闭dialog
            ThreadUtil.runOnMainThread(() -> {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }
        // Written as a timestamped PNG in the .temp subdirectory, then returned to the caller as
        // imagePath with RESULT_OK.
        String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
        StorageUtil.saveBitmapToPng(bitmap, path);
        // The bitmap is recycled once it is written, as nothing else uses it.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        ThreadUtil.runOnMainThread(() -> {
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
            Intent data = new Intent(this, EditActivity.class);
            data.putExtra("imagePath", path);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    // Source Image 加载
    private void loadSourceImage() {
        // 1. decode bounds to get aspect
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Reads only the header, to get dimensions without decoding pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        // Width over height, swapped for 90 or 270 degree rotation; e.g. 4000x3000 rotated 90
        // gives 0.75 instead of 1.33.
        float aspect = (float) opts.outWidth / opts.outHeight;
        if (BitmapUtil.readPictureDegree(imagePath) % 180 != 0) {
            aspect = (float) opts.outHeight / opts.outWidth;
        }
        // 2. compute fit-aspect rect inside container
        imageRect = RectMath.fitAspectRatioForSize(new RectMath.Size(container.getWidth(), container.getHeight()), aspect);
        // 3. decode the bitmap at the fitted size
        ThreadUtil.executeDelayed(() -> {
            // Decoding runs off the main thread at the fitted size; a null result ends the
            // activity through onLoadFailed.
            sourceBitmap = BitmapUtil.decodeFileFit(imagePath, (int) imageRect.width, (int) imageRect.height);
            if (sourceBitmap == null) {
                onLoadFailed();
                return;
            }
            StampHistory.instance.setSourceBitmap(sourceBitmap);
            // 4. init subviews
            ThreadUtil.runOnMainThread(this::setupSubviews);
        }, 160);
    }

    /**
     * Runs on the GL thread and creates every GL helper; a non-null brushRenderer is what
     * setupSubviews waits for.
     */
    @Override
    public void onSurfaceCreated(GlSurface surface) {
        Log.e("StampActivity", "onGLSurfaceCreated: ");
        brushRenderer = new BrushRenderer();
        overlayRenderer = new TextureBlender();
        primaryLayer = new FrameBuffer();
        secondaryLayer = new FrameBuffer();
        stampRenderer = new GlEffectPipeline();
    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!surfaceReady) {
            return;
        }
        // Offscreen layers use the surface size times memoryFactor, which captureFrame must match
        // when reading them.
        int width = (int) (surfaceView.getWidth() * StampHistory.instance.memoryFactor);
        int height = (int) (surfaceView.getHeight() * StampHistory.instance.memoryFactor);
        // Stroke-start snapshot: the current result and brush ids become cloneTexture and
        // blankTexture, the layers go to cacheA and cacheB, and new FrameBuffers take their place,
        // so the finished stroke can be undone to this state.
        if (touching) {
            touching = false;
            StampHistory.instance.cloneTexture = StampHistory.instance.fillTexture;
            StampHistory.instance.blankTexture = StampHistory.instance.lastTexture;
            //保存模板
            StampHistory.instance.cacheA = primaryLayer;
            StampHistory.instance.cacheB = secondaryLayer;
            primaryLayer = new FrameBuffer();
            secondaryLayer = new FrameBuffer();
        }
        Log.e("StampActivity", "onDrawFrame: " + StampHistory.instance.emptyTexture + ", " + StampHistory.instance.lastTexture + ", " + surfaceView.getWidth() + ", " + surfaceView.getHeight());
        //笔刷图层
        {
            // The brush pass samples emptyTexture and the previous lastTexture and writes into
            // primaryLayer, whose texture becomes the new lastTexture, so strokes build up frame
            // by frame.
            primaryLayer.beginRender(width, height);
            GLES20.glViewport(0, 0, width, height);
            brushRenderer.draw(StampHistory.instance.emptyTexture, StampHistory.instance.lastTexture, GlBuffers.vertexBuffer,
                    GlBuffers.textureBuffer, GlBuffers.textureBuffer);
            // The erase capture happens while primaryLayer is still bound, so glReadPixels reads
            // the brush layer just drawn.
            if (erasePending) {
                erasePending = false;
                StampEraserHelper.INSTANCE.initBitmaps(captureFrame(), surfaceView.getWidth(), surfaceView.getHeight());
                openEraser();
            }
            primaryLayer.endRender();
            StampHistory.instance.lastTexture = primaryLayer.getTextureId();
        }
        //原图+遮罩
        {
            // Blends the original image with the brush layer; the output becomes fillTexture, the
            // result that is displayed.
            secondaryLayer.beginRender(width, height);
            GLES20.glViewport(0, 0, width, height);
            overlayRenderer.blend(StampHistory.instance.originTexture, StampHistory.instance.lastTexture);
            secondaryLayer.endRender();
            StampHistory.instance.fillTexture = secondaryLayer.getTextureId();

            // After a DOWN lift the step is recorded with the snapshot as before state (cacheA,
            // cacheB, blankTexture, cloneTexture) and the current layers and ids as after state.
            if (pendingApply && mode == DOWN) {
                pendingApply = false;
                StampHistory.instance.addCloneStamp(StampHistory.instance.cacheA,
                        primaryLayer, StampHistory.instance.cacheB, secondaryLayer,
                        StampHistory.instance.blankTexture, StampHistory.instance.lastTexture,
                        StampHistory.instance.cloneTexture, StampHistory.instance.fillTexture);
            }
        }
        //显示
        {
            // Draws fillTexture to the view at full surface size, not the memoryFactor size.
            GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
            stampRenderer.render(null, null, GlBuffers.displayTextureBuffer, null, StampHistory.instance.fillTexture, -1, 0, 0, 0, false);
        }
        if (needsSync) {
            needsSync = false;
            // After an eraser result, the brush's base becomes the current result, so later
            // strokes build on it.
            StampHistory.instance.emptyTexture = StampHistory.instance.fillTexture;
        }
        if (saving) {
            // Reads the displayed frame right after it is drawn.
            saveAndFinish(captureRotatedFrame());
        }
    }

    // Capture current framebuffer pixels into an upright Bitmap.
    private Bitmap captureFrame() {
        // Reads at the memoryFactor size used by the offscreen layers, then scales the bitmap to
        // the view size.
        int w = (int) (surfaceView.getWidth() * StampHistory.instance.memoryFactor);
        int h = (int) (surfaceView.getHeight() * StampHistory.instance.memoryFactor);
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4);
        buffer.position(0);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);

        // The image is scaled back to view size and flipped vertically, because GL rows are
        // bottom-up.
        return BitmapUtil.flipVertical(
                BitmapUtil.fitToSize(bitmap, surfaceView.getWidth(), surfaceView.getHeight()),
                true);
    }

    // Reads the full-size framebuffer for saving.
    private Bitmap captureRotatedFrame() {
        // Reads at the view size from the display pass. A 180 degree rotation followed by a
        // horizontal flip equals a vertical flip, which turns GL's bottom-up rows upright.
        int w = surfaceView.getWidth();
        int h = surfaceView.getHeight();
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4);
        buffer.position(0);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        Bitmap r1 = BitmapUtil.rotate(bitmap, 180);
        Bitmap r2 = BitmapUtil.flipHorizontal(r1);
        // The intermediate bitmap is recycled only if the flip returned a different object.
        if (r1 != r2 && !r1.isRecycled()) {
            r1.recycle();
        }
        return r2;
    }

    // Open StampEraserActivity with the original image as background.
    private void openEraser() {
        // Called from onDrawFrame on the GL thread, so the dialog and the activity start are
        // posted to the main thread, 500 ms later.
        ThreadUtil.runOnMainThreadDelayed(() -> {
            if (eraseDialog != null) {
                eraseDialog.dismiss();
            }
            Intent intent = new Intent(this, StampEraserActivity.class);
            intent.putExtra("backImagePath", getIntent().getStringExtra("imagePath"));
            startActivityForResult(intent, REQUEST_ERASER);
        }, 500);
    }

    /**
     * Shown by the erase button and dismissed in openEraser just before the eraser opens.
     */
    private LoadingDialog eraseDialog;

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("StampActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK go to the superclass and change nothing here.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == REQUEST_ERASER) {
            try {
                // The erased image is decoded at the source size, then, on the GL thread,
                // snapshotted exactly like a stroke start and added as a stamp step with it as the
                // new lastTexture. needsSync then lets the next frame make the result the brush's
                // base. Exceptions in either part are caught and ignored.
                Bitmap bitmap = BitmapUtil.decodeFileFitRecycle(data.getStringExtra("imagePath"), sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), false);
                needsSync = true;
                // Load the erased result as a new stamp step
                surfaceView.runOnGlThread(() -> {
                    try {
                        brushRenderer.setPoints(null);
                        StampHistory.instance.cloneTexture = StampHistory.instance.fillTexture;
                        StampHistory.instance.blankTexture = StampHistory.instance.lastTexture;
                        //保存模板
                        StampHistory.instance.cacheA = primaryLayer;
                        StampHistory.instance.cacheB = secondaryLayer;
                        primaryLayer = new FrameBuffer();
                        secondaryLayer = new FrameBuffer();
                        StampHistory.instance.lastTexture = TextureUtils.loadTexture(bitmap, -1, true);
                        StampHistory.instance.addStamp(StampHistory.instance.cacheA,
                                primaryLayer, StampHistory.instance.cacheB, secondaryLayer,
                                StampHistory.instance.blankTexture, StampHistory.instance.lastTexture,
                                StampHistory.instance.cloneTexture, StampHistory.instance.cloneTexture);
                        surfaceView.requestRender(surfaceTexture);
                    } catch (Exception ignored) {

                    }
                });
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller gets RESULT_CANCELED.
        finish();
    }

    @OnClick({R.id.backBtn, R.id.cloneBtn, R.id.doneBtn, R.id.ivErase, R.id.stampBtn,
            R.id.stampSettingBtn, R.id.ivSmartDone, R.id.ivUndo, R.id.ivRedo, R.id.ivHelp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.cloneBtn:
                // Returning to clone mode hides the second hint if it is showing.
                if (rlHint2.getVisibility() == View.VISIBLE) rlHint2.setVisibility(View.GONE);
                switchMode(cloneBtn);
                break;
            case R.id.doneBtn:
                finishStamping();
                break;
            case R.id.ivErase:
                // The dialog cannot be cancelled; openEraser dismisses it after the next frame has
                // captured the brush layer.
                eraseDialog = new LoadingDialog(this);
                eraseDialog.setCancelable(false);
                eraseDialog.show();
                erasePending = true;
                surfaceView.requestRender(surfaceTexture);
                break;
            case R.id.stampBtn:
                // Pressing stamp while the first hint is up skips straight to the second hint, as
                // a finger lift would.
                if (rlHint1.getVisibility() == View.VISIBLE) {
                    rlHint1.setVisibility(View.GONE);
                    showSecondHint();
                    hintPending = false;
                }
                switchMode(stampBtn);
                break;
            case R.id.stampSettingBtn:
                rlSmartSetting.setVisibility(View.VISIBLE);
                break;
            case R.id.ivSmartDone:
                rlSmartSetting.setVisibility(View.GONE);
                break;
            case R.id.ivRedo:
                // The appliers registered in bindTouchListeners give StampHistory a way to restore
                // texture ids and layers for redo and undo.
                StampHistory.instance.redo();
                break;
            case R.id.ivUndo:
                StampHistory.instance.undo();
                break;
            case R.id.ivHelp:
                Intent intent = new Intent(this, GuideActivity.class);
                // Opens the same tutorial, index 5, that the first visit shows.
                intent.putExtra("tutorial", (Serializable) ConfigManager.getInstance().getTutorials().get(5));
                startActivity(intent);
                EventLogger.logEvent("教程", "功能页面", "");
                break;
            default:
                break;
        }
    }

}
