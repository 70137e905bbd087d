/*
 * Loads one image, previews a DongganRenderer effect over it on a VideoTextureView, and returns
 * the rendered frame to the caller as a temporary file. Startup runs in steps: onCreate waits
 * briefly for layout, prepareLayout fits the image's aspect ratio into the container, and
 * resizeSourceImage decodes and processes the image on a worker thread, then waits on surfaceLatch
 * for the GL surface. After that, setupControls wires the sliders and drag gestures, and
 * initPreview uploads textures on the GL thread before onPreviewReady sets ready. Slider and drag
 * changes are passed to the renderer on the GL thread, and saving happens inside onDrawFrame by
 * reading back the pixels just drawn.
 */
package prilaren.com.pack.activity.neon;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.prilaren.processor.ImageProcessor;
import com.prilaren.utils.LogHelper;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.databinding.ActivityDongganBinding;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.video.gpuimage.GlUtil;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchAffineView;

public class DongganActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.textureView)
    VideoTextureView textureView;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.touchAffineView)
    TouchAffineView touchAffineView;

    ActivityDongganBinding binding;

    Bitmap sourceBitmap; // 原始图片
    /**
     * Output of ImageProcessor for sourceBitmap; uploaded as the second texture that the renderer
     * draws along with the source.
     */
    Bitmap resizedBitmap;
    String imagePath; // 原始图片路径
    DongganRenderer renderer;
    SurfaceTexture surfaceTexture;
    LoadingDialog loadingDialog, processingDialog;
    /**
     * Texture names that initPreview creates in the current GL context; they are made again
     * whenever the surface is recreated.
     */
    int imageTextureId, resizedTextureId;
    /**
     * Drag offset as fractions of the touch view's size, starting at 0.5 across and 0 down;
     * onAffine updates it and initPreview applies it again.
     */
    float offsetX = 0.5f, offsetY = 0f;
    /**
     * Preview rectangle inside container set by prepareLayout; it bounds the decode size and gives
     * the texture view its size and margins.
     */
    RectMath.Rect2 layoutSize;
    long projectId;
    /**
     * Set on the main thread by onPreviewReady; until then onDrawFrame draws nothing, and
     * onSurfaceCreated uses it to tell a recreated surface from the first one.
     */
    boolean ready = false;
    /**
     * Set by startSave and cleared by saveBitmap; while it is set, the next frame drawn is read
     * back and saved.
     */
    boolean saving = false;
    /**
     * Released once in onSurfaceCreated. The background load waits on it so that renderer exists
     * before initPreview runs.
     */
    private final CountDownLatch surfaceLatch = new CountDownLatch(1);

    @OnClick({R.id.backBtn, R.id.doneBtn})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn:
                onDoneClicked();
                break;
        }
    }

    private void onDoneClicked() {
        this.startSave();
    }

    @Override
    public void onSurfaceCreated(GlSurface target) {
        if (renderer != null) {
            renderer.release();
        }
        renderer = new DongganRenderer();
        if (ready) {
            // The previous context is gone, so textures and renderer settings are loaded again.
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            initPreview();
        }
        // Counts down only on the first call; later calls find the count at 0 and skip it.
        if (surfaceLatch != null && surfaceLatch.getCount() > 0) {
            surfaceLatch.countDown();
        }
    }

    @Override
    public void onDrawFrame(SurfaceTexture texture) {
        if (!ready) {
            return;
        }
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        renderer.draw(imageTextureId, resizedTextureId);
        if (saving) {
            Bitmap bitmap = captureResultBitmap();
            saveBitmap(bitmap);
        }
    }

    @Override
    public void onSurfaceChanged(int w, int h) {
        Log.e("NeonActivity", "onGLSurfaceChanged: " + w + ", " + h);
    }

    private void postLoadFailure() {
        runOnUiThread(this::abortOnMemoryLimit);
    }

    /**
     * glReadPixels returns rows bottom first; rotating 180 degrees and then flipping horizontally
     * together amount to a vertical flip that puts the top row first. The buffer takes 4 bytes per
     * pixel, so a 1080x1440 view needs 6,220,800 bytes. An Error such as running out of memory
     * yields null, which saveBitmap reports through onSaveFailed.
     */
    private Bitmap captureResultBitmap() {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        Bitmap resultBitmap = null;
        try {
            ByteBuffer mPixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
            mPixelBuffer.position(0);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuffer);
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            resultBitmap.copyPixelsFromBuffer(mPixelBuffer);
            Bitmap rotate = BitmapUtil.rotate(resultBitmap, 180);
            Bitmap verticalFlip = BitmapUtil.flipHorizontal(rotate);
            // The rotated copy is recycled only when the flip returned a new bitmap; otherwise it
            // is the result itself.
            if (rotate != verticalFlip && !rotate.isRecycled()) rotate.recycle();
            resultBitmap = verticalFlip;
        } catch (Error e) {
            LogHelper.logError("NeonActivity", "getResultBitmap: ", e);
            resultBitmap = null;
            return resultBitmap;
        }
        return resultBitmap;
    }

    /**
     * Runs on the main thread once the processed image is ready, so the renderer already exists.
     */
    private void setupControls() {
        // Sizes and places the texture view exactly at layoutSize so the preview keeps the fitted
        // aspect ratio.
        FrameLayout.LayoutParams textureViewLayoutParams = new FrameLayout.LayoutParams(layoutSize.wInt(), layoutSize.hInt());
        textureViewLayoutParams.leftMargin = layoutSize.xInt();
        textureViewLayoutParams.topMargin = layoutSize.yInt();
        textureView.setLayoutParams(textureViewLayoutParams);

        binding.countSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The renderer is changed on the GL thread, where onDrawFrame uses it, and a new
                // frame is then requested.
                binding.textureView.runOnGlThread(() -> {
                    if (binding == null) return;
                    renderer.setLevel(progress);
                    binding.textureView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.textureView.runOnGlThread(() -> {
                    if (renderer == null) return;
                    // Maps progress linearly to alpha: 255 gives 1.0, and 128 gives about 0.502.
                    renderer.setAlpha(progress / 255f);
                    binding.textureView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        touchAffineView.doubleAffineListener = new TouchAffineView.OnDoubleAffineListener() {
            @Override
            public void onDoubleAffineEnd() {

            }

            @Override
            public void onDoubleAffine(float by, float avgX, float avgY, float ax) {

            }
        };
        touchAffineView.affineListener = new TouchAffineView.OnAffineListener() {
            @Override
            public void onTouchDown(PointF startPoint) {

            }

            @Override
            public void onTouchMove(PointF startPoint) {

            }

            @Override
            public void onTouchUp(PointF startPoint) {

            }

            @Override
            public void onAffine(float dx, float dy) {
                // Pixel deltas become fractions of the view size: dragging 54 px right on a 1080
                // px wide view adds 0.05 to offsetX. The offsets build up with no limit.
                offsetX += dx / binding.touchAffineView.getWidth();
                offsetY += dy / binding.touchAffineView.getHeight();
                textureView.runOnGlThread(() -> {
                    renderer.setOffsetX(offsetX);
                    renderer.setOffsetY(offsetY);
                    textureView.requestRender(surfaceTexture);
                });
            }
        };
        // Textures must be created on the GL thread, so initPreview is queued there after the
        // listeners are in place.
        textureView.runOnGlThread(this::initPreview);
    }

    /**
     * Handles every load failure, not only memory: a failed decode, a failed processing result or
     * a surface timeout. Each one cancels the result and closes the screen.
     */
    private void abortOnMemoryLimit() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited,
                Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_CANCELED);
        this.finish();
    }

    /**
     * Runs on the main thread after the delay set in initPreview. Setting ready lets onDrawFrame
     * draw, and the first frame is requested here.
     */
    private void onPreviewReady() {
        ready = true;
        loadingDialog.dismiss();
        textureView.requestRender(surfaceTexture);
    }

    /**
     * Uploads both bitmaps in the current context and copies the slider and offset state into the
     * renderer, so it serves both the first start and a recreated surface. The SurfaceTexture
     * wraps the source texture and is what requestRender receives. The preview becomes ready only
     * after a 1000 ms delay.
     */
    private void initPreview() {
        imageTextureId = GlUtil.loadTexture(sourceBitmap, -1, false);
        resizedTextureId = GlUtil.loadTexture(resizedBitmap, -1, false);
        surfaceTexture = new SurfaceTexture(imageTextureId);
        renderer.setLevel(binding.countSeekBar.getProgress());
        renderer.setAlpha(binding.opacitySeekBar.getProgress() / 255f);
        renderer.setOffsetX(offsetX);
        renderer.setOffsetY(offsetY);

        ThreadUtil.runOnMainThreadDelayed(this::onPreviewReady, 1000);
    }

    /**
     * Runs on the main thread after a failed capture and turns the Done button back on, which
     * startSave had turned off, so the user can try again.
     */
    private void onSaveFailed() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited,
                Toast.LENGTH_SHORT).show();
        System.gc();
        doneBtn.setEnabled(true);
    }

    /**
     * Hands the saved path back to the calling activity under "imagePath" with RESULT_OK and
     * closes. The intent names EditActivity, but it is delivered as a result and not started. An
     * analytics event is logged after finishing.
     */
    private void openEditor(String saveImgPath) {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
        Intent intent = new Intent(DongganActivity.this, EditActivity.class);
        intent.putExtra("imagePath", saveImgPath);
        setResult(RESULT_OK, intent);
        finish();

        EventLogger.logEvent("编辑页面", "工具填充", "填充确定");
    }

    /**
     * Runs on a worker thread. It decodes the file no larger than the fitted preview size, then
     * passes it to ImageProcessor; every null or recycled result goes to postLoadFailure.
     */
    private void resizeSourceImage() {
        sourceBitmap = BitmapUtil.decodeFileFitRecycle(imagePath, layoutSize.wInt(), layoutSize.hInt(), false);
        if (sourceBitmap == null) {
            postLoadFailure();
            return;
        }

        ImageProcessor.getInstance().process(sourceBitmap, null, 3, new ImageProcessor.Options(),
                new ImageProcessor.ResultListener() {
                    @Override
                    public void onResult(Bitmap image, ImageProcessor.Options args, int degrees) {
                        if (image == null || image.isRecycled()) {
                            postLoadFailure();
                            return;
                        }
                        resizedBitmap = image;
                        try {
                            // This blocks the callback's thread, not the main thread; if no
                            // surface appears within 10 seconds, the load is abandoned.
                            boolean surfaceReady = surfaceLatch.await(10L, TimeUnit.SECONDS);
                            if (!surfaceReady) {
                                postLoadFailure();
                                return;
                            }
                            ThreadUtil.runOnMainThread(DongganActivity.this::setupControls);
                        } catch (Exception e) {
                            LogHelper.logError("NeonActivity", "resizeImage: ", e);
                        }
                    }
                });
    }

    /**
     * Called on the GL thread from onDrawFrame. saving is cleared first, so later frames do not
     * save again even when this attempt fails. The file goes to a new temporary path before the
     * editor step runs on the main thread.
     */
    private void saveBitmap(Bitmap bitmap) {
        saving = false;
        if (bitmap == null) {
            ThreadUtil.runOnMainThread(this::onSaveFailed);
            return;
        }

        String saveImgPath = StorageUtil.getTempFilePath();
        BitmapUtil.saveBitmap(bitmap, saveImgPath);
        ThreadUtil.runOnMainThread(() -> openEditor(saveImgPath));
    }

    /**
     * Disables Done and shows a dialog that cannot be cancelled so that no second save starts. The
     * render request makes onDrawFrame do the capture.
     */
    private void startSave() {
        doneBtn.setEnabled(false);
        saving = true;
        processingDialog = new LoadingDialog(this);
        processingDialog.show();
        processingDialog.setCancelable(false);
        textureView.requestRender(surfaceTexture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDongganBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);

        projectId = getIntent().getLongExtra("projectId", 0);
        imagePath = getIntent().getStringExtra("imagePath");
        textureView.setOpaque(false);
        textureView.setRenderer(this);
        textureView.postDelayed(this::prepareLayout, 48);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        EventLogger.logEvent("编辑页面", "工具填充", "点击次数");
    }

    /**
     * Reads only the image bounds. A 90 or 270 degree rotation swaps the ratio, so 4000x3000 at 90
     * degrees gives 0.75 instead of about 1.333. The ratio is fitted into the container, and
     * decoding starts on a worker thread.
     */
    private void prepareLayout() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        float ratio = opts.outWidth / (float) opts.outHeight;
        int degree = BitmapUtil.readPictureDegree(imagePath);
        if (degree % 180 != 0) {
            ratio = opts.outHeight / (float) opts.outWidth;
        }
        layoutSize = RectMath.fitAspectRatioForSize(
                new RectMath.Size(container.getWidth(), container.getHeight()), ratio);
        ThreadUtil.execute(this::resizeSourceImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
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
        if (textureView != null && surfaceTexture != null) {
            textureView.requestRender(surfaceTexture);
        }
    }
}
