/*
 * Runs a leg-lengthening screen in which two seek bars, one for height and one for width, drive a
 * touch view that deforms a mesh built from the shared current bitmap. Only one adjustment is open
 * at a time: starting a drag on either bar commits the mesh through recordEdit whenever touch or
 * the other bar has changed it, then zeroes the other bar. Undo and redo restore a recorded mesh
 * state and resync the origin view and both bars. On confirm, the cropped mesh output replaces the
 * current and detection bitmaps, is saved as a PNG off the main thread, and is returned with its
 * aspect ratio.
 */
package com.welnolix.perfectme.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.TargetMeshView;
import com.welnolix.perfectme.view.touch.LengthenTouchView;
import com.cerdillac.phototool.R;

import app.face.FaceDetectManager;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.activity.GuideActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;

public class LengthenActivity extends BaseEditActivity {

    private SeekBar weightBar;
    private SeekBar slimBar;
    private TargetMeshView meshView;
    private LengthenTouchView touchView;
    /**
     * Set when a drag on the height or width bar ends, and cleared when the other bar starts a new
     * adjustment.
     */
    private boolean weightAdjusted;
    private boolean slimAdjusted;
    private TargetMeshView originView;

    private void setupViews() {
        weightBar = findViewById(R.id.weight_bar);
        slimBar = findViewById(R.id.weight_bar_slim);
        originView = findViewById(R.id.pic_origin);
        meshView = findViewById(R.id.mesh_view);

        Bitmap curBitmap = EditManager.getInstance().getCurBitmap();
        meshView.setBitmap(curBitmap);

        touchView = findViewById(R.id.touch_view);
        // The touch view receives both bars so it can work with them alongside the mesh.
        touchView.bindControls(meshView, weightBar, slimBar);

        weightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags apply strength; the programmatic setProgress(0) calls elsewhere
                // do not reach the touch view. Strength is progress divided by 100, so 50 gives
                // 0.5; true selects the height adjustment.
                if (fromUser) {
                    touchView.setStrength(progress * 1f / 100, true);
                    touchView.setStrength(progress * 1f / 100, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Commits the current mesh as an undo step before this bar starts, so each
                // adjustment begins from a recorded state.
                if (meshView != null && (touchView.active || slimAdjusted)) {
                    if (slimAdjusted) slimBar.setProgress(0);
                    touchView.active = false;
                    slimAdjusted = false;
                    meshView.recordEdit();
                }
                EventLogger.logEvent("编辑页面", "人像_长腿_高度");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                weightAdjusted = true;
            }
        });

        slimBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // false selects the width adjustment, at the same progress/100 scale.
                if (fromUser) touchView.setStrength(progress * 1f / 100, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Mirrors the height bar: pending touch or height changes are recorded first and
                // the height bar is zeroed.
                if (meshView != null && (touchView.active || weightAdjusted)) {
                    if (weightAdjusted) weightBar.setProgress(0);
                    weightAdjusted = false;
                    touchView.active = false;
                    meshView.recordEdit();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                slimAdjusted = true;
                EventLogger.logEvent("编辑页面", "人像_长腿_宽度");
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick(R.id.iv_help)
    public void clickHelp(View view) {
        Log.e("LengthenActivity", "clickHelp: 教程!");
        Intent intent = new Intent(this, GuideActivity.class);
        intent.putExtra("tutorial", ConfigManager.getInstance().getTutorialById(11));
        startActivity(intent);
    }

    @Override
    protected void onSaveFinished() {
        EventLogger.logEvent("编辑页面", "人像_长腿_确定");
        // The mesh is moved to zero offset and unit scale before the cropped bitmap is created.
        meshView.translateMesh(0, 0);
        meshView.scaleMesh(1);
        EditManager.getInstance().editedFunc[1]=1;
        final Bitmap bitmap = meshView.createCroppedBitmap();
        if (bitmap==null||bitmap.isRecycled()){
            Toast.makeText(this,R.string.Memory_Insufficient,Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The cropped bitmap becomes both the current and the detection bitmap, and stored face
        // infos are cleared because the image has changed.
        EditManager.getInstance().setCurBitmap(bitmap);
        EditManager.getInstance().setDetectBitmap(bitmap);
        FaceDetectManager.getInstance().setFaceInfos(null);

        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        ThreadUtil.execute(()->{
            // The aspect ratio is taken before the bitmap is recycled; a 1080x1920 result gives
            // 0.5625.
            final float aspect = (float) bitmap.getWidth() / bitmap.getHeight();
            final String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
            StorageUtil.saveBitmapToPng(bitmap, path);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            ThreadUtil.runOnMainThread(()->{
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Intent intent = new Intent(LengthenActivity.this, EditActivity.class);
                intent.putExtra("imagePath", path);
                intent.putExtra("aspect", aspect);
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
        });
    }

    @Override
    protected void redo() {
        // After a state is restored, the origin view takes the mesh's scale and offsets so both
        // views line up. Both bars return to 0 because later strength is applied to the restored
        // mesh, and ranges are clamped again.
        if (meshView.canRedo()) {
            meshView.redo();
            originView.resetTransform(meshView.scale, meshView.offsetX, meshView.offsetY);
            weightBar.setProgress(0);
            slimBar.setProgress(0);
            touchView.active = true;
            touchView.clampAllRanges();
        }
    }

    @Override
    protected void undo() {
        if (meshView.canUndo()) {
            meshView.undo();
            originView.resetTransform(meshView.scale, meshView.offsetX, meshView.offsetY);
            weightBar.setProgress(0);
            slimBar.setProgress(0);
            touchView.active = true;
            touchView.clampAllRanges();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lengthen);
        ButterKnife.bind(this);

        // initialized is set only after setupViews and initViews have both run.
        setupViews();
        initViews();
        touchView.initialized = true;

        EventLogger.logEvent("编辑页面", "人像_长腿_点击");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EditManager.getInstance().releaseResource();
    }
}
