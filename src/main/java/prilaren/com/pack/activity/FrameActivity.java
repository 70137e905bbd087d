/*
 * Lets the user put a border frame around an image layer, set its thickness and opacity, fill it
 * with a solid color, gradient or pattern, and hand the rendered PNG back to EditActivity.
 * onCreate reads the intent extras and schedules decodeImages. decodeImages sizes and decodes the
 * project image on a worker thread and extracts dominant colors, then initSubviews builds every
 * control on the main thread. After imageView is laid out, initFrameState restores or picks a
 * frame and refreshCanvas draws it. All render settings live in the shared FrameHelper.instance
 * singleton: controls write to it, refreshCanvas renders from it on a worker thread, and onDestroy
 * resets it. The frame is shown either in imageView, placed and rotated at the layer's rect, or in
 * canvasView, covering the whole canvas; currentView records which one.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.adapter.FillGradientListAdapter;
import prilaren.com.pack.adapter.FillPatternListAdapter;
import prilaren.com.pack.adapter.FrameListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.Frame;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.helper.FrameHelper;
import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.OpencvUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;
import prilaren.com.pack.view.ColorPointView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchAffineView;

public class FrameActivity extends Activity{

    @BindView(R.id.touchAffineView)
    TouchAffineView touchAffineView;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.subBackBtn)
    ImageView subBackBtn;
    @BindView(R.id.subDoneBtn)
    ImageView subDoneBtn;
    @BindView(R.id.rvGradient)
    RecyclerView rvGradient;
    @BindView(R.id.rvPattern)
    RecyclerView rvPattern;
    @BindView(R.id.rvFrames)
    RecyclerView rvFrames;
    @BindView(R.id.seekThickness)
    SeekBar seekThickness;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.canvasView)
    MyImageView canvasView;
    @BindView(R.id.coverView)
    MyImageView coverView;



    /**
     * Project image decoded to fit imageRect's size; shown behind the frame in backImageView and
     * copied into scaledBitmap.
     */
    Bitmap sourceBitmap;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    /**
     * Path of the layer image, whose EXIF rotation and aspect ratio decodeImages reads; falls back
     * to projectImagePath when the intent gives none.
     */
    String imagePath;
    /**
     * Layer's rectangle in container coordinates, used to place imageView; both the fit toggle and
     * initSubviews dereference it, so the intent must supply it.
     */
    RectMath.Rect2 initialRect;
    float rotation;
    /**
     * Area inside container where the project image fits at its own aspect ratio; set by
     * decodeImages before any view code uses it.
     */
    RectMath.Rect2 imageRect;
    @BindView(R.id.btnFitToCanvas)
    TextView btnFitToCanvas;


    /**
     * The three adapters are created only in initSubviews, so listeners that can run earlier check
     * them for null.
     */
    FrameListAdapter frameAdapter;
    FillGradientListAdapter gradientAdapter;
    FillPatternListAdapter patternAdapter;

    /**
     * Parallel lists: the tab label at index i shows the layout at index i (0 color, 1 gradient, 2
     * pattern), which selectTab depends on.
     */
    List<TextView> tabTexts = new ArrayList<>();
    List<RelativeLayout> tabLayouts = new ArrayList<>();


    @BindView(R.id.llExtractColor)
    LinearLayout llExtractColor;
    @BindView(R.id.lineView)
    View lineView;
    @BindView(R.id.tvFillColor)
    TextView tvFillColor;
    @BindView(R.id.tvFillGradient)
    TextView tvFillGradient;
    @BindView(R.id.tvFillPattern)
    TextView tvFillPattern;
    @BindView(R.id.rlFillColor)
    RelativeLayout rlFillColor;
    @BindView(R.id.rlFillGradient)
    RelativeLayout rlFillGradient;
    @BindView(R.id.rlFillPattern)
    RelativeLayout rlFillPattern;
    @BindView(R.id.rlFillSubContainer)
    RelativeLayout rlFillSubContainer;
    @BindView(R.id.rlFill)
    RelativeLayout rlFill;

    /**
     * One listener shared by every color swatch; it must exist before any swatch is created, so
     * initFillControls runs before addExtractedColors.
     */
    CircleColorView.OnColorClickListener colorListener;
    int swatchSize;
    int[] colors;
    /**
     * Up to five dominant colors of the project image, shown as swatches in llExtractColor.
     */
    private List<Integer> extractedColors;

    /**
     * ARGB_8888 copy of sourceBitmap, used for dominant-color extraction and for sampling pixels
     * for the color picker.
     */
    Bitmap scaledBitmap;
    @BindView(R.id.llFillLeftColor)
    LinearLayout llFillLeftColor;
    @BindView(R.id.llFillRightColor)
    LinearLayout llFillRightColor;
    @BindView(R.id.ivFillCancel)
    ImageView ivFillCancel;
    @BindView(R.id.ivFillPicker)
    ImageView ivFillPicker;
    @BindView(R.id.ivFillPanel)
    ImageView ivFillPanel;
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;

    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.seekOpacity)
    SeekBar seekOpacity;
    @BindView(R.id.rlFrame)
    RelativeLayout rlFrame;
    @BindView(R.id.rlBottomSub)
    RelativeLayout rlBottomSub;
    LoadingDialog dialog;
    LoadingDialog saveDialog;

    /**
     * Zero means no layer id was passed; saveFrameState copies the id into the frame only when it
     * is nonzero.
     */
    long layerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        ButterKnife.bind(this);

        getIntent().getLongExtra("projectId", 0);
        imagePath = getIntent().getStringExtra("imagePath");
        if (imagePath == null) {
            imagePath = getIntent().getStringExtra("projectImagePath");
        }
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        initialRect = (RectMath.Rect2) (getIntent().getSerializableExtra("rect"));
        rotation = getIntent().getFloatExtra("rotation", 0);
        isModify = getIntent().getBooleanExtra("isModify", false);
        layerId = getIntent().getLongExtra("layerId", 0);

        // The fill panel stays hidden until the user taps the already-selected frame again.
        rlFill.setVisibility(View.INVISIBLE);

        // Decoding is posted with a delay so that the layout has a chance to measure container,
        // whose size decodeImages reads; the loading dialog covers the wait.
        imageView.postDelayed(this::decodeImages, 48);
        dialog = new LoadingDialog(this);
        dialog.show();


    }
    /**
     * True when an existing frame is being edited; the frame itself then arrives as the "frame"
     * extra and the flag is passed back in the result.
     */
    private boolean isModify;
    /**
     * Runs after imageView is laid out and after the slider listeners are installed. Setting the
     * sliders here therefore fires those listeners, which update framePadding and opacity and
     * redraw.
     */
    private void initFrameState() {
        if (isModify) {
            // When editing, the saved Frame is restored. If its frame file no longer exists, the
            // first configured frame's asset fields are copied into it, while the user's
            // thickness, opacity and fill settings are kept.
            Frame frame = (Frame) getIntent().getSerializableExtra("frame");
            File file = new File(frame.getFramePath());
            if (!file.exists()) {
                Frame f = ConfigManager.getInstance().getFrames().get(0);
                frame.frame = f.frame;
                frame.type = f.type;
                frame.id = f.id;
                frame.preview = f.preview;
                frame.downloadState = DownloadStatus.SUCCESS;
                frame.point = f.point;
            }
            frameAdapter.selectFrame(frame);
            if (frame == null) return;
            // Fit-to-canvas mode shows the frame in canvasView and sizes the render canvas to that
            // view. Otherwise the toggle button is made visible so the user can switch.
            if (frame.fitCanvas) {
                btnFitToCanvas.setSelected(true);
                FrameHelper.instance.needsRefresh = true;
                imageView.setVisibility(View.INVISIBLE);
                canvasView.setVisibility(View.VISIBLE);
                currentView = canvasView;
                FrameHelper.instance.fitCanvasSize(canvasView.getWidth(), canvasView.getHeight());
            } else {
                btnFitToCanvas.setVisibility(View.VISIBLE);
            }

            FrameHelper.instance.frame = frame;
            FrameHelper.instance.loadFrame(frame);
            seekThickness.setProgress(frame.thickness);
            seekOpacity.setProgress(frame.opacity);
            // Gradients and patterns share usePattern and fillItem. setGradientFill is tried
            // first, and if it leaves fillBitmap null the same item is treated as a pattern.
            FrameHelper.instance.usePattern = frame.fill;
            FrameHelper.instance.useColor = frame.hasSetColor;
            FrameHelper.instance.fillItem = frame.fillItem;
            FrameHelper.instance.colorValue = frame.fillColor;
            if (frame.fillItem != null) {
                FrameHelper.instance.setGradientFill(frame.fillItem);
                if (FrameHelper.instance.fillBitmap == null) {
                    FrameHelper.instance.setPatternFill(FrameHelper.instance.fillItem);

                }
            }

        } else {
            // A new frame takes its fit mode from the intent and defaults to the first frame in
            // the list.
            if (getIntent().getBooleanExtra("fitCanvas", false)) {
                btnFitToCanvas.setSelected(true);
                FrameHelper.instance.needsRefresh = true;
                imageView.setVisibility(View.INVISIBLE);
                canvasView.setVisibility(View.VISIBLE);
                currentView = canvasView;
                FrameHelper.instance.fitCanvasSize(canvasView.getWidth(), canvasView.getHeight());
            } else  {
                btnFitToCanvas.setVisibility(View.VISIBLE);
            }
            frameAdapter.selectFrameAt(0);
            Frame frame = frameAdapter.getSelectedFrame();
            FrameHelper.instance.frame = frame;
            FrameHelper.instance.loadFrame(frame);

        }
    }
    /**
     * Marks the swatch whose color equals FrameHelper's colorValue, but only when a solid color is
     * in use. The left row is scanned from index 3 up to, but not including, its last child, then
     * the right row. The first match wins and the extracted-color row is not searched.
     */
    private void highlightCurrentColor() {
        if (!FrameHelper.instance.useColor) {
            return;
        }
        for (int i = 3; i < llFillLeftColor.getChildCount() - 1; i++) {
            CircleColorView colorView = (CircleColorView) llFillLeftColor.getChildAt(i);
            if (colorView.fillColor == FrameHelper.instance.colorValue) {
                colorView.selected = true;
                colorView.invalidate();
                return;
            }
        }
        for (int i = 0; i < llFillRightColor.getChildCount(); i++) {
            CircleColorView colorView = (CircleColorView) llFillRightColor.getChildAt(i);
            if (colorView.fillColor == FrameHelper.instance.colorValue) {
                colorView.selected = true;
                colorView.invalidate();
                return;
            }
        }
    }
    /**
     * Latest rendered frame image and the one it replaced; refreshCanvas recycles the old one only
     * after the new one is on screen.
     */
    public Bitmap resultBitmap;
    public Bitmap previousBitmap;
    /**
     * Whichever of imageView or canvasView currently shows the frame; refreshCanvas and the
     * compare button act on it.
     */
    ImageView currentView;
    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.btnFitToCanvas})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Inside the fill panel, back discards fill edits: restoreState reverts FrameHelper to
            // the snapshot taken when the panel opened. The restored fill is then re-highlighted,
            // trying gradient before pattern as in initFrameState, or the color tab otherwise.
            // Outside the panel, back finishes with no result.
            case R.id.backBtn:
                if (rlFill.getVisibility() == View.VISIBLE) {
                    rlFill.setVisibility(View.INVISIBLE);
                    rlFrame.setVisibility(View.VISIBLE);
                    if (gradientAdapter != null) { gradientAdapter.setSelectedItem(null); }
                    if (patternAdapter != null) { patternAdapter.setSelectedItem(null); }
                    clearColorSelection();
                    FrameHelper.instance.restoreState();
                    if (FrameHelper.instance.usePattern && FrameHelper.instance.fillItem != null) {
                        FrameHelper.instance.setGradientFill(FrameHelper.instance.fillItem);
                        selectTab(tabTexts.get(1));
                        if (gradientAdapter != null) { gradientAdapter.setSelectedItem(FrameHelper.instance.fillItem); }
                        if (FrameHelper.instance.fillBitmap == null) {
                            FrameHelper.instance.setPatternFill(FrameHelper.instance.fillItem);
                            selectTab(tabTexts.get(2));
                            if (patternAdapter != null) { patternAdapter.setSelectedItem(FrameHelper.instance.fillItem); }
                        }
                    } else if (!FrameHelper.instance.usePattern) {
                        highlightCurrentColor();
                        selectTab(tabTexts.get(0));
                    }
                    refreshCanvas();
                } else {
                    finish();
                }
                break;
            // Inside the fill panel, done keeps the fill and returns to the frame list. Otherwise
            // it saves the current rendering and finishes.
            case R.id.doneBtn: {
                if (rlFill.getVisibility() == View.VISIBLE) {
                    rlFill.setVisibility(View.INVISIBLE);
                    rlFrame.setVisibility(View.VISIBLE);
                } else {
                    saveAndFinish(resultBitmap);
                }
                break;
            }
            case R.id.btnFitToCanvas:
            {
                // The toggle state flips first, so the early return still records the choice. When
                // the layer already sits at the origin with the image rect's width and height (for
                // example a 800x600 layer at 0,0 in an 800x600 image rect), both modes would look
                // the same, so the views are left unchanged.
                btnFitToCanvas.setSelected(!btnFitToCanvas.isSelected());
                if ((initialRect.x == 0 && initialRect.y == 0) && initialRect.width == imageRect.width && initialRect.height == imageRect.height) {
                    return;
                }
                // Turning fit off draws at the layer's rect in imageView, and needsRefresh false
                // later tells saveAndFinish to return that rect. Turning it on draws across the
                // whole canvas. Each branch resizes FrameHelper's canvas to the newly shown view
                // and gives that view the slider's opacity.
                if (!btnFitToCanvas.isSelected()) {
                    FrameHelper.instance.needsRefresh = false;
                    canvasView.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    currentView = imageView;
                    imageView.setAlpha(seekOpacity.getProgress() / 100.0f);
                    FrameHelper.instance.fitCanvasSize(imageView.getWidth(), imageView.getHeight());
                } else {
                    FrameHelper.instance.needsRefresh = true;
                    imageView.setVisibility(View.INVISIBLE);
                    canvasView.setVisibility(View.VISIBLE);
                    currentView = canvasView;
                    canvasView.setAlpha(seekOpacity.getProgress() / 100.0f);
                    FrameHelper.instance.fitCanvasSize(canvasView.getWidth(), canvasView.getHeight());
                    EventLogger.logEvent("编辑页面", "边框", "应用到画布");
                }

                refreshCanvas();
            }
                break;


        }
    }
    /**
     * A null bitmap means no rendering was produced, which is reported as a memory problem; the
     * done button is re-enabled so the user can try again. Otherwise the frame settings are stored
     * on the Frame, the image is written to a new temporary PNG, and the path is returned.
     */
    private void saveAndFinish(Bitmap rr) {
        if (rr == null) {
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            System.gc();
            doneBtn.setEnabled(true);
            return;
        }
        saveFrameState();
        String imagePath = StorageUtil.createTempFilePath();
        StorageUtil.saveBitmapToPng(rr, imagePath);

        if (saveDialog != null) saveDialog.dismiss();
        EventLogger.logEvent("编辑页面", "边框", "确定");
        if (FrameHelper.instance.frame != null) {
            EventLogger.logEvent("编辑页面", "边框", "保存Frame" + FrameHelper.instance.frame.id);
        }
        Intent intent = new Intent(this, EditActivity.class);
        // Rect and rotation are returned only when the frame is bound to the layer. In
        // fit-to-canvas mode they are left out of the result.
        if (!FrameHelper.instance.needsRefresh) {
            intent.putExtra("rect", initialRect);
            intent.putExtra("rotation", rotation);
        }
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("isModify", isModify);
        intent.putExtra("frame", FrameHelper.instance.frame);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Copies the slider values, the fit toggle and FrameHelper's fill state into the current
     * Frame, so that a later isModify launch can restore them in initFrameState. It does nothing
     * if there is no frame or the views are not bound.
     */
    private void saveFrameState() {
        Frame frame;
        if ((frame = FrameHelper.instance.frame) != null && btnFitToCanvas != null && seekThickness != null && seekOpacity != null) {
            FrameHelper.instance.frame.fitCanvas = btnFitToCanvas.isSelected();
            FrameHelper.instance.frame.thickness = seekThickness.getProgress();
            FrameHelper.instance.frame.opacity = seekOpacity.getProgress();
            FrameHelper.instance.frame.fill = FrameHelper.instance.usePattern;
            FrameHelper.instance.frame.hasSetColor = FrameHelper.instance.useColor;
            FrameHelper.instance.frame.fillItem = FrameHelper.instance.fillItem;
            FrameHelper.instance.frame.fillColor = FrameHelper.instance.colorValue;
            if (layerId != 0) {
                FrameHelper.instance.frame.layer = layerId;
            }
        }
    }
    String projectImagePath;
    /**
     * Decodes only image bounds on the main thread, which allocates no pixels, and computes
     * imageRect from the project image's ratio fitted into container. Full decoding, copying and
     * color extraction happen on a worker thread, and initSubviews is then posted back to the main
     * thread because it touches views.
     */
    private void decodeImages() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int degree = BitmapUtil.readPictureDegree(imagePath);

        float originWHRatio = ((float) w) / h;
        // 处理了旋转的
        if (degree % 180 != 0) {
            originWHRatio = ((float) h) / w;
        }

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, options);
        w = options.outWidth;
        h = options.outHeight;
        float projectRatio = w / (float)h;
        RectMath.Size contentSize = new RectMath.Size(container.getWidth(), container.getHeight());
        RectMath.fitAspectRatioForSize(contentSize, originWHRatio);
        // 处理了scale的
        imageRect = RectMath.fitAspectRatioForSize(contentSize, projectRatio);


        ThreadUtil.execute(() -> {
            sourceBitmap = BitmapUtil.decodeFileFitRecycle(projectImagePath, (int) imageRect.width, (int) imageRect.height, false);
            // A failed decode is treated as running out of memory, and the activity ends through
            // showMemoryError.
            if (sourceBitmap == null) {
                showMemoryError();
                return;
            }
            // Redrawing into a new ARGB_8888 bitmap gives a mutable copy in a known pixel format,
            // whatever config the decoder chose.
            scaledBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            colors = FrameHelper.instance.getColors();
            swatchSize = CircleColorView.defaultSize;

            extractedColors = OpencvUtil.extractDominantColors(scaledBitmap, 5);
            ThreadUtil.runOnMainThread(this::initSubviews);
        });
    }
    /**
     * Called from the worker thread, so the dialog, toast and finish are posted to the UI thread;
     * the caller receives RESULT_CANCELED.
     */
    private void showMemoryError() {
        runOnUiThread(() -> {
            if (dialog != null) dialog.dismiss();
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }
    /**
     * loc is a fraction of the bitmap size and is clamped to the last pixel. With a 400x300
     * bitmap, loc (1.0, 0.5) gives x = 400, clamped to 399, and y = 150.
     */
    final int getPixelAt(PointF loc) {
        Bitmap bitmap = scaledBitmap;
        int x = (int)(loc.x * bitmap.getWidth());
        int y = (int)(loc.y * bitmap.getHeight());
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (x >= bitmap.getWidth()) x = bitmap.getWidth() - 1;
        if (y >= bitmap.getHeight()) y = bitmap.getHeight() - 1;
        return bitmap.getPixel(x, y);
    }
    /**
     * Walking the list backwards while inserting each swatch at index 0 leaves the colors in their
     * original order, ahead of anything already in the row. An empty list hides the row and its
     * divider line.
     */
    private void addExtractedColors() {
        if (extractedColors.size() > 0) {
            for (int i = extractedColors.size() - 1; i >= 0; i--) {
                CircleColorView colorView = new CircleColorView(this);
                colorView.fillColor = extractedColors.get(i);
                colorView.clickListener = colorListener;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
                params.rightMargin = ScreenUtil.dpToPx(4.0f);
                colorView.setLayoutParams(params);
                llExtractColor.addView(colorView, 0);
            }
        } else {
            llExtractColor.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }
    private void initFillControls() {


        tabTexts.add(tvFillColor);
        tabTexts.add(tvFillGradient);
        tabTexts.add(tvFillPattern);
        tabLayouts.add(rlFillColor);
        tabLayouts.add(rlFillGradient);
        tabLayouts.add(rlFillPattern);

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                selectTab((TextView) v);
            }
        };
        tvFillColor.setOnClickListener(listener);
        tvFillGradient.setOnClickListener(listener);
        tvFillPattern.setOnClickListener(listener);
        // Starts the panel on the color tab.
        tvFillColor.callOnClick();

        colorListener = new CircleColorView.OnColorClickListener() {
            public void onColorClick(CircleColorView view) {
                clearColorSelection();
                if (gradientAdapter != null) { gradientAdapter.setSelectedItem(null); }
                if (patternAdapter != null) { patternAdapter.setSelectedItem(null); }
                view.selected = true;
                view.invalidate();
                applyColor(view.fillColor);
            }
        };

        // Recent colors go in front of the left row using the same reverse-insert trick, so their
        // stored order is kept.
        int[] recentColors = RecentColors.getInstance().getColors();
        if (recentColors != null && recentColors.length > 0) {
            for (int i = recentColors.length - 1; i >= 0; i--) {
                CircleColorView colorView = new CircleColorView(this);
                colorView.fillColor = recentColors[i];
                colorView.clickListener = colorListener;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
                params.rightMargin = ScreenUtil.dpToPx(4.0f);
                colorView.setLayoutParams(params);
                llFillLeftColor.addView(colorView, 0);
            }
        }

        for (int i = 0; i < colors.length; i++) {
            CircleColorView colorView = new CircleColorView(this);
            colorView.fillColor = colors[i];
            // The first palette swatch is preselected only for a new frame; an edited frame is
            // highlighted later by highlightCurrentColor.
            colorView.selected = (!isModify && (i == 0));
            colorView.clickListener = colorListener;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            params.rightMargin = ScreenUtil.dpToPx(8.0f);
            llFillRightColor.addView(colorView, params);
        }

        // Removes any fill: selections are cleared and both flags that applyColor and the list
        // listeners set are turned off.
        ivFillCancel.setOnClickListener(v -> {
            if (gradientAdapter != null) { gradientAdapter.setSelectedItem(null); }
            if (patternAdapter != null) { patternAdapter.setSelectedItem(null); }
            clearColorSelection();

            FrameHelper.instance.usePattern = false;
            FrameHelper.instance.useColor = false;
            refreshCanvas();
        });
        // Each tap adds a fresh ColorPointView over tabContent, which initSubviews sizes to
        // imageRect, so the picker lies over the displayed image. The back and done handlers are
        // replaced on every tap to capture the new view.
        ivFillPicker.setOnClickListener(v -> {
            rlPickerHint.setVisibility(View.VISIBLE);
            ColorPointView pointView = new ColorPointView(this);
            ivMovePickBack.setOnClickListener(v1 -> {
                rlPickerHint.setVisibility(View.GONE);
                tabContent.removeView(pointView);
            });
            ivMovePickDone.setOnClickListener(v12 -> {
                tabContent.removeView(pointView);
                int pixelAt = pointView.color;
                applyColor(pixelAt);
                rlPickerHint.setVisibility(View.GONE);

                // When the left row has five children, its last one is removed before the picked
                // color is added at the front, so the row never grows past five.
                if (llFillLeftColor.getChildCount() == 5) {
                    llFillLeftColor.removeViewAt(llFillLeftColor.getChildCount() - 1);
                }
                CircleColorView colorView = new CircleColorView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
                params.rightMargin = ScreenUtil.dpToPx(4.0f);
                colorView.setLayoutParams(params);
                colorView.fillColor = pixelAt;
                llFillLeftColor.addView(colorView, 0);
                colorView.clickListener = colorListener;
                colorView.callOnClick();
                RecentColors.getInstance().addColor(pixelAt);
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            tabContent.addView(pointView, params);
            pointView.touchListener = new FramePickColorListener(this, pointView);
            // Posted so that pointView has been measured before its center is read. The pointer
            // starts at the view's center, and the center pixel of scaledBitmap seeds both the
            // pointer and the preview swatch.
            container.post(() -> {
                Bitmap bitmap = scaledBitmap;
                pointView.touchPoint = new Point(pointView.getWidth() / 2, pointView.getHeight() / 2);
                int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                pointView.setColor(pixel);
                ivMovePickColor.setBackgroundColor(pixel);
            });
        });
        // Opens the color picker seeded with the current color. Whether a solid color was already
        // in use is handed to FrameColorListener.
        ivFillPanel.setOnClickListener(v -> {
            int color = FrameHelper.instance.colorValue;
            boolean hadColor = FrameHelper.instance.useColor;
            ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(this, color);
            builder.setCancelable(true);
            builder.setShowAlpha(false);
            builder.setListener(new FrameColorListener(this, hadColor));
            builder.build().show();
        });
    }

    /**
     * Deselects every swatch in all three color rows, redrawing only the ones that change.
     */
    private void clearColorSelection() {
        for (int i = 0; i < llExtractColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llExtractColor.getChildAt(i);
            if (v.selected) {
                v.selected = false;
                v.invalidate();
            }
        }
        for (int i = 0; i < llFillLeftColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llFillLeftColor.getChildAt(i);
            if (v.selected) {
                v.selected = false;
                v.invalidate();
            }
        }
        for (int i = 0; i < llFillRightColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llFillRightColor.getChildAt(i);
            if (v.selected) {
                v.selected = false;
                v.invalidate();
            }
        }
    }

    /**
     * A solid color excludes gradients and patterns, so usePattern is cleared and fillItem dropped
     * before the redraw.
     */
    final void applyColor(int c) {
        FrameHelper.instance.useColor = true;
        FrameHelper.instance.colorValue = c;
        FrameHelper.instance.usePattern = false;
        FrameHelper.instance.fillItem = null;
        refreshCanvas();
    }

    private void initGradientList() {
        gradientAdapter = new FillGradientListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGradient.setLayoutManager(layoutManager);
        rvGradient.setAdapter(gradientAdapter);
        gradientAdapter.setItems(FrameHelper.instance.getGradientItems());
        // Choosing a gradient clears pattern and color selections, because only one fill kind is
        // active at a time. Gradients use the same usePattern flag as patterns.
        gradientAdapter.setSelectListener(item -> {
            if (patternAdapter != null) { patternAdapter.setSelectedItem(null); }
            clearColorSelection();
            FrameHelper.instance.fillItem = item;
            FrameHelper.instance.usePattern = true;
            FrameHelper.instance.setGradientFill(item);
            refreshCanvas();
        });
    }

    private void initPatternList() {
        patternAdapter = new FillPatternListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPattern.setLayoutManager(layoutManager);
        rvPattern.setAdapter(patternAdapter);
        patternAdapter.setItems(FrameHelper.instance.getTextureItems());
        patternAdapter.setSelectListener(item -> {
            if (gradientAdapter != null) { gradientAdapter.setSelectedItem(null); }
            clearColorSelection();
            FrameHelper.instance.fillItem = item;
            FrameHelper.instance.usePattern = true;
            FrameHelper.instance.setPatternFill(item);
            refreshCanvas();
        });
    }

    /**
     * FrameHelper starts with the first configured frame, which initFrameState may then replace.
     */
    private void initFrameList() {
        frameAdapter = new FrameListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFrames.setLayoutManager(layoutManager);
        rvFrames.setAdapter(frameAdapter);
        frameAdapter.setFrames(ConfigManager.getInstance().getFrames());
        FrameHelper.instance.frame = ConfigManager.getInstance().getFrames().get(0);
        frameAdapter.setFrameActionListener(new FrameListAdapter.FrameActionListener() {
            // Tapping the already-selected frame opens its fill panel. saveState snapshots
            // FrameHelper so that the back button can restore it.
            @Override
            public void onFrameReselected(Frame frame) {
                rlFill.setVisibility(View.VISIBLE);
                rlFrame.setVisibility(View.INVISIBLE);
                FrameHelper.instance.saveState();
                EventLogger.logEvent("编辑页面", "边框", "进入样式");
            }

            @Override
            public void onFrameSelected(Frame frame) {
                // load frame
                FrameHelper.instance.frame = frame;
                FrameHelper.instance.loadFrame(frame);
                EventLogger.logEvent("编辑页面", "边框", "选择Frame" + frame.id);
                refreshCanvas();
            }
        });
    }

    /**
     * Hides every tab layout and shows the one paired with tv. tv must be one of tabTexts, or
     * indexOf returns -1 and the list lookup throws.
     */
    private void selectTab(TextView tv) {
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = tabTexts.get(i);
            tab.setSelected(false);
            tabLayouts.get(i).setVisibility(View.INVISIBLE);
        }
        tv.setSelected(true);
        int index = tabTexts.indexOf(tv);
        RelativeLayout layout = tabLayouts.get(index);
        layout.setVisibility(View.VISIBLE);
        rlFillSubContainer.bringChildToFront(layout);
    }
    /**
     * Runs on the main thread once decoding has finished. initFillControls must run before
     * addExtractedColors because the swatches need colorListener, and initFrameList must run
     * before initFrameState, which uses frameAdapter.
     */
    private void initSubviews() {

        initFillControls();
        initGradientList();
        initPatternList();
        initFrameList();
        addExtractedColors();

        // Places tabContent exactly over imageRect so overlays line up with the displayed image.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (tabContent.getLayoutParams());
        params.leftMargin = imageRect.xInt();
        params.topMargin = imageRect.yInt();
        params.width = imageRect.wInt();
        params.height = imageRect.hInt();
        tabContent.setLayoutParams(params);



        Log.e("FrameActivity", "initSubviews: " + sourceBitmap);
        backImageView.setImageBitmap(sourceBitmap);

        // imageView takes the layer's size plus 2 pixels in each direction, its position and its
        // rotation.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(initialRect.wInt() + 2, initialRect.hInt() + 2);
        layoutParams.leftMargin = initialRect.xInt();
        layoutParams.topMargin = initialRect.yInt();
        imageView.setLayoutParams(layoutParams);
        imageView.setRotation(rotation);

        Matrix matrix = new Matrix();
        // Posted so that imageView already has its new size when the render canvas is sized to it
        // and the frame state is restored and drawn.
        imageView.post(() -> {
            FrameHelper.instance.fitCanvasSize(imageView.getWidth(), imageView.getHeight());
            currentView = imageView;
            initFrameState();
            refreshCanvas();
        });

        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the compare button is held, the view showing the frame is hidden so only
                // the original image is visible. Any other action shows it again.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (currentView == canvasView) {
                        canvasView.setVisibility(View.INVISIBLE);
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (currentView == canvasView) {
                        canvasView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });

        // Thickness starts at 0 and becomes FrameHelper's framePadding on each change, with a
        // redraw.
        seekThickness.setProgress(0);
        seekThickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                FrameHelper.instance.framePadding = progress;
                refreshCanvas();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EventLogger.logEvent("编辑页面", "边框", "宽度");
            }
        });

        // Opacity 0 to 100 maps to a view alpha of 0.0 to 1.0 on both frame views, so switching
        // views keeps the same opacity.
        seekOpacity.setProgress(100);
        seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                canvasView.setAlpha(progress / 100.0f);
                imageView.setAlpha(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EventLogger.logEvent("编辑页面", "边框", "不透明度");
            }
        });
        // All controls are ready, so the loading dialog from onCreate is dismissed.
        dialog.dismiss();


    }


    /**
     * Sizes FrameHelper's canvas from the current view if it has no width yet. The frame is then
     * rendered on a worker thread and shown on the main thread. The other view is cleared so that
     * only one shows the frame. The replaced bitmap is recycled only after the new one is set, so
     * no view is left drawing a recycled bitmap. A null or recycled result leaves the display
     * unchanged.
     */
    private void refreshCanvas() {
        if (FrameHelper.instance.canvasWidth <= 0) {
            if (currentView == canvasView) {
                FrameHelper.instance.fitCanvasSize(canvasView.getWidth(), canvasView.getHeight());
            } else {
                FrameHelper.instance.fitCanvasSize(imageView.getWidth(), imageView.getHeight());
            }
        }
        ThreadUtil.execute(() -> {
            previousBitmap = resultBitmap;
            resultBitmap = FrameHelper.instance.getFrameImage();
            ThreadUtil.runOnMainThread(() -> {
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    currentView.setImageBitmap(resultBitmap);
                    (currentView == canvasView ? imageView : canvasView).setImageBitmap(null);
                    if (previousBitmap != null && previousBitmap != resultBitmap) {
                        previousBitmap.recycle();
                    }
                }
            });
        });
    }

    /**
     * Detaches bitmaps from views before recycling them. Resetting the FrameHelper singleton keeps
     * this session's settings from leaking into the next launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backImageView != null) backImageView.setImageBitmap(null);
        if (imageView != null) imageView.setImageBitmap(null);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        if (previousBitmap != null && !previousBitmap.isRecycled()) {
            previousBitmap.recycle();
        }
        FrameHelper.instance.reset();

    }
}
