/*
 * Lets the user add an adjustable drop shadow beneath a cut-out image placed on a project
 * background, previews it live through OpenGL, and returns the result to the caller as a PNG path.
 * onCreate reads the image paths, placement rect and rotation from the intent and schedules
 * loadImages, which decodes and composites bitmaps on a worker thread. initPreview then waits for
 * the GL-created ShadowFilter, builds the controls and uploads the source and blurred-shadow
 * textures. Controls change shared fields (shadowSize, angle, opacity, blurRadius, shadowColor)
 * and push them to the filter on the GL thread. Saving sets a flag so the next drawn frame is read
 * back, cropped and returned.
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
import com.mainli.blur.BitmapBlur;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.feature.tool.ShadowFilter;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.helper.ImageProcessor;
import prilaren.com.pack.helper.RecentColors;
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

public class ShadowActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.textureView)
    VideoTextureView textureView;

    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.rlShadow)
    RelativeLayout rlShadow;
    @BindView(R.id.rlShadowSubContainer)
    RelativeLayout rlShadowSubContainer;
    @BindView(R.id.rlShadowSize)
    RelativeLayout rlShadowSize;
    @BindView(R.id.rlShadowAngle)
    RelativeLayout rlShadowAngle;
    @BindView(R.id.rlShadowColor)
    RelativeLayout rlShadowColor;
    @BindView(R.id.rlShadowBlur)
    RelativeLayout rlShadowBlur;
    @BindView(R.id.rlShadowOpacity)
    RelativeLayout rlShadowOpacity;
    @BindView(R.id.rlBottomSub)
    RelativeLayout rlBottomSub;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.tvShadowSize)
    TextView tvShadowSize;
    @BindView(R.id.tvShadowAngle)
    TextView tvShadowAngle;
    @BindView(R.id.tvShadowColor)
    TextView tvShadowColor;
    @BindView(R.id.tvShadowBlur)
    TextView tvShadowBlur;
    @BindView(R.id.tvShadowOpacity)
    TextView tvShadowOpacity;
    @BindView(R.id.shadowSizeSeekBar)
    SeekBar shadowSizeSeekBar;
    @BindView(R.id.shadowAngleSeekBar)
    SeekBar shadowAngleSeekBar;
    @BindView(R.id.llShadowLeftColor)
    LinearLayout llShadowLeftColor;
    @BindView(R.id.ivShadowPicker)
    ImageView ivShadowPicker;
    @BindView(R.id.llShadowRightColor)
    LinearLayout llShadowRightColor;
    @BindView(R.id.ivShadowPanel)
    ImageView ivShadowPanel;
    @BindView(R.id.shadowBlurSeekBar)
    SeekBar shadowBlurSeekBar;
    @BindView(R.id.shadowOpacitySeekBar)
    SeekBar shadowOpacitySeekBar;
    @BindView(R.id.subBackBtn)
    ImageView subBackBtn;
    @BindView(R.id.subDoneBtn)
    ImageView subDoneBtn;
    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;

    /**
     * Cut-out image decoded to imageRect's size, later replaced by the bordered copy from
     * ImageProcessor.addLargeBorder; its alpha channel defines the shadow shape and it is uploaded
     * as sourceTextureId.
     */
    Bitmap srcBitmap;
    /**
     * Background image decoded to fit tabRect and shown in backImageView.
     */
    Bitmap projectBitmap;
    /**
     * Background with the rotated cut-out drawn at imageRect; the color picker samples pixels from
     * it.
     */
    Bitmap compositeBitmap;
    String projectImagePath;
    String imagePath;
    /**
     * Position and size of the cut-out inside the container, taken from the intent's "rect" extra.
     */
    RectMath.Rect2 imageRect;
    /**
     * Rectangle that fits the project image's aspect ratio into the container; it sizes tabContent
     * and the decoded projectBitmap.
     */
    RectMath.Rect2 tabRect;
    float rotation;
    LoadingDialog loadingDialog;

    /**
     * Only the RGB part is used when building the shadow; per-pixel alpha comes from the source
     * image.
     */
    int shadowColor = 0xFF000000;
    /**
     * Offset amount sent to the filter, derived from the size bar as progress / baseSize * 0.1, so
     * progress 60 gives 0.05.
     */
    float shadowSize;
    /**
     * Radius passed to BitmapBlur; the blur bar sets it as progress / 16.
     */
    float blurRadius = 5f;
    float opacity = 1f;
    /**
     * Shadow direction in degrees; the angle bar adds 225 to its progress.
     */
    float angle = 225f;
    int[] presetColors;
    int circleSize;
    /**
     * Margin in pixels added on each side of the texture view so the shadow can extend past the
     * image; also the divisor for the size bar and the reference for cropping.
     */
    int baseSize = 120;
    SurfaceTexture surfaceTexture;
    ShadowFilter shadowFilter;
    /**
     * onDrawFrame draws nothing until this is set, one second after the textures are loaded.
     */
    boolean rendererReady = false;
    /**
     * While true, the next drawn frame is captured and returned as the result.
     */
    boolean saving = false;
    /**
     * GL texture ids; -1 means not loaded yet.
     */
    int sourceTextureId = -1;
    int shadowTextureId = -1;

    /**
     * Tab labels and their panels are kept in matching order, and selectTab relies on equal
     * indices in both lists.
     */
    List<TextView> tabViews = new ArrayList<>();
    List<RelativeLayout> tabPanels = new ArrayList<>();
    /**
     * Counts initPreview's delayed retries while it waits for the GL thread to create the filter.
     */
    private int retryCount = 0;
    /**
     * Set while the blurred shadow texture is being rebuilt.
     */
    boolean processing = false;

    /**
     * Called from onDrawFrame on the GL thread, so all UI work is posted to the main thread; a
     * null bitmap means capture or crop failed for lack of memory and re-enables Done.
     */
    private void returnResult(Bitmap bitmap) {
        // Cleared first so later frames do not capture and return a second time.
        saving = false;
        if (bitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if(savingDialog != null){
                    savingDialog.dismiss();
                }
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
                System.gc();
                doneBtn.setEnabled(true);
            });
            return;
        }
        String outputPath = StorageUtil.createTempFilePath();
        StorageUtil.saveBitmapToPng(bitmap, outputPath);
        ThreadUtil.runOnMainThread(() -> {
            if(savingDialog != null){
                savingDialog.dismiss();
            }
            Intent intent = new Intent(ShadowActivity.this, EditActivity.class);
            // Same margin formula as cropToOutline, so the caller learns how much shadow border
            // surrounds the image; with shadowSize 0.05, baseSize 120 and blurRadius 5 it is
            // ceil(12) + 80 = 92.
            int shadowOutline = (int) (Math.ceil(shadowSize * baseSize * 2) + blurRadius * 16);
            intent.putExtra("imagePath", outputPath);
            intent.putExtra("outline", shadowOutline);
            setResult(RESULT_OK, intent);
            ShadowActivity.this.finish();
        });
    }

    /**
     * Hides every panel, then shows the one at the tab's index; the tab must be one of tabViews or
     * indexOf returns -1 and the lookup throws.
     */
    private void selectTab(TextView tab) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(false);
            tabPanels.get(i).setVisibility(View.INVISIBLE);
        }
        int tabIndex = tabViews.indexOf(tab);
        tabPanels.get(tabIndex).setVisibility(View.VISIBLE);
        tab.setSelected(true);
        RelativeLayout panel = tabPanels.get(tabIndex);
        // Moving the panel last in the child order draws it above its siblings.
        rlShadowSubContainer.bringChildToFront(panel);
    }

    /**
     * Starts saving: Done is disabled so a second tap cannot start another save, and the render
     * request triggers the onDrawFrame that performs the capture.
     */
    private void beginSave() {
        doneBtn.setEnabled(false);
        saving = true;
        savingDialog = new LoadingDialog(ShadowActivity.this);
        savingDialog.show();
        savingDialog.setCancelable(false);
        textureView.requestRender(surfaceTexture);
    }

    /**
     * Works out the layout rectangles on the main thread, then decodes and composites on a worker
     * thread before posting initPreview back.
     */
    private void loadImages() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Bounds-only decode reads the dimensions without allocating pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opt);
        float srcWHRatio = opt.outWidth / (opt.outHeight * 1.0f);

        int degree = BitmapUtil.readPictureDegree(imagePath);
        float targetWHRatio;
        // A 90 or 270 degree EXIF rotation swaps width and height, so a 4000x3000 file rotated 90
        // degrees gives a ratio of 0.75.
        if (degree % 180 != 0) {
            targetWHRatio = opt.outHeight / (opt.outWidth * 1.0f);
        } else {
            targetWHRatio = srcWHRatio;
        }

        {
            BitmapFactory.Options opt1 = new BitmapFactory.Options();
            opt1.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(projectImagePath, opt1);
            float projectWHRatio = opt1.outWidth / (opt1.outHeight * 1.0f);
            RectMath.Size containerSize = new RectMath.Size(container.getWidth(), container.getHeight());
            RectMath.fitAspectRatioForSize(containerSize, targetWHRatio);
            tabRect = RectMath.fitAspectRatioForSize(containerSize, projectWHRatio);
        }

        // Decoding runs off the main thread; the fields it fills are read by initPreview, which is
        // posted only after they are set.
        ThreadUtil.execute(() -> {
            projectBitmap = BitmapUtil.decodeFileFitRecycle(
                    projectImagePath, (int) tabRect.width, (int) tabRect.height, false);

            srcBitmap = BitmapUtil.decodeFileFitRecycle(
                    imagePath, imageRect.wInt(), imageRect.hInt(), false);

            //合成bitmap
            compositeBitmap = Bitmap.createBitmap(projectBitmap.getWidth(), projectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(compositeBitmap);
            canvas.drawBitmap(projectBitmap, 0, 0, null);
            Matrix matrix = new Matrix();
            // Rotates about the bitmap centre and then moves it to imageRect's origin, matching
            // the textureView, which a View rotates about its own centre.
            matrix.postRotate(rotation, srcBitmap.getWidth() / 2f, srcBitmap.getHeight() / 2f);
            matrix.postTranslate(imageRect.x, imageRect.y);
            canvas.drawBitmap(srcBitmap, matrix, null);
            
            // Replaced only after the composite is drawn, so the composite and the picker use the
            // unbordered image; a null result aborts the screen through onLoadFailed.
            srcBitmap = ImageProcessor.addLargeBorder(srcBitmap);
            if (srcBitmap == null) {
                onLoadFailed();
                return;
            }
            presetColors = FillHelper.instance.getColorArray();
            circleSize = CircleColorView.defaultSize;
            ThreadUtil.runOnMainThread(this::initPreview);
        });
    }

    /**
     * Stores the color and rebuilds the blurred shadow bitmap on the GL thread, showing a blocking
     * dialog meanwhile; the blur bar also calls this to apply a new radius.
     */
    final void applyShadowColor(int color) {
        this.shadowColor = color;
        LoadingDialog loadingDialog = new LoadingDialog(ShadowActivity.this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        processing = true;
        textureView.runOnGlThread(() -> {
            try {
                Bitmap shadowBitmap = blurShadowBitmap();
                if (shadowBitmap == null) {
                    ToastUtil.showResource(R.string.MemoryLimited);
                    ThreadUtil.runOnMainThread(() -> {
                        processing = false;
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    });
                    return;
                }
                // The upload runs inside runOnGlThread because texture calls need the GL context
                // that is current on that thread.
                shadowTextureId = TextureUtils.reloadTexture(shadowBitmap, shadowTextureId, true);
                textureView.requestRender(surfaceTexture);
                ThreadUtil.runOnMainThread(() -> {
                    processing = false;
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                ThreadUtil.runOnMainThread(() -> {
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Changes only the offset in the filter, so no shadow bitmap has to be rebuilt.
     */
    private void updateShadowParams() {
        textureView.runOnGlThread(() -> {
            shadowFilter.setShadowOffset(shadowSize, angle);
            textureView.requestRender(surfaceTexture);
        });
    }

    /**
     * Deselects every swatch in both rows; the rows hold only CircleColorView children, so the
     * casts hold.
     */
    private void clearColorSelection() {
        for (int i = 0; i < llShadowLeftColor.getChildCount(); i++) {
            CircleColorView colorView = (CircleColorView) llShadowLeftColor.getChildAt(i);
            if (colorView.selected) {
                colorView.selected = false;
                colorView.invalidate();
            }
        }
        for (int i = 0; i < llShadowRightColor.getChildCount(); i++) {
            CircleColorView colorView = (CircleColorView) llShadowRightColor.getChildAt(i);
            if (colorView.selected) {
                colorView.selected = false;
                colorView.invalidate();
            }
        }
    }

    /**
     * May be called from the worker thread, so it hops to the UI thread before dismissing the
     * dialog and finishing with RESULT_CANCELED.
     */
    private void onLoadFailed() {
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Toast.makeText(ShadowActivity.this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            ShadowActivity.this.setResult(RESULT_CANCELED);
            ShadowActivity.this.finish();
        });
    }

    /**
     * The capture is the image plus baseSize on every side; this trims the margin the shadow does
     * not need, baseSize - outline per edge, clamped at zero.
     */
    private Bitmap cropToOutline(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int outlineSize = (int) (Math.ceil(shadowSize * baseSize * 2) + blurRadius * 16);
        // With outline 92 the crop is 28, so a 400x300 capture becomes 344x244 starting at (28,
        // 28); an outline above 120 trims nothing.
        int cropSize = baseSize - outlineSize;
        if (cropSize < 0) {
            cropSize = 0;
        }
        return BitmapUtil.cropRegion(
                bitmap, cropSize, cropSize, width - cropSize * 2, height - cropSize * 2);
    }

    /**
     * Takes a point normalized to 0..1 and maps it onto compositeBitmap, so (0.5, 0.25) on 800x600
     * reads pixel (400, 150).
     */
    final int getPixelColorAt(PointF point) {
        Bitmap mainBitmap = compositeBitmap;
        int x = (int) (mainBitmap.getWidth() * point.x);
        int y = (int) (mainBitmap.getHeight() * point.y);
        // Clamping keeps edge points inside the bitmap; x = 1.0 would otherwise index one column
        // past the end.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x >= mainBitmap.getWidth()) {
            x = mainBitmap.getWidth() - 1;
        }
        if (y >= mainBitmap.getHeight()) {
            y = mainBitmap.getHeight() - 1;
        }
        return mainBitmap.getPixel(x, y);
    }

    /**
     * Reads the current framebuffer at the view's size, four RGBA bytes per pixel, so a 1080x1080
     * view needs 4,665,600 bytes; an Error such as running out of memory returns null.
     */
    private Bitmap captureTexture() {
        int texWidth = textureView.getWidth();
        int texHeight = textureView.getHeight();
        int bufferSize = texWidth * texHeight * 4;
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
            buffer.position(0);
            GLES20.glReadPixels(0, 0, texWidth, texHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Bitmap screenshot = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
            screenshot.copyPixelsFromBuffer(buffer);
            // GL rows come bottom-up, so turn the image back upright
            Bitmap rotated = BitmapUtil.rotate(screenshot, 180);
            // A 180 degree rotation followed by a horizontal flip amounts to a vertical flip.
            Bitmap flipped = BitmapUtil.flipHorizontal(rotated);
            // The intermediate is recycled only when the flip produced a new bitmap, so the
            // returned one is never recycled here.
            if (rotated != flipped) {
                if (!rotated.isRecycled()) {
                    rotated.recycle();
                }
            }
            return flipped;
        } catch (Error error) {
            return null;
        }
    }

    /**
     * Builds a silhouette in shadowColor that keeps each source pixel's alpha, then blurs it; an
     * Error such as out of memory returns null.
     */
    private Bitmap blurShadowBitmap() {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int pixelCount = width * height;
        try {
            int[] pixels = new int[pixelCount];
            srcBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int darkColor = 0x00FFFFFF & shadowColor;
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    int alpha = Color.alpha(pixels[y * width + x]);
                    // Alpha occupies the top eight bits and the color the low 24, so adding them
                    // cannot carry; shadowColor 0xFF336699 with alpha 0x80 gives 0x80336699.
                    pixels[y * width + x] = darkColor + (alpha << 24);
                }
            }
            Bitmap blurredBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            return BitmapBlur.blur(blurredBitmap, blurRadius);
        } catch (Error e) {
            return null;
        }
    }

    /**
     * Registers tabs in the same order as their panels and wires every control to the shared
     * shadow fields.
     */
    private void setupControls() {
        rlShadow.setVisibility(View.VISIBLE);
        tabViews.add(tvShadowSize);
        tabViews.add(tvShadowAngle);
        tabViews.add(tvShadowColor);
        tabViews.add(tvShadowBlur);
        tabViews.add(tvShadowOpacity);
        tabPanels.add(rlShadowSize);
        tabPanels.add(rlShadowAngle);
        tabPanels.add(rlShadowColor);
        tabPanels.add(rlShadowBlur);
        tabPanels.add(rlShadowOpacity);
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab((TextView) v);
            }
        };
        tvShadowSize.setOnClickListener(tabClickListener);
        tvShadowAngle.setOnClickListener(tabClickListener);
        tvShadowColor.setOnClickListener(tabClickListener);
        tvShadowBlur.setOnClickListener(tabClickListener);
        tvShadowOpacity.setOnClickListener(tabClickListener);
        // Selects the Size tab at startup.
        tvShadowSize.callOnClick();
        CircleColorView.OnColorClickListener colorClickListener = new CircleColorView.OnColorClickListener() {
            @Override
            public void onColorClick(CircleColorView colorView) {
                clearColorSelection();
                colorView.selected = true;
                colorView.invalidate();
                applyShadowColor(colorView.fillColor);
            }
        };

        // Recent colors are inserted at the front from last to first, so the row ends up in the
        // stored order.
        int[] recentColors = RecentColors.getInstance().getColors();
        if (recentColors != null && recentColors.length > 0) {
            for (int i = recentColors.length - 1; i >= 0; i--) {
                CircleColorView colorView = new CircleColorView(ShadowActivity.this);
                colorView.fillColor = recentColors[i];
                colorView.clickListener = colorClickListener;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
                params.rightMargin = ScreenUtil.dpToPx(4f);
                colorView.setLayoutParams(params);
                llShadowLeftColor.addView(colorView, 0);
            }
        }

        for (int i = 0; i < presetColors.length; i++) {
            CircleColorView colorView = new CircleColorView(ShadowActivity.this);
            colorView.fillColor = presetColors[i];
            // The preset at index 1 starts out marked as selected.
            colorView.selected = i == 1;
            colorView.clickListener = colorClickListener;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
            params.rightMargin = ScreenUtil.dpToPx(4f);
            llShadowRightColor.addView(colorView, params);
        }

        // Opens an eyedropper overlay over tabContent; Back removes it, and Done applies the
        // picked color and records it in the recent row.
        ivShadowPicker.setOnClickListener(v -> {
            rlPickerHint.setVisibility(View.VISIBLE);
            ColorPointView pointView = new ColorPointView(ShadowActivity.this);
            ivMovePickBack.setOnClickListener(backView -> {
                rlPickerHint.setVisibility(View.GONE);
                tabContent.removeView(pointView);
            });
            ivMovePickDone.setOnClickListener(doneView -> {
                tabContent.removeView(pointView);
                int selectedColor = pointView.color;
                applyShadowColor(selectedColor);
                rlPickerHint.setVisibility(View.GONE);
                // Keeps the recent row at five swatches by dropping the last one before adding the
                // new one at the front.
                if (llShadowLeftColor.getChildCount() == 5) {
                    llShadowLeftColor.removeViewAt(llShadowLeftColor.getChildCount() - 1);
                }
                CircleColorView colorView = new CircleColorView(ShadowActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
                params.rightMargin = ScreenUtil.dpToPx(4f);
                colorView.setLayoutParams(params);
                colorView.fillColor = selectedColor;
                llShadowLeftColor.addView(colorView, 0);
                colorView.clickListener = colorClickListener;
                colorView.callOnClick();
                RecentColors.getInstance().addColor(selectedColor);
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            tabContent.addView(pointView, layoutParams);
            pointView.touchListener = new ShadowPickListener(ShadowActivity.this, pointView);
            // Posted so the overlay has been laid out and has a size; it starts at its centre,
            // sampling the centre pixel of compositeBitmap.
            container.post(() -> {
                Bitmap bitmap = compositeBitmap;
                pointView.touchPoint = new Point(pointView.getWidth() / 2, pointView.getHeight() / 2);
                int color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                pointView.setColor(color);
                ivMovePickColor.setBackgroundColor(color);
            });
        });

        ivShadowPanel.setOnClickListener(v -> {
            // The picker opens on the current shadowColor, with alpha shown and hex input hidden.
            ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(ShadowActivity.this, shadowColor);
            builder.setShowAlpha(true);
            builder.setShowHex(false);
            builder.setListener(new ShadowColorListener(ShadowActivity.this, colorClickListener));
            builder.build().show();
        });
        shadowSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowSize = ((float) progress / baseSize) * 0.1f;
                updateShadowParams();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shadowAngleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 45 gives 270 degrees.
                angle = progress + 225;
                updateShadowParams();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shadowOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 50 gives 0.5; the value is set on the filter on the GL thread.
                opacity = progress / 100.0f;
                textureView.runOnGlThread(() -> {
                    shadowFilter.setOpacity(opacity);
                    textureView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The blur is applied only when the thumb is released, because each rebuild loops over
        // every pixel and runs a full blur.
        shadowBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("OutlineActivity", "onProgressChanged: " + seekBar.getProgress());
                // Progress 80 gives radius 5.
                blurRadius = seekBar.getProgress() / 16f;
                applyShadowColor(shadowColor);
            }
        });
        // In feature mode a preset size of 20 (about 0.0167) is applied and the same save steps as
        // beginSave run after one second, returning without user input.
        boolean isFeature = getIntent().getBooleanExtra("feature", false);
        if (isFeature) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                shadowSize = 20.0f / baseSize * 0.1f;
                updateShadowParams();
                doneBtn.setEnabled(false);
                saving = true;
                savingDialog = new LoadingDialog(ShadowActivity.this);
                savingDialog.show();
                savingDialog.setCancelable(false);
                textureView.requestRender(surfaceTexture);
            }, 1000);
        }
    }

    /**
     * Polls once a second for the filter created on the GL thread; retryCount reaches 4 after four
     * retries, and the next check fails the screen.
     */
    private void initPreview() {
        if (retryCount > 3) {
            onLoadFailed();
            return;
        }
        // the filter is created on the GL thread; wait for it
        if (shadowFilter == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount++;
                initPreview();
            }, 1000);
            return;
        }

        setupControls();

        // Places tabContent over the area the project image occupies in the container.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        params.leftMargin = tabRect.xInt();
        params.topMargin = tabRect.yInt();
        params.width = tabRect.wInt();
        params.height = tabRect.hInt();
        tabContent.setLayoutParams(params);
        backImageView.setImageBitmap(projectBitmap);
        // The texture view is enlarged by baseSize on each side and shifted back by the same
        // amount, so the image stays at imageRect while the shadow can spill into the margin.
        FrameLayout.LayoutParams texParams = new FrameLayout.LayoutParams(
                imageRect.wInt() + baseSize * 2,
                imageRect.hInt() + baseSize * 2);
        texParams.leftMargin = imageRect.xInt() - baseSize;
        texParams.topMargin = imageRect.yInt() - baseSize;
        textureView.setLayoutParams(texParams);
        textureView.setRotation(rotation);
        textureView.runOnGlThread(() -> {
            Bitmap shadowBitmap = blurShadowBitmap();
            sourceTextureId = TextureUtils.loadTexture(srcBitmap, -1, false);
            shadowTextureId = TextureUtils.loadTexture(shadowBitmap, -1, true);
            // The SurfaceTexture wraps the source texture and is the handle passed to every
            // requestRender call.
            surfaceTexture = new SurfaceTexture(sourceTextureId);
            textureView.onSurfaceTextureSizeChanged(surfaceTexture, imageRect.wInt(), imageRect.hInt());
            textureView.requestRender(surfaceTexture);
            shadowFilter.setOpacity(opacity);
            ThreadUtil.runOnMainThreadDelayed(() -> {
                rendererReady = true;
                loadingDialog.dismiss();
                textureView.requestRender(surfaceTexture);
                textureView.requestRender(surfaceTexture);
            }, 1000);
        });
    }

    /**
     * Runs on the GL thread; initPreview waits until this has set shadowFilter.
     */
    @Override
    public void onSurfaceCreated(GlSurface surface) {
        shadowFilter = new ShadowFilter();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    /**
     * Draws the image and its shadow through the filter; while saving, the frame just drawn is
     * read back before anything else is rendered.
     */
    @Override
    public void onDrawFrame(SurfaceTexture texture) {
        if (!rendererReady) {
            return;
        }
        // The viewport matches the view's size, which is also the size captureTexture reads.
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        shadowFilter.draw(sourceTextureId, shadowTextureId,
                GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER);
        if (saving) {
            Bitmap capture = captureTexture();
            Bitmap croppedBitmap = cropToOutline(capture);
            returnResult(croppedBitmap);
        }
    }

    /**
     * Separate from loadingDialog; shown while saving and dismissed in returnResult.
     */
    LoadingDialog savingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shadow);
        ButterKnife.bind(this);
        getIntent().getLongExtra("projectId", 0);
        imagePath = getIntent().getStringExtra("imagePath");
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        imageRect = (RectMath.Rect2) getIntent().getSerializableExtra("rect");
        rotation = getIntent().getFloatExtra("rotation", 0);
        textureView.setOpaque(false);
        textureView.setRenderer(this);
        rlShadow.setVisibility(View.INVISIBLE);
        // loadImages reads the container's size, so it runs after a short delay instead of
        // directly in onCreate, before the first layout.
        textureView.postDelayed(this::loadImages, 48);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        EventLogger.logEvent("编辑页面", "工具阴影", "点击次数");
    }

    /**
     * Frees the bitmaps held by this screen and the filter's GL resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        if (projectBitmap != null && !projectBitmap.isRecycled()) {
            projectBitmap.recycle();
        }
        if (compositeBitmap != null && !compositeBitmap.isRecycled()) {
            compositeBitmap.recycle();
        }
        if (shadowFilter != null) {
            shadowFilter.release();
        }
    }

    /**
     * Redraws on return to the screen, but only once initPreview has created surfaceTexture.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (textureView != null && surfaceTexture != null) {
            textureView.requestRender(surfaceTexture);
        }
    }

    @OnClick({R.id.backBtn, R.id.doneBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn:
                beginSave();
                break;
            default:
        }
    }
}
