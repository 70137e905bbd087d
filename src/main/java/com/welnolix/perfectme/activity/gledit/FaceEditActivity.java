/*
 * Face selection and undo/redo for the face screens. Faces arrive once in onPostCreate from
 * FaceDetectManager and are passed to the subclass's onFacesDetected. Selecting a face stores its
 * index in BaseTextureView.sInstanceCount, which findFaceIndex then uses to load that face's own
 * history. Undo and redo take a step from the texture view's history lists, set the slider value
 * it records, and redraw by reshaping a copy of the landmarks.
 */
package com.welnolix.perfectme.activity.gledit;

import android.os.Bundle;
import android.view.View;

import com.welnolix.perfectme.bean.FaceHistoryBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.data.FaceEnum;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.welnolix.perfectme.view.texture.FaceTextureView;
import com.cerdillac.phototool.R;

import app.face.FaceDetectManager;
import app.face.reshape.FaceReshaper;

import java.util.List;

/**
 * Base of the face feature screens (face width, eyes, eyebrows, nose, lips). It takes the faces
 * that the face screen detected (FaceDetectManager), lets the user pick one when there are
 * several, keeps each face's slider history apart, and steps a screen's sliders back and forth on
 * undo and redo. Without a detected face, currentFace stays null and the sliders change nothing.
 */
public abstract class FaceEditActivity extends GLBaseEditActivity {

    /** Shown once a face is picked out of several; a tap goes back to picking. */
    protected View changeFaceView;
    /**
     * Null until a face is selected, and again after showFaceEditing; applyStep skips the redraw
     * while it is null.
     */
    protected FaceInfoBean currentFace;
    /** The selected tab (slider) of the screen. */
    protected int faceIndex;
    /** The tab of the last slider drag; -1 when undo or redo had nothing to step. */
    protected int lastHistoryIndex = -1;

    /**
     * The list given to applyFaces; selectFace indexes into it and resetMultiFaceView counts it.
     */
    private List<FaceInfoBean> faces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared static face index, so a new screen starts on face 0 instead of an
        // index left by an earlier screen.
        BaseTextureView.sInstanceCount = 0;
        changeFaceView = findViewById(R.id.tv_change_face);
        // The content view must already be set and must contain tv_change_face, otherwise this
        // line throws.
        changeFaceView.setVisibility(View.GONE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate, so its views exist when onFacesDetected
        // gets the faces. With no faces detected, nothing is selected.
        List<FaceInfoBean> detected = FaceDetectManager.getInstance().getFaceInfos();
        if (detected != null && !detected.isEmpty()) {
            onFacesDetected(detected);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The selected face's state is saved whenever the screen leaves the foreground.
        pauseFaceEditing();
    }

    /**
     * Hands the faces to the texture and touch views. One face is selected at once; with several,
     * the touch view shows their outlines and a tap selects one (selectFace).
     */
    public void applyFaces(List<FaceInfoBean> faces, FaceTextureView textureView, GLFaceTouchView touchView) {
        this.faces = faces;
        textureView.setFaceInfos(faces);
        touchView.setActivity(this);
        if (faces.size() > 1) {
            // Several faces switch FaceDetectManager to offline mode, as showFaceEditing also does
            // when returning to picking.
            FaceDetectManager.getInstance().setOfflineMode(true);
        }
        touchView.setFaces(faces);
        if (faces.size() == 1) {
            selectFace(0);
        }
    }

    /** Selects face number index for editing. */
    public void selectFace(int index) {
        // Out-of-range indices, and calls made before applyFaces, are ignored and leave the
        // current face as it was.
        if (faces == null || index < 0 || index >= faces.size()) {
            return;
        }
        // The index goes into the shared static, so findFaceIndex later loads this face's history
        // set.
        BaseTextureView.sInstanceCount = index;
        currentFace = faces.get(index);
        onFaceSelected(currentFace);
    }

    /** After a face was picked out of several, offers to go back to picking. */
    public void resetMultiFaceView() {
        // With one face there is nothing to go back to, so the button stays hidden.
        if (faces != null && faces.size() > 1) {
            changeFaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the face's saved sliders and history into the texture view and draws it; returns the
     * tab to show: the tab of the face's last edit, or the first tab.
     */
    public int findFaceIndex(FaceInfoBean face, FaceTextureView textureView, GLFaceTouchView touchView) {
        // The history set is chosen by sInstanceCount, the index selectFace stored; for example,
        // picking the second face loads set 1.
        textureView.setHistoryList(BaseTextureView.sInstanceCount);
        textureView.updateFace(face, false);
        touchView.invalidate();
        updateButtonStates(textureView);
        List<FaceHistoryBean> history = textureView.historyList;
        // The newest history entry holds the tab the user last dragged; an empty history gives -1.
        lastHistoryIndex = history.isEmpty() ? -1 : history.get(history.size() - 1).getCurrentIndex();
        // -1 maps to tab 0, so a face that was never edited opens on the first slider.
        return lastHistoryIndex == -1 ? 0 : lastHistoryIndex;
    }

    /** Saves the current face and goes back to picking a face. */
    public void showFaceEditing(FaceTextureView textureView, GLFaceTouchView touchView) {
        // State is saved before currentFace is cleared, so pauseFaceEditing still sees the face
        // being left.
        pauseFaceEditing();
        currentFace = null;
        changeFaceView.setVisibility(View.GONE);
        textureView.resetTransform();
        // Offline mode is set again, as in applyFaces with several faces, and the touch view is
        // redrawn for picking.
        FaceDetectManager.getInstance().setOfflineMode(true);
        touchView.invalidate();
    }

    /** Redraws the picture with the faces from EditManager's current bitmap. */
    public void refreshTexture(FaceTextureView textureView) {
        // Runs through postToGlThread, so the redraw happens on the texture view's GL thread
        // rather than the caller's.
        textureView.postToGlThread(() -> textureView.redrawFaces(null));
    }

    public void updateButtonStates(FaceTextureView textureView) {
        // The buttons follow the two history lists: undo needs a recorded step, and redo needs an
        // undone one.
        setUndoEnabled(!textureView.historyList.isEmpty());
        setRedoEnabled(!textureView.reHistoryList.isEmpty());
    }

    /**
     * Steps the last slider drag back: its slider returns to the value before the drag. Returns
     * the tab of that slider, or -1 when there is nothing to undo.
     */
    public int undo(FaceTextureView textureView, FaceHistoryBean bean) {
        // A null step means an empty list; the button states are refreshed in either case, here or
        // in applyStep.
        FaceHistoryBean step = textureView.undoHistory(bean);
        if (step == null) {
            updateButtonStates(textureView);
            return -1;
        }
        // fromValue is the slider value before the drag; for example, a drag from 0.2 to 0.5 is
        // undone back to 0.2.
        applyStep(textureView, step.getIndex(), step.getFromValue());
        return step.getCurrentIndex();
    }

    /**
     * Applies the last undone slider drag again. Returns the tab of that slider, or -1 when there
     * is nothing to redo.
     */
    public int redo(FaceTextureView textureView, FaceHistoryBean bean) {
        FaceHistoryBean step = textureView.redoHistory(bean);
        if (step == null) {
            updateButtonStates(textureView);
            return -1;
        }
        applyStep(textureView, step.getIndex(), step.getFromValue());
        return step.getCurrentIndex();
    }

    private void applyStep(FaceTextureView textureView, int index, float value) {
        // The FaceEnum constant at the slider's index holds the value; index must lie within
        // FaceEnum.values(), or this throws.
        FaceEnum.values()[index].setValue(value);
        // reshapeValues may be shorter than FaceEnum, so only the indices it covers are copied.
        if (index < textureView.reshapeValues.length) {
            textureView.reshapeValues[index] = value;
        }
        if (currentFace != null && textureView.faceBuffer != null) {
            // The landmarks are cloned, so reshaping never changes faceBuffer, which stays the
            // unreshaped source for every later step.
            float[] landmarks = textureView.faceBuffer.clone();
            FaceReshaper.reshapeFace(landmarks, currentFace.getAngle(), true);
            textureView.postLandmarks(landmarks, false, false);
        }
        // Runs after the lists have changed, so undo and redo reflect the new history.
        updateButtonStates(textureView);
    }

    /** Saves the selected face's sliders and history before another face or screen takes over. */
    public abstract void pauseFaceEditing();

    public abstract void onFaceSelected(FaceInfoBean face);

    public abstract void onFacesDetected(List<FaceInfoBean> faces);
}
