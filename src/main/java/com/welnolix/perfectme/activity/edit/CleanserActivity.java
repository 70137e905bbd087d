/*
 * Runs a brush-based touch editing screen over the shared current bitmap. onCreate binds the views
 * and calls setupViews, which loads the bitmap into the mesh view, links the touch view to it and
 * to a hidden copy, and ties the seek bar to the brush radius. Undo and redo go straight to the
 * touch view. On confirm, onSaveFinished hands the mesh view's bitmap to EditManager, writes it as
 * a PNG on a worker thread, and returns the file path to the caller as an OK result.
 */
package com.welnolix.perfectme.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.TargetMeshView;
import com.welnolix.perfectme.view.touch.CleanserTouchView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.activity.GuideActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.view.CircleColorView;

/**
 * The seek bar and radius preview are injected by ButterKnife in onCreate, so they are null until
 * bind runs; the other views are looked up by hand in setupViews.
 */
public class CleanserActivity extends BaseEditActivity {

    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    @BindView(R.id.radiusView)
    CircleColorView radiusView;

    private TargetMeshView meshView;
    private CleanserTouchView touchView;

    private TargetMeshView originView;

    /**
     * Must run after touchView is assigned, because it registers the origin view with it. The
     * origin view gets the same current bitmap but starts hidden.
     */
    private void setupOriginView() {
        originView = findViewById(R.id.pic_origin);

        Bitmap originBitmap = EditManager.getInstance().getCurBitmap();
        originView.setBitmap(originBitmap);
        touchView.setOriginTargetMeshView(originView);
        originView.setVisibility(View.INVISIBLE);
    }

    /**
     * The mesh view and touch view are wired first, since setupOriginView and the seek bar
     * listener both use touchView.
     */
    private void setupViews() {
        meshView = findViewById(R.id.mesh_view);

        Bitmap curBitmap = EditManager.getInstance().getCurBitmap();
        meshView.setBitmap(curBitmap);

        touchView = findViewById(R.id.touch_view);
        touchView.setTargetMeshView(meshView);

        setupOriginView();

        // While dragging, only the preview circle follows the bar; the brush radius itself changes
        // only when the drag stops.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius has a floor of 3: progress 1 gives 3, progress 20 gives 20.
                int r = (progress <= 3 ? 3 : progress);
                radiusView.setRadius(r);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                radiusView.setVisibility(View.VISIBLE);
                EventLogger.logEvent("编辑页面", "人像_斑点修复_调节大小");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int radius = seekBar.getProgress();
                radius = (radius <= 3 ? 3 : radius);
                touchView.setRadius(radius);
                radiusView.setVisibility(View.INVISIBLE);
            }
        });
        // The starting brush radius of 30 is set directly and does not read the seek bar's
        // progress.
        touchView.setRadius(30f);
        radiusView.fillColor = 0xffffff;
        radiusView.strokeColor = 0xffffffff;
        radiusView.strokeWidth = ScreenUtil.dpToPx(2f);
        radiusView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick(R.id.iv_help)
    public void clickHelp() {
        Intent intent = new Intent(this, GuideActivity.class);
        intent.putExtra("tutorial", ConfigManager.getInstance().getTutorialById(10));
        startActivity(intent);
    }

    /**
     * Confirm path: a missing or recycled mesh bitmap shows the low-memory toast and closes the
     * screen with no result set.
     */
    @Override
    protected void onSaveFinished() {
        if (meshView.bitmap==null||meshView.bitmap.isRecycled()) {
            Toast.makeText(this,R.string.Memory_Insufficient,Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        EventLogger.logEvent("编辑页面", "人像_斑点修复_确定");

        EditManager.getInstance().editedFunc[9] = 1;

        // The dialog cannot be dismissed by the user; it closes only in the final main-thread step
        // below.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        // The bitmap is stored in EditManager on the main thread after a 600 ms delay, then the
        // PNG write and recycle happen on a background thread.
        ThreadUtil.runOnMainThreadDelayed(() -> {
            EditManager.getInstance().setCurBitmap(meshView.bitmap);
            ThreadUtil.execute(() -> {
                final Bitmap bitmap = meshView.bitmap;
                // The file goes into the ".temp" subdirectory and is named with a timestamp plus
                // ".png".
                final String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
                StorageUtil.saveBitmapToPng(bitmap, path);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // Back on the main thread, the saved path is returned as the "imagePath" extra
                // with RESULT_OK before finishing.
                ThreadUtil.runOnMainThread(() -> {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Intent intent = new Intent(CleanserActivity.this, EditActivity.class);
                    intent.putExtra("imagePath", path);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                });
            });
        }, 600);
    }

    @Override
    protected void redo() {
        touchView.redo();
    }

    @Override
    protected void undo() {
        touchView.undo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, and bind before setupViews, which
        // reads seekBar and radiusView.
        setContentView(R.layout.activity_cleanser);
        ButterKnife.bind(this);

        setupViews();
        initViews();

        EventLogger.logEvent("编辑页面", "人像_斑点修复_点击");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EditManager.getInstance().releaseResource();
    }
}
