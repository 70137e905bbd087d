/*
 * Hosts an object-removal editor: the user paints over a photo and an inpainting engine fills the
 * painted area. Two stacked GL texture views share the RetouchHistory singleton. The first draws
 * the image through a restore mask, and the second draws the removal brush mask. Touch points are
 * mapped to texture coordinates and sent to the renderer of the selected tool, and flags set on
 * the main thread are consumed by the next frame on that view's GL thread. A result flows from a
 * frame readback into onDone, through the engine and back as a new image texture, with each stage
 * recorded as an undo step.
 */
package prilaren.com.pack.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;
import com.prilaren.hdl.inpaint.Inpaint;
import com.prilaren.hdl.inpaint.InpaintFill;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.edit.cutout.record.ActionRecord;
import prilaren.com.pack.gpu.mask.BlendFilter;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.MaskCompositeFilter;
import prilaren.com.pack.helper.RetouchHistory;
import prilaren.com.pack.member.StatusData;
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
import prilaren.com.pack.view.TouchEventView;

/**
 * Serves as the renderer of surfaceView, the image and restore-mask view. surfaceView2 uses
 * surfaceListener2, which mirrors this renderer with its own framebuffers, filters and pending
 * flags.
 */
public class RetouchActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    @BindView(R.id.doneBtn)     ImageView doneBtn;
    /**
     * Image view: draws lastTexture through the restore mask protectTexture, using eraserRenderer
     * in draw mode 0. Export and the flatten step read back the pixels it puts on screen.
     */
    @BindView(R.id.surfaceView) VideoTextureView surfaceView;
    /**
     * Thumbnail shown beneath the non-opaque GL views. It is also drawn into a canvas under the
     * read-back surface pixels, so transparent areas are filled when exporting or flattening.
     */
    @BindView(R.id.backImageView)   MyImageView backImageView;
    @BindView(R.id.container)   RelativeLayout container;
    /**
     * Second copy of the thumbnail, shown above the GL views only while the compare button is
     * held.
     */
    @BindView(R.id.imageView)   MyImageView imageView;
    /**
     * Sized to imageSize in initSubviews; its centre is the snap target used while panning.
     */
    @BindView(R.id.tabContent)  FrameLayout tabContent;
    @BindView(R.id.tabLottie)          View tabLottie;
    @BindView(R.id.animation_view) LottieAnimationView animationView;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.removalBtn)
    ImageView removalBtn;
    @BindView(R.id.rlHint)
    RelativeLayout rlHint;
    @BindView(R.id.removalSelect)
    ImageView removalSelect;
    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;
    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;
    @BindView(R.id.offsetSeekBar)
    SeekBar offsetSeekBar;
    @BindView(R.id.radiusView)
    CircleColorView radiusView;
    @BindView(R.id.offsetSmallView)
    CircleColorView offsetSmallView;
    @BindView(R.id.quickSelect)
    ImageView quickSelect;
    @BindView(R.id.quickBtn)
    ImageView quickBtn;
    @BindView(R.id.restoreBtn)
    ImageView restoreBtn;
    @BindView(R.id.restoreSelect)
    ImageView restoreSelect;
    @BindView(R.id.removalTextView)
    TextView removalTextView;
    @BindView(R.id.quickTextView)
    TextView quickTextView;
    @BindView(R.id.restoreTextView)
    TextView restoreTextView;
    @BindView(R.id.offsetBigView)
    CircleGradientColorView offsetBigView;
    /**
     * Brush view: draws baseTexture through the removal mask tempTexture2, using eraserRenderer2
     * in draw mode 1.
     */
    @BindView(R.id.surfaceView2)
    VideoTextureView surfaceView2;
    /**
     * Overlay that reports one-finger strokes and two-finger scale and pan to the listeners
     * installed by bindListeners.
     */
    @BindView(R.id.touchPointView)
    TouchEventView touchPointView;
    @BindView(R.id.btnGo)
    TextView btnGo;

    /**
     * Set by startInpaint. True means the restore-view readback is followed by a brush-mask
     * readback and a fill; false means the readback only flattens the restore edits into the
     * image.
     */
    boolean agedBuffer = false;

    /**
     * Both are decoded from the same file at imageSize. thumbBitmap feeds the image views, and
     * sourceBitmap seeds the history and sets the off-screen framebuffer size.
     */
    Bitmap thumbBitmap;
    Bitmap sourceBitmap;

    /**
     * Native inpainting engine; when Inpaint.isLoaded() is false the fills fall back to
     * InpaintFill.fill.
     */
    Inpaint inpaintEngine;
    /**
     * Image that the fills read from. It starts as a copy of sourceBitmap and is replaced by the
     * flattened screen image each time onDone runs in non-brush mode, so later fills see the
     * restore edits.
     */
    Bitmap workingBitmap;
    /**
     * Latest removal mask, which is the brush readback composited over white. refineInpaint reuses
     * it, and the alter history listener swaps in copies taken from the step record.
     */
    Bitmap maskBitmap;

    /**
     * Mask that maskBitmap replaced in the last brush onDone; the next brush frame passes a copy
     * of it to the history through fillArea.
     */
    Bitmap previousBitmap;

    /**
     * Created in setGlParams around lastTexture and passed to requestRender to ask surfaceView for
     * a frame.
     */
    SurfaceTexture surfaceTexture;
    /**
     * Target of restore strokes. It is replaced by a fresh buffer when a stroke starts, so the
     * history can keep the previous buffer, which holds the pre-stroke mask.
     */
    FrameBuffer frameBuffer2;
    FrameBuffer frameBuffer3;
    EraserRenderer eraserRenderer;
    MaskCompositeFilter maskFilter;
    BlendFilter blendFilter;

    SurfaceTexture surfaceTexture2;
    /**
     * Target of removal brush strokes, swapped in the same way as frameBuffer2 when a brush stroke
     * starts.
     */
    FrameBuffer frameBuffer5;
    FrameBuffer frameBuffer4;
    EraserRenderer eraserRenderer2;
    MaskCompositeFilter maskFilter2;
    BlendFilter blendFilter2;

    /**
     * Gates for the two renderers. Each is set on the main thread one second after that view's
     * textures are loaded, and until then its onDrawFrame draws nothing.
     */
    boolean surfaceReady = false;
    boolean surfaceReady2 = false;

    String imagePath2;

    /**
     * All three rects are the same fit of the image aspect ratio into container, computed in
     * loadImage. displaySize sizes the brush, imageSize the layout and decode, and
     * intermediateBuffer the GL size and the touch mapping.
     */
    RectMath.Rect2 displaySize;
    RectMath.Rect2 imageSize;
    RectMath.Rect2 intermediateBuffer;

    /**
     * loadingDialog covers startup; progressDialog is recreated for each fill, refine or export.
     */
    LoadingDialog loadingDialog;
    LoadingDialog progressDialog;

    /**
     * Go button visibility captured at the end of a stroke, before onUp may show the button; it is
     * passed to the history with the brush step.
     */
    int savedBtnVisibility;
    /**
     * When set, the end of each stroke starts a fill at once instead of waiting for the Go button.
     */
    boolean isQuickMode;

    /**
     * Vertical pixel distance between the finger and the brush point drawn above it. offsetSeekBar
     * sets it, mapTouchToImage subtracts it, and updateOffsetViews lifts offsetBigView by it.
     */
    float offsetY;

    /**
     * Chooses the algorithm in refineInpaint: false calls inpaintPixMixAlex and true calls
     * inpaintShiftmap. A non-quick brush onDone sets it to true; each refine flips it, and so do
     * the alter and go history listeners.
     */
    boolean retryCount;

    /**
     * Routes strokes to surfaceView and the restore mask when true, and to surfaceView2 and the
     * removal mask otherwise.
     */
    boolean isRestoreMode;
    /**
     * True while a fill result is on screen. The Go button, labelled Alter, then refines the fill
     * instead of starting a new one; a new brush stroke clears this flag.
     */
    boolean hasResult;
    /**
     * Tells the next brush frame to read its mask back and pass it to onDone in brush mode. Only
     * the flatten step sets it, and only when agedBuffer is true.
     */
    boolean hasDoneBitmap;
    /**
     * Copy of the history's tempBitmap; it is uploaded as tempTexture2 to clear the brush mask
     * after a fill or a tool switch.
     */
    Bitmap previewBitmap;
    /**
     * Copy of the history's baseBitmap; it is uploaded as a fresh restore mask after each flatten.
     */
    Bitmap backupBitmap;

    /**
     * First and latest point of the current one-finger stroke. The distance between them decides
     * whether the start of a pinch discards the stroke.
     */
    private PointF firstTouchPoint;
    private PointF lastTouchPoint;

    /**
     * When set, the next restore frame reads its framebuffer back and calls onDone in non-brush
     * mode, which clears the flag.
     */
    boolean needsReadback = false;

    /**
     * Parallel lists in tool order removal, quick, restore. selectTool uses an index into one list
     * to style the other, and index 0 is the only tool that keeps the Go button.
     */
    List<ImageView> selectViews = new ArrayList<>();
    List<TextView> selectTextViews = new ArrayList<>();

    // Pending actions
    boolean pendingExport       = false;
    /**
     * Set on touch-down in restore mode. The next restore frame saves protectTexture and its
     * framebuffer as the step's before state and starts a new framebuffer.
     */
    boolean pendingUndoUpdate   = false;
    /**
     * Set on touch-up in restore mode. The next frame records the erase step once protectTexture
     * holds the finished stroke.
     */
    boolean pendingUndoRender   = false;
    /**
     * Brush-view counterpart of pendingUndoUpdate, consumed by the next surfaceListener2 frame.
     */
    boolean pendingUndoUpdate2   = false;
    /**
     * Set when leaving restore mode; the flatten step in onDone then records a go step with the
     * restore snapshot.
     */
    boolean pendingRestore      = false;
    /**
     * Records that a result was showing when a brush stroke began; it is passed to box.restore
     * together with that stroke.
     */
    boolean pendingHistoryApply = false;
    boolean pendingHistoryApply2 = false;
    /**
     * Set after a non-quick fill; the next brush frame records the fill through box.fillArea.
     */
    boolean pendingMaskApply    = false;

    /**
     * Image texture that was current before the latest upload in onDone; the history steps receive
     * it as the before image.
     */
    int savedTextureId;

    /**
     * Number of one-second waits that initSubviews has spent for the GL renderer. Calls with
     * counts 0 through 3 may each schedule another try, and a call with count 4 exits with the
     * memory message.
     */
    private int retryCount2 = 0;
    /**
     * Finishes setup once the image is decoded and surfaceView's renderer exists, polling every
     * second until it does. It lays out the views, uploads the history bitmaps as textures on each
     * GL thread, applies the GL parameters and marks each surface ready a second later.
     */
    private void initSubviews() {
        if (retryCount2 > 3) {
            exitWithError();
            return;
        }
        // eraserRenderer is created in onSurfaceCreated on surfaceView's GL thread, so a non-null
        // value shows that the view has a GL context.
        if (eraserRenderer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
            layoutParams.leftMargin = imageSize.xInt();
            layoutParams.topMargin = imageSize.yInt();
            layoutParams.width = imageSize.wInt();
            layoutParams.height = imageSize.hInt();
            tabContent.setLayoutParams(layoutParams);

            backImageView.setImageBitmap(thumbBitmap);
            imageView.setImageBitmap(thumbBitmap);

            // Square preview area of 40% of the display width, for example 400 px on a 1000 px
            // wide display.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(displaySize.width * 0.4f), (int)(displaySize.width * 0.4f));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            radiusContainer.setLayoutParams(params);
            radiusContainer.postInvalidate();

            showTabHint();

            // 0.05375 is the radius fraction that radiusSeekBar's starting progress of 35 gives
            // (35 / 800 + 0.01), about 53 px on a 1000 px wide display.
            radiusView.setRadius((int)(displaySize.width * 0.05375));
            offsetBigView.setRadius((int)(displaySize.width * 0.05375));
            offsetSmallView.setRadius(ScreenUtil.dpToPx(3));
            // Parks the offset indicators at the display centre until the first touch.
            updateOffsetViews(displaySize.width / 2, displaySize.height / 2);

            // Textures must be created on the view's own GL thread. lastTexture holds the source
            // image, protectTexture starts as the restore mask from baseBitmap, and lastIndex3
            // keeps that mask id.
            surfaceView.runOnGlThreadDelayed(() -> {
                RetouchHistory.instance.lastTexture = TextureUtils.loadTexture(
                        RetouchHistory.instance.sourceBitmap, -1, false);
                RetouchHistory.instance.lastIndex3 = TextureUtils.loadTexture(
                        RetouchHistory.instance.baseBitmap, -1, false);
                RetouchHistory.instance.protectTexture = RetouchHistory.instance.lastIndex3;

                Log.e("RetouchActivity", "initSubviews:1 surfaceView" + Thread.currentThread());

                // Builds surfaceTexture around lastTexture and sets the initial brush.
                // surfaceTexture must exist before the requestRender calls below.
                setGlParams(true);
                surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, intermediateBuffer.wInt(), intermediateBuffer.hInt());
                surfaceView.requestRender(surfaceTexture);

                // surfaceReady is raised a second later on the main thread, so onDrawFrame ignores
                // frames until then; both surfaces dismiss the same loading dialog.
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    surfaceReady = true;
                    surfaceView.requestRender(surfaceTexture);
                    loadingDialog.dismiss();
                },1000);
            }, 48);
            // Same sequence for the brush view: baseTexture holds the history's maskBitmap,
            // tempTexture2 starts as its tempBitmap, and lastIndex4 keeps that id.
            surfaceView2.runOnGlThreadDelayed(() -> {
                RetouchHistory.instance.baseTexture = TextureUtils.loadTexture(
                        RetouchHistory.instance.maskBitmap, -1, false);
                RetouchHistory.instance.lastIndex4 = TextureUtils.loadTexture(
                        RetouchHistory.instance.tempBitmap, -1, false);
                RetouchHistory.instance.tempTexture2 = RetouchHistory.instance.lastIndex4;

                Log.e("RetouchActivity", "initSubviews:1 surfaceView" + Thread.currentThread());

                setGlParams2(true);
                surfaceView2.onSurfaceTextureSizeChanged(surfaceTexture2, intermediateBuffer.wInt(), intermediateBuffer.hInt());
                surfaceView2.requestRender(surfaceTexture2);

                ThreadUtil.runOnMainThreadDelayed(() -> {
                    surfaceReady2 = true;
                    surfaceView2.requestRender(surfaceTexture2);
                    loadingDialog.dismiss();
                },1000);
            }, 48);
            // Listeners are installed only after the renderers exist, because they post work that
            // uses eraserRenderer and eraserRenderer2.
            bindListeners();
        } else {
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount2++;
                initSubviews();
            },1000);
        }
    }

    /**
     * Runs on surfaceView's GL thread whenever its context is created and rebuilds every GL
     * object, since old ids belong to the lost context. isFirst is true when a renderer already
     * existed, that is, when the surface was recreated; parameters are then reapplied from the
     * seek bar. On the first creation, initSubviews applies them instead.
     */
    @Override
    public void onSurfaceCreated(GlSurface glSurface) {
        Log.e("RetouchActivity", "onGLSurfaceCreated: ");

        boolean isFirst = eraserRenderer != null;

        eraserRenderer = new EraserRenderer();

        maskFilter = new MaskCompositeFilter();
        blendFilter = new BlendFilter();

        frameBuffer2 = new FrameBuffer();
        frameBuffer3 = new FrameBuffer();

        if (isFirst) setGlParams(false);
    }

    @Override
    public void onSurfaceChanged(int i, int i1) {
        Log.e("RetouchActivity", "onGLSurfaceChanged: " + i + ", " + i1);
    }

    /**
     * Restore-view frame, run on its GL thread. The stroke is drawn into frameBuffer2, whose
     * texture becomes the new protectTexture, and the image is then composited to the screen
     * through that mask. Flags set on the main thread decide whether this frame snapshots for
     * undo, records a step, reads pixels for onDone or exports.
     */
    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!surfaceReady) return;
        RetouchHistory box = RetouchHistory.instance;
        // The off-screen size is the source size times memFactor; for example, 1000x800 with a
        // factor of 0.5 gives a 500x400 framebuffer.
        int fbW = (int) (sourceBitmap.getWidth() * box.memFactor);
        int fbH = (int) (sourceBitmap.getHeight() * box.memFactor);

        Log.e("RetouchActivity", "onDrawFrame: fbW=" + fbW + ", fbH=" + fbH + ", " + pendingUndoUpdate + ", " + pendingUndoRender);

        // Start of a restore stroke: keep the current mask texture and the framebuffer that owns
        // it as the before state, and render into a new framebuffer so the kept one is not
        // overwritten.
        if (pendingUndoUpdate) {
            box.lastIndex = box.protectTexture;
            box.currentOperation = frameBuffer2;
            pendingUndoUpdate = false;
            frameBuffer2 = new FrameBuffer();
        }
        frameBuffer2.bindFrameBuffer(fbW, fbH);
        GLES20.glViewport(0, 0, fbW, fbH);
        // Adds the pending brush points to the mask, reading the image and the current mask.
        eraserRenderer.draw(
                box.lastTexture,
                box.protectTexture,
                GlBuffers.cubeBuffer,
                GlBuffers.textureBuffer,
                GlBuffers.textureBuffer
        );
        Bitmap readBitmap = null;
        // The readback must happen while the off-screen framebuffer is still bound, because
        // readFrameBitmap reads whatever framebuffer is current.
        if (needsReadback) {
            readBitmap = readFrameBitmap();
        }
        frameBuffer2.unbindFrameBuffer();
        // The framebuffer texture now becomes the live mask that later frames draw from.
        box.protectTexture = frameBuffer2.getTextureId();

        // End of a restore stroke. The step records the before and after framebuffers and
        // textures, and runs only once protectTexture holds the finished stroke.
        if (pendingUndoRender) {
            pendingUndoRender = false;
            box.erase(box.currentOperation, frameBuffer2, box.lastIndex, box.protectTexture);
        }

        Log.e("RetouchActivity",
                "onDrawFrame: " + box.protectTexture + ", surfaceViewW =" + surfaceView.getWidth()+ ", H ="+surfaceView.getHeight());
        // Returns to the view size before compositing to the screen.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        maskFilter.draw(
                box.lastTexture,
                box.protectTexture,
                GlBuffers.cubeBuffer,
                GlBuffers.textureBuffer,
                GlBuffers.textureBuffer
        );
        // onDone runs after the composite, because readSurfaceBitmap, called inside it, reads the
        // screen pixels this frame just drew.
        if (needsReadback) {
            onDone(readBitmap, false);
        }
        // Export is handled here for the same reason: the screen pixels must be drawn first.
        if (pendingExport) {
            saveEraserResult();
        }
    }

    /**
     * Click handler for the toolbar and tool buttons; the tool buttons also log an analytics
     * event.
     */
    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.btnGo, R.id.ivHelp, R.id.ivRedo, R.id.ivUndo,
            R.id.quickBtn, R.id.removalBtn, R.id.restoreBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn: {
                finish();
                break;
            }

            case R.id.doneBtn: {
                startExport();
                break;
            }

            case R.id.removalBtn: {
                selectRemoval();
                EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u5de5\u5177_retouch_\u79fb\u9664\u7269\u4f53");
                break;
            }

            case R.id.quickBtn: {
                selectQuickMode();
                EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u5de5\u5177_retouch_\u5feb\u901f\u64e6\u9664");
                break;
            }

            case R.id.restoreBtn: {
                selectRestore();
                EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u5de5\u5177_retouch_\u6062\u590d");
                break;
            }
            // Go starts the first fill for the painted mask and relabels itself Alter. Once
            // hasResult is set, the button re-runs the fill with the other algorithm through
            // refineInpaint.
            case R.id.btnGo: {
                if (hasResult) {
                    refineInpaint();
                    EventLogger.logEvent("\u7f16\u8f91\u9875\u9762",
                            "\u5de5\u5177_retouch_\u79fb\u9664\u7269\u4f53_\u5207\u6362");
                } else {
                    btnGo.setText(R.string.Alter);
                    startInpaint(true);
                    EventLogger.logEvent("\u7f16\u8f91\u9875\u9762",
                            "\u5de5\u5177_retouch_\u79fb\u9664\u7269\u4f53_go");
                }
                break;
            }
            case R.id.ivHelp: {

                Intent intent = new Intent(RetouchActivity.this, GuideActivity.class);
                intent.putExtra("tutorial", ConfigManager.getInstance().getTutorialById(12));
                startActivity(intent);
                EventLogger.logEvent("\u6559\u7a0b", "\u529f\u80fd\u9875\u9762", "");
                break;
            }

            // The history calls back into one of the StepListeners installed in bindListeners,
            // which restore the textures and tool state.
            case R.id.ivRedo: {

                RetouchHistory.instance.redo();

                break;
            }
            case R.id.ivUndo: {

                RetouchHistory.instance.undo();
                break;
            }
        }
    }

    /**
     * Switches to quick mode. Leaving restore mode flattens the restore edits: it forces a
     * snapshot on the restore view, sets pendingRestore so onDone records the step, and calls
     * startInpaint(false) so that no fill follows. Coming from another tool, it only clears the
     * brush mask by reloading previewBitmap.
     */
    private void selectQuickMode() {
        if (quickSelect.isSelected()) return;

        isQuickMode = true;

        selectTool(quickSelect);

        // isRestoreMode still holds the previous tool here; it is cleared only after this branch.
        if (isRestoreMode) {
            surfaceView.runOnGlThread(() -> {
                pendingUndoUpdate = true;
                surfaceView.requestRender(surfaceTexture);
            });
            // 从恢复模式跳转, 需要应用消除结果
            pendingRestore = true;
            startInpaint(false);
        } else {
            surfaceView2.runOnGlThread(() -> {
                RetouchHistory.instance.tempTexture2 = TextureUtils.loadTexture(previewBitmap, -1, false);
                surfaceView2.requestRender(surfaceTexture2);
            });
        }

        isRestoreMode = false;
    }

    /**
     * Same transition as selectQuickMode, but into the removal tool, where strokes wait for the Go
     * button.
     */
    private void selectRemoval() {
        if (removalSelect.isSelected()) return;

        btnGo.setText(R.string.Go);

        isQuickMode = false;

        selectTool(removalSelect);

        if (isRestoreMode) {
            surfaceView.runOnGlThread(() -> {
                pendingUndoUpdate = true;
                surfaceView.requestRender(surfaceTexture);
            });
            // 从恢复模式跳转, 需要应用消除结果
            pendingRestore = true;
            startInpaint(false);
        } else {
            surfaceView2.runOnGlThread(() -> {
                RetouchHistory.instance.tempTexture2 = TextureUtils.loadTexture(previewBitmap, -1, false);
                surfaceView2.requestRender(surfaceTexture2);
            });
        }

        isRestoreMode = false;
    }

    /**
     * Enters restore mode after clearing the brush mask; later strokes edit the restore mask on
     * surfaceView.
     */
    private void selectRestore() {
        if (restoreSelect.isSelected()) return;

        isQuickMode = false;

        surfaceView2.runOnGlThread(() -> {
            RetouchHistory.instance.tempTexture2 = TextureUtils.loadTexture(previewBitmap, -1, false);
            surfaceView2.requestRender(surfaceTexture2);
        });

        isRestoreMode = true;

        selectTool(restoreSelect);
    }

    /**
     * Applies a pinch scale to both GL views and both image views so they stay aligned, then
     * passes the scale to each renderer. The lower bound keeps the shorter side at least 30 dp:
     * with 90 px for 30 dp and a 900x1200 view, the minimum is 0.1. NaN, infinite or non-positive
     * values fall back to 1.
     */
    private void applyScale(float scale) {
        float minScale = ((float) ScreenUtil.dpToPx(30)) / (surfaceView.getWidth() > surfaceView.getHeight() ? surfaceView.getHeight() : surfaceView.getWidth());
        touchPointView.minScale = minScale;
        if (scale < minScale) { scale = minScale; }
        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0) {
            scale = 1;
        }
        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
        surfaceView2.setScaleX(scale);
        surfaceView2.setScaleY(scale);
        Log.e("RetouchActivity", "onScale: " + surfaceView.getX() + " " + surfaceView.getWidth());
        backImageView.setScaleX(scale);
        backImageView.setScaleY(scale);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        // Each renderer reads the view's scale on its own GL thread.
        surfaceView.runOnGlThread(() -> eraserRenderer.setScale(surfaceView.getScaleX()));
        surfaceView2.runOnGlThread(() -> eraserRenderer2.setScale(surfaceView2.getScaleX()));
    }

    /**
     * Centres the 6 dp dot on the finger and the brush circle above it, raised by offsetY. For
     * example, a diameter of 100, a touch at (500, 800) and offsetY of 40 put the circle's
     * top-left corner at (450, 710).
     */
    private void updateOffsetViews(float touchX, float touchY) {
        float mY = offsetY;
        int diameter = offsetBigView.diameter;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.dpToPx(3) * 2, ScreenUtil.dpToPx(3) * 2);
        params.leftMargin = (int) (touchX - (ScreenUtil.dpToPx(3)));
        params.topMargin = (int) (touchY - (ScreenUtil.dpToPx(3)));
        offsetSmallView.setLayoutParams(params);
        params = new FrameLayout.LayoutParams(diameter, diameter);
        params.leftMargin = (int) (touchX - diameter / 2);
        params.topMargin = (int) (touchY - diameter / 2 - mY);
        offsetBigView.setLayoutParams(params);
    }

    /**
     * Adds a pan delta to the shared translation and snaps each axis to tabContent's centre when
     * the surface centre comes within 10 dp of it. For example, with 10 dp equal to 30 px, a 1000
     * px surface at left 0 in a 1000 px container whose centre sits at 508 snaps tx back to 0. The
     * same translation goes to all four stacked views.
     */
    private int translateAndSnap(float translateX, float translateY) {
        float tx = surfaceView.getTranslationX();
        float ty = surfaceView.getTranslationY();
        tx += translateX;
        ty += translateY;
        int centerX = tabContent.getWidth() / 2;
        int centerY = tabContent.getHeight() / 2;
        float gap = ScreenUtil.dpToPx(10);
        float surfaceX = (surfaceView.getLeft() + surfaceView.getWidth() / 2 + tx);
        float surfaceY = (surfaceView.getTop() + surfaceView.getHeight() / 2 + ty);
        // 1: snapped horizontally, 2: snapped vertically (takes precedence)
        int hMatch = 0;
        if (Math.abs(surfaceX - centerX) < gap) {
            tx = centerX - surfaceView.getWidth() / 2 - surfaceView.getLeft();
            hMatch = 1;
        }
        if (Math.abs(surfaceY - centerY) < gap) {
            ty = centerY - surfaceView.getHeight() / 2 - surfaceView.getTop();
            hMatch = 2;
        }
        surfaceView.setTranslationX(tx);
        surfaceView.setTranslationY(ty);
        surfaceView2.setTranslationX(tx);
        surfaceView2.setTranslationY(ty);
        backImageView.setTranslationX(tx);
        backImageView.setTranslationY(ty);
        imageView.setTranslationX(tx);
        imageView.setTranslationY(ty);
        return hMatch;
    }

    /**
     * Installs the touch, seek bar, compare and history callbacks. Touch callbacks run on the main
     * thread and post renderer work to the GL thread of the view that owns the active tool.
     */
    private void bindListeners() {
        touchPointView.twoTouchListener = new TouchEventView.TwoTouchListener() {
            @Override
            public void onScale(float scale) {
                applyScale(scale);
            }

            @Override
            public boolean onRotate(float angle) {
                return false;
            }

            @Override
            public int onMoveConstrained(float translateX, float translateY) {
                return translateAndSnap(translateX, translateY);
            }

            // A pinch begins with one finger already down, so a single-touch stroke has already
            // started. If that stroke moved less than 10 dp and the frame has already taken its
            // snapshot, the mask goes back to the pre-stroke texture. Clearing the pending flag
            // keeps a later frame from snapshotting the pinch.
            @Override
            public void onTwoTouchStart() {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
                if (isRestoreMode) {
                    surfaceView.runOnGlThread(() -> {
                        double distance = Math.pow(Math.pow(firstTouchPoint.x - lastTouchPoint.x, 2) + Math.pow(firstTouchPoint.y - lastTouchPoint.y, 2), 0.5);
                        Log.e("RetouchActivity", "onDoubleDown: " + firstTouchPoint.toString() + lastTouchPoint.toString() + distance);
                        if (distance < ScreenUtil.dpToPx(10) && !pendingUndoUpdate) {
                            RetouchHistory.instance.protectTexture = RetouchHistory.instance.lastIndex;
                        }
                        pendingUndoUpdate = false;
                        eraserRenderer.resetPoints();
                        surfaceView.requestRender(surfaceTexture);
                    });
                } else {
                    surfaceView2.runOnGlThread(() -> {
                        double distance = Math.pow(Math.pow(firstTouchPoint.x - lastTouchPoint.x, 2) + Math.pow(firstTouchPoint.y - lastTouchPoint.y, 2), 0.5);
                        Log.e("RetouchActivity", "onDoubleDown: " + firstTouchPoint.toString() + lastTouchPoint.toString() + distance);
                        if (distance < ScreenUtil.dpToPx(10) && !pendingUndoUpdate2) {
                            RetouchHistory.instance.tempTexture2 = RetouchHistory.instance.lastIndex2;
                        }
                        pendingUndoUpdate2 = false;
                        eraserRenderer2.resetPoints();
                        surfaceView2.requestRender(surfaceTexture2);
                    });
                }
            }

            @Override
            public void onTwoTouchEnd() {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
            }
        };
        touchPointView.singleTouchListener = new TouchEventView.SingleTouchListener() {
            // Starts a stroke: marks the active view to snapshot its mask on the next frame and
            // sends the first mapped point. With the brush tool, a new stroke ends any result on
            // screen, and pendingHistoryApply records that one was showing for the history step.
            @Override
            public void onDown(PointF point) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                firstTouchPoint = point;
                lastTouchPoint = point;
                if (isRestoreMode) {
                    pendingUndoUpdate = true;
                } else {
                    pendingUndoUpdate2 = true;
                }
                updateOffsetViews(point.x, point.y);

                if (isRestoreMode) {
                    surfaceView.runOnGlThread(() -> {
                        eraserRenderer.addPoint(mapTouchToImage(point));
                        surfaceView.requestRender(surfaceTexture);
                    });
                } else {
                    if (hasResult) pendingHistoryApply = true;
                    hasResult = false;
                    btnGo.setText(R.string.Go);

                    surfaceView2.runOnGlThread(() -> {
                        eraserRenderer2.addPoint(mapTouchToImage(point));
                        surfaceView2.requestRender(surfaceTexture2);
                    });
                }
            }

            @Override
            public void onMove(PointF point) {
                lastTouchPoint = point;
                // The frames clear the pending flags after their snapshot, so moves do not take
                // a new one.
                updateOffsetViews(point.x, point.y);
                if (isRestoreMode) {
                    surfaceView.runOnGlThread(() -> {
                        eraserRenderer.addPoint(mapTouchToImage(point));
                        surfaceView.requestRender(surfaceTexture);
                    });
                } else {
                    surfaceView2.runOnGlThread(() -> {
                        eraserRenderer2.addPoint(mapTouchToImage(point));

                        surfaceView2.requestRender(surfaceTexture2);
                    });

                }
            }

            // Ends a stroke. In restore mode the next frame records the erase step, and in removal
            // mode the next brush frame records the brush step. Quick mode starts a fill instead.
            @Override
            public void onUp(PointF point) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
                if (isRestoreMode) {
                    pendingUndoUpdate = false;
                    pendingUndoRender = true;
                } else if (!isQuickMode){
                    pendingUndoUpdate2 = false;
                    pendingHistoryApply2 = true;
                }
                // Captured before the Go button may be shown below, so the brush step stores the
                // visibility from before the stroke.
                savedBtnVisibility = btnGo.getVisibility();

                // Quick mode skips the Go button: startInpaint(true) reads back the restore view,
                // flattens it and then reads the brush mask for the fill.
                if (isQuickMode) {
                    startInpaint(true);
                } else {
                    // Clearing the point lists on both renderers ends the stroke, so the next
                    // touch does not join it.
                    if (!isRestoreMode) btnGo.setVisibility(View.VISIBLE);
                    surfaceView.runOnGlThread(() -> {
                        eraserRenderer.resetPoints();
                        surfaceView.requestRender(surfaceTexture);
                    });
                    surfaceView2.runOnGlThread(() -> {
                        eraserRenderer2.resetPoints();

                        surfaceView2.requestRender(surfaceTexture2);
                    });
                }
            }
        };

        // Holding the compare button shows the untouched thumbnail above the GL views. Returning
        // true keeps the later move and up events coming to this listener.
        ivCompare.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            return true;
        });

        // A starting progress of 35 matches the 0.05375 radius set in initSubviews.
        radiusSeekBar.setProgress(35);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // Radius as a fraction of display width, progress / 800 + 0.01: 35 gives 0.05375
                // and 0 gives 0.01. The renderer receives it relative to the GL view width, so the
                // drawn brush matches the preview circle at any view width.
                float fRadius = (progress / 800.0f + 0.01f);
                radiusView.setRadius((int)(displaySize.width * fRadius));
                offsetBigView.setRadius((int)(displaySize.width * fRadius));
                updateOffsetViews(displaySize.width / 2, displaySize.height / 2);
                float finalRadius = fRadius * displaySize.width / surfaceView.getWidth();
                surfaceView.runOnGlThread(() -> eraserRenderer.setRadius(finalRadius));
                surfaceView2.runOnGlThread(() -> eraserRenderer2.setRadius(finalRadius));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("RetouchActivity", "onStartTrackingTouch: ");
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                updateOffsetViews(displaySize.width / 2, displaySize.height / 2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("RetouchActivity", "onStopTrackingTouch: ");
                offsetBigView.setVisibility(View.INVISIBLE);
                offsetSmallView.setVisibility(View.INVISIBLE);
                // After the drag, the indicators return to the last touch point, if there is one.
                if (lastTouchPoint != null) updateOffsetViews(lastTouchPoint.x, lastTouchPoint.y);
            }
        });

        offsetSeekBar.setProgress(0);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // Offset in pixels, reaching a fifth of the display height at progress 100; for
                // example, progress 50 on a 1600 px display gives 160 px.
                offsetY = progress / 100f * 0.2f * displaySize.height;
                updateOffsetViews(displaySize.width / 2, displaySize.height / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                offsetBigView.postInvalidate();
                updateOffsetViews(displaySize.width / 2, displaySize.height / 2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
                if (lastTouchPoint != null) updateOffsetViews(lastTouchPoint.x, lastTouchPoint.y);
            }
        });

        // Undo and redo of restore-mask steps, run on the restore view's GL thread. Redo takes the
        // record's start texture and framebuffer, and undo its end ones. Type 6 records also carry
        // an image texture in offsetX or offsetY, and the listener then steps the history once
        // more. The restore tool is selected afterwards.
        RetouchHistory.instance.eraseListener = new RetouchHistory.StepListener() {
            @Override
            public void redo(ActionRecord next) {
                ToastUtil.showText(next.endIndex + " " + next.startIndex);
                surfaceView.runOnGlThread(() -> {
                    RetouchHistory.instance.protectTexture = next.startIndex;
                    if (next.type == 6) RetouchHistory.instance.lastTexture = next.offsetX;
                    frameBuffer2 = next.startPath;
                    surfaceView.requestRender(surfaceTexture);
                });
                if (next.type == 6) {
                    RetouchHistory.instance.redo();
                }
                isQuickMode = false;
                isRestoreMode = true;
                selectTool(restoreSelect);
            }

            @Override
            public void undo(ActionRecord last) {
                Log.e("RetouchActivity", "onUndo: " + last.endIndex + "," + last.startIndex);
                ToastUtil.showText(last.endIndex + " " + last.startIndex);
                surfaceView.runOnGlThread(() -> {
                    RetouchHistory.instance.protectTexture = last.endIndex;
                    if (last.type == 6) RetouchHistory.instance.lastTexture = last.offsetY;
                    frameBuffer2 = last.endPath;
                    // Undo falls back to a fresh framebuffer when the record kept none, so the
                    // next frame still has a target.
                    if (frameBuffer2 == null) {
                        frameBuffer2 = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
                if (last.type == 6) {
                    RetouchHistory.instance.undo();
                }
                isQuickMode = false;
                isRestoreMode = true;
                selectTool(restoreSelect);
            }
        };

        // Undo and redo of removal-brush steps on the brush view's GL thread. Undo also restores
        // the Go button label from last.finished and its visibility from last.strokeWidth.
        RetouchHistory.instance.brushListener = new RetouchHistory.StepListener() {
            @Override
            public void redo(ActionRecord next) {
                ToastUtil.showText(next.endIndex + " " + next.startIndex);
                surfaceView2.runOnGlThread(() -> {
                    RetouchHistory.instance.tempTexture2 = next.startIndex;
                    frameBuffer5 = next.startPath;
                    surfaceView2.requestRender(surfaceTexture2);
                });
                isQuickMode = false;
                isRestoreMode = false;
                btnGo.setText(R.string.Go);
                btnGo.setVisibility(View.VISIBLE);
                selectTool(removalSelect);
            }

            @Override
            public void undo(ActionRecord last) {
                Log.e("RetouchActivity", "onUndo: " + last.endIndex + "," + last.startIndex);
                ToastUtil.showText(last.endIndex + " " + last.startIndex);
                surfaceView2.runOnGlThread(() -> {
                    RetouchHistory.instance.tempTexture2 = last.endIndex;
                    frameBuffer5 = last.endPath;
                    if (frameBuffer5 == null) {
                        frameBuffer5 = new FrameBuffer();
                    }
                    surfaceView2.requestRender(surfaceTexture2);
                });
                isQuickMode = false;
                isRestoreMode = false;
                if (last.finished) {
                    btnGo.setText(R.string.Alter);
                } else {
                    btnGo.setText(R.string.Go);
                }
                btnGo.setVisibility(last.strokeWidth);
                selectTool(removalSelect);
            }
        };

        // Undo and redo of fill steps, which touch both views: the brush mask and framebuffer on
        // surfaceView2, and the image texture on surfaceView. The record's mask bitmap is copied
        // into maskBitmap so that a later refine works from that step's mask. retryCount is
        // flipped on every step in either direction.
        RetouchHistory.instance.alterListener = new RetouchHistory.StepListener() {
            @Override
            public void redo(ActionRecord next) {
                ToastUtil.showText(next.startIndex + " " + next.offsetX);
                surfaceView2.runOnGlThread(() -> {
                    RetouchHistory.instance.tempTexture2 = next.startIndex;
                    frameBuffer5 = next.startPath;
                    surfaceView2.requestRender(surfaceTexture2);
                });
                surfaceView.runOnGlThread(() -> {
                    RetouchHistory.instance.lastTexture = next.offsetX;
                    surfaceView.requestRender(surfaceTexture);
                });
                if (next.mask != null && !next.mask.isRecycled()) {
                    // The current mask is recycled before it is replaced, and the record's bitmap
                    // is copied rather than shared.
                    if (maskBitmap != null && !maskBitmap.isRecycled()) maskBitmap.recycle();
                    maskBitmap = next.mask.copy(next.mask.getConfig(), true);
                }
                btnGo.setVisibility(View.VISIBLE);
                btnGo.setText(R.string.Alter);
                hasResult   = true;
                retryCount = !retryCount;
                isQuickMode = false;
                isRestoreMode = false;
                selectTool(removalSelect);
            }

            @Override
            public void undo(ActionRecord last) {
                Log.e("RetouchActivity", "onUndo: " + last.endIndex + "," + last.startIndex);
                ToastUtil.showText(last.endIndex + " " + last.offsetX);
                surfaceView2.runOnGlThread(() -> {
                    RetouchHistory.instance.tempTexture2 = last.endIndex;
                    frameBuffer5 = last.endPath;
                    if (frameBuffer5 == null) {
                        frameBuffer5 = new FrameBuffer();
                    }
                    surfaceView2.requestRender(surfaceTexture2);
                });
                surfaceView.runOnGlThread(() -> {
                    RetouchHistory.instance.lastTexture = last.offsetY;
                    surfaceView.requestRender(surfaceTexture);
                });
                if (last.bitmap != null && !last.bitmap.isRecycled()) {
                    if (maskBitmap != null && !maskBitmap.isRecycled()) maskBitmap.recycle();
                    maskBitmap = last.bitmap.copy(last.bitmap.getConfig(), true);
                }
                btnGo.setVisibility(View.VISIBLE);
                btnGo.setText(R.string.Go);
                hasResult = false;
                retryCount = !retryCount;
                isQuickMode = false;
                isRestoreMode = false;
                selectTool(removalSelect);
            }
        };

        // Undo and redo of flatten and quick-fill steps, which change only the image texture. Type
        // 3 records return to the removal tool with the Alter label; other types return to quick
        // mode.
        RetouchHistory.instance.goListener = new RetouchHistory.StepListener() {
            @Override
            public void redo(ActionRecord next) {
                ToastUtil.showText(next.offsetY + " " + next.offsetX);
                surfaceView.runOnGlThread(() -> {
                    RetouchHistory.instance.lastTexture = next.offsetX;
                    surfaceView.requestRender(surfaceTexture);
                });
                if (next.type == 3) {
                    retryCount = !retryCount;
                    isQuickMode = false;
                    isRestoreMode = false;
                    btnGo.setText(R.string.Alter);
                    btnGo.setVisibility(View.VISIBLE);
                    selectTool(removalSelect);
                } else {
                    isQuickMode = true;
                    isRestoreMode = false;
                    selectTool(quickSelect);
                }
            }

            @Override
            public void undo(ActionRecord last) {
                Log.e("RetouchActivity", "onUndo: " + last.offsetY + "," + last.offsetX);
                ToastUtil.showText(last.offsetY + " " + last.offsetX);
                surfaceView.runOnGlThread(() -> {
                    RetouchHistory.instance.lastTexture = last.offsetY;
                    surfaceView.requestRender(surfaceTexture);
                });
                if (last.type == 3) {
                    retryCount = !retryCount;
                    isQuickMode = false;
                    isRestoreMode = false;
                    btnGo.setText(R.string.Alter);
                    btnGo.setVisibility(View.VISIBLE);
                    selectTool(removalSelect);
                } else {
                    isQuickMode = true;
                    isRestoreMode = false;
                    selectTool(quickSelect);
                }
            }
        };

    }

    /**
     * Plays the tab hint animation on at most two screen openings, counted in StatusData. Counts 0
     * and 1 play and store 1 and 2; a count of 2 returns at once. The overlay hides when the
     * animation ends or is tapped.
     */
    private void showTabHint() {
        int times = StatusData.getInstance().getRetouchLottieTimes();

        if (times >= 2) return;

        StatusData.getInstance().setRetouchLottieTimes(times + 1);

        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tabLottie.setVisibility(View.INVISIBLE);
                animationView.cancelAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        tabLottie.setVisibility(View.VISIBLE);
        tabLottie.setOnClickListener(v -> {
            tabLottie.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        });
    }

    /**
     * Runs on the restore view's GL thread right after the composite draw, so the screen buffer
     * holds the edited image. The surface pixels are drawn over the thumbnail, saved as a PNG in
     * the temp folder, and the path is returned to the caller before the activity finishes.
     */
    private void saveEraserResult() {
        Bitmap surfaceBitmap = readSurfaceBitmap();
        // pendingExport is still set on this path, so the next frame tries the read again.
        if (surfaceBitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(RetouchActivity.this,
                        R.string.MemoryLimited,
                        Toast.LENGTH_SHORT
                ).show();
            });
            return;
        }
        pendingExport = false;
        String outputPath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + "-eraser.png";
        Bitmap bitmap = Bitmap.createBitmap(surfaceBitmap.getWidth(), surfaceBitmap.getHeight(), surfaceBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        backImageView.draw(canvas);
        canvas.drawBitmap(surfaceBitmap, 0, 0, null);
        StorageUtil.saveBitmapToPng(bitmap, outputPath);
        if (!surfaceBitmap.isRecycled()) surfaceBitmap.recycle();
        if (!bitmap.isRecycled()) bitmap.recycle();

        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("imagePath", outputPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Binds the views, resets the shared history and sets both renderers. loadImage reads
     * container's size, so it is posted to run later rather than called here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retouch);
        ButterKnife.bind(this);

        // init is called with nulls here and again with the decoded bitmaps in loadImage.
        RetouchHistory.instance.init(null, null);

        inpaintEngine = new Inpaint();
        selectViews.add(removalSelect);
        selectViews.add(quickSelect);
        selectViews.add(restoreSelect);
        selectTextViews.add(removalTextView);
        selectTextViews.add(quickTextView);
        selectTextViews.add(restoreTextView);

       // Removal is the starting tool.
       selectTool(removalSelect);

        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);
        surfaceView2.setOpaque(false);
        surfaceView2.setRenderer(surfaceListener2);

        imagePath2 = getIntent().getStringExtra("imagePath");
        getIntent().getLongExtra("projectId", 0);
        radiusContainer.setVisibility(View.INVISIBLE);

        radiusView.fillColor = 0xFF4B61FB;
        radiusView.selected = false;
        offsetSmallView.fillColor = 0xAA6246FE;
        offsetSmallView.selected = false;
        offsetSmallView.setVisibility(View.INVISIBLE);

        tabContent.postDelayed(this::loadImage, 48);

        loadingDialog = new LoadingDialog(RetouchActivity.this);
        loadingDialog.show();
    }

    /**
     * 读取编辑区图片
     */
    private void loadImage() {
        // Only the bounds are decoded first, to get the aspect ratio without loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath2, options);

        float ratioSrc = (float) options.outWidth / options.outHeight;
        int angle = BitmapUtil.readPictureDegree(imagePath2);
        // A 90 or 270 degree rotation swaps the sides; for example, a 4000x3000 file rotated 90
        // degrees gives a ratio of 0.75 instead of about 1.33.
        if (angle % 180 != 0) ratioSrc = (float) options.outHeight / options.outWidth;

        RectMath.Size containerSize = new RectMath.Size(container.getWidth(), container.getHeight());
        // All three rects come from the same fit of the ratio into container.
        displaySize = RectMath.fitAspectRatioForSize(containerSize, ratioSrc);
        imageSize = RectMath.fitAspectRatioForSize(containerSize, ratioSrc);
        intermediateBuffer = RectMath.fitAspectRatioForSize(containerSize, ratioSrc);

        // Decoding runs off the main thread after 160 ms, and the rest of setup is handed back
        // through runOnMainThread.
        ThreadUtil.executeDelayed(() -> {
            sourceBitmap = BitmapUtil.decodeFileFit(
                    imagePath2,
                    (int) imageSize.width,
                    (int) imageSize.height
            );
            thumbBitmap = BitmapUtil.decodeFileFit(
                    imagePath2,
                    (int) imageSize.width,
                    (int) imageSize.height
            );

            // Initial removal mask at display size, filled with a translucent colour and passed to
            // the history.
            Bitmap initMask = Bitmap.createBitmap((int) displaySize.width, (int) displaySize.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(initMask);
            canvas.drawARGB(64, 0, 0, 255);

            // A failed decode closes the screen with the memory message.
            if (sourceBitmap == null) {
                exitWithError();
                return;
            }

            workingBitmap = sourceBitmap.copy(
                    sourceBitmap.getConfig(), true
            );

            Log.e("RetouchActivity", "resize: " +
                    sourceBitmap.getWidth() + ", " + sourceBitmap.getHeight() + " / " +
                    thumbBitmap.getWidth() + ", " + thumbBitmap.getHeight() + " / " +
                    displaySize.width + ", " + displaySize.height + " / " + imageSize.width + ", " + imageSize.height);

            // previewBitmap and backupBitmap are taken from the bitmaps that init builds, and are
            // kept here for resetting the two masks later.
            RetouchHistory.instance.init(sourceBitmap, initMask);
            previewBitmap = RetouchHistory.instance.tempBitmap.copy(RetouchHistory.instance.tempBitmap.getConfig(), true);
            this.backupBitmap = RetouchHistory.instance.baseBitmap.copy(RetouchHistory.instance.baseBitmap.getConfig(), true);

            if (RetouchHistory.instance.baseBitmap == null || RetouchHistory.instance.baseBitmap.getWidth() == 0) {
                this.exitWithError();
                return;
            }

            ThreadUtil.runOnMainThread(RetouchActivity.this::initSubviews);
        }, 160);
    }

    /**
     * Callable from any thread; the dialog, toast, cancelled result and finish all run on the UI
     * thread.
     */
    private void exitWithError() {
        runOnUiThread(() -> {
            if (loadingDialog != null) loadingDialog.dismiss();
            Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }

    /**
     * Runs on the restore view's GL thread. Creates a new surfaceTexture around lastTexture and
     * configures eraserRenderer with full opacity, hardness 0.7, the view's aspect ratio and draw
     * mode 0. On first init the radius is displaySize.width * 0.035 relative to the view width; on
     * re-creation it is rebuilt from the seek bar and the current scale is restored.
     */
    private void setGlParams(boolean init) {
        Log.e("RetouchActivity", "setGLParamsOnGLThread: " + init);

        surfaceTexture = new SurfaceTexture(RetouchHistory.instance.lastTexture);
        eraserRenderer.resetPoints();
        eraserRenderer.setColor(1);
        maskFilter.setColor(1);
        eraserRenderer.setOpacity(1);
        eraserRenderer.setHardness(0.7f);
        float ratio = ((float)surfaceView.getWidth()) / surfaceView.getHeight();
        eraserRenderer.setAspectRatio(ratio);
        eraserRenderer.setOrientation(0);

        if (init) {
            eraserRenderer.setRadius(displaySize.width * 0.035f / surfaceView.getWidth());
            eraserRenderer.setDrawMode(0);
        } else {
            float fRadius = ((float)radiusSeekBar.getProgress()) / 800 + 0.01f;
            eraserRenderer.setRadius(fRadius * displaySize.width / surfaceView.getWidth());
            eraserRenderer.setScale(surfaceView.getScaleX());
            eraserRenderer.setDrawMode(0);
        }
    }

    /**
     * Must run on the main GL thread while a framebuffer sized by memFactor is bound. The buffer
     * holds 4 bytes per pixel, for example 500x400 needs 800000 bytes. The rows come out
     * bottom-up, so the image is scaled to the view size and then flipped vertically.
     */
    private Bitmap readFrameBitmap() {
        int fbW = (int) (sourceBitmap.getWidth() * RetouchHistory.instance.memFactor);
        int fbH = (int) (sourceBitmap.getHeight() * RetouchHistory.instance.memFactor);
        // glReadPixels fills a direct buffer, which is then copied into the bitmap.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(fbW * fbH * 4);
        byteBuffer.position(0);
        GLES20.glReadPixels(0, 0, fbW, fbH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        Bitmap bitmap = Bitmap.createBitmap(fbW, fbH, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(byteBuffer);

        Bitmap scaledBitmap = BitmapUtil.fitToSize(bitmap, surfaceView.getWidth(), surfaceView.getHeight());
        return BitmapUtil.flipVertical(scaledBitmap, true);
    }

    /**
     * Renderer for surfaceView2, the brush view. It mirrors the restore renderer with
     * eraserRenderer2, frameBuffer5 and the brush pending flags, and also records fills and passes
     * brush masks to onDone.
     */
    private VideoTextureView.SurfaceRenderer surfaceListener2 = new VideoTextureView.SurfaceRenderer() {
        // As with the restore view, every GL object is rebuilt for the new context, and parameters
        // are reapplied here only when the surface is recreated.
        @Override
        public void onSurfaceCreated(GlSurface glSurface) {
            Log.e("RetouchActivity", "onGLSurfaceCreated: ");

            boolean isFirst = eraserRenderer2 != null;

            eraserRenderer2 = new EraserRenderer();

            maskFilter2 = new MaskCompositeFilter();
            blendFilter2 = new BlendFilter();

            frameBuffer5 = new FrameBuffer();
            frameBuffer4 = new FrameBuffer();

            if (isFirst) setGlParams2(false);
        }

        @Override
        public void onSurfaceChanged(int i, int i1) {
        }

        // Brush frame: draws pending points into the removal mask in frameBuffer5 at memFactor
        // size, makes that texture tempTexture2, records pending history steps and composites
        // baseTexture through the mask to the screen.
        @Override
        public void onDrawFrame(SurfaceTexture surfaceTexture) {
            if (!surfaceReady2) return;
            RetouchHistory box = RetouchHistory.instance;
            int fbW = (int) (sourceBitmap.getWidth() * box.memFactor);
            int fbH = (int) (sourceBitmap.getHeight() * box.memFactor);

            // Start of a brush stroke: keep the mask texture and its framebuffer as the step's
            // before state, and draw into a new framebuffer.
            if (pendingUndoUpdate2) {
                box.lastIndex2 = box.tempTexture2;
                box.currentMask = frameBuffer5;
                pendingUndoUpdate2 = false;
                frameBuffer5 = new FrameBuffer();
            }
            frameBuffer5.bindFrameBuffer(fbW, fbH);
            GLES20.glViewport(0, 0, fbW, fbH);
            eraserRenderer2.draw(
                    box.baseTexture,
                    box.tempTexture2,
                    GlBuffers.cubeBuffer,
                    GlBuffers.textureBuffer,
                    GlBuffers.textureBuffer
            );

            // Local readback that shadows the previewBitmap field; it must be taken while
            // frameBuffer5 is bound.
            Bitmap previewBitmap = null;
            if (hasDoneBitmap) previewBitmap = readFrameBitmap();

            frameBuffer5.unbindFrameBuffer();
            box.tempTexture2 = frameBuffer5.getTextureId();

            // Set by onUp for a removal stroke. The history step is recorded only after
            // tempTexture2 holds the finished stroke. pendingHistoryApply also tells the history
            // whether a result was already showing when the stroke began.
            if (pendingHistoryApply2) {
                box.restore(box.currentMask, frameBuffer5,
                        box.lastIndex2,
                        box.tempTexture2,
                        savedBtnVisibility, pendingHistoryApply);
                pendingHistoryApply = false;
                pendingHistoryApply2 = false;
            }

            // After a non-quick fill, this records the fill with copies of the previous and new
            // masks, the image textures before and after, and the brush state, so undo can restore
            // them. previousBitmap is null before the second fill.
            if (pendingMaskApply) {
                Bitmap prevM = (previousBitmap == null || previousBitmap.isRecycled())
                        ? null
                        : previousBitmap.copy(
                        previousBitmap.getConfig(), true);
                box.fillArea(prevM, maskBitmap.copy(maskBitmap.getConfig(), true),
                        savedTextureId,
                        box.lastTexture,
                        box.currentMask,
                        frameBuffer5,
                        box.lastIndex2,
                        box.tempTexture2
                );
                pendingMaskApply = false;
            }

            GLES20.glViewport(0, 0, surfaceView2.getWidth(), surfaceView2.getHeight());
            maskFilter2.draw(
                    box.baseTexture,
                    box.tempTexture2,
                    GlBuffers.cubeBuffer,
                    GlBuffers.textureBuffer,
                    GlBuffers.textureBuffer
            );
            // onDone clears hasDoneBitmap, so the mask is read back only once.
            if (hasDoneBitmap) onDone(previewBitmap, true);
        }
    };

    /**
     * Brush-view counterpart of setGlParams: surfaceTexture2 wraps baseTexture and the renderer
     * uses draw mode 1.
     */
    private void setGlParams2(boolean init) {
        Log.e("RetouchActivity", "setGLParamsOnGLThread: " + init);

        surfaceTexture2 = new SurfaceTexture(RetouchHistory.instance.baseTexture);
        eraserRenderer2.resetPoints();
        eraserRenderer2.setColor(1);
        maskFilter2.setColor(1);
        eraserRenderer2.setOpacity(1);
        eraserRenderer2.setHardness(0.7f);
        float ratio = ((float)surfaceView2.getWidth()) / surfaceView2.getHeight();
        eraserRenderer2.setAspectRatio(ratio);
        eraserRenderer2.setOrientation(0);

        if (init) {
            eraserRenderer2.setRadius(displaySize.width * 0.035f / surfaceView.getWidth());
            eraserRenderer2.setDrawMode(1);
        } else {
            float fRadius = ((float)radiusSeekBar.getProgress()) / 800 + 0.01f;
            eraserRenderer2.setRadius(fRadius * displaySize.width / surfaceView2.getWidth());
            eraserRenderer2.setScale(surfaceView2.getScaleX());
            eraserRenderer2.setDrawMode(1);
        }
    }

    /**
     * Reads the currently bound framebuffer at view size, so callers run it on the restore GL
     * thread after the screen composite. GL rows come bottom-up, and a 180 degree rotation
     * followed by a horizontal flip equals a vertical flip, which gives top-down rows. The read
     * takes 4 bytes per pixel; for example, 1080x1440 needs 6220800 bytes.
     */
    private Bitmap readSurfaceBitmap() {
        int w = surfaceView.getWidth(), h = surfaceView.getHeight();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(w * h * 4);
        byteBuffer.position(0);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(byteBuffer);

        Bitmap rotatedBitmap = BitmapUtil.rotate(bitmap, 180);
        Bitmap flippedBitmap = BitmapUtil.flipHorizontal(rotatedBitmap);

        if (rotatedBitmap != flippedBitmap && !rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }
        return flippedBitmap;
    }

    /**
     * Keeps the filled pixels only where source has alpha. source is drawn first, then bitmap is
     * drawn with SRC_IN, which takes the incoming colour scaled by the existing alpha. The bitmap
     * argument is recycled, so callers must not use it afterwards; the result has its size and
     * config.
     */
    private Bitmap mergeMasked(Bitmap bitmap, Bitmap source) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint xferPaint = new Paint();
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(bitmap, 0, 0, xferPaint);
        bitmap.recycle();
        return resultBitmap;
    }

    /**
     * Synchronized because both GL threads call it. In brush mode it turns the removal mask into a
     * fill: the mask over white becomes maskBitmap, the engine fills copies of workingBitmap and
     * the mask, and the result is uploaded as lastTexture. In the other mode it flattens the
     * restore view into workingBitmap and the image texture and resets the restore mask; with
     * agedBuffer set, the brush readback follows.
     */
    private synchronized void onDone(Bitmap maskBitmap, boolean brushMode) {
        Log.e("RetouchActivity", "onDone: ");

        // A null readback ends the flow with the memory message.
        if (maskBitmap == null) {
            ThreadUtil.runOnMainThread(() -> {
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(RetouchActivity.this,
                        R.string.MemoryLimited,
                        Toast.LENGTH_SHORT
                ).show();
            });
            return;
        }

        if (brushMode) {
             // Cleared first, so the brush frame does not read the mask again.
             hasDoneBitmap = false;

            // A ratio of 1 or more ends the flow without a fill, restoring the Go label and
            // re-enabling the done button.
            float transparentRatio = BitmapUtil.transparentRatio(maskBitmap, false);
            Log.e("RetouchActivity", "onDone: " + transparentRatio);

            if (transparentRatio >= 1) {
                ThreadUtil.runOnMainThread(() -> {
                    if (progressDialog != null) progressDialog.dismiss();
                    btnGo.setText(R.string.Go);
                    doneBtn.setEnabled(true);
                });
                return;
            }

             hasResult = true;

            // The mask being replaced becomes previousBitmap, which the next brush frame copies
            // into the fill step.
            if (previousBitmap != null && !previousBitmap.isRecycled()) previousBitmap.recycle();
            previousBitmap = this.maskBitmap;

            this.maskBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), maskBitmap.getConfig());
            Canvas canvas = new Canvas(this.maskBitmap);
            // A white backdrop with the readback drawn using SRC_ATOP. Over an opaque destination
            // this is the readback composited over white, so unpainted pixels end up white.
            canvas.drawARGB(255, 255, 255, 255);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(maskBitmap, 0, 0, paint);

            // The engine works on copies, so workingBitmap and maskBitmap stay unchanged.
            Bitmap pixelBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
            Bitmap alphaBitmap = this.maskBitmap.copy(this.maskBitmap.getConfig(), true);

            if (pixelBitmap == null || alphaBitmap == null) {
                ThreadUtil.runOnMainThread(() -> {
                    if (progressDialog != null) progressDialog.dismiss();
                    doneBtn.setEnabled(true);
                });

                return;
            }

            // Quick mode calls inpaintHighRes. Removal mode calls inpaintPixMixAlex when the
            // native engine is loaded, or InpaintFill.fill otherwise, and sets retryCount so that
            // the first Alter uses inpaintShiftmap.
            if (isQuickMode) {
                Log.e("RetouchActivity", "onDone: inpaint1 " + pixelBitmap.isRecycled() + pixelBitmap.isMutable() + alphaBitmap.isRecycled() + alphaBitmap.isMutable());
                inpaintEngine.inpaintHighRes(pixelBitmap, alphaBitmap);
                Log.e("RetouchActivity", "onDone: inpaint2");
            } else {
                retryCount = true;
                Log.e("RetouchActivity", "onDone: inpaint3");
                if (Inpaint.isLoaded()) inpaintEngine.inpaintPixMixAlex(pixelBitmap, alphaBitmap);
                else InpaintFill.fill(pixelBitmap, alphaBitmap);
                Log.e("RetouchActivity", "onDone: inpaint4");
            }

            alphaBitmap.recycle();

            // Only pixels where workingBitmap has alpha are kept.
            Bitmap targetBitmap = mergeMasked(pixelBitmap, workingBitmap);

            // savedTextureId keeps the previous image texture as the before state. Quick fills are
            // recorded at once through quickRepair, while removal fills are recorded by the brush
            // frame through pendingMaskApply. The first removal fill also shows a hint for three
            // seconds, tracked by a preference.
            surfaceView.runOnGlThread(() -> {
                savedTextureId = RetouchHistory.instance.lastTexture;
                RetouchHistory.instance.lastTexture = TextureUtils.loadTexture(targetBitmap, -1, true);

                if (isQuickMode) {
                    RetouchHistory.instance.quickRepair(savedTextureId, RetouchHistory.instance.lastTexture);
                } else if (PrefsManager.getInstance().getPrefs().getBoolean("isFirstRetouchGo", true)) {
                    ThreadUtil.runOnMainThread(() -> {
                        PrefsManager.getInstance().getPrefs().putBoolean("isFirstRetouchGo", false);
                        rlHint.setVisibility(View.VISIBLE);
                        ThreadUtil.runOnMainThreadDelayed(() -> rlHint.setVisibility(View.INVISIBLE), 3000);
                    });
                }

                surfaceView.requestRender(surfaceTexture);
            });

            // On the brush GL thread, a removal fill flags the fill step for the next brush frame,
            // and the brush mask is reset from previewBitmap.
            surfaceView2.runOnGlThread(() -> {
                if (!isQuickMode) pendingMaskApply = true;
                RetouchHistory.instance.tempTexture2 = TextureUtils.loadTexture(previewBitmap, -1, false);
                surfaceView2.requestRender(surfaceTexture2);
            });

            // The parameter maskBitmap, not the field, is recycled here once the fill has used it.
            if (!maskBitmap.isRecycled()) maskBitmap.recycle();

            ThreadUtil.runOnMainThread(() -> {
                if (progressDialog != null) progressDialog.dismiss();
                doneBtn.setEnabled(true);
            });
        } else {
            // Non-brush mode: the readback is consumed, so no further frame repeats it.
            needsReadback = false;

            // This runs on the restore GL thread right after the composite, so the screen shows
            // the image through the restore mask; drawing it over the thumbnail fills the
            // transparent parts.
            Bitmap surfaceBitmap = readSurfaceBitmap();
            Bitmap targetBitmap = Bitmap.createBitmap(surfaceBitmap.getWidth(), surfaceBitmap.getHeight(), surfaceBitmap.getConfig());
            Canvas canvas = new Canvas(targetBitmap);
            backImageView.draw(canvas);
            canvas.drawBitmap(surfaceBitmap, 0, 0, null);
            surfaceBitmap.recycle();

            // workingBitmap becomes the flattened image at the readback's size, which
            // readFrameBitmap scaled to the view size.
            workingBitmap.recycle();
            workingBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), maskBitmap.getConfig());
            Bitmap fitted = BitmapUtil.fitToSize(targetBitmap.copy(targetBitmap.getConfig(), true), maskBitmap.getWidth(), maskBitmap.getHeight());
            canvas = new Canvas(workingBitmap);
            canvas.drawBitmap(fitted, 0, 0, null);
            fitted.recycle();

            if (!maskBitmap.isRecycled()) maskBitmap.recycle();

            // The flattened image becomes lastTexture, and a fresh restore mask is uploaded from
            // backupBitmap, because the restore edits are now part of the image.
            surfaceView.runOnGlThread(() -> {

                savedTextureId = RetouchHistory.instance.lastTexture;
                RetouchHistory.instance.lastTexture = TextureUtils.loadTexture(
                        targetBitmap, -1, true);
                RetouchHistory.instance.protectTexture = RetouchHistory.instance.lastIndex3 = TextureUtils.loadTexture(
                        backupBitmap, -1, false);

                // Only a switch out of restore mode records this as a go step, using the snapshot
                // taken by the forced pendingUndoUpdate.
                if (pendingRestore) {
                    pendingRestore = false;
                    RetouchHistory box = RetouchHistory.instance;
                    box.go(savedTextureId, box.lastTexture,
                            box.currentOperation, new FrameBuffer(),
                            box.lastIndex,
                            box.protectTexture);
                }

                surfaceView.requestRender(surfaceTexture);
            });

            // With agedBuffer set, the brush frame reads its mask and calls onDone in brush mode;
            // outside quick mode, pendingUndoUpdate2 snapshots the brush mask first. Otherwise the
            // flow ends here.
            if (agedBuffer) {
                agedBuffer = false;
                hasDoneBitmap = true;
                if (!isQuickMode) pendingUndoUpdate2 = true;
                surfaceView2.runOnGlThread(() -> {
                    eraserRenderer2.resetPoints();
                    surfaceView2.requestRender(surfaceTexture2);
                });
            } else {
                ThreadUtil.runOnMainThread(() -> {
                    if (progressDialog != null) progressDialog.dismiss();
                    doneBtn.setEnabled(true);
                });
            }
        }
    }

    /**
     * Re-runs the fill on the current workingBitmap and maskBitmap on a background thread,
     * alternating algorithms through retryCount. For example, after a first removal fill
     * retryCount is true, so the first Alter calls inpaintShiftmap and the next one
     * inpaintPixMixAlex.
     */
    private void refineInpaint() {
        progressDialog = new LoadingDialog(RetouchActivity.this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        ThreadUtil.execute(() -> {
            Bitmap pixelBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
            Bitmap alphaBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);

            if (pixelBitmap == null || alphaBitmap == null) {
                ThreadUtil.runOnMainThread(() -> {
                    if (progressDialog != null) progressDialog.dismiss();
                    doneBtn.setEnabled(true);
                });
                return;
            }

            if (!retryCount) {
                Log.e("RetouchActivity", "onDone: inpaint5");
                if (Inpaint.isLoaded()) inpaintEngine.inpaintPixMixAlex(pixelBitmap, alphaBitmap);
                else InpaintFill.fill(pixelBitmap, alphaBitmap);
                Log.e("RetouchActivity", "onDone: inpaint6");
            } else {
                Log.e("RetouchActivity", "onDone: inpaint7");
                if (Inpaint.isLoaded()) inpaintEngine.inpaintShiftmap(pixelBitmap, alphaBitmap);
                else InpaintFill.fill(pixelBitmap, alphaBitmap);
                Log.e("RetouchActivity", "onDone: inpaint8");
            }

            alphaBitmap.recycle();

            Bitmap targetBitmap = mergeMasked(pixelBitmap, workingBitmap);

            surfaceView.runOnGlThread(() -> {
                RetouchHistory box = RetouchHistory.instance;
                // Arguments are evaluated left to right, so the first is the old lastTexture and
                // the second is the newly uploaded texture, which is also stored.
                box.alter(box.lastTexture, box.lastTexture = TextureUtils.loadTexture(targetBitmap, -1, true));
                surfaceView.requestRender(surfaceTexture);
            });
            retryCount = !retryCount;

            ThreadUtil.runOnMainThread(() -> {
                if (progressDialog != null)progressDialog.dismiss();
                doneBtn.setEnabled(true);
            });
        });
    }

    /**
     * Disables done, shows a non-cancelable dialog and requests a restore frame; that frame sees
     * pendingExport and calls saveEraserResult.
     */
    private void startExport() {
        doneBtn.setEnabled(false);
        progressDialog = new LoadingDialog(RetouchActivity.this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        pendingExport = true;
        surfaceView.runOnGlThread(() -> {
            eraserRenderer.resetPoints();
            surfaceView.requestRender(surfaceTexture);
        });
    }

    /**
     * Styles the three tool indicators and labels from the parallel lists, highlighting the chosen
     * one. The Go button is hidden for every tool except removal at index 0, where its visibility
     * is left as it is.
     */
    private void selectTool(ImageView selectView) {
        for (int i = 0; i < selectViews.size(); i ++) {
            selectViews.get(i).setVisibility(View.INVISIBLE);
            selectViews.get(i).setSelected(false);
            selectTextViews.get(i).setSelected(false);
            selectTextViews.get(i).setTextColor(0xFFFFFFFF);
        }
        selectView.setVisibility(View.VISIBLE);
        selectView.setSelected(true);
        int id = selectViews.indexOf(selectView);
        if (id != 0) btnGo.setVisibility(View.INVISIBLE);
        TextView textView = selectTextViews.get(id);
        textView.setSelected(true);
        textView.setTextColor(0xFF4061FA);

    }

    /**
     * Begins the readback chain: disables done, shows a dialog and requests a restore frame with
     * needsReadback set, whose onDone flattens the image. alter, stored in agedBuffer, decides
     * whether the brush mask is then read and filled.
     */
    private void startInpaint(boolean alter) {
        doneBtn.setEnabled(false);
        progressDialog = new LoadingDialog(RetouchActivity.this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        this.agedBuffer = alter;
        needsReadback = true;
        surfaceView.runOnGlThread(() -> {
            eraserRenderer.resetPoints();
            surfaceView.requestRender(surfaceTexture);
        });
    }

    /**
     * 根据手指在屏幕上的位置, 转向textureId上的相应位置
     */
    private PointF mapTouchToImage(PointF fingerPoint) {
        PointF normalPoint = new PointF(fingerPoint.x, fingerPoint.y);
        // Raises the point by offsetY to where the brush circle is drawn.
        normalPoint.y -= offsetY;
        double rotateRad = -surfaceView.getRotation() * (Math.PI / 180);
        // The point is taken relative to the buffer centre, then to the panned view centre, and
        // rotated back by the view's rotation.
        normalPoint.x -= intermediateBuffer.width / 2.0f;
        normalPoint.y -= intermediateBuffer.height / 2.0f;
        normalPoint.x -= surfaceView.getTranslationX();
        normalPoint.y -= surfaceView.getTranslationY();
        double s = normalPoint.x * Math.cos(rotateRad) - normalPoint.y * Math.sin(rotateRad);
        double t = normalPoint.x * Math.sin(rotateRad) + normalPoint.y * Math.cos(rotateRad);
        normalPoint.x = (float) s;
        normalPoint.y = (float) t;
        // Adding half the scaled size, then dividing by size and scale, maps points inside the
        // view to 0..1. For example, a 1000x800 buffer at scale 2 with no pan or rotation maps a
        // touch at (250, 600) to (0.375, 0.625).
        normalPoint.x += intermediateBuffer.width * surfaceView.getScaleX() / 2.0;
        normalPoint.y += intermediateBuffer.height * surfaceView.getScaleY() / 2.0;
        normalPoint.x /= intermediateBuffer.width;
        normalPoint.y /= intermediateBuffer.height;
        normalPoint.x /= surfaceView.getScaleX();
        normalPoint.y /= surfaceView.getScaleY();
        return normalPoint;
    }

    /**
     * Recycles the bitmaps this activity holds, releases the shared history, then releases both
     * views and their GL objects.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thumbBitmap  != null && !thumbBitmap.isRecycled()) thumbBitmap.recycle();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) sourceBitmap.recycle();
        if (workingBitmap!= null && !workingBitmap.isRecycled()) workingBitmap.recycle();
        if (maskBitmap   != null && !maskBitmap.isRecycled()) maskBitmap.recycle();
        if (previousBitmap != null && !previousBitmap.isRecycled()) previousBitmap.recycle();
        if (previewBitmap != null && !previewBitmap.isRecycled()) previewBitmap.recycle();
        if (backupBitmap != null && !backupBitmap.isRecycled()) backupBitmap.recycle();

        RetouchHistory.instance.release();

        if (surfaceView != null) surfaceView.release();
        if (surfaceTexture != null) surfaceTexture.release();
        if (frameBuffer2 != null) frameBuffer2.release();
        if (frameBuffer3 != null) frameBuffer3.release();
        if (eraserRenderer != null) eraserRenderer.release();
        if (maskFilter != null) maskFilter.release();
        if (blendFilter != null) blendFilter.release();

        if (surfaceView2 != null) surfaceView2.release();
        if (surfaceTexture2 != null) surfaceTexture2.release();
        if (frameBuffer5 != null) frameBuffer5.release();
        if (frameBuffer4 != null) frameBuffer4.release();
        if (eraserRenderer2 != null) eraserRenderer2.release();
        if (maskFilter2 != null) maskFilter2.release();
        if (blendFilter2 != null) blendFilter2.release();
    }

    /**
     * Requests a restore frame on resume; before setGlParams has created surfaceTexture, nothing
     * is requested.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }
}
