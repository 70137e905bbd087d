/*
 * Lets the user paint a mask over an image with a brush or restore tool on a GL surface, then
 * captures that mask and opens DispersionActivity with it. onCreate reads the intent extras, shows
 * a loading dialog and posts prepareImage, which sizes the preview and builds the bitmaps on a
 * worker thread. initSubviews then lays out the views, loads textures on the GL thread and sets
 * glReady after a delay. Touch callbacks queue normalized points to maskRenderer, and onDrawFrame
 * renders each stroke into frameBuffer, records undo steps through MaskHelper and draws the
 * composite. The main thread writes the flags drawing, pendingRecord and saving, and the GL thread
 * reads them in onDrawFrame.
 */
package prilaren.com.pack.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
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

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.engine.dispersion.MaskState;
import prilaren.com.pack.engine.dispersion.mask.MaskFilter;
import prilaren.com.pack.gpu.mask.BlendFilter;
import prilaren.com.pack.gpu.mask.EraserRenderer;
import prilaren.com.pack.gpu.mask.MaskCompositeFilter;
import prilaren.com.pack.helper.MaskHelper;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.TextureUtils;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

/**
 * Acts as the surface renderer for surfaceView (registered with setRenderer(this) in onCreate), so
 * onSurfaceCreated and onDrawFrame run on its GL thread while the UI callbacks run on the main
 * thread.
 */
public class DispersionMaskActivity extends Activity implements VideoTextureView.SurfaceRenderer {


    /**
     * Source image decoded to fit canvasSize and shown in backImageView behind the transparent GL
     * layer; recycled in onDestroy.
     */
    Bitmap resultBitmap;
    /**
     * previewSize-sized ARGB bitmap filled with translucent blue and passed to
     * MaskHelper.setSourceBitmap; its size times memoryScale sets the framebuffer size in
     * onDrawFrame and captureFrame.
     */
    Bitmap maskBitmap;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * Created on the GL thread in onSurfaceCreated; initSubviews polls for it to be non-null
     * before it loads textures.
     */
    EraserRenderer maskRenderer;
    /**
     * toolIcons and toolLabels are parallel lists: selectTool finds a label by its icon's index,
     * so the add order in onCreate must match.
     */
    List<ImageView> toolIcons = new ArrayList<>();
    List<TextView> toolLabels = new ArrayList<>();
    @BindView(R.id.brushSelect)
    ImageView brushSelect;
    @BindView(R.id.restoreSelect)
    ImageView restoreSelect;
    @BindView(R.id.brushBtn)
    ImageView brushBtn;
    @BindView(R.id.restoreBtn)
    ImageView restoreBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.brushTextView)
    TextView brushTextView;
    @BindView(R.id.restoreTextView)
    TextView restoreTextView;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    /**
     * Created in setGlParams from maskTextureId and passed to every requestRender call; while it
     * is null, onResume skips rendering.
     */
    SurfaceTexture surfaceTexture;
    String imagePath;

    LoadingDialog loadingDialog;

    /**
     * onDrawFrame returns at once until this is set, about one second after initSubviews has
     * queued the texture loads.
     */
    boolean glReady = false;
    boolean reverseDrawing = false; //是否反向绘制

    String maskPath;

    MaskCompositeFilter overlayRenderer; //显示图
    /**
     * frameBuffer holds the current stroke's result and is replaced at each stroke start, so the
     * previous buffer survives as MaskHelper.maskTexture for undo; tempBuffer is used only by the
     * reverse branch of onDrawFrame.
     */
    FrameBuffer frameBuffer,tempBuffer;

    BlendFilter blendFilter; //反向绘制时使用
    LoadingDialog saveDialog;
    /**
     * Set by confirmMask; while true, onDrawFrame reads back the mask and hands it to onMaskReady,
     * which resets it after a non-null capture.
     */
    boolean saving = false;

    /**
     * prepareImage computes all three sizes identically, from the container size and the image
     * aspect ratio.
     */
    RectMath.Rect2 previewSize,canvasSize; //画笔绘制用的尺寸,预览画面尺寸
    RectMath.Rect2 sourceSize;

    /**
     * Set on touch down; onDrawFrame clears it after it has switched buffers, and a two-finger
     * start or touch up clears it as well.
     */
    boolean drawing = false;
    /**
     * Set on touch up; the next onDrawFrame records an erase or restore step and then clears it.
     */
    boolean pendingRecord = false; //是否录制
    long projectId;

    /**
     * Counts the one-second retries in initSubviews. Calls with counts 0 to 3 wait again, and the
     * call at count 4 gives up, so the GL surface gets about four seconds.
     */
    int retryCount=0;

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.tabLottie)
    View tabLottie;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.touchPointView)
    TouchEventView touchPointView;
    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;
    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.radiusView)
    CircleColorView radiusView;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;

    /**
     * Highlights the brush icon at once; clearing points and switching to mode 1 are queued to the
     * GL thread so they never interleave with a frame. Mode 1 strokes are recorded with doErase in
     * onDrawFrame.
     */
    private void selectBrush() {
        selectTool(brushSelect);
        surfaceView.runOnGlThread(()->{
            maskRenderer.clearPoints();
            //removeMode brush
            maskRenderer.setMode(1);
        });




    }


    /**
     * Runs on the GL thread from onDrawFrame with the read-back mask. It saves the mask, builds
     * the MaskState bitmaps, inpaints when needed and opens DispersionActivity.
     */
    private void onMaskReady(Bitmap bitmap) {
        // When the capture is null, only the save dialog is dismissed and a memory toast shown;
        // nothing is saved or launched.
        if (bitmap==null){//bitmap为null
            ThreadUtil.runOnMainThread(()->{
                if (saveDialog != null){
                    saveDialog.dismiss();
                }
                Toast.makeText(this,R.string.MemoryLimited,Toast.LENGTH_SHORT).show();
            });

            return;
        }

        saving=false;



        // A timestamped PNG in the .temp subdirectory; onActivityResult decodes maskPath again to
        // restore the mask after DispersionActivity returns.
        String path = StorageUtil.getSubDir(".temp");
        path += StorageUtil.getTimestamp() +"-mask.png";
        StorageUtil.saveBitmapToPng(bitmap,path);
        maskPath = path;//保存mask 用于找回

        //inpaint
        //process mask
        Bitmap processedMask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(processedMask);
        // The canvas is opaque white, so SRC_ATOP keeps full alpha everywhere and blends the
        // capture over white: fully transparent mask pixels become white and the result is an
        // opaque bitmap.
        canvas.drawARGB(255, 255, 255, 255);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // Decoded again at canvasSize with the same fit as resultBitmap, so it matches the
        // displayed image.
        Bitmap sourceBitmap = BitmapUtil.decodeFileFit(imagePath,
                (int) canvasSize.width,
                (int) canvasSize.height);
        // The factor is 360 divided by the mask width, so a 1080-pixel-wide mask gets 0.333.
        Bitmap scaledMask = MaskFilter.scale(processedMask,((float) 360 / processedMask.getWidth()));
        Bitmap scaledMaskOutput = MaskFilter.buildMask(sourceBitmap, scaledMask);
        MaskState.sourceBitmap = sourceBitmap;
        MaskState.scaledMask = scaledMask;
        MaskState.maskBitmap = scaledMaskOutput;

        // copy(config, true) gives a mutable bitmap, so inpainting writes into inpaintImage and
        // leaves MaskState.sourceBitmap unchanged.
        Bitmap workingBitmap = MaskState.sourceBitmap.copy(MaskState.sourceBitmap.getConfig(), true);
        MaskState.inpaintImage = workingBitmap;
        Inpaint inpaint = new Inpaint();
        // Inpainting runs only when the mask holds at least one opaque pure-black pixel; otherwise
        // inpaintImage stays an unmodified copy.
        if (hasBlackPixel(MaskState.maskBitmap)){
            inpaint.inpaintDefault(MaskState.inpaintImage,MaskState.maskBitmap);
        }

        // From here the source and scaled masks are handed to MaskFilter.finishMask, which cuts
        // the shards for DispersionActivity, and the capture is recycled.
        MaskFilter.finishMask(MaskState.sourceBitmap,MaskState.scaledMask);
        if (!bitmap.isRecycled()){
            bitmap.recycle();
        }

        // This method runs on the GL thread, so the dialog and button changes are posted to the
        // main thread.
        ThreadUtil.runOnMainThread(()->{
            if (saveDialog != null){
                saveDialog.dismiss();
            }
            doneBtn.setEnabled(true);
        });


        // Request code 0; onActivityResult either forwards the result or reloads the saved mask.
        Intent intent = new Intent(this, DispersionActivity.class);
        intent.putExtra("imagePath",imagePath);
        intent.putExtra("projectId",projectId);
        intent.putExtra("maskPath",maskPath);
        startActivityForResult(intent,0);
    }
    /**
     * Mode 0 makes onDrawFrame record strokes with doRestore instead of doErase.
     */
    private void selectRestore() {
        selectTool(restoreSelect);
        //切换模式
        surfaceView.runOnGlThread(()->{
            maskRenderer.clearPoints();
            Log.e("DispersionMaskActivity", "onClick: mode=1" );
            maskRenderer.setMode(0);
        });
    }

    /**
     * Scales the GL surface and the background image together so they stay aligned. The renderer
     * reads the applied scale back from surfaceView on the GL thread.
     */
    private void applyZoom(float scaleFactor) {

        // The lower limit is 30dp over the surface's shorter side; for example, at 3 px/dp on a
        // 900x1200 surface that is 90/900 = 0.1.
        float minScale = (float) ScreenUtil.dpToPx(30) / (surfaceView.getWidth() > surfaceView.getHeight() ? surfaceView.getHeight() : surfaceView.getWidth());
        touchPointView.minScale = minScale;

        float finalScaleFactor = scaleFactor;
        if (finalScaleFactor < minScale){
            finalScaleFactor = minScale;
        }
        // NaN fails the comparison above, so this check is what turns NaN, infinite or
        // non-positive factors into 1.
        if (Float.isNaN(finalScaleFactor) || Float.isInfinite(finalScaleFactor) || finalScaleFactor<=0){
            finalScaleFactor = 1;
        }

        surfaceView.setScaleX(finalScaleFactor);
        surfaceView.setScaleY(finalScaleFactor);
        backImageView.setScaleX(finalScaleFactor);
        backImageView.setScaleY(finalScaleFactor);
        surfaceView.runOnGlThread(()->{
            maskRenderer.setScale(surfaceView.getScaleX());
        });
    }


    /**
     * Adds the offset to the current translation and snaps the surface centre to the tabContent
     * centre when it is within 10dp. Returns 0 for no snap, 1 for a horizontal snap and 2 for a
     * vertical snap; 2 wins when both snap.
     */
    private int applyTranslate(float transX, float transY) {


        transX = surfaceView.getTranslationX() + transX;
        transY = surfaceView.getTranslationY() + transY;

        int absorb = 0;

        // Integer division runs before the float conversion, so an odd width such as 1001 gives
        // 500.
        float pw = tabContent.getWidth()/2;
        float ph = tabContent.getHeight() / 2;

        float snapThreshold = ScreenUtil.dpToPx(10);
        float cx = surfaceView.getLeft() + surfaceView.getWidth() / 2 + transX;
        float cy = surfaceView.getTop() + surfaceView.getHeight() / 2 + transY;

        // Example: pw 500, surface left 100 and width 800, offset 20, threshold 30px: |520 - 500|
        // < 30, so transX becomes 500 - 400 - 100 = 0.
        if (Math.abs(cx - pw) < snapThreshold) {
            transX = pw - surfaceView.getWidth() / 2 - surfaceView.getLeft();
            absorb = 1;
        }

        if (Math.abs(cy - ph) < snapThreshold) {
            transY = ph - surfaceView.getHeight() / 2 - surfaceView.getTop();
            absorb = 2;

        }

        surfaceView.setTranslationX(transX);
        surfaceView.setTranslationY(transY);

        backImageView.setTranslationX(transX);
        backImageView.setTranslationY(transY);


        return absorb;
    }

    /**
     * touchStart is the down point and touchEnd the last move point; onTwoTouchStart uses their
     * distance to tell an accidental dab from a stroke.
     */
    PointF touchStart,touchEnd;

    /**
     * Installed at the end of initSubviews, after the texture loads have been queued. Every
     * renderer change is queued to the GL thread.
     */
    private void bindListeners(){

        touchPointView.twoTouchListener = new TouchEventView.TwoTouchListener() {

            // A second finger cancels the single-finger stroke. If the first finger moved less
            // than 10dp, backupTextureId is rolled back to overlayTextureId, the texture
            // onDrawFrame saved when the stroke began, which drops the dab.
            @Override
            public void onTwoTouchStart() {
                drawing = false;
                surfaceView.runOnGlThread(()->{
                    // Euclidean distance: start (100,100) and end (103,104) give 5px.
                    double distance = Math.pow(Math.pow(touchStart.x - touchEnd.x,2) + Math.pow(touchStart.y - touchEnd.y,2),0.5);
                    Log.e("DispersionMaskActivity", "onDoubleDown: " + touchStart.toString() + touchEnd.toString() + distance);
                    if (distance < ScreenUtil.dpToPx(10)){//单点几乎无变动
                        MaskHelper.instance.backupTextureId = MaskHelper.instance.overlayTextureId;
                    }

                    maskRenderer.clearPoints();
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onScale(float scale) {
                applyZoom(scale);
            }

            @Override
            public int onMoveConstrained(float offsetX, float offsetY) {
               return applyTranslate(offsetX,offsetY);
            }

            @Override
            public void onTwoTouchEnd() {

            }

            // Rotation gestures are declined, though mapToCanvas still accounts for any rotation
            // the view has.
            @Override
            public boolean onRotate(float angle) {
                return false;
            }
        };

        touchPointView.singleTouchListener = new TouchEventView.SingleTouchListener() {
            @Override
            public void onDown(PointF p) {
                // Both fields reference the same point until onMove replaces touchEnd; drawing
                // makes the next frame start a new framebuffer.
                touchStart=p;
                touchEnd=p;
                drawing = true;
                //设置绘制点
                surfaceView.runOnGlThread(()->{
                    // mapToCanvas runs inside the GL runnable, so it reads the view's translation,
                    // scale and rotation as they are when the runnable executes.
                    maskRenderer.addPoint(mapToCanvas(p));
                    surfaceView.requestRender(surfaceTexture);
                });

            }
            /**
             * 画布坐标映射到图片坐标
             */
            private PointF mapToCanvas(PointF p){
                // Works on a copy so the caller's point is untouched. It undoes translation and
                // rotation about the centre, then normalizes by size and scale. Example:
                // sourceSize 1000x800, scale 1, no translation, p (250,200): centred (-250,-200),
                // shifted back (250,200), result (0.25,0.25). At scale 2 it gives
                // (750,600)/(2000,1600) = (0.375,0.375).
                PointF p2 = new PointF(p.x,p.y);

                double r = surfaceView.getRotation() * Math.PI /180f;

                p2.x = p2.x - sourceSize.width / 2;
                p2.y =p2.y- sourceSize.height / 2;

                //逆算
                p2.x =  p2.x -  surfaceView.getTranslationX();
                p2.y =  p2.y -  surfaceView.getTranslationY();

                //反向旋转
                float x = (float) (p2.x * Math.cos(-r) - p2.y * Math.sin(-r));
                float y= (float) (p2.x * Math.sin(-r) + p2.y * Math.cos(-r));
                p2.x = x;
                p2.y = y;

                p2.x += sourceSize.width * surfaceView.getScaleX() / 2;
                p2.y += sourceSize.height * surfaceView.getScaleY() / 2;

                p2.x /= sourceSize.width;
                p2.x /= surfaceView.getScaleX();
                p2.y /= sourceSize.height;
                p2.y /= surfaceView.getScaleY();
                return p2;
            }

            @Override
            public void onUp(PointF p) {
                drawing = false;
                // Clearing the renderer's points ends the stroke, and the requested frame sees
                // pendingRecord and records the step.
                pendingRecord = true; //告诉render线程记录分散无绘制

                //记录动作
                surfaceView.runOnGlThread(()->{
                    maskRenderer.clearPoints();
                    surfaceView.requestRender(surfaceTexture);
                });

            }

            @Override
            public void onMove(PointF p) {
                touchEnd = p;
                // onDrawFrame clears drawing once it has started a new buffer, so one stroke stays
                // in one buffer.
                surfaceView.runOnGlThread(()->{
                    maskRenderer.addPoint(mapToCanvas(p));
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

        // Progress 20 maps to 20/800 + 0.01 = 0.035, the same factor setGlParams uses for the
        // first radius; fromUser is false here, so the renderer is not touched.
        radiusSeekBar.setProgress(20);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!fromUser)return;
                // Example: progress 20 with a preview 1000 px wide gives radius 35px; on a 1000 px
                // surface the renderer gets 0.035, a fraction of the surface width.
                float scale = (progress/800f + 0.01f);
                int params = (int) (previewSize.width * scale);
                radiusView.setRadius(params);

                float realRadius = previewSize.width * scale;
                float value = realRadius/surfaceView.getWidth();

                surfaceView.runOnGlThread(()->{
                    maskRenderer.setRadius(value);
                });

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("DispersionMaskActivity", "onStartTrackingTouch: ");
                // The radius preview is visible only while the slider is being dragged.
                radiusContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("DispersionMaskActivity", "onStopTrackingTouch: ");
                radiusContainer.setVisibility(View.INVISIBLE);
            }
        });

        //回调
        MaskHelper.instance.brushAction = new MaskHelper.MaskAction() {
            @Override
            public void redo(EditStep step) {

                surfaceView.runOnGlThread(()->{
                    MaskHelper.instance.backupTextureId = step.radius; //记录了BackupBuffer
                    frameBuffer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });

                // The done button's selected state mirrors whether undoStack has entries;
                // confirmMask ignores taps while it is unselected.
                if (MaskHelper.instance.undoStack.isEmpty()){
                    doneBtn.setSelected(false);
                }else {
                    doneBtn.setSelected(true);
                }
            }

            @Override
            public void undo(EditStep step) {
                Log.e("DispersionMaskActivity", "onUndo: " + step.centerX + "," + step.radius);
                surfaceView.runOnGlThread(()->{
                    MaskHelper.instance.backupTextureId = step.centerX;
                    frameBuffer = step.afterImage;
                    // A missing afterImage is replaced with a fresh buffer so onDrawFrame always
                    // has a framebuffer to bind.
                    if (frameBuffer==null){
                        frameBuffer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });

                if (MaskHelper.instance.undoStack.isEmpty()){
                    doneBtn.setSelected(false);
                }else {
                    doneBtn.setSelected(true);
                }
            }
        };
        // Same texture swaps as brushAction, but the done button's state is left unchanged.
        MaskHelper.instance.restoreAction = new MaskHelper.MaskAction() {
            @Override
            public void redo(EditStep step) {

                surfaceView.runOnGlThread(()->{
                    MaskHelper.instance.backupTextureId = step.radius; //记录了BackupBuffer
                    frameBuffer = step.beforeImage;
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void undo(EditStep step) {
                Log.e("DispersionMaskActivity", "onUndo: " + step.centerX + "," + step.radius);
                surfaceView.runOnGlThread(()->{
                    MaskHelper.instance.backupTextureId = step.centerX;
                    frameBuffer = step.afterImage;
                    if (frameBuffer==null){
                        frameBuffer = new FrameBuffer();
                    }
                    surfaceView.requestRender(surfaceTexture);

                });
            }
        };



    }

    /**
     * Plays the tab intro animation over the screen and hides it when it ends or is tapped.
     */
    private void initTabAnimation() {
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tabLottie.setVisibility(View.INVISIBLE);
                animationView.cancelAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        tabLottie.setVisibility(View.VISIBLE);
        //监听点击事件
        tabLottie.setOnClickListener(v -> {
            tabLottie.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        });
    }

    /**
     * Runs on the main thread once prepareImage has built the bitmaps. It waits for the GL
     * surface, sizes the views, then queues the texture setup.
     */
    private void initSubviews() {
        if(retryCount>3){
            finishWithError();
            return;
        }

        if (maskRenderer==null){
            //等待GL surface创建后重试
            ThreadUtil.runOnMainThreadDelayed(()->{
                retryCount++;
                initSubviews();
            },1000);
            return;
        }

        //显示容器
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        // Places tabContent exactly over canvasSize, the area where the fitted image sits in the
        // container.
        params.leftMargin = canvasSize.xInt();
        params.topMargin = canvasSize.yInt();
        params.width = canvasSize.wInt();
        params.height = canvasSize.hInt();

        tabContent.setLayoutParams(params);

        backImageView.setImageBitmap(resultBitmap);

        // The radius preview container is a centred square 40% of the preview width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (previewSize.width*0.4f),(int) (previewSize.width*0.4f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        radiusContainer.setLayoutParams(layoutParams);
        radiusContainer.postInvalidate();

        //ui
        initTabAnimation();
        radiusView.setRadius((int) (previewSize.width * 0.075));

        // The 48ms delay lets the surface settle before the textures are loaded from the bitmaps
        // MaskHelper holds after setSourceBitmap. backupTextureId starts as the mask texture so
        // the first frame shows the initial mask.
        surfaceView.runOnGlThreadDelayed(() -> {
            MaskHelper.instance.maskTextureId = TextureUtils.loadTexture(MaskHelper.instance.sourceBitmap,-1,false);
            MaskHelper.instance.tempTextureId = TextureUtils.loadTexture(MaskHelper.instance.maskBitmap,-1,false);
            MaskHelper.instance.backupTextureId = MaskHelper.instance.tempTextureId;

            Log.e("DispersionMaskActivity", "initSubviews:1" + " surfaceView" + Thread.currentThread());
            setGlParams(true);


            // The size callback is invoked directly with sourceSize so the surface is configured
            // for the fitted image size.
            surfaceView.onSurfaceTextureSizeChanged(surfaceTexture,sourceSize.wInt(),sourceSize.hInt());

            surfaceView.requestRender(surfaceTexture);


            // Drawing is enabled and the loading dialog dismissed one second after the GL setup,
            // on the main thread.
            ThreadUtil.runOnMainThreadDelayed(()->{
                glReady=true;
                surfaceView.requestRender(surfaceTexture);
                loadingDialog.dismiss();
            },1000);

        },48);

        bindListeners();
    }

    /**
     * Matches only exact Color.BLACK (opaque, all channels zero); near-black or translucent black
     * does not count. The scan goes column by column with getPixel and stops at the first match,
     * so a 360x480 mask costs up to 172800 calls.
     */
    private boolean hasBlackPixel(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);

                int alpha = Color.alpha(pixel);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);

                if (pixel == Color.BLACK) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Must run on the GL thread. It creates surfaceTexture and pushes colour, alpha, aspect ratio
     * and radius to the renderers. first=true sets the default radius; otherwise the radius is
     * recomputed from the slider and the current zoom is restored after the surface is recreated.
     */
    private void setGlParams(boolean first) {
        Log.e("DispersionMaskActivity", "setGLParamsOnGLThread: " + first);
        surfaceTexture = new SurfaceTexture(MaskHelper.instance.maskTextureId);
        maskRenderer.clearPoints();
        maskRenderer.setColor(1);
        overlayRenderer.setColor(1);
        maskRenderer.setAlpha(0.7f);
        // Width over height of the surface; a 1080x1440 surface gives 0.75.
        float target = (float) surfaceView.getWidth() / surfaceView.getHeight();//真实画布宽高比
        maskRenderer.setAspectRatio(target);//宽高比
        maskRenderer.setMirror(0);
        if (first){
            maskRenderer.setRadius(previewSize.width*0.035f / surfaceView.getWidth());//半径
            maskRenderer.setMode(1);//绘制模式
        }else {
            float scale = (radiusSeekBar.getProgress()/800f + 0.01f);
            float realRadius = previewSize.width * scale;
            float value = realRadius/surfaceView.getWidth();

            maskRenderer.setRadius(value);//操作半径
            maskRenderer.setScale(surfaceView.getScaleX());//x缩放
            maskRenderer.setMode(1);//绘制模式
        }
    }

    /**
     * Reads only the image bounds, so the aspect ratio is known without decoding pixels.
     */
    private void prepareImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(imagePath,options);
        float aspectRatio = (float) options.outWidth / options.outHeight;
        int angle = BitmapUtil.readPictureDegree(imagePath);
        // A 90 or 270 degree EXIF rotation swaps the ratio: a 4000x3000 file rotated 90 gives 0.75
        // instead of 1.333.
        if (angle%180!=0){
            aspectRatio = (float) options.outHeight/options.outWidth;
        }
        RectMath.Size s =new RectMath.Size(container.getWidth(),container.getHeight());
        previewSize = RectMath.fitAspectRatioForSize(s,aspectRatio);
        canvasSize = RectMath.fitAspectRatioForSize(s,aspectRatio);
        sourceSize = RectMath.fitAspectRatioForSize(s,aspectRatio);

        // The bitmap work runs off the main thread after 160ms and ends by posting initSubviews
        // back to the main thread.
        ThreadUtil.executeDelayed(()->{

            maskBitmap = Bitmap.createBitmap((int) previewSize.width,(int) previewSize.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            canvas.drawARGB(64,0,0,255);

            resultBitmap = BitmapUtil.decodeFileFit(imagePath,
                    (int) canvasSize.width,
                    (int) canvasSize.height);

            if (maskBitmap==null||resultBitmap==null){
                finishWithError();
                return;
            }
            Log.e("DispersionMaskActivity", "resize: " + maskBitmap.getWidth() + ", " + maskBitmap.getHeight() + " / " + resultBitmap.getWidth() + ", " + resultBitmap.getHeight() + " / " + previewSize.width + ", " + previewSize.height + " / " + canvasSize.width + ", " + canvasSize.height);
            MaskHelper.instance.setSourceBitmap(maskBitmap);

            // The check reads MaskHelper.maskBitmap after setSourceBitmap; a null or zero-width
            // result ends the screen with the memory error.
            if (MaskHelper.instance.maskBitmap==null||MaskHelper.instance.maskBitmap.getWidth()==0){
                finishWithError();
                return;
            }

            ThreadUtil.runOnMainThread(()->{
                initSubviews();
            });

        },160);
    }

    /**
     * Posted to the UI thread because prepareImage calls it from a worker thread; the caller
     * receives RESULT_CANCELED.
     */
    private void finishWithError() {
        runOnUiThread(()->{
            if (loadingDialog != null){
                loadingDialog.dismiss();
            }
            Toast.makeText(this,R.string.MemoryLimited,Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * Resets every tool and then highlights the given one. The icon must be in toolIcons, because
     * indexOf returns -1 otherwise and the label lookup throws.
     */
    private void selectTool(ImageView imageView){

        for (int i = 0; i < toolIcons.size(); i++) {
            toolIcons.get(i).setVisibility(View.INVISIBLE);
            toolLabels.get(i).setSelected(false);
            toolLabels.get(i).setTextColor(0xffffffff);
        }
        imageView.setVisibility(View.VISIBLE);
        TextView textView = toolLabels.get(toolIcons.indexOf(imageView));
        textView.setSelected(true);
        textView.setTextColor(0xff4061FA);


    }
    @OnClick({R.id.backBtn, R.id.brushBtn, R.id.restoreBtn, R.id.doneBtn, R.id.ivRedo, R.id.ivUndo, R.id.ivHelp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.brushBtn:
                selectBrush();
                EventLogger.logEvent("编辑页面", "工具_分散_笔刷_笔刷");
                break;
            case R.id.restoreBtn:
                selectRestore();
                EventLogger.logEvent("编辑页面", "工具_分散_笔刷_恢复");
                break;
            case R.id.doneBtn:
                confirmMask();
                break;
            case R.id.ivUndo:
                MaskHelper.instance.undo();
                break;
            case R.id.ivRedo:
                MaskHelper.instance.redo();

                break;
            case R.id.ivHelp:
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("tutorial", ConfigManager.getInstance().getTutorialById(7));
                startActivity(intent);
                EventLogger.logEvent("教程", "功能页面", "");
                break;
        }
    }
    /**
     * Ignored unless the done button is selected, meaning undoStack has entries. The button is
     * disabled to block repeat taps, and the requested frame sees saving and performs the capture.
     */
    private void confirmMask() {
        if (!doneBtn.isSelected()){
            return;
        }

        EventLogger.logEvent("工具", "分散", "擦除确定");
        doneBtn.setEnabled(false);

        saving = true;

        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);
        //点击完成 截图显示
        surfaceView.runOnGlThread(()->{
            surfaceView.requestRender(surfaceTexture);
        });

    }
    /**
     * Reads the fw by fh RGBA pixels of the bound framebuffer. For example, a 1000x800 mask with
     * memoryScale 0.5 reads 500x400x4 = 800000 bytes. GL rows are stored bottom-up, so the image
     * is flipped vertically.
     */
    private Bitmap captureFrame() {
        // Called from onDrawFrame while frameBuffer is still bound, so glReadPixels reads the
        // stroke result rather than the screen.
        int fw,fh;
        fw = (int) (maskBitmap.getWidth() * MaskHelper.instance.memoryScale);
        fh = (int) (maskBitmap.getHeight() * MaskHelper.instance.memoryScale);
        ByteBuffer flippedImageData = ByteBuffer.allocateDirect(fw * fh * 4);
        flippedImageData.position(0);
        GLES20.glReadPixels(0,0,fw,fh,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,flippedImageData);
        Bitmap bmp = Bitmap.createBitmap(fw,fh,Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(flippedImageData);
        // The read-back is scaled to the surface view's size before the flip, so the saved mask
        // matches the on-screen size.
        return BitmapUtil.flipVertical(BitmapUtil.fitToSize(bmp,surfaceView.getWidth(),surfaceView.getHeight()),true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispersion_mask);
        ButterKnife.bind(this);
        // Clears any bitmap the MaskHelper singleton still holds from an earlier screen.
        MaskHelper.instance.setSourceBitmap(null);

        toolIcons.add(brushSelect);
        toolIcons.add(restoreSelect);
        toolLabels.add(brushTextView);
        toolLabels.add(restoreTextView);

        selectTool(brushSelect);

        //setup glsurfaceView
        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);


        imagePath = getIntent().getStringExtra("imagePath");
        projectId = getIntent().getLongExtra("projectId",0);

        // When MaskState.exitOnMemoryLimit is set, DispersionActivity is opened at once; maskPath
        // is still null at this point.
        if (MaskState.exitOnMemoryLimit){
            Intent intent = new Intent(this, DispersionActivity.class);
            intent.putExtra("imagePath",imagePath);
            intent.putExtra("projectId",projectId);
            intent.putExtra("maskPath",maskPath);
            startActivityForResult(intent,0);
        }

        radiusContainer.setVisibility(View.INVISIBLE);
        radiusView.fillColor = 0xff4B61FB;
        radiusView.selected = false;


        // Posted rather than called directly, because prepareImage reads the container's width and
        // height, which are zero before layout.
        tabContent.postDelayed(this::prepareImage,48);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    public void onSurfaceCreated(GlSurface surface) {
        Log.e("DispersionMaskActivity", "onGLSurfaceCreated: ");
        boolean initialed;
        initialed = maskRenderer!=null;
        maskRenderer = new EraserRenderer();
        overlayRenderer = new MaskCompositeFilter();
        blendFilter = new BlendFilter();

        frameBuffer = new FrameBuffer();
        tempBuffer = new FrameBuffer();


        if (initialed){
            setGlParams(false);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("DispersionMaskActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    @Override
    public void onDrawFrame(SurfaceTexture texture) {
        if (!glReady)return;
        int fw, fh;

        // Framebuffer size is the mask size times memoryScale; a 1000x800 mask at 0.5 gives
        // 500x400.
        fw = (int) (maskBitmap.getWidth() * MaskHelper.instance.memoryScale);
        fh = (int) (maskBitmap.getHeight() * MaskHelper.instance.memoryScale);

        // Blends the backup texture into tempBuffer, makes that result the backup, and swaps in
        // fresh buffers so the new backup is not overwritten.
        if (reverseDrawing){
            Log.e("DispersionMaskActivity", "onDrawFrame: reverse");
            MaskHelper.instance.overlayTextureId = MaskHelper.instance.backupTextureId;
            tempBuffer.bind(fw,fh); //framebuffer绘制
            GLES20.glViewport(0,0,fw,fh);
            blendFilter.draw(MaskHelper.instance.backupTextureId, GlBuffers.vertexBuffer,GlBuffers.textureBuffer);


            tempBuffer.unbind();
            MaskHelper.instance.backupTextureId = tempBuffer.getTextureId();
            tempBuffer = new FrameBuffer();
            MaskHelper.instance.maskTexture = frameBuffer;
            frameBuffer = new FrameBuffer();
        }

        Log.e("DispersionMaskActivity", "onDrawFrame: fbW="+fw+", fbH="+fh+", " + drawing + ", " + pendingRecord);
        // First frame of a stroke: the pre-stroke texture is kept as overlayTextureId and the
        // previous buffer as maskTexture for undo, and a new buffer receives the stroke.
        if (drawing){
            Log.e("DispersionMaskActivity", "onDrawFrame: " + pendingRecord);

            drawing = false;
            MaskHelper.instance.overlayTextureId = MaskHelper.instance.backupTextureId;
            MaskHelper.instance.maskTexture = frameBuffer;
            frameBuffer = new FrameBuffer();
        }


        frameBuffer.bind(fw, fh);
        GLES20.glViewport(0, 0, fw, fh);

        // Combines the source texture with the current backup and the queued brush points into
        // frameBuffer.
        maskRenderer.draw(MaskHelper.instance.maskTextureId,
                MaskHelper.instance.backupTextureId,
                GlBuffers.vertexBuffer,
                GlBuffers.textureBuffer,
                GlBuffers.textureBuffer);


        Bitmap capture = null;
        if (saving) {
            capture = captureFrame();
        }

        frameBuffer.unbind();

        //更新backup
        MaskHelper.instance.backupTextureId = frameBuffer.getTextureId();


        if (pendingRecord){
            // Mode 1 strokes are recorded with doErase and any other mode with doRestore, each
            // given the before buffer, after buffer and both texture ids.
            if (maskRenderer.mode==1){//removeMode
                MaskHelper.instance.doErase(MaskHelper.instance.maskTexture, frameBuffer, MaskHelper.instance.overlayTextureId, MaskHelper.instance.backupTextureId);
            }else {
                MaskHelper.instance.doRestore(MaskHelper.instance.maskTexture, frameBuffer, MaskHelper.instance.overlayTextureId, MaskHelper.instance.backupTextureId);
            }
            ThreadUtil.runOnMainThread(()->{
                if (MaskHelper.instance.undoStack.isEmpty()){
                    doneBtn.setSelected(false);
                }else {
                    doneBtn.setSelected(true);
                }
            });

            pendingRecord = false;
        }

        Log.e("DispersionMaskActivity", "onDrawFrame: " + MaskHelper.instance.backupTextureId + ", surfaceViewW ="+surfaceView.getWidth() + ", H =" + surfaceView.getHeight());

        // The viewport is reset from framebuffer size to view size before drawing the composite on
        // screen.
        GLES20.glViewport(0,0,surfaceView.getWidth(),surfaceView.getHeight());
        overlayRenderer.draw(MaskHelper.instance.maskTextureId, MaskHelper.instance.backupTextureId, GlBuffers.vertexBuffer,GlBuffers.textureBuffer,GlBuffers.textureBuffer);

        // The callback runs after the frame is drawn and on the GL thread, so the inpainting in
        // onMaskReady delays rendering until it finishes.
        if (saving) {
            onMaskReady(capture);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("imagePath",data.getStringExtra("imagePath"));
            setResult(RESULT_OK,intent);
            finish();
            return;
        }else {
            if (MaskState.exitOnMemoryLimit){//内存异常情况下也要结束本身
                finish();
            }
        }
        //恢复mask 只显示图层
        Bitmap b = BitmapFactory.decodeFile(maskPath);
        MaskHelper.instance.maskBitmap = b;
        if (b!=null){
            surfaceView.runOnGlThread(()->{
                MaskHelper.instance.backupTextureId = MaskHelper.instance.tempTextureId = TextureUtils.loadTexture(MaskHelper.instance.maskBitmap,-1,false);//记录了BackupBuffer
                surfaceView.requestRender(surfaceTexture);
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceView!=null&&surfaceTexture!=null){
            surfaceView.requestRender(surfaceTexture);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (resultBitmap!=null){
            if (!resultBitmap.isRecycled()){
                resultBitmap.recycle();
            }
        }

        if (maskBitmap!=null){
            if (!maskBitmap.isRecycled()){
                maskBitmap.recycle();
            }
        }

        MaskHelper.instance.release();

        if (surfaceView!=null){
            surfaceView.release();

        }
        if (surfaceTexture!=null){
            surfaceTexture.release();

        }

        if (frameBuffer!=null){
            frameBuffer.release();
        }
        if (tempBuffer!=null){

            tempBuffer.release();
        }
        if (maskRenderer!=null){
            maskRenderer.release();
        }
        if (overlayRenderer!=null){

            overlayRenderer.release();
        }
        if (blendFilter!=null){
            blendFilter.release();
        }
    }


}
