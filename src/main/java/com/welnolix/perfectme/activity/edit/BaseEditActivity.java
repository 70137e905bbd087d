/*
 * Subclasses call initViews after setting their layout. It binds each title bar button by ID only
 * when it exists, so a layout may leave any of them out, and it starts undo and redo disabled.
 * Done, undo and redo go to the abstract methods, while cancel and back both finish with
 * RESULT_CANCELED. showRequestCount makes only the newest delayed show take effect.
 */
package com.welnolix.perfectme.activity.edit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.welnolix.perfectme.data.DataManager;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.TargetMeshView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.LoadingDialog;

/**
 * Base of the mesh edit screens (abs, tattoo, lengthen, cleanser): the cancel, done, undo and redo
 * buttons of the title bar, the hidden original picture shown for comparison, and the undo/redo
 * button states that the mesh views report through setUndoEnabled/setRedoEnabled.
 */
public abstract class BaseEditActivity extends Activity {

    protected LoadingDialog loadingDialog;
    /** The unedited picture, shown while the compare button is held. */
    public TargetMeshView originMeshView;
    /** Bumped by each request to show or hide the edit panel; a delayed show runs only if unchanged. */
    protected int showRequestCount;
    /**
     * Last values given to setStickerScaleLabel and setStickerRotationLabel; scale starts at 1 and
     * rotation at 0.
     */
    protected float stickerScale = 1f;
    protected float stickerRotation;

    /**
     * Null when the layout lacks the button; setButtonEnabled then does nothing.
     */
    private View undoButton;
    private View redoButton;
    private View editView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sticker store is read from the assets once; later calls find it loaded.
        DataManager.getInstance().init(getApplicationContext());
    }

    /**
     * Call after setContentView: wires the title bar buttons and fills the original picture view.
     */
    protected void initViews() {
        // Made here, and dismissed in onDestroy if it is still showing, so it does not outlive the
        // activity.
        loadingDialog = new LoadingDialog(this);
        View cancelButton = findViewById(R.id.btn_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> cancel());
        }
        View doneButton = findViewById(R.id.btn_done);
        if (doneButton != null) {
            doneButton.setOnClickListener(v -> onSaveFinished());
        }
        undoButton = findViewById(R.id.btn_undo);
        if (undoButton != null) {
            undoButton.setOnClickListener(v -> undo());
        }
        redoButton = findViewById(R.id.btn_redo);
        if (redoButton != null) {
            redoButton.setOnClickListener(v -> redo());
        }
        // A fresh screen has nothing to undo or redo.
        setUndoEnabled(false);
        setRedoEnabled(false);
        editView = findViewById(R.id.rl_edit);

        originMeshView = findViewById(R.id.pic_origin);
        if (originMeshView != null) {
            // A bitmap already in the view is kept; otherwise the view shows EditManager's current
            // bitmap as it is when the screen opens.
            if (originMeshView.bitmap == null) {
                originMeshView.setBitmap(EditManager.getInstance().getCurBitmap());
            }
            // INVISIBLE rather than GONE keeps the view's layout size, so showing it for
            // comparison does not move other views.
            originMeshView.setVisibility(View.INVISIBLE);
        }
    }

    public void setUndoEnabled(boolean enabled) {
        setButtonEnabled(undoButton, enabled);
    }

    public void setRedoEnabled(boolean enabled) {
        setButtonEnabled(redoButton, enabled);
    }

    private static void setButtonEnabled(View button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
            // Disabled buttons stay visible but are dimmed to 40% opacity.
            button.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    /**
     * Shows the edit panel again one second after the last touch, unless another show or hide
     * request came in meanwhile.
     */
    public void showEditViewDelayed() {
        if (editView == null) {
            return;
        }
        // For example, three touches in a row post three tasks carrying 1, 2 and 3. When they run,
        // only the one holding 3 matches, so the panel appears once, a second after the last
        // touch.
        int capturedCount = ++showRequestCount;
        // The pending tasks are never removed; they become no-ops once the count has moved on.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // isFinishing stops a late task from changing a closing screen.
            if (capturedCount == showRequestCount && !isFinishing()) {
                editView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    public void setStickerScaleLabel(float scale) {
        stickerScale = scale;
    }

    public void setStickerRotationLabel(float rotation) {
        stickerRotation = rotation;
    }

    /** Leaves the screen without a result. */
    public void cancel() {
        // The result is set before finish so it reaches the calling activity.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through cancel, so both ways out share one path.
        cancel();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Called when the done button is tapped.
     */
    protected abstract void onSaveFinished();

    /**
     * Called by the title bar undo button; the button states change only through setUndoEnabled
     * and setRedoEnabled.
     */
    protected abstract void undo();

    protected abstract void redo();
}
