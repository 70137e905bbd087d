/*
 * Runs a GPU mask editor: it loads a photo and a project image, fits both into the container,
 * builds a mask through EraserHelper, and lets finger strokes erase or restore that mask.
 * Main-thread handlers map touches to normalized canvas coordinates and post renderer changes
 * through surfaceView.runOnGlThread, while onDrawFrame draws into offscreen FrameBuffers, hands
 * before and after states to EraserHelper for undo, then composites to the surface. Startup runs
 * in order: onCreate, then loadImages once the layout is measured, then initSubviews once
 * onSurfaceCreated has made the renderer, and finally a delayed texture upload that sets
 * surfaceReady. Saving only raises a flag, so the next frame reads pixels back and exportResult
 * returns the mask path and a merged image path as the activity result.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.gpu.mask.BlendFilter;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.TextureRenderer;
import prilaren.com.pack.helper.EraserHelper;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

/**
 * Implements VideoTextureView.SurfaceRenderer so that surfaceView drives onSurfaceCreated,
 * onDrawFrame and onSurfaceChanged, where the GLES20 calls of this class are made.
 */
public class DispersionEraserActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.touchPointView)
    TouchEventView touchPointView;
    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;
    @BindView(R.id.radiusView)
    CircleColorView radiusView;
    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;
    @BindView(R.id.eraseTextView)
    TextView eraseTextView;
    @BindView(R.id.eraseBtn)
    ImageView eraseBtn;
    @BindView(R.id.restoreTextView)
    TextView restoreTextView;
    @BindView(R.id.restoreBtn)
    ImageView restoreBtn;
    @BindView(R.id.reverseTextView)
    TextView reverseTextView;
    @BindView(R.id.reverseBtn)
    ImageView reverseBtn;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    /**
     * tabIcons and tabLabels are parallel lists: index i of one belongs to index i of the other,
     * and selectTab depends on the add order used in onCreate.
     */
    List<ImageView> tabIcons = new ArrayList<>();
    List<TextView> tabLabels = new ArrayList<>();
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    @BindView(R.id.offsetSeekBar)
    SeekBar offsetSeekBar;
    @BindView(R.id.offsetBigView)
    CircleColorView offsetBigView;
    @BindView(R.id.offsetSmallView)
    CircleColorView offsetSmallView;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.opacitySeekBar)
    SeekBar opacitySeekBar;
    @BindView(R.id.hardnessSeekBar)
    SeekBar hardnessSeekBar;
    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;

    /**
     * The finger position at touch-down and its latest position; onTwoTouchStart measures the
     * distance between them to tell a stray dab from a real stroke.
     */
    PointF touchCurrentPoint;
    PointF touchDownPoint;
    LoadingDialog loadingDialog;
    LoadingDialog saveDialog;

    /**
     * Gates onDrawFrame. It is set on the main thread one second after the textures are uploaded,
     * so frames requested before then draw nothing.
     */
    boolean surfaceReady = false;
    String imagePath;
    String projectImagePath;
    private String eraserPath;
    long projectId;
    /**
     * Vertical pixel shift between the finger and the brush, set by the offset seek bar as
     * imageSize.height * 0.2 * progress / 100. For example, progress 50 on an image 1000 px tall
     * gives 100 px. mapToImage and updateOffsetViews both subtract it.
     */
    float offsetY;
    Bitmap imageBitmap;
    Bitmap eraserBitmap;
    /**
     * imageSize is the photo fitted into the container, and projectSize and canvasSize are the
     * project image fitted into it; mapToImage normalizes by canvasSize.
     */
    RectMath.Rect2 imageSize;
    RectMath.Rect2 projectSize;
    RectMath.Rect2 canvasSize;

    /**
     * These flags pass work from the main thread to the GL thread. onDrawFrame reads
     * reverseRequested, strokeEnded and touchActive and clears them once it has acted, and saving
     * makes the next frame capture pixels.
     */
    boolean reverseRequested = false;
    boolean strokeEnded = false;
    boolean touchActive = false;
    boolean saving = false;
    int hardnessProgress;

    /**
     * Called on the GL thread at the end of onDrawFrame, after the display pass, so captureSurface
     * reads the frame that was just composited. A null bitmap ends the save early: it clears
     * saving, re-enables Done and shows the memory toast.
     */
    private void exportResult(final Bitmap bitmap) {
        if (bitmap == null) {
            saving = false;
            ThreadUtil.runOnMainThread(() -> {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                doneBtn.setEnabled(true);
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }
        // The mask is written as a timestamped "-eraser.png" file in the .temp folder, and then
        // its bitmap is recycled because only the path is needed.
        String eraserFileName = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + "-eraser.png";
        StorageUtil.saveBitmapToPng(bitmap, eraserFileName);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // captureSurface reads the default framebuffer, which at this point holds the display pass
        // rather than the mask FBO.
        captureBitmap = captureSurface();
        // Cleared here so the frames that follow do not capture and export again.
        saving = false;
        if (captureBitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                doneBtn.setEnabled(true);
                Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
            });
            return;
        }
        // The merged bitmap takes the capture's size and config. eraserBitmap is drawn first,
        // unscaled at the origin, and the captured surface is drawn on top of it, so the project
        // image shows through wherever the capture is transparent.
        Bitmap merged = Bitmap.createBitmap(captureBitmap.getWidth(), captureBitmap.getHeight(), captureBitmap.getConfig());
        Canvas mergeCanvas = new Canvas(merged);
        mergeCanvas.drawBitmap(eraserBitmap, 0, 0, null);
        mergeCanvas.drawBitmap(captureBitmap, 0, 0, null);
        String mergedPath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
        StorageUtil.saveBitmapToPng(merged, mergedPath);
        if (!captureBitmap.isRecycled()) {
            captureBitmap.recycle();
        }
        if (!merged.isRecycled()) {
            merged.recycle();
        }
        // Dialogs, setResult and finish must run on the main thread, while this method runs on the
        // GL thread.
        ThreadUtil.runOnMainThread(() -> {
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
            Intent result = new Intent(this, DispersionActivity.class);
            result.putExtra("eraserPath", eraserFileName);
            result.putExtra("imagePath", mergedPath);
            setResult(Activity.RESULT_OK, result);
            finish();
        });
    }

    /**
     * Mode 0 is the erase mode that setupGlParams also chooses on first setup. The path is reset
     * first so the new mode does not continue an earlier stroke.
     */
    private void selectEraseMode() {
        selectTab(eraseBtn);
        surfaceView.runOnGlThread(() -> {
            renderer.resetPath();
            renderer.setMode(0);
        });
    }

    /**
     * Mode 1 restores the mask. The path is reset before the mode change, just as in erase mode.
     */
    private void selectRestoreMode() {
        selectTab(restoreBtn);
        surfaceView.runOnGlThread(() -> {
            renderer.resetPath();
            Log.e(TAG, "onClick: mode=1");
            renderer.setMode(1);
        });
    }

    /**
     * Only sets the flag on the GL thread and requests a frame; onDrawFrame performs the reverse
     * pass and records it with doReverse.
     */
    private void reverseMask() {
        surfaceView.runOnGlThread(() -> {
            renderer.resetPath();
            reverseRequested = true;
            surfaceView.requestRender(surfaceTexture);
        });
    }

    /**
     * Keeps the smaller side of the surface at least 30 dp on screen. For example, a 900 px side
     * at density 3 gives a minScale of 90 / 900 = 0.1. The minimum is checked first, and NaN fails
     * the `<` test, so the NaN, infinity and non-positive checks that come next still catch it and
     * fall back to 1.
     */
    private void applyZoom(float scale) {
        float smallerSide = surfaceView.getWidth() > surfaceView.getHeight() ? surfaceView.getHeight() : surfaceView.getWidth();
        float minScale = (float) ScreenUtil.dpToPx(30.0f) / smallerSide;
        touchPointView.minScale = minScale;
        if (scale < minScale) {
            scale = minScale;
        }
        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0) {
            scale = 1;
        }
        // The photo view and the surface are scaled together so that the comparison image stays
        // lined up with the mask.
        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        // The renderer reads getScaleX when the task runs on the GL thread, so it gets the scale
        // just applied.
        surfaceView.runOnGlThread(() -> renderer.setScale(surfaceView.getScaleX()));
    }

    // Returns 2 when snapped vertically, 1 when snapped only horizontally, 0 otherwise.
    private int snapToCenter(float dx, float dy) {
        // Works out where the surface centre would land after moving by dx, dy and snaps each axis
        // whose centre is within 10 dp of tabContent's centre (30 px at density 3). Both views
        // receive the same translation so they stay aligned.
        int snapped = 0;
        float targetX = surfaceView.getTranslationX() + dx;
        float targetY = surfaceView.getTranslationY() + dy;
        float centerX = tabContent.getWidth() / 2;
        float centerY = tabContent.getHeight() / 2;
        float threshold = ScreenUtil.dpToPx(10.0f);
        float currentCenterX = surfaceView.getLeft() + surfaceView.getWidth() / 2 + targetX;
        float currentCenterY = surfaceView.getTop() + surfaceView.getHeight() / 2 + targetY;
        if (Math.abs(currentCenterX - centerX) < threshold) {
            targetX = centerX - surfaceView.getWidth() / 2 - surfaceView.getLeft();
            snapped = 1;
        }
        if (Math.abs(currentCenterY - centerY) < threshold) {
            targetY = centerY - surfaceView.getHeight() / 2 - surfaceView.getTop();
            snapped = 2;
        }
        imageView.setTranslationX(targetX);
        imageView.setTranslationY(targetY);
        surfaceView.setTranslationX(targetX);
        surfaceView.setTranslationY(targetY);
        return snapped;
    }

    /**
     * Only prepares the UI and requests a frame; the real capture happens in onDrawFrame while
     * saving is true. The dialog cannot be cancelled, and Done stays disabled until exportResult
     * finishes or fails.
     */
    private void startSave() {
        doneBtn.setEnabled(false);
        saving = true;
        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);
        surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
    }

    /**
     * Must run after the container has been measured, because the fit uses its width and height;
     * onCreate posts it with a delay for that reason. inJustDecodeBounds reads only the
     * dimensions.
     */
    private void loadImages() {
        BitmapFactory.Options imageOpts = new BitmapFactory.Options();
        imageOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, imageOpts);
        float imageRatio = (float) imageOpts.outWidth / imageOpts.outHeight;
        // For a rotation of 90 or 270 degrees the ratio is inverted, so a 4000x3000 file tagged 90
        // degrees fits as 0.75 instead of 1.333.
        if (BitmapUtil.readPictureDegree(imagePath) % 180 != 0) {
            imageRatio = (float) imageOpts.outHeight / imageOpts.outWidth;
        }

        BitmapFactory.Options projectOpts = new BitmapFactory.Options();
        projectOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, projectOpts);
        float projectRatio = (float) projectOpts.outWidth / projectOpts.outHeight;
        if (BitmapUtil.readPictureDegree(projectImagePath) % 180 != 0) {
            projectRatio = (float) projectOpts.outHeight / projectOpts.outWidth;
        }

        RectMath.Size containerSize = new RectMath.Size(container.getWidth(), container.getHeight());
        imageSize = RectMath.fitAspectRatioForSize(containerSize, imageRatio);
        projectSize = RectMath.fitAspectRatioForSize(containerSize, projectRatio);
        canvasSize = RectMath.fitAspectRatioForSize(containerSize, projectRatio);

        // The bitmaps are decoded inside the delayed task, which returns to the main thread
        // through showLoadError or runOnMainThread.
        ThreadUtil.executeDelayed(() -> {
            imageBitmap = BitmapUtil.decodeFileFit(imagePath, (int) imageSize.width, (int) imageSize.height);
            eraserBitmap = BitmapUtil.decodeFileFit(projectImagePath, (int) projectSize.width, (int) projectSize.height);
            if (imageBitmap == null || eraserBitmap == null) {
                showLoadError();
                return;
            }
            Log.e(TAG, "resize: " + imageBitmap.getWidth() + ", " + imageBitmap.getHeight() + " / " + eraserBitmap.getWidth() + ", " + eraserBitmap.getHeight() + " / " + imageSize.width + ", " + imageSize.height + " / " + projectSize.width + ", " + projectSize.height);
            // With a saved eraser path, the earlier mask is decoded from that file and the photo
            // becomes the source; otherwise initMask builds the mask from the photo and projectId.
            if (eraserPath != null) {
                EraserHelper.INSTANCE.sourceBitmap = imageBitmap;
                EraserHelper.INSTANCE.maskBitmap = BitmapUtil.decodeScaled(eraserPath);
            } else {
                EraserHelper.INSTANCE.initMask(imageBitmap, projectId);
            }
            // A null mask or one with zero width aborts the screen through showLoadError instead
            // of going on to the GL setup.
            if (EraserHelper.INSTANCE.maskBitmap == null || EraserHelper.INSTANCE.maskBitmap.getWidth() == 0) {
                showLoadError();
            } else {
                ThreadUtil.runOnMainThread(this::initSubviews);
            }
        }, 160);
    }

    /**
     * Runs on the GL thread. It is called with true from the first texture upload in initSubviews,
     * and with false from onSurfaceCreated when a renderer already existed, in which case the
     * brush settings are rebuilt from the current UI state. A new SurfaceTexture is made around
     * maskTexture each time.
     */
    private void setupGlParams(boolean initialSetup) {
        Log.e(TAG, "setGLParamsOnGLThread: " + initialSetup);
        surfaceTexture = new SurfaceTexture(EraserHelper.INSTANCE.maskTexture);
        renderer.resetPath();
        renderer.setOpacity(1.0f);
        renderer.setHardness(0.7f);

        float aspectRatio = (float) surfaceView.getWidth() / surfaceView.getHeight();
        renderer.setAspectRatio(aspectRatio);
        renderer.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0);

        if (initialSetup) {
            // The initial brush is 7.5 % of the fitted image width, normalized by the surface
            // width, which matches the starting radius of radiusView.
            renderer.setLineWidth(imageSize.width * 0.075f / surfaceView.getWidth());
            renderer.setMode(0); // 默认是Erase模式
        } else {
            // Uses the same formula as the radius seek bar: progress 45 gives 0.01 + 45/800 =
            // 0.06625 of the image width.
            float radius = (0.01f + radiusSeekBar.getProgress() / 800.0f) * imageSize.width / surfaceView.getWidth();
            renderer.setLineWidth(radius);
            renderer.setScale(surfaceView.getScaleX());
            // Erase (0) when the erase tab is selected, otherwise restore (1).
            renderer.setMode(!eraseBtn.isSelected() ? 1 : 0);
        }
    }

    /**
     * Places both indicators by their top-left margins so they are centred: the small 6 dp dot on
     * the finger and the big brush circle offsetY above it. For example, at density 3 and x = 200,
     * the dot is 18 px wide with a left margin of 191.
     */
    private void updateOffsetViews(float x, float y) {
        int smallDiameter = ScreenUtil.dpToPx(3.0f) * 2;
        int bigDiameter = offsetBigView.size;

        FrameLayout.LayoutParams smallParams = new FrameLayout.LayoutParams(smallDiameter, smallDiameter);
        smallParams.leftMargin = (int) (x - smallDiameter / 2);
        smallParams.topMargin = (int) (y - smallDiameter / 2);
        offsetSmallView.setLayoutParams(smallParams);

        FrameLayout.LayoutParams bigParams = new FrameLayout.LayoutParams(bigDiameter, bigDiameter);
        bigParams.leftMargin = (int) (x - bigDiameter / 2);
        bigParams.topMargin = (int) (y - bigDiameter / 2 - offsetY);
        offsetBigView.setLayoutParams(bigParams);
    }

    /**
     * Resets every tab to white and then marks the given one blue. selected must be one of
     * tabIcons, because indexOf would return -1 and tabLabels.get would then throw.
     */
    private void selectTab(ImageView selected) {
        for (int i = 0; i < tabIcons.size(); i++) {
            tabIcons.get(i).setSelected(false);
            tabLabels.get(i).setSelected(false);
            tabLabels.get(i).setTextColor(0xffffffff);
        }
        selected.setSelected(true);
        TextView selectedLabel = tabLabels.get(tabIcons.indexOf(selected));
        selectedLabel.setSelected(true);
        selectedLabel.setTextColor(0xff4061fa);
    }

    // Converts a touch point into normalized canvas coordinates, undoing offset, translation, rotation and scale.
    private PointF mapToImage(PointF touchPoint) {
        // Example with no rotation, a scale of 1, no translation or offset and a 1000x800 canvas:
        // the touch (250, 400) becomes (-250, 0) around the centre and then (250, 400), which
        // gives (0.25, 0.5).
        PointF mapped = new PointF(touchPoint.x, touchPoint.y);
        // Degrees become radians and are negated, so the surface's rotation is undone.
        double angle = surfaceView.getRotation() * -0.017453292519943295;
        // Subtracting offsetY maps the brush circle drawn above the finger, not the finger itself.
        mapped.y -= offsetY;
        mapped.x -= canvasSize.width / 2.0f;
        mapped.y -= canvasSize.height / 2.0f;
        mapped.x -= surfaceView.getTranslationX();
        mapped.y -= surfaceView.getTranslationY();
        double originalX = mapped.x;
        double originalY = mapped.y;
        mapped.x = (float) (Math.cos(angle) * originalX - Math.sin(angle) * originalY);
        mapped.y = (float) (originalX * Math.sin(angle) + originalY * Math.cos(angle));
        mapped.x = (float) (mapped.x + canvasSize.width * surfaceView.getScaleX() / 2.0);
        mapped.y = (float) (mapped.y + canvasSize.height * surfaceView.getScaleY() / 2.0);
        mapped.x = mapped.x / canvasSize.width / surfaceView.getScaleX();
        mapped.y = mapped.y / canvasSize.height / surfaceView.getScaleY();
        return mapped;
    }

    /**
     * Uses runOnUiThread so the background loader and initSubviews can both call it; the screen
     * closes with RESULT_CANCELED.
     */
    private void showLoadError() {
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }

    /**
     * This runs on the GL thread while the mask FBO is bound. It reads RGBA bytes, scales them to
     * the view size, then flips the bottom-up rows to match bitmap orientation.
     */
    private Bitmap captureFrame() {
        // The read size must equal fboW and fboH in onDrawFrame, which are computed the same way,
        // or the read would cover the wrong area of the FBO.
        int captureW = (int) (imageBitmap.getWidth() * EraserHelper.INSTANCE.memoryFactor);
        int captureH = (int) (imageBitmap.getHeight() * EraserHelper.INSTANCE.memoryFactor);
        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(captureW * captureH * 4);
        ((Buffer) pixelBuffer).position(0);
        GLES20.glReadPixels(0, 0, captureW, captureH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        Bitmap raw = Bitmap.createBitmap(captureW, captureH, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(pixelBuffer);
        Bitmap sized = BitmapUtil.fitToSize(raw, surfaceView.getWidth(), surfaceView.getHeight());
        return BitmapUtil.flipVertical(sized, true);
    }

    /**
     * Reads the full view from the framebuffer that is currently bound. Rotating by 180 degrees
     * and then flipping horizontally comes to one vertical flip, which turns OpenGL's bottom-up
     * rows into bitmap order.
     */
    private Bitmap captureSurface() {
        int w = surfaceView.getWidth();
        int h = surfaceView.getHeight();
        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(w * h * 4);
        ((Buffer) pixelBuffer).position(0);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        Bitmap raw = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(pixelBuffer);
        Bitmap rotated = BitmapUtil.rotate(raw, 180);
        Bitmap result = BitmapUtil.flipHorizontal(rotated);
        // The intermediate bitmap is recycled only when flipHorizontal returned a different
        // object, so the returned bitmap is never recycled here.
        if (rotated != result && !rotated.isRecycled()) {
            rotated.recycle();
        }
        return result;
    }

    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.eraseBtn, R.id.restoreBtn, R.id.reverseBtn, R.id.ivHelp, R.id.eraseSettingBtn, R.id.ivSettingDone, R.id.ivSmartSwitch, R.id.ivUndo, R.id.ivRedo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn:
                startSave();
                break;
            case R.id.eraseBtn:
                selectEraseMode();
                break;
            case R.id.restoreBtn:
                selectRestoreMode();
                break;
            case R.id.reverseBtn:
                reverseMask();
                break;
            case R.id.eraseSettingBtn:
                settingContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.ivSettingDone:
                settingContainer.setVisibility(View.GONE);
                break;
            // EraserHelper holds the history. The EditStep callbacks installed in bindListeners
            // update sourceTexture and currentFbo on the GL thread.
            case R.id.ivUndo:
                EraserHelper.INSTANCE.undo();
                break;
            case R.id.ivRedo:
                EraserHelper.INSTANCE.redo();
                break;
            // Toggles the smart switch, stores the new state under "EraserSmartSwitch", and passes
            // 1 or 0 to the renderer on the GL thread.
            case R.id.ivSmartSwitch:
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());
                PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch", true);
                PrefsManager.getInstance().getPrefs().putBoolean("EraserSmartSwitch", ivSmartSwitch.isSelected());
                surfaceView.runOnGlThread(() -> renderer.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0));
                break;
            case R.id.ivHelp:
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("tutorial", ConfigManager.getInstance().getTutorialById(7));
                startActivity(intent);
                EventLogger.logEvent("教程", "功能页面", "");
                break;
            default:
                break;
        }
    }

    /**
     * Waits for onSurfaceCreated to create the renderer, checking again every second. The counter
     * reaches 4 after four retries, at which point the load fails, so it waits about four seconds
     * at most.
     */
    private void initSubviews() {
        if (initRetryCount > 3) {
            showLoadError();
            return;
        }
        if (renderer == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                initRetryCount++;
                initSubviews();
            }, 1000);
            return;
        }

        // tabContent is set to the fitted project rectangle, so its centre is the target of
        // snapToCenter.
        RelativeLayout.LayoutParams tabContentLayoutParams = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        tabContentLayoutParams.leftMargin = projectSize.xInt();
        tabContentLayoutParams.topMargin = projectSize.yInt();
        tabContentLayoutParams.width = projectSize.wInt();
        tabContentLayoutParams.height = projectSize.hInt();
        tabContent.setLayoutParams(tabContentLayoutParams);

        imageView.setImageBitmap(imageBitmap);
        ivSmartSwitch.setSelected(PrefsManager.getInstance().getPrefs().getBoolean("EraserSmartSwitch", true));
        Log.e(TAG, "initSubviews: 修改了backImageView的锚点");

        // The brush preview box is 40 % of the image width and the preview circle is 7.5 %, which
        // matches the initial line width in setupGlParams.
        RelativeLayout.LayoutParams radiusLayoutParams = new RelativeLayout.LayoutParams((int) (imageSize.width * 0.4f), (int) (imageSize.width * 0.4f));
        radiusLayoutParams.addRule(13);
        radiusContainer.setLayoutParams(radiusLayoutParams);
        radiusContainer.postInvalidate();
        radiusView.setRadius((int) (imageSize.width * 0.075));

        offsetBigView.setRadius((int) (imageSize.width * 0.075));
        offsetSmallView.setRadius(ScreenUtil.dpToPx(3.0f));
        updateOffsetViews(imageSize.width / 2.0f, imageSize.height / 2.0f);

        // The GL work runs 48 ms later. eraserTexture comes from the project image, maskTexture
        // from EraserHelper.sourceBitmap and selectedIndex from maskBitmap, and sourceTexture
        // starts out as that same mask texture. Only after that are the renderer parameters set
        // and the surface sized to the canvas.
        surfaceView.runOnGlThreadDelayed(() -> {
            eraserTexture = TextureUtils.loadTexture(eraserBitmap, -1, false);
            EraserHelper.INSTANCE.maskTexture = TextureUtils.loadTexture(EraserHelper.INSTANCE.sourceBitmap, -1, false);
            EraserHelper.INSTANCE.selectedIndex = TextureUtils.loadTexture(EraserHelper.INSTANCE.maskBitmap, -1, false);
            EraserHelper.INSTANCE.sourceTexture = EraserHelper.INSTANCE.selectedIndex;
            Log.e(TAG, "initSubviews:1 surfaceView" + Thread.currentThread());
            setupGlParams(true);
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, canvasSize.wInt(), canvasSize.hInt());
            surfaceView.requestRender(surfaceTexture);
            // surfaceReady is set one second after the upload, and then the first real frame is
            // requested and the loading dialog is dismissed.
            ThreadUtil.runOnMainThreadDelayed(() -> {
                surfaceReady = true;
                surfaceView.requestRender(surfaceTexture);
                loadingDialog.dismiss();
            }, 1000);
        }, 48);

        bindListeners();
    }

    /**
     * Wires touch, seek bar, compare and history callbacks. It runs at the end of initSubviews, so
     * it needs imageSize and the renderer.
     */
    private void bindListeners() {
        touchPointView.twoTouchListener = new TouchEventView.TwoTouchListener() {
            @Override
            public void onTwoTouchStart() {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
                touchActive = false;
                surfaceView.runOnGlThread(() -> {
                    double distance = Math.pow(Math.pow(touchDownPoint.x - touchCurrentPoint.x, 2) + Math.pow(touchDownPoint.y - touchCurrentPoint.y, 2), 0.5);
                    Log.e(TAG, "onDoubleDown: " + touchDownPoint.toString() + touchCurrentPoint.toString() + distance);
                    if (distance < ScreenUtil.dpToPx(10.0f)) {
                        EraserHelper.INSTANCE.sourceTexture = EraserHelper.INSTANCE.tempTexture;
                    }
                    renderer.resetPath();
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onScale(float scale) {
                applyZoom(scale);
            }

            @Override
            public int onMoveConstrained(float dx, float dy) {
                return snapToCenter(dx, dy);
            }

            @Override
            public boolean onRotate(float angle) {
                return false;
            }

            @Override
            public void onTwoTouchEnd() {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
            }
        };
        touchPointView.singleTouchListener = new TouchEventView.SingleTouchListener() {
            @Override
            public void onDown(PointF point) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                touchDownPoint = point;
                touchCurrentPoint = point;
                touchActive = true;
                updateOffsetViews(point.x, point.y);
                surfaceView.runOnGlThread(() -> {
                    renderer.addPoint(mapToImage(point));
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onUp(PointF point) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
                touchActive = false;
                strokeEnded = true;
                surfaceView.runOnGlThread(() -> {
                    renderer.resetPath();
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onMove(PointF point) {
                touchCurrentPoint = point;
                // touchActive is left for onDrawFrame to clear once it has taken the pre-stroke
                // snapshot, so the snapshot is not retaken mid-stroke.
                updateOffsetViews(point.x, point.y);
                surfaceView.runOnGlThread(() -> {
                    renderer.addPoint(mapToImage(point));
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
        // With progress 45 the brush factor is 0.06625. onProgressChanged ignores non-user
        // changes, so the initial setProgress does not resize anything.
        radiusSeekBar.setProgress(45);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // Example: progress 45 on an image 1000 px wide gives a radius of 66 px and a line
                // width of 66.25 divided by the surface width.
                float factor = 0.01f + progress / 800.0f;
                radiusView.setRadius((int) (imageSize.width * factor));
                offsetBigView.setRadius((int) (imageSize.width * factor));
                // Re-centres the indicators on the small dot's current centre so the larger circle
                // keeps its place.
                updateOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2, offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
                float normalizedLineWidth = imageSize.width * factor / surfaceView.getWidth();
                surfaceView.runOnGlThread(() -> {
                    renderer.setLineWidth(normalizedLineWidth);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                Log.e(TAG, "onStartTrackingTouch: ");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
                Log.e(TAG, "onStopTrackingTouch: ");
                surfaceView.runOnGlThread(() -> {
                    // Applies the mode of the selected tab again once the slider is released.
                    renderer.setMode(eraseBtn.isSelected() ? 0 : 1);
                });
            }
        });
        offsetSeekBar.setProgress(0);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // The offset grows linearly with progress at 20 % of the image height per 100
                // steps, and only the indicators move at once; mapToImage uses the new offset on
                // the next touch.
                offsetY = imageSize.height * (0.2f * (progress / 100.0f));
                updateOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2, offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
            }
        });
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The original photo shows while the button is held and hides on release or
                // cancel; returning true keeps receiving the gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                return true;
            }
        });
        EraserHelper.INSTANCE.eraseListener = new EraserHelper.EraserListener() {
            @Override
            public void onUndo(EditStep editStep) {
                surfaceView.runOnGlThread(() -> {
                    EraserHelper.INSTANCE.sourceTexture = editStep.centerX;
                    Log.e(TAG, "onUndo: " + editStep.centerX);
                    currentFbo = editStep.afterImage;
                    if (currentFbo == null) {
                        currentFbo = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onRedo(EditStep editStep) {
                // Redo points sourceTexture at editStep.radius and makes editStep.beforeImage
                // current.
                surfaceView.runOnGlThread(() -> {
                    EraserHelper.INSTANCE.sourceTexture = editStep.radius;
                    currentFbo = editStep.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
        // The reverse and restore listeners handle centerX, radius, afterImage and beforeImage
        // exactly as the erase listener does.
        EraserHelper.INSTANCE.reverseListener = new EraserHelper.EraserListener() {
            @Override
            public void onUndo(EditStep editStep) {
                Log.e(TAG, "onUndo: " + editStep.centerX + "," + editStep.radius);
                surfaceView.runOnGlThread(() -> {
                    EraserHelper.INSTANCE.sourceTexture = editStep.centerX;
                    currentFbo = editStep.afterImage;
                    if (currentFbo == null) {
                        currentFbo = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onRedo(EditStep editStep) {
                surfaceView.runOnGlThread(() -> {
                    EraserHelper.INSTANCE.sourceTexture = editStep.radius;
                    currentFbo = editStep.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
        EraserHelper.INSTANCE.restoreListener = new EraserHelper.EraserListener() {
            @Override
            public void onUndo(EditStep editStep) {
                surfaceView.runOnGlThread(() -> {
                    EraserHelper.INSTANCE.sourceTexture = editStep.centerX;
                    currentFbo = editStep.afterImage;
                    if (currentFbo == null) {
                        currentFbo = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onRedo(EditStep editStep) {
                surfaceView.runOnGlThread(() -> {
                    EraserHelper.INSTANCE.sourceTexture = editStep.radius;
                    currentFbo = editStep.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0 to 100 onto an opacity of 0.0 to 1.0 and redraws at once; user
                // changes and programmatic changes both apply.
                float alpha = progress / 100.0f;
                surfaceView.runOnGlThread(() -> {
                    renderer.setOpacity(alpha);
                    surfaceView.requestRender(surfaceTexture);
                });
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
                // Hardness uses the same mapping, so progress 70 gives the 0.7 that setupGlParams
                // sets at start.
                float value = progress / 100.0f;
                surfaceView.runOnGlThread(() -> {
                    renderer.setHardness(value);
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                hardnessProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispersion_eraser);
        ButterKnife.bind(this);
        // EraserHelper.INSTANCE is shared state, and here initMask is called with null and -1
        // before any image has been loaded.
        EraserHelper.INSTANCE.initMask(null, -1L);
        // The add order keeps icon i paired with label i for selectTab.
        tabIcons.add(eraseBtn);
        tabIcons.add(restoreBtn);
        tabIcons.add(reverseBtn);
        tabLabels.add(eraseTextView);
        tabLabels.add(restoreTextView);
        tabLabels.add(reverseTextView);
        selectTab(eraseBtn);
        // A non-opaque surface lets transparent mask areas show the views behind it.
        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);

        imagePath = getIntent().getStringExtra("imagePath");
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        projectId = getIntent().getLongExtra("projectId", 0L);
        eraserPath = getIntent().getStringExtra("eraserPath");
        getIntent().getFloatExtra("rotation", 0);
        getIntent().getIntExtra("layerIndex", 1);

        radiusContainer.setVisibility(View.INVISIBLE);
        radiusView.fillColor = 0xff4b61fb;
        radiusView.selected = false;
        offsetBigView.fillColor = 0xee4b61fb;
        offsetSmallView.fillColor = 0xff4b61fb;
        offsetBigView.selected = false;
        offsetSmallView.selected = false;
        // Posting with a delay lets the container be measured before loadImages reads its size;
        // the loading dialog stays up until surfaceReady is set.
        tabContent.postDelayed(() -> loadImages(), 48);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image view's bitmap is cleared before imageBitmap is recycled, so the view never
        // draws a recycled bitmap.
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        if (eraserBitmap != null && !eraserBitmap.isRecycled()) {
            eraserBitmap.recycle();
        }
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        EraserHelper.INSTANCE.release();
        if (surfaceView != null) {
            surfaceView.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (currentFbo != null) {
            currentFbo.release();
        }
        if (reverseFbo != null) {
            reverseFbo.release();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (displayRenderer != null) {
            displayRenderer.release();
        }
        if (maskRenderer != null) {
            maskRenderer.release();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return, but only after setupGlParams has created the SurfaceTexture.
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }

    private static final String TAG = "DispersionEraser";
    @BindView(R.id.settingContainer)
    RelativeLayout settingContainer;

    /**
     * Counts initSubviews retries while it waits for the renderer.
     */
    int initRetryCount = 0;

    /**
     * renderer draws strokes into the mask FBO, displayRenderer composites to the surface, and
     * maskRenderer runs the reverse pass.
     */
    EraserRenderer renderer;
    TextureRenderer displayRenderer;
    BlendFilter maskRenderer;
    SurfaceTexture surfaceTexture;
    /**
     * currentFbo holds the newest mask and becomes EraserHelper.activeLayer when a new step
     * starts; reverseFbo is the target of the reverse pass and is replaced after each use.
     */
    FrameBuffer currentFbo;
    FrameBuffer reverseFbo;
    /**
     * Stays -1 until initSubviews uploads eraserBitmap.
     */
    int eraserTexture = -1;
    Bitmap captureBitmap = null;

    @Override
    public void onSurfaceCreated(GlSurface glSurface) {
        Log.e(TAG, "onGLSurfaceCreated: ");
        boolean rendererExists = renderer != null;
        renderer = new EraserRenderer();
        displayRenderer = new TextureRenderer();
        maskRenderer = new BlendFilter();
        currentFbo = new FrameBuffer();
        reverseFbo = new FrameBuffer();
        if (rendererExists) {
            setupGlParams(false);
        }
    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!surfaceReady) return;

        EraserHelper helper = EraserHelper.INSTANCE;
        int fboW = (int) (imageBitmap.getWidth() * helper.memoryFactor);
        int fboH = (int) (imageBitmap.getHeight() * helper.memoryFactor);

        if (reverseRequested) {
            Log.e(TAG, "onDrawFrame: reverse");
            // Keeps the pre-reverse texture as tempTexture for the history entry, then draws it
            // through the BlendFilter into reverseFbo, whose texture becomes the new source.
            helper.tempTexture = helper.sourceTexture;
            reverseFbo.bind(fboW, fboH);
            GLES20.glViewport(0, 0, fboW, fboH);
            maskRenderer.draw(helper.sourceTexture, GlBuffers.vertexBuffer, GlBuffers.textureBuffer);
            reverseFbo.unbind();
            helper.sourceTexture = reverseFbo.getTexture();
            // A fresh reverseFbo and currentFbo keep the texture just handed out, and the previous
            // state held in activeLayer, from being drawn over later.
            reverseFbo = new FrameBuffer();
            helper.activeLayer = currentFbo;
            currentFbo = new FrameBuffer();
        }

        Log.e(TAG, "onDrawFrame: fbW=" + fboW + ", fbH=" + fboH + ", " + touchActive + ", " + strokeEnded);
        if (touchActive) {
            Log.e(TAG, "onDrawFrame: " + strokeEnded);
            // Runs only on the first frame after onDown: the current state is saved as tempTexture
            // and activeLayer before any of the stroke is drawn.
            touchActive = false;
            helper.tempTexture = helper.sourceTexture;
            helper.activeLayer = currentFbo;
            currentFbo = new FrameBuffer();
        }

        currentFbo.bind(fboW, fboH);
        GLES20.glViewport(0, 0, fboW, fboH);
        // The renderer combines maskTexture with the latest sourceTexture, so each frame builds on
        // the output of the frame before.
        renderer.draw(helper.maskTexture, helper.sourceTexture, GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);

        Bitmap capturedBitmap = null;
        // The capture must happen here, while currentFbo is still bound; captureFrame reads that
        // FBO.
        if (saving) {
            capturedBitmap = captureFrame();
        }

        // strokeEnded 是上一个事件，currentFBO 是最新操作的fbo
        currentFbo.unbind();
        // The freshly drawn FBO texture becomes the source for the next frame and for the history
        // calls below.
        helper.sourceTexture = currentFbo.getTexture();
        if (strokeEnded) {
            if (renderer.mode == 0) {
                helper.doErase(helper.activeLayer, currentFbo, helper.tempTexture, helper.sourceTexture);
            } else {
                helper.doRestore(helper.activeLayer, currentFbo, helper.tempTexture, helper.sourceTexture);
            }
            strokeEnded = false;
        }
        // Runs after the stroke check, so a reverse requested on a frame where a stroke also ended
        // is recorded as its own step.
        if (reverseRequested) {
            helper.doReverse(helper.activeLayer, currentFbo, helper.tempTexture, helper.sourceTexture);
            reverseRequested = false;
        }

        Log.e(TAG, "onDrawFrame: " + helper.sourceTexture + ", surfaceViewW =" + surfaceView.getWidth() + ", H =" + surfaceView.getHeight());
        // The viewport is set back to the view size before the display pass, since the FBO passes
        // changed it.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        displayRenderer.draw(eraserTexture, helper.maskTexture, helper.sourceTexture, GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);

        // Exporting after the display pass lets captureSurface read the composited frame.
        if (saving) {
            exportResult(capturedBitmap);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e(TAG, "onGLSurfaceChanged: " + width + ", " + height);
    }
}
