/*
 * Lets the user choose a crop region on an image and returns that region to the caller. onCreate
 * reads the image path and size from the intent. After a short delay it sizes the display view and
 * the crop overlay to fit the container, shows the decoded bitmap underneath, and gives the
 * overlay a transparent bitmap of the same size, so the overlay draws only the frame. Frame
 * gestures come back through cropTouchListener, which moves and scales the shared imageMatrix
 * behind the frame; adjustMatrix pulls the image back under the frame corners. saveCrop maps the
 * frame through the inverse of imageMatrix into fractions, loads the cropped image in the
 * background, saves it as a PNG and returns its path and region with RESULT_OK.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.helper.ImageProcessor;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.util.RectMath.Rect2;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.OkStickersLayoutGrand;
import prilaren.com.pack.view.TouchPointView;

public class CropActivity extends Activity {
    
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDone)
    ImageView ivDone;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.cropDebugHint)
    TextView cropDebugHint;
    @BindView(R.id.ivScaleFree)
    ImageView ivScaleFree;
    @BindView(R.id.ivScale11)
    ImageView ivScale11;
    @BindView(R.id.ivScale12)
    ImageView ivScale12;
    @BindView(R.id.ivScale32)
    ImageView ivScale32;
    @BindView(R.id.ivScale34)
    ImageView ivScale34;
    @BindView(R.id.ivScale45)
    ImageView ivScale45;
    @BindView(R.id.ivScale54)
    ImageView ivScale54;
    @BindView(R.id.ivScale43)
    ImageView ivScale43;
    @BindView(R.id.ivScale916)
    ImageView ivScale916;
    @BindView(R.id.ivScale169)
    ImageView ivScale169;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    /**
     * Created in onCreate and added over the whole container; every touch it receives is passed
     * straight to cropImageView.
     */
    TouchPointView touchPointView;
    
    /**
     * Filled in onCreate in the same order as the two aspect arrays, so a button's list index is
     * its ratio index; for example ivScale32 is index 3, giving 3:2. Index 0 is the free button,
     * whose array entry is never read.
     */
    List<ImageView> scaleImageViews = new ArrayList<>();
    int[] aspectWidths={1,1,1,3,3,4,4,5,9,16};
    int[] aspectHeights={1,1,2,2,4,3,5,4,16,9};
    
    /**
     * Start as the size passed in the intent, then are replaced by the fitted view size once
     * layout is done.
     */
    int imageWidth;
    int imageHeight;
    String imagePath;
    Bitmap bitmap;
    /**
     * Width over height of the passed size; for example 4000x3000 gives 1.333.
     */
    float aspectRatio;
    /**
     * Screen transform of the displayed bitmap, shared by the touch listener, adjustMatrix and
     * both mapping methods.
     */
    Matrix imageMatrix=new Matrix();
    /**
     * True while a fixed ratio button is selected; onTouchUp reads it to undo the fixed ratio that
     * onCropFrameChanged sets in free mode.
     */
    boolean aspectLocked=false;
    /**
     * Total zoom applied to imageMatrix by the touch listener, kept at 1 or more.
     */
    float imageScale=1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        
        imagePath = getIntent().getStringExtra("imagePath");
        imageWidth = getIntent().getIntExtra("imageWidth", 0);
        imageHeight = getIntent().getIntExtra("imageHeight", 0);

        touchPointView = new TouchPointView(this) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                //强制转发给cropImageView
                return cropImageView.onTouchEvent(event);
            }
        };

        //等待裁切控件布局完成
        cropImageView.postDelayed(() -> {
            // Skips the setup if the bound container is null by the time this delayed task runs.
            if (container == null) return;

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(container.getWidth(), container.getHeight());
            container.addView(touchPointView, lp);

            aspectRatio = imageWidth * 1f / imageHeight;

            // Fits the image inside the container. For a 1080x1500 container (0.72) and a
            // 4000x3000 image (1.333), 0.72 is not greater than 1.333, so the view becomes 1080
            // wide and 810 high.
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            //容器比原图更宽时填满容器高，否则填满容器宽
            if (container.getWidth() * 1f / container.getHeight() > aspectRatio) {
                lp1.height = container.getHeight();
                lp1.width = (int) (container.getHeight() * aspectRatio);
            } else {
                lp1.width = container.getWidth();
                lp1.height = (int) (container.getWidth() / aspectRatio);
            }
            //直接改为适应区域大小
            imageWidth =  lp1.width;
            imageHeight = lp1.height;
            imageView.setLayoutParams(lp1);
            cropImageView.setLayoutParams(lp1);
            // Decodes at the fitted size, so later code works in view-sized pixels; a null result
            // ends the activity after a memory message.
            Bitmap bitmap = BitmapUtil.decodeFileFit(imagePath, imageWidth, imageHeight);
            this.bitmap = bitmap;
            if (bitmap == null) {
                ToastUtil.showResource(R.string.MemoryLimited);
                finish();
                return;
            }
            // The overlay gets a blank bitmap the same size as the real one, so its bitmap rect
            // matches the image while only the frame is drawn over imageView.
            Bitmap txBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas((txBitmap));
            canvas.drawColor(Color.TRANSPARENT);
            cropImageView.setImageBitmap(txBitmap);
            imageView.setImageBitmap(bitmap);

            // Runs only after both bitmaps are set, because the tutorial steps act on the crop
            // view.
            showInteractive();
        }, 32);

        scaleImageViews.add(ivScaleFree);
        scaleImageViews.add(ivScale11);
        scaleImageViews.add(ivScale12);
        scaleImageViews.add(ivScale32);
        scaleImageViews.add(ivScale34);
        scaleImageViews.add(ivScale43);
        scaleImageViews.add(ivScale45);
        scaleImageViews.add(ivScale54);
        scaleImageViews.add(ivScale916);
        scaleImageViews.add(ivScale169);
        // Starts in free mode, which also schedules a matrix adjustment.
        selectScale(ivScaleFree);
        
        cropDebugHint.setVisibility(View.GONE);
        // Gestures on the frame are reported here; each handler changes imageMatrix and then
        // applies it to imageView.
        cropImageView.cropTouchListener = new CropImageView.OnCropTouchListener() {
            @Override
            public void onImageMove(float dx, float dy) {
                // Computes the frame as fractions of the overlay bitmap rect for the hidden debug
                // hint, then moves the image by the drag delta.
                RectF cropRect = cropImageView.getCroppedRect();
    
                RectF r = cropImageView.getBitmapRect();
                float left = cropRect.left - r.left;
                float top = cropRect.top - r.top;
    
                float scaleX = 1f;
                float scaleY = 1f;
                float w = cropRect.width();
                float h = cropRect.height();
    
                // With both scales at 1 this is the frame shifted to the bitmap rect's origin. For
                // a 0,0,1080,810 bitmap rect and a frame left of 108, the Rect2 left is 0.1.
                RectF cropRect2 = new RectF(left * scaleX, top * scaleY, left * scaleX + w * scaleX, top * scaleY + h * scaleY);
    
                Rect2 rect2= new Rect2(cropRect2.left / r.width(), cropRect2.top / r.height(), cropRect2.width() / r.width(), cropRect2.height() / r.height());
                cropDebugHint.setText(rect2.toString() + " * " + cropRect2.toShortString() + " * " + rect2.toString());
    
                imageMatrix.postTranslate(dx, dy);
                imageView.setImageMatrix(imageMatrix);
            }
    
            @Override
            public void onImageAdjust() {
                // Pulls the image back under the frame corners before showing it.
                adjustMatrix();
                imageView.setImageMatrix(imageMatrix);
            }
    
            @Override
            public void onTouchUp() {
                // pendingTask is set only by the own-picture tutorial and is not cleared here, so
                // once set it runs on every touch-up.
                if (pendingTask!=null)pendingTask.run();
                // In free mode this releases the fixed ratio that onCropFrameChanged locked while
                // the frame was being resized.
                if (!aspectLocked)cropImageView.fixAspectRatio=false;
                RectF cropRect = cropImageView.getCroppedRect();
                
                RectF r = cropImageView.getBitmapRect();
                float left = cropRect.left - r.left;
                float top = cropRect.top - r.top;
    
                float scaleX = 1f;
                float scaleY = 1f;
                float w = cropRect.width();
                float h = cropRect.height();
    
                RectF cropRect2 = new RectF(left * scaleX, top * scaleY, left * scaleX + w * scaleX, top * scaleY + h * scaleY);
    
                Rect2 rect2= new Rect2(cropRect2.left / r.width(), cropRect2.top / r.height(), cropRect2.width() / r.width(), cropRect2.height() / r.height());
                cropDebugHint.setText(rect2.toString() + " * " + cropRect2.toShortString() + " * " + rect2.toString());
            }
    
            @Override
            public void onImageScale(float scale, PointF focalPoint) {
                // A pinch that would zoom out from the base scale is ignored.
                if (imageScale==1f&&scale<1f)return;
                
                // For example 1.5 times 0.5 gives 0.75; that is clamped to 1 and the matrix is
                // scaled about the origin by the inverse of its x scale, so a 1.2 scale becomes 1.
                // That branch returns without setImageMatrix, so the view shows the change at the
                // next call that applies the matrix.
                imageScale *= scale;
    
                if (imageScale<1f) {
                    imageScale=1f;
                    imageMatrix.getValues(matrixValues);
                    imageMatrix.postScale(1 / matrixValues[0], 1 / matrixValues[0]);
                    return;
                }
    
                imageMatrix.postScale(scale, scale, focalPoint.x, focalPoint.y);
                imageView.setImageMatrix(imageMatrix);
            }
    
            @Override
            public void onCropFrameChanged() {
                // Locks the frame's current ratio, zooms the image so the frame fills the view,
                // and moves the frame centre to the view centre.
                RectF cropRect = cropImageView.getCroppedRect();
                float cropW=cropRect.width();
                float cropH=cropRect.height();
                // A zero-size frame is skipped, which also keeps the divisions below from dividing
                // by zero.
                if (cropW==0||cropH==0)return;
                
                float cx=cropRect.left+cropRect.width()/2f;
                float cy=cropRect.top+cropRect.height()/2f;
    
                // The ratio is set from the frame size cut down to whole pixels.
                cropImageView.setAspectRatio((int) cropW, (int) cropH);
                cropImageView.setFixedAspectRatio(true);
    
                float scaleFactor;
                // With a 1080x810 view (1.333), a 540x270 frame (2.0) is wider than the image, so
                // the factor is 1080/540 = 2. A 300x400 frame (0.75) uses the height instead:
                // 810/400 = 2.025.
                if (cropW/cropH>aspectRatio) {
                    scaleFactor=imageWidth*1f/ cropW;
                }else {
                    scaleFactor=imageHeight*1f/ cropH;
                }
                imageScale*=scaleFactor;
                imageMatrix.postScale(scaleFactor, scaleFactor, cx,cy);
    
                // Moves the scaled frame centre to the centre of imageView.
                imageMatrix.postTranslate(imageView.getWidth()/2f-cx,imageView.getHeight()/2f-cy);
                imageView.setImageMatrix(imageMatrix);
    
                // A corner check is scheduled 50 ms later, after the frame has changed.
                ThreadUtil.executeDelayed(() -> cropImageView.cropTouchListener.onImageAdjust(), 50);
            }
        };
        
        EventLogger.logEvent("编辑页面", "裁剪", "点击次数");
    }
    
    private float[] lastPos = new float[2];
    /**
     * Maps each frame corner through the inverse matrix into bitmap pixels and, where a corner
     * falls outside 0 to the view width or height, shifts the image by that overshoot times
     * imageScale. For example, a top-left corner at bitmap x = -10 with imageScale 2 gives a shift
     * of -20 screen pixels, which moves the image's left edge back under the corner.
     */
    private void adjustMatrix() {
        RectF cropRect = cropImageView.getCroppedRect();
        
        Log.e("CropActivity", "adjustMatrix: "+cropRect);
        Log.e("CropActivity", "adjustMatrix: "+imageMatrix);
        
        lastPos = mapPointToBitmap(cropRect.left, cropRect.top);
        if (lastPos[0] < 0) imageMatrix.postTranslate(lastPos[0] * imageScale, 0);
        if (lastPos[1] < 0) imageMatrix.postTranslate(0, lastPos[1] * imageScale);
        
        lastPos = mapPointToBitmap(cropRect.left, cropRect.bottom);
        if (lastPos[0] < 0) imageMatrix.postTranslate(lastPos[0] * imageScale, 0);
        if (lastPos[1] > imageView.getHeight()) imageMatrix.postTranslate(0, (lastPos[1] - imageView.getHeight()) * imageScale);
        
        lastPos = mapPointToBitmap(cropRect.right, cropRect.top);
        if (lastPos[0] > imageView.getWidth()) imageMatrix.postTranslate((lastPos[0] - imageView.getWidth()) * imageScale, 0);
        if (lastPos[1] < 0) imageMatrix.postTranslate(0, lastPos[1] * imageScale);
        
        lastPos = mapPointToBitmap(cropRect.right, cropRect.bottom);
        if (lastPos[0] > imageView.getWidth()) imageMatrix.postTranslate((lastPos[0] - imageView.getWidth()) * imageScale, 0);
        if (lastPos[1] > imageView.getHeight()) imageMatrix.postTranslate(0, (lastPos[1] - imageView.getHeight()) * imageScale);
    }
    
    /**
     * Clears every ratio button's image, then marks the chosen one. Free mode unlocks the ratio;
     * any other button looks up its list index to pick the matching ratio. Both paths schedule
     * onImageAdjust 50 ms later.
     */
    private void selectScale(ImageView iv) {
        for (int i = 0; i < scaleImageViews.size(); i++) {
            scaleImageViews.get(i).setImageBitmap(null);
        }
        iv.setImageResource(R.drawable.canvassize_frame_selected);
        if (iv==ivScaleFree){
            cropImageView.setFixedAspectRatio(false);
            aspectLocked=false;
            ThreadUtil.executeDelayed(() -> cropImageView.cropTouchListener.onImageAdjust(), 50);
        } else {
            aspectLocked=true;
            int index = scaleImageViews.indexOf(iv);
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(aspectWidths[index], aspectHeights[index]);
            ThreadUtil.executeDelayed(() -> cropImageView.cropTouchListener.onImageAdjust(), 50);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view lets go of the bitmap before it is recycled, so it won't try to draw a recycled
        // bitmap.
        if (imageView!=null)imageView.setImageBitmap(null);
        if (bitmap!=null&&!bitmap.isRecycled())bitmap.recycle();
    }

    /**
     * Built by showInteractive for the own-picture tutorial and run by onTouchUp.
     */
    private Runnable pendingTask;
    //展示交互式教程
    private void showInteractive() {
        int interactiveId = getIntent().getIntExtra("interactiveId", 0);
        getIntent().getIntExtra("stepIdx", 0);
        useSelfPic = getIntent().getBooleanExtra("isUseSelfPic", false);
        Interactive interactive = InteractiveManager.getInstance().getInteractiveById(interactiveId);
        if (interactive == null) {
            return;
        }

        final InteractiveDialog dialog = new InteractiveDialog(this, interactive);
    
        // Only tutorial 4 has steps here. With the user's own picture, the dialog is deferred to
        // the first touch-up, and its guide saves the crop. Otherwise the ratio bar is scrolled by
        // 120 dp and the dialog is shown at once; its guide selects 4:3 and shows the next step.
        if (interactive.id == 4) {
            if (useSelfPic) {
                dialog.selectLayout(1, 3, useSelfPic);
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                        // Touches the dialog overlay does not use are passed to mainContainer, so
                        // the crop view still works while the tutorial is showing.
                        dialog.setOkStickersTouchListener(mainContainer, new OkStickersLayoutGrand.UnConsumeTouchListener() {
                            @Override
                            public boolean dispatchUnconsumed(MotionEvent ev) {
                                return mainContainer.dispatchTouchEvent(ev);
                            }
                        });
                        dialog.setOnGuide(new InteractiveDialog.Callback() {
                            @Override
                            public void call() {
                                saveCrop();
                                EventLogger.logEvent("编辑页面","交互式教程_裁剪_步骤二_应用裁剪");
                            }
                        });
                    }
                };
            } else {
                scrollView.scrollBy(ScreenUtil.dpToPx(120), 0);
                dialog.selectLayout(1, 4, useSelfPic);
                dialog.show();
                dialog.setOnGuide(() -> {
                    selectScale(ivScale43);
                    dialog.selectLayout(1, 3, useSelfPic);
                    dialog.show();
                    dialog.setOnGuide(new CropInteractiveListener(CropActivity.this));
                });
            }
        }
    }

    private boolean useSelfPic=false;
    
    /**
     * 保存裁切结果，并传递给编辑页面
     */
    final void saveCrop() {
        // Shows a loading dialog, then does the mapping, loading and saving on a worker thread. UI
        // updates go back through runOnMainThread.
        LoadingDialog loadingDialog = new LoadingDialog(CropActivity.this);
        loadingDialog.show();
    
        ThreadUtil.execute(() -> {
            EventLogger.logEvent("编辑页面", "裁剪", "裁剪确定");
            RectF normalizedCropRect = cropImageView.getCroppedRect();
            RectF bitmapRect = cropImageView.getBitmapRect();
            // Maps the frame corners through the inverse of imageMatrix, then divides by the
            // overlay bitmap rect size. For example, a mapped rect of (108,81)-(540,405) over a
            // 1080x810 rect gives Rect2(0.1, 0.1, 0.4, 0.4).
            RectF rect2 = mapCropRect(normalizedCropRect.left, normalizedCropRect.top, normalizedCropRect.left + normalizedCropRect.width(), normalizedCropRect.top + normalizedCropRect.height());
            Rect2 uncroppedRegion = new Rect2(rect2.left / bitmapRect.width(), rect2.top / bitmapRect.height(), rect2.width() / bitmapRect.width(), rect2.height() / bitmapRect.height());

            // Loads only the chosen region from the file, given the fitted view size and the
            // region as fractions.
            Bitmap bitmap = ImageProcessor.instance.loadCropped(imagePath, imageWidth, imageHeight, uncroppedRegion);
            // When the load fails, only a message is shown. The loading dialog is dismissed and
            // the activity does not finish.
            if (bitmap==null){
                ThreadUtil.runOnMainThread(() -> {
                    loadingDialog.dismiss();
                    ToastUtil.showResource(R.string.MemoryLimited);
                });
                return;
            }
    
            // The file name is a timestamp in the hidden temp folder, so each save writes a new
            // file.
            String name = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp();
            StorageUtil.saveBitmapToPng(bitmap, name);
            // The bitmap is recycled once it has been written, since only the file path is passed
            // on.
            bitmap.recycle();
    
            ThreadUtil.runOnMainThread(() -> {
                loadingDialog.dismiss();
                Intent intent = new Intent(CropActivity.this, EditActivity.class);
                // The caller gets both the region fractions and the path of the saved crop.
                intent.putExtra("cropRect", uncroppedRegion);
                intent.putExtra("imagePath", name);
                setResult(RESULT_OK, intent);
                finish();
            });
        });
    }

    private float[] matrixValues=new float[9];
    /**
     * Inverts the current imageMatrix on every call and maps one screen point into bitmap
     * coordinates, returning a new two-element array. If the matrix cannot be inverted,
     * Matrix.invert leaves the inverse as identity, and the point comes back unchanged.
     */
    public float[] mapPointToBitmap(float x, float y) {
        //由屏幕坐标转换到bitmap坐标
        float[] inPoint = new float[2];
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        inverse.mapPoints(inPoint, new float[]{x, y});

        Log.e("CropActivity", "getPosInBitmap: " + inPoint[0] + " " + inPoint[1]);
        return inPoint;
    }
    /**
     * Uses the same inverse mapping as mapPointToBitmap, applied to the top-left and bottom-right
     * corners, and builds the bitmap-space rect from the two results.
     */
    public RectF mapCropRect(float left, float top, float right, float bottom) {
        //由屏幕坐标转换到bitmap坐标
        float[] inPoint = new float[2];
        float [] inPoint2 = new float[2];
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        inverse.mapPoints(inPoint, new float[]{left, top});
        inverse.mapPoints(inPoint2, new float[]{right, bottom});
        return new RectF(inPoint[0], inPoint[1], inPoint2[0], inPoint2[1]);
    }
    
    @OnClick({R.id.ivBack, R.id.ivDone, R.id.ivScaleFree, R.id.ivScale11, R.id.ivScale12, R.id.ivScale32, R.id.ivScale34, R.id.ivScale45, R.id.ivScale54, R.id.ivScale43, R.id.ivScale916, R.id.ivScale169})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ivDone:
                saveCrop();
                break;
            case R.id.ivScaleFree:
                selectScale(ivScaleFree);
                break;
            case R.id.ivScale11:
                selectScale(ivScale11);
                break;
            case R.id.ivScale12:
                selectScale(ivScale12);
                break;
            case R.id.ivScale32:
                selectScale(ivScale32);
                break;
            case R.id.ivScale34:
                selectScale(ivScale34);
                break;
            case R.id.ivScale45:
                selectScale(ivScale45);
                break;
            case R.id.ivScale54:
                selectScale(ivScale54);
                break;
            case R.id.ivScale43:
                selectScale(ivScale43);
                break;
            case R.id.ivScale916:
                selectScale(ivScale916);
                break;
            case R.id.ivScale169:
                selectScale(ivScale169);
                break;
        }
    }
}
