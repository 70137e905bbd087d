/*
 * Runs a face-shape screen with four tabs, each tied to one FaceEnum weight and edited with a
 * 0–100 slider. A slider move scales the value to 0–1 and writes it both to the enum constant and
 * to the texture view's reshapeValues. It then reshapes a cloned copy of the landmarks and posts
 * it for drawing. Each drag becomes one history entry: the start value is pushed on touch and the
 * end value is filled in on release. Undo and redo rebuild a bean for the last edited tab. Saving
 * goes straight to the base save routine and closes with RESULT_OK.
 */
package com.welnolix.perfectme.activity.gledit;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.welnolix.perfectme.bean.FaceHistoryBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.seekbar.MySeekBar;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.welnolix.perfectme.view.texture.FaceTextureView;
import com.cerdillac.phototool.R;

import app.face.reshape.FaceReshaper;

import java.util.Arrays;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;

import static com.welnolix.perfectme.data.FaceEnum.RESHAPE_TYPE_INDEX_FACE_CHIN;
import static com.welnolix.perfectme.data.FaceEnum.RESHAPE_TYPE_INDEX_FACE_JAWBONE;
import static com.welnolix.perfectme.data.FaceEnum.RESHAPE_TYPE_INDEX_FACE_NARROW;
import static com.welnolix.perfectme.data.FaceEnum.RESHAPE_TYPE_INDEX_FACE_SHAVE;

public class GLFaceActivity extends FaceEditActivity {

    /**
     * Position i in this list is tab i in the switch methods below, in the order of these ids.
     */
    @BindViews({R.id.rl_width, R.id.rl_cheek, R.id.rl_jaw, R.id.rl_chin})
    List<LinearLayout> layoutList;
    @BindView(R.id.touch_view)
    GLFaceTouchView touchView;
    @BindView(R.id.texture_view)
    FaceTextureView textureView;
    @BindView(R.id.weight_bar)
    MySeekBar seekBar;

    /**
     * Fixed-size four-element list sent with each history entry.
     */
    private List<Integer> reshapeTypes = Arrays.asList(new Integer[]{0, 1, 2, 3});

    /**
     * Maps a tab index to its FaceEnum ordinal. Anything outside 0–3 gives 0.
     */
    private int getFaceReshapeIndex(int faceIndex) {
        switch (faceIndex) {
            case 0:
                return RESHAPE_TYPE_INDEX_FACE_SHAVE.ordinal();
            case 1:
                return RESHAPE_TYPE_INDEX_FACE_JAWBONE.ordinal();
            case 2:
                return RESHAPE_TYPE_INDEX_FACE_NARROW.ordinal();
            case 3:
                return RESHAPE_TYPE_INDEX_FACE_CHIN.ordinal();
            default:
                return 0;
        }
    }

    /**
     * Unknown indexes give 0.5, so a lastHistoryIndex of -1 in undo or redo builds a bean with a
     * weight of 0.5.
     */
    private float getFaceReshapeValue(int faceIndex) {
        switch (faceIndex) {
            case 0:
                return RESHAPE_TYPE_INDEX_FACE_SHAVE.getValue();
            case 1:
                return RESHAPE_TYPE_INDEX_FACE_JAWBONE.getValue();
            case 2:
                return RESHAPE_TYPE_INDEX_FACE_NARROW.getValue();
            case 3:
                return RESHAPE_TYPE_INDEX_FACE_CHIN.getValue();
            default:
                return 0.5f;
        }
    }

    @Override
    public void onCancelEdit() {
    }

    @Override
    public void onBackPressed() {
        Log.e("GLFaceActivity", "onBackPressed: 按了返回键");
        super.onBackPressed();
    }

    @Override
    protected void onUndo() {
        // The base undo returns the tab to show. A result of -1 keeps the current tab.
        lastHistoryIndex = undo(textureView, new FaceHistoryBean(getFaceReshapeValue(lastHistoryIndex),
                getFaceReshapeIndex(lastHistoryIndex),
                lastHistoryIndex,
                lastHistoryIndex, reshapeTypes));
        if (lastHistoryIndex != -1) {
            selectFaceTab(lastHistoryIndex);
        }
    }

    @Override
    protected void onRedo() {
        // Same pattern as onUndo, through the base redo.
        lastHistoryIndex = redo(textureView, new FaceHistoryBean(getFaceReshapeValue(lastHistoryIndex),
                getFaceReshapeIndex(lastHistoryIndex),
                lastHistoryIndex,
                lastHistoryIndex, reshapeTypes));
        if (lastHistoryIndex != -1) {
            selectFaceTab(lastHistoryIndex);
        }
    }

    @Override
    public void onSaveRequested() {
        // No membership or free-limit check runs here. The save result is applied on the UI thread
        // and the activity closes.
        saveWithCallback(textureView, null, "", new BaseTextureView.FinishCallback() {
            @Override
            public void onFinish() {
                runOnUiThread(() -> {
                    EventLogger.logEvent("编辑页面","人像_五官调节_脸宽_确定");
                    setResult(RESULT_OK);
                    finish();
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_glface);
        ButterKnife.bind(this);
        // The views are bound before the base onCreate, so its setup already sees the bound
        // fields.
        super.onCreate(savedInstanceState);
        touchView.setBaseSurface(textureView);
        initButtons();
        EventLogger.logEvent("编辑页面","人像_五官调节_脸宽");
    }

    @Override
    public void onFocusReady() {
        // Once focus is ready, the texture is refreshed through the base class.
        refreshTexture(textureView);
    }

    @Override
    public void pauseFaceEditing() {
        if (textureView != null) {
            textureView.saveHistoryList(BaseTextureView.sInstanceCount);
        }
    }

    /**
     * Each case writes the weight to the texture's reshapeValues at the constant's ordinal and to
     * the constant itself. Indexes outside 0–3 are ignored.
     */
    private void applyFaceValue(float progress) {
        switch (faceIndex) {
            case 0:
                textureView.reshapeValues[RESHAPE_TYPE_INDEX_FACE_SHAVE.ordinal()] = progress;
                RESHAPE_TYPE_INDEX_FACE_SHAVE.setValue(progress);
                break;
            case 1:
                textureView.reshapeValues[RESHAPE_TYPE_INDEX_FACE_JAWBONE.ordinal()] = progress;
                RESHAPE_TYPE_INDEX_FACE_JAWBONE.setValue(progress);
                break;
            case 2:
                textureView.reshapeValues[RESHAPE_TYPE_INDEX_FACE_NARROW.ordinal()] = progress;
                RESHAPE_TYPE_INDEX_FACE_NARROW.setValue(progress);
                break;
            case 3:
                textureView.reshapeValues[RESHAPE_TYPE_INDEX_FACE_CHIN.ordinal()] = progress;
                RESHAPE_TYPE_INDEX_FACE_CHIN.setValue(progress);
                break;
        }
    }

    private void selectFaceTab(int which) {
        faceIndex = which;
        for (int i = 0; i < layoutList.size(); i++) {
            layoutList.get(i).setSelected(which == i);
        }
        // For example, a stored weight of 0.3 moves the slider to 30.
        seekBar.setProgress(100f * getFaceReshapeValue(faceIndex));
        switch (which){
            case 0:
                EventLogger.logEvent("编辑页面","人像_五官调节_脸宽_整体");
                break;
            case 1:
                EventLogger.logEvent("编辑页面","人像_五官调节_脸宽_脸颊");
                break;
            case 2:
                EventLogger.logEvent("编辑页面","人像_五官调节_脸宽_下颌");
                break;
            case 3:
                EventLogger.logEvent("编辑页面","人像_五官调节_脸宽_下巴");
                break;
        }
    }

    private void initButtons() {
        seekBar.configure(0, 100, 1, false, new MySeekBar.SeekBarListener() {
            @Override
            public void onStopTracking(float progress) {
                // Records the edited tab and sets the end value of the entry pushed when the drag
                // started. An empty history skips that update.
                lastHistoryIndex = faceIndex;
                if (textureView.historyList.size() > 0) {
                    textureView.historyList.get(textureView.historyList.size() - 1).setToValue(getFaceReshapeValue(faceIndex));
                }
            }

            @Override
            public void onStartTracking(float progress) {
                // Captures the weight from before the drag as the start of a new undo step.
                textureView.pushHistory(new FaceHistoryBean(getFaceReshapeValue(faceIndex),
                        getFaceReshapeIndex(faceIndex),
                        faceIndex,
                        faceIndex, reshapeTypes));
                updateButtonStates(textureView);
            }

            @Override
            public void onValueChanged(float progress) {
                // Requires a transform, a chosen face and a landmark buffer. For example, a
                // progress of 40 becomes a weight of 0.4, applied to a cloned buffer so that the
                // stored landmarks stay unchanged.
                if (textureView.transformBean != null) {
                    if (currentFace != null && textureView.faceBuffer != null) {
                        applyFaceValue(progress / 100f);
                        float[] landmarks = textureView.faceBuffer.clone();
                        FaceReshaper.reshapeFace(landmarks, currentFace.getAngle(), true);
                        textureView.postLandmarks(landmarks, false, false);

                    }
                }
            }

        });
        // The slider is set to 50 after configure.
        seekBar.setProgress(50);
        // Holding the origin button disables the effect and redraws
        findViewById(R.id.btn_origin).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Only the active flag changes here. The landmarks already posted stay as they
                // are, and the frame is redrawn on the GL thread.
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
            // Consuming the press keeps the ACTION_UP coming to this listener.
            return true;
        });
        changeFaceView.setOnClickListener(view -> {
            // Switching faces resets the slider to its midpoint of 50.
            showFaceEditing(textureView, touchView);
            seekBar.setProgress(50);
        });
        for (int i = 0; i < layoutList.size(); i++) {
            final int j = i;
            layoutList.get(i).setOnClickListener(view -> {
                selectFaceTab(j);
            });
        }
        // The screen starts on tab 0.
        selectFaceTab(0);
    }

    @Override
    public void onFaceSelected(FaceInfoBean face) {
        // The log line calls face.getFaceInfos(), so face must not be null here.
        Log.e("setFaceInfo", face.getFaceInfos().length + "," + Arrays.toString(face.getFaceInfos()));
        selectFaceTab(findFaceIndex(face, textureView, touchView));
    }

    @Override
    public void onFacesDetected(List<FaceInfoBean> faces) {
        // The log line reads faces.get(0), so the list must hold at least one face before
        // applyFaces runs.
        Log.e("setFaces", faces.size() + "," + Arrays.toString(faces.get(0).getFaceInfos()));
        applyFaces(faces, textureView, touchView);
    }
}
