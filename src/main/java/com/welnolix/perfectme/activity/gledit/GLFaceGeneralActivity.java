/*
 * Loads a photo, runs face detection on it, lets the user pick one face when several are found,
 * then launches one of five feature editors for that face. Done saves the result to a temporary
 * PNG and returns its path. onCreate fits the preview after a short delay, decodes the original
 * and an ARGB_8888 working copy, then calls detectFaces. Detection results are forwarded to the UI
 * thread through runOnUiThread. State is shared through the EditManager and FaceDetectManager
 * singletons. They must hold the working bitmap and the chosen face before each editor starts, and
 * editors hand their output back through EditManager in onActivityResult.
 */
package com.welnolix.perfectme.activity.gledit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.gltouch.GLGeneralFaceTouchView;
import com.welnolix.perfectme.view.texture.FaceTextureView;
import com.cerdillac.phototool.R;

import app.bitmap.AppSettings;
import app.bitmap.NativeDetector;
import app.face.FaceDetectHelper;
import app.face.FaceDetectManager;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.FaceDetectDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.MyImageView;

public class GLFaceGeneralActivity extends Activity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDone)
    ImageView ivDone;
    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.originalImageView)
    MyImageView originalImageView;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.iv_lock2)
    ImageView iv_lock2;
    @BindView(R.id.iv_lock3)
    ImageView iv_lock3;
    @BindView(R.id.iv_lock4)
    ImageView iv_lock4;
    @BindView(R.id.iv_lock5)
    ImageView iv_lock5;
    @BindView(R.id.faceTouchView)
    GLGeneralFaceTouchView faceTouchView;
    @BindView(R.id.faceTextureView)
    FaceTextureView faceTextureView;
    @BindView(R.id.tv_change_face)
    ImageView tvChangeFace;
    @BindView(R.id.tv_multi_face)
    TextView tvMultiFace;
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * These start as intent extras. After layout they are overwritten with the on-screen preview
     * size, which is also the size the bitmap is decoded to.
     */
    String imagePath;
    int imageWidth;
    int imageHeight;

    float imageAspect;
    /**
     * originalBitmap stays unedited for the compare overlay and for detection. workBitmap is what
     * is shown, passed to the editors and replaced by their results.
     */
    Bitmap originalBitmap;
    Bitmap workBitmap;

    FaceDetectDialog faceDetectDialog;
    /**
     * faces stays null until detection succeeds. selectedFace indexes into it and defaults to the
     * first face, so a single-face photo needs no selection.
     */
    List<FaceInfoBean> faces;
    int selectedFace = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glface_general);
        ButterKnife.bind(this);

        imagePath = getIntent().getStringExtra("imagePath");
        imageWidth = getIntent().getIntExtra("imageWidth", 0);
        imageHeight = getIntent().getIntExtra("imageHeight", 0);

        // Holding the compare button shows the unedited bitmap on top. Any other action, including
        // up and cancel, hides it again, and returning true keeps the gesture's events coming to
        // this listener.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
                    originalImageView.setVisibility(View.VISIBLE);
                } else {
                    originalImageView.setVisibility(View.INVISIBLE);
                }
                return true;
            }
        });

        // The change-face button stays hidden until selectFace accepts a pick. Tapping it brings
        // back the multi-face hint, switches the detector back to offline mode and redraws the
        // touch view.
        tvChangeFace.setVisibility(View.GONE);
        tvChangeFace.setOnClickListener((view) ->{
            tvMultiFace.setVisibility(View.VISIBLE);
            tvChangeFace.setVisibility(View.GONE);
            FaceDetectManager.getInstance().setOfflineMode(true);
            faceTouchView.invalidate();
        });

        // The detecting dialog opens at once, and cancelling it leaves the screen. detectFaces and
        // showDetectError later replace this callback.
        faceDetectDialog = new FaceDetectDialog(this, getString(R.string.Face_Detecting));
        faceDetectDialog.show();
        faceDetectDialog.setCancelCallback(new FaceDetectDialog.CancelCallback() {
            @Override
            public void onCancel() {
                EventLogger.logEvent("编辑页面","人像_五官调节_退出识别_识别中");
                faceDetectDialog.dismiss();
                finish();
            }
        });

        // The 32 ms delay gives the container a measured size before the preview is fitted. The
        // fit is letterboxed: if the container is wider relative to its height than the image,
        // height fills and width follows; otherwise width fills. Example: a 1080x1920 container
        // (0.5625) and a 3000x4000 image (0.75) take the else branch and give 1080x1440.
        imageView.postDelayed(() -> {
            // A null container is treated as the screen being gone, so the delayed work stops.
            if(container == null) return;
            imageAspect = imageWidth * 1.0f / imageHeight;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if(container.getWidth() * 1.0f / container.getHeight() > imageAspect){
                lp.height = container.getHeight();
                lp.width = (int) (lp.height * imageAspect);
            } else {
                lp.width = container.getWidth();
                lp.height = (int) (lp.width / imageAspect);
            }
            imageWidth = lp.width;
            imageHeight = lp.height;
            imageView.setLayoutParams(lp);
            originalImageView.setLayoutParams(lp);

            // The bitmap is decoded to fit the preview size rather than at full resolution. A
            // failed decode or copy ends the screen with a low-memory toast.
            originalBitmap = BitmapUtil.decodeFileFit(imagePath,imageWidth,imageHeight);
            if(originalBitmap == null){
                ToastUtil.showResource(R.string.MemoryLimited);
                finish();
                return;
            }

            // The copy keeps the original's mutability, so the bitmap shown in imageView is
            // separate from the one used for comparison and detection.
            workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, originalBitmap.isMutable());
            if(workBitmap == null){
                ToastUtil.showResource(R.string.MemoryLimited);
                finish();
                return;
            }
            imageView.setImageBitmap(workBitmap);
            originalImageView.setImageBitmap(originalBitmap);
            originalImageView.setVisibility(View.INVISIBLE);

            detectFaces();
        },32);

        EventLogger.logEvent("编辑页面","人像_五官调节_点击");
    }

    /**
     * Seeds EditManager with the working bitmap as its original, detect and current image, then
     * resets the detector flags before starting a new detection. With no network it goes straight
     * to showDetectError(0), whose retry calls this method again, so each retry repeats the full
     * reset.
     */
    private void detectFaces() {
        EditManager.getInstance().setOrigBitmap(workBitmap);
        EditManager.getInstance().setDetectBitmap(workBitmap);
        EditManager.getInstance().setCurBitmap(workBitmap);

        FaceDetectManager.getInstance().setSkipRescale(true);
        FaceDetectManager.getInstance().setDataReady(false);

        if(!AppSettings.isNetworkAvailable()){
            showDetectError(0);
            return;
        }
        FaceDetectManager.getInstance().setFaceDetected(false);
        FaceDetectManager.getInstance().setOnlineMode(false);
        FaceDetectManager.getInstance().setFaceInfos(null);
        FaceDetectManager.getInstance().setEditing(false);

        // Detection runs on originalBitmap, not the working copy, and both callbacks switch to the
        // UI thread before touching views.
        FaceDetectHelper.detectFaces(GLFaceGeneralActivity.this, originalBitmap, new NativeDetector.FaceDetectListener() {
            @Override
            public void onFailure(int errorCode) {
                runOnUiThread(() -> {
                    Log.e("GLFaceGeneralActivity", "onFailure: " + errorCode);
                    showDetectError(errorCode);
                });
            }

            @Override
            public void onSuccess(List<FaceInfoBean> faceList) {
                Log.e("GLFaceGeneralActivity", "onSuccess: faces.size="+faceList.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // One face hides the picker overlays and leaves selectedFace at 0, while
                        // more than one shows the picker. An empty list also takes the single-face
                        // branch, and onViewClicked then ends the screen because no face is
                        // available.
                        if(container == null) return;
                        faces = faceList;
                        faceDetectDialog.dismiss();
                        if(faceList.size() > 1) {
                            showMultiFaceEditing();
                        }else {
                            faceTextureView.setVisibility(View.GONE);
                            faceTouchView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // Replaces the cancel callback set in onCreate; the logged event is unchanged.
        faceDetectDialog.setCancelCallback(new FaceDetectDialog.CancelCallback() {
            @Override
            public void onCancel() {
                EventLogger.logEvent("编辑页面","人像_五官调节_退出识别_识别中");
                faceDetectDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Code 0 is what detectFaces passes when the network check fails: it changes the dialog text
     * and shows a retry button. Code 1 only changes the tip text, and any other code leaves the
     * text as it is. Every code installs a cancel callback whose logged event depends only on
     * whether the code was 0.
     */
    private void showDetectError(int errorCode) {
        if(container == null) return;
        if(errorCode == 0){
            EventLogger.logEvent("编辑页面","人像五官调节_网络出错_飞行模式");
            faceDetectDialog.tvTips.setText(R.string.Network_error_Please_try_again);
            faceDetectDialog.tvRetry.setVisibility(View.VISIBLE);
            // Retry hides itself and restores the detecting text before rerunning detection, so a
            // second failure can show it again.
            faceDetectDialog.tvRetry.setOnClickListener((view) -> {
                EventLogger.logEvent("编辑页面","人像_五官调节_重试");
                faceDetectDialog.tvRetry.setVisibility(View.INVISIBLE);
                faceDetectDialog.tvTips.setText(R.string.Face_Detecting);
                detectFaces();
            });
        }else if(errorCode == 1){
            //没有侦测到人脸
            faceDetectDialog.tvTips.setText(R.string.detect_failure_change_pic);
        }
        faceDetectDialog.setCancelCallback(new FaceDetectDialog.CancelCallback() {
            @Override
            public void onCancel() {
                EventLogger.logEvent("编辑页面",errorCode == 0 ? "人像_五官调节_退出识别_网络出错" : "人像_五官调节_退出识别_无监测到脸部");
                faceDetectDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Switches to pick-a-face mode. The touch view is shown and wired to this activity and to the
     * texture view. The texture view receives the face list at once; the touch view gets it 16 ms
     * later, from a posted task.
     */
    private void showMultiFaceEditing() {
        tvMultiFace.setVisibility(View.VISIBLE);
        FaceDetectManager.getInstance().setLoading(true);
        FaceDetectManager.getInstance().setOfflineMode(true);

        faceTouchView.setVisibility(View.VISIBLE);
        faceTextureView.setVisibility(View.INVISIBLE);
        faceTouchView.setActivity(GLFaceGeneralActivity.this);
        faceTouchView.setBaseSurface(faceTextureView);
        faceTextureView.setFaceInfos(faces);
        faceTouchView.postDelayed(() -> {
            faceTouchView.setFaces(faces);
        },16);
    }

    /**
     * Called with the index of a tapped face. Indexes outside 0..faces.size()-1 are ignored and
     * the earlier choice stays; a valid pick swaps the multi-face hint for the change-face button.
     */
    public void selectFace(int position){
        Log.e("GLFaceGeneralActivity", "onlineDetect: 选取了"+position);
        if(position >= 0 && position <= faces.size() - 1){
            selectedFace = position;
            tvChangeFace.setVisibility(View.VISIBLE);
            tvMultiFace.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears three detector flags and redraws the touch view so it reflects the reset.
     */
    public void resetFaceState(){
        FaceDetectManager.getInstance().setNativeReady(false);
        FaceDetectManager.getInstance().setMorphActive(false);
        FaceDetectManager.getInstance().setOfflineMode(false);
        faceTouchView.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the editor's output in EditManager becomes the new working bitmap, so the
        // next editor starts from the edited image; a null result ends the screen. Other result
        // codes keep the previous working bitmap, and the request code is not inspected.
        if(resultCode == RESULT_OK){
            workBitmap = EditManager.getInstance().getCurBitmap();
            if(workBitmap == null){
                Toast.makeText(this, R.string.Memory_Insufficient, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            imageView.setImageBitmap(workBitmap);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Both bitmaps are detached from their views before they are recycled, so neither view draws a
     * recycled bitmap. The isRecycled checks skip a bitmap that is already recycled, as workBitmap
     * is after a save.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(imageView != null){
            imageView.setImageBitmap(null);
        }
        if(originalImageView != null){
            originalImageView.setImageBitmap(null);
        }
        if(workBitmap != null && !workBitmap.isRecycled()){
            workBitmap.recycle();
        }
        if(originalBitmap != null && !originalBitmap.isRecycled()){
            originalBitmap.recycle();
        }
        EditManager.getInstance().releaseResource();
    }

    @OnClick({R.id.btnEyebrows, R.id.btnEyes, R.id.btnLips, R.id.btnNose, R.id.btnFaceWidth, R.id.ivBack, R.id.ivDone})
    public void onViewClicked(View view) {
        // Every button requires a detected face. Only the selected face goes into
        // FaceDetectManager, so each editor sees exactly one face.
        if (faces == null || faces.size() == 0) {
            ToastUtil.showResource(R.string.Memory_Insufficient);
            finish();
            return;
        }
        List<FaceInfoBean> selectedFaceInfos = new ArrayList<>();
        selectedFaceInfos.add(faces.get(selectedFace));
        Intent intent;
        switch (view.getId()) {
            // The five editor cases differ only in target activity and request code. Each reloads
            // EditManager with the current working bitmap, because an earlier editor may have
            // replaced it.
            case R.id.btnEyebrows:
                FaceDetectManager.getInstance().setFaceInfos(selectedFaceInfos);
                EditManager.getInstance().setOrigBitmap(workBitmap);
                EditManager.getInstance().setDetectBitmap(workBitmap);
                EditManager.getInstance().setCurBitmap(workBitmap);
                intent = new Intent(GLFaceGeneralActivity.this, GLEyebrowsActivity.class);
                startActivityForResult(intent, 5);
                break;
            case R.id.btnEyes:
                FaceDetectManager.getInstance().setFaceInfos(selectedFaceInfos);
                EditManager.getInstance().setOrigBitmap(workBitmap);
                EditManager.getInstance().setDetectBitmap(workBitmap);
                EditManager.getInstance().setCurBitmap(workBitmap);
                intent = new Intent(GLFaceGeneralActivity.this, GLEyesActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.btnNose:
                FaceDetectManager.getInstance().setFaceInfos(selectedFaceInfos);
                EditManager.getInstance().setOrigBitmap(workBitmap);
                EditManager.getInstance().setDetectBitmap(workBitmap);
                EditManager.getInstance().setCurBitmap(workBitmap);
                intent = new Intent(GLFaceGeneralActivity.this, GLNoseActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.btnLips:
                FaceDetectManager.getInstance().setFaceInfos(selectedFaceInfos);
                EditManager.getInstance().setOrigBitmap(workBitmap);
                EditManager.getInstance().setDetectBitmap(workBitmap);
                EditManager.getInstance().setCurBitmap(workBitmap);
                intent = new Intent(GLFaceGeneralActivity.this, GLLipActivity.class);
                startActivityForResult(intent, 4);
                break;
            case R.id.btnFaceWidth:
                FaceDetectManager.getInstance().setFaceInfos(selectedFaceInfos);
                EditManager.getInstance().setOrigBitmap(workBitmap);
                EditManager.getInstance().setDetectBitmap(workBitmap);
                EditManager.getInstance().setCurBitmap(workBitmap);
                intent = new Intent(GLFaceGeneralActivity.this, GLFaceActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.ivDone: {
                // Disabling Done stops a second save while the first one runs. The PNG is written
                // on a worker thread under the temp directory with a timestamp file name. Then the
                // main thread detaches and recycles the working bitmap and returns the path to the
                // caller as the imagePath extra.
                ivDone.setEnabled(false);
                LoadingDialog loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                ThreadUtil.execute(() -> {
                    String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp();
                    StorageUtil.saveBitmapToPng(workBitmap, path);
                    ThreadUtil.runOnMainThread(() -> {
                        imageView.setImageBitmap(null);
                        workBitmap.recycle();
                        loadingDialog.dismiss();
                        EventLogger.logEvent("编辑页面","人像_五官调节_确定");
                        Intent intentDone = new Intent(GLFaceGeneralActivity.this, EditActivity.class);
                        intentDone.putExtra("imagePath", path);
                        setResult(RESULT_OK, intentDone);
                        finish();
                    });
                });
                break;
            }
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Runs on every return to this screen, so the lock badges follow VIP or free-limit changes
     * made elsewhere. Visibility and icon are set separately: non-VIP users see the badges,
     * showing either the free-limit icon or the pro icon. Any exception is logged and leaves the
     * badges as they were.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (PurchaseUtil.isVip()) {
                iv_lock2.setVisibility(View.GONE);
                iv_lock3.setVisibility(View.GONE);
                iv_lock4.setVisibility(View.GONE);
                iv_lock5.setVisibility(View.GONE);
            } else {
                iv_lock2.setVisibility(View.VISIBLE);
                iv_lock3.setVisibility(View.VISIBLE);
                iv_lock4.setVisibility(View.VISIBLE);
                iv_lock5.setVisibility(View.VISIBLE);
            }

            if (StatusData.getInstance().checkFreeLimit()) {
                iv_lock2.setImageResource(R.drawable.icon_free_limited_small);
                iv_lock3.setImageResource(R.drawable.icon_free_limited_small);
                iv_lock4.setImageResource(R.drawable.icon_free_limited_small);
                iv_lock5.setImageResource(R.drawable.icon_free_limited_small);
            } else {
                iv_lock2.setImageResource(R.drawable.pro_2);
                iv_lock3.setImageResource(R.drawable.pro_2);
                iv_lock4.setImageResource(R.drawable.pro_2);
                iv_lock5.setImageResource(R.drawable.pro_2);
            }

        } catch (Exception e) {
            Log.e("GLFaceGeneralActivity", "onResume: ",e );
        }
    }
}
