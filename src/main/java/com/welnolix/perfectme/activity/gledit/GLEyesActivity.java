/*
 * Drives an eye-reshaping screen in which five tabs choose which eye setting a 0–100 slider edits.
 * Each slider move writes the scaled weight onto a FaceEnum constant, reshapes a copy of the face
 * landmarks and posts the copy to the texture view for drawing. A drag pushes one history entry
 * when it starts and fills in that entry's end value when it stops; undo and redo pass a bean for
 * the last edited tab to the base class. faceIndex, currentFace and lastHistoryIndex come from the
 * base class and link tab choice, drawing and history. Saving checks membership and the free-use
 * limit before it writes and closes.
 */
package com.welnolix.perfectme.activity.gledit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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

import java.util.Collections;
import java.util.List;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.freelimit.FreeLimitDialog;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;

import static com.welnolix.perfectme.data.FaceEnum.RESHAPE_TYPE_INDEX_EYE_ANGLE;
import static com.welnolix.perfectme.data.FaceEnum.RESHAPE_TYPE_INDEX_EYE_DISTANCE;
import static com.welnolix.perfectme.data.FaceEnum.RESHAPE_TYPE_INDEX_EYE_ENLARGE;
import static com.welnolix.perfectme.data.FaceEnum.RESHAPE_TYPE_INDEX_EYE_HEIGHT;
import static com.welnolix.perfectme.data.FaceEnum.RESHAPE_TYPE_INDEX_EYE_WIDTH;

public class GLEyesActivity extends FaceEditActivity {

    /**
     * The order of these ids sets each tab's index: size is 0, then width, height, distance and
     * angle, matching the cases in the switch methods below.
     */
    @BindViews({R.id.ll_size, R.id.ll_width, R.id.ll_height, R.id.ll_distance, R.id.ll_angle})
    List<LinearLayout> layoutList;
    @BindView(R.id.touch_view)
    GLFaceTouchView touchView;
    @BindView(R.id.texture_view)
    FaceTextureView textureView;
    @BindView(R.id.weight_bar)
    MySeekBar seekBar;

    /**
     * Immutable one-element list attached to every history entry this screen creates.
     */
    private List<Integer> reshapeTypes = Collections.singletonList(1);

    /**
     * Maps a tab index to the ordinal of its FaceEnum constant for history entries. Any index
     * outside 0–4, such as a lastHistoryIndex of -1, yields 0.
     */
    private int getEyeReshapeIndex(int faceIndex) {
        switch (faceIndex) {
            case 0:
                return RESHAPE_TYPE_INDEX_EYE_ENLARGE.ordinal();
            case 1:
                return RESHAPE_TYPE_INDEX_EYE_WIDTH.ordinal();
            case 2:
                return RESHAPE_TYPE_INDEX_EYE_HEIGHT.ordinal();
            case 3:
                return RESHAPE_TYPE_INDEX_EYE_DISTANCE.ordinal();
            case 4:
                return RESHAPE_TYPE_INDEX_EYE_ANGLE.ordinal();
            default:
                return 0;
        }
    }

    /**
     * Reads the 0–1 weight stored on the tab's FaceEnum constant. Enum constants are single
     * instances, so every reader of that constant sees this value. Unknown indexes yield 0.
     */
    private float getEyeReshapeValue(int faceIndex) {
        switch (faceIndex) {
            case 0:
                return RESHAPE_TYPE_INDEX_EYE_ENLARGE.getValue();
            case 1:
                return RESHAPE_TYPE_INDEX_EYE_WIDTH.getValue();
            case 2:
                return RESHAPE_TYPE_INDEX_EYE_HEIGHT.getValue();
            case 3:
                return RESHAPE_TYPE_INDEX_EYE_DISTANCE.getValue();
            case 4:
                return RESHAPE_TYPE_INDEX_EYE_ANGLE.getValue();
            default:
                return 0f;
        }
    }

    /**
     * Hands the texture view to the base save routine. When it reports completion, the logging,
     * setResult(RESULT_OK) and finish calls are posted through runOnUiThread.
     */
    private void saveAndFinish() {
        saveWithCallback(textureView, "", "", new BaseTextureView.FinishCallback() {
            @Override
            public void onFinish() {
                runOnUiThread(() -> {
                    EventLogger.logEvent("编辑页面","人像_五官调节_眼睛_确定");
                    setResult(RESULT_OK);
                    finish();
                });
            }
        });
    }

    @Override
    public void onCancelEdit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_gleyes);
        // The layout is set and the views are bound before super.onCreate, so the bound fields
        // already hold views while the base class initialises.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        touchView.setBaseSurface(textureView);
        initButtons();
        EventLogger.logEvent("编辑页面","人像_五官调节_眼睛");
    }

    @Override
    public void onFocusReady() {
    }

    /**
     * Stores the weight on the current tab's FaceEnum constant. For the width tab it is also
     * copied into textureView.reshapeValues at that constant's ordinal. Indexes outside 0–4 change
     * nothing.
     */
    private void applyEyeValue(float progress) {
        switch (faceIndex) {
            case 0:
                RESHAPE_TYPE_INDEX_EYE_ENLARGE.setValue(progress);
                break;
            case 1:
                textureView.reshapeValues[RESHAPE_TYPE_INDEX_EYE_WIDTH.ordinal()] = progress;
                RESHAPE_TYPE_INDEX_EYE_WIDTH.setValue(progress);
                break;
            case 2:
                RESHAPE_TYPE_INDEX_EYE_HEIGHT.setValue(progress);
                break;
            case 3:
                RESHAPE_TYPE_INDEX_EYE_DISTANCE.setValue(progress);
                break;
            case 4:
                RESHAPE_TYPE_INDEX_EYE_ANGLE.setValue(progress);
                break;
        }
    }

    private void selectEyeTab(int which) {
        faceIndex = which;
        for (int i = 0; i < layoutList.size(); i++) {
            layoutList.get(i).setSelected(which == i);
        }
        // The stored 0–1 weight is scaled to the slider's range, so a weight of 0.5 shows as 50.
        seekBar.setProgress(100f * getEyeReshapeValue(faceIndex));
        logEditEvent(which, "");
    }

    /**
     * Sets the slider to 50 and gives it a 0–100 range with step 1. It then wires the slider, the
     * origin button, the face switcher and the tab clicks, and finishes by selecting tab 0.
     */
    private void initButtons() {
        seekBar.setProgress(50);
        seekBar.configure(0, 100, 1, false, new MySeekBar.SeekBarListener() {
            @Override
            public void onStopTracking(float progress) {
                // Remembers the last edited tab so that undo and redo know which weight to
                // rebuild.
                lastHistoryIndex = faceIndex;
                // The entry pushed in onStartTracking is last in the list, and its end value
                // becomes the weight reached after the drag. The size check skips this step when
                // the list is empty.
                if (textureView.historyList.size() > 0) {
                    textureView.historyList.get(textureView.historyList.size() - 1).setToValue(getEyeReshapeValue(faceIndex));
                }
            }

            @Override
            public void onStartTracking(float progress) {
                // Records the weight from before the drag as the entry's start value, so that one
                // whole drag becomes one undoable step.
                textureView.pushHistory(new FaceHistoryBean(getEyeReshapeValue(faceIndex),
                        getEyeReshapeIndex(faceIndex),
                        faceIndex,
                        faceIndex, reshapeTypes));
                updateButtonStates(textureView);
            }

            @Override
            public void onValueChanged(float progress) {
                // Nothing changes until the texture has a transform and a face is chosen. For
                // example, a progress of 75 is stored as a weight of 0.75.
                if (textureView.transformBean != null && currentFace != null) {
                    applyEyeValue(progress / 100f);
                    // The buffer is cloned so that the reshape works on a copy and the stored
                    // landmarks stay unchanged for the next move.
                    float[] landmarks = textureView.faceBuffer.clone();
                    FaceReshaper.reshapeFace(landmarks, currentFace.getAngle(), true);
                    textureView.postLandmarks(landmarks, false, false);
                }
            }
        });
        // Holding the origin button shows the image without the reshape
        findViewById(R.id.btn_origin).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                textureView.isActive = false;
                if (textureView.faceBuffer != null && currentFace != null) {
                    float[] landmarks1 = textureView.faceBuffer.clone();
                    FaceReshaper.reshapeFace(landmarks1, currentFace.getAngle(), false);
                    textureView.postLandmarks(landmarks1, false, false);
                    textureView.postToGlThread(() -> textureView.drawFrame());
                }
            }
            // On release the effect is turned back on, and the landmarks are reshaped with true
            // and redrawn, which restores the edited view.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                textureView.isActive = true;
                if (textureView.faceBuffer != null && currentFace != null) {
                    float[] landmarks = textureView.faceBuffer.clone();
                    FaceReshaper.reshapeFace(landmarks, currentFace.getAngle(), true);
                    textureView.postLandmarks(landmarks, false, false);
                    textureView.postToGlThread(() -> textureView.drawFrame());
                }
            }
            // Returning true consumes the press, so this listener also receives the matching
            // ACTION_UP.
            return true;
        });
        // Switching faces resets the slider to its midpoint of 50.
        changeFaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFaceEditing(textureView, touchView);
                seekBar.setProgress(50);
            }
        });
        for (int i = 0; i < layoutList.size(); i++) {
            // j is a final copy of i for the listener to capture.
            final int j = i;
            layoutList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectEyeTab(j);
                }
            });
        }
        selectEyeTab(0);
    }


    @Override
    protected void onUndo() {
        // The bean carries the current weight of the last edited tab. The base undo returns the
        // tab index to show, and -1 leaves the tab selection unchanged.
        lastHistoryIndex = undo(textureView, new FaceHistoryBean(getEyeReshapeValue(lastHistoryIndex),
                getEyeReshapeIndex(lastHistoryIndex),
                lastHistoryIndex,
                lastHistoryIndex, reshapeTypes));
        if (lastHistoryIndex != -1) {
            selectEyeTab(lastHistoryIndex);
        }
    }

    @Override
    protected void onRedo() {
        // Mirrors onUndo through the base redo, with the same -1 rule.
        lastHistoryIndex = redo(textureView, new FaceHistoryBean(getEyeReshapeValue(lastHistoryIndex),
                getEyeReshapeIndex(lastHistoryIndex),
                lastHistoryIndex,
                lastHistoryIndex, reshapeTypes));
        if (lastHistoryIndex != -1) {
            selectEyeTab(lastHistoryIndex);
        }
    }

    @Override
    public void pauseFaceEditing() {
        if (textureView != null) {
            // The history list is saved under the current BaseTextureView.sInstanceCount.
            textureView.saveHistoryList(BaseTextureView.sInstanceCount);
        }
    }

    @Override
    public void onFaceSelected(FaceInfoBean face) {
        // Selects the tab at whatever index findFaceIndex returns for the chosen face.
        selectEyeTab(findFaceIndex(face, textureView, touchView));
    }

    @Override
    public void onFacesDetected(List<FaceInfoBean> faces) {
        applyFaces(faces, textureView, touchView);
    }

    @Override
    public void onSaveRequested() {
        // Any loading dialog still showing is closed before the save checks begin.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Members save at once. canUse is read before the history check, so the limit is consulted
        // even when there is nothing to save.
        if (PurchaseUtil.isVip()){
            saveAndFinish();
            return;
        }
        boolean canUse = StatusData.getInstance().checkFreeLimit();
        // A null or empty history means no edit was made, so the screen cancels instead of saving.
        if (textureView.historyList == null || textureView.historyList.size() <= 0) {
            clickCancel();
            return;
        }
        if(!canUse){
            VipActivity.start(this,true,5,1);
            return;
        }
        // If the gift flow shows its dialog, saving happens from that dialog's callback. Otherwise
        // the code falls through to a direct save.
        if(FreeLimitDialog.showGiftFlow(this, dialog -> saveAndFinish())){
            return;
        }
        saveAndFinish();
    }

    /**
     * Logs the event for tabs 0–3 when the tab's weight differs from 0.5 or maxStr is empty.
     * selectEyeTab passes "", so each switch to tabs 0–3 logs, while tab 4 has no case and logs
     * nothing.
     */
    public void logEditEvent(int position, String maxStr) {
        switch (position) {
            case 0:
               if(FaceEnum.RESHAPE_TYPE_INDEX_EYE_ENLARGE.getValue() !=0.5f ||  TextUtils.isEmpty(maxStr)){
                   EventLogger.logEvent("编辑页面","人像_五官调节_眼睛_大小");
               }
                break;
            case 1:
                if(FaceEnum.RESHAPE_TYPE_INDEX_EYE_WIDTH.getValue() !=0.5f || TextUtils.isEmpty(maxStr)){
                    EventLogger.logEvent("编辑页面","人像_五官调节_眼睛_宽度");
                }
                break;

            case 2:
                if(FaceEnum.RESHAPE_TYPE_INDEX_EYE_HEIGHT.getValue() !=0.5f || TextUtils.isEmpty(maxStr)){
                    EventLogger.logEvent("编辑页面","人像_五官调节_眼睛_高度");
                }
                break;
            case 3:
                if(FaceEnum.RESHAPE_TYPE_INDEX_EYE_DISTANCE.getValue() !=0.5f || TextUtils.isEmpty(maxStr)){
                    EventLogger.logEvent("编辑页面","人像_五官调节_眼睛_角度");
                }
                break;
        }
    }


}
