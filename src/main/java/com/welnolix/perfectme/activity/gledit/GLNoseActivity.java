/*
 * Drives the nose-reshaping screen: four option rows choose which of four FaceEnum nose parameters
 * a 0–100 slider edits. Each slider move scales the value to 0–1, stores it in both the texture
 * view's reshapeValues array and the enum constant, then reshapes a copy of the face landmarks and
 * posts it for drawing. A drag pushes a history entry when it starts and fills in that entry's end
 * value when it stops; undo and redo reselect the option index they return. Saving passes a
 * membership check before the texture view writes the result and the activity finishes with
 * RESULT_OK.
 */
package com.welnolix.perfectme.activity.gledit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.welnolix.perfectme.bean.FaceHistoryBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.data.FaceEnum;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.seekbar.MySeekBar;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.welnolix.perfectme.view.texture.FaceTextureView;
import com.cerdillac.phototool.R;

import app.face.reshape.FaceReshaper;

import java.util.Arrays;
import java.util.List;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.freelimit.FreeLimitDialog;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;

public class GLNoseActivity extends FaceEditActivity {
    // adjust seekBar
    @BindView(R.id.weight_bar)
    MySeekBar seekBar;
    @BindViews({R.id.ll_size, R.id.ll_width, R.id.ll_narrow, R.id.ll_length})
    List<LinearLayout> layoutList;
    @BindView(R.id.texture_view)
    FaceTextureView textureView;
    @BindView(R.id.touch_view)
    GLFaceTouchView touchView;
    /**
     * Indexes of all four nose options, passed unchanged into every FaceHistoryBean this class
     * creates.
     */
    private List<Integer> noseTypeIndexes = Arrays.asList(0, 1, 2, 3);

    /**
     * Maps an option index 0–3 to the ordinal of its FaceEnum constant, which is also its slot in
     * reshapeValues; any other index falls through to 0.
     */
    private int getReshapeIndex(int index){
        switch (index){
            case 0:
                return FaceEnum.RESHAPE_TYPE_INDEX_NOSE_SIZE.ordinal();
            case 1:
                return FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDTH.ordinal();
            case 2:
                return FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDE.ordinal();
            case 3:
                return FaceEnum.RESHAPE_TYPE_INDEX_NOSE_LENGTH.ordinal();
        }
        return 0;
    }

    /**
     * Reads the 0–1 value stored on the option's FaceEnum constant; an out-of-range index such as
     * -1 yields 0.5f, the same as the slider's starting 50.
     */
    private float getReshapeValue(int index){
        switch (index){
            case 0:
                return FaceEnum.RESHAPE_TYPE_INDEX_NOSE_SIZE.getValue();
            case 1:
                return FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDTH.getValue();
            case 2:
                return FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDE.getValue();
            case 3:
                return FaceEnum.RESHAPE_TYPE_INDEX_NOSE_LENGTH.getValue();
        }
        return 0.5f;
    }

    private void saveAndExit() {
        // setResult and finish run only in the completion callback, moved onto the UI thread with
        // runOnUiThread, while the logging below runs at once without waiting for the save.
        saveWithCallback(textureView, "", "", new BaseTextureView.FinishCallback() {
            @Override
            public void onFinish() {
                runOnUiThread(() -> {
                    setResult(RESULT_OK);
                    finish();
                });
            }
        });
        EventLogger.logEvent("编辑页面", "人像_五官调节_鼻子_确定");

        trackNoseEvent(0, "_done");
        trackNoseEvent(1, "_done");
        trackNoseEvent(3, "_done");

    }

    /**
     * Stores the value for the option chosen by faceIndex in two places, the texture view's
     * reshapeValues slot and the enum constant, so getReshapeValue can read it back; an index
     * outside 0–3 changes nothing.
     */
    private void applyReshapeValue(float value) {
        switch (faceIndex) {
            case 0:
                textureView.reshapeValues[FaceEnum.RESHAPE_TYPE_INDEX_NOSE_SIZE.ordinal()] = value;
                FaceEnum.RESHAPE_TYPE_INDEX_NOSE_SIZE.setValue(value);
                break;
            case 1:
                textureView.reshapeValues[FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDTH.ordinal()] = value;
                FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDTH.setValue(value);
                break;
            case 2:
                textureView.reshapeValues[FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDE.ordinal()] = value;
                FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDE.setValue(value);
                break;
            case 3:
                textureView.reshapeValues[FaceEnum.RESHAPE_TYPE_INDEX_NOSE_LENGTH.ordinal()] = value;
                FaceEnum.RESHAPE_TYPE_INDEX_NOSE_LENGTH.setValue(value);
                break;
        }
    }

    /**
     * Makes idx the edited option, highlights only its row, and moves the slider to the stored
     * value times 100, so a stored 0.35 shows as 35.
     */
    private void selectNoseType(int idx) {
        faceIndex = idx;
        //change ui show
        for (int i = 0; i < layoutList.size(); i++) {
            LinearLayout ll = layoutList.get(i);
            ll.setSelected(idx == i);
        }
        //change seekBar progress
        seekBar.setProgress(getReshapeValue(faceIndex) * 100);

        trackNoseEvent(idx, "");
        if (idx == 0) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_鼻子_大小");
        } else if (idx == 1) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_鼻子_宽度");
        } else if (idx == 2) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_鼻子_狭窄");
        } else if (idx == 3) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_鼻子_高度");
        }
    }

    private void initButtons() {
        int max = 100;
        // The listener treats slider values as 0–100 and divides them by 100 before storing them
        // per option.
        seekBar.configure(0, max, 1, false, new MySeekBar.SeekBarListener() {
            @Override
            public void onStartTracking(float value) {
                // Records the option's value from before the drag as a new history entry;
                // onStopTracking later sets the end value on that same entry.
                textureView.pushHistory(new FaceHistoryBean(getReshapeValue(faceIndex),
                        getReshapeIndex(faceIndex), faceIndex, faceIndex,noseTypeIndexes));
                updateButtonStates(textureView);
            }

            @Override
            public void onValueChanged(float value) {
                // Moves made before a transform or a selected face exists are ignored, and nothing
                // is stored.
                if (textureView.transformBean == null) return;
                if (currentFace == null) return;
                // For example, slider position 75 becomes 0.75 for the selected option.
                value = (value) / 100.0f;
                applyReshapeValue(value);

                FaceTextureView textureView = GLNoseActivity.this.textureView;
                // Reshaping works on a clone, so faceBuffer keeps the unmodified landmarks for
                // later moves and redraws.
                float[] morphedCoords = textureView.faceBuffer.clone();
                FaceReshaper.reshapeFace(morphedCoords, currentFace.getAngle(), true);
                textureView.postLandmarks(morphedCoords, false, false);
            }

            @Override
            public void onStopTracking(float value) {
                // Remembers which option the finished drag edited, so that undo and redo rebuild
                // that option's value.
                lastHistoryIndex = faceIndex;

                // The last entry is the one pushed in onStartTracking; the size check avoids
                // indexing an empty list.
                if (textureView.historyList.size() > 0) {

                    FaceHistoryBean faceHistoryBean = textureView.historyList.get(
                            textureView.historyList.size() - 1);
                    faceHistoryBean.setToValue(getReshapeValue(faceIndex));
                }
            }
        });
        seekBar.setProgress(50.f);
        findViewById(R.id.btn_origin)
                .setOnTouchListener((v, event) -> {
                    // While the button is held, isActive is false and a frame is redrawn. On
                    // release it is set back and redrawn again, with each redraw posted to the GL
                    // thread only when landmarks and a face exist.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        textureView.isActive = false;
                        if (textureView.faceBuffer != null && currentFace != null) {
                            textureView.postToGlThread(() -> textureView.drawFrame());
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        textureView.isActive = true;
                        if (textureView.faceBuffer != null && currentFace != null) {
                            textureView.postToGlThread(() -> textureView.drawFrame());
                        }
                    }
                    // Returning true for ACTION_DOWN keeps the following ACTION_UP coming to this
                    // listener.
                    return true;
                });
        changeFaceView.setOnClickListener(v -> {
            showFaceEditing(textureView, touchView);
            // After switching faces, the slider is shown at its midpoint again.
            seekBar.setProgress(50.f);
        });
        for (int i = 0; i < layoutList.size(); i++) {
            final int idx = i;
            LinearLayout ll = layoutList.get(i);
            ll.setOnClickListener(v -> selectNoseType(idx));
        }
        // The size option is the one selected when the screen opens.
        selectNoseType(0);
    }

    @Override
    public void pauseFaceEditing() {
        if (textureView != null) {
            // Persists the texture view's history list, passing the current
            // BaseTextureView.sInstanceCount.
            textureView.saveHistoryList(BaseTextureView.sInstanceCount);
        }
    }

    @Override
    public void onFaceSelected(FaceInfoBean result) {
        int idx = findFaceIndex(result, textureView, touchView);
        // The nose option shown follows what findFaceIndex returns for the chosen face.
        selectNoseType(idx);
    }

    @Override
    public void onFacesDetected(List<FaceInfoBean> results) {
        applyFaces(results, textureView, touchView);
    }

    @Override
    public void onSaveRequested() {
        // The dialog is closed before any branch below runs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        //vip check
        if (!PurchaseUtil.isVip()) {
            // For non-members, a save with no history entries is treated as a cancel, and a
            // used-up free limit opens the membership screen. If the gift dialog is shown, saving
            // waits for its callback; otherwise control falls through. Members go straight to
            // saveAndExit.
            if (textureView.historyList == null || textureView.historyList.size() <= 0) {
                clickCancel();// none modify, equals cancel
                return;
            }
            if (!StatusData.getInstance().checkFreeLimit()) {
                VipActivity.launch(this, true, 5, 2);
                return;
            }
            if(FreeLimitDialog.showGiftFlow(this, di -> {
                saveAndExit();
            })){
                return;
            }
        }
        saveAndExit();
    }

    public void trackNoseEvent(int type, String suffix){
        switch (type){
            case 0:
                if (FaceEnum.RESHAPE_TYPE_INDEX_NOSE_SIZE.getValue() == 0.5f) {
                    TextUtils.isEmpty(suffix);
                }
                break;
            case 1:
                if (FaceEnum.RESHAPE_TYPE_INDEX_NOSE_WIDTH.getValue() == 0.5f) {
                    TextUtils.isEmpty(suffix);
                }
                break;
            case 3:
                if (FaceEnum.RESHAPE_TYPE_INDEX_NOSE_LENGTH.getValue() == 0.5f) {
                    TextUtils.isEmpty(suffix);
                }
                break;
        }
    }

    @Override
    protected void onRedo() {
        // Passes an entry built from the current state of the last-edited option; the returned
        // index becomes the option shown, and for -1 no option is reselected.
        lastHistoryIndex = redo(textureView,
                new FaceHistoryBean(getReshapeValue(lastHistoryIndex),
                        getReshapeIndex(lastHistoryIndex),
                        lastHistoryIndex, lastHistoryIndex, noseTypeIndexes));
        if (lastHistoryIndex != -1) {
            selectNoseType(lastHistoryIndex);
        }
    }

    @Override
    protected void onUndo() {
        // Same pattern as onRedo, stepping back through the texture view's history instead.
        lastHistoryIndex = undo(textureView,
                new FaceHistoryBean(getReshapeValue(lastHistoryIndex),
                        getReshapeIndex(lastHistoryIndex),
                        lastHistoryIndex, lastHistoryIndex, noseTypeIndexes));
        if (lastHistoryIndex != -1) {
            selectNoseType(lastHistoryIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The layout is set and the ButterKnife fields are bound before super.onCreate, so those
        // fields are already set while it runs; setBaseSurface and initButtons need the bound
        // views.
        setContentView(R.layout.activity_glnose);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        touchView.setBaseSurface(textureView);
        initButtons();
        EventLogger.logEvent("编辑页面", "人像_五官调节_鼻子");
    }

    @Override
    public void onCancelEdit() {

    }

    @Override
    public void onFocusReady() {
        refreshTexture(textureView);
    }
}
