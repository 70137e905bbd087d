/*
 * Lets the user adjust five eyebrow reshape settings on a detected face with one seek bar, drawn
 * through a GL texture view. Each layout in layoutList maps by position, 0 to 4, to a FaceEnum
 * eyebrow constant, and faceIndex picks which one the bar edits. Dragging stores the bar value
 * divided by 100 in that constant, reshapes a copy of the texture view's landmarks and posts them
 * back for drawing. The start and end of a drag push and then complete a FaceHistoryBean for undo
 * and redo. Saving calls confirmEdit directly for VIP users; other users first pass the history,
 * free-limit and gift-dialog checks.
 */
package com.welnolix.perfectme.activity.gledit;

import android.os.Bundle;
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

import app.bitmap.EditOptions;
import app.face.reshape.FaceReshaper;

import java.util.Arrays;
import java.util.List;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.freelimit.FreeLimitDialog;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;

public class GLEyebrowsActivity extends FaceEditActivity {
    @BindView(R.id.touch_view)
    GLFaceTouchView touchView;
    @BindView(R.id.texture_view)
    FaceTextureView textureView;
    @BindView(R.id.weight_bar)
    MySeekBar seekBar;
    @BindViews({R.id.rl_thick, R.id.rl_lift, R.id.rl_shape, R.id.rl_tilt, R.id.rl_raise})
    List<LinearLayout> layoutList;

    private List<String> doneNames = Arrays.asList("Eyebrows_thick_done", "Eyebrows_lift_done", "Eyebrows_shape_done", "Eyebrows_tilt_done", "Eyebrows_raise_done");
    private List<String> backNames = Arrays.asList("Eyebrows_thick_back", "Eyebrows_lift_back", "Eyebrows_shape_back", "Eyebrows_tilt_back", "Eyebrows_raise_back");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setContentView, so the flag is already on the window when the views are
        // created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                , WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(R.layout.activity_gleyebrows);
        ButterKnife.bind(this);
        // Called after ButterKnife.bind, so the bound fields are set by the time the base onCreate
        // runs.
        super.onCreate(savedInstanceState);

        touchView.setBaseSurface(textureView);

        // initButtons ends with selectItem(0), so the first option starts selected and the bar
        // shows its stored value.
        initButtons();

        EventLogger.logEvent("编辑页面", "人像_五官调节_眉毛");
    }

    /**
     * Maps an option position to the ordinal of its FaceEnum constant, for example 2 to the
     * ordinal of EYEBROW_SHAPE; a position outside 0 to 4 falls back to 0.
     */
    private int getReshapeTypeIndex(int faceIndex) {
        switch (faceIndex) {
            case 0:
                return FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_THICK.ordinal();
            case 1:
                return FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_LIFT.ordinal();
            case 2:
                return FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_SHAPE.ordinal();
            case 3:
                return FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_TILT.ordinal();
            case 4:
                return FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_RAISE.ordinal();
            default:
                return 0;
        }
    }

    /**
     * Returns the value stored in the option's FaceEnum constant, which is on a 0 to 1 scale
     * because setCurrentValue stores the bar value divided by 100; out of range gives 0.5, the
     * bar's midpoint.
     */
    private float getReshapeValue(int faceIndex) {
        switch (faceIndex) {
            case 0:
                return FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_THICK.getValue();
            case 1:
                return FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_LIFT.getValue();
            case 2:
                return FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_SHAPE.getValue();
            case 3:
                return FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_TILT.getValue();
            case 4:
                return FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_RAISE.getValue();
            default:
                return 0.5f;
        }
    }

    /**
     * Logs an analytics event, then saves the texture view's result and closes the screen with
     * RESULT_OK when the save finishes.
     */
    private void confirmEdit() {
        EventLogger.logEvent("编辑页面", "人像_五官调节_眉毛_确定");
        saveWithCallback(
                textureView, "", "", new BaseTextureView.FinishCallback() {
                    @Override
                    public void onFinish() {
                        // setResult and finish are wrapped in runOnUiThread, so they run on the
                        // main thread whatever thread calls onFinish.
                        runOnUiThread(() -> {
                            setResult(RESULT_OK);
                            finish();
                        });
                    }
                }
        );

        for (int i = 0; i < layoutList.size(); i++) {
            getReshapeValue(i);
        }

        EditOptions.getInstance().setOption04(true);

        doneNames.size();
    }

    /**
     * Writes into the FaceEnum constant chosen by the faceIndex field, not by an argument; any
     * faceIndex outside 0 to 4 changes nothing.
     */
    private void setCurrentValue(float value) {
        switch (faceIndex) {
            case 0:
                FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_THICK.setValue(value);
                break;
            case 1:
                FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_LIFT.setValue(value);
                break;
            case 2:
                FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_SHAPE.setValue(value);
                break;
            case 3:
                FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_TILT.setValue(value);
                break;
            case 4:
                FaceEnum.RESHAPE_TYPE_INDEX_EYEBROW_RAISE.setValue(value);
                break;
        }
    }

    /**
     * Logs an event for the chosen option, makes it current, highlights only its layout, and moves
     * the bar to its stored value.
     */
    private void selectItem(int index) {
        if (index == 0) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_眉毛_厚度");
        } else if (index == 1) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_眉毛_提升");
        } else if (index == 2) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_眉毛_形状");
        } else if (index == 3) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_眉毛_倾斜");
        } else if (index == 4) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_眉毛_挑眉");
        }

        faceIndex = index;
        for (int i = 0; i < layoutList.size(); i++) {
            layoutList.get(i).setSelected(index == i);
        }

        // The stored value goes back to the bar's 0 to 100 scale, so a stored 0.73 shows as
        // progress 73.
        seekBar.setProgress(getReshapeValue(faceIndex) * 100);
    }

    private void initButtons() {
        // Bar values run from 0 to 100, and onValueChanged divides them by 100 before storing.
        seekBar.configure(0f, 100f, 1f, false, new MySeekBar.SeekBarListener() {
            @Override
            public void onStopTracking(float value) {
                // Records which option was last edited, so onUndo and onRedo rebuild their entries
                // for that option.
                lastHistoryIndex = faceIndex;
                // Completes the newest history entry, pushed in onStartTracking, with the value
                // left when the drag ends; an empty list is skipped.
                if (textureView.historyList.size() > 0) {
                    FaceHistoryBean historyBean = textureView.historyList.get(textureView.historyList.size() - 1);
                    historyBean.setToValue(getReshapeValue(faceIndex));
                }
            }

            @Override
            public void onStartTracking(float value) {
                // Pushes an entry holding the value before the drag, the option's FaceEnum ordinal
                // and faceIndex, so undo can return to it.
                textureView.pushHistory(new FaceHistoryBean(getReshapeValue(faceIndex), getReshapeTypeIndex(faceIndex), faceIndex, faceIndex, null));
                updateButtonStates(textureView);
            }

            @Override
            public void onValueChanged(float value) {
                if (textureView.transformBean != null && currentFace != null) {
                    setCurrentValue(value / 100f);
                    // Reshapes a clone, so faceBuffer stays the unchanged source and each drag
                    // step starts from the original landmarks.
                    float[] landmarks = textureView.faceBuffer.clone();
                    // 重塑面部
                    FaceReshaper.reshapeFace(landmarks, currentFace.getAngle(), true);

                    textureView.postLandmarks(landmarks, false, false);
                }
            }
        });
        // Starts centred, matching the 0.5 default of getReshapeValue.
        seekBar.setProgress(50);

        // Press and hold to compare: ACTION_DOWN draws the landmarks with the reshape flag false,
        // and ACTION_UP draws them again with it true.
        findViewById(R.id.btn_origin).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textureView.isActive = false;
                    if (textureView.faceBuffer != null && currentFace != null) {
                        float[] landmarks = textureView.faceBuffer.clone();
                        FaceReshaper.reshapeFace(landmarks, currentFace.getAngle(), false);
                        textureView.postLandmarks(landmarks, false, false);
                        // drawFrame is posted to the GL thread, so the redraw runs where the GL
                        // context lives.
                        textureView.postToGlThread(() -> textureView.drawFrame());
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    textureView.isActive = true;
                    if (textureView.faceBuffer != null && currentFace != null) {
                        float[] landmarks = textureView.faceBuffer.clone();
                        FaceReshaper.reshapeFace(landmarks, currentFace.getAngle(), true);
                        textureView.postLandmarks(landmarks, false, false);
                        textureView.postToGlThread(() -> textureView.drawFrame());
                    }
                }
                // Returning true consumes ACTION_DOWN, which Android requires before it delivers
                // the matching ACTION_UP to this listener.
                return true;
            }
        });

        changeFaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFaceEditing(textureView, touchView);
                // After switching faces, the bar goes back to its midpoint.
                seekBar.setProgress(50);
            }
        });

        for (int i = 0; i < layoutList.size(); i++) {
            // Copied into a final local, so each listener keeps its own position rather than the
            // loop variable.
            final int index = i;
            layoutList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(index);
                }
            });
        }

        selectItem(0);
    }

    @Override
    public void pauseFaceEditing() {
        // Guarded because textureView is null before binding and after unbind clears it.
        if (null != textureView) {
            textureView.saveHistoryList(BaseTextureView.sInstanceCount);
        }
    }

    @Override
    public void onFocusReady() {

    }

    @Override
    public void onFaceSelected(FaceInfoBean newFace) {
        selectItem(findFaceIndex(newFace, textureView, touchView));
    }

    @Override
    public void onFacesDetected(List<FaceInfoBean> faces) {
        applyFaces(faces, textureView, touchView);
    }

    @Override
    public void onCancelEdit() {
        backNames.size();
    }

    @Override
    public void onSaveRequested() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // VIP users save with no further checks.
        if (PurchaseUtil.isVip()) {
            confirmEdit();
        } else {
            // 检查变形历史
            List<FaceHistoryBean> historyList = textureView.historyList;
            // With no history entries there is no change to save, so the screen cancels instead.
            if (historyList == null || historyList.size() <= 0) {
                super.clickCancel();
                return;
            }
            // Once the free limit fails, the VIP screen opens and nothing is saved.
            if (!StatusData.getInstance().checkFreeLimit()) {
                VipActivity.launch(this, true, 5, 4);
                return;
            }
            // 免费机会弹窗
            if (FreeLimitDialog.showGiftFlow(this,
                    dialog -> confirmEdit())) {
                // If the gift dialog was shown, the save waits for its callback; otherwise the
                // edit is saved now.
                return;
            }
            confirmEdit();
        }
    }

    @Override
    protected void onRedo() {
        // Builds an entry from the current value of the last edited option; redo returns the
        // affected option or -1, and a valid option is selected again so the bar matches.
        lastHistoryIndex = redo(textureView,
                new FaceHistoryBean(getReshapeValue(lastHistoryIndex), getReshapeTypeIndex(lastHistoryIndex), lastHistoryIndex, lastHistoryIndex, null));
        if (lastHistoryIndex != -1) {
            selectItem(lastHistoryIndex);
        }
    }

    @Override
    protected void onUndo() {
        // Same as onRedo but steps back; -1 means there was nothing to undo and the selection
        // stays as it is.
        lastHistoryIndex = undo(textureView,
                new FaceHistoryBean(getReshapeValue(lastHistoryIndex), getReshapeTypeIndex(lastHistoryIndex), lastHistoryIndex, lastHistoryIndex, null));
        if (lastHistoryIndex != -1) {
            selectItem(lastHistoryIndex);
        }
    }
}
