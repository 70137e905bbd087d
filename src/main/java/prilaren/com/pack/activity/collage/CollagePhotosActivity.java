/*
 * Lets the user pick photos for a collage. onCreate reads fromType, selectPhotosCount and
 * collageLayoutId, each with a default. initViews wires a four-column grid and a strip of picks
 * that share one selection list. loadAlbums reads albums on a worker thread and fills both the
 * album list and the grid on the main thread. The camera adds its capture straight to the
 * selection. clickNext checks the count and either returns the paths or opens CollageActivity.
 */
package prilaren.com.pack.activity.collage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cerdillac.phototool.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.adapter.FileKindAdapter;
import prilaren.com.pack.adapter.collage.CollageGalleryItemAdapter;
import prilaren.com.pack.adapter.collage.CollagePictureItemAdapter;
import prilaren.com.pack.bean.FileItem;
import prilaren.com.pack.bean.FileKind;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.databinding.ActivityCollagePhotosBinding;
import prilaren.com.pack.dialog.GallerySortDialog;
import prilaren.com.pack.util.PermissionHelper;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;

/**
 * 拼图选图页: picks up to selectPhotosCount photos from the albums.
 * fromType 1 (replace one cell) and 2 (add photos) answer the caller with "imagePath" /
 * "imagePaths"; any other fromType opens CollageActivity with the picked paths (fromType 3 also
 * passes on the chosen collageLayoutId and needs exactly one photo per layer).
 */
public class CollagePhotosActivity extends Activity {

    /**
     * Tags the camera request, so onActivityResult ignores any other result.
     */
    private static final int cameraRequestCode = 1001;

    private ActivityCollagePhotosBinding binding;
    private CollageGalleryItemAdapter galleryAdapter;
    private final CollagePictureItemAdapter pictureAdapter = new CollagePictureItemAdapter();
    private final FileKindAdapter fileKindAdapter = new FileKindAdapter();
    private final List<FileKind> fileKinds = new ArrayList<>();
    /**
     * Replaced on the worker thread in loadAlbums and later re-sorted in place by the sort dialog.
     * It holds only the real albums, never "All".
     */
    private List<FileKind> albums = new ArrayList<>();
    /**
     * Every photo of every album, merged and sorted newest first. It backs the "All" entry.
     */
    private final List<FileItem> allFileItems = new ArrayList<>();
    private GallerySortDialog sortDialog;
    /**
     * The last order chosen in the sort dialog, handed back to it so the dialog shows the current
     * choice. 0 means no sort has been chosen.
     */
    private int sortOrder = 0;
    private PermissionHelper permissionHelper;
    /**
     * The file the camera is told to write to. It is set before the capture starts and read when
     * the result comes back.
     */
    private File cameraPhotoFile;

    private int fromType;
    private int selectPhotosCount;
    private int collageLayoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCollagePhotosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        fromType = intent.getIntExtra("fromType", 0);
        // Callers that pass no count get a limit of 10.
        selectPhotosCount = intent.getIntExtra("selectPhotosCount", 10);
        collageLayoutId = intent.getIntExtra("collageLayoutId", 0);

        initViews();
        loadAlbums();
    }

    private void initViews() {
        // The gallery adapter receives the limit and owns the selection list that every other part
        // reads.
        galleryAdapter = new CollageGalleryItemAdapter(selectPhotosCount);
        // The strip below and the grid share one list, so a pick shows in both and a removal in
        // the strip clears the count on its tile.
        pictureAdapter.setItems(galleryAdapter.getSelectedItems());
        // After a tap in the grid, the strip is redrawn. On a new pick the strip scrolls to its
        // last position, where the pick was added. For example, with three picks it scrolls to
        // position 2.
        galleryAdapter.setSelectionListener((item, position, selectedItems, maxCount, isSelect) -> {
            pictureAdapter.notifyDataSetChanged();
            if (isSelect) {
                binding.rvChoosePictures.scrollToPosition(selectedItems.size() - 1);
            }
            updateChooseHint();
        });
        // Removing a pick in the strip changes the shared list, so the grid is redrawn to clear
        // that tile's mark.
        pictureAdapter.setListener((item, position, remainItems) -> {
            galleryAdapter.notifyDataSetChanged();
            updateChooseHint();
        });

        binding.rvFileItem.setLayoutManager(new GridLayoutManager(this, 4));
        binding.rvFileItem.setHasFixedSize(true);
        binding.rvFileItem.setAdapter(galleryAdapter);
        binding.rvChoosePictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvChoosePictures.setAdapter(pictureAdapter);

        binding.rvFileKind.setLayoutManager(new LinearLayoutManager(this));
        binding.rvFileKind.setHasFixedSize(true);
        binding.rvFileKind.setAdapter(fileKindAdapter);
        // Picking an album only swaps the grid's items. The selection is a separate list, so picks
        // made in other albums are kept.
        fileKindAdapter.setOnKindSelectedListener(fileKind -> {
            binding.tvAlbum.setText(fileKind.getKindName());
            galleryAdapter.setItems(fileKind.getFileItems());
            toggleAlbumList(false);
        });
        // The album list starts hidden; tapping the album name toggles it.
        binding.rlFileKind.setVisibility(View.GONE);

        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvAlbum.setOnClickListener(v -> toggleAlbumList(binding.rlFileKind.getVisibility() != View.VISIBLE));
        binding.btnSort.setOnClickListener(v -> clickSort());
        binding.ivCamera.setOnClickListener(v -> clickCamera());
        // Clears the shared list in place, so both adapters see it empty. Both are notified
        // because each shows the same list.
        binding.btnDeletePictures.setOnClickListener(v -> {
            galleryAdapter.getSelectedItems().clear();
            galleryAdapter.notifyDataSetChanged();
            pictureAdapter.notifyDataSetChanged();
            updateChooseHint();
        });
        binding.btnNext.setOnClickListener(v -> clickNext());
        updateChooseHint();
    }

    private void updateChooseHint() {
        int count = galleryAdapter.getSelectedItems().size();
        // Formats the current count and the limit into the hint, so it always matches the
        // selection's size.
        binding.tvChoosePictures.setText(getString(R.string.collage_choose_pictures, count, selectPhotosCount));
    }

    private void toggleAlbumList(boolean show) {
        binding.tvAlbum.setSelected(show);
        binding.rlFileKind.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.rvFileKind.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void loadAlbums() {
        // Both album lists are filled off the main thread. The views and adapters are touched only
        // in the runOnMainThread block.
        ThreadUtil.execute(() -> {
            albums = DataManager2.getInstance().loadFileKinds();
            for (FileKind kind : albums) {
                allFileItems.addAll(kind.getFileItems());
            }
            // Newest first, as in the new-project gallery.
            Collections.sort(allFileItems, (o1, o2) -> {
                try {
                    return o2.getDate().compareTo(o1.getDate());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return 0;
            });
            ThreadUtil.runOnMainThread(() -> {
                // Loading can outlast the screen, so a finished or destroyed activity ignores the
                // result.
                if (isFinishing() || isDestroyed()) return;
                rebuildKinds();
                // Index 0 always exists, because rebuildKinds puts "All" first even when no albums
                // were found.
                binding.tvAlbum.setText(fileKinds.get(0).getKindName());
                galleryAdapter.setItems(fileKinds.get(0).getFileItems());
            });
        });
    }

    private void rebuildKinds() {
        // "All" always stays first; only the real albums are sorted.
        fileKinds.clear();
        // The "All" entry uses allFileItems itself, so it shows every loaded photo in its
        // newest-first order.
        fileKinds.add(new FileKind(getString(R.string.All), allFileItems));
        fileKinds.addAll(albums);
        fileKindAdapter.setKinds(fileKinds);
    }

    private void clickSort() {
        if (sortDialog == null) {
            sortDialog = new GallerySortDialog(this);
        }
        // The listener is set again on every open. Order 0 leaves both the previous order and the
        // list unchanged.
        sortDialog.setOnSortSelectedListener(order -> {
            if (order == 0) {
                return;
            }
            sortOrder = order;
            switch (order) {
                case 1:
                    // Orders 1 to 3 sort ascending by name, date modified and size. Orders 4 to 6
                    // sort by the same keys descending.
                    Collections.sort(albums, (a1, a2) -> a1.getKindName().compareTo(a2.getKindName()));
                    break;
                case 2:
                    Collections.sort(albums, (a1, a2) -> Long.compare(a1.dateModified, a2.dateModified));
                    break;
                case 3:
                    Collections.sort(albums, (a1, a2) -> a1.getSize() - a2.getSize());
                    break;
                case 4:
                    Collections.sort(albums, (a1, a2) -> a2.getKindName().compareTo(a1.getKindName()));
                    break;
                case 5:
                    Collections.sort(albums, (a1, a2) -> Long.compare(a2.dateModified, a1.dateModified));
                    break;
                case 6:
                    Collections.sort(albums, (a1, a2) -> a2.getSize() - a1.getSize());
                    break;
            }
            // The list is rebuilt so that "All" stays first above the newly sorted albums.
            rebuildKinds();
        });
        sortDialog.showWithOrder(sortOrder);
    }

    private void clickCamera() {
        // No camera is opened once the selection is full.
        if (galleryAdapter.checkLimitReached()) return;
        if (permissionHelper == null) {
            // The helper is created once. Its callback runs after every permission answer: a
            // refusal shows the tip, and a grant starts the capture.
            permissionHelper = new PermissionHelper(this, isResultOK -> {
                if (!isResultOK) {
                    permissionHelper.showMessageRes(R.string.no_camera_permission_tip);
                    return;
                }
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    // Each capture gets its own file, since several may go into one collage.
                    String camPhotoDir = PathManager.getInstance().getAppDir() + ".camera";
                    if (!new File(camPhotoDir).exists()) {
                        new File(camPhotoDir).mkdirs();
                    }
                    // A millisecond timestamp gives each capture its own name, so a later shot
                    // does not overwrite an earlier pick.
                    cameraPhotoFile = FileUtils.createFileByPath(camPhotoDir + "/Collage_" + System.currentTimeMillis() + ".jpg");
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The camera app gets a content URI rather than a raw path. The authority is
                    // the package name plus ".fileprovider", and read permission is granted on the
                    // intent above.
                    Uri uri = FileProvider.getUriForFile(MyApplication.appContext,
                            MyApplication.appContext.getApplicationInfo().packageName + ".fileprovider", cameraPhotoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(cameraIntent, cameraRequestCode);
                } catch (Throwable e) {
                    // Any failure while preparing the file or the URI shows the same tip as a
                    // refused permission.
                    permissionHelper.showMessageRes(R.string.no_camera_permission_tip);
                    e.printStackTrace();
                }
            });
        }
        // Permission is asked on every tap; the callback above does the rest.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled capture or a missing target file are all ignored.
        if (requestCode != cameraRequestCode || resultCode != RESULT_OK || cameraPhotoFile == null) {
            return;
        }
        // A camera can report success without writing anything, so a missing or empty file is
        // skipped.
        if (!cameraPhotoFile.exists() || cameraPhotoFile.length() == 0) return;
        FileItem item = new FileItem(cameraPhotoFile.getAbsolutePath(), cameraPhotoFile.getName(),
                String.valueOf(System.currentTimeMillis() / 1000));
        // The capture joins the selection directly, not any album list, so it appears in the strip
        // and the count but not in the grid.
        galleryAdapter.getSelectedItems().add(item);
        galleryAdapter.notifyDataSetChanged();
        pictureAdapter.notifyDataSetChanged();
        updateChooseHint();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // Permission answers reach the helper, which then calls the camera callback.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void clickNext() {
        List<FileItem> selected = galleryAdapter.getSelectedItems();
        if (selected.isEmpty()) {
            // The hint is reused with a count of 0 to say that nothing is picked yet.
            ToastUtil.showText(getString(R.string.collage_choose_pictures, 0, selectPhotosCount));
            return;
        }
        // A template's layout has a fixed number of cells: one photo for each.
        if (fromType == 3 && selected.size() != selectPhotosCount) {
            // The toast shows the current count against the required count. For example, 2 picks
            // for a three-cell layout show 2 and 3.
            ToastUtil.showText(getString(R.string.collage_choose_pictures, selected.size(), selectPhotosCount));
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (FileItem item : selected) {
            paths.add(item.getFilePath());
        }
        Intent result = new Intent();
        if (fromType == 1) {
            // Replacing a cell needs one photo, so only the first pick is returned.
            result.putExtra("imagePath", paths.get(0));
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        if (fromType == 2) {
            // Adding photos returns every picked path, in the order they were picked.
            result.putStringArrayListExtra("imagePaths", paths);
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        // All other types open the editor and leave this screen open beneath it.
        Intent intent = new Intent(this, CollageActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putStringArrayListExtra("imagePaths", paths);
        if (fromType == 3) {
            // Only fromType 3 passes the layout on; other types let CollageActivity choose one.
            intent.putExtra("collageLayoutId", collageLayoutId);
        }
        startActivity(intent);
    }
}
