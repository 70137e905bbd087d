/*
 * Drives the lip reshaping screen. Five tabs (size, width, height, brighten, smile) each map to
 * one FaceEnum constant, and a seek bar edits that constant's stored value in the 0..1 range. Each
 * bar change stores the value through applyValue, reshapes a copy of the texture view's face
 * buffer and posts the result back for drawing. A drag is bracketed by one history entry: the
 * start pushes it holding the old value, the stop fills in the new one, and lastHistoryIndex
 * records the tab so undo and redo can reselect it. Brighten uses its own bar, seekBar, while the
 * other four tabs share mySeekBar. Saving checks VIP status and free limits before rendering and
 * finishing with RESULT_OK.
 */
package com.welnolix.perfectme.activity.gledit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class GLLipActivity extends FaceEditActivity {

    /**
     * The same immutable one-element list [1] is passed to every FaceHistoryBean built here,
     * whether from drags, undo or redo.
     */
    private List<Integer> defaultIndexList = Collections.singletonList(1);

    /**
     * Maps a tab index to the ordinal of its FaceEnum constant, which becomes the history entry's
     * type. Any index outside 0..4, such as the -1 that lastHistoryIndex can hold after undo or
     * redo, falls through to 0.
     */
    private int getReshapeType(int index) {
        switch (index) {
            case 0:
                return FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SIZE.ordinal();
            case 1:
                return FaceEnum.RESHAPE_TYPE_INDEX_LIPS_WIDTH.ordinal();
            case 2:
                return FaceEnum.RESHAPE_TYPE_INDEX_LIPS_HEIGHT.ordinal();
            case 3:
                return FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.ordinal();
            case 4:
                return FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SMILE.ordinal();
        }
        return 0;
    }

    /**
     * Reads a tab's current stored value back from its FaceEnum constant, and unknown indexes give
     * 0.5f. selectTab multiplies the result by 100 for the bar, so a stored 0.5 shows as 50 and a
     * stored 0.25 as 25.
     */
    private float getReshapeValue(int index) {
        switch (index) {
            case 0:
                return FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SIZE.getValue();
            case 1:
                return FaceEnum.RESHAPE_TYPE_INDEX_LIPS_WIDTH.getValue();
            case 2:
                return FaceEnum.RESHAPE_TYPE_INDEX_LIPS_HEIGHT.getValue();
            case 3:
                return FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.getValue();
            case 4:
                return FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SMILE.getValue();
        }
        return 0.5f;
    }

    @BindView(R.id.touch_view)
    GLFaceTouchView touchView;
    @BindView(R.id.texture_view)
    FaceTextureView textureView;
    @BindView(R.id.my_seek_bar)
    MySeekBar mySeekBar;
    @BindView(R.id.weight_bar)
    MySeekBar seekBar;
    @BindView(R.id.icon_left2)
    ImageView mIvLeft;

    /**
     * This order fixes the tab indexes 0..4 that selectTab, applyValue and both lookup methods
     * switch on. Reordering the ids would tie a tab to the wrong reshape type.
     */
    @BindViews({R.id.ll_size, R.id.ll_width, R.id.ll_height, R.id.ll_brighten, R.id.ll_smile})
    List<LinearLayout> layoutList;
    @BindView(R.id.icon_right2)
    ImageView mIvRight;

    /**
     * Logs the confirm event, then has the base class save from the texture view. Finishing waits
     * for the callback, so the activity stays open until saving reports it is done.
     */
    private void saveAndFinish() {
        EventLogger.logEvent("编辑页面", "人像_五官调节_嘴唇_确定");
        saveWithCallback(textureView, "", "",
                new BaseTextureView.FinishCallback() {

                    @Override
                    public void onFinish() {
                        // setResult and finish are posted with runOnUiThread because the callback
                        // is not assumed to arrive on the UI thread; if it does, they run at once.
                        runOnUiThread(() -> {
                            setResult(RESULT_OK);
                            finish();
                        });
                    }
                });
        for (int i = 0; i < 4; i++) {
            logPendingEvent(i, "_done");
        }
    }

    /**
     * Writes a 0..1 value into the FaceEnum constant of the current tab (faceIndex), where
     * getReshapeValue reads it back. For width the value is also stored in
     * textureView.reshapeValues at the width ordinal. A faceIndex outside 0..4 changes nothing.
     */
    private void applyValue(float value) {
        switch (faceIndex) {
            case 0:
                FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SIZE.setValue(value);
                break;
            case 1:
                textureView.reshapeValues[FaceEnum.RESHAPE_TYPE_INDEX_LIPS_WIDTH.ordinal()] = value;
                FaceEnum.RESHAPE_TYPE_INDEX_LIPS_WIDTH.setValue(value);
                break;
            case 2:
                FaceEnum.RESHAPE_TYPE_INDEX_LIPS_HEIGHT.setValue(value);
                break;
            case 3:
                FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.setValue(value);
                break;
            case 4:
                FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SMILE.setValue(value);
                break;

        }
    }

    private void selectTab(int tab) {
        // faceIndex is set first because the bar updates below read it, and so do later bar
        // callbacks.
        faceIndex = tab;
        for (int i = 0; i < layoutList.size(); i++) {
            LinearLayout menu = layoutList.get(i);
            menu.setSelected(tab == i);
        }
        // Brighten (tab 3) lives on seekBar, and the int cast truncates: a stored 0.337 gives 33.
        // The other tabs hand the float 33.7 to mySeekBar unchanged.
        if (faceIndex == 3) {
            seekBar.setProgress((int) (100 * getReshapeValue(faceIndex)));
        } else {
            mySeekBar.setProgress(100 * getReshapeValue(faceIndex));
        }

        logPendingEvent(tab, "");

        // Exactly one bar is visible at a time: mySeekBar for every tab except 3, seekBar for tab
        // 3.
        mySeekBar.setVisibility(tab == 3 ? View.GONE : View.VISIBLE);
        seekBar.setVisibility(tab != 3 ? View.GONE : View.VISIBLE);

        if (tab == 0) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_嘴唇_大小");
        } else if (tab == 1) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_嘴唇_宽度");
        } else if (tab == 2) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_嘴唇_高度");
        } else if (tab == 3) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_嘴唇_亮唇");
        } else if (tab == 4) {
            EventLogger.logEvent("编辑页面", "人像_五官调节_嘴唇_微笑");
        }

    }

    /**
     * Wires both bars, the compare control, the face-switch button and the tab rows. It ends with
     * selectTab(0), so tab 0 starts selected and its bar shows the stored size value.
     */
    private void initButtons() {
        // mySeekBar runs from 0 to 100, and onValueChanged divides by 100, so position 75 stores
        // 0.75 for the current tab.
        mySeekBar.configure(0, 100, 1, false, new MySeekBar.SeekBarListener() {
            @Override
            public void onValueChanged(float value) {
                // No change is applied until the texture view has a transformBean, and none while
                // no face is selected.
                if (textureView.transformBean == null) {
                    return;
                }
                if (currentFace != null) {
                    applyValue(value / 100f);
                    // faceBuffer is cloned so reshapeFace gets a copy and never the buffer itself.
                    // Each change therefore starts again from the same buffer.
                    float[] fs = textureView.faceBuffer.clone();
                    FaceReshaper.reshapeFace(fs, currentFace.getAngle(), true);
                    textureView.postLandmarks(fs, false, false);
                }
            }

            @Override
            public void onStartTracking(float startProgress) {
                // The entry is pushed before any value changes, so it captures the value at the
                // start of the drag; onStopTracking completes this same entry.
                textureView.pushHistory(new FaceHistoryBean(getReshapeValue(faceIndex), getReshapeType(faceIndex), faceIndex, faceIndex, defaultIndexList));
                updateButtonStates(textureView);
            }

            @Override
            public void onStopTracking(float startProgress) {
                // Records which tab the last edit touched. onUndo and onRedo build their entries
                // from it and reselect the tab they get back.
                lastHistoryIndex = faceIndex;

                // The last entry is the one pushed at drag start, and it receives the value the
                // drag ended on. An empty list is skipped.
                if (textureView.historyList.size() > 0) {
                    FaceHistoryBean bean = textureView.historyList.get(
                            textureView.historyList.size() - 1);

                    bean.setToValue(getReshapeValue(faceIndex));
                }
            }
        });

        // Starts the shared bar at its midpoint. selectTab(0) at the end of this method replaces
        // this with the stored size value.
        mySeekBar.setProgress(50);
        // Holding this control posts landmarks reshaped with the flag false and draws a frame.
        // Releasing it posts them reshaped with true again. isActive is false only while the
        // control is held.
        findViewById(R.id.btn_origin).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    textureView.isActive = false;
                    if (textureView.faceBuffer != null && currentFace != null) {
                        float[] fs = textureView.faceBuffer.clone();
                        FaceReshaper.reshapeFace(fs, currentFace.getAngle(), false);
                        textureView.postLandmarks(fs, false, false);
                        textureView.postToGlThread(() -> textureView.drawFrame());
                    }
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    textureView.isActive = true;
                    if (textureView.faceBuffer != null && currentFace != null) {
                        float[] fs = textureView.faceBuffer.clone();
                        FaceReshaper.reshapeFace(fs, currentFace.getAngle(), true);
                        textureView.postLandmarks(fs, false, false);
                        textureView.postToGlThread(() -> textureView.drawFrame());
                    }
                }
                // Returning true keeps the gesture with this listener, which lets the ACTION_UP
                // that follows ACTION_DOWN arrive here.
                return true;
            }
        });

        // After switching faces, the shared bar is reset to 50, the 0.5 midpoint.
        changeFaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFaceEditing(textureView, touchView);
                mySeekBar.setProgress(50);
            }
        });

        for (int i = 0; i < layoutList.size(); i++) {
            // The index is copied into a final local so each row's listener selects its own tab.
            final int index = i;
            layoutList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(index);
                }
            });
        }

        // Brighten is neutral at 0, not 0.5, which is why this bar starts at 0. Its drags push
        // history entries like the other bar.
        seekBar.configure(0, 100, 1, false, new MySeekBar.SeekBarListener() {
            @Override
            public void onValueChanged(float value) {
                if (textureView.transformBean == null) {
                    return;
                }
                if (currentFace != null) {
                    applyValue(value / 100f);
                    float[] fs = textureView.faceBuffer.clone();
                    FaceReshaper.reshapeFace(fs, currentFace.getAngle(), true);
                    textureView.postLandmarks(fs, false, false);
                }
            }

            @Override
            public void onStartTracking(float startProgress) {
                textureView.pushHistory(new FaceHistoryBean(getReshapeValue(faceIndex), getReshapeType(faceIndex), faceIndex, faceIndex, defaultIndexList));
                updateButtonStates(textureView);
            }

            @Override
            public void onStopTracking(float startProgress) {
                lastHistoryIndex = faceIndex;
                if (textureView.historyList.size() > 0) {
                    FaceHistoryBean bean = textureView.historyList.get(
                            textureView.historyList.size() - 1);
                    bean.setToValue(getReshapeValue(faceIndex));
                }
            }
        });

        seekBar.setProgress(0);
        selectTab(0);
    }

    @Override
    public void pauseFaceEditing() {
        // Saves the history list under BaseTextureView.sInstanceCount, and does nothing while
        // textureView is null.
        if (textureView != null) {
            textureView.saveHistoryList(BaseTextureView.sInstanceCount);
        }
    }

    @Override
    public void onFaceSelected(FaceInfoBean faceInfoBean) {
        // findFaceIndex returns the tab to show for the chosen face.
        selectTab(findFaceIndex(faceInfoBean, textureView, touchView));
    }

    @Override
    public void onFacesDetected(List<FaceInfoBean> faceInfoBeans) {
        // Hands the detected faces to the base class along with both views.
        applyFaces(faceInfoBeans, textureView, touchView);
    }

    @Override
    public void onSaveRequested() {
        // Any showing loading dialog is dismissed first. VIP users save at once. Other users with
        // no history leave through clickCancel, and those failing checkFreeLimit are sent to
        // VipActivity. If the gift flow is shown, saving is left to its listener; otherwise saving
        // goes ahead.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!PurchaseUtil.isVip()) {
            if (textureView.historyList == null || textureView.historyList.size() <= 0) {
                clickCancel();
                return;
            }
            if (!StatusData.getInstance().checkFreeLimit()) {
                VipActivity.launch(GLLipActivity.this, true, 5, 3);
                return;
            }
            // A true result means the gift flow took over, so this method returns and
            // saveAndFinish runs only from the listener passed in.
            if (FreeLimitDialog.showGiftFlow(this, di -> {
                saveAndFinish();
            })) {
                return;
            }
        }
        saveAndFinish();
    }

    @Override
    public void onCancelEdit() {

    }

    public void logPendingEvent(int index, String event) {
        switch (index) {
            case 0:
                if (FaceEnum.RESHAPE_TYPE_INDEX_LIPS_SIZE.getValue() == 0.5f) {
                    TextUtils.isEmpty(event);
                }
                break;
            case 1:
                if (FaceEnum.RESHAPE_TYPE_INDEX_LIPS_WIDTH.getValue() == 0.5f) {
                    TextUtils.isEmpty(event);
                }
                break;
            case 2:
                if (FaceEnum.RESHAPE_TYPE_INDEX_LIPS_HEIGHT.getValue() == 0.5f) {
                    TextUtils.isEmpty(event);
                }
                break;

            case 3:
                if (FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.getValue() == 0) {
                    TextUtils.isEmpty(event);
                }
                break;
        }
    }

    @Override
    protected void onRedo() {
        // Redoes with an entry built from the current value and type of lastHistoryIndex. A result
        // of -1 leaves the tab alone, and any other index is selected, which also resyncs the bar.
        lastHistoryIndex = redo(textureView, new FaceHistoryBean(getReshapeValue(lastHistoryIndex),
            getReshapeType(lastHistoryIndex), lastHistoryIndex, lastHistoryIndex, defaultIndexList));
        if (lastHistoryIndex != -1) {
            selectTab(lastHistoryIndex);
        }
    }

    @Override
    protected void onUndo() {
        // Mirrors onRedo for undo. When lastHistoryIndex is -1, the entry gets type 0 and value
        // 0.5f from the lookup fallbacks.
        lastHistoryIndex = undo(textureView, new FaceHistoryBean(getReshapeValue(lastHistoryIndex),
            getReshapeType(lastHistoryIndex), lastHistoryIndex, lastHistoryIndex, defaultIndexList));
        if (lastHistoryIndex != -1) {
            selectTab(lastHistoryIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The layout is set and the views bound before super.onCreate, so the bound fields already
        // exist when the base class's onCreate runs.
        setContentView(R.layout.activity_gllip);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // touchView is linked to textureView before initButtons wires controls that draw through
        // textureView.
        touchView.setBaseSurface(textureView);
        initButtons();
        EventLogger.logEvent("编辑页面", "人像_五官调节_嘴唇");
    }

    @Override
    public void onFocusReady() {
        refreshTexture(textureView);
    }
}
