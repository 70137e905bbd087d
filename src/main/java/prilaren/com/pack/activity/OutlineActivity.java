/*
 * Lets the user draw a colored outline around a cut-out subject that sits on a background image,
 * then returns the outlined subject as a PNG. onCreate reads the subject path, background path,
 * placement rect and rotation from the intent and makes this activity the GL renderer of the
 * texture view. loadOutlineBitmaps sizes both images to the container, decodes them on a worker
 * thread, builds a composite for color sampling and a padded edge mask, then hands off to
 * showOutlineContent. That method lays out the views, uploads both bitmaps as textures on the GL
 * thread and sets renderReady. Seek bar and color controls change outlineRatio and selectedColor
 * and push them to the renderer on the GL thread. Done sets saving, and the next drawn frame is
 * read back, cropped and returned.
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
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import java.nio.ByteBuffer;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.feature.tool.OutlineRenderer;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.helper.ImageProcessor;
import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;
import prilaren.com.pack.view.ColorPointView;
import prilaren.com.pack.view.MyImageView;

public class OutlineActivity extends Activity implements VideoTextureView.SurfaceRenderer {
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.textureView)
    VideoTextureView textureView;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    LoadingDialog initDialog;
    LoadingDialog saveDialog;
    /**
     * Pixels of room added around the subject on every side for the outline to grow into. The
     * texture view is padding larger on each edge, the edge mask is built with padding * 2, and
     * seek bar progress is divided by 2 * padding.
     */
    int padding = 60;
    @BindView(R.id.outlineSeekBar)
    SeekBar outlineSeekBar;
    @BindView(R.id.llStableLeft)
    LinearLayout llStableLeft;
    @BindView(R.id.ivStrokePicker)
    ImageView ivStrokePicker;
    @BindView(R.id.llStrokeLeftColor)
    LinearLayout llStrokeLeftColor;
    @BindView(R.id.ivStrokePanel)
    ImageView ivStrokePanel;
    @BindView(R.id.llStrokeRightColor)
    LinearLayout llStrokeRightColor;
    @BindView(R.id.rlOutline)
    RelativeLayout rlOutline;
    @BindView(R.id.rlBottomSub)
    RelativeLayout rlBottomSub;
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.subBackBtn)
    ImageView subBackBtn;
    @BindView(R.id.subDoneBtn)
    ImageView subDoneBtn;

    /**
     * 输入
     */
    String imagePath;
    /**
     * Background image path. It is decoded to contentRect size and shown behind the subject.
     */
    String projectImagePath;
    /**
     * Subject placement in background display coordinates. It sets where the subject is drawn on
     * the composite and where the texture view sits.
     */
    RectMath.Rect2 imageRect;
    /**
     * Degrees applied both when compositing the subject and to the texture view, so the two stay
     * aligned.
     */
    float rotation;

    /**
     * 图片
     */
    Bitmap subjectBitmap; //主体
    Bitmap backgroundBitmap;
    /**
     * Used only for sampling colors (getPixelColor and the picker's first sample), not for
     * rendering.
     */
    Bitmap compositeBitmap; //BG+Subject合成的图片
    /**
     * Edge mask uploaded as outlineTexture.
     */
    Bitmap outlineBitmap;
    /**
     * Background fitted into the container. tabContent is resized to it, so imageRect and
     * contentRect share one origin.
     */
    RectMath.Rect2 contentRect;

    OutlineRenderer renderer;
    int imageTexture;
    int outlineTexture;
    /**
     * Read by onDrawFrame on the GL thread. It stays false until the textures are uploaded and a
     * further 480 ms has passed.
     */
    boolean renderReady = false;
    /**
     * When true, the next frame drawn after renderReady is read back and returned.
     */
    boolean saving = false;

    SurfaceTexture surfaceTexture;
    /**
     * Outline width as a fraction of 2 * padding. For example, progress 60 gives 60 / 2 / 60 =
     * 0.5, which maps back to ceil(0.5 * 120) = 60 pixels.
     */
    float outlineRatio;
    int[] strokeColors;
    /**
     * Last applied stroke color. It is also the starting color of the palette dialog.
     */
    int selectedColor;
    int circleSize;

    /**
     * showOutlineContent fails once this exceeds 3. It is incremented before each retry, so there
     * are at most four one-second waits for the renderer.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outline);

        ButterKnife.bind(this);

        getIntent().getLongExtra("projectId", 0);
        imagePath = getIntent().getStringExtra("imagePath");
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        imageRect = (RectMath.Rect2) getIntent().getSerializableExtra("rect");
        rotation = getIntent().getFloatExtra("rotation", 0f);

        // Non-opaque, so pixels the renderer leaves transparent show the views beneath it.
        textureView.setOpaque(false);
        textureView.setRenderer(this);

        // Deferred by 16 * 3 = 48 ms because loadOutlineBitmaps reads the container's measured
        // size, which is zero before layout.
        textureView.postDelayed(() -> {
            loadOutlineBitmaps();
        }, 16 * 3);

        initDialog = new LoadingDialog(this);
        initDialog.show();

        setupTutorial();

        EventLogger.logEvent("编辑页面", "工具轮廓", "点击次数");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subjectBitmap != null && !subjectBitmap.isRecycled()) {
            subjectBitmap.recycle();
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        if (compositeBitmap != null && !compositeBitmap.isRecycled()) {
            compositeBitmap.recycle();
        }
        if (outlineBitmap != null && !outlineBitmap.isRecycled()) {
            outlineBitmap.recycle();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
    }

    @OnClick({R.id.backBtn, R.id.doneBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn:
                startSaving();
                break;
        }
    }

    /**
     * The button is disabled so a second tap cannot start another save. The capture itself happens
     * on the GL thread inside onDrawFrame, so a render is requested here.
     */
    private void startSaving() {
        doneBtn.setEnabled(false);
        saving = true;
        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);
        textureView.requestRender(surfaceTexture);
    }

    /**
     * Called from onDrawFrame on the GL thread. The PNG is written there, and all dialog and
     * activity work is posted to the main thread.
     */
    private void returnResult(Bitmap result) {
        saving = false;

        if (result == null) {
            // In tutorial mode a failed capture closes the page without showing the memory
            // message.
            if (tutorialDialog != null){
                finish();
                return;
            }
            ThreadUtil.runOnMainThread(() -> {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
                System.gc();
                doneBtn.setEnabled(true);
            });
            return;
        }

        String resPath = StorageUtil.createTempFilePath();
        StorageUtil.saveBitmapToPng(result, resPath);

        ThreadUtil.runOnMainThread(() -> {
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
            Intent intent = new Intent(this, EditActivity.class);
            // Converts outlineRatio back to pixels with the same formula as cropToInset. It tells
            // the caller how far the saved image extends past the subject on each side, e.g. ratio
            // 0.25 gives ceil(0.25 * 120) = 30.
            int outlinePadding = (int) Math.ceil(outlineRatio * padding * 2);
            intent.putExtra("imagePath", resPath);
            intent.putExtra("outline", outlinePadding);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Runs on the main thread so the container size is valid. Only image bounds are read here
     * (inJustDecodeBounds); the real decoding happens on a worker.
     */
    private void loadOutlineBitmaps() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        float subjectW = opts.outWidth;
        float subjectH = opts.outHeight;
        float subjectRatio = subjectW / subjectH;

        float angle = BitmapUtil.readPictureDegree(imagePath);
        // A 90 or 270 degree orientation means the stored width and height are swapped on display,
        // so the ratio is inverted.
        if (angle % 180 != 0) {
            subjectRatio = subjectH / subjectW;
        }

        opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, opts);
        float bgW = opts.outWidth;
        float bgH = opts.outHeight;
        float bgRatio = bgW / bgH;

        // 显示尺寸
        RectMath.Size containerSize = new RectMath.Size(container.getWidth(), container.getHeight());

        // 前景图显示区域
        RectMath.fitAspectRatioForSize(containerSize, subjectRatio);

        // 背景显示区域
        contentRect = RectMath.fitAspectRatioForSize(containerSize, bgRatio);

        // Decoding and mask building stay off the main thread, and the UI step is posted back when
        // done.
        ThreadUtil.execute(() -> {
            // The background is decoded to its on-screen size so that imageRect, given in display
            // coordinates, lines up with its pixels.
            backgroundBitmap = BitmapUtil.decodeFileFitRecycle(projectImagePath, (int) contentRect.width, (int) contentRect.height, false);
            subjectBitmap = BitmapUtil.decodeFileFitRecycle(imagePath, imageRect.wInt(), imageRect.hInt(), false);
            // The composite matches the background's size so the picker can map view positions
            // onto it.
            compositeBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(compositeBitmap);
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            Matrix matrix = new Matrix();
            // Rotating about the subject's center and then translating to imageRect reproduces the
            // texture view, which rotates around its own center, the same center as imageRect.
            matrix.postRotate(rotation, subjectBitmap.getWidth() / 2, subjectBitmap.getHeight() / 2);
            matrix.postTranslate(imageRect.x, imageRect.y);
            canvas.drawBitmap(subjectBitmap, matrix, null);
            // The bordered bitmap replaces subjectBitmap, so both the mask below and the uploaded
            // image texture come from it.
            subjectBitmap = ImageProcessor.addSmallBorder(subjectBitmap);
            // 边缘图四周各留出padding
            outlineBitmap = ImageProcessor.createEdgeMask(subjectBitmap, padding * 2);
            // If either bitmap is missing, the activity finishes with RESULT_CANCELED and a memory
            // message.
            if (subjectBitmap == null || outlineBitmap == null) {
                showLoadFailure();
                return;
            }
            // Prepared on the worker before showOutlineContent, since initColorViews reads
            // strokeColors and circleSize.
            strokeColors = FillHelper.instance.getColorArray();
            circleSize = CircleColorView.defaultSize;
            ThreadUtil.runOnMainThread(() -> {
                showOutlineContent();
            });
        });
    }

    /**
     * Posted to the UI thread because it is called from both the worker and main threads.
     */
    private void showLoadFailure() {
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
     * A dialog is shown only for interactive 1 at step 2. Touches on its highlighted area are
     * forwarded to rlOutline so the user can drag the seek bar through the overlay. Cancelling the
     * dialog closes the page.
     */
    private void setupTutorial() {
        int interactiveId = getIntent().getIntExtra("interactiveId", 0);
        int stepIdx = getIntent().getIntExtra("stepIdx", 0);
        Interactive interactive = InteractiveManager.getInstance().getInteractiveById(interactiveId);
        if (interactive == null) {
            return;
        }

        if (interactive.id == 1) {
            if (stepIdx == 2) {
                tutorialDialog = new InteractiveDialog(this, interactive);
                tutorialDialog.selectLayout(stepIdx, 2, false);
                tutorialDialog.setOnShowListener(dialog -> {
                    tutorialDialog.setOkStickersTouchListener(rlOutline, (ev -> {
                        return rlOutline.dispatchTouchEvent(ev);
                    }));
                });
                tutorialDialog.setOnCancel(() -> {
                    tutorialDialog.dismiss();
                    finish();
                });
                tutorialDialog.show();
            }
        }
        // Reached only when an interactive was found for the id.
        llStableLeft.setVisibility(View.GONE);
    }

    @Override
    public void onSurfaceCreated(GlSurface glSurface) {
        // Created on the GL thread. showOutlineContent polls until this is non-null.
        renderer = new OutlineRenderer();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!renderReady) {
            return;
        }

        // The viewport covers the whole texture view, including the padding band where the outline
        // is drawn.
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        renderer.draw(imageTexture, outlineTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER);

        // Readback happens after drawing in the same frame, so the capture includes the current
        // color and width.
        if (saving) {

            Bitmap resBmp = cropToInset(captureTexture());
            returnResult(resBmp);
        }
    }

    /**
     * Keeps the subject plus outlinePadding on every side and drops the unused padding. For
     * example, with ratio 0.25, outlinePadding is 30 and the offset is 30, so a 400x300 capture
     * becomes 340x240. At ratio 0 it crops to exactly the subject size.
     */
    private Bitmap cropToInset(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int bitmap2W = bitmap.getWidth();
        int bitmap2H = bitmap.getHeight();
        int outlinePadding = (int) Math.ceil(outlineRatio * padding * 2);

        // 四边的inset
        int offsetX = padding - outlinePadding;
        int offsetY = padding - outlinePadding;
        int pictureW = bitmap2W - 2 * offsetX;
        int pictureH = bitmap2H - 2 * offsetY;
        bitmap = BitmapUtil.cropRegion(bitmap, offsetX, offsetY, pictureW, pictureH);
        return bitmap;
    }

    /**
     * Renderer state is changed on the GL thread, followed by a fresh render.
     */
    final void setStrokeColor(int color) {
        selectedColor = color;
        textureView.runOnGlThread(() -> {
            renderer.setColor(selectedColor);
            textureView.requestRender(surfaceTexture);
        });
    }

    /**
     * p is a fraction of the composite's size, and out-of-range coordinates are clamped to the
     * edge. For example, (1.0, 0.5) on a 400x300 bitmap reads pixel (399, 150).
     */
    final int getPixelColor(PointF p) {
        Bitmap bitmap = compositeBitmap;
        int x = (int) (bitmap.getWidth() * p.x);
        int y = (int) (bitmap.getHeight() * p.y);
        x = x < 0 ? 0 : x;
        y = y < 0 ? 0 : y;
        x = x >= bitmap.getWidth() ? bitmap.getWidth() - 1 : x;
        y = y >= bitmap.getHeight() ? bitmap.getHeight() - 1 : y;
        return bitmap.getPixel(x, y);
    }

    /**
     * Reads the current GL framebuffer at the view's size as RGBA. GL rows start at the bottom,
     * and a 180 degree rotation followed by a horizontal flip amounts to a vertical flip, which
     * restores upright order. An Error such as running out of memory during allocation yields
     * null.
     */
    private Bitmap captureTexture() {
        int w = textureView.getWidth();
        int h = textureView.getHeight();
        int size = w * h * 4;

        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(size);
            buffer.position(0);
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buffer);
            Bitmap bmp2 = BitmapUtil.rotate(bmp, 180);
            Bitmap bmp3 = BitmapUtil.flipHorizontal(bmp2);
            // The intermediate rotated bitmap is freed only when the flip produced a separate
            // bitmap.
            if (bmp2 != bmp3) {
                if (!bmp2.isRecycled()) {
                    bmp2.recycle();
                }
            }

            return bmp3;
        } catch (Error error) {
            return null;
        }
    }

    /**
     * Builds two swatch rows, recent colors on the left and presets on the right. They share one
     * listener that clears the selection in both rows, marks the tapped swatch and applies its
     * color.
     */
    private void initColorViews() {
        // 描边
        CircleColorView.OnColorClickListener strokeClickListener = new CircleColorView.OnColorClickListener() {
            @Override
            public void onColorClick(CircleColorView view) {
                for (int i = 0; i < llStrokeLeftColor.getChildCount(); i++) {
                    CircleColorView colorView = (CircleColorView) llStrokeLeftColor.getChildAt(i);
                    if (colorView.selected) {
                        colorView.selected = false;
                        colorView.invalidate();
                    }
                }
                for (int i = 0; i < llStrokeRightColor.getChildCount(); i++) {
                    CircleColorView colorView = (CircleColorView) llStrokeRightColor.getChildAt(i);
                    if (colorView.selected) {
                        colorView.selected = false;
                        colorView.invalidate();
                    }
                }

                view.selected = true;
                view.invalidate();

                // 选中的描边色
                int selectedColor = view.fillColor;
                setStrokeColor(selectedColor);
            }
        };

        // 最近使用的颜色
        {
            int[] recentColors = RecentColors.getInstance().getColors();
            if (recentColors != null && recentColors.length > 0) {
                // Walking backwards while inserting at index 0 keeps stored order. For [A, B, C],
                // inserting C, then B, then A gives A, B, C.
                for (int i = recentColors.length - 1; i >= 0; i--) {
                    CircleColorView colorView = new CircleColorView(this);
                    colorView.fillColor = recentColors[i];
                    colorView.clickListener = strokeClickListener;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
                    params.rightMargin = ScreenUtil.dpToPx(4);
                    colorView.setLayoutParams(params);
                    llStrokeLeftColor.addView(colorView, 0);
                }
            }
        }

        // 描边列表
        for (int i = 0; i < strokeColors.length; i++) {
            CircleColorView colorView = new CircleColorView(this);
            colorView.fillColor = strokeColors[i];
            // Marks the first preset swatch; the renderer itself starts at -1, which as an ARGB
            // int is opaque white.
            colorView.selected = i == 0;
            colorView.clickListener = strokeClickListener;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
            params.rightMargin = ScreenUtil.dpToPx(4);
            llStrokeRightColor.addView(colorView, params);
        }

        // 描边
        outlineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Width is computed on the main thread and then handed to the renderer on the GL
                // thread.
                outlineRatio = progress / 2f / padding;
                textureView.runOnGlThread(() -> {
                    renderer.setOutlineRatio(outlineRatio);
                    textureView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // During tutorial step 2, any release with progress above zero moves the dialog to
                // its next layout, whose guide action starts the save.
                if (tutorialDialog != null && tutorialDialog.getInteractiveId() == 1) {

                    if (tutorialDialog.getStepIndex() == 2) {
                        if (seekBar.getProgress() > 0) {
                            tutorialDialog.selectLayout(tutorialDialog.getStepIndex(), 3, false);
                            tutorialDialog.setOkStickersTouchListener(rlOutline, (ev -> {
                                return rlOutline.dispatchTouchEvent(ev);
                            }));
                            tutorialDialog.setOnGuide(() -> {
                                tutorialDialog.dismiss();

                                startSaving();
                                EventLogger.logEvent("编辑页面", "交互式教程_多图层_步骤四_描边确定");
                            });
                        }
                    }
                }

                if (tutorialDialog != null && tutorialDialog.getInteractiveId() == 1) {
                    EventLogger.logEvent("编辑页面", "交互式教程_多图层_步骤四_拖动描边");
                }
            }
        });

        ivStrokePicker.setOnClickListener(v -> {
            // 取色器
            rlPickerHint.setVisibility(View.VISIBLE);

            ColorPointView colorPointView = new ColorPointView(this);
            ivMovePickBack.setOnClickListener((v1) -> {
                rlPickerHint.setVisibility(View.GONE);
                tabContent.removeView(colorPointView);
            });
            ivMovePickDone.setOnClickListener((v1) -> {
                tabContent.removeView(colorPointView);

                int color = colorPointView.color;
                setStrokeColor(color);

                rlPickerHint.setVisibility(View.GONE);

                // When the recent row holds exactly five swatches, the last one is dropped before
                // the new color is inserted at the front.
                if (llStrokeLeftColor.getChildCount() == 5) {
                    llStrokeLeftColor.removeViewAt(4);
                }
                CircleColorView colorView = new CircleColorView(this);
                colorView.setLayoutParams(new LinearLayout.LayoutParams(circleSize, circleSize));
                colorView.fillColor = color;
                llStrokeLeftColor.addView(colorView, 0);
                colorView.clickListener = strokeClickListener;
                colorView.callOnClick();
                RecentColors.getInstance().addColor(color);
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            tabContent.addView(colorPointView, params);
            colorPointView.touchListener = new OutlinePickListener(this, colorPointView);
            // Posted so the picker view has been laid out and its center is known. The first
            // sample is the composite's center pixel.
            container.post(() -> {
                Point center = new Point(colorPointView.getWidth() / 2, colorPointView.getHeight() / 2);
                Bitmap bitmap = compositeBitmap;
                colorPointView.touchPoint = center;
                int color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                colorPointView.setColor(color);
                ivMovePickColor.setBackgroundColor(color);
            });
        });

        // The palette opens on the current stroke color with alpha editing enabled.
        ivStrokePanel.setOnClickListener(v -> {
            // 调色板
            ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(this, selectedColor);
            builder.setShowAlpha(true);
            builder.setShowHex(false);
            builder.setListener(new OutlineColorListener(this, strokeClickListener));
            builder.build().show();
        });
    }

    /**
     * Waits for onSurfaceCreated to supply the renderer, then sizes tabContent to the background
     * and places the texture view over the subject. Textures are uploaded on the GL thread, and
     * renderReady is only set after a further 480 ms delay.
     */
    private void showOutlineContent() {
        if (retryCount > 3) {
            showLoadFailure();
            return;
        }
        if (renderer == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount++;
                showOutlineContent();
            }, 1000);
            return;
        }

        initColorViews();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        params.leftMargin = contentRect.xInt();
        params.topMargin = contentRect.yInt();
        params.width = contentRect.wInt();
        params.height = contentRect.hInt();
        tabContent.setLayoutParams(params);

        backImageView.setImageBitmap(backgroundBitmap);

        // The view grows by padding on each side and shifts back by padding. For example,
        // imageRect (100, 80, 280x180) gives a 400x300 view at (40, 20).
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(imageRect.wInt() + padding * 2, imageRect.hInt() + padding * 2);
        flp.leftMargin = imageRect.xInt() - padding;
        flp.topMargin = imageRect.yInt() - padding;

        textureView.setLayoutParams(flp);
        textureView.setRotation(rotation);

        textureView.runOnGlThread(() -> {
            imageTexture = TextureUtils.loadTexture(subjectBitmap, -1, false);
            outlineTexture = TextureUtils.loadTexture(outlineBitmap, -1, false);
            // The SurfaceTexture is built on the image texture and is what requestRender is given
            // to trigger frames.
            surfaceTexture = new SurfaceTexture(imageTexture);
            renderer.setColor(-1);
            textureView.onSurfaceTextureSizeChanged(surfaceTexture, imageRect.wInt(), imageRect.hInt());
            textureView.requestRender(surfaceTexture);

            ThreadUtil.executeDelayed(() -> {
                renderReady = true;
                textureView.requestRender(surfaceTexture);
                textureView.requestRender(surfaceTexture);
                ThreadUtil.runOnMainThread(() -> {
                    if (initDialog != null && initDialog.isShowing()) {
                        initDialog.dismiss();
                    }
                });
            }, 16 * 30);
        });
    }

    /**
     * Non-null only in tutorial mode. The save-failure path and the seek bar listener check it.
     */
    private InteractiveDialog tutorialDialog;

}
