/*
 * Runs the photo blur tool: it loads an image, shows it on a GL texture view and offers five tabs
 * (original, plain blur, a centre-point filter, a blur with a portrait overlay, and a movable
 * shape blur), tuned by three seek bars and by touch gestures. UI state and the tab fields live on
 * the main thread, while drawing is posted to the surface's GL thread. There renderBlur or
 * renderCenterFilter fills an offscreen texture, and onDrawFrame draws it with an optional eraser
 * mask. Committed changes go to the shared EditHistory, whose listeners call back to restore the
 * tab, sliders and shape on undo and redo. Saving sets exporting and asks for a frame; onDrawFrame
 * then reads the pixels back, writes a PNG, and either returns it to the caller or opens the
 * eraser screen.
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
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.cerdillac.phototool.R;
import com.prilaren.media.gl.blur.DirectionalBlurProgram;
import com.prilaren.media.gl.blur.GaussianBlurProgram;
import com.prilaren.media.gl.blur.MixBlurProgram;
import com.prilaren.media.gl.blur.RadialBlurProgram;
import com.prilaren.media.gl.blur.SmoothBlurProgram;
import com.prilaren.media.gl.program.BaseProgram;
import com.prilaren.ncnn4j.SegHelper;

import guide.overlay.core.HighlightGuide;
import guide.overlay.core.position.AutoPosition;
import guide.overlay.core.position.OffsetPosition;
import guide.overlay.core.shape.InsetShape;
import guide.overlay.core.shape.PlainShape;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.AutoApplyingDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.feature.tool.CenterFilter;
import prilaren.com.pack.cutout.shape.Element;
import prilaren.com.pack.cutout.shape.ImageRegion;
import prilaren.com.pack.cutout.shape.LassoRegion;
import prilaren.com.pack.cutout.shape.Oval;
import prilaren.com.pack.cutout.shape.Region2;
import prilaren.com.pack.cutout.shape.TextElement;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.MaskCompositeFilter;
import prilaren.com.pack.helper.EditHistory;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.Rotation;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

/**
 * Registered with surfaceView in onCreate, so onSurfaceCreated, onDrawFrame and onSurfaceChanged
 * run as the view's renderer. The GL objects they create are then used by the tasks posted with
 * runOnGlThread elsewhere in the class.
 */
public class BlurActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    //常量
    private static final String TAG = "BlurActivity";

    /**
     * True when export starts from the done button, which returns the PNG to the caller. False
     * when it starts from the erase button, which hands the blurred frame to BlurEraserActivity.
     * Both onDrawFrame and saveAndFinish branch on it.
     */
    private boolean saving;
    private String imagePath;
    private long projectId;
    /**
     * Decoded by BitmapUtil.decodeFileToSize with a 1080 target. sourceBitmap is assigned the very
     * same object, which is why onDestroy checks isRecycled before recycling the second reference.
     */
    private Bitmap scaledBitmap;
    private Bitmap sourceBitmap;
    /**
     * Shared EditHistory instance taken in onCreate. Besides undo and redo it holds the texture
     * ids drawn here: blurTexture (shown by showOriginal and while comparing), previewTexture
     * (input to renderBlur) and maskTexture (eraser mask, -1 when there is none).
     */
    private EditHistory blurRenderer;
    /**
     * Wraps blurRenderer.blurTexture and is the handle passed to every surfaceView.requestRender
     * call. It stays null until the delayed GL setup at the end of initControls has run.
     */
    private SurfaceTexture surfaceTexture;
    private CenterFilter centerFilter;
    private EraserRenderer shapeFilter;
    /**
     * Path of the current eraser mask image, or null. It is sent to BlurEraserActivity and
     * restored by the history through setEraserPath.
     */
    private String eraserPath;
    /**
     * Target of the first of the two draws in renderMask.
     */
    private FrameBuffer maskFbo;
    /**
     * Target of renderCenterFilter; its texture becomes resultTexture on the centre-point tab.
     */
    private FrameBuffer dstFbo;

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.portraitView)
    MyImageView portraitView;
    @BindView(R.id.touchPointView)
    TouchEventView touchPointView;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.ivCenter)
    ImageView ivCenter;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;

    // UI
    @BindView(R.id.blurSmoothMenu)
    View blurSmoothMenu;
    @BindView(R.id.intensitySeekBar)
    SeekBar intensitySeekBar;
    @BindView(R.id.fadeSeekBar)
    SeekBar fadeSeekBar;
    @BindView(R.id.smoothSeekBar)
    SeekBar smoothSeekBar;

    @BindView(R.id.shapeSelect)
    View shapeSelect;
    /**
     * Index i of this list is the selection marker of tab i, so selectTab shows only the marker
     * whose index equals the tab. Index 4 is shapeSelect, and shapeBtn reads its visibility to
     * tell whether the shape tab is already open.
     */
    @BindViews({R.id.normalSelect, R.id.blurSelect, R.id.radiusSelect, R.id.smartSelect, R.id.shapeSelect})
    List<ImageView> ivList;
    @BindView(R.id.ivErase)
    ImageView ivErase;
    @BindView(R.id.tabReverse)
    View tabReverse;
    @BindView(R.id.ivReverseSwitch)
    ImageView ivReverseSwitch;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;

    /**
     * Three separate dialogs: loadingDialog covers image loading and GL setup, autoDialog covers
     * portrait segmentation, and saveDialog covers an export.
     */
    private LoadingDialog loadingDialog;
    private AutoApplyingDialog autoDialog;
    private LoadingDialog saveDialog;

    private FramebufferRenderer framebufferRenderer;
    private MaskCompositeFilter textureDrawer;
    /**
     * Five programs chained by renderBlur. Each is created and initialised once in
     * onSurfaceCreated on the GL thread and released in onDestroy.
     */
    private BaseProgram gaussianProgram;
    private BaseProgram directionalProgram;
    private BaseProgram radialProgram;
    private BaseProgram mixProgram;
    private BaseProgram smoothProgram;
    /**
     * Intermediate targets of renderBlur. pingFbo and pongFbo are reused as later targets once
     * their earlier contents have been read in the same run.
     */
    private FrameBuffer pingFbo;
    private FrameBuffer pongFbo;
    private FrameBuffer outputFbo;

    private RectMath.Rect2 viewSize;    // 展示模糊拖动的视图大小
    private RectMath.Rect2 outputSize;  // 内容区域的位置和大小
    private RectMath.Rect2 imageSize;   // 背景图实际显示大小

    /**
     * Centre point of the centre-point tab, in view pixels. Touch-down copies it into lastCenter
     * so that onUp can record the pair of points before and after a drag.
     */
    private PointF center;
    private PointF lastCenter;

    /**
     * Set on the main thread one second after the GL textures are made. Until then onDrawFrame
     * returns without drawing.
     */
    boolean glReady = false;
    /**
     * While true, the next onDrawFrame saves what it drew, and renderBlur leaves out its smoothing
     * preview.
     */
    boolean exporting = false;
    /**
     * Texture id that onDrawFrame draws when the compare button is not held. It is written only
     * through showTexture.
     */
    private int resultTexture;
    /**
     * Counts the one-second waits initControls has made for onSurfaceCreated to create
     * shapeFilter.
     */
    private int retryCount;

    /**
     * Current tab, from 0 to 4, in the order of the normal, blur, radius, smart and shape buttons.
     */
    private int tabIndex = 0;

    //滑动条各点位
    private int intensityStart;
    private int intensityProgress;
    /**
     * Effective strength after fade, never below 5. selectTab, applyBlurParams and applyParamState
     * each recompute it as intensityProgress * (100 - fadeProgress) / 100 in integer arithmetic.
     */
    private int intensity = 40;

    private int fadeStart;
    private int fadeProgress;

    private int smoothStart;
    private int smoothProgress;

    /**
     * One timestamp is shared by all three seek bars and all touch handlers, so they share a
     * single 100 ms throttle window.
     */
    private long lastUpdateTime;   // 防止高频更新

    /**
     * Cached segmentation result, so that returning to the smart tab skips a new segmentation. It
     * is recycled in onDestroy.
     */
    private Bitmap portraitBitmap;

    //形状模糊
    private int shapeMode;
    private Oval startParams; //拖动前，记录state
    /**
     * center is in view pixels; radiusX feeds both scale uniforms in renderBlur; radiusY
     * accumulates rotation from onRotate.
     */
    private Oval params; //实时更新的param
    /**
     * Either 0 or 1. shapeSelect is selected exactly when it is 1, and the shape button reads that
     * state back to toggle.
     */
    private int shapeType;
    /**
     * Invert flag sent to the shaders as uReverse.
     */
    private boolean reverse;
    /**
     * Value of the switch before its last press, sent to the history as the state before that
     * step.
     */
    private boolean reversed;
    /**
     * True while the compare button is held; onDrawFrame then draws blurTexture instead of
     * resultTexture.
     */
    private boolean touching;

    // 尝试获取opencv能力
    private BaseLoaderCallback openCvCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            // onResume also calls this directly with SUCCESS when the bundled library loads.
            if (status == SUCCESS) {
                Log.i(TAG, "OpenCV loaded successfully");
            } else {
                super.onManagerConnected(status);
            }
        }
    };

    //回退状态
    private void applyTabState(Region2 region2, int tabIndex) {
        selectTab(tabIndex, false);
        applyParamState(region2, false);
    }

    /**
     * Undo path. The tab comes from the element instead of the listener, and the true flag makes
     * applyParamState use the values from before the step.
     */
    private void applyStateForce(Region2 region2) {
        selectTab(region2.tabIndex, false);
        applyParamState(region2, true);
    }

    /**
     * Only arms the export: the pixels are read in onDrawFrame on a following frame, because
     * exporting is now true. The dialog cannot be cancelled, and doneBtn is enabled again in
     * onActivityResult.
     */
    private void startSave() {
        doneBtn.setEnabled(false);
        exporting = true;
        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);

        // On the shape tab, a fresh renderBlur runs with exporting already set, so the frame it
        // shows has no smoothing preview. Other tabs only ask for a frame of the texture already
        // shown.
        if (tabIndex == 4) {
            renderBlur(intensity);
        } else {
            surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
        }
    }

    /**
     * Sizes the layout from the file's dimensions before any pixels are decoded, then decodes the
     * bitmap after a delay and moves on to initControls.
     */
    private void loadSourceImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills outWidth and outHeight without allocating a
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float imageAspect = (float) options.outWidth / options.outHeight;
        // 有些图片exif自带了旋转的属性
        int degree = BitmapUtil.readPictureDegree(imagePath);
        // Swaps the ratio for 90 and 270 degree EXIF rotations. For example, a 4000×3000 file
        // tagged 90 degrees gives 0.75 instead of about 1.33.
        if (degree % 180 != 0) {
            imageAspect = (float) options.outHeight / options.outWidth;
        }
        RectMath.Size containerSize = new RectMath.Size(container.getWidth(), container.getHeight());

        // All three rectangles come from the same call with the same inputs, so view, content and
        // image regions start out equal.
        viewSize = RectMath.fitAspectRatioForSize(containerSize, imageAspect);
        outputSize = RectMath.fitAspectRatioForSize(containerSize, imageAspect);
        imageSize = RectMath.fitAspectRatioForSize(containerSize, imageAspect);
        // The shape starts in the middle of the view, with radiusX 1 (unit scale) and radiusY 0
        // (no rotation).
        center = new PointF(viewSize.width / 2f, viewSize.height / 2f);
        params = new Oval(new PointF(center.x, center.y), 1, 0);

        Log.e("BlurActivity", "resize: " + imageSize);

        // Decoding is delayed by 160 ms through ThreadUtil. The controls are wired only after a
        // bitmap exists, and that wiring is sent back to the main thread.
        ThreadUtil.executeDelayed(() -> {
            scaledBitmap = BitmapUtil.decodeFileToSize(imagePath, 1080f);
            sourceBitmap = scaledBitmap;
            // A failed decode shows the memory message and finishes the activity, so initControls
            // is never reached.
            if (sourceBitmap == null) {
                showMemoryError();
                return;
            }

            Log.e("BlurActivity", "resize: " + sourceBitmap.getWidth() + ", " + sourceBitmap.getHeight()
                    + " / " + scaledBitmap.getWidth() + ", " + scaledBitmap.getHeight()
                    + " / " + viewSize.width + ", " + viewSize.height
                    + " / " + outputSize.width + ", " + outputSize.height
            );

            ThreadUtil.runOnMainThread(this::initControls);
        }, 160);
    }

    /**
     * Centres ivCenter on the point through its margins. For example, point (300, 400) with a
     * 60×60 icon gives leftMargin 270 and topMargin 370.
     */
    private void placeCenterIcon(PointF point) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivCenter.getLayoutParams();
        layoutParams.leftMargin = (int) point.x - ivCenter.getWidth() / 2;
        layoutParams.topMargin = (int) point.y - ivCenter.getHeight() / 2;
        ivCenter.setLayoutParams(layoutParams);
        ivCenter.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the chosen tab's marker and that tab's extra controls. With resetParams it also
     * puts the sliders back to their defaults.
     */
    private void selectTab(int index, boolean resetParams) {
        this.tabIndex = index;
        for (int i = 0; i < ivList.size(); i++) {
            boolean select = i == index;
            ImageView imageView = ivList.get(i);
            imageView.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
        }
        // The erase button is hidden on the shape tab, and the reverse switch and smooth menu
        // appear only there.
        ivErase.setVisibility(index == 4 ? View.GONE : View.VISIBLE);
        tabReverse.setVisibility(index == 4 ? View.VISIBLE : View.INVISIBLE);
        blurSmoothMenu.setVisibility(index == 4 ? View.VISIBLE : View.GONE);

        // Every switch hides the portrait overlay and the centre icon. Callers that need them
        // (applyParamState, the radius button, runSmartBlur and setPortrait) show them again
        // afterwards.
        portraitView.setVisibility(View.INVISIBLE);
        ivCenter.setVisibility(View.INVISIBLE);

        // Defaults are intensity 50, fade 0 and smooth 50, giving intensity 50 * 100 / 100 = 50.
        // These match the end values that the tab buttons record in the history.
        if (resetParams) {
            this.intensityProgress = 50;
            intensitySeekBar.setProgress(intensityProgress);
            this.fadeProgress = 0;
            fadeSeekBar.setProgress(fadeProgress);
            this.smoothProgress = 50;
            smoothSeekBar.setProgress(smoothProgress);

            this.intensity = this.intensityProgress * (100 - this.fadeProgress) / 100;
            if (intensity < 5)
                intensity = 5;
        }
    }

    /**
     * Keeps the field and the switch's selected state in step. The switch's click handler reads
     * that state as the value before the press.
     */
    private void setReverse(boolean reverse) {
        this.reverse = reverse;
        this.ivReverseSwitch.setSelected(reverse);
    }

    /**
     * Keeps the field and the selector's selected state in step.
     */
    private void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        this.shapeSelect.setSelected(shapeType == 1);
    }

    /**
     * Maps a touch point in view pixels to 0..1 image coordinates, undoing surfaceView's
     * translation, rotation and scale. For example, with no transform on a 1000×800 image, (250,
     * 400) becomes (-250, 0) around the centre, then (250, 400) again, then (0.25, 0.5).
     */
    private PointF screenToImageCoord(PointF screenPos) {
        PointF point = new PointF(screenPos.x, screenPos.y);

        // Negated degrees in radians, so the point is turned back against the view's rotation.
        double angle = surfaceView.getRotation() * (-Math.PI / 180);
        point.x = point.x - (imageSize.width / 2f);
        point.y = point.y - (imageSize.height / 2f);
        // translate
        point.x -= surfaceView.getTranslationX();
        point.y -= surfaceView.getTranslationY();
        // rotate
        double x = point.x;
        double y = point.y;
        point.x = (float) (x * Math.cos(angle) - y * Math.sin(angle));
        point.y = (float) (x * Math.sin(angle) + y * Math.cos(angle));

        point.x = (float) (point.x + (imageSize.width * surfaceView.getScaleX()) / 2.0);
        point.y = (float) (point.y + (imageSize.height * surfaceView.getScaleY()) / 2.0);

        //去掉scale
        point.x /= imageSize.width;
        point.y /= imageSize.height;

        point.x /= surfaceView.getScaleX();
        point.y /= surfaceView.getScaleY();

        Log.e(TAG, "coordinateConvert: " + imageSize);
        return point;
    }

    /**
     * Recomputes intensity and re-renders the current tab. With addOperation set it also hands the
     * start and end values to the history. Slider drags pass false while moving (throttled) and
     * true on release, so one drag becomes one history step.
     */
    private void applyBlurParams(int tab, int intensityStart, int intensityEnd,
                                 int fadeStart, int fadeEnd,
                                 int smoothStart, int smoothEnd,
                                 int mode, int type,
                                 boolean reverseStart, boolean reverseEnd,
                                 Oval paramsStart, Oval paramsEnd,
                                 boolean addOperation) {
        // For example, intensity 80 with fade 25 gives 80 * 75 / 100 = 60, and intensity 50 with
        // fade 95 gives 2, which is raised to 5.
        this.intensity = intensityEnd * (100 - fadeEnd) / 100;
        if (intensity < 5)
            intensity = 5;

        // Switches on the tabIndex field; the tab argument is only passed on to the history.
        switch (tabIndex) {
            case 0:
                showOriginal();
                break;
            case 1:
                if (addOperation) {
                    blurRenderer.addBlurOperation(tab, intensityStart, intensityEnd, fadeStart, fadeEnd, smoothStart, smoothEnd);
                }
                renderBlur(intensity);
                break;
            case 2:
                if (addOperation) {
                    blurRenderer.addShapeBlurOperation(tab, intensityStart, intensityEnd, fadeStart, fadeEnd, smoothStart, smoothEnd, center, center);
                }
                renderCenterFilter(intensity);
                break;
            case 3:
                if (addOperation) {
                    blurRenderer.addEraseOperation(tab, intensityStart, intensityEnd, fadeStart, fadeEnd, smoothStart, smoothEnd);
                }
                renderBlur(intensity);
                break;
            case 4:
                if (addOperation) {
                    blurRenderer.addSmartBlurOperation(tab, intensityStart, intensityEnd, fadeStart, fadeEnd, smoothStart, smoothEnd, mode, type, reverseStart, reverseEnd, paramsStart, paramsEnd);
                }
                renderBlur(intensity);
                break;
        }
    }

    /**
     * Posted to the UI thread because it is also reached from the delayed decode task. It cancels
     * the result and finishes.
     */
    private void showMemoryError() {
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
     * Must run on the GL thread right after drawing, because glReadPixels reads the framebuffer
     * bound in the current context. RGBA needs 4 bytes per pixel, so 1080×1440 needs 6,220,800
     * bytes.
     */
    private Bitmap readScreenBitmap() {
        // 取出此刻surface上所有图像
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
        ((Buffer) pixelBuffer).position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        Bitmap frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frameBitmap.copyPixelsFromBuffer(pixelBuffer);
        // Android OpenGl 存屏幕图片旋转180度 左右翻转
        Bitmap rotated = BitmapUtil.rotate(frameBitmap, 180);
        Bitmap flip = BitmapUtil.flipHorizontal(rotated);
        // The intermediate is recycled only when flipping produced a distinct object, so the
        // returned bitmap is never recycled here.
        if (rotated != flip && !rotated.isRecycled()) {
            rotated.recycle();
        }
        return flip;
    }

    /**
     * Two-step guide: the first highlights the shape selector, and its next action opens a second
     * one over the surface.
     */
    private void showShapeGuide() {
        HighlightGuide builder = new HighlightGuide(this);
        builder.setAutoRemove(true);
        builder.setOnNextListener(() -> {
            // The shape size is 5% of the shorter side, and offset is half the difference between
            // the sides. For a 1080×1440 surface that gives shapeSize 54 and offset 180, so the
            // inset is 234 on each side and the margin is padding plus 234.
            float shapeSize = Math.min(surfaceView.getWidth(), surfaceView.getHeight()) * 0.05f;
            float padding = ScreenUtil.dpToPx(25f);
            float offset, margin;
            if (surfaceView.getWidth() > surfaceView.getHeight()) {
                offset = (surfaceView.getWidth() - surfaceView.getHeight()) / 2f;
                margin = padding + shapeSize;
            } else {
                offset = (surfaceView.getHeight() - surfaceView.getWidth()) / 2f;
                margin = padding + (shapeSize + offset);
            }
            HighlightGuide builder2 = new HighlightGuide(this);
            builder2.setAutoRemove(true);
            builder2.prepare();
            builder2.addHighlight(surfaceView, R.layout.blur_shape_guide_2, new OffsetPosition(-margin), new InsetShape(shapeSize + offset, shapeSize + offset));
            builder2.show();
        });
        builder.prepare();
        builder.addHighlight(shapeSelect, R.layout.blur_shape_guide_1, new AutoPosition(), new PlainShape());
        builder.show();
    }

    /**
     * Wires the sliders, history listeners and touch listeners, then creates the GL textures. It
     * waits for onSurfaceCreated by checking shapeFilter.
     */
    private void initControls() {
        // Calls with retryCount 0 to 3 each wait one second and increment it. The fifth call sees
        // 4 and gives up with the memory error, after about four seconds.
        if (retryCount > 3) {
            showMemoryError();
            return;
        }

        if (shapeFilter == null) {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount++;
                initControls();
            }, 1000);
            return;
        }

        // Places tabContent exactly over the fitted content rectangle.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        p.leftMargin = outputSize.xInt();
        p.topMargin = outputSize.yInt();
        p.width = outputSize.wInt();
        p.height = outputSize.hInt();
        tabContent.setLayoutParams(p);

        // 展示背景图
        backImageView.setImageBitmap(scaledBitmap);

        intensityStart = 50;
        intensitySeekBar.setProgress(intensityStart);

        // The fromUser guard ignores programmatic setProgress calls, so restoring sliders from
        // history neither renders nor records anything. onStopTrackingTouch always commits, so the
        // final value is drawn even when the last move was throttled.
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser)
                    return;

                intensityProgress = progress;

                long time = System.currentTimeMillis();
                if (time - lastUpdateTime > 100) {
                    // Only intensity changes here. Fade and smooth are passed as unchanged pairs,
                    // and the start value from onStartTrackingTouch is kept for the commit on
                    // release.
                    applyBlurParams(tabIndex, intensityStart, intensityProgress,
                            fadeProgress, fadeProgress,
                            smoothProgress, smoothProgress,
                            shapeType, shapeType,
                            reverse, reverse,
                            params, params,
                            false);
                    lastUpdateTime = time;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                intensityStart = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyBlurParams(tabIndex, intensityStart, intensityProgress,
                        fadeProgress, fadeProgress,
                        smoothProgress, smoothProgress,
                        shapeType, shapeType,
                        reverse, reverse,
                        params, params,
                        true);
            }
        });

        fadeSeekBar.setProgress(0);
        // Same pattern as the intensity bar, but here only fade has distinct start and end values.
        fadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser)
                    return;

                fadeProgress = progress;

                long time = System.currentTimeMillis();
                if (time - lastUpdateTime > 100) {
                    applyBlurParams(tabIndex, intensityProgress, intensityProgress,
                            fadeStart, fadeProgress,
                            smoothProgress, smoothProgress,
                            shapeType, shapeType,
                            reverse, reverse,
                            params, params,
                            false);
                    lastUpdateTime = time;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                fadeStart = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyBlurParams(tabIndex, intensityProgress, intensityProgress,
                        fadeStart, fadeProgress,
                        smoothProgress, smoothProgress,
                        shapeType, shapeType,
                        reverse, reverse,
                        params, params,
                        true);
            }
        });

        smoothSeekBar.setProgress(70);
        // Same pattern again, with smoothStart recorded at drag start.
        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser)
                    return;

                smoothProgress = progress;

                long time = System.currentTimeMillis();
                if (time - lastUpdateTime > 100) {
                    applyBlurParams(tabIndex, intensityProgress, intensityProgress,
                            fadeProgress, fadeProgress,
                            smoothStart, smoothProgress,
                            shapeType, shapeType,
                            reverse, reverse,
                            params, params,
                            false);
                    lastUpdateTime = time;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                smoothStart = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyBlurParams(tabIndex, intensityProgress, intensityProgress,
                        fadeProgress, fadeProgress,
                        smoothStart, smoothProgress,
                        shapeType, shapeType,
                        reverse, reverse,
                        params, params,
                        true);
            }
        });

        //绑定 redo/ undo
        blurRenderer.plainBlurListener = new EditHistory.HistoryListener() {
            // The redo callbacks select the listener's tab with the values after the step
            // (applyParamState with undo=false); the undo callbacks the tab stored in the element
            // with the values before it.
            @Override
            public void onRedo(Element element) {
                applyTabState((Region2) element, 0);
            }

            @Override
            public void onUndo(Element element) {
                applyStateForce((Region2) element);
            }
        };
        blurRenderer.blurListener = new EditHistory.HistoryListener() {
            @Override
            public void onRedo(Element element) {
                applyTabState((Region2) element, 1);
            }

            @Override
            public void onUndo(Element element) {
                applyStateForce((Region2) element);
            }
        };
        blurRenderer.radiusBlurListener = new EditHistory.HistoryListener() {
            @Override
            public void onRedo(Element element) {
                applyTabState((Region2) element, 2);
            }

            @Override
            public void onUndo(Element element) {
                applyStateForce((Region2) element);
            }
        };
        blurRenderer.smartBlurListener = new EditHistory.HistoryListener() {
            @Override
            public void onRedo(Element element) {
                applyTabState((Region2) element, 3);
            }

            @Override
            public void onUndo(Element element) {
                applyStateForce((Region2) element);
            }
        };
        // Restores a mask path instead of slider state: content on redo and name on undo.
        // setEraserPath then reloads or clears the mask texture.
        blurRenderer.eraseListener = new EditHistory.HistoryListener() {
            @Override
            public void onRedo(Element element) {
                setEraserPath(((TextElement) element).content);
            }

            @Override
            public void onUndo(Element element) {
                setEraserPath(((TextElement) element).name);
            }
        };
        blurRenderer.shapeBlurListener = new EditHistory.HistoryListener() {
            @Override
            public void onRedo(Element element) {
                applyTabState((Region2) element, 4);
            }

            @Override
            public void onUndo(Element element) {
                applyStateForce((Region2) element);
            }
        };

        // 分别注册两种触摸事件
        touchPointView.singleTouchListener = new TouchEventView.SingleTouchListener() {
            // Previous point of a shape-tab drag. Moves are applied as deltas, so the shape keeps
            // its offset from the finger instead of jumping to it.
            private PointF lastPoint;

            @Override
            public void onDown(PointF point) {
                Log.e(TAG, "onTouchDown: " + point.x + "," + point.y);
                // The centre jumps to the touched point at once; the old value is kept for the
                // history pair.
                if (tabIndex == 2) {
                    lastCenter = new PointF(center.x, center.y);
                    placeCenterIcon(point);
                    center = point;
                    renderCenterFilter(intensity);
                } else if (tabIndex == 4) {
                    lastPoint = point;
                    // Copies params, since drags change params.center in place and the history
                    // needs the state from before the drag.
                    startParams = new Oval(params);
                }
            }

            @Override
            public void onUp(PointF point) {
                Log.e(TAG, "onTouchDown: " + point.x + "," + point.y);
                if (tabIndex == 2) {
                    center = point;
                    renderCenterFilter(intensity);
                    blurRenderer.addShapeBlurOperation(tabIndex, intensityProgress, intensityProgress, fadeProgress, fadeProgress, smoothProgress, smoothProgress, lastCenter, center);
                } else if (tabIndex == 4) {
                    // The last delta is applied at release as well. The clamp keeps the centre
                    // inside the view: for example, x 1000 plus a drag of 200 in a 1080-wide view
                    // becomes 1080.
                    float offsetX = point.x - lastPoint.x;
                    float offsetY = point.y - lastPoint.y;
                    lastPoint = point;
                    params.center.x = Math.max(0, Math.min(params.center.x + offsetX, viewSize.width));
                    params.center.y = Math.max(0, Math.min(params.center.y + offsetY, viewSize.height));
                    renderBlur(intensity);
                    blurRenderer.addSmartBlurOperation(tabIndex,
                            intensityProgress, intensityProgress,
                            fadeProgress, fadeProgress,
                            smoothProgress, smoothProgress,
                            shapeType, shapeType, reverse, reverse,
                            startParams, params);
                }
            }

            @Override
            public void onMove(PointF point) {
                Log.e(TAG, "onTouchDown: " + point.x + "," + point.y);
                if (tabIndex == 2) {
                    placeCenterIcon(point);
                    center = point;

                    // Renders at most every 100 ms, but the icon follows every move. onUp renders
                    // the final position regardless.
                    long time = System.currentTimeMillis();
                    if (time - lastUpdateTime > 100) {
                        renderCenterFilter(intensity);
                        lastUpdateTime = time;
                    }
                } else if (tabIndex == 4) {
                    float offsetX = point.x - lastPoint.x;
                    float offsetY = point.y - lastPoint.y;
                    lastPoint = point;
                    params.center.x = Math.max(0, Math.min(params.center.x + offsetX, viewSize.width));
                    params.center.y = Math.max(0, Math.min(params.center.y + offsetY, viewSize.height));

                    long time = System.currentTimeMillis();
                    if (time - lastUpdateTime > 100) {
                        renderBlur(intensity);
                        lastUpdateTime = time;
                    }
                }
            }
        };
        // Pinch and rotate gestures change only the shape tab's params. The other callbacks just
        // log.
        touchPointView.twoTouchListener = new TouchEventView.TwoTouchListener() {
            @Override
            public void onTwoTouchStart() {
                Log.e(TAG, "onDoubleDown: ");
                if (tabIndex == 4) {
                    // Snapshot for the history pair recorded in onTwoTouchEnd.
                    startParams = new Oval(params);
                }
            }

            @Override
            public void onScale(float scale) {
                Log.e(TAG, "onDoubleScale: " + scale);
                if (tabIndex == 4) {
                    // The reported scale is stored as radiusX directly, not multiplied into the
                    // current value.
                    params.radiusX = scale;

                    long time = System.currentTimeMillis();
                    if (time - lastUpdateTime > 100) {
                        renderBlur(intensity);
                        lastUpdateTime = time;
                    }
                }
            }

            // Only logs and returns 0.
            @Override
            public int onMoveConstrained(float dx, float dy) {
                Log.e(TAG, "onDoubleTranslation: " + dx + "," + dy);
                return 0;
            }

            @Override
            public void onTwoTouchEnd() {
                Log.e(TAG, "onDoubleUp: ");
                if (tabIndex == 4) {
                    renderBlur(intensity);
                    blurRenderer.addSmartBlurOperation(tabIndex,
                            intensityProgress, intensityProgress,
                            fadeStart, fadeProgress,
                            smoothProgress, smoothProgress,
                            shapeType, shapeType, reverse, reverse,
                            startParams, params);
                }
            }

            @Override
            public boolean onRotate(float rotateAngle) {
                if (tabIndex == 4) {
                    // Rotation accumulates into radiusY. renderBlur maps it through radiusY / 360
                    // + 0.5, so 90 gives 0.75.
                    params.radiusY += rotateAngle;
                    Log.e(TAG, "onDoubleRotate: " + params.radiusY);

                    long time = System.currentTimeMillis();
                    if (time - lastUpdateTime > 100) {
                        renderBlur(intensity);
                        lastUpdateTime = time;
                    }
                }
                return false;
            }
        };

        // Runs on the GL thread after 48 ms. Both textures come from the same bitmap:
        // previewTexture feeds the blur passes, and blurTexture keeps the plain image for the
        // original view, compare mode and the centre filter.
        surfaceView.runOnGlThreadDelayed(() -> {
            blurRenderer.blurTexture = TextureUtils.createTexture(sourceBitmap, -1, false);
            blurRenderer.previewTexture = TextureUtils.createTexture(sourceBitmap, -1, false);

            surfaceTexture = new SurfaceTexture(blurRenderer.blurTexture);
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, imageSize.wInt(), imageSize.hInt());
            surfaceView.requestRender(surfaceTexture);

            // Drawing is allowed one second later on the main thread. The first blur render is
            // then queued, and the loading dialog closes.
            ThreadUtil.runOnMainThreadDelayed(() -> {
                glReady = true;
                renderBlur(intensity);
                loadingDialog.dismiss();
            }, 1000);
        }, 48);

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams((int) (viewSize.width * 0.4f), (int) (viewSize.width * 0.4f));
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Renders the blur, then shows the portrait layer on top. A cached portrait is reused at once;
     * otherwise segmentation starts 16 ms later.
     */
    private void runSmartBlur() {
        renderBlur(intensity);

        if (portraitBitmap != null && !portraitBitmap.isRecycled()) {
            portraitView.setImageBitmap(portraitBitmap);
            portraitView.setVisibility(View.VISIBLE);
            autoDialog.dismiss();
            return;
        }

        ThreadUtil.runOnMainThreadDelayed(() -> runPortraitSegmentation(scaledBitmap), 16);
    }

    // 分割人物
    private void runPortraitSegmentation(Bitmap bitmap) {
        // Does nothing once the dialog is gone, which is also how cancelling from the dialog stops
        // the work.
        if (autoDialog == null || !autoDialog.isShowing()) {
            return;
        }

        SegHelper.getInstance().getHumanOrBaiduSeg(bitmap, (bitmapPortrait, ratio, count) -> {
            // The result is handled on the main thread and checked again, because the dialog may
            // have been cancelled while segmentation ran.
            ThreadUtil.runOnMainThread(() -> {
                if (autoDialog == null || !autoDialog.isShowing()) {
                    return;
                }

                autoDialog.dismiss();
                if (bitmapPortrait != null) {
                    setPortrait(bitmapPortrait);
                } else {
                    ToastUtil.showResource(R.string.Something_went_wrong);
                }
            });
        });
    }

    /**
     * Caches the result for runSmartBlur and shows it over the blurred frame.
     */
    private void setPortrait(Bitmap bitmap) {
        portraitBitmap = bitmap;
        portraitView.setImageBitmap(bitmap);
        portraitView.setVisibility(View.VISIBLE);
    }

    /**
     * Queues a multi-pass blur of previewTexture on the GL thread and shows the result. The radius
     * scales with the view: for example, with a longer side of 1440 the limit is min(20, 14.4) =
     * 14.4, and intensity 50 gives 7.2; with a longer side of 2400 the cap of 20 applies, giving
     * 10.
     */
    private void renderBlur(int indensity) {
        surfaceView.runOnGlThread(() -> {
            final int w = surfaceView.getWidth();
            final int h = surfaceView.getHeight();
            final float radius = indensity / 100f * Math.min(20, Math.max(w, h) / 100f);
            final float smooth = smoothProgress / 100f;
            final boolean square = tabIndex == 4;

            // The smoothing preview is drawn only on the shape tab, while touchEnabled is set and
            // no export is running.
            final boolean smoothMode = square && touchEnabled && !exporting;

            // 第一遍：原图带形状参数模糊，输出到 pingFbo
            pingFbo.bindWithSize(w, h);
            {
                GLES20.glViewport(0, 0, w, h);
                // program setup
                gaussianProgram.bindTexture(0, blurRenderer.previewTexture);
                gaussianProgram.setFloatArray("uSize", new float[]{w, h});
                gaussianProgram.setFloat("uIndensity", radius);
                gaussianProgram.setFloat("uSmooth", smooth);

                // The centre is normalised and y is flipped for GL's bottom-up texture space. For
                // example, (540, 300) on a 1080×1200 view gives (0.5, 0.75).
                if (square && params != null && params.center != null)
                    gaussianProgram.setFloatArray("uCenter", new float[]{params.center.x / surfaceView.getWidth(), 1 - params.center.y / surfaceView.getHeight()});
                // Both scale uniforms take radiusX; radiusY is used only as the rotation.
                gaussianProgram.setFloat("uScaleX", square && params != null ? params.radiusX : 0f);
                gaussianProgram.setFloat("uScaleY", square && params != null ? params.radiusX : 0f);
                gaussianProgram.setFloat("uRotate", square && params != null ? params.radiusY / 360f + 0.5f : 0f);
                gaussianProgram.setFloat("uDebug", smoothMode ? 1f : 0f);
                gaussianProgram.setFloat("uReverse", reverse ? 1f : 0f);
                gaussianProgram.setFloat("uType", shapeType == 0 ? 0f : 1f); //0是圆，1是长条

                gaussianProgram.draw(true, false);
            }
            pingFbo.unbind();

            // 第二遍：对 pingFbo 再模糊，输出到 pongFbo
            pongFbo.bindWithSize(w, h);
            {
                GLES20.glViewport(0, 0, w, h);
                // program setup
                directionalProgram.bindTexture(0, pingFbo.getTexture());
                directionalProgram.setFloatArray("uSize", new float[]{w, h});
                directionalProgram.setFloat("uIndensity", radius);
                directionalProgram.setFloat("uAngle", 0f);
                directionalProgram.draw(true, false);
            }
            pongFbo.unbind();

            // 第三遍：pongFbo 与 pingFbo 混合，输出到 outputFbo
            outputFbo.bindWithSize(w, h);
            {
                GLES20.glViewport(0, 0, w, h);
                // program setup
                radialProgram.bindTexture(0, pongFbo.getTexture());
                radialProgram.bindTexture(1, pingFbo.getTexture());
                radialProgram.setFloatArray("uSize", new float[]{w, h});
                radialProgram.setFloat("uIndensity", radius);
                radialProgram.setFloat("uAngle", 0f);
                radialProgram.draw(true, false);
            }
            outputFbo.unbind();

            // 第四遍：原图与 pongFbo、outputFbo 混合，输出到 pingFbo
            pingFbo.bindWithSize(w, h);
            {
                GLES20.glViewport(0, 0, w, h);

                // program setup
                mixProgram.bindTexture(0, blurRenderer.previewTexture);
                mixProgram.bindTexture(1, pongFbo.getTexture());
                mixProgram.bindTexture(2, outputFbo.getTexture());
                mixProgram.setFloatArray("uSize", new float[]{w, h});
                mixProgram.setFloat("uIndensity", radius);
                mixProgram.setFloat("uAngle", 0f);
                mixProgram.setRotation(Rotation.NORMAL, false, smoothMode);
                mixProgram.draw(true, false);
            }
            pingFbo.unbind();

            // 平滑预览，输出到 pongFbo
            if (smoothMode) {
                // Uses bind() rather than bindWithSize, relying on pass 2 of this same run having
                // bound pongFbo with w and h. pongFbo's earlier content has already been consumed
                // by pass 4.
                pongFbo.bind();
                GLES20.glViewport(0, 0, w, h);

                // program setup
                smoothProgram.bindTexture(0, pingFbo.getTexture());
                smoothProgram.setFloatArray("uSize", new float[]{w, h});
                smoothProgram.setFloat("uIndensity", radius);
                smoothProgram.setFloat("uSmooth", smooth);
                if (square && params != null && params.center != null)
                    smoothProgram.setFloatArray("uCenter", new float[]{params.center.x / surfaceView.getWidth(), 1 - params.center.y / surfaceView.getHeight()});
                smoothProgram.setFloat("uScaleX", square && params != null ? params.radiusX : 0f);
                smoothProgram.setFloat("uScaleY", square && params != null ? params.radiusX : 0f);
                smoothProgram.setFloat("uRotate", square && params != null ? params.radiusY / 360f + 0.5f : 0f);
                smoothProgram.setFloat("uType", shapeType == 0 ? 0f : 1f);
                smoothProgram.setRotation(Rotation.NORMAL, false, false);

                smoothProgram.draw(true, false);
                pongFbo.unbind();
            }

            // The smoothed result when the preview ran, otherwise pass 4's output.
            int output = smoothMode ? pongFbo.getTexture() : pingFbo.getTexture();
            showTexture(output);
        });
    }

    /**
     * The id is stored before the frame is requested because onDrawFrame reads resultTexture.
     * Callers invoke this on the GL thread.
     */
    private void showTexture(int texture) {
        resultTexture = texture;
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Draws the source into maskFbo, then draws that texture onto the currently bound target with
     * flipped texture coordinates. From onDrawFrame, that target is the surface.
     */
    private void renderMask(int sourceTexture) {
        maskFbo.bindWithSize(surfaceView.getWidth(), surfaceView.getHeight());
        framebufferRenderer.render(null, null, null, null, sourceTexture);
        int maskTexture = maskFbo.getTexture();
        maskFbo.unbind();

        framebufferRenderer.render(null, null, GlBuffers.flipTexCoordBuffer, null, maskTexture);
    }

    /**
     * Called from onDrawFrame on the GL thread. Clearing exporting first stops later frames from
     * saving again and lets renderBlur use the smoothing preview again.
     */
    private void saveAndFinish() {
        exporting = false;
        Bitmap blurBitmap = null;
        {
            blurBitmap = readScreenBitmap();
            // On failure the dialog closes and a toast appears. On the shape tab a render is
            // queued again, now without the export flag.
            if (blurBitmap == null) {
                ThreadUtil.runOnMainThread(() -> {
                    if (tabIndex == 4)
                        renderBlur(intensity);
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
                    Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
                });
                return;
            }
        }
        // The portrait overlay is a separate view, not part of the GL output, so on the smart tab
        // it is drawn onto the read-back frame.
        if (tabIndex == 3) {
            Canvas c = new Canvas(blurBitmap);
            portraitView.draw(c);
        }

        // 保存
        String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
        // For the done button, backImageView is drawn first and the GL frame on top of it, into a
        // bitmap the same size as the read-back.
        if (saving) {
            Bitmap originBitmap = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), blurBitmap.getConfig());
            Canvas canvas = new Canvas(originBitmap);
            backImageView.draw(canvas);
            canvas.drawBitmap(blurBitmap, 0, 0, null);
            StorageUtil.saveBitmapToPng(originBitmap, path);
            if (!originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
        } else {
            StorageUtil.saveBitmapToPng(blurBitmap, path);
        }

        // 释放
        if (!blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }

        // Dialogs, results and starting activities must happen on the main thread.
        ThreadUtil.runOnMainThread(() -> {
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
            if (saving) {
                Intent data = new Intent(this, EditActivity.class);
                data.putExtra("imagePath", path);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                // The eraser screen receives the blurred frame, the project image and any current
                // mask path. Its result arrives in onActivityResult.
                Intent i = new Intent(this, BlurEraserActivity.class);
                i.putExtra("imagePath", path);
                i.putExtra("projectImagePath", imagePath);
                i.putExtra("projectId", projectId);
                if (eraserPath != null) {
                    i.putExtra("eraserPath", eraserPath);
                }
                startActivityForResult(i, 0);
            }
            // Re-renders the shape tab now that exporting is false, restoring the smoothing
            // preview that the export left out.
            if (tabIndex == 4)
                renderBlur(intensity);
        });
    }

    /**
     * Decodes and uploads the mask on the GL thread, passing the current maskTexture id to
     * updateTexture and storing the id it returns.
     */
    private void setEraserPath(@Nullable String path) {
        eraserPath = path;
        surfaceView.runOnGlThread(() -> {
            if (path != null) {
                Bitmap eraserBitmap = BitmapUtil.decodeScaled(path);
                blurRenderer.maskTexture = TextureUtils.updateTexture(eraserBitmap, blurRenderer.maskTexture, true);
            } else {
                // -1 means no mask, which makes onDrawFrame take the renderMask branch.
                blurRenderer.maskTexture = -1;
            }
            if (shapeFilter != null) {
                shapeFilter.reset();
                shapeFilter.setMode(0);
            }
            surfaceView.requestRender(surfaceTexture);
        });
    }

    /**
     * Posted to the GL thread because showTexture requests a frame from there.
     */
    private void showOriginal() {
        surfaceView.runOnGlThread(() -> {
            showTexture(blurRenderer.blurTexture);
        });
    }

    /**
     * undo=true (from undo) applies the values from before the step, undo=false (from redo) the
     * values after it.
     */
    private void applyParamState(Region2 region2, boolean undo) {
        if (undo) {
            intensityProgress = region2.intensityStart;
            fadeProgress = region2.fadeStart;
            smoothProgress = region2.smoothStart;
        } else {
            intensityProgress = region2.intensityEnd;
            fadeProgress = region2.fadeEnd;
            smoothProgress = region2.smoothEnd;
        }
        this.intensity = intensityProgress * (100 - fadeProgress) / 100;
        if (intensity < 5)
            intensity = 5;

        boolean showPortrait = false;
        // Switches on the tabIndex that the caller set through selectTab just before.
        switch (tabIndex) {
            case 0:
                showOriginal();
                break;
            case 1:
                renderBlur(intensity);
                break;
            case 2:
                if (region2 instanceof LassoRegion) {
                    LassoRegion lassoRegion = (LassoRegion) region2;
                    // The undo flag picks one of the region's two stored points. It is copied so
                    // that later touches do not change the stored one.
                    PointF point = undo ? lassoRegion.endPoint : lassoRegion.startPoint;
                    if (point != null)
                        center = new PointF(point.x, point.y);
                }
                placeCenterIcon(center);
                renderCenterFilter(intensity);
                break;
            case 3:
                // Only the smart tab turns the portrait overlay back on; every other tab hides it
                // below.
                showPortrait = true;
                renderBlur(intensity);
                break;
            case 4:
                if (region2 instanceof ImageRegion) {
                    ImageRegion imageRegion = (ImageRegion) region2;
                    // On the shape tab, the width and height fields hold the shape type before
                    // and after the step, invert/smooth the reverse flag and the ovals the shape.
                    setShapeType(undo ? imageRegion.width : imageRegion.height);
                    setReverse(undo ? imageRegion.invert : imageRegion.smooth);

                    Oval tempParams = undo ? imageRegion.startOval : imageRegion.endOval;
                    if (tempParams != null)
                        this.params = new Oval(tempParams);
                }
                renderBlur(intensity);
                break;
        }

        // These setProgress calls are programmatic, so the seek bar listeners return early and
        // neither render nor record.
        intensitySeekBar.setProgress(intensityProgress);
        fadeSeekBar.setProgress(fadeProgress);
        smoothSeekBar.setProgress(smoothProgress);
        portraitView.setVisibility(showPortrait ? View.VISIBLE : View.INVISIBLE);

        this.intensity = intensityProgress * (100 - fadeProgress) / 100;
        if (intensity < 5)
            intensity = 5;
    }

    /**
     * Draws blurTexture through centerFilter into dstFbo on the GL thread, with the centre
     * converted to normalised image coordinates.
     */
    private void renderCenterFilter(int intensity) {
        surfaceView.runOnGlThread(() -> {
            if (centerFilter != null) {
                centerFilter.setCenter(screenToImageCoord(center));
                centerFilter.setIntensity(intensity);
            }
            dstFbo.bindWithSize(surfaceView.getWidth(), surfaceView.getHeight());
            {
                GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
                centerFilter.render(blurRenderer.blurTexture);
            }
            int dstTexture = dstFbo.getTexture();
            dstFbo.unbind();
            showTexture(dstTexture);
        });
    }

    /**
     * Runs on the GL thread. Each object is created only if still null, so repeated calls reuse
     * the existing instances.
     */
    @Override
    public void onSurfaceCreated(GlSurface surface) {
        Log.e(TAG, "onGLSurfaceCreated: ");
        if (maskFbo == null) {
            maskFbo = new FrameBuffer();
        }
        if (dstFbo == null) {
            dstFbo = new FrameBuffer();
        }
        if (centerFilter == null) {
            centerFilter = new CenterFilter();
        }
        if (shapeFilter == null) {
            shapeFilter = new EraserRenderer();
        }
        if (textureDrawer == null) {
            textureDrawer = new MaskCompositeFilter();
        }
        if (framebufferRenderer == null) {
            framebufferRenderer = new FramebufferRenderer();
        }

        centerFilter.setCenter(new PointF(0.5f, 0.5f));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float imageAspect = (float) options.outWidth / options.outHeight;
        // The vertical scale is the inverse of the file's raw aspect ratio: a 4000×3000 image
        // gives setScale(1, 0.75).
        centerFilter.setScale(1, 1f / imageAspect);

        shapeFilter.setScale(1f);
        shapeFilter.setSoftness(0.7f);

        if (gaussianProgram == null) {
            gaussianProgram = new GaussianBlurProgram();
            gaussianProgram.init();
        }
        if (directionalProgram == null) {
            directionalProgram = new DirectionalBlurProgram();
            directionalProgram.init();
        }
        if (radialProgram == null) {
            radialProgram = new RadialBlurProgram();
            radialProgram.init();
        }
        if (mixProgram == null) {
            mixProgram = new MixBlurProgram();
            mixProgram.init();
        }
        if (smoothProgram == null) {
            smoothProgram = new SmoothBlurProgram();
            smoothProgram.init();
        }
        if (pingFbo == null) {
            pingFbo = new FrameBuffer();
        }
        if (pongFbo == null) {
            pongFbo = new FrameBuffer();
        }
        if (outputFbo == null) {
            outputFbo = new FrameBuffer();
        }
    }

    /**
     * Picks the texture to show, draws it with or without the eraser mask, and saves the frame
     * when an export is armed.
     */
    @Override
    public void onDrawFrame(SurfaceTexture texture) {
        if (!glReady)
            return;

        // While the compare button is held, the plain image replaces the rendered result.
        int sourceTexture = touching ? blurRenderer.blurTexture : resultTexture;

        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        // Every tab except shape draws with the mask when one exists. An erase-path export instead
        // takes the renderMask branch and saves straight away.
        if (tabIndex != 4 && blurRenderer.maskTexture != -1) {
            if (exporting && !saving) {
                renderMask(sourceTexture);
                saveAndFinish();
                return;
            }
            textureDrawer.draw(sourceTexture, blurRenderer.maskTexture, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);
        } else {
            renderMask(sourceTexture);
        }

        // Saving follows the draw in the same frame, so glReadPixels reads exactly what was just
        // drawn.
        if (exporting) {
            saveAndFinish();
        }
    }

    @Override
    public void onSurfaceChanged(int w, int h) {
        Log.e("BlurActivity", "onGLSurfaceChanged: " + w + ", " + h);
    }

    /**
     * Result of BlurEraserActivity. On success, the old and new mask paths go to the history
     * before the new mask is loaded; otherwise the current frame is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        doneBtn.setEnabled(true);
        if (resultCode == Activity.RESULT_OK) {
            String newEraserPath = data.getStringExtra("eraserPath");
            blurRenderer.addStringOperation(eraserPath, newEraserPath);
            setEraserPath(newEraserPath);
        } else {
            // 取消编辑
            surfaceView.runOnGlThread(() -> surfaceView.requestRender(surfaceTexture));
        }
    }

    /**
     * Mode buttons return early when their tab is already open. Otherwise they record a history
     * step whose start values belong to the tab being left, then switch tabs and render.
     */
    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.ivErase, R.id.ivUndo, R.id.ivRedo,
            R.id.shapeBtn, R.id.ivReverseSwitch, R.id.smartBtn, R.id.radiusBtn, R.id.blurBtn, R.id.normalBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn:
                // Set before startSave, because onDrawFrame and saveAndFinish read it when the
                // export frame is drawn.
                saving = true;
                startSave();
                EventLogger.logEvent("工具_模糊_确定");
                switch (tabIndex) {
                    case 1:
                        EventLogger.logEvent("工具_模糊_确定_普通模糊");
                        break;
                    case 2:
                        EventLogger.logEvent("工具_模糊_确定_径向模糊");
                        break;
                    case 3:
                        EventLogger.logEvent("工具_模糊_确定_智能模糊");
                        break;
                    case 4:
                        EventLogger.logEvent(shapeType == 0 ? "工具_模糊_确定_圆形模糊" : "工具_模糊_确定_长条形模糊");
                        break;
                }
                break;
            case R.id.ivErase:
                // Same export, but saveAndFinish then opens the eraser screen instead of
                // finishing.
                saving = false;
                startSave();
                break;
            case R.id.ivUndo:
                blurRenderer.undo();
                break;
            case R.id.ivRedo:
                blurRenderer.redo();
                break;
            case R.id.normalBtn:
                if (tabIndex == 0)
                    return;

                // The end values (intensity 0, fade and smooth unchanged) differ from the defaults
                // that selectTab sets.
                blurRenderer.addRadiusBlurOperation(tabIndex, intensityProgress, 0, fadeProgress, fadeProgress, smoothProgress, smoothProgress);
                selectTab(0, true);
                showOriginal();
                break;
            case R.id.blurBtn:
                if (tabIndex == 1)
                    return;
                EventLogger.logEvent("工具", "模糊", "普通模糊");
                // End values of 50, 0 and 50 match the defaults that selectTab(…, true) applies
                // next.
                blurRenderer.addBlurOperation(tabIndex, intensityProgress, 50, fadeProgress, 0, smoothProgress, 50);
                selectTab(1, true);
                renderBlur(intensity);
                break;
            case R.id.radiusBtn:
                if (tabIndex == 2) {
                    return;
                }
                EventLogger.logEvent("工具", "模糊", "径向模糊");
                blurRenderer.addShapeBlurOperation(tabIndex, intensityProgress, 50, fadeProgress, 0, smoothProgress, 50, center, center);
                selectTab(2, true);
                // Falls back to the middle of tabContent when no centre exists yet.
                PointF p = center != null ? center : new PointF(tabContent.getWidth() / 2f, tabContent.getHeight() / 2f);
                placeCenterIcon(p);
                renderCenterFilter(intensity);
                break;
            case R.id.smartBtn:
                if (tabIndex == 3)
                    return;
                EventLogger.logEvent("工具", "模糊", "智能模糊");
                // The cancel listener only dismisses the dialog; runPortraitSegmentation then sees
                // it is no longer showing and stops.
                autoDialog = new AutoApplyingDialog(this, getString(R.string.Auto_processing), 8000, 90);
                autoDialog.setCancelable(false);
                autoDialog.show();
                autoDialog.setCancelListener(() -> {
                    if (autoDialog != null) {
                        autoDialog.dismiss();
                    }
                });

                blurRenderer.addEraseOperation(tabIndex, intensityProgress, 50, fadeProgress, 0, smoothProgress, 50);
                selectTab(3, true);
                runSmartBlur();
                break;
            case R.id.shapeBtn:
                // The guide is shown once, after which the preference flag is turned off.
                if (PrefsManager.getInstance().getPrefs().getBoolean("guideFirstUseShape", true)) {
                    showShapeGuide();
                    PrefsManager.getInstance().getPrefs().putBoolean("guideFirstUseShape", false);
                }

                EventLogger.logEvent("工具", "模糊", "形状模糊");
                // The selector is visible only when the shape tab is already open. In that case a
                // press toggles: selected (type 1) gives type 0 with mode 1, and unselected gives
                // type 1. Coming from another tab, both are 0 and the sliders are reset.
                boolean select = shapeSelect.getVisibility() == View.VISIBLE;
                shapeMode = select && shapeSelect.isSelected() ? 1 : 0;
                shapeType = select && !shapeSelect.isSelected() ? 1 : 0;
                if (select) {
                    EventLogger.logEvent(shapeType == 0 ? "形状模糊_切换成圆形" : "形状模糊_切换成长条形");
                }
                blurRenderer.addSmartBlurOperation(tabIndex, intensityProgress, 50, fadeProgress, 0, smoothProgress, 50, shapeMode, shapeType, reverse, reverse, params, params);
                selectTab(4, !select);
                setShapeType(shapeType);
                renderBlur(intensity);
                break;
            case R.id.ivReverseSwitch:
                // Reads the switch's current state as the old value and inverts it, so the history
                // receives both.
                reversed = ivReverseSwitch.isSelected();
                reverse = !reversed;
                blurRenderer.addSmartBlurOperation(tabIndex, intensityProgress, intensityProgress, fadeProgress, fadeProgress, smoothProgress, smoothProgress, shapeType, shapeType, reversed, reverse, params, params);
                selectTab(4, false);
                setReverse(reverse);
                renderBlur(intensity);
                break;
        }
    }

    /**
     * The history's texture ids are filled later, in initControls, so nothing may render before
     * then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        ButterKnife.bind(this);
        surfaceView.setRenderer(this);
        // The shared history instance; its textures are released again in onDestroy.
        blurRenderer = EditHistory.instance;
        selectTab(1, true);
        imagePath = getIntent().getStringExtra("imagePath");
        projectId = getIntent().getLongExtra("projectId", 0);
        // loadSourceImage reads the container's width and height, so it is posted with a delay
        // instead of called directly.
        tabContent.postDelayed(this::loadSourceImage, 48);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * Detaches bitmaps from their views, recycles them, and releases the history textures and all
     * GL objects.
     */
    @Override
    protected void onDestroy() {
        if (backImageView != null)
            backImageView.setImageBitmap(null);
        if (portraitView != null)
            portraitView.setImageBitmap(null);
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        // This is the same object as scaledBitmap, already recycled above, so the isRecycled check
        // skips it.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (portraitBitmap != null && !portraitBitmap.isRecycled()) {
            portraitBitmap.recycle();
        }
        blurRenderer.releaseTextures();
        if (surfaceView != null) {
            surfaceView.release();
        }
        if (maskFbo != null) {
            maskFbo.release();
        }
        if (dstFbo != null) {
            dstFbo.release();
        }
        if (centerFilter != null) {
            centerFilter.release();
        }
        if (shapeFilter != null) {
            shapeFilter.release();
        }
        if (textureDrawer != null) {
            textureDrawer.release();
        }
        if (framebufferRenderer != null) {
            framebufferRenderer.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (gaussianProgram != null) {
            gaussianProgram.release();
        }
        if (directionalProgram != null) {
            directionalProgram.release();
        }
        if (radialProgram != null) {
            radialProgram.release();
        }
        if (mixProgram != null) {
            mixProgram.release();
        }
        if (smoothProgram != null) {
            smoothProgram.release();
        }
        if (pingFbo != null) {
            pingFbo.release();
        }
        if (pongFbo != null) {
            pongFbo.release();
        }
        if (outputFbo != null) {
            outputFbo.release();
        }

        super.onDestroy();
    }

    /**
     * Tries the OpenCV library packaged with the app first and falls back to the asynchronous
     * manager loader.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!OpenCVLoader.initDebug()) {
            Log.d(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.0.0", this, openCvCallback);
        } else {
            Log.d(TAG, "OpenCV library found inside package. Using it!");
            openCvCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /**
     * Hold-to-compare: while pressed, frames show the plain image, and releasing redraws the
     * blurred result.
     */
    @OnTouch(R.id.ivContrast)
    boolean touchContrast(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                surfaceView.requestRender(surfaceTexture);
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // On the shape tab, the first render after release leaves out the smoothing
                // preview. After 1.5 s it is turned back on and rendered again, unless the button
                // was pressed again or the tab changed.
                if (tabIndex == 4) {
                    touchEnabled = false;
                    renderBlur(intensity);
                    surfaceView.postDelayed(() -> {
                        touchEnabled = true;
                        if (!touching && surfaceView != null) {
                            if (tabIndex == 4) {
                                renderBlur(intensity);
                            } else {
                                surfaceView.requestRender(surfaceTexture);
                            }
                        }
                    }, 1500);
                } else {
                    surfaceView.requestRender(surfaceTexture);
                }
                break;
        }
        // Consumes every event so that ACTION_UP arrives after ACTION_DOWN.
        return true;
    }

    /**
     * When cleared, renderBlur leaves out the smoothing preview. touchContrast clears it for 1.5 s
     * after each release on the shape tab.
     */
    private boolean touchEnabled = true;
}
