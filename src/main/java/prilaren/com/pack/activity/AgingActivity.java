/*
 * Shows an aging filter on a face taken from a larger edited image and returns the result as a PNG
 * path. onCreate reads the intent and builds the style list. A delayed loadImageSizes decodes both
 * bitmaps off the main thread, and setupViews then lays out the views and uploads the face texture
 * on the GL thread before starting face detection. Choosing a style loads its aged texture and
 * mesh vertices. onDrawFrame warps both textures, blends them through two FaceFilter passes and,
 * while exporting, reads the frame back to save it. AgingManager keeps the undo/redo history, and
 * its listener here puts that state back into the UI and GL objects.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.adapter.AgingListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.face.AgingItem;
import prilaren.com.pack.dialog.FaceDetectDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.feature.edit.history.AgingEvent;
import prilaren.com.pack.feature.tool.FaceFilter;
import prilaren.com.pack.feature.tool.MeshMorphFilter;
import prilaren.com.pack.helper.AgingManager;
import prilaren.com.pack.helper.PortraitSeparateManager;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlEffectPipeline;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;

/**
 * Acts as the VideoTextureView renderer. The onSurfaceCreated and onDrawFrame callbacks and every
 * runOnGlThread lambda run on the GL thread, while list, seek bar and click handlers run on the
 * main thread and hand GL work over through runOnGlThread.
 */
public class AgingActivity extends Activity implements VideoTextureView.SurfaceRenderer {

    @BindView(R.id.textureView)
    VideoTextureView textureView;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.ivEditEye)
    ImageView ivEditEye;
    @BindView(R.id.rlSetting)
    RelativeLayout rlSetting;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDone)
    ImageView ivDone;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.scaleSeekBar)
    SeekBar scaleSeekBar;
    @BindView(R.id.intensitySeekBar)
    SeekBar intensitySeekBar;

    String imagePath;
    String projectImagePath;
    /**
     * Screen rectangle of the face image, taken from the intent. It sets the decode size of
     * imageBitmap and the layout of both textureView and imageView.
     */
    RectMath.Rect2 imageRect;
    /**
     * Rectangle that RectMath fits to the project image's aspect ratio inside the container. It
     * sizes the backBitmap decode and positions tabContent.
     */
    RectMath.Rect2 tabRect;
    /**
     * Applied to both textureView and imageView so the original image lines up exactly with the
     * rendered one when compared.
     */
    float rotation;
    Bitmap imageBitmap, backBitmap;

    // null while the original image is shown
    AgingItem currentItem;
    /**
     * originTexture holds imageBitmap. agedTexture holds the selected style's bitmap and is -1
     * until a style is loaded.
     */
    int originTexture, agedTexture;

    SurfaceTexture surfaceTexture;
    AgingListAdapter listAdapter;
    /**
     * Seek bar values in 0..1 captured when a drag starts, so one history entry can hold both the
     * start and end values of the drag.
     */
    float scaleStart, intensityStart;

    FaceFilter agingFilter, secondFilter;
    MeshMorphFilter originMeshFilter, agedMeshFilter;
    GlEffectPipeline effectPipeline;
    /**
     * Offscreen targets for the render passes in onDrawFrame: the warped aged texture, the warped
     * original, and the first blend.
     */
    FrameBuffer sourceBuffer, intermediateBuffer, resultBuffer;

    LoadingDialog loadingDialog2;
    /**
     * canDraw blocks all rendering until it is set. exporting makes the next onDrawFrame save its
     * output. faceDetected gates style selection, the settings panel and saving.
     */
    boolean canDraw = false, exporting = false, faceDetected = false;
    float faceProbability;
    FaceDetectDialog faceDetectDialog;

    /**
     * Exit path for failed decodes or setup that never becomes ready. It is posted to the UI
     * thread because callers run on a worker thread or from a delayed retry. The activity finishes
     * with RESULT_CANCELED.
     */
    private void exitOnMemoryLimit() {
        runOnUiThread(() -> {
            if (faceDetectDialog != null) {
                faceDetectDialog.dismiss();
            }
            Toast.makeText(AgingActivity.this, R.string.MemoryLimited, Toast.LENGTH_LONG)
                    .show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aging);
        ButterKnife.bind(this);

        long projectId = getIntent().getLongExtra("projectId", 0);
        imagePath = getIntent().getStringExtra("imagePath");
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        imageRect = (RectMath.Rect2) getIntent().getSerializableExtra("rect");
        rotation = getIntent().getFloatExtra("rotation", 0f);

        textureView.setOpaque(false);
        textureView.setRenderer(this);
        // container's size is read in loadImageSizes, so that call is posted to run after the view
        // hierarchy has been laid out rather than being made directly in onCreate.
        textureView.postDelayed(this::loadImageSizes, 48L);

        faceDetectDialog = new FaceDetectDialog(this, getString(R.string.Face_Detecting));
        faceDetectDialog.show();
        // Cancelling detection still allows drawing: the original image is rendered and
        // faceDetected stays false, so style and save actions are blocked.
        faceDetectDialog.setCancelCallback(new FaceDetectDialog.CancelCallback() {
            @Override
            public void onCancel() {
                faceDetected = false;
                faceDetectDialog.dismiss();
                canDraw = true;
                textureView.requestRender(surfaceTexture);
            }
        });
        setupList();
    }

    /**
     * Runs once on the GL thread. setupViews polls agingFilter to know these objects exist before
     * scheduling GL work.
     */
    @Override
    public void onSurfaceCreated(GlSurface surface) {
        agingFilter = new FaceFilter();
        secondFilter = new FaceFilter();
        originMeshFilter = new MeshMorphFilter();
        agedMeshFilter = new MeshMorphFilter();
        sourceBuffer = new FrameBuffer();
        intermediateBuffer = new FrameBuffer();
        resultBuffer = new FrameBuffer();
        effectPipeline = new GlEffectPipeline();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    /**
     * Counts the one-second retries in setupViews while waiting for onSurfaceCreated.
     */
    int retryCount = 0;

    private void loadImageSizes() {
        // inJustDecodeBounds reads only the image dimensions into options, without allocating
        // pixel memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float imageRatio = (float) options.outWidth / options.outHeight;
        int degree = BitmapUtil.readPictureDegree(imagePath);
        // A 90 or 270 degree EXIF rotation swaps the dimensions, so the ratio is inverted. For
        // example, a 4000x3000 file rotated 90 degrees gives 0.75 instead of 1.33.
        if (degree % 180 != 0) {
            imageRatio = (float) options.outHeight / options.outWidth;
        }

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, options);
        float backRatio = (float) options.outWidth / options.outHeight;

        RectMath.Size canvasSize = new RectMath.Size(container.getWidth(), container.getHeight());
        RectMath.fitAspectRatioForSize(canvasSize, imageRatio);
        tabRect = RectMath.fitAspectRatioForSize(canvasSize, backRatio);
        // Full decodes run on a worker thread. Each bitmap is decoded to fit its on-screen
        // rectangle, and a null from either one is treated as running out of memory.
        ThreadUtil.execute(() -> {
            backBitmap = BitmapUtil.decodeFileFitRecycle(projectImagePath, (int) tabRect.width, (int) tabRect.height, false);
            imageBitmap = BitmapUtil.decodeFileFitRecycle(imagePath, imageRect.wInt(), imageRect.hInt(), false);
            if (imageBitmap != null) {
                Log.e("AgingActivity", "resize: " + imageBitmap.getWidth() + "/" + imageBitmap.getHeight());
            }
            if (imageBitmap == null || backBitmap == null) {
                exitOnMemoryLimit();
            } else {
                ThreadUtil.runOnMainThread(() -> setupViews());
            }
        });
    }

    /**
     * Builds the horizontal style list with a "Normal" entry at position 0. The Normal entry has
     * no vertices and so stands for the original image. This method also wires the seek bars and
     * the history listener, which all share currentItem.
     */
    private void setupList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(manager);
        listAdapter = new AgingListAdapter();
        rvList.setAdapter(listAdapter);

        List<AgingItem> items = new ArrayList<>();
        items.addAll(AgingManager.getInstance().getAgingItems());
        AgingItem normalItem = new AgingItem();
        normalItem.name = getString(R.string.Normal);
        normalItem.preview = "original.png";
        normalItem.pro = false;
        normalItem.downloadState = DownloadStatus.SUCCESS;
        items.add(0, normalItem);
        listAdapter.setItems(items);
        listAdapter.setItemListener(new AgingListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AgingItem item, int position) {
                if (!faceDetected) {
                    ToastUtil.showResource(R.string.Unable_to_detect_facial);
                    return;
                }
                // Tapping the style that is already selected toggles the settings panel instead of
                // recording a new history entry.
                if (currentItem == item) {
                    rlSetting.setVisibility(rlSetting.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    return;
                }

                float scale = scaleSeekBar.getProgress() / 100f;
                float intensity = intensitySeekBar.getProgress() / 100f;
                //有顶点的使用滤镜
                if (TextUtils.isEmpty(item.vertices)) {
                    AgingManager.getInstance().recordAging(currentItem, null, scale, intensity, scale, intensity);
                    currentItem = null;
                    textureView.requestRender(surfaceTexture);
                } else {
                    AgingManager.getInstance().recordAging(currentItem, item, scale, intensity, scale, intensity);
                    currentItem = item;
                    // The aged bitmap is loaded and uploaded on the GL thread because
                    // reloadTexture needs the GL context. The existing texture id is passed so it
                    // can be reused. applyAging then rebuilds the meshes for the new item.
                    textureView.runOnGlThread(() -> {
                        Bitmap avatarBitmap = AgingManager.getInstance().loadAgingBitmap(item);
                        agedTexture = TextureUtils.reloadTexture(avatarBitmap, agedTexture, true);
                        applyAging();
                    });
                }
            }
        });

        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Scale controls only the blend alpha of the two FaceFilter passes, at half the
                // slider value. For example, progress 80 gives alpha 0.4 and progress 100 gives at
                // most 0.5. Nothing changes while the original is shown.
                textureView.runOnGlThread(() -> {
                    float scale = progress / 100f;
                    if (currentItem == null) {
                        return;
                    }
                    agingFilter.setAlpha(scale * 0.5f);
                    secondFilter.setAlpha(scale * 0.5f);
                    textureView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                scaleStart = seekBar.getProgress() / 100f;
            }

            // A single history entry per drag: the start scale from onStartTrackingTouch and the
            // final scale, with the intensity unchanged.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float intensity = intensitySeekBar.getProgress() / 100f;
                AgingManager.getInstance().recordAging(currentItem,
                        currentItem,
                        scaleStart,
                        intensity,
                        seekBar.getProgress() / 100f,
                        intensity);
            }
        });

        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Intensity changes the mesh warp amount, so the meshes are rebuilt on the GL
                // thread rather than only changing alphas.
                textureView.runOnGlThread(() -> applyAging());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                intensityStart = seekBar.getProgress() / 100f;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float scale = scaleSeekBar.getProgress() / 100f;
                AgingManager.getInstance().recordAging(currentItem,
                        currentItem,
                        scale,
                        intensityStart,
                        scale,
                        seekBar.getProgress() / 100f);
            }
        });

        // Undo and redo use the same three cases. A null item goes back to the original. The same
        // item on both sides means only the sliders changed. A different item reloads that item's
        // texture. Calling setProgress here also fires the seek bar listeners, which reapply alpha
        // and mesh.
        AgingManager.getInstance().historyListener = new AgingManager.AgingHistoryListener() {
            @Override
            public void onUndo(AgingEvent event) {
                if (event.beforeItem == null) {
                    currentItem = null;
                    listAdapter.selectPosition(0);
                    textureView.requestRender(surfaceTexture);
                } else if (event.beforeItem == event.afterItem) {
                    scaleSeekBar.setProgress((int) (event.beforeScale * 100.0));
                    intensitySeekBar.setProgress((int) (event.beforeIntensity * 100.0));
                    textureView.runOnGlThread(() -> {
                        agingFilter.setAlpha(event.beforeScale * 0.5f);
                        secondFilter.setAlpha(event.beforeScale * 0.5f);
                        applyAging();
                    });
                } else {
                    currentItem = event.beforeItem;
                    listAdapter.setSelectedItem(event.beforeItem);
                    textureView.runOnGlThread(() -> {
                        Bitmap avatarBitmap = AgingManager.getInstance().loadAgingBitmap(currentItem);
                        agedTexture = TextureUtils.reloadTexture(avatarBitmap, agedTexture, true);
                        applyAging();
                    });
                }
            }

            // Mirror of onUndo, using the after-values of the event instead of the before-values.
            @Override
            public void onRedo(AgingEvent event) {
                if (event.afterItem == null) {
                    currentItem = null;
                    listAdapter.selectPosition(0);
                    textureView.requestRender(surfaceTexture);
                } else if (event.beforeItem == event.afterItem) {
                    scaleSeekBar.setProgress((int) (event.afterScale * 100.0));
                    intensitySeekBar.setProgress((int) (event.afterIntensity * 100.0));
                    textureView.runOnGlThread(() -> {
                        agingFilter.setAlpha(event.afterScale * 0.5f);
                        secondFilter.setAlpha(event.afterScale * 0.5f);
                        applyAging();
                    });
                } else {
                    currentItem = event.afterItem;
                    listAdapter.setSelectedItem(event.afterItem);
                    textureView.runOnGlThread(() -> {
                        Bitmap avatarBitmap = AgingManager.getInstance().loadAgingBitmap(currentItem);
                        agedTexture = TextureUtils.reloadTexture(avatarBitmap, agedTexture, true);
                        applyAging();
                    });
                }
            }
        };
    }

    /**
     * Needs the GL objects from onSurfaceCreated. Without them it retries every second. The fifth
     * call, where retryCount is 4, gives up through exitOnMemoryLimit, which allows about four
     * seconds of waiting.
     */
    private void setupViews() {
        if (retryCount > 3) {
            exitOnMemoryLimit();
            return;
        }
        if (agingFilter == null) {
            // GL objects are not created yet, try again later
            ThreadUtil.runOnMainThreadDelayed(() -> {
                retryCount++;
                setupViews();
            }, 1000L);
            return;
        }
        // Holding the compare button shows imageView, the unprocessed bitmap, over the rendered
        // texture. Any other action, such as UP or CANCEL, hides it. Returning true keeps MOVE and
        // UP events coming to this listener.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                return true;
            }
        });

        RelativeLayout.LayoutParams tabLp = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        tabLp.leftMargin = tabRect.xInt();
        tabLp.topMargin = tabRect.yInt();
        tabLp.width = tabRect.wInt();
        tabLp.height = tabRect.hInt();
        tabContent.setLayoutParams(tabLp);
        backImageView.setImageBitmap(backBitmap);
        imageView.setImageBitmap(imageBitmap);

        // One LayoutParams object is shared by textureView and imageView so both cover exactly
        // imageRect.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageRect.wInt(), imageRect.hInt());
        lp.leftMargin = imageRect.xInt();
        lp.topMargin = imageRect.yInt();
        textureView.setLayoutParams(lp);
        textureView.setRotation(rotation);
        imageView.setLayoutParams(lp);
        imageView.setRotation(rotation);
        imageView.setVisibility(View.VISIBLE);
        // Uploads the face bitmap and creates a SurfaceTexture on that texture, which becomes the
        // handle passed to every requestRender call. Face detection is started a second later on
        // the main thread with the same bitmap, and its result arrives in AgingProcessCallback.
        textureView.runOnGlThread(() -> {
            originTexture = TextureUtils.loadTexture(imageBitmap, -1, false);
            agedTexture = -1;
            surfaceTexture = new SurfaceTexture(originTexture);
            agingFilter.setMode(0);
            agingFilter.setAlpha(0.5f);
            secondFilter.setMode(1);
            secondFilter.setAlpha(0.5f);
            textureView.onSurfaceTextureSizeChanged(surfaceTexture, imageRect.wInt(), imageRect.hInt());
            textureView.requestRender(surfaceTexture);
            ThreadUtil.runOnMainThreadDelayed(() -> {
                textureView.requestRender(surfaceTexture);
                PortraitSeparateManager.instance.detectFacesAsync(imageBitmap, new AgingProcessCallback(this));
            }, 1000L);
        });
    }

    /**
     * Views are cleared before recycling so no ImageView still draws a recycled bitmap. The GL
     * objects and the shared AgingManager history are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        if (backImageView != null) {
            backImageView.setImageBitmap(null);
        }
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (agingFilter != null) {
            agingFilter.release();
        }
        if (agedMeshFilter != null) {
            agedMeshFilter.release();
        }
        if (originMeshFilter != null) {
            originMeshFilter.release();
        }
        if (effectPipeline != null) {
            effectPipeline.release();
        }
        if (secondFilter != null) {
            secondFilter.release();
        }
        AgingManager.getInstance().clearAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Asks for a fresh frame on return, since the texture view may have lost its contents while
     * paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (textureView != null && surfaceTexture != null) {
            textureView.requestRender(surfaceTexture);
        }
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled
    }

    @OnClick({2131232143, 2131231172, 2131231204, 2131231292, 2131231293, 2131231208, 2131231199, 2131231269,
            2131231319})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivUndo:
                AgingManager.getInstance().undo();
                break;
            // Toggles the background project image. The eye button is selected while the
            // background is hidden.
            case R.id.ivEditEye:
                backImageView.setVisibility(backImageView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                ivEditEye.setSelected(backImageView.getVisibility() != View.VISIBLE);
                break;
            case R.id.ivRedo:
                AgingManager.getInstance().redo();
                break;
            case R.id.ivBack:
                finish();
                break;
            // Without a detected face there is nothing to save, so the activity just finishes
            // without setting a result.
            case R.id.ivDone:
                if (!faceDetected) {
                    finish();
                    return;
                }
                startSave();
                break;
            case R.id.ivSetting:
                if (!faceDetected) {
                    ToastUtil.showResource(R.string.Unable_to_detect_facial);
                    return;
                }
                rlSetting.setVisibility(rlSetting.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.ivSettingDone:
                rlSetting.setVisibility(rlSetting.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
        }

    }

    /**
     * Saving happens on the render thread. This method only sets exporting and asks for a frame,
     * and onDrawFrame then passes its output to saveResult. The dialog is made non-cancelable so
     * the export cannot be abandoned partway.
     */
    private void startSave() {
        ivDone.setEnabled(false);
        exporting = true;
        loadingDialog2 = new LoadingDialog(this);
        loadingDialog2.show();
        loadingDialog2.setCancelable(false);
        textureView.requestRender(surfaceTexture);
    }

    /**
     * Called from onDrawFrame on the GL thread. exporting is cleared first so later frames do not
     * save again. A null bitmap means captureFrame ran out of memory, and in that case the Done
     * button is re-enabled so the user can retry.
     */
    private void saveResult(Bitmap bitmap) {
        exporting = false;
        if (bitmap == null) { //内存不足
            ThreadUtil.runOnMainThread(() -> {
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }
                Toast.makeText(AgingActivity.this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
                System.gc();
                ivDone.setEnabled(true);
            });
            return;
        }
        // The PNG is written on the calling GL thread. Only the path is returned to the caller in
        // the result intent.
        String destPath = StorageUtil.createTempFilePath();
        StorageUtil.saveBitmapToPng(bitmap, destPath);
        // When no item is applied, the bitmap is imageBitmap itself, which is still shown and is
        // recycled in onDestroy instead.
        if (bitmap != imageBitmap) {
            bitmap.recycle();
        }
        System.gc();
        String finalImagePath = destPath;
        ThreadUtil.runOnMainThread(() -> {
            if (loadingDialog2 != null) {
                loadingDialog2.dismiss();
            }
            if (getIntent().getIntExtra("toolboxIndex", 0) == 0) {
                EventLogger.logEvent("编辑页面", "变老滤镜", "变老确定");
            }
            Intent intent = new Intent(AgingActivity.this, EditActivity.class);
            intent.putExtra("imagePath", finalImagePath);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Reads the currently bound framebuffer as RGBA, which takes 4 bytes per pixel. For example, a
     * 1080x1440 view needs 6,220,800 bytes. glReadPixels starts at the bottom-left corner, so the
     * image is upside down. A 180 degree rotation followed by a horizontal flip gives a vertical
     * flip that puts it right side up. Any Error, such as running out of memory, yields null.
     */
    private Bitmap captureFrame() {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        int size = width * height * 4;
        Bitmap bitmap;
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(size);
            buffer.position(0);
            GLES20.glReadPixels(0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Bitmap tmpBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            tmpBmp.copyPixelsFromBuffer(buffer);
            bitmap = BitmapUtil.rotate(tmpBmp, 180);
            tmpBmp = bitmap;
            bitmap = BitmapUtil.flipHorizontal(tmpBmp);
            if (tmpBmp != bitmap && !tmpBmp.isRecycled()) {
                tmpBmp.recycle();
            }
            buffer.clear();
        } catch (Error error) {
            //内存不足
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * The intensity slider, not the scale slider, sets the warp amount. For example, progress 60
     * gives 0.6. Both meshes are built from the same detected face points and the item's target
     * vertices, and the boolean argument differs between them. It must run on the GL thread.
     */
    private void applyAging() {
        float scale = intensitySeekBar.getProgress() / 100f;
        if (currentItem == null) {
            return;
        }
        PointF[] targetVertices = AgingManager.getInstance().loadVertices(currentItem);
        agedMeshFilter.updateMesh(scale, AgingManager.getInstance().getFacePoints(), targetVertices, true);
        originMeshFilter.updateMesh(scale, AgingManager.getInstance().getFacePoints(), targetVertices, false);
        textureView.requestRender(surfaceTexture);
    }

    /**
     * Without a style, the original texture is drawn directly. With a style, four passes run: the
     * aged texture is warped into sourceBuffer, the original is warped into intermediateBuffer,
     * agingFilter in mode 0 blends those two into resultBuffer, and secondFilter in mode 1 blends
     * that result with the warped aged texture onto the screen.
     */
    @Override
    public void onDrawFrame(SurfaceTexture tex) {
        if (!canDraw) {
            return;
        }
        if (currentItem == null) { //原图像
            GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
            // Drawn through the flipped vertex buffer, the same one as the last pass of the styled
            // path, so both paths appear with the same orientation.
            effectPipeline.draw(null, null, GlBuffers.flippedBuffer, null, originTexture, -1, -1.0f, -1f, 0, true);
            if (exporting) {
                // No styled render exists here, so the decoded source bitmap is saved directly
                // instead of reading back the screen.
                saveResult(imageBitmap);
            }
            return;
        }
        sourceBuffer.bind(textureView.getWidth(), textureView.getHeight());
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        agedMeshFilter.draw(agedTexture);
        sourceBuffer.unbind();
        // This local shadows the field of the same name. Here it is the warped aged texture, while
        // this.originTexture below is the unwarped face.
        int originTexture = sourceBuffer.getTexture();

        intermediateBuffer.bind(textureView.getWidth(), textureView.getHeight());
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        originMeshFilter.draw(this.originTexture);
        intermediateBuffer.unbind();
        int mixedOriginTexture = intermediateBuffer.getTexture();

        Log.e("AgingActivity", "onDrawFrame: " + this.originTexture + "/" + agedTexture + "/" + originTexture + "/" + mixedOriginTexture);

        resultBuffer.bind(textureView.getWidth(), textureView.getHeight());
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        agingFilter.setMode(0);
        agingFilter.draw(mixedOriginTexture, originTexture, GlBuffers.normalBuffer);
        resultBuffer.unbind();
        int mixedTexture = resultBuffer.getTexture();
        // The final pass draws to the default framebuffer after resultBuffer is unbound, so
        // captureFrame reads this composited output.
        secondFilter.setMode(1);
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        secondFilter.draw(mixedTexture, originTexture, GlBuffers.flippedBuffer);

        if (exporting) {
            saveResult(captureFrame());
        }
    }

}
