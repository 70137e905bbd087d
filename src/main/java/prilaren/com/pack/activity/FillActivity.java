/*
 * Lets the user replace the look of a placed image layer with a solid color, a gradient or a tiled
 * pattern, and returns the rendered result to EditActivity. onCreate reads the source image, the
 * project background, the layer rectangle and its rotation from the intent. loadImages decodes
 * both images on a worker thread and builds a flattened preview bitmap for color picking. It then
 * waits on a latch that the GL thread releases in onSurfaceCreated, and calls setupViews on the
 * main thread. Swatch, list and gesture handlers set FillFilter state on the GL thread and request
 * redraws. Export sets a flag so the next onDrawFrame reads the pixels back and saves them.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.prilaren.utils.LogHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.FillGradientListAdapter;
import prilaren.com.pack.adapter.FillPatternListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.feature.tool.FillFilter;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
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
import prilaren.com.pack.view.ColorPicker.ColorPicker;
import prilaren.com.pack.view.ColorPointView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchAffineView;

public class FillActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.rlBottomSub)
    RelativeLayout rlBottomSub;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    @BindView(R.id.textureView)
    VideoTextureView textureView;

    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.touchAffineView)
    TouchAffineView touchAffineView;
    @BindView(R.id.subBackBtn)
    ImageView subBackBtn;
    @BindView(R.id.subDoneBtn)
    ImageView subDoneBtn;

    @BindView(R.id.tvFillColor)
    TextView tvFillColor;
    @BindView(R.id.tvFillGradient)
    TextView tvFillGradient;
    @BindView(R.id.tvFillPattern)
    TextView tvFillPattern;
    @BindView(R.id.rlFillSubContainer)
    RelativeLayout rlFillSubContainer;
    @BindView(R.id.rlFillColor)
    RelativeLayout rlFillColor;
    @BindView(R.id.rlFillGradient)
    RelativeLayout rlFillGradient;
    @BindView(R.id.rlFillPattern)
    RelativeLayout rlFillPattern;
    @BindView(R.id.llFillLeftColor)
    LinearLayout llFillLeftColor;
    @BindView(R.id.llFillRightColor)
    LinearLayout llFillRightColor;
    @BindView(R.id.ivFillPicker)
    ImageView ivFillPicker;
    @BindView(R.id.ivFillPanel)
    ImageView ivFillPanel;
    @BindView(R.id.rvGradient)
    RecyclerView rvGradient;
    @BindView(R.id.rvPattern)
    RecyclerView rvPattern;
    @BindView(R.id.rlFill)
    RelativeLayout rlFill;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;

    /**
     * Last color applied by a swatch, the eyedropper or the dialog; it also seeds the color
     * dialog. Defaults to white before any choice.
     */
    private int selectedColor = Color.WHITE;
    LoadingDialog initDialog;
    LoadingDialog exportDialog;

    int[] defaultColors;
    int circleSize;

    /**
     * Texture holding the decoded source image, created on the GL thread in setupViews; renderer
     * mode 0 draws it unchanged.
     */
    int fillTextureId;
    /**
     * Shared slot for the current gradient or pattern texture; -1 until the first item is
     * uploaded, then replaced by whatever updateTexture returns.
     */
    int patternTextureId = -1;
    /**
     * Built around fillTextureId and passed to every requestRender call; null until the setupViews
     * GL task has run, which is why onResume checks it.
     */
    SurfaceTexture surfaceTexture;
    FillFilter renderer;

    String imagePath;
    String projectImagePath;
    float rotation;

    /**
     * Area inside container, in pixels, that matches the project image aspect ratio; tabContent is
     * laid out to it.
     */
    RectMath.Rect2 containerRect;
    /**
     * Layer rectangle received from the caller; it sizes the decoded source bitmap and positions
     * the texture view and its composite in fillBitmap.
     */
    RectMath.Rect2 textureRect;

    Bitmap sourceBitmap;
    Bitmap projectBitmap;
    /**
     * Project image with the rotated source drawn on top, matching the on-screen preview; read by
     * the eyedropper and getPixelAt.
     */
    Bitmap fillBitmap;

    FillGradientListAdapter gradientAdapter;
    FillPatternListAdapter patternAdapter;

    /**
     * Released once the GL renderer exists; the loading thread waits on it before building views
     * that touch renderer.
     */
    private CountDownLatch rendererReady = new CountDownLatch(1);
    /**
     * Last gradient or pattern chosen; picking a plain color leaves it unchanged, so its pro flag
     * and img name still feed the done check and the result extra.
     */
    private FillItem fillItem;
    /**
     * Set one second after the fill texture is created; until then onDrawFrame draws nothing.
     */
    boolean rendererStarted = false;
    /**
     * Written on the main thread by startExport and read on the GL thread in onDrawFrame, where
     * the frame just drawn is read back.
     */
    boolean exporting = false;

    @Override
    public void onSurfaceCreated(GlSurface renderer) {
        // Runs on the GL thread, so the shader-backed FillFilter is created with a live context
        // before the latch lets setupViews continue.
        this.renderer = new FillFilter();
        if (rendererReady != null) {
            if (rendererReady.getCount() > 0) {
                rendererReady.countDown();
            }
        }
    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!rendererStarted) {
            return;
        }

        // The viewport matches the view, not the texture, so the read-back in readTexturePixels
        // has the view's size.
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        renderer.draw(fillTextureId, patternTextureId, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER);

        if (exporting) {
            // Reading right after draw captures this frame from the current framebuffer, before it
            // is swapped away.
            Bitmap bitmap = readTexturePixels();
            saveAndFinish(bitmap);
        }
    }

    /**
     * Runs on the GL thread that called it, so the PNG write happens there and only the UI steps
     * are posted to the main thread.
     */
    private void saveAndFinish(Bitmap bitmap) {
        // Cleared first so later redraws do not start a second export.
        exporting = false;
        if (bitmap == null) {
            // A null bitmap means the read-back hit an Error, so the dialog closes, a memory toast
            // is shown and done is enabled again for a retry.
            ThreadUtil.runOnMainThread(() -> {
                if (exportDialog != null) {
                    exportDialog.dismiss();
                }
                Toast.makeText(FillActivity.this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
                System.gc();
                doneBtn.setEnabled(true);
            });
            return;
        }
        String editPath = StorageUtil.createTempFilePath();
        StorageUtil.saveBitmapToPng(bitmap, editPath);

        ThreadUtil.runOnMainThread(() -> {
            if (exportDialog != null) {
                exportDialog.dismiss();
            }
            Intent intent = new Intent(FillActivity.this, EditActivity.class);
            intent.putExtra("imagePath", editPath);
            // Empty string when no gradient or pattern was ever chosen.
            intent.putExtra("fillUseName", fillItem == null ? "" : fillItem.img);
            setResult(Activity.RESULT_OK, intent);
            finish();
            EventLogger.logEvent("编辑页面", "工具填充", "填充确定");
        });
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Only logs; the viewport is set on every frame instead.
        Log.e("OutlineActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Read but not used further in this class.
        long projectId = intent.getLongExtra("projectId", 0);
        imagePath = intent.getStringExtra("imagePath");
        projectImagePath = intent.getStringExtra("projectImagePath");
        textureRect = (RectMath.Rect2) intent.getSerializableExtra("rect");
        rotation = intent.getFloatExtra("rotation", 0);

        textureView.setOpaque(false);
        textureView.setRenderer(this);

        rlFill.setVisibility(View.INVISIBLE);
        // Deferred so loadImages, which sizes the preview from container's width and height, runs
        // after the first layout pass has had a chance to measure it.
        textureView.postDelayed(this::loadImages, 48);
        initDialog = new LoadingDialog(this);
        initDialog.show();
        EventLogger.logEvent("编辑页面", "工具填充", "点击次数");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is checked before recycling because any of them may be null if loading
        // failed or the activity closed early.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (projectBitmap != null && !projectBitmap.isRecycled()) {
            projectBitmap.recycle();
        }
        if (fillBitmap != null && !fillBitmap.isRecycled()) {
            fillBitmap.recycle();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the current frame and refreshes both lists when the activity returns to the
        // foreground, for example after VipActivity.
        if (textureView != null) {
            if (textureView != null && surfaceTexture != null) {
                textureView.requestRender(surfaceTexture);
            }
        }
        if (patternAdapter != null) {
            patternAdapter.notifyDataSetChanged();
        }
        if (gradientAdapter != null) {
            gradientAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.backBtn, R.id.doneBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn: {
                finish();
            }
            break;
            case R.id.doneBtn: {
                boolean checkFreeLimit = StatusData.getInstance().checkFreeLimit();
                // Goes to VipActivity only when the last gradient or pattern is pro, the renderer
                // is not in mode 0, the user is not VIP and the free limit check returns false;
                // every other case exports.
                if (fillItem != null && fillItem.pro && renderer.getMode() != 0 && !PurchaseUtil.isVip() && !checkFreeLimit) {
                    VipActivity.launch(this, true, 0, 7);
                } else {
                    startExport();
                }
            }
            break;
        }
    }

    /**
     * Export is driven by the render loop: the flag plus one requested frame make onDrawFrame read
     * pixels and call saveAndFinish.
     */
    private void startExport() {
        doneBtn.setEnabled(false);
        exporting = true;
        exportDialog = new LoadingDialog(this);
        exportDialog.show();
        // Not cancelable, so the user cannot leave while the GL thread is still saving.
        exportDialog.setCancelable(false);
        textureView.requestRender(surfaceTexture);
    }

    /**
     * tabViews and tabPanels are index-aligned lists filled by initColorPanel, so this only works
     * after that setup; index 0 is color, 1 gradient, 2 pattern.
     */
    private void selectTab(TextView tv) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(false);
            tabPanels.get(i).setVisibility(View.INVISIBLE);
        }
        int selectedIndex = tabViews.indexOf(tv);
        if (selectedIndex == 0) {
            EventLogger.logEvent("编辑页面", "工具填充", "颜色");
        } else if (selectedIndex == 1) {
            EventLogger.logEvent("编辑页面", "工具填充", "渐变");
        } else {
            EventLogger.logEvent("编辑页面", "工具填充", "材质");
        }
        tabPanels.get(selectedIndex).setVisibility(View.VISIBLE);
        tv.setSelected(true);

        RelativeLayout panel = tabPanels.get(selectedIndex);
        // Raises the chosen panel above its siblings in the shared container so it receives
        // touches.
        rlFillSubContainer.bringChildToFront(panel);
    }

    private void loadImages() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: outWidth and outHeight are filled without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float r = options.outWidth / (float) options.outHeight;
        // A 90 or 270 degree EXIF rotation gives a nonzero remainder, so the ratio is taken with
        // width and height swapped.
        int ort = BitmapUtil.readPictureDegree(imagePath) % 180;
        if (ort != 0) {
            r = options.outHeight / (float) options.outWidth;
        }
        BitmapFactory.Options optionsProject = new BitmapFactory.Options();
        optionsProject.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, optionsProject);
        float rProject = optionsProject.outWidth / (float) optionsProject.outHeight;

        RectMath.Size size = new RectMath.Size(container.getWidth(), container.getHeight());
        RectMath.fitAspectRatioForSize(size, r);
        // Fits the project image aspect ratio into the container; this rectangle sizes the decoded
        // project bitmap and later the tabContent layout.
        containerRect = RectMath.fitAspectRatioForSize(size, rProject);

        ThreadUtil.execute(() -> {
            // Heavy decoding stays on a worker thread; each image is decoded to the pixel size it
            // will be shown at.
            projectBitmap = BitmapUtil.decodeFileFitRecycle(projectImagePath, (int) containerRect.width, (int) containerRect.height, false);
            sourceBitmap = BitmapUtil.decodeFileFitRecycle(imagePath, textureRect.wInt(), textureRect.hInt(), false);

            if (projectBitmap == null || sourceBitmap == null) {
                failAndExit();
                return;
            }

            // Composite matching the preview: the project image as background, then the source
            // rotated about its own center and shifted to textureRect, the same placement
            // setupViews gives the rotated texture view.
            fillBitmap = Bitmap.createBitmap(projectBitmap.getWidth(), projectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fillBitmap);
            canvas.drawBitmap(projectBitmap, 0, 0, null);
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation, sourceBitmap.getWidth() / 2f, sourceBitmap.getHeight() / 2f);
            matrix.postTranslate(textureRect.x, textureRect.y);
            canvas.drawBitmap(sourceBitmap, matrix, null);

            if (sourceBitmap == null) {
                failAndExit();
                return;
            }
            defaultColors = FillHelper.instance.getColorArray();
            circleSize = CircleColorView.defaultSize;
            try {
                // Waits up to ten seconds for onSurfaceCreated; a timeout is treated like a load
                // failure and closes the screen.
                if (!rendererReady.await(10, TimeUnit.SECONDS)) {
                    failAndExit();
                    return;
                }
                ThreadUtil.runOnMainThread(this::setupViews);
            } catch (Exception e) {
                // An interrupted wait is only logged, so setupViews does not run and the loading
                // dialog stays open.
                LogHelper.logError("OutlineActivity", "resizeImage: ", e);
            }
        });
    }

    private void failAndExit() {
        // Called from the worker thread, so the dialog, toast and finish are posted to the UI
        // thread.
        runOnUiThread(() -> {
            if (initDialog != null) {
                initDialog.dismiss();
            }
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * The GL task reads selectedColor when it runs, so if several taps come before it runs, the
     * last color wins.
     */
    final void applyColor(int color) {
        selectedColor = color;
        textureView.runOnGlThread(() -> {
            // Mode 1 draws the solid color set on the next line.
            renderer.setMode(1);
            renderer.setColor(selectedColor);
            textureView.requestRender(surfaceTexture);
        });
    }

    List<TextView> tabViews = new ArrayList<>();
    List<RelativeLayout> tabPanels = new ArrayList<>();

    private void initColorPanel() {
        rlFill.setVisibility(View.VISIBLE);
        tabViews.add(tvFillColor);
        tabViews.add(tvFillGradient);
        tabViews.add(tvFillPattern);

        tabPanels.add(rlFillColor);
        tabPanels.add(rlFillGradient);
        tabPanels.add(rlFillPattern);

        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab((TextView) v);
            }
        };

        tvFillColor.setOnClickListener(tabListener);
        tvFillGradient.setOnClickListener(tabListener);
        tvFillPattern.setOnClickListener(tabListener);

        // Selects the color tab first so its panel is visible when setup finishes.
        tvFillColor.callOnClick();

        // Shared by recent, default, eyedropper and dialog swatches: clears every other selection,
        // marks this swatch and applies its color.
        final CircleColorView.OnColorClickListener colorListener = new CircleColorView.OnColorClickListener() {
            @Override
            public void onColorClick(CircleColorView view) {
                clearColorSelection();
                if (gradientAdapter != null) {
                    gradientAdapter.setSelectedItem(null);
                }
                if (patternAdapter != null) {
                    patternAdapter.setSelectedItem(null);
                }
                view.selected = true;
                view.invalidate();

                applyColor(view.fillColor);
            }
        };

        // recent colors
        int[] colors = RecentColors.getInstance().getColors();
        if (colors != null && colors.length > 0) {
            // Walking backwards while inserting at index 0 keeps the stored order; colors {a, b,
            // c} give c, then b c, then a b c.
            for (int i = colors.length - 1; i >= 0; i--) {
                CircleColorView v = new CircleColorView(this);
                v.fillColor = colors[i];
                v.clickListener = colorListener;
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(circleSize, circleSize);
                llp.rightMargin = ScreenUtil.dpToPx(4f);
                v.setLayoutParams(llp);
                llFillLeftColor.addView(v, 0);
            }
        }
        // default colors
        for (int i = 0; i < defaultColors.length; i++) {
            CircleColorView v = new CircleColorView(this);
            v.fillColor = defaultColors[i];
            v.selected = false;
            v.clickListener = colorListener;
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(circleSize, circleSize);
            llp.rightMargin = ScreenUtil.dpToPx(8f);
            llFillRightColor.addView(v, llp);
        }

        // The eyedropper overlays a ColorPointView on the preview area and shows a confirm bar;
        // back removes the overlay and changes nothing.
        ivFillPicker.setOnClickListener(v -> {
            rlPickerHint.setVisibility(View.VISIBLE);
            ColorPointView picker = new ColorPointView(this);
            ivMovePickBack.setOnClickListener(v1 -> {
                rlPickerHint.setVisibility(View.GONE);
                tabContent.removeView(picker);
            });
            ivMovePickDone.setOnClickListener(v12 -> {
                tabContent.removeView(picker);
                final int color = picker.color;
                applyColor(color);
                rlPickerHint.setVisibility(View.GONE);
                // recent colors
                if (llFillLeftColor.getChildCount() == 5) {
                    llFillLeftColor.removeViewAt(llFillLeftColor.getChildCount() - 1);
                }
                CircleColorView circleColorView = new CircleColorView(this);
                final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(circleSize, circleSize);
                lp1.rightMargin = ScreenUtil.dpToPx(4f);
                circleColorView.setLayoutParams(lp1);
                circleColorView.fillColor = color;
                llFillLeftColor.addView(circleColorView, 0);
                circleColorView.clickListener = colorListener;
                // Clicks the new swatch programmatically so it becomes the selected one.
                circleColorView.callOnClick();
                RecentColors.getInstance().addColor(color);
            });

            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            tabContent.addView(picker, lp);
            picker.touchListener = new FillPickColorListener(this, picker);
            // Posted so the overlay has been laid out and has a real size before its touch point
            // is centered; the first color is the center pixel of fillBitmap, for example (450,
            // 600) on a 900 by 1200 bitmap.
            container.post(() -> {
                Bitmap bitmap = fillBitmap;
                picker.touchPoint = new Point(picker.getWidth() / 2, picker.getHeight() / 2);
                final int color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                picker.setColor(color);
                ivMovePickColor.setBackgroundColor(color);
            });
        });

        ivFillPanel.setOnClickListener(v -> {
            int currentColor = selectedColor;
            final ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(this, currentColor);
            builder.setShowPreview(true);
            builder.setShowAlpha(false);

            // The dialog starts from the current color with no alpha slider; its result goes
            // through the shared swatch listener.
            builder.setListener(new FillColorListener(this, colorListener));
            builder.build().show();
        });

    }

    /**
     * Casts every child of both rows, so the rows must only ever hold CircleColorView instances.
     */
    private void clearColorSelection() {
        // clear color selection
        for (int i = 0; i < llFillLeftColor.getChildCount(); i++) {
            CircleColorView cv = (CircleColorView) llFillLeftColor.getChildAt(i);
            if (cv.selected) {
                cv.selected = false;
                cv.invalidate();
            }
        }
        for (int i = 0; i < llFillRightColor.getChildCount(); i++) {
            CircleColorView cv = (CircleColorView) llFillRightColor.getChildAt(i);
            if (cv.selected) {
                cv.selected = false;
                cv.invalidate();
            }
        }
    }

    private void initGradientList() {
        gradientAdapter = new FillGradientListAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGradient.setLayoutManager(llm);
        rvGradient.setAdapter(gradientAdapter);
        gradientAdapter.setItems(FillHelper.instance.getGradientItems());
        // Choosing a gradient clears pattern and swatch selections, then loads and uploads the
        // bitmap on the GL thread so the texture call has a context.
        gradientAdapter.setSelectListener(fillItem -> {
            this.fillItem = fillItem;
            if (patternAdapter != null) {
                patternAdapter.setSelectedItem(null);
            }
            EventLogger.logEvent("编辑页面", "填充背景_选择_" + this.fillItem.img);
            clearColorSelection();
            textureView.runOnGlThread(() -> {
                final Bitmap bitmap = FillHelper.instance.loadGradientBitmap(this.fillItem);
                if (bitmap == null) {
                    // A bitmap that fails to load leaves the previous mode and texture in place
                    // and only shows a toast.
                    ThreadUtil.runOnMainThread(() -> ToastUtil.showResource(R.string.MemoryLimited));
                    return;
                }
                patternTextureId = TextureUtils.updateTexture(bitmap, patternTextureId, true);
                // Mode 2 draws the gradient texture now in patternTextureId.
                renderer.setMode(2);
                textureView.requestRender(surfaceTexture);
            });
        });
    }

    private void initPatternList() {
        patternAdapter = new FillPatternListAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPattern.setLayoutManager(llm);
        rvPattern.setAdapter(patternAdapter);
        patternAdapter.setItems(FillHelper.instance.getPatternItems());
        patternAdapter.setSelectListener(fillItem -> {
            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }
            clearColorSelection();
            FillActivity.this.fillItem = fillItem;

            EventLogger.logEvent("编辑页面", "填充背景_选择_" + FillActivity.this.fillItem.img);
            textureView.runOnGlThread(() -> {
                try {
                    Bitmap bitmap = FillHelper.instance.loadPatternBitmap(FillActivity.this.fillItem);
                    if (bitmap == null) {
                        ThreadUtil.runOnMainThread(() -> ToastUtil.showResource(R.string.MemoryLimited));
                        return;
                    }
                    // Reuses the gradient and pattern texture slot; the bitmap can be recycled
                    // later in this task because its pixels are already uploaded.
                    patternTextureId = TextureUtils.updateTexture(bitmap, patternTextureId, false);
                    renderer.setMode(3);

                    Log.e("OutlineActivity", "initFillPattern: textureView=" + (textureView.getWidth() / (float) textureView.getHeight()) +
                            ", img=" + (bitmap.getWidth() / (float) bitmap.getHeight()));
                    // Starts at scale 1; when the pattern is wider in aspect than the view it is
                    // scaled up to cover the height. A 1000 by 1000 view and a 2000 by 1000
                    // pattern give a 500 pixel tall image and scale 2.
                    scale = 1;
                    if (textureView.getWidth() / (float) textureView.getHeight() < bitmap.getWidth() / (float) bitmap.getHeight()) {
                        float narrowImgHeight = textureView.getWidth() / (bitmap.getWidth() / (float) bitmap.getHeight());
                        scale = textureView.getHeight() / narrowImgHeight;
                    }
                    // A new pattern also resets any pan left from earlier gestures.
                    offset[0] = 0;
                    offset[1] = 0;
                    renderer.setSize(textureView.getWidth(), textureView.getHeight());
                    renderer.setScale(scale);
                    renderer.setRatio1(bitmap.getWidth() / (float) bitmap.getHeight());
                    renderer.setTranslate(offset);
                    textureView.requestRender(surfaceTexture);
                    bitmap.recycle();
                } catch (Exception e) {
                }

            });
        });
    }

    /**
     * Runs on the main thread after both bitmaps exist and the renderer is ready; it builds the
     * panels, lays out the preview and then creates the GL texture.
     */
    private void setupViews() {
        initColorPanel();
        initGradientList();
        initPatternList();

        // The preview area and background image take containerRect so they line up with the
        // composite in fillBitmap.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        lp.leftMargin = containerRect.xInt();
        lp.topMargin = containerRect.yInt();
        lp.width = containerRect.wInt();
        lp.height = containerRect.hInt();
        tabContent.setLayoutParams(lp);
        backImageView.setImageBitmap(projectBitmap);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(textureRect.wInt(), textureRect.hInt());
        flp.leftMargin = textureRect.xInt();
        flp.topMargin = textureRect.yInt();
        textureView.setLayoutParams(flp);
        // Rotation is only a view property, so the GL output and the exported pixels stay
        // unrotated.
        textureView.setRotation(rotation);

        touchAffineView.doubleAffineListener = new TouchAffineView.OnDoubleAffineListener() {
            @Override
            public void onDoubleAffineEnd() {

            }

            @Override
            public void onDoubleAffine(float dZoom, float v1, float v2, float v3) {
                Log.e("OutlineActivity", "onDoubleAffine: " + dZoom);
                // Pinch changes are added, not multiplied, then clamped to 0.1 through 10; at
                // scale 9.8 a change of 0.5 gives 10.3, stored as 10.
                scale += dZoom;
                if (scale < 0.1f) {
                    scale = 0.1f;
                }
                if (scale > 10) {
                    scale = 10;
                }
                textureView.runOnGlThread(() -> {
                    renderer.setScale(scale);
                    textureView.requestRender(surfaceTexture);
                });
            }
        };
        touchAffineView.affineListener = new TouchAffineView.OnAffineListener() {
            @Override
            public void onTouchDown(PointF pointF) {

            }

            @Override
            public void onTouchMove(PointF pointF) {

            }

            @Override
            public void onTouchUp(PointF pointF) {

            }

            @Override
            public void onAffine(float dx, float dy) {
                // rotate the drag vector back into the texture's own orientation
                float r = (float) (-rotation * Math.PI / 180);
                // With rotation 90 the angle is minus pi over 2, so a drag of (10, 0) becomes (0,
                // -10); subtracting it adds 10 to offset[1].
                float dx2 = (float) (dx * Math.cos(r) - dy * Math.sin(r));
                float dy2 = (float) (dx * Math.sin(r) + dy * Math.cos(r));
                // The offset moves opposite to the finger in the rotated frame; offset and scale
                // are plain fields shared with the GL thread tasks.
                offset[0] -= dx2;
                offset[1] -= dy2;
                Log.e("OutlineActivity", "onAffine: " + rotation + ", " +
                        dx2 + ", " + dy2 + ", " + offset[0] + ", " + offset[1]);
                textureView.runOnGlThread(() -> {
                    renderer.setTranslate(offset);
                    textureView.requestRender(surfaceTexture);

                });
            }
        };

        // async update textures
        textureView.runOnGlThread(() -> {
            // The texture must be created on the GL thread; the SurfaceTexture made from it only
            // serves as the handle for requestRender.
            fillTextureId = TextureUtils.createTexture(sourceBitmap, -1, false);
            surfaceTexture = new SurfaceTexture(fillTextureId);

            // by default draw source view
            renderer.setMode(0);

            // delay 1s
            ThreadUtil.runOnMainThreadDelayed(() -> {
                rendererStarted = true;
                initDialog.dismiss();
                textureView.requestRender(surfaceTexture);
            }, 1000);

        });
    }

    /**
     * Reads the view-sized framebuffer as RGBA bytes: width times height times 4, so 1000 by 800
     * needs 3,200,000 bytes.
     */
    private Bitmap readTexturePixels() {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        int capacity = width * height * 4;
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(capacity);
            ((Buffer) buffer).position(0);

            GLES20.glReadPixels(0, 0, width, height,
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE,
                    buffer);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            // GL rows come back bottom first; a 180 degree turn followed by a horizontal flip
            // leaves a net vertical flip, which gives an upright image.
            Bitmap temp = BitmapUtil.rotate(bitmap, 180);
            Bitmap temp2 = BitmapUtil.flipHorizontal(temp);
            if (temp != temp2 && !temp.isRecycled()) {
                temp.recycle();
            }
            return temp2;
        } catch (Error e) {
            return null;
        }
    }

    float[] offset = new float[]{0, 0};
    float scale = 1;

    /**
     * Maps a point given as fractions of fillBitmap's size to a pixel and clamps it to the edges;
     * on 800 by 600, (1.0, -0.2) becomes (800, -120), then (799, 0).
     */
    final int getPixelAt(PointF vc) {
        Bitmap bitmap = fillBitmap;
        int px = (int) (bitmap.getWidth() * vc.x);
        int py = (int) (bitmap.getHeight() * vc.y);
        if (px < 0) px = 0;
        if (py < 0) py = 0;
        if (px >= bitmap.getWidth()) px = bitmap.getWidth() - 1;
        if (py >= bitmap.getHeight()) py = bitmap.getHeight() - 1;

        return bitmap.getPixel(px, py);
    }
}
