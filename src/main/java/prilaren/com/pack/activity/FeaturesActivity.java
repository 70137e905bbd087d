/*
 * Lets the user pick one or more photos for a chosen feature, prepares whatever that feature
 * needs, and then launches EditActivity. The feature arrives as a serialized Feature extra.
 * onCreate fills the preview header and builds an album grid whose selection callback routes to
 * the camera, an Unsplash picker, demo-picture downloads or applyFeature. applyFeature switches on
 * the feature string: most cases make sure a filter, model or archive is on disk and open a layer
 * project, while template-style cases go through prepareTemplateProject and prepareTemplate, which
 * also fetch fonts. The looklike case instead detects faces on a worker thread, plays a face morph
 * on the GL surface driven by scheduleFrameUpdate, captures four frames plus three view snapshots,
 * and only then continues into the template path, with state such as progress, ready, captureCount
 * and bitmaps shared between the main, GL and worker threads.
 */
package prilaren.com.pack.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import com.prilaren.utils.FileUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.adapter.FeaturesFileItemAdapter;
import prilaren.com.pack.adapter.FileKindAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.FileItem;
import prilaren.com.pack.bean.FileKind;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.PictureDemoItem;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.looklike.Celebrity;
import prilaren.com.pack.bean.template.Template;
import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.dialog.FeaturesProgressDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.TipsDialog;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.unsplash.UnsplashItem;
import prilaren.com.pack.face.FaceData;
import prilaren.com.pack.face.FaceTransformFilter;
import prilaren.com.pack.face.LooklikeManager;
import prilaren.com.pack.fragment.UnsplashFragment;
import prilaren.com.pack.helper.FeatureHandlerHelper;
import prilaren.com.pack.helper.PictureDemoHelper;
import prilaren.com.pack.helper.TextFontHelper;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.PermissionHelper;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.FramebufferRenderer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

public class FeaturesActivity extends FragmentActivity {
    /**
     * Request code for the camera capture intent; onActivityResult matches it to turn the saved
     * photo into a one-item selection.
     */
    private static int cameraRequestCode = 1000;
    /**
     * Request code used for every EditActivity launch; an OK result with this code is consumed
     * without further action.
     */
    private static int editRequestCode = 2000;

    /**
     * Four result slots filled, in capture order, with the morph frames once the bitmaps list
     * reaches four entries.
     */
    @BindViews({R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4})
    List<ImageView> iv;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tabFileKind)
    View tabFileKind;
    @BindView(R.id.tabAlbumBarScroll)
    View tabAlbumBarScroll;
    @BindView(R.id.tvAlbumScroll)
    TextView tvAlbumScroll;
    @BindView(R.id.vFileKind)
    View vFileKind;
    @BindView(R.id.rvFileItem)
    WrapRecyclerView rvFileItem;
    @BindView(R.id.rvFileKind)
    RecyclerView rvFileKind;
    /**
     * Texture the face renderer draws from; -1 means no face texture is loaded yet, and
     * onDrawFrame draws nothing until detectFaces replaces it on the GL thread.
     */
    public int textureId;
    @BindView(R.id.portrait)
    RelativeLayout portrait;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.result)
    RelativeLayout result;
    @BindView(R.id.rlPortraitScroll)
    RelativeLayout rlPortraitScroll;

    @BindView(R.id.like)
    TextView like;

    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;

    @BindView(R.id.tvSelectPhotos)
    TextView tvSelectPhotos;

    @BindView(R.id.topBar)
    View topBar;

    /**
     * Accumulated vertical scroll of the photo grid in pixels, summed from onScrolled deltas;
     * reset to 0 when a new album kind is chosen so the pinned bars and the dropdown height stay
     * in step with the list position.
     */
    private int scrollY = 0;
    /**
     * Offscreen framebuffer created on the GL thread in onSurfaceCreated; onDrawFrame resizes it
     * every frame and hands its texture to filterRenderer.
     */
    protected FrameBuffer glPipeline;
    private FaceTransformFilter faceRenderer;
    private FramebufferRenderer filterRenderer;
    /**
     * Stop flag for a looklike run, set after four captures, on cancel or on destroy;
     * scheduleFrameUpdate checks it on every tick and stops rescheduling once it is true.
     */
    private boolean processingDone = false;
    private int surfaceWidth, surfaceHeight;
    private SurfaceTexture surfaceTexture;
    /**
     * Morph position from 0 to 1, advanced on the main thread by scheduleFrameUpdate and read on
     * the GL thread by faceRenderer.draw.
     */
    private float progress = 0f;
    /**
     * Minimum gap between two capture attempts, in milliseconds.
     */
    private long intervalMs = 600;
    private long lastCaptureTime = 0;
    /**
     * Counts capture attempts in a run: attempts 2 and 4 are skipped and the sixth closes the
     * gate, so attempts 1, 3, 5 and 6 produce the four frames.
     */
    private int captureCount = 0;
    /**
     * Captured morph frames, appended from worker threads and read on the main thread when the
     * fourth arrives; replaced with a fresh list at the start of each looklike run.
     */
    private List<Bitmap> bitmaps;
    /**
     * Read before and after prepareFaceSource so a result is dropped if the value changed
     * meanwhile; the same value is also passed as the source key.
     */
    private int faceIndex;
    private FeaturesProgressDialog progressDialog;
    private PermissionHelper permissionHelper;
    /**
     * Static, so the output file chosen before the camera intent is still known in
     * onActivityResult even if this instance was recreated in the same process.
     */
    private static File cameraFile;
    /**
     * Photos chosen for the current looklike run, kept so prepareTemplateProject can use them
     * after capture finishes.
     */
    List<FileItem> fileItems;
    /**
     * Paths of the PNG snapshots of the like, name and portrait views, in that order; passed to
     * EditActivity only for the looklike feature.
     */
    ArrayList<String> pathList;
    /**
     * Ticks of scheduleFrameUpdate since the run began or the last resume; written on the main
     * thread and read on the GL thread, hence volatile. Captures wait until it is at least 1.
     */
    volatile int frameCount = 0;

    /**
     * Header views found in bindHeaderViews rather than bound by ButterKnife, because the header
     * is inflated separately and added to the grid.
     */
    View tabAlbum, tabAlbumBar;
    RelativeLayout rlPortrait;
    TextView albumButton;

    ImageView showImage0, showImage1, showImage2;
    TextView number1, number2;
    View tabShow;
    /**
     * Feature from the launching intent; most methods dereference it, and onCreate only builds the
     * album and header when it is non-null.
     */
    private Feature feature;
    /**
     * Gate for frame capture, read on the GL thread: opened on surface creation and at the start
     * of a looklike run, closed by the sixth attempt, by cancel, or when the morph wraps past 1.
     */
    private volatile boolean ready;

    /**
     * Launches EditActivity on a prepared template project, passing the first photo's path through
     * feature.params.imagePath and, for looklike, the snapshot paths in pathList; then logs the
     * editor-entry analytics events.
     */
    final void openTemplateEditor(List<FileItem> fileItems, TemplateProject templateProject) {
        feature.params.imagePath = fileItems.get(0).getFilePath();

        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("templateProject", templateProject);
        intent.putExtra("feature", feature);
        if ("looklike".equals(feature.feature)) {
            intent.putStringArrayListExtra("paths", pathList);
        }
        startActivityForResult(intent, editRequestCode);

        EventLogger.logEvent("首页", "功能", "进入编辑页");
        EventLogger.logEvent("Features", feature.name, "编辑");
        // 用户进入编辑页

        EventLogger.logEvent("Features", "总编辑", "");
    }

    /**
     * GL callbacks for the morph surface: onSurfaceCreated builds the two renderers and the
     * framebuffer, onDrawFrame draws and occasionally captures the morph, and onSurfaceChanged
     * keeps the size both of them use.
     */
    VideoTextureView.SurfaceRenderer rendererCallback = new VideoTextureView.SurfaceRenderer() {
        @Override
        public void onSurfaceCreated(GlSurface surface) {
            faceRenderer = new FaceTransformFilter();
            filterRenderer = new FramebufferRenderer();
            surfaceWidth = surfaceView.getWidth();
            surfaceHeight = surfaceView.getHeight();
            glPipeline = new FrameBuffer();
            // Opens the capture gate as soon as the surface exists; nothing is captured until a
            // face texture is loaded and the tick loop has run at least once.
            ready = true;
        }

        @Override
        public void onDrawFrame(SurfaceTexture st) {
            // Nothing to morph until detectFaces loads a face texture; the initial SurfaceTexture
            // from onCreate uses -1 as its placeholder id.
            if (textureId == -1) return;

            glPipeline.setSize(surfaceWidth, surfaceHeight);
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            // Draws the morph between the two faces at the current progress; the capture below
            // reads back these pixels before the framebuffer is bound again.
            faceRenderer.draw(progress);

            long currentTime = System.currentTimeMillis();
            // A capture needs the gate open, at least intervalMs since the last attempt and at
            // least one tick since the run began. With 600 ms and steady frames, attempts fall
            // about 0.6 s apart and the 1st, 3rd, 5th and 6th are kept.
            if(ready && (currentTime - lastCaptureTime >= intervalMs)&& frameCount >= 1) {
                lastCaptureTime = currentTime;
                captureCount++;
                // The sixth attempt still captures, then closes the gate, so at most four frames
                // are added in one run.
                if (captureCount >= 6) ready = false;
                if (captureCount == 2 || captureCount == 4) {
                    return;
                }
                // Reads the current surface contents into a bitmap; a null result drops this
                // attempt, which has already been counted.
                Bitmap bitmap = GlBuffers.captureFrame(surfaceWidth, surfaceHeight, true);
                if (bitmap == null) return;
                // The append runs on a worker thread; only the append that brings the list to
                // exactly four triggers the result step.
                ThreadUtil.execute(() -> {
                    bitmaps.add(bitmap);
                    if (bitmaps.size() == 4) {
                        processingDone = true;
                        // View work runs on the main thread: fill the four slots, show the result
                        // panel, snapshot three views to temporary PNGs, close the progress dialog
                        // and continue into the template flow.
                        ThreadUtil.runOnMainThread(() -> {
                            for (int i = 0; i < 4; i++) {
                                if(bitmaps.get(i)!=null && !bitmaps.get(i).isRecycled()){
                                    iv.get(i).setImageBitmap(bitmaps.get(i));
                                }else{
                                    iv.get(i).setImageBitmap(null);
                                }
                            }
                            result.setVisibility(View.VISIBLE);
                            Bitmap likeBitmap = BitmapUtil.captureView(like);
                            // Snapshots are written under the hidden .temp subdirectory with
                            // timestamp names, and their paths are collected in pathList for
                            // openTemplateEditor.
                            String likePath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
                            BitmapUtil.saveBitmap(likeBitmap, likePath);
                            pathList.add(likePath);
                            Bitmap nameBitmap = BitmapUtil.captureView(name);
                            String namePath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
                            BitmapUtil.saveBitmap(nameBitmap, namePath);
                            pathList.add(namePath);
                            Bitmap portraitBitmap = BitmapUtil.captureView(portrait);
                            String portraitPath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
                            BitmapUtil.saveBitmap(portraitBitmap, portraitPath);
                            pathList.add(portraitPath);
                            if (likeBitmap != null && !likeBitmap.isRecycled()) {
                                likeBitmap.recycle();
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Continues into the same template flow as the other template
                            // features, using the photos saved when the run began.
                            prepareTemplateProject(fileItems);
                        });
                    }
                });
            }
            // After the draw and any capture, the framebuffer is bound and its texture is drawn by
            // filterRenderer.
            glPipeline.bindFrame();
            int textureId = glPipeline.getTextureId();
            filterRenderer.render(null, null, null, null, textureId);
        }

        // Keeps the viewport, framebuffer and capture size in step with the view.
        @Override
        public void onSurfaceChanged(int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
        }
    };

    /**
     * This self-rescheduling loop runs on the main thread every 30 ms and advances the morph by
     * 0.01. A full pass from 0 to 1 takes about 100 ticks, roughly 3 s. It stops once
     * processingDone is set, either when four captures finish, on cancel, or on destroy.
     */
    private void scheduleFrameUpdate() {
        // Each tick posts the next one 30 ms later, so a single call keeps one chain running until
        // processingDone is set.
        ThreadUtil.runOnMainThreadDelayed(() -> {
            if (processingDone) return;

            progress += 0.01f;
            // Wrapping past 1 resets progress to 0 and closes the capture gate, so captures never
            // span a second morph pass.
            if (progress > 1.0f) {
                ready = false;
                progress = 0.0f;
            }

            surfaceView.setSurfaceTexture(surfaceTexture);
            scheduleFrameUpdate();
            // frameCount rises only after the first tick, which is what lets onDrawFrame begin
            // capturing.
            frameCount++;
        }, 30);
    }

    /**
     * Makes sure every font the template uses is present, then checks the feature's other
     * resources before opening the editor. Returns false when the template or its layers are
     * missing (after an error dialog) and also while fonts are being downloaded; true means every
     * named font was already present and the resource check has started.
     */
    final boolean prepareTemplate(TemplateProject templateProject, FeaturesProgressDialog progressDialog, List<FileItem> fileItems, TemplateProject originalTemplate, boolean recursive) {
        List<String> fontNames = new ArrayList<>(5);
        Template template = templateProject.getTemplate();

        if (template == null || template.templateLayers == null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
            errorTipsDialog.show();
            return false;
        }

        boolean allFontsDownloaded = true;
        for (int i = 0; i < templateProject.getTemplate().templateLayers.size(); i++) {
            String fontName = templateProject.getTemplate().templateLayers.get(i).extra.fontName;
            // Empty names and any casing of default need no download; every other font name is
            // collected for a possible batch download.
            if (fontName != null && fontName.length() != 0 && !fontName.toLowerCase().equals("default")) {
                fontNames.add(fontName);
                int fontStatus = TextFontHelper.instance.checkFontStatus(fontName);
                // Here a status of 0 from checkFontStatus marks a font as missing; any other value
                // counts as present.
                if (fontStatus == 0) {
                    allFontsDownloaded = false;
                }
            }
        }
        // The template reference is cleared once its font names have been read.
        templateProject.template = null;

        if (!allFontsDownloaded) {
            // Downloads all collected names, including fonts already present, with progress and
            // completion reported through the listener below.
            TextFontHelper.instance.downloadFonts(fontNames, fontNames.size(), new TextFontHelper.FontDownloadListener() {
                @Override
                public void onProgress(int totalFonts, int remainingFonts, float progress) {
                    ThreadUtil.runOnMainThread(() -> {
                        // Font progress fills the upper half of the bar, each font taking an equal
                        // share. Example: 2 fonts, 1 remaining and the current one at 0.5 give
                        // 0.25 per font, so 0.5*0.25 + 1*0.25 + 0.5 = 0.875; anything above 1 is
                        // clamped.
                        float totalProgress = 0.5f / totalFonts;
                        Log.e("FeaturesActivity", "onUpdate All: " + totalFonts + ", " + remainingFonts);
                        float finalProgress = progress * totalProgress + (totalFonts - remainingFonts) * totalProgress + 0.5F;
                        if (finalProgress > 1) finalProgress = 1;
                        if (progressDialog != null && progressDialog.isShowing() && originalTemplate.name.equals(originalTemplate.name)) {
                            progressDialog.setProgress(finalProgress);
                        }
                    });
                }

                @Override
                public void onFinished(boolean allDownloaded) {
                    // Runs on the main thread because it shows and dismisses dialogs; when every
                    // font arrived, the same resource check as the no-download branch decides
                    // whether the editor opens.
                    ThreadUtil.runOnMainThread(() -> {
                        if (allDownloaded) {
                            if (progressDialog != null && progressDialog.isShowing() && originalTemplate.name.equals(originalTemplate.name)) {
                                FeatureHandlerHelper.checkResources(feature, false, progressDialog, (isReady, dialog) -> {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (isReady) {
                                        openTemplateEditor(fileItems, originalTemplate);
                                    } else {
                                        ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(FeaturesActivity.this, FeaturesActivity.this.getString(R.string.Something_went_wrong), FeaturesActivity.this.getString(R.string.Got_it));
                                        errorTipsDialog.show();
                                    }
                                });
                            }
                        } else {
                            // If any font fails, the flow stops with an error dialog.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(FeaturesActivity.this, FeaturesActivity.this.getString(R.string.Something_went_wrong), FeaturesActivity.this.getString(R.string.Got_it));
                            errorTipsDialog.show();
                        }
                    });
                }
            });
        } else {
            // With recursive true the editor opens only if the progress dialog is still showing,
            // so a dismissed dialog acts as a cancel; with false it opens regardless.
            FeatureHandlerHelper.checkResources(feature, false, progressDialog, new FeatureHandlerHelper.ResourceCheckCallback() {
                @Override
                public void onChecked(boolean isReady, Dialog dialog) {
                    if (isReady) {
                        if (!recursive) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            openTemplateEditor(fileItems, originalTemplate);
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                openTemplateEditor(fileItems, originalTemplate);
                            }
                        }

                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(FeaturesActivity.this, FeaturesActivity.this.getString(R.string.Something_went_wrong), FeaturesActivity.this.getString(R.string.Got_it));
                        errorTipsDialog.show();
                    }
                }
            });
        }
        // Callers learn only whether fonts were already present; the editor opens later from the
        // callbacks either way.
        return allFontsDownloaded;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_features);
        ButterKnife.bind(this);
        bitmaps = new ArrayList<>();
        Intent intent = getIntent();
        feature = (Feature) intent.getSerializableExtra("feature");
        if (feature != null) {
            tvTitle.setText(feature.name);
            loadPreviews();
            showPortraitTips();
        }
        surfaceView.setRenderer(rendererCallback);
        // The GL setup creates a placeholder SurfaceTexture with id -1 so the view has a surface
        // before any face is loaded.
        surfaceView.runOnGlThread(() -> {
            textureId = -1;
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceView.setSurfaceTexture(surfaceTexture);
        });

        // LooklikeManager is a shared singleton, so its scale factor is reset to 1.0 every time
        // this screen is created.
        LooklikeManager.getInstance().setScaleFactor(1.0f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        // Setting processingDone stops the tick loop before the surface view and framebuffer are
        // released and the captured bitmaps are recycled.
        processingDone = true;

        // 释放SurfaceView资源
        if (surfaceView != null) {
            surfaceView.release();
        }
        // 释放FrameBuffer
        if (glPipeline != null) {
            glPipeline.release();
        }
        // 回收Bitmap资源
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap bmp : bitmaps) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    /**
     * Forwards results to the helper created by openCamera; before the camera is first used there
     * is no helper and results are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Resetting frameCount makes captures wait for a fresh tick after the screen comes back to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        frameCount = 0;
    }

    /**
     * Downloads one demo picture behind a cancelable progress dialog and applies the feature to
     * it. The dialog's showing state doubles as a cancel flag: cancel only dismisses it, and later
     * callbacks that find it hidden do nothing, so a cancelled download never opens the editor.
     */
    private void downloadDemoPicture(PictureDemoItem item) {
        EventLogger.logEvent("Features", feature == null ? "features" : feature.name, "模板照片");

        FeaturesProgressDialog dialog = new FeaturesProgressDialog(this, getString(R.string.Downloading), true);
        dialog.show();
        DownloadHelper.getInstance().download(item.preview, item.getImageUrl(), item.getLocalPath(), new DownloadHelper.ProgressListener() {
            @Override
            public void onProgress(String filePath, long soFarBytes, long totalBytes, DownloadStatus status) {
                Log.e("FeaturesActivity", "update: " + Thread.currentThread().getName());
                if (status == DownloadStatus.SUCCESS) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        // Only the callback for this item's preview key leads to applyFeature, and
                        // the call is posted with runOnUiThread instead of assuming the listener
                        // runs on the main thread.
                        if (filePath.equals(item.preview)) {
                            List<FileItem> fileItems = new ArrayList<>();
                            fileItems.add(item);
                            FeaturesActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    applyFeature(fileItems);
                                }
                            });
                        }
                    }
                } else if (status == DownloadStatus.FAIL) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showResource(R.string.Network_error_Please_try_again);
                } else {
                    if (filePath.equals(item.preview)) {
                        if (dialog != null && dialog.isShowing()) {
                            // Intermediate updates show bytes so far over total bytes as a
                            // fraction.
                            dialog.setProgress((float) soFarBytes / totalBytes);
                        }
                    }
                }
            }
        });

        dialog.setCancelCallback(new FeaturesProgressDialog.CancelCallback() {
            @Override
            public void onCancel() {
                // 取消下载
                dialog.dismiss();
                EventLogger.logEvent("模板照片", "点击", "取消");

            }
        });
    }

    /**
     * Downloads missing demo pictures one at a time, calling itself from each success callback
     * after removing the finished head of remainingItems. An empty list dismisses the dialog and
     * applies the feature to all selected items; a hidden dialog stops the chain, which is how
     * cancel takes effect.
     */
    private void downloadDemoPictures(List<PictureDemoItem> remainingItems, List<FileItem> selectedFileItems, FeaturesProgressDialog dialog, int totalItemsToDownload) {
        if (remainingItems.size() == 0) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                applyFeature(selectedFileItems);
            }
            return;
        }

        PictureDemoItem item = remainingItems.get(0);
        DownloadHelper.getInstance().download(item.preview, item.getImageUrl(), item.getLocalPath(), new DownloadHelper.ProgressListener() {
            @Override
            public void onProgress(String filePath, long soFarBytes, long totalBytes, DownloadStatus status) {
                Log.e("FeaturesActivity", "update: " + Thread.currentThread().getName());
                if (status == DownloadStatus.SUCCESS) {
                    if (dialog != null && dialog.isShowing()) {
                        remainingItems.remove(0);
                        downloadDemoPictures(remainingItems, selectedFileItems, dialog, totalItemsToDownload);
                    }
                } else if (status == DownloadStatus.FAIL) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showResource(R.string.Network_error_Please_try_again);
                } else {
                    if (filePath.equals(item.preview)) {
                        if (dialog != null && dialog.isShowing()) {
                            float totalProgress = 1.0f / totalItemsToDownload;
                            // Each download gets an equal share of the bar. With 2 items and 2
                            // remaining, halfway through the first gives 0.5*0.5 + 0*0.5 = 0.25;
                            // halfway through the second (1 remaining) gives 0.25 + 1*0.5 = 0.75.
                            float finalProgress = (float) soFarBytes / totalBytes * totalProgress + (totalItemsToDownload - remainingItems.size()) * totalProgress;
                            dialog.setProgress(finalProgress);
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds the photo grid with its header, the album-kind dropdown and a background load of all
     * albums. pickable is how many photos the feature needs, and the selection listener decides
     * after each tap whether to open the camera, the Unsplash picker, a demo download or
     * applyFeature.
     */
    private void initAlbum(int pickable) {
        // 调整初始选择照片提示
        if (pickable > 1) {
            tvSelectPhotos.setVisibility(View.VISIBLE);
            // The format takes the needed count, the current count and the needed count again, for
            // example 2, 0 and 2 for a two-photo feature before any tap.
            String txt = String.format(getString(R.string.Please_select_photos), pickable, 0, pickable);
            tvSelectPhotos.setText(txt);
        } else {
            tvSelectPhotos.setVisibility(View.INVISIBLE);
        }

        // 照片项适配器
        FeaturesFileItemAdapter fileItemAdapter = new FeaturesFileItemAdapter(pickable);
        // Four columns; the header with previews and the album button scrolls together with the
        // grid.
        rvFileItem.setLayoutManager(new GridLayoutManager(this, 4));
        rvFileItem.setHasFixedSize(true);
        View headerView = View.inflate(this, R.layout.item_feature_header, null);
        bindHeaderViews(headerView);
        rvFileItem.addHeaderView(headerView);
        rvFileItem.setAdapter(fileItemAdapter);
        fileItemAdapter.setFeature(feature);
        // Called after every selection change with the tapped item, its position, the current
        // selection and the adapter's pick count.
        fileItemAdapter.setOnItemSelectedListener((selectedItem, pos, selectedItems, pickable_num) -> {
            if (pickable_num > 1) {
                // In multi-select mode the whole grid is refreshed so every cell redraws its
                // selection state.
                rvFileItem.getAdapter().notifyDataSetChanged();
            }
            Log.e("FeaturesActivity", "initAlbum: " + selectedItem.getFileName() + " / " + pickable_num + "/" + pos);
            // 更新选择照片提示文本
            String txt2 = String.format(getString(R.string.Please_select_photos), pickable_num, selectedItems.size(), pickable_num);
            tvSelectPhotos.setText(txt2);

            // Cleared on each tap and set only when a demo picture is used, so openProjectEditor
            // logs the demo event for the right selection.
            feature.haveUseFeatureDemo = false;
            // In single-pick mode positions 0 and 1 open the camera and the Unsplash picker
            // instead of selecting a photo.
            if (pickable_num == 1) {
                if (pos == 0) {
                    openCamera();
                    return;
                } else if (pos == 1) {
                    try {
                        // Failures while showing the Unsplash picker are only logged.
                        showUnsplash();
                    } catch (Exception e) {
                        Log.e("FeaturesActivity", "initAlbum: ", e);
                    }
                    return;
                } else if (selectedItem instanceof PictureDemoItem) {
                    feature.haveUseFeatureDemo = true;
                    PictureDemoItem item = (PictureDemoItem) selectedItem;
                    // A demo picture already on disk is applied at once; otherwise it is
                    // downloaded first and applied from the download callback.
                    if (PictureDemoHelper.instance.isDownloaded(item)) {
                        applyFeature(selectedItems);
                    } else {
                        downloadDemoPicture(item);
                    }
                    return;
                }
            } else {
                // For a two-photo selection, demo pictures not yet on disk are collected and
                // downloaded before applying; if none are missing, control falls through to the
                // count check below.
                if (selectedItems.size() == 2) {
                    List<PictureDemoItem> remainingItems = new ArrayList<>();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        FileItem item = selectedItems.get(i);
                        if (item instanceof PictureDemoItem) {
                            PictureDemoItem demoItem = (PictureDemoItem) item;
                            if (!PictureDemoHelper.instance.isDownloaded(demoItem)) {
                                remainingItems.add(demoItem);
                            }
                        }
                    }
                    if (remainingItems.size() > 0) {
                        FeaturesProgressDialog dialog = new FeaturesProgressDialog(this, getString(R.string.Downloading), true);
                        dialog.show();
                        downloadDemoPictures(remainingItems, selectedItems, dialog, remainingItems.size());
                        return;
                    }
                }
            }

            // Applies once the selection count reaches the number needed; in single-pick mode this
            // is where ordinary photos are handled.
            if (selectedItems.size() == pickable_num) {
                applyFeature(selectedItems);
            }
        });

        rvFileItem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                super.onScrollStateChanged(rv, state);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // Once the grid has scrolled past the header's preview area, pinned copies of the
                // portrait hint and album bar appear at the top; scrolling back above it hides
                // them.
                scrollY += dy;
                if (scrollY > tabShow.getHeight()) {
                    rlPortraitScroll.setVisibility(feature.isPortrait ? View.VISIBLE : View.GONE);
                    tabAlbumBarScroll.setVisibility(View.VISIBLE);
                } else {
                    rlPortraitScroll.setVisibility(View.GONE);
                    tabAlbumBarScroll.setVisibility(View.GONE);
                }

                // An open dropdown is resized on every scroll so it stays just below the moving
                // album bar.
                if (albumButton.isSelected()) {
                    setAlbumExpanded(true);
                }
            }
        });

        // 相册分类适配器
        FileKindAdapter fileKindAdapter = new FileKindAdapter(Color.BLACK, Color.parseColor("#c8c8c8"));
        rvFileKind.setLayoutManager(new LinearLayoutManager(this));
        rvFileKind.setHasFixedSize(true);
        rvFileKind.setAdapter(fileKindAdapter);
        // Choosing an album kind updates both album labels, swaps the grid's items, closes the
        // dropdown and jumps back to the top.
        fileKindAdapter.setOnKindSelectedListener(fileKind -> {
            albumButton.setText(fileKind.getKindName());
            tvAlbumScroll.setText(fileKind.getKindName());
            fileItemAdapter.setItems(fileKind.getFileItems());
            rvFileItem.getAdapter().notifyDataSetChanged();

            setAlbumExpanded(false);

            // scrollY is reset together with scrollToPosition(0) because the pinned-bar logic and
            // the dropdown height read it.
            scrollY = 0;
            rvFileItem.scrollToPosition(0);
        });

        // Albums load off the main thread. An extra All kind is placed first that merges every
        // album's items sorted newest first by date; items whose dates cannot be compared count as
        // equal.
        ThreadUtil.execute(() -> {
            List<FileKind> reals = new ArrayList<>();
            List<FileItem> temp = new ArrayList<>();
            List<FileKind> kinds = DataManager2.getInstance().loadFileKinds();
            for (FileKind kind : kinds) {
                temp.addAll(kind.getFileItems());
            }
            Collections.sort(temp, (o1, o2) -> {
                try {
                    return o2.getDate().compareTo(o1.getDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            });

            FileKind allKind = new FileKind(getString(R.string.All), temp);
            reals.add(allKind);
            reals.addAll(kinds);

            if (reals.size() > 0) {
                ThreadUtil.runOnMainThread(() -> {
                    // Skips the update when the header's album button has not been bound.
                    if (albumButton == null) return;
                    fileKindAdapter.setKinds(reals);
                    albumButton.setText(reals.get(0).getKindName());
                    tvAlbumScroll.setText(reals.get(0).getKindName());
                    // The grid starts on the first kind, which is the merged All list.
                    fileItemAdapter.setItems(reals.get(0).getFileItems());
                    rvFileItem.getAdapter().notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Finds or installs the template project named by the feature and hands it to prepareTemplate.
     * Lookup order: an existing unpacked directory; otherwise the zip bundled in assets is copied
     * and unpacked; if that fails, the zip is downloaded from the project's URL and unpacked.
     */
    private void prepareTemplateProject(List<FileItem> fileItems) {
        // Uses the second preview as the project's preview, so the feature needs at least two
        // previews; the state starts as FAIL so a project that cannot be found locally ends up
        // downloaded.
        TemplateProject templateProject = new TemplateProject(true, feature.params.name, feature.previews.get(1), false, 0, 0, 0, null, DownloadStatus.FAIL);
        // An empty name falls back to the feature's project field.
        if (TextUtils.isEmpty(templateProject.name)) {
            templateProject.name = feature.project;
        }
        File file = new File(templateProject.getFileDir());
        if (file.exists()) {
            templateProject.downloadState = DownloadStatus.SUCCESS;
        }
        if (!file.exists()) {
            FileUtils.copyAssets(MyApplication.appContext, templateProject.getAssetZipDir(), templateProject.getFileZipPath());
            boolean success = templateProject.unZipFile();
            // A successful unpack from assets skips the network; a failed one falls through to the
            // download branch because the state is still FAIL.
            if (success) {
                FeaturesProgressDialog dialog = new FeaturesProgressDialog(this, getString(R.string.Downloading), true);
                dialog.show();
                prepareTemplate(templateProject, dialog, fileItems, templateProject, false);
                return;
            }
        }
        if (templateProject.downloadState == DownloadStatus.SUCCESS) {
            FeaturesProgressDialog dialog = new FeaturesProgressDialog(this, getString(R.string.Downloading), true);
            dialog.show();
            prepareTemplate(templateProject, dialog, fileItems, templateProject, false);
        } else if (templateProject.downloadState == DownloadStatus.FAIL) {
            FeaturesProgressDialog dialog = new FeaturesProgressDialog(this, getString(R.string.Downloading), true);
            dialog.show();

            // Downloader callbacks do UI work through runOnMainThread. A completed download still
            // has to unpack before prepareTemplate runs; either failure shows an error, closes the
            // dialog and puts the state back to FAIL.
            DownloadHelper.getInstance().download(templateProject.name, templateProject.getFileUrl(), templateProject.getFileZipPath(), (filePath, soFarBytes, totalBytes, status) -> {
                if (status == DownloadStatus.SUCCESS) {
                    ThreadUtil.runOnMainThread(() -> {
                        if (templateProject.unZipFile()) {
                            templateProject.downloadState = DownloadStatus.SUCCESS;
                            prepareTemplate(templateProject, dialog, fileItems, templateProject, false);
                        } else {
                            ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
                            errorTipsDialog.show();
                            templateProject.downloadState = DownloadStatus.FAIL;
                            dialog.dismiss();
                        }
                    });
                } else if (status == DownloadStatus.FAIL) {
                    Log.e("download failed", templateProject.getFileUrl());
                    ThreadUtil.runOnMainThread(() -> {
                        ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
                        errorTipsDialog.show();
                        templateProject.downloadState = DownloadStatus.FAIL;
                        dialog.dismiss();
                    });
                } else {
                    Log.e(filePath, soFarBytes + "--" + totalBytes + "--" + String.valueOf(status));
                }
            });
            // Marked as in progress right after the download is started.
            templateProject.downloadState = DownloadStatus.ING;
        }
    }

    /**
     * Looks up the inflated header's views by id; initAlbum calls this before the scroll listener
     * reads tabShow and before loadPreviews fills the preview images.
     */
    private void bindHeaderViews(View headerView) {
        tabShow = headerView.findViewById(R.id.tabShow);
        showImage0 = headerView.findViewById(R.id.ivShow0);
        showImage1 = headerView.findViewById(R.id.ivShow1);
        number1 = headerView.findViewById(R.id.tvNumber1);
        showImage2 = headerView.findViewById(R.id.ivShow2);
        number2 = headerView.findViewById(R.id.tvNumber2);
        tabAlbum = headerView.findViewById(R.id.tabAlbum);
        albumButton = headerView.findViewById(R.id.tvAlbum);
        tabAlbumBar = headerView.findViewById(R.id.tabAlbumBar);
        rlPortrait = headerView.findViewById(R.id.rlPortrait);
        albumButton.setOnClickListener(v -> clickAlbum());
    }

    /**
     * Shows the portrait hint at most once per feature name: the preference key includes the name,
     * defaults to true, and is set to false before the dialog appears.
     */
    private void showPortraitTips() {
        // 人像
        boolean portrait = feature.isPortrait;
        if (!portrait) {
            return;
        }
        String key = "sp_features_portrait_show_" + feature.name;
        boolean show = PrefsManager.getInstance().getPrefs().getBoolean(key, true);
        if (!show) {
            return;
        }
        PrefsManager.getInstance().getPrefs().putBoolean(key, false);

        TipsDialog dialog = new TipsDialog(this, getString(R.string.Tips), getString(R.string.It_would_be_better_if_you_choose_a_portrait_here), getString(R.string.ok), "");
        dialog.show();
        dialog.setOkListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onAction() {
                dialog.dismiss();
            }
        });
    }

    /**
     * The number of photos to pick is one less than the number of previews, so three previews ask
     * for two photos. The last preview goes into the first slot and the first preview into the
     * second; a third slot with numbered badges appears only when there are more than two
     * previews, showing preview 1.
     */
    private void loadPreviews() {
        initAlbum(feature.previews.size() - 1);
        rlPortrait.setVisibility(feature.isPortrait ? View.VISIBLE : View.GONE);

        List<String> previews = feature.previews;
        if (previews != null && !previews.isEmpty()) {
            // The first two slots bypass Glide's memory cache.
            Glide.with(this).load(feature.getPreviewPath(previews.get(previews.size() - 1))).skipMemoryCache(true).into(showImage0);
            Glide.with(this).load(feature.getPreviewPath(feature.previews.get(0))).skipMemoryCache(true).into(showImage1);
            if (feature.previews.size() > 2) {
                showImage2.setVisibility(View.VISIBLE);
                Glide.with(this).load(feature.getPreviewPath(feature.previews.get(1))).into(showImage2);
                number1.setVisibility(View.VISIBLE);
                number2.setVisibility(View.VISIBLE);
            } else {
                showImage2.setVisibility(View.GONE);
                number1.setVisibility(View.GONE);
                number2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the worker thread after LooklikeManager.detectFaces succeeds. prepareFaceSource
     * fills two FaceData entries and the matched celebrity; codes -100, -102 and -103 show a
     * message and close the dialog. Otherwise the name label is set, the second face's bitmap
     * becomes the GL texture and the morph loop starts.
     */
    private void detectFaces() {
        FaceData[] faces = new FaceData[2];
        Celebrity celebrity = new Celebrity();
        final int myFaceIndex = faceIndex;
        int code = LooklikeManager.getInstance().prepareFaceSource(String.valueOf(myFaceIndex), faces, celebrity);
        // If faceIndex changed while the source was being prepared, this result is dropped.
        if (myFaceIndex != faceIndex) return;
        if (code == -100) {
            ToastUtil.showResource(R.string.Unable_to_detect_facial);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        } else if (code == -102) {
            ToastUtil.showResource(R.string.Something_went_wrong);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        } else if (code == -103) {
            ToastUtil.showResource(R.string.Something_went_wrong);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }
        ThreadUtil.runOnMainThread(() -> name.setText(celebrity.getName()));

        // Texture creation and renderer setup happen on the GL thread; replacing textureId with a
        // real texture is what lets onDrawFrame start drawing.
        surfaceView.runOnGlThread(() -> {
            Bitmap testBitmap = faces[1].bitmap;
            if (testBitmap != null && !testBitmap.isRecycled()) {
                textureId = TextureUtils.loadTexture(testBitmap, -1, false);
                surfaceTexture = new SurfaceTexture(textureId);
                faceRenderer.setImages(faces[0], faces[1]);
                surfaceView.setSurfaceTexture(surfaceTexture);
            }
        });

        // Starts the tick loop from this worker thread; the ticks themselves are posted to the
        // main thread.
        scheduleFrameUpdate();
    }

    /**
     * Dispatches on the feature string. Cases backed by a downloadable asset follow one pattern:
     * SUCCESS proceeds, FAIL starts a download behind a loading dialog and marks the asset ING,
     * and ING does nothing, so repeated taps start no second download. Strings not listed do
     * nothing.
     */
    private void applyFeature(List<FileItem> selectedFileItems) {
        if (feature == null) {
            return;
        }
        Feature.Params params = feature.params;

        switch (feature.feature) {
            case "looklike":
                // Resets all per-run state so a new attempt starts fresh: capture count, progress,
                // the frame and snapshot lists, and both stop flags.
                fileItems = selectedFileItems;
                processingDone = false;
                captureCount = 0;
                progress = 0f;
                ready = true;
                bitmaps = new ArrayList<>();
                pathList = new ArrayList<>();
                progressDialog = new FeaturesProgressDialog(this, getString(R.string.Applying), true);
                // Cancel stops both the tick loop and any further captures.
                progressDialog.setCancelCallback(() -> {
                    progressDialog.dismiss();
                    processingDone = true;
                    ready = false;
                });
                progressDialog.show();
                // Only the first photo is decoded; a failed decode closes the dialog and ends the
                // run.
                Bitmap bitmap = BitmapUtil.decodeScaled(selectedFileItems.get(0).getFilePath());
                if (bitmap == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Face detection runs off the main thread; -100 shows the face-detection message
                // and -101 a generic error, both ending the run before detectFaces.
                ThreadUtil.execute(() -> {
                    int code = LooklikeManager.getInstance().detectFaces(bitmap);
                    if (code == -100) {
                        ToastUtil.showResource(R.string.Unable_to_detect_facial);
                        progressDialog.dismiss();
                        return;
                    } else if (code == -101) {
                        ToastUtil.showResource(R.string.Something_went_wrong);
                        progressDialog.dismiss();
                        return;
                    }
                    detectFaces();
                });
                return;
            case "filter":
                // A filter whose LUT image has just downloaded also has its state saved through
                // updateFilterState.
                Filter filter = ConfigManager.getInstance().getFilterById(feature.params.filterId);
                if (filter.downloadState == DownloadStatus.SUCCESS) {
                    openDefaultEditor(selectedFileItems);
                } else if (filter.downloadState == DownloadStatus.FAIL) {
                    LoadingDialog dialog = new LoadingDialog(this);
                    dialog.show();
                    DownloadHelper.getInstance().download(filter.tag, filter.getImageUrl(), filter.getImagePath(), (filePath, soFarBytes, totalBytes, status) -> {
                        if (status == DownloadStatus.SUCCESS) {
                            ThreadUtil.runOnMainThread(() -> {
                                filter.downloadState = DownloadStatus.SUCCESS;
                                ConfigManager.getInstance().updateFilterState(filter);
                                openDefaultEditor(selectedFileItems);
                                dialog.dismiss();
                            });
                        } else if (status == DownloadStatus.FAIL) {
                            Log.e("download failed", filter.getImageUrl());
                            ThreadUtil.runOnMainThread(() -> {
                                ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
                                errorTipsDialog.show();
                                filter.downloadState = DownloadStatus.FAIL;
                                dialog.dismiss();
                            });
                        } else {
                            Log.e(filePath, soFarBytes + "--" + totalBytes + "--" + String.valueOf(status));
                        }
                    });

                    filter.downloadState = DownloadStatus.ING;
                }
                return;
            case "glitch":
                openDefaultEditor(selectedFileItems);
                return;
            case "glory":
            case "grid":
            case "shear":
            case "filter4":
            case "sketch":
            case "blur":
                openDefaultEditor(selectedFileItems);
                return;
            case "color":
                openDefaultEditor(selectedFileItems);
                return;
            // Art styles need a model file and open the editor with the art flag set.
            case "art":
                ArtStyle artStyle = ConfigManager.getInstance().getArtStyleById(feature.params.filterId);
                if (artStyle.downloadState == DownloadStatus.SUCCESS) {
                    openImageEditor(selectedFileItems, true);
                } else if (artStyle.downloadState == DownloadStatus.FAIL) {
                    LoadingDialog dialog = new LoadingDialog(this);
                    dialog.show();
                    DownloadHelper.getInstance().download(artStyle.name, artStyle.getModelUrl(), artStyle.getModelPath(), (filePath, soFarBytes, totalBytes, status) -> {
                        if (status == DownloadStatus.SUCCESS) {
                            ThreadUtil.runOnMainThread(() -> {
                                artStyle.downloadState = DownloadStatus.SUCCESS;
                                openImageEditor(selectedFileItems, true);
                                dialog.dismiss();
                            });
                        } else if (status == DownloadStatus.FAIL) {
                            Log.e("download failed", artStyle.getModelUrl());
                            ThreadUtil.runOnMainThread(() -> {
                                ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
                                errorTipsDialog.show();
                                artStyle.downloadState = DownloadStatus.FAIL;
                                dialog.dismiss();
                            });
                        } else {
                            Log.e(filePath, soFarBytes + "--" + totalBytes + "--" + String.valueOf(status));
                        }
                    });

                    artStyle.downloadState = DownloadStatus.ING;
                }
                return;
            // Watercolor and exposure assets arrive as archives, so success also needs an unpack;
            // the loading dialog closes whether or not it succeeds.
            case "watercolor":
                Watercolor watercolor = ConfigManager.getInstance().getWatercolorById(feature.params.filterId);
                if (watercolor.downloadState == DownloadStatus.SUCCESS) {
                    openDefaultEditor(selectedFileItems);
                } else if (watercolor.downloadState == DownloadStatus.FAIL) {
                    LoadingDialog dialog = new LoadingDialog(this);
                    dialog.show();
                    DownloadHelper.getInstance().download(watercolor.name, watercolor.getFileUrl(), watercolor.getFileZipPath(), (filePath, soFarBytes, totalBytes, status) -> {
                        if (status == DownloadStatus.SUCCESS) {
                            ThreadUtil.runOnMainThread(() -> {
                                boolean success = watercolor.unZipFile();
                                if (success) {
                                    watercolor.downloadState = DownloadStatus.SUCCESS;
                                    openDefaultEditor(selectedFileItems);
                                } else {
                                    ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
                                    errorTipsDialog.show();
                                    watercolor.downloadState = DownloadStatus.FAIL;
                                }
                                dialog.dismiss();
                            });
                        } else if (status == DownloadStatus.FAIL) {
                            Log.e("download failed", watercolor.getFileDir());
                            ThreadUtil.runOnMainThread(() -> {
                                ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
                                errorTipsDialog.show();
                                watercolor.downloadState = DownloadStatus.FAIL;
                                dialog.dismiss();
                            });
                        } else {
                            Log.e(filePath, soFarBytes + "--" + totalBytes + "--" + String.valueOf(status));
                        }
                    });

                    watercolor.downloadState = DownloadStatus.ING;
                }
                return;
            case "adjust":
                openDefaultEditor(selectedFileItems);
                return;
            case "blend":
                openDefaultEditor(selectedFileItems);
                return;
            case "exposure":
                Exposure exposure = ConfigManager.getInstance().getExposureById(feature.params.filterId);
                if (exposure.downloadState == DownloadStatus.SUCCESS) {
                    openDefaultEditor(selectedFileItems);
                } else if (exposure.downloadState == DownloadStatus.FAIL) {
                    LoadingDialog dialog = new LoadingDialog(this);
                    dialog.show();
                    DownloadHelper.getInstance().download(exposure.name, exposure.getFileUrl(), exposure.getFileZipPath(),
                            (filePath, soFarBytes, totalBytes, status) -> {
                                if (status == DownloadStatus.SUCCESS) {
                                    ThreadUtil.runOnMainThread(() -> {
                                        boolean success = exposure.unZipFile();
                                        if (success) {
                                            exposure.downloadState = DownloadStatus.SUCCESS;
                                            openDefaultEditor(selectedFileItems);
                                        } else {
                                            ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
                                            errorTipsDialog.show();
                                            exposure.downloadState = DownloadStatus.FAIL;
                                        }
                                        dialog.dismiss();
                                    });
                                } else if (status == DownloadStatus.FAIL) {
                                    Log.e("download failed", exposure.getFileDir());
                                    ThreadUtil.runOnMainThread(() -> {
                                        ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
                                        errorTipsDialog.show();
                                        exposure.downloadState = DownloadStatus.FAIL;
                                        dialog.dismiss();
                                    });
                                } else {
                                    Log.e(filePath, soFarBytes + "--" + totalBytes + "--" + String.valueOf(status));
                                }
                            });
                    exposure.downloadState = DownloadStatus.ING;
                }
                return;
            // These features go straight into the template project flow.
            case "doodle":
                prepareTemplateProject(selectedFileItems);
                return;
            case "brushes":
                prepareTemplateProject(selectedFileItems);
                return;
            case "sticker":
                prepareTemplateProject(selectedFileItems);
                return;
            case "text":
                prepareTemplateProject(selectedFileItems);
                return;
            case "dispersion":
                openDefaultEditor(selectedFileItems);
                return;
            case "face":
            case "orange":
            case "wallpaper":
            case "bead_glass":
            case "portrait_city":
            // Template-style features can depend on a filter: with filterId 0 they go straight to
            // the template flow; an art filterType needs the art model; any other type uses the
            // fixed LUT filter built below.
            case "template": {
                if (params.filterId != 0) {
                    if ("art".equals(params.filterType)) {
                        ArtStyle artStyle1 = ConfigManager.getInstance().getArtStyleById(feature.params.filterId);
                        if (artStyle1.downloadState == DownloadStatus.SUCCESS) {
                            // 已下载完成
                            prepareTemplateProject(selectedFileItems);
                            return;
                        } else if (artStyle1.downloadState == DownloadStatus.FAIL) {
                            LoadingDialog loadingDialog = new LoadingDialog(this);
                            loadingDialog.show();

                            DownloadHelper.getInstance().download(artStyle1.name, artStyle1.getModelUrl(), artStyle1.getModelPath(), (filePath, soFarBytes, totalBytes, status) -> {

                                if (status == DownloadStatus.SUCCESS) {
                                    ThreadUtil.runOnMainThread(() -> {
                                        artStyle1.downloadState = DownloadStatus.SUCCESS;
                                        prepareTemplateProject(selectedFileItems);
                                        loadingDialog.dismiss();
                                    });
                                } else if (status == DownloadStatus.FAIL) {
                                    Log.e("download failed", artStyle1.getModelUrl());
                                    ThreadUtil.runOnMainThread(() -> {
                                        //下载失败
                                        ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
                                        errorTipsDialog.show();

                                        artStyle1.downloadState = DownloadStatus.FAIL;
                                        loadingDialog.dismiss();
                                    });
                                } else {
                                    Log.e(filePath, soFarBytes + "--" + totalBytes + "--" + String.valueOf(status));
                                }
                            });

                            artStyle1.downloadState = DownloadStatus.ING;
                            return;
                        }
                    } else {
                        // A fixed LUT filter built in place; its download state comes only from
                        // whether its image file already exists.
                        Filter filter2 = new Filter();
                        filter2.id = 10055;
                        filter2.thumbnail = "NO_1.jpg";
                        filter2.lutImage = "NO_1.jpg";
                        filter2.tag = "NO1";

                        File file = new File(filter2.getImagePath());
                        if (file.exists()) {
                            filter2.downloadState = DownloadStatus.SUCCESS;
                        }

                        if (filter2.downloadState == DownloadStatus.SUCCESS) {
                            prepareTemplateProject(selectedFileItems);
                            return;
                        } else if (filter2.downloadState == DownloadStatus.FAIL) {
                            LoadingDialog dialog = new LoadingDialog(this);
                            dialog.show();
                            DownloadHelper.getInstance().download(filter2.tag, filter2.getImageUrl(), filter2.getImagePath(), (filePath, soFarBytes, totalBytes, status) -> {
                                if (status == DownloadStatus.SUCCESS) {
                                    ThreadUtil.runOnMainThread(() -> {
                                        filter2.downloadState = DownloadStatus.SUCCESS;
                                        ConfigManager.getInstance().updateFilterState(filter2);
                                        prepareTemplateProject(selectedFileItems);
                                        dialog.dismiss();
                                    });
                                } else if (status == DownloadStatus.FAIL) {
                                    Log.e("download failed", filter2.getImageUrl());
                                    ThreadUtil.runOnMainThread(() -> {
                                        ErrorTipsDialog errorTipsDialog = new ErrorTipsDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it));
                                        errorTipsDialog.show();
                                        filter2.downloadState = DownloadStatus.FAIL;
                                        dialog.dismiss();
                                    });
                                } else {
                                    Log.e(filePath, soFarBytes + "--" + totalBytes + "--" + String.valueOf(status));
                                }
                            });

                            filter2.downloadState = DownloadStatus.ING;
                            return;
                        }
                    }
                }
                prepareTemplateProject(selectedFileItems);
                return;
            }
        }
    }

    /**
     * Toggles the album dropdown; the header button's selected state decides which way, and the
     * pinned label's selected state follows it.
     */
    @OnClick(R.id.tvAlbumScroll)
    void clickAlbum() {
        if (!albumButton.isSelected()) {
            setAlbumExpanded(true);
        } else {
            setAlbumExpanded(false);
        }
    }

    private void setAlbumExpanded(boolean expand) {
        if (expand) {
            albumButton.setSelected(true);
            tvAlbumScroll.setSelected(true);
            tabFileKind.setVisibility(View.VISIBLE);
            // The dropdown reaches the bottom of the album bar in the scrolling header, but is
            // never shorter than the pinned bars. Example: tabAlbum at y 600, a visible 100 px
            // portrait hint, a 50 px bar and scrollY 200 give 550.
            float yHeight = tabAlbum.getY() + (rlPortrait.getVisibility() == View.VISIBLE ? rlPortrait.getHeight() : 0) + tabAlbumBar.getHeight() - scrollY;
            ViewGroup.LayoutParams lp = vFileKind.getLayoutParams();
            lp.height = (int) Math.max(rlPortraitScroll.getHeight() + tabAlbumBarScroll.getHeight(), yHeight);
            vFileKind.setLayoutParams(lp);
        } else {
            albumButton.setSelected(false);
            tvAlbumScroll.setSelected(false);
            tabFileKind.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back)
    void clickBack() {
        onBackPressed();
    }

    /**
     * The permission helper is created once and reused, since onRequestPermissionsResult forwards
     * to it. After storage and camera permissions are granted, a timestamped jpg under the images
     * camera folder is created and handed to the capture intent as a FileProvider URI with
     * authority packageName plus .fileprovider.
     */
    private void openCamera() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!success) {
                        permissionHelper.showMessageRes(R.string.no_camera_permission_tip);
                    } else {
                        Intent cameraIntent = new Intent();
                        cameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
                        cameraIntent.addCategory("android.intent.category.DEFAULT");
                        try {
                            cameraFile = FileUtils.createFileByPath(PathManager.getInstance().getImagesDir() + "camera/" +
                                    System.currentTimeMillis() + ".jpg");
                            cameraFile.setWritable(true);
                            // Grants the camera app read access to the URI.
                            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri uri = FileProvider.getUriForFile(FeaturesActivity.this,
                                    FeaturesActivity.this.getApplicationInfo().packageName + ".fileprovider", cameraFile);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(cameraIntent, cameraRequestCode);
                        } catch (SecurityException e) {
                            FeaturesActivity.this.permissionHelper.showMessageRes(R.string.no_camera_permission_tip);
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        permissionHelper.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        });
    }

    /**
     * Adds a pick-mode Unsplash fragment over the root view. Picking removes it and applies the
     * feature to the returned path; cancelling only removes it. Removal uses
     * commitAllowingStateLoss so it still goes through if state was already saved.
     */
    private void showUnsplash() {
        Log.e("FeaturesActivity", "showUnsplash: ");
        UnsplashFragment fragment = new UnsplashFragment();
        fragment.pickMode = true;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.rootView, fragment);
        ft.commit();
        fragment.pickerListener = new UnsplashFragment.PickerListener() {
            @Override
            public void onItemPicked(UnsplashFragment fragment, UnsplashItem item, String path) {
                FragmentTransaction _ft = getSupportFragmentManager().beginTransaction();
                _ft.remove(fragment);
                _ft.commitAllowingStateLoss();

                List<FileItem> fileItems = new ArrayList<>();
                fileItems.add(new FileItem(path, item.name, ""));
                applyFeature(fileItems);
            }

            @Override
            public void onCancel(UnsplashFragment fragment) {
                FragmentTransaction _ft = getSupportFragmentManager().beginTransaction();
                _ft.remove(fragment);
                _ft.commitAllowingStateLoss();
            }
        };
    }

    /**
     * Opens a single-image layer project, passing the art flag through.
     */
    protected void openImageEditor(List<FileItem> fileItems, boolean artStyle) {
        openProjectEditor(fileItems, ImageLayer.class, artStyle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful camera result applies the feature to the file chosen in openCamera; an OK
        // result from the editor needs nothing more; everything else goes to the superclass.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            if (cameraFile != null) {
                List<FileItem> fileItems = new ArrayList<>();
                fileItems.add(new FileItem(cameraFile.getAbsolutePath(), cameraFile.getName(), ""));
                applyFeature(fileItems);
            }
        } else if (requestCode == editRequestCode && resultCode == RESULT_OK) {

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void openDefaultEditor(List<FileItem> fileItems) {
        openImageEditor(fileItems, false);
    }

    /**
     * Creates a layer project from the first photo and opens EditActivity on it, with a second
     * photo's path passed through feature.params.imagePath. A missing or empty first path shows a
     * deleted-photo toast; a null or empty list does nothing.
     */
    protected void openProjectEditor(List<FileItem> fileItems, Class<? extends Layer> layerClass, boolean artStyle) {
        if (fileItems != null && fileItems.size() > 0) {
            String filePath = fileItems.get(0).getFilePath();
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                if (fileItems.size() > 1) {
                    feature.params.imagePath = fileItems.get(1).getFilePath();
                }
                Project project = DataManager2.getInstance().createLayerProject(filePath, layerClass);
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("projectId", project.id);
                intent.putExtra("feature", feature);

                if (artStyle) {
                    startActivityForResult(intent, editRequestCode);
                } else {
                    startActivityForResult(intent, editRequestCode);
                }

                EventLogger.logEvent("首页", "功能", "进入编辑页");
                EventLogger.logEvent("Features", feature.name, "编辑");
                // 用户进入编辑页

                EventLogger.logEvent("Features", "总编辑", "");
                // 用户使用跟图片相关的功能模板的次数
                if (feature.haveUseFeatureDemo) {
                    // This extra event is logged only when the selection came from a demo picture.
                    EventLogger.logEvent("Features", feature.name, "模板照片_编辑");
                }
            } else {
                ToastUtil.showResource(R.string.photo_been_deleted);
            }
        }
    }
}
