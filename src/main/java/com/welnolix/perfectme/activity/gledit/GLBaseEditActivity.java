/*
 * Base activity for the GL edit screens; it owns the loading dialog and the dim-or-full look of
 * the undo and redo icons, and it turns title-bar clicks and Back into calls on the subclass's
 * abstract hooks. Cancel and Back both run onCancelEdit, then set RESULT_CANCELED and finish. Done
 * only calls onSaveRequested, so finishing is up to the subclass, usually by way of
 * saveWithCallback. saveWithCallback shows the dialog, has the texture view render on its GL
 * thread and dismisses the dialog on the UI thread when the render completes.
 */
package com.welnolix.perfectme.activity.gledit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.LoadingDialog;

/**
 * Base of the GL edit screens (reshape, manual smooth and the face feature screens). Subclasses
 * set their content view and bind their views before calling super.onCreate. The title bar's
 * cancel, done, undo and redo buttons (bound by GLBaseEditActivity_ViewBinding) call
 * onCancelEdit, onSaveRequested, onUndo and onRedo; onFocusReady runs on the first window focus,
 * once the views have their size.
 */
public abstract class GLBaseEditActivity extends Activity {

    ImageView ivUndo;
    ImageView ivRedo;

    protected LoadingDialog loadingDialog;
    /**
     * Makes onFocusReady run only once, on the first gain of focus; later focus changes, such as a
     * dialog closing, skip it.
     */
    private boolean focusReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // Both icons start disabled. The calls do nothing if the views are not bound yet, which is
        // why subclasses bind before calling super.onCreate.
        setUndoEnabled(false);
        setRedoEnabled(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !focusReady) {
            focusReady = true;
            onFocusReady();
        }
    }

    public void setUndoEnabled(boolean enabled) {
        if (ivUndo != null) {
            ivUndo.setEnabled(enabled);
            // Disabled icons are drawn at 40% opacity and enabled ones at full opacity.
            ivUndo.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void setRedoEnabled(boolean enabled) {
        if (ivRedo != null) {
            ivRedo.setEnabled(enabled);
            ivRedo.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void clickCancel() {
        onCancelEdit();
        // onCancelEdit runs before finish, so the subclass can still undo its changes while the
        // activity is alive.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void clickDone() {
        onSaveRequested();
    }

    public void clickUndo() {
        onUndo();
    }

    public void clickRedo() {
        onRedo();
    }

    @Override
    public void onBackPressed() {
        clickCancel();
    }

    /**
     * Renders the texture view's result into EditManager's current bitmap on the GL thread, with
     * the loading dialog shown meanwhile; callback runs when the bitmap is in place. A non-empty
     * event group and name are logged first.
     */
    public void saveWithCallback(BaseTextureView textureView, String eventGroup, String eventName,
                                 BaseTextureView.FinishCallback callback) {
        if (!TextUtils.isEmpty(eventGroup) && !TextUtils.isEmpty(eventName)) {
            EventLogger.logEvent(eventGroup, eventName);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // callback.onFinish is called directly inside the processAsync completion, not posted to
        // the UI thread. Only the dialog dismissal is posted, so a callback that touches views
        // must post its own work.
        Runnable save = () -> textureView.processAsync(() -> {
            runOnUiThread(() -> {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            });
            callback.onFinish();
        });
        // If the GL thread is not running yet, the save runs straight away on the calling thread.
        if (textureView.isGlThreadReady()) {
            textureView.postToGlThread(save);
        } else {
            save.run();
        }
    }

    /** Tells the user memory ran out and closes the screen. */
    public void showMemoryError() {
        Toast.makeText(this, R.string.Memory_Insufficient, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so it is not leaked past the
        // activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Does nothing by default. Override it for work that needs measured view sizes, such as
     * fitting the image to the texture view.
     */
    public void onFocusReady() {
    }

    public abstract void onCancelEdit();

    public abstract void onSaveRequested();

    protected abstract void onUndo();

    protected abstract void onRedo();
}
