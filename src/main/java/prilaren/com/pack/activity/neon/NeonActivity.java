/*
 * Lets the user lay a two-layer neon overlay, an upper and a lower bitmap, over a photo and saves
 * the composited frame. Startup goes through measureImage to fit a display frame into the
 * container, then prepareBaseImage on a worker thread, which decodes the photo, waits for
 * onSurfaceCreated to release surfaceLatch and hands off to initControls on the main thread.
 * Gestures, seek bars and list selections on the main thread update shared fields and post work to
 * the GL thread with textureView.runOnGlThread, where the renderer is changed and a frame is
 * requested. onDrawFrame renders each layer into its own square framebuffer and composites them
 * with the base and processed textures. When saving is set, it also reads the pixels back, writes
 * them to a temp file and returns that path as the activity result.
 */
package prilaren.com.pack.activity.neon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.prilaren.processor.ImageProcessor;
import com.prilaren.utils.LogHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.databinding.ActivityNeonBinding;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.freelimit.FreeLimitDialog;
import prilaren.com.pack.manager.VipManager;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtils;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.RecyclerUtils;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.video.gpuimage.GlUtil;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchAffineView;

/**
 * 霓虹效果编辑页，将上下两层霓虹素材叠加到原图上
 */
@SuppressLint("NonConstantResourceId")
public class NeonActivity extends Activity implements VideoTextureView.SurfaceRenderer {
    private static final String TAG = "NeonActivity";

    ActivityNeonBinding binding;
    NeonListAdapter itemAdapter;
    NeonGroupAdapter groupAdapter;

    long projectId;
    String imagePath;
    /**
     * Rectangle inside container where the photo is shown. It sizes and positions textureView, and
     * it turns touch deltas in pixels into fractions of the frame.
     */
    RectMath.Rect2 displayFrame;

    Bitmap baseBitmap;
    Bitmap resultBitmap;

    /**
     * GL texture names. The GL thread creates them in initTextures, reloadNeonTextures or the
     * processor callback, and they are deleted in releaseResources.
     */
    int baseTexture;
    int resultTexture;

    int upTexture;
    int downTexture;
    Bitmap upBitmap;
    Bitmap downBitmap;

    private static final float MAX_SCALE = 8;
    private static final float MIN_SCALE = 0.3f;

    /**
     * Gesture state written by the main-thread touch listeners and read inside GL-thread lambdas;
     * scale is clamped to [MIN_SCALE, MAX_SCALE] and angle is reset to 0 whenever item bitmaps are
     * reloaded.
     */
    float scale = 1.0f;
    float angle = 0.0f;

    NeonRenderer renderer;
    NeonFilter upFilter;
    NeonFilter downFilter;
    FrameBuffer upFrameBuffer;
    FrameBuffer downFrameBuffer;

    NeonItem selectedItem;

    /**
     * Make the hue and opacity analytics events fire once per opening of the settings panel;
     * onItemReselected clears them.
     */
    boolean brightnessChanged;
    boolean opacityChanged;

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;

    @BindView(R.id.tabContent)
    FrameLayout tabContent;

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.textureView)
    VideoTextureView textureView;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    LoadingDialog loadingDialog;

    @BindView(R.id.touchAffineView)
    TouchAffineView touchAffineView;

    SurfaceTexture surfaceTexture;
    /**
     * Released once by onSurfaceCreated, after the renderer and filters exist; prepareBaseImage
     * blocks on it, so initControls and initTextures never run before the renderer is created.
     */
    private final CountDownLatch surfaceLatch = new CountDownLatch(1);
    boolean surfaceReady = false;
    LoadingDialog saveDialog;

    /**
     * True from the start of processNeonImage until the processor reports back; it decides whether
     * the guide animation is hidden or replayed.
     */
    boolean processing;

    /**
     * 读取原图并开始处理
     */
    private void prepareBaseImage() {
        // Decodes the photo to fit the display frame; this runs on a worker thread posted by
        // measureImage. Every failure path below goes through failLoading, which shows a toast,
        // cancels and finishes.
        baseBitmap = BitmapUtil.decodeFileFitRecycle(imagePath, displayFrame.wInt(), displayFrame.hInt(), false);
        // With isInit true no GL work is posted; the textures for these bitmaps are uploaded later
        // by initTextures.
        loadItemBitmaps(true);
        if (baseBitmap == null || upBitmap == null) {
            failLoading();
            return;
        }

        resultBitmap = BitmapUtil.createSolidBitmap(0xffffff, baseBitmap.getWidth(), baseBitmap.getHeight());
        if (resultBitmap == null) {
            failLoading();
            return;
        }
        try {
            // 等待GL surface创建完成
            if (!surfaceLatch.await(10, TimeUnit.SECONDS)) {
                failLoading();
                return;
            }
            ThreadUtil.runOnMainThread(this::initControls);
        } catch (Exception e) {
            LogHelper.logError(TAG, "resizeImage: ", e);
            failLoading();
        }
    }

    private void failLoading() {
        // The error path touches dialogs and finishes the activity, so it has to run on the UI
        // thread even when called from the loading worker.
        runOnUiThread(this::showMemoryLimitError);
    }

    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.settingDoneBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn:
                onDoneClick();
                break;
            case R.id.settingDoneBtn: {
                binding.settingContainer.setVisibility(View.GONE);
                EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_\u8fdb\u5165\u8bbe\u7f6e_\u786e\u5b9a");
                break;
            }
        }
    }

    private void onDoneClick() {
        // Only pro items (pro == 1) for non-VIP users are gated. If free use is off, the VIP page
        // opens and nothing is saved. If the gift dialog is shown, saving waits for its dismissal
        // callback onFreeLimitDismiss.
        if (selectedItem != null && selectedItem.pro == 1 && !PurchaseUtil.isVip()) {
            if (!VipManager.getInstance().isFreeUseEnabled()) {
                VipActivity.start(this, true, 1, 8);
                return;
            }
            if (FreeLimitDialog.showGiftFlow(this, NeonActivity.this::onFreeLimitDismiss)) return;
        }
        startSaving();
    }

    private Bitmap readResultBitmap() {
        // Reads the current GL framebuffer, so it must run on the GL thread right after a draw;
        // here it is called only from onDrawFrame.
        int surfaceWidth = textureView.getWidth(), surfaceHeight = textureView.getHeight();
        // Four bytes per RGBA pixel; for example, a 1080x1920 surface needs 1080*1920*4 =
        // 8,294,400 bytes of direct memory.
        int bufferSize = surfaceWidth * surfaceHeight * 4;
        try {
            ByteBuffer bb = ByteBuffer.allocateDirect(bufferSize);
            bb.position(0);
            GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
            Bitmap rawResultBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            rawResultBitmap.copyPixelsFromBuffer(bb);
            // glReadPixels returns rows bottom-up. Rotating 180 degrees maps (x, y) to (W-1-x,
            // H-1-y), and the horizontal flip then maps it to (x, H-1-y), so the two steps
            // together amount to a vertical flip that makes the image upright.
            Bitmap resultBitmap = BitmapUtil.rotate(rawResultBitmap, 180);
            Bitmap flippedBitmap = BitmapUtil.flipHorizontal(resultBitmap);
            // Recycles the intermediate rotated bitmap only when the flip produced a new object,
            // so the returned bitmap is never recycled.
            if (resultBitmap != flippedBitmap && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            return flippedBitmap;
        } catch (Error error) {
            LogHelper.logInfo(TAG, "getResultBitmap: " + error);
            return null;
        }
    }

    private void initNeonLists() {
        List<NeonGroup> neonGroups = NeonDataManager.getInstance().getGroups();
        List<NeonItem> items = new ArrayList<>();
        // The list starts with the original item at index 0, followed by every group's items in
        // group order; the group-to-position arithmetic below depends on this layout.
        items.add(NeonItem.original);
        for (int i = 0; i < neonGroups.size(); i++) {
            NeonGroup layoutDf = neonGroups.get(i);
            items.addAll(layoutDf.items);
        }
        groupAdapter = new NeonGroupAdapter();
        groupAdapter.setGroups(neonGroups);
        // 监听选择分组事件
        groupAdapter.setListener(new NeonGroupAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(NeonGroup group) {
                LogHelper.logInfo(TAG, "onSelect: \u9713\u8679\u5206\u7c7b" + group.category);
                EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_\u70b9\u51fb_" + group.category);
                // Adds up the sizes of the groups before the chosen one; with group sizes 5 and 8,
                // choosing the third group scrolls to 1 + 5 + 8 = 14.
                int position = 1; // 列表头部是原图项
                for (NeonGroup g : neonGroups) {
                    if (group == g) {
                        break;
                    } else {
                        position += g.items.size();
                    }
                }
                ((LinearLayoutManager) binding.rvList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                RecyclerUtils.scrollToCenter(binding.rvGroups, groupAdapter.getSelectedIndex(), true);
            }
        });

        binding.rvGroups.setAdapter(groupAdapter);
        LinearLayoutManager linearLayoutManagerGroups = new LinearLayoutManager(this);
        linearLayoutManagerGroups.setOrientation(RecyclerView.HORIZONTAL);
        binding.rvGroups.setLayoutManager(linearLayoutManagerGroups);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.rvList.setLayoutManager(linearLayoutManager);
        binding.rvList.clearOnScrollListeners();
        binding.rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the group tabs in step with the item list: the group that owns the first
                // visible item is selected and centered.
                int position = RecyclerUtils.getFirstVisiblePosition(recyclerView);
                groupAdapter.selectGroupForPosition(position);
                RecyclerUtils.scrollToCenter(binding.rvGroups, groupAdapter.getSelectedIndex(), true);
            }
        });

        itemAdapter = new NeonListAdapter();
        itemAdapter.setItems(items);
        binding.rvList.setAdapter(itemAdapter);
        itemAdapter.setListener(new NeonListAdapter.ItemSelectListener() {
            @Override
            public boolean onItemSelected(NeonItem item) {
                // 选择新图层
                selectedItem = item;
                if (item.id != 0) {
                    EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_\u9009\u62e9" + item.name);
                }
                loadItemBitmaps(false);
                // 选中项居中显示
                RecyclerUtils.scrollToCenter(binding.rvList, itemAdapter.indexOfSelectedItem(), true);
                return false;
            }

            @Override
            public void onItemReselected(NeonItem item) {
                // Tapping the already selected item opens the settings panel, except for the
                // original item (id 0), which has no settings.
                if (item.id == 0) {
                    return;
                }
                binding.settingContainer.setVisibility(View.VISIBLE);
                EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_\u8fdb\u5165\u8bbe\u7f6e");
                brightnessChanged = false;
                opacityChanged = false;
            }
        });
        // Selects the original item at startup, so the item listener fires once during
        // initialization.
        itemAdapter.selectItemAt(0);
    }

    private void processNeonImage() {
        binding.animationViewGuide.setVisibility(View.VISIBLE);
        long start = System.currentTimeMillis();
        processing = true;
        // Runs asynchronously; onResult may be called off the main thread, so UI changes are
        // posted to the main thread and texture upload is posted to the GL thread.
        ImageProcessor.getInstance().process(baseBitmap, null, 3, new ImageProcessor.Options(), new ImageProcessor.ResultListener() {
            @Override
            public void onResult(Bitmap resultBitmap, ImageProcessor.Options options, int exitStage) {
                ThreadUtil.runOnMainThread(() -> {
                    processing = false;
                    if (binding != null && binding.animationViewGuide.isAnimating()) {
                        binding.animationViewGuide.cancelAnimation();
                        binding.animationViewGuide.setVisibility(View.GONE);
                    }
                });
                // The UI reset above is posted before this check, so the loading animation stops
                // even when no bitmap comes back.
                if (resultBitmap == null || resultBitmap.isRecycled()) {
                    return;
                }
                // If the activity is already going away, the bitmap is recycled because nothing
                // else will own it.
                if (isDestroyed() || isFinishing()) {
                    resultBitmap.recycle();
                    return;
                }
                // Whole seconds from integer division; for example, 4.9 s gives 4, which falls in
                // the second bucket (<= 5).
                long delta = (System.currentTimeMillis() - start) / 1000;
                if (delta <= 3) {
                    EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_Loading_3\u79d2\u4ee5\u5185");
                } else if (delta <= 5) {
                    EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_Loading_3\u81f35\u79d2");
                } else if (delta <= 7) {
                    EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_Loading_5\u81f37\u79d2");
                } else if (delta <= 10) {
                    EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_Loading_7\u81f310\u79d2");
                } else {
                    EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_Loading_10\u79d2\u4ee5\u4e0a");
                }

                // Recycles the previous result bitmap before the field takes ownership of the new
                // one.
                if (NeonActivity.this.resultBitmap != null && !NeonActivity.this.resultBitmap.isRecycled()) {
                    NeonActivity.this.resultBitmap.recycle();
                    NeonActivity.this.resultBitmap = null;
                }
                NeonActivity.this.resultBitmap = resultBitmap;
                textureView.runOnGlThread(() -> {
                    resultTexture = GlUtil.loadTexture(NeonActivity.this.resultBitmap, -1, false);
                    textureView.requestRender(surfaceTexture);
                });
            }
        });

        // After 1.5 s the guide animation is hidden if processing is still running; if processing
        // has already ended, onResult has hidden it.
        ThreadUtil.runOnMainThreadDelayed(this::hideNeonLoading, 1500L);
    }

    private void hideNeonLoading() {
        // Does nothing once processing has ended.
        if (!processing) {
            return;
        }
        if (binding != null && binding.animationViewGuide.isAnimating()) {
            binding.animationViewGuide.cancelAnimation();
            binding.animationViewGuide.setVisibility(View.GONE);
        }
    }

    private void initControls() {
        initNeonLists();

        // Sizes and places textureView exactly over the display frame computed in measureImage.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayFrame.wInt(), displayFrame.hInt());
        params.leftMargin = displayFrame.xInt();
        params.topMargin = displayFrame.yInt();
        textureView.setLayoutParams(params);

        touchAffineView.doubleAffineListener = new TouchAffineView.OnDoubleAffineListener() {
            @Override
            public void onDoubleAffineEnd() {

            }

            @Override
            public void onDoubleAffine(float dScale, float dAngle, float cx, float cy) {
                // Pinch steps are added rather than multiplied, then clamped; for example, 7.9 +
                // 0.5 = 8.4 is clamped to MAX_SCALE 8.
                scale += dScale;
                angle -= dAngle;
                if (scale < MIN_SCALE) {
                    scale = MIN_SCALE;
                }
                if (scale > MAX_SCALE) {
                    scale = MAX_SCALE;
                }
                Log.e(TAG, "onDoubleAffine: scale = " + scale + "/" + dScale + "/x=" + cx + "/y=" + cy);
                LogHelper.logInfo(TAG, "onDoubleAffine: angle=" + dAngle + "/" + angle);
                textureView.runOnGlThread(() -> {
                    if (renderer != null) {
                        renderer.setScale(scale);
                        // upFilter and downFilter are used without a null check. They are created
                        // together with the renderer in onSurfaceCreated, so the check on renderer
                        // covers them too.
                        upFilter.setAngle(angle);
                        downFilter.setAngle(angle);
                        // The pinch center offset is divided by the frame size and by the current
                        // scale; for example, cx 100 on a 500 px wide frame at scale 2 gives 0.1.
                        renderer.translate((cx / displayFrame.width) / scale, (cy / displayFrame.height) / scale);
                    }
                    textureView.requestRender(surfaceTexture);
                });
            }
        };
        touchAffineView.affineListener = new TouchAffineView.OnAffineListener() {
            @Override
            public void onTouchDown(PointF p0) {

            }

            @Override
            public void onTouchMove(PointF p0) {

            }

            @Override
            public void onTouchUp(PointF p0) {

            }

            @Override
            public void onAffine(float dx, float dy) {
                LogHelper.logInfo(TAG, "onAffine: " + dx + " / " + dy);
                textureView.runOnGlThread(() -> {
                    if (renderer != null) {
                        // A drag is normalized the same way as a pinch, so one finger movement
                        // moves the image by less when it is zoomed in.
                        renderer.translate((dx / displayFrame.width) / scale, (dy / displayFrame.height) / scale);
                    }
                    textureView.requestRender(surfaceTexture);
                });
            }
        };

        // The hue bar reports -100..100, and progress / 2 maps it to -50..50; for example, 60
        // becomes 30.
        binding.hueSeekBar.setRange(-100, 100);
        binding.hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textureView.runOnGlThread(() -> {
                    // Both guards are needed because this listener can fire before initTextures
                    // has created surfaceTexture.
                    if (renderer != null && surfaceTexture != null) {
                        renderer.setHue(progress / 2f);
                        textureView.requestRender(surfaceTexture);
                    }

                });
                if (!brightnessChanged) {
                    brightnessChanged = true;
                    EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_\u8c03\u8282\u8272\u8c03");
                }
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
                textureView.runOnGlThread(() -> {
                    if (renderer != null && surfaceTexture != null) {
                        // Maps the progress to a 0..1-style opacity; for example, 75 gives 0.75.
                        renderer.setOpacity(progress / 100f);
                        textureView.requestRender(surfaceTexture);
                    }
                });
                if (!opacityChanged) {
                    opacityChanged = true;
                    EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_\u8c03\u8282\u4e0d\u900f\u660e\u5ea6");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Uploads the textures on the GL thread; it depends on the renderer already existing,
        // which surfaceLatch ensures.
        textureView.runOnGlThread(this::initTextures);

        binding.ivContrast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the button is held, compare mode 1 is set, and releasing it restores mode
                // 0; returning true keeps the UP event coming to this listener.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    textureView.runOnGlThread(() -> {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        renderer.setCompareMode(1);
                        textureView.requestRender(surfaceTexture);
                    });
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    textureView.runOnGlThread(() -> {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        renderer.setCompareMode(0);
                        textureView.requestRender(surfaceTexture);
                    });
                }
                return true;
            }
        });
    }

    private void onFreeLimitDismiss(DialogInterface dialog) {
        startSaving();
    }

    private void startSaving() {
        doneBtn.setEnabled(false);
        // The flag is picked up by the next onDrawFrame, which draws, reads the frame back and
        // saves it; the requested render makes sure that frame happens.
        saving = true;
        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);
        textureView.requestRender(surfaceTexture);
    }

    private void showMemoryLimitError() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Runs on the main thread 16 ms after initTextures. Setting surfaceReady is what lets
     * onDrawFrame start drawing, and image processing starts only now that the textures exist.
     */
    private void onTextureReady() {
        surfaceReady = true;
        loadingDialog.dismiss();
        textureView.requestRender(surfaceTexture);
        // 开始处理霓虹图片
        processNeonImage();
    }

    private void initTextures() {
        // Textures for the base image, the two layers and the placeholder result, all taken from
        // the bitmaps decoded in prepareBaseImage.
        baseTexture = GlUtil.loadTexture(baseBitmap, -1, false);
        upTexture = GlUtil.loadTexture(upBitmap, -1, false);
        downTexture = GlUtil.loadTexture(downBitmap, -1, false);

        resultTexture = GlUtil.loadTexture(resultBitmap, -1, false);

        // Built on the base texture; the same object is passed to every requestRender call, and
        // releaseResources releases it.
        surfaceTexture = new SurfaceTexture(baseTexture);

        // 设置base和item分辨率不一致情况下处理
        float scaleRatio = baseBitmap.getWidth() / (float) baseBitmap.getHeight() /
                (upBitmap.getWidth() / (float) upBitmap.getHeight());
        renderer.setScale(scale);
        renderer.setAspectRatio(scaleRatio);
        renderer.setOpacity(1.0f);

        ThreadUtil.runOnMainThreadDelayed(() -> onTextureReady(), 16);
    }

    @Override
    public void onSurfaceCreated(GlSurface target) {
        // Objects are created only on the first surface, so a later callback keeps the existing
        // renderer, filters and framebuffers.
        if (renderer == null) {
            renderer = new NeonRenderer();
            upFilter = new NeonFilter();
            downFilter = new NeonFilter();
            upFrameBuffer = new FrameBuffer();
            downFrameBuffer = new FrameBuffer();
        }
        // 通知surface已就绪
        if (surfaceLatch != null && surfaceLatch.getCount() > 0) {
            surfaceLatch.countDown();
        }
    }

    @Override
    public void onDrawFrame(SurfaceTexture drawTexture) {
        // Nothing is drawn until onTextureReady has run, so no frame uses texture ids that are not
        // set yet.
        if (!surfaceReady) {
            return;
        }
        // Copies the fields into locals so the whole frame uses the same bitmap references, even
        // if loadItemBitmaps replaces the fields meanwhile.
        Bitmap up = upBitmap, down = downBitmap;
        if (up == null || up.isRecycled() || down == null || down.isRecycled()) {
            return;
        }

        {
            // 将下方图片渲染到离屏buffer中
            int renderSize = Math.max(down.getWidth(), down.getHeight());
            downFrameBuffer.bindFrameBuffer(renderSize, renderSize);
            GLES20.glViewport(0, 0, renderSize, renderSize);
            upFilter.draw(downTexture);
            downFrameBuffer.unbindFrameBuffer();
        }
        int downFrameBufferTexture = downFrameBuffer.getTexture();

        {
            // 将上方图片渲染到离屏buffer中
            int renderSize = Math.max(up.getWidth(), up.getHeight());
            upFrameBuffer.bindFrameBuffer(renderSize, renderSize);
            GLES20.glViewport(0, 0, renderSize, renderSize);
            upFilter.draw(upTexture);
            upFrameBuffer.unbindFrameBuffer();
        }
        int upFrameBufferTexture = upFrameBuffer.getTexture();

        // 将上下两层纹理与原图和处理结果一起渲染到屏幕
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        renderer.draw(baseTexture, resultTexture, upFrameBufferTexture, downFrameBufferTexture);

        // Runs after the final draw, so the pixels read back are exactly the frame just
        // composited.
        if (saving) {
            Bitmap bitmap = readResultBitmap();
            saveResult(bitmap);
        }
    }

    /**
     * Set on the main thread by startSaving and cleared by saveResult on the GL thread, so each
     * save request captures one frame.
     */
    boolean saving = false;

    private void saveResult(Bitmap resultBitmap) {
        // Cleared first, so later frames do not save again whatever the outcome.
        saving = false;
        if (resultBitmap == null) {
            ThreadUtil.runOnMainThread(this::onSaveFailed);
        } else {
            final String resultPath = StorageUtil.getTempFilePath();
            // Writes the file on the GL thread before the main thread is told the path.
            BitmapUtil.saveBitmap(resultBitmap, resultPath);
            ThreadUtil.runOnMainThread(() -> openEditActivity(resultPath));
        }
    }

    private void onSaveFailed() {
        if (saveDialog != null) {
            saveDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
        // The failure path re-enables the done button so the user can try again.
        System.gc();
        doneBtn.setEnabled(true);
    }

    private void openEditActivity(String resultPath) {
        if (saveDialog != null) {
            saveDialog.dismiss();
        }
        Intent intent = new Intent(this, EditActivity.class);
        // The saved temp file goes back to the caller under the "imagePath" extra with RESULT_OK.
        intent.putExtra("imagePath", resultPath);
        setResult(RESULT_OK, intent);
        finish();
        EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_\u786e\u5b9a");
        if (selectedItem != null && selectedItem.id != 0) {
            EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_\u786e\u5b9a" + selectedItem.name);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e(TAG, "onGLSurfaceChanged: " + width + ", " + height);
    }

    /**
     * 加载底片和图层
     *
     * @param isInit 是否为初始化加载，为true时不刷新纹理
     */
    public void loadItemBitmaps(boolean isInit) {
        if (upBitmap != null && !upBitmap.isRecycled()) {
            upBitmap.recycle();
            upBitmap = null;
        }
        if (downBitmap != null && !downBitmap.isRecycled()) {
            downBitmap.recycle();
            downBitmap = null;
        }
        // Layers with download state 2 are decoded from bundled assets, and the rest from their
        // local file, both using the 1000 size argument.
        if (selectedItem != null && selectedItem.getUp() != null) {
            if (selectedItem.getUp().getDownloadState() == 2) {
                upBitmap = BitmapUtil.decodeStreamScaled(selectedItem.getUp().getSourceAssets(false), 1000);
            } else {
                upBitmap = BitmapUtil.decodeFileToSize(selectedItem.getUp().getSourceLocalPath(), 1000);
            }
            upBitmap = BitmapUtils.prepareBitmap(upBitmap, true);
        }
        if (selectedItem != null && selectedItem.getDown() != null) {
            if (selectedItem.getDown().getDownloadState() == 2) {
                downBitmap = BitmapUtil.decodeStreamScaled(selectedItem.getDown().getSourceAssets(false), 1000);
            } else {
                downBitmap = BitmapUtil.decodeFileToSize(selectedItem.getDown().getSourceLocalPath(), 1000);
            }
            downBitmap = BitmapUtils.prepareBitmap(downBitmap, true);
        }
        // A missing layer becomes a solid bitmap of color 0, sized like the other layer or 100x100
        // if neither exists, so later code always sees both layers. At startup selectedItem is
        // still null, so both become 100x100.
        if (upBitmap == null) {
            int x = (downBitmap == null) ? 100 : downBitmap.getWidth();
            int y = (downBitmap == null) ? 100 : downBitmap.getHeight();
            upBitmap = BitmapUtil.createSolidBitmap(0, x, y);
        }
        if (downBitmap == null) {
            int x = (upBitmap == null) ? 100 : upBitmap.getWidth();
            int y = (upBitmap == null) ? 100 : upBitmap.getHeight();
            downBitmap = BitmapUtil.createSolidBitmap(0, x, y);
        }

        // A new item starts unrotated; reloadNeonTextures pushes this angle to both filters.
        angle = 0.0f;

        if (!isInit) {
            textureView.runOnGlThread(this::reloadNeonTextures);

            // If processing is still running when the user picks an item, the guide animation is
            // shown and played again.
            if (processing) {
                binding.animationViewGuide.setVisibility(View.VISIBLE);
                binding.animationViewGuide.playAnimation();
            }
        }
    }

    private void reloadNeonTextures() {
        // Runs on the GL thread after loadItemBitmaps. It skips silently if the activity is
        // closing or any bitmap has been recycled since the reload was posted.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (baseBitmap == null || baseBitmap.isRecycled()) {
            return;
        }
        if (downBitmap == null || downBitmap.isRecycled()) {
            return;
        }
        if (upBitmap == null || upBitmap.isRecycled()) {
            return;
        }
        try {
            // Deletes the old layer textures before uploading new ones, so each selection does not
            // leave GL textures behind.
            GlUtil.deleteTextures(new int[]{upTexture, downTexture});

            upTexture = GlUtil.loadTexture(upBitmap, -1, false);
            downTexture = GlUtil.loadTexture(downBitmap, -1, false);

            // The aspect correction is recomputed because the new layer may have a different shape
            // than the previous one.
            float scaleRatio = baseBitmap.getWidth() / (float) baseBitmap.getHeight() /
                    (upBitmap.getWidth() / (float) upBitmap.getHeight());
            renderer.setAspectRatio(scaleRatio);

            upFilter.setAngle(angle);
            downFilter.setAngle(angle);

            textureView.requestRender(surfaceTexture);
        } catch (Exception e) {
            Log.e(TAG, "loadNeonItem: ", e);
        }
    }

    /**
     * Must run on the GL thread, because it deletes GL objects; onDestroy posts it there.
     */
    private void releaseResources() {
        if (renderer != null) {
            renderer.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (downFrameBuffer != null) {
            downFrameBuffer.release();
        }
        if (upFrameBuffer != null) {
            upFrameBuffer.release();
        }
        if (downFilter != null) {
            downFilter.release();
        }
        if (upFilter != null) {
            upFilter.release();
        }
        GlUtil.deleteTextures(new int[]{baseTexture, resultTexture, upTexture, downTexture});

        if (binding.textureView != null) {
            binding.textureView.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNeonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);

        Intent intent = getIntent();
        projectId = intent.getLongExtra("projectId", 0);
        imagePath = intent.getStringExtra("imagePath");
        textureView.setOpaque(false);
        textureView.setRenderer(this);
        // Measurement is posted 48 ms later and reads container's width and height at that point.
        textureView.postDelayed(this::measureImage, 48);

        // loading dialog
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u9713\u8679_\u70b9\u51fb");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
        }
        if (binding != null) {
            // GL objects are released on the GL thread, while bitmaps are recycled directly on the
            // main thread.
            binding.textureView.runOnGlThread(this::releaseResources);
        }
        if (upBitmap != null && !upBitmap.isRecycled()) {
            upBitmap.recycle();
        }
        if (downBitmap != null && !downBitmap.isRecycled()) {
            downBitmap.recycle();
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws after returning to the screen and refreshes the item list.
        if (textureView != null && surfaceTexture != null) {
            textureView.requestRender(surfaceTexture);
        }
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    private void measureImage() {
        // The delayed post may arrive after the activity has started finishing.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image bounds, not pixels, to get the aspect ratio.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float imageRatio = options.outWidth / (float) options.outHeight;
        // For 90 or 270 degree rotations the ratio is swapped; for example, a 4000x3000 file
        // rotated 90 degrees is shown at 0.75 instead of 1.333.
        float shownRatio = (BitmapUtil.readPictureDegree(imagePath) % 180 == 0)
                ? imageRatio : options.outHeight / (float) options.outWidth;
        displayFrame = RectMath.fitAspectRatioForSize(new RectMath.Size(container.getWidth(), container.getHeight()), shownRatio);
        // Decoding and waiting for the surface happen off the main thread.
        ThreadUtil.execute(this::prepareBaseImage);
    }

}
