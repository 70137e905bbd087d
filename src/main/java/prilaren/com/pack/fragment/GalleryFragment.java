/*
 * Runs an image picker for a new project: it loads albums on a background thread, lists them as an
 * "All" entry followed by each album in a collapsible list, and shows the chosen album's images in
 * a four-column grid. Launch options come from the host activity's intent in onViewCreated and
 * decide which grid slots are special and which download check a chosen path must pass. Grid
 * picks, camera captures and downloaded demo pictures all go through the same routing: a filter
 * check, an exposure check for toolbox 12, or a direct openPath. An optional tutorial dialog can
 * appear at startup.
 */
package prilaren.com.pack.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cerdillac.phototool.R;
import prilaren.com.pack.analytics.EventLogger;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.activity.collage.CollagePhotosActivity;
import prilaren.com.pack.adapter.FileKindAdapter;
import prilaren.com.pack.adapter.GalleryItemAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.FileItem;
import prilaren.com.pack.bean.FileKind;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.PictureDemoItem;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.GallerySortDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.ProgressDialog;
import prilaren.com.pack.dialog.TipsDialog;
import prilaren.com.pack.helper.ToolboxReorderHelper;
import prilaren.com.pack.helper.PictureDemoHelper;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.util.AnimUtil;
import prilaren.com.pack.util.PermissionHelper;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

/**
 * ButterKnife binds the view fields in onCreateView and sets them back to null when onDestroyView
 * unbinds them, which is why delayed callbacks check tvAlbum or rlFileKind for null before
 * touching them.
 */
public class GalleryFragment extends BaseNewProjectFragment {

    /**
     * Holds the album list; toggleAlbumList animates its height between 0 and three quarters of
     * the grid height.
     */
    @BindView(R.id.rlFileKind)
    RelativeLayout rlFileKind;

    @BindView(R.id.rvFileKind)
    WrapRecyclerView rvFileKind;

    @BindView(R.id.rvFileItem)
    RecyclerView rvFileItem;

    @BindView(R.id.tvPortraitHint)
    TextView tvPortraitHint;

    /**
     * Its selected state records whether the album list is open, and its text shows the name of
     * the album currently in the grid.
     */
    @BindView(R.id.tvAlbum)
    public TextView tvAlbum;

    @BindView(R.id.vFocusAlbum)
    View vFocusAlbum;

    private Unbinder unbinder;
    private PermissionHelper permissionHelper;
    /**
     * Passed to startActivityForResult for the camera and matched again in onActivityResult.
     */
    private static int cameraRequestCode = 1000;
    /**
     * Output file for the camera app; it stays null until a capture is started, and a camera
     * result is only handled while it is set.
     */
    private static File cameraPhotoFile;
    private GalleryItemAdapter galleryItemAdapter;


    /**
     * Backs fileKindAdapter; both places that fill it put the "All" entry at index 0 before the
     * albums.
     */
    List<FileKind> fileKinds = new ArrayList<>();
    /**
     * Union of every album's items, sorted newest first by getDate, shared by each "All" entry
     * that gets built.
     */
    List<FileItem> allFileItems = new ArrayList<>();
    /**
     * Replaced by the loader's result on the background thread, then sorted in place by the sort
     * dialog.
     */
    List<FileKind> albums = new ArrayList<>();

    FileKindAdapter fileKindAdapter = new FileKindAdapter();

    // 工具箱 选项作为launcher启动
    int toolboxIndex;
    /**
     * Defaults to -1 when the intent has no extra; checkFilterDownload uses it as an index into
     * the magic filters, so -1 makes the lookup throw and the path opens without a filter check.
     */
    int toolboxSubIndex;

    /**
     * 0 means no order has been chosen; 1 to 6 select the comparators in clickSort.
     */
    private int sortOrder = 0;

    // 决定是否隐藏canvas选项
    boolean willHideCanvas;

    /**
     * With toolboxIndex 0, grid slot 2 (or slot 1 when canvas is hidden) opens the collage screen
     * when this is true.
     */
    boolean willShowCollage;

    /**
     * Stays null unless initInteractive finds a tutorial; it is handed to the grid adapter's
     * config.
     */
    private Interactive interactive;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolboxIndex = getActivity().getIntent().getIntExtra("toolboxIndex", 0);

        toolboxSubIndex = getActivity().getIntent().getIntExtra("toolboxSubIndex", -1);

        willHideCanvas = getActivity().getIntent().getBooleanExtra("willHideCanvas", false);

        willShowCollage = getActivity().getIntent().getBooleanExtra("willShowCollage", false);

        initInteractive();
        initRecyclerViews();

        // Only toolbox index 8 shows the portrait hint.
        if (toolboxIndex == 8) {
            tvPortraitHint.setVisibility(View.VISIBLE);
        } else {
            tvPortraitHint.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tvAlbum)
    public void clickAlbum() {
        if (tvAlbum == null) {
            return;
        }
        if (!tvAlbum.isSelected()) {
            toggleAlbumList(true);
        } else {
            toggleAlbumList(false);
        }
    }

    @OnClick(R.id.ivBack)
    void clickBack() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @OnClick(R.id.llCamera)
    void clickCamera() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean isResultOK) {
                    if (!isResultOK) {
                        permissionHelper.showMessageRes(R.string.no_camera_permission_tip);
                        return;
                    }
                    Intent cameraIntent = new Intent();
                    cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    try {
                        // The capture always goes to the fixed name TempPhoto.jpg inside this
                        // directory, which is created on demand.
                        String camPhotoDir = PathManager.getInstance().getAppDir() + ".camera";
                        if (!new File(camPhotoDir).exists()) {
                            new File(camPhotoDir).mkdirs();
                        }
                        cameraPhotoFile = FileUtils.createFileByPath(camPhotoDir + "/TempPhoto.jpg");
                        cameraPhotoFile.setWritable(true);

                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The camera app gets a content URI from FileProvider whose authority is
                        // the package name plus ".fileprovider", so a provider with that authority
                        // must be declared for the app.
                        Uri uri = FileProvider.getUriForFile(MyApplication.appContext, MyApplication.appContext.getApplicationInfo().packageName + ".fileprovider", cameraPhotoFile);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(cameraIntent, cameraRequestCode);
                    } catch (SecurityException e) {
                        permissionHelper.showMessageRes(R.string.no_camera_permission_tip);
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        permissionHelper.requestPermissions(permissions);


    }

    @OnClick(R.id.llSort)
    void clickSort() {
        if (sortDialog == null) {
            sortDialog = new GallerySortDialog(getActivity());
        }
        EventLogger.logEvent("展开相册列表_点击排序");
        sortDialog.setOnSortSelectedListener(order -> {


            // Choosing order 0 leaves both the list and sortOrder unchanged.
            if (order == 0) {
                return;
            }

            // Stored so the next showWithOrder call receives the current order.
            this.sortOrder = order;
            switch (order) {
                case 1:
                    // Name A-Z
                    Collections.sort(albums, (album1, album2) -> {
                        // A comparison that throws, for example on a null name, counts the pair as
                        // equal instead of stopping the sort.
                        try {
                            return album1.getKindName().compareTo(album2.getKindName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    });
                    break;
                case 2:
                    // date modified old-new
                    Collections.sort(albums, (album1, album2) -> {
                        try {
                            // Long.compare keeps the sign correct however far apart the dates are.
                            return Long.compare(album1.dateModified, album2.dateModified);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    });
                    break;
                case 3:
                    // picture count ascending
                    Collections.sort(albums, (album1, album2) -> {
                        try {
                            return album1.getSize() - album2.getSize();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    });
                    break;
                case 4:
                    // Name z-a
                    Collections.sort(albums, (album1, album2) -> {
                        try {
                            return album2.getKindName().compareTo(album1.getKindName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    });
                    break;
                case 5:
                    // date modified new-old
                    Collections.sort(albums, (album1, album2) -> {
                        try {
                            return Long.compare(album2.dateModified, album1.dateModified);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    });
                    break;
                case 6:
                    // picture count descending
                    Collections.sort(albums, (album1, album2) -> {
                        try {
                            return album2.getSize() - album1.getSize();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    });
                    break;
            }
            // The list is rebuilt with a new "All" entry at the front, so "All" stays first under
            // every order and only the albums after it move.
            FileKind albumAll = new FileKind(getString(R.string.All), allFileItems);
            fileKinds.clear();
            fileKinds.add(albumAll);
            fileKinds.addAll(albums);
            fileKindAdapter.notifyDataSetChanged();
        });
        sortDialog.showWithOrder(sortOrder);
    }

    @OnClick(R.id.vMask)
    void clickNull() {
        // 拦截点击, 不做处理
    }

    private void toggleAlbumList(boolean show) {
        // For example, a grid 1200 px tall gives a 900 px list; closing animates back to 0 and
        // hides the view only when the animation ends, checking first that it is still bound.
        int rlbHeight = rvFileItem.getHeight() * 3 / 4;
        if (show) {
            tvAlbum.setSelected(true);
            AnimUtil.expand(rlFileKind, 0, rlbHeight);
        } else {
            tvAlbum.setSelected(false);
            AnimUtil.animateHeight(rlFileKind, rlbHeight, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (rlFileKind != null) {
                        rlFileKind.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private GallerySortDialog sortDialog;
    /**
     * Called with the album name each time the user picks an entry in the album list.
     */
    public interface OnAlbumChangeListener {
        void onAlbumChanged(String kindName);
    }
    private OnAlbumChangeListener albumChangeListener;
    public void setOnAlbumChangeListener(OnAlbumChangeListener listener) {
        albumChangeListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == cameraRequestCode && cameraPhotoFile != null) {
            if (PictureDemoHelper.usesIndex(toolboxIndex)) {
                checkFilterDownload(cameraPhotoFile.getAbsolutePath());
            } else if (toolboxIndex == 12) {
                checkExposureDownload(cameraPhotoFile.getAbsolutePath());
            } else {
                openPath(cameraPhotoFile.getAbsolutePath());
            }
            EventLogger.logEvent("首页","新建项目", "选择相机");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sets up the grid and its pick listener, then the album list and its selection listener, and
     * finally starts the background album load.
     */
    private void initRecyclerViews() {
        galleryItemAdapter = new GalleryItemAdapter();
        galleryItemAdapter.setConfig(toolboxIndex, toolboxSubIndex, willHideCanvas, willShowCollage, interactive);
        rvFileItem.setLayoutManager(new GridLayoutManager(getContext(), 4));

        rvFileItem.setHasFixedSize(true);

        rvFileItem.setAdapter(galleryItemAdapter);

        // Fixed slots come first: slot 0 reports the free-picture entry through
        // configListener.onError, and with toolboxIndex 0 slot 1 reports Canvas through onSuccess
        // unless canvas is hidden. Example: with willHideCanvas and willShowCollage both true,
        // slot 1 skips the Canvas branch and opens the collage.
        galleryItemAdapter.setListener((fileItem, fileIndex, fileList, selectPhotosCount) -> {
            // Reset to 0 on every pick and set to 1 only for demo pictures, so the host intent
            // reflects the most recent choice.
            getActivity().getIntent().putExtra("haveUseToolboxDemo", 0);
            EventLogger.logEvent("首页", "新建项目", "选择图片");
            // 跳转免费图片和canvas作下统计.
            if (fileIndex == 0) {
                EventLogger.logEvent("新建", "免费图片", "点击");
                PictureDemoHelper.ConfigListener listener = PictureDemoHelper.instance.configListener;
                if (listener != null) {
                    listener.onError();
                }
                return;
            } else if (toolboxIndex == 0 && fileIndex == 1 && !willHideCanvas) {

                EventLogger.logEvent("新建", "Canvas", "点击");
                PictureDemoHelper.ConfigListener listener = PictureDemoHelper.instance.configListener;
                if (listener != null) {
                    listener.onSuccess();
                }
                return;
            } else if (toolboxIndex == 0 && fileIndex == (willHideCanvas ? 1 : 2) && willShowCollage) {
                openCollage();
                return;
            }

            // Demo pictures are downloaded first if missing; the download callback then routes the
            // local path the same way.
            if ((fileItem instanceof PictureDemoItem)) {
                getActivity().getIntent().putExtra("haveUseToolboxDemo", 1);
                EventLogger.logEvent("首页工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "模板照片");
                PictureDemoItem pdItem = ((PictureDemoItem) fileItem);
                if (PictureDemoHelper.instance.isDownloaded(pdItem)) {

                    if (PictureDemoHelper.usesIndex(toolboxIndex)) {
                        checkFilterDownload(fileItem.getFilePath());
                    } else {
                        if (toolboxIndex == 12) {
                            checkExposureDownload(fileItem.getFilePath());
                        } else {
                            openPath(fileItem.getFilePath());
                        }
                    }
                } else {
                    downloadDemoItem(pdItem);
                }
            } else {
                if (PictureDemoHelper.usesIndex(toolboxIndex)) {
                    checkFilterDownload(fileItem.getFilePath());
                } else {
                    if (toolboxIndex == 12) {
                        checkExposureDownload(fileItem.getFilePath());
                    } else {
                        openPath(fileItem.getFilePath());
                    }
                }
            }
        });


        rvFileKind.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFileKind.setHasFixedSize(true);
        rvFileKind.setAdapter(fileKindAdapter);
        // Picking an album updates the label, notifies the listener, swaps the grid contents and
        // closes the list.
        fileKindAdapter.setOnKindSelectedListener(fileKind -> {
            tvAlbum.setText(fileKind.getKindName());
            if (albumChangeListener != null) {
                albumChangeListener.onAlbumChanged(fileKind.getKindName());
            }
            galleryItemAdapter.setFiles(fileKind.getFileItems());
            toggleAlbumList(false);
        });

        // The string is read here on the main thread because the background task may run after the
        // fragment detaches.
        String allName = getString(R.string.All);
        ThreadUtil.execute(() -> {
            albums = DataManager2.getInstance().loadFileKinds();
            for (FileKind kind : albums) {
                allFileItems.addAll(kind.getFileItems());
            }
            // Sorting is newest first; an item whose date comparison throws counts as equal to the
            // other.
            Collections.sort(allFileItems, (o1, o2) -> {
                try {
                    return o2.getDate().compareTo(o1.getDate());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return 0;
            });
            // The name was read while the fragment was attached, so a detached fragment is fine here.
            FileKind albumAll = new FileKind(allName, allFileItems);
            fileKinds.add(albumAll);
            fileKinds.addAll(albums);
            if (fileKinds.size() > 0) {
                // UI changes are posted to the main thread and skipped if the views were unbound
                // meanwhile; the grid starts on the "All" entry at index 0.
                ThreadUtil.runOnMainThread(() -> {
                    if (tvAlbum == null) {
                        return;
                    }
                    fileKindAdapter.setKinds(fileKinds);
                    tvAlbum.setText(fileKinds.get(0).getKindName());
                    galleryItemAdapter.setFiles(fileKinds.get(0).getFileItems());
                });
            }
        });
    }

    /**
     * Downloads a demo picture under its preview tag while a progress dialog shows. Cancelling
     * only dismisses the dialog, and because the success handler returns when the dialog is not
     * showing, a cancelled download never opens the editor.
     */
    private void downloadDemoItem(PictureDemoItem pictureDemoItem) {
        if (toolboxIndex > 0) {
            EventLogger.logEvent("首页工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "模板照片");
        }

        ProgressDialog pd = new ProgressDialog(getContext(), getString(R.string.Downloading));
        pd.show();

        DownloadHelper.getInstance().download(pictureDemoItem.preview, pictureDemoItem.getImageUrl(), pictureDemoItem.getLocalPath(), (tag, currentLength, fileLength, state) -> {
            Log.e("GalleryFragment", "update: " + Thread.currentThread().getName());
            if (state == DownloadStatus.SUCCESS) {
                ThreadUtil.runOnMainThread(() -> {
                    if (pd == null || !pd.isShowing()) return;
                    pd.dismiss();

                    // Only a callback whose tag matches this item's preview goes on to route the
                    // file.
                    if (tag.equals(pictureDemoItem.preview)) {
                        if (PictureDemoHelper.usesIndex(toolboxIndex)) {
                            checkFilterDownload(pictureDemoItem.getLocalPath());
                        } else {
                            if (toolboxIndex == 12) {
                                checkExposureDownload(pictureDemoItem.getLocalPath());
                            } else {
                                openPath(pictureDemoItem.getLocalPath());
                            }
                        }
                    }
                });
            } else if (state == DownloadStatus.FAIL) {
                ThreadUtil.runOnMainThread(() -> {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    ToastUtil.showResource(R.string.Network_error_Please_try_again);
                });
            } else if (tag.equals(pictureDemoItem.preview) && pd != null && pd.isShowing()) {
                // Progress is the fraction of bytes received, e.g. 512 of 2048 bytes gives 0.25.
                pd.setProgress((float) currentLength / (float) fileLength);
            }
        });

        pd.setCancelListener(() -> {
            EventLogger.logEvent("模板照片", "点击", "取消");
            pd.dismiss();
        });
    }

    // 点击选择了exposure这一选项 即toolbox-12, 验证是否下载
    private void checkExposureDownload(String filePath) {
        Exposure exposure = ConfigManager.getInstance().getExposures().get(0);
        if (exposure == null) {
            openPath(filePath);
            return;
        }
        if (exposure.downloadState == DownloadStatus.SUCCESS) {
            openPath(filePath);
        } else {
            ProgressDialog pd = new ProgressDialog(getContext(), getString(R.string.Downloading));
            pd.show();
            DownloadHelper.getInstance().download(exposure.name, exposure.getFileUrl(), exposure.getFileZipPath(), (tag, currentLength, fileLength, state) -> {
                if (state == DownloadStatus.SUCCESS) {
                    ThreadUtil.runOnMainThread(() -> {
                        // Unpacking runs on the main thread after the download; the path opens
                        // only if the dialog is still showing, and a failed unpack marks the
                        // exposure FAIL and shows an error tip.
                        if (exposure.unZipFile()) {
                            exposure.downloadState = DownloadStatus.SUCCESS;
                            if (pd != null && pd.isShowing()) {
                                openPath(filePath);
                            }
                        } else {
                            if (getContext() != null) {
                                new TipsDialog(getContext(), null, getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
                            }
                            exposure.downloadState = DownloadStatus.FAIL;
                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                    });
                } else if (state == DownloadStatus.FAIL) {
                    Log.e("download failed", exposure.getFileDir());
                    ThreadUtil.runOnMainThread(() -> {
                        if (getContext() != null) {
                            new TipsDialog(getContext(), null, getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
                        }
                        exposure.downloadState = DownloadStatus.FAIL;
                        if (pd != null) {
                            pd.dismiss();
                        }
                    });
                } else {
                    Log.e(tag, currentLength + "--" + fileLength + "--" + state);
                }
            });
            // Set right after the download starts; the callbacks later overwrite it with SUCCESS
            // or FAIL.
            exposure.downloadState = DownloadStatus.ING;
        }
    }

    // 点击选择了滤镜, 验证是否下载
    private void checkFilterDownload(String filePath) {

        Feature.Params params;
        try {
            params = PictureDemoHelper.instance.getMagicFilters().get(toolboxSubIndex).params;
        } catch (Exception e) {
            openPath(filePath);
            return;
        }
        Filter filter = ConfigManager.getInstance().getFilterById(params.filterId);
        if (filter == null) {
            openPath(filePath);
            return;
        }

        if (filter.downloadState == DownloadStatus.SUCCESS) {
            openPath(filePath);
        } else if (filter.downloadState == DownloadStatus.FAIL) {
            LoadingDialog pd = new LoadingDialog(getContext());
            pd.show();
            DownloadHelper.getInstance().download(filter.tag, filter.getImageUrl(), filter.getImagePath(), (tag, currentLength, fileLength, state) -> {
                if (state == DownloadStatus.SUCCESS) {
                    ThreadUtil.runOnMainThread(() -> {
                        // The new state is also passed to ConfigManager.updateFilterState, so it
                        // is recorded beyond this fragment.
                        filter.downloadState = DownloadStatus.SUCCESS;
                        ConfigManager.getInstance().updateFilterState(filter);
                        // Opens only if the loading dialog is still visible, so a dismissed dialog
                        // stops the automatic open.
                        if (pd != null && pd.isShowing()) {
                            openPath(filePath);
                            pd.dismiss();
                        }
                    });
                } else if (state == DownloadStatus.FAIL) {
                    Log.e("download failed", filter.getImageUrl());
                    ThreadUtil.runOnMainThread(() -> {
                        if (getContext() != null) {
                            new TipsDialog(getContext(), null, getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
                        }
                        filter.downloadState = DownloadStatus.FAIL;
                        if (pd != null) {
                            pd.dismiss();
                        }
                    });
                } else {
                    Log.e(tag, currentLength + "--" + fileLength + "--" + state);
                }
            });
            filter.downloadState = DownloadStatus.ING;
        } else {
            new TipsDialog(getContext(), null, getString(R.string.Downloading), getString(R.string.Got_it)).show();
        }

    }

    /**
     * Starts the collage screen with gaType 1 and a selectPhotosCount of 10, without closing this
     * activity.
     */
    private void openCollage() {
        EventLogger.logEvent("新建_collage_点击");
        //正常打开collage
        Intent intent = new Intent(getContext(), CollagePhotosActivity.class);
        intent.putExtra("gaType", 1);
        intent.putExtra("selectPhotosCount", 10);
        startActivity(intent);
    }

    /**
     * Skips the tutorial when the user is using their own picture; otherwise it looks up the
     * tutorial by the intent's id (default 0) and stores it. Only tutorial ids 1, 3 and 10 show
     * the step dialog.
     */
    private void initInteractive() {
         // 如果选择了本地相册图片, 则返回
         if (getActivity().getIntent().getBooleanExtra("isUseSelfPic", false)) {
             return;
         }

         //获取教程id  和 步骤
        int interactiveId = getActivity().getIntent().getIntExtra("interactiveId", 0);
        int stepIdx = getActivity().getIntent().getIntExtra("stepIdx", 0);
        final Interactive interactive = InteractiveManager.getInstance().getInteractiveById(interactiveId);

        if (interactive == null) return;

        this.interactive = interactive;

        if (interactive.id == 1 || interactive.id == 3 || interactive.id == 10) {
            InteractiveDialog interactiveDialog = new InteractiveDialog(getContext(), interactive);
            interactiveDialog.selectLayout(stepIdx, 1, false);

            // Cancelling the tutorial closes the whole gallery through clickBack.
            interactiveDialog.setOnCancel(() -> {
                interactiveDialog.dismiss();
                clickBack();

                if (interactive.id == 1) {
                    EventLogger.logEvent("编辑页面", "交互式教程_多图层_步骤二_关闭相册");

                } else if (interactive.id == 3) {
                    EventLogger.logEvent("编辑页面", "交互式教程_图层相关_步骤五_关闭相册");
                }
            });

            // The guide button opens the adapter's asset demo path directly, bypassing the filter
            // and exposure download checks.
            interactiveDialog.setOnGuide(() -> {
                interactiveDialog.dismiss();
                String demoPath = GalleryItemAdapter.getAssetPath(interactive);
                openPath(demoPath);

                if (interactive.id == 1) {
                    EventLogger.logEvent("编辑页面", "交互式教程_多图层_步骤二_点击demo图");
                }
            });
            interactiveDialog.show();

        }
    }
}
