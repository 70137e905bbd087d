/*
 * Lets the user pick a shape mask from a grouped horizontal list and pan or pinch the source image
 * under it, then saves the masked region as a PNG and returns its path. onCreate reads the intent
 * extras, wires the lists and gestures, and after a short delay loads the image on a worker
 * thread. selectShape loads a mask off the main thread, then on the main thread sizes the mask
 * view, the crop rectangle and the dimming strips. Touch callbacks and clampImageMatrix share
 * imageMatrix, cropRect, minScale and currentScale. Done runs purchase checks before
 * saveCroppedImage captures, crops, masks and writes the result.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cerdillac.phototool.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.ShapeGroupAdapter;
import prilaren.com.pack.adapter.ShapeListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.freelimit.FreeLimitDialog;
import prilaren.com.pack.feature.shape.ShapeGroup;
import prilaren.com.pack.feature.shape.ShapeItem;
import prilaren.com.pack.helper.ShapeCache;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.RectMath.Rect2;
import prilaren.com.pack.util.RectMath.Size;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchImageView;

public class ShapeActivity extends Activity {
    @BindView(com.cerdillac.phototool.R.id.container)
    RelativeLayout container;
    @BindView(com.cerdillac.phototool.R.id.ivBack)
    ImageView ivBack;
    @BindView(com.cerdillac.phototool.R.id.ivDone)
    ImageView ivDone;
    @BindView(com.cerdillac.phototool.R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    @BindView(com.cerdillac.phototool.R.id.rvGroups)
    RecyclerView rvGroups;
    @BindView(com.cerdillac.phototool.R.id.rvList)
    RecyclerView rvList;
    @BindView(com.cerdillac.phototool.R.id.imageView)
    MyImageView imageView;
    @BindView(com.cerdillac.phototool.R.id.maskView)
    MyImageView maskView;
    @BindView(com.cerdillac.phototool.R.id.touchView)
    TouchImageView touchView;

    /**
     * Dimming panels created on the first shape selection and reused afterwards; they cover the
     * container outside the crop rectangle, either as left/right strips or as top/bottom strips.
     */
    RelativeLayout topMask;
    RelativeLayout bottomMask;

    ShapeGroupAdapter groupAdapter;
    ShapeListAdapter listAdapter;

    /**
     * Read from the intent in onCreate; only their ratio is used, to fit the image into the
     * container in loadSourceImage.
     */
    int imageWidth;
    int imageHeight;
    String imagePath;
    LoadingDialog loadingDialog;


    /**
     * sourceBitmap is the decoded image shown in imageView; shapeBitmap is the mask currently
     * shown in maskView and is replaced and recycled by selectShape; scaledSize is the
     * container-fitted size used for decoding.
     */
    Bitmap sourceBitmap;
    Bitmap shapeBitmap;
    Rect2 scaledSize;

    /**
     * Maps source-bitmap pixels to view coordinates. It stays null until the worker thread in
     * loadSourceImage creates it, so gestures made before then are ignored. cropRect is in
     * container coordinates. minScale is the scale at which the image just covers cropRect, and
     * currentScale is the running product of pinch factors.
     */
    Matrix imageMatrix;
    Rect2 cropRect = new Rect2();
    float minScale = 1;
    float currentScale = 1;

    /**
     * Scratch arrays: bitmapPoint is overwritten by each getPosInBitmap result; matrixValues
     * receives the nine matrix values in clampImageMatrix.
     */
    private float[] bitmapPoint = new float[2];
    private float[] matrixValues = new float[9];

    /**
     * Flattens every group's items into one list, so a list position is an offset across all
     * groups. Group taps scroll the list, list scrolling highlights a group, item taps call
     * selectShape, and touch gestures edit imageMatrix.
     */
    private void setupLists() {
        rvGroups.setHasFixedSize(true);
        rvGroups.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        List<ShapeGroup> groups = new ArrayList<>();
        groups.addAll(ShapeCache.instance.getGroups());
        List<ShapeItem> items = new ArrayList<>();
        for (ShapeGroup group : groups) {
            items.addAll(group.items);
        }
        groupAdapter = new ShapeGroupAdapter();
        groupAdapter.setGroups(groups);
        groupAdapter.setListener(new ShapeGroupAdapter.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(ShapeGroup group) {
                // The start index is the sum of the item counts of the groups before the tapped
                // one, matched by preview. Example: with group sizes 5, 3 and 4, tapping the third
                // group scrolls to 8. If nothing matches, the result is the total count.
                int position = 0;
                for (int i = 0; i < groups.size(); i++) {
                    if (group.preview.equals(groups.get(i).preview)) {
                        break;
                    }
                    position += groups.get(i).items.size();
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvList.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        listAdapter = new ShapeListAdapter();
        listAdapter.setItems(items);
        listAdapter.setListener(new ShapeListAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(ShapeItem item) {
                selectShape(item);
            }
        });

        rvGroups.setAdapter(groupAdapter);
        rvList.setAdapter(listAdapter);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Runs only when the scroll state changes. LinearLayoutManager returns -1 when
                    // no item is fully visible, and that value is passed on unchanged.
                    int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    groupAdapter.selectPosition(lastVisiblePosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        touchView.listener = new TouchImageView.ImageListener() {
            @Override
            public void onDown() {

            }

            @Override
            public void onDrag(float dx, float dy) {
                if (imageMatrix == null) {
                    return;
                }
                // postTranslate applies the drag in view pixels after the existing transform, so
                // moving a finger 10 px moves the image 10 px at any zoom.
                imageMatrix.postTranslate(dx, dy);
                imageView.setImageMatrix(imageMatrix);
            }

            @Override
            public void onScale(float scale, PointF point) {
                if (imageMatrix == null) {
                    return;
                }
                // Keeps currentScale in step with the matrix. Example: pinches of 1.2 and then 0.5
                // leave it at 0.6 times its earlier value. clampImageMatrix relies on it as the
                // view-per-bitmap scale.
                currentScale *= scale;
                imageMatrix.postScale(scale, scale, point.x, point.y);
                imageView.setImageMatrix(imageMatrix);
            }

            @Override
            public void onUp() {
                // Bounds are enforced only when the gesture ends, so the image may leave the crop
                // area while it is being dragged.
                clampImageMatrix();
            }
        };
    }


    /**
     * Set only on the main thread once a mask has loaded; while it is null, Done does nothing.
     */
    ShapeItem selectedItem;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A result with request code 2000 rebinds every list item.
        if (requestCode == 2000) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the mask outline so the capture shows only the image, then waits 32 ms before
     * capturing the container on a worker thread. Each failed step reports through
     * showMemoryLimitError, which makes the mask visible again.
     */
    private void saveCroppedImage() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        maskView.setVisibility(View.INVISIBLE);
        ThreadUtil.executeDelayed(() -> {
            Log.e("ShapeActivity", "onClick: Done");
            Bitmap bitmap = BitmapUtil.captureView(container);
            if (bitmap == null) {
                showMemoryLimitError(loadingDialog);
                return;
            }

            // cropRect is in container coordinates, so it indexes the captured container bitmap
            // directly; fractional values are truncated.
            Bitmap cropped = BitmapUtil.cropRegion(bitmap,
                    (int) cropRect.x, (int) cropRect.y, (int) cropRect.width, (int) cropRect.height);
            if (cropped == null) {
                showMemoryLimitError(loadingDialog);
                return;
            }

            cropped = applyShapeMask(cropped);
            if (cropped == null) {
                showMemoryLimitError(loadingDialog);
                return;
            }

            // The timestamp in the file name keeps successive saves in the .temp folder from
            // overwriting each other.
            String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
            Bitmap finalCropped = cropped;

            StorageUtil.saveBitmapToPng(finalCropped, path);
            Log.e("ShapeActivity", "onClick: " + path + finalCropped);
            // Setting the result and finishing must run on the main thread; EditActivity receives
            // the file path under the key "imagePath".
            ThreadUtil.runOnMainThread(() -> {
                EventLogger.logEvent("\u7f16\u8f91\u9875\u9762", "\u7279\u6b8a\u88c1\u526a", "\u88c1\u526a\u786e\u5b9a");
                loadingDialog.dismiss();
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("imagePath", path);
                setResult(RESULT_OK, intent);
                finish();
            });
        }, 32L);
    }

    /**
     * Copies the shape asset to its image path if that file is missing, then decodes the mask to
     * fit the crop size. The mask is drawn first, and the source is drawn over it with SRC_IN, so
     * source pixels survive only where the mask has alpha. Both inputs are recycled, so the caller
     * must use only the returned bitmap.
     */
    private Bitmap applyShapeMask(Bitmap bitmap) {

        if (!new File(selectedItem.getImagePath()).exists()) {
            FileUtils.copyAssets(this, "shape/" + selectedItem.name, selectedItem.getImagePath());
        }

        Bitmap mask = BitmapUtil.decodeFileFit(selectedItem.getImagePath(), (int) cropRect.width, (int) cropRect.height);
        if (mask == null) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (output == null) {
            return null;
        }
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.save();

        mask.recycle();
        bitmap.recycle();

        return output;
    }

    /**
     * Called from the worker thread, so all UI changes are posted to the main thread.
     */
    private void showMemoryLimitError(LoadingDialog loadingDialog) {
        ThreadUtil.runOnMainThread(() -> {
            loadingDialog.dismiss();
            maskView.setVisibility(View.VISIBLE);
            ToastUtil.showResource(com.cerdillac.phototool.R.string.MemoryLimited);
        });
    }

    /**
     * Back returns RESULT_CANCELED. Done needs a selected shape; payment rules apply only to pro
     * shapes when the user is not VIP.
     */
    @OnClick({com.cerdillac.phototool.R.id.ivBack, com.cerdillac.phototool.R.id.ivDone})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.cerdillac.phototool.R.id.ivBack:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case com.cerdillac.phototool.R.id.ivDone:
                if (selectedItem == null) {
                    return;
                }
                boolean needPayment = selectedItem.pro && !PurchaseUtil.isVip();
                if (needPayment) {
                    if (!StatusData.getInstance().checkFreeLimit()) {
                        // vip限制
                        Shop itemById = ConfigManager.getInstance().getShopById(8);
                        if (itemById == null) {
                            VipActivity.launch(this, true, 0, 6);
                            return;
                        }
                        int showState = itemById.getShowState();
                        if (itemById.state == 0) {
                            if (PurchaseUtil.isPurchased(itemById.sku)) {
                                // app购买
                            } else {
                                VipActivity.launch(this, true, 0, 6);
                                return;
                            }
                        } else {
                            if (showState != 0) {
                                VipActivity.launch(this, true, 0, 6);
                                return;
                            }
                        }
                    } else {
                        // When showGiftFlow returns true, saving waits for that dialog to be
                        // dismissed; when it returns false, saving runs at once.
                        if (FreeLimitDialog.showGiftFlow(this, dialogInterface -> saveCroppedImage())) {
                            return;
                        }
                    }
                }
                saveCroppedImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cerdillac.phototool.R.layout.activity_shape);
        ButterKnife.bind(this);
        // Missing size extras default to 0.
        imagePath = getIntent().getStringExtra("imagePath");
        imageWidth = getIntent().getIntExtra("imageWidth", 0);
        imageHeight = getIntent().getIntExtra("imageHeight", 0);
        setupLists();
        // Posted with a delay so the container has been measured before loadSourceImage reads its
        // width and height.
        container.postDelayed(() -> loadSourceImage(), 32L);
        EventLogger.logEvent("编辑页面", "特殊裁剪", "点击次数");
        // Made non-cancelable and dismissed after the first shape is applied in loadSourceImage,
        // or in onDestroy.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);
    }


    /**
     * Fits the image's aspect ratio into the container, decodes the file to that size off the main
     * thread, and after 160 ms on the main thread shows it centred. The activity finishes if
     * decoding failed or the bitmap was recycled.
     */
    private void loadSourceImage() {
        if (container == null) {
            return;
        }
        float ratio = 1f * imageWidth / imageHeight;
        Size rect2 = new Size(container.getWidth(), container.getHeight());
        scaledSize = RectMath.fitAspectRatioForSize(rect2, ratio);
        Log.e("ShapeActivity", "resize: " + scaledSize);
        ThreadUtil.execute(() -> {
            sourceBitmap = BitmapUtil.decodeFileFit(imagePath, scaledSize.wInt(), scaledSize.hInt());
            imageMatrix = new Matrix();
            ThreadUtil.runOnMainThreadDelayed(() -> {
                if (sourceBitmap == null) {
                    finish();
                    return;
                }
                if (sourceBitmap.isRecycled()) {
                    finish();
                    return;
                }
                imageView.setImageBitmap(sourceBitmap);
                // Centres the bitmap in the container. Example: container 1080x1600 and bitmap
                // 1080x720 give a translation of (0, 440).
                imageMatrix.postTranslate(
                        rect2.width / 2.0F - sourceBitmap.getWidth() / 2.0F,
                        rect2.height / 2.0F - sourceBitmap.getHeight() / 2.0F);

                imageView.setImageMatrix(imageMatrix);

                try {
                    // Selects the first item of the first group as the default. Any exception here
                    // is swallowed, and the loading dialog is dismissed only if selectShape is
                    // reached without one.
                    ShapeItem item = ShapeCache.instance.getGroups().get(0).items.get(0);
                    selectShape(item);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception ignored) {

                }
            }, 160L);
        });
    }

    /**
     * Fetches the mask sized to the container on a worker thread. A null mask leaves the current
     * selection, crop rectangle and overlays unchanged.
     */
    private void selectShape(ShapeItem item) {
        // The old mask is recycled on the main thread once maskView shows its replacement.
        ThreadUtil.execute(() -> {
            Bitmap newMask = ShapeCache.instance.getMaskBitmap(item, container.getWidth(), container.getHeight());
            if (newMask == null) {
                return;
            }

            ThreadUtil.runOnMainThread(() -> {
                this.selectedItem = item;
                Bitmap oldMask = shapeBitmap;
                shapeBitmap = newMask;
                try {
                    // The shape fills the container width by default and is centred vertically.
                    // When the container is wider than the mask ratio, it fills the height
                    // instead. Example: a 1080x1600 container with a square mask gives 1080x1080
                    // at paddingY 260. A 1080x400 container with a 2:1 mask gives 800x400 at
                    // paddingX 140.
                    float maskRatio = 1f * shapeBitmap.getWidth() / shapeBitmap.getHeight();
                    float containerRatio = 1f * container.getWidth() / container.getHeight();
                    int shapeWidth = container.getWidth();
                    int shapeHeight = (int) (shapeWidth / maskRatio);
                    int paddingX = 0;
                    int paddingY = (container.getHeight() - shapeHeight) / 2;
                    if (containerRatio > maskRatio) {
                        // 高度铺满，左右留白
                        shapeHeight = container.getHeight();
                        shapeWidth = (int) (shapeHeight * maskRatio);
                        paddingX = (container.getWidth() - shapeWidth) / 2;
                        paddingY = 0;

                    } else {

                    }
                    cropRect = new Rect2(paddingX, paddingY, shapeWidth, shapeHeight);

                    // Matches the image to the crop rectangle along the limiting side. Example: a
                    // mask wider than the image, a crop width of 1080 and a bitmap width of 540
                    // give minScale 2.0.
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        float imageRatio = 1f * sourceBitmap.getWidth() / sourceBitmap.getHeight();
                        if (maskRatio > imageRatio) {
                            minScale = 1f * cropRect.width / sourceBitmap.getWidth();
                        } else {
                            minScale = 1f * cropRect.height / sourceBitmap.getHeight();
                        }
                    }
                    Log.e("ShapeActivity", "onSelectShape: " + item.name + cropRect.toString() + " / " + container.getWidth() + " / " + container.getHeight());

                    // FIT_XY stretches the mask to exactly the crop rectangle, so the outline on
                    // screen matches cropRect.
                    RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(shapeWidth, shapeHeight);
                    maskParams.leftMargin = paddingX;
                    maskParams.topMargin = paddingY;
                    maskView.setLayoutParams(maskParams);
                    maskView.setScaleType(ImageView.ScaleType.FIT_XY);

                    maskView.setImageBitmap(shapeBitmap);
                    // The previous mask is recycled only after maskView holds the new one, and
                    // only if it is a different bitmap.
                    if (oldMask != null && oldMask != newMask && !oldMask.isRecycled()) {
                        oldMask.recycle();
                    }
                    // The crop rectangle may have changed size, so the image is re-clamped against
                    // it.
                    clampImageMatrix();

                    if (topMask == null) {
                        topMask = new RelativeLayout(this);
                        topMask.setBackgroundColor(0xc0000000);
                        container.addView(topMask);
                        bottomMask = new RelativeLayout(this);
                        bottomMask.setBackgroundColor(0xc0000000);
                        container.addView(bottomMask);
                    }

                    // In the fill-height case topMask is the left strip and bottomMask the right
                    // strip; otherwise they sit above and below. Example: paddingY 260 in a
                    // 1080x1600 container gives two 1080x260 strips, at y 0 and at y 1340.
                    RelativeLayout.LayoutParams topMaskLayout;
                    if (containerRatio > maskRatio) {
                        topMaskLayout = new RelativeLayout.LayoutParams(paddingX, shapeHeight);
                        topMaskLayout.leftMargin = 0;
                        topMaskLayout.topMargin = 0;
                    } else {
                        topMaskLayout = new RelativeLayout.LayoutParams(shapeWidth, paddingY);
                        topMaskLayout.leftMargin = 0;
                        topMaskLayout.topMargin = 0;
                    }
                    topMask.setLayoutParams(topMaskLayout);

                    RelativeLayout.LayoutParams bottomMaskLayout;
                    if (containerRatio > maskRatio) {
                        bottomMaskLayout = new RelativeLayout.LayoutParams(container.getWidth() - paddingX - shapeWidth, container.getHeight());
                        bottomMaskLayout.leftMargin = paddingX + shapeWidth;
                        bottomMaskLayout.topMargin = 0;
                    } else {
                        bottomMaskLayout = new RelativeLayout.LayoutParams(shapeWidth, container.getHeight() - paddingY - shapeHeight);
                        bottomMaskLayout.leftMargin = 0;
                        bottomMaskLayout.topMargin = paddingY + shapeHeight;
                    }
                    bottomMask.setLayoutParams(bottomMaskLayout);
                } catch (Exception ignored) {

                }
            });

        });
    }

    /**
     * Does nothing before the image and matrix exist. If currentScale is below minScale, it
     * rescales about the origin by minScale over the current x scale factor. Then each corner of
     * the crop rectangle is mapped into bitmap pixels, and any overshoot beyond the bitmap bounds
     * is converted back to view pixels with currentScale and undone by a translation. Example: at
     * scale 1, if the crop's left edge maps to bitmap x -30, translating by -30 brings it to 0.
     */
    private void clampImageMatrix() {
        if (sourceBitmap == null || sourceBitmap.isRecycled() || imageMatrix == null) {
            return;
        }
        if (currentScale < minScale) {
            currentScale = minScale;
            imageMatrix.getValues(matrixValues);
            imageMatrix.postScale(minScale / matrixValues[0], minScale / matrixValues[0]);
        }
        float left = cropRect.x;
        float top = cropRect.y;
        float right = cropRect.x + cropRect.width;
        float bottom = cropRect.height + top;
        bitmapPoint = getPosInBitmap(left, top);

        if (bitmapPoint[0] < 0) {
            imageMatrix.postTranslate(bitmapPoint[0] * currentScale, 0);
        }
        if (bitmapPoint[1] < 0) {
            imageMatrix.postTranslate(0, bitmapPoint[1] * currentScale);
        }

        bitmapPoint = getPosInBitmap(left, bottom);
        if (bitmapPoint[0] < 0) {
            imageMatrix.postTranslate(bitmapPoint[0] * currentScale, 0);
        }
        if (bitmapPoint[1] > sourceBitmap.getHeight()) {
            imageMatrix.postTranslate(0,  (bitmapPoint[1] - sourceBitmap.getHeight()) * currentScale);
        }

        bitmapPoint = getPosInBitmap(right, top);
        if (bitmapPoint[0] > sourceBitmap.getWidth()) {
            imageMatrix.postTranslate((bitmapPoint[0] - sourceBitmap.getWidth()) * currentScale, 0);
        }
        if (bitmapPoint[1] < 0) {
            imageMatrix.postTranslate(0, bitmapPoint[1] * currentScale);
        }

        bitmapPoint = getPosInBitmap(right, bottom);
        if (bitmapPoint[0] > sourceBitmap.getWidth()) {
            imageMatrix.postTranslate((bitmapPoint[0] - sourceBitmap.getWidth()) * currentScale, 0);
        }
        if (bitmapPoint[1] > sourceBitmap.getHeight()) {
            imageMatrix.postTranslate(0, (bitmapPoint[1] - sourceBitmap.getHeight()) * currentScale);
        }

        imageView.setImageMatrix(imageMatrix);
    }

    /**
     * Inverts imageMatrix to turn a view point into source-bitmap pixel coordinates. imageMatrix
     * and sourceBitmap must both be non-null. Each call returns a new array.
     */
    public float[] getPosInBitmap(float x, float y) {
        float[] point = new float[2];
        Matrix matrix = new Matrix();
        imageMatrix.invert(matrix);
        matrix.mapPoints(point, new float[]{x, y});
        Log.e("ShapeActivity", "getPosInBitmap: " + point[0] + " " + point[1]);
        Log.e("ShapeActivity", "getPosInBitmap: " + sourceBitmap.getWidth() + " " + sourceBitmap.getHeight());
        return point;
    }

    /**
     * Recycles the source bitmap and dismisses the loading dialog if either is still present.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both overrides only delegate to the superclass.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
