/*
 * Keeps face-detection state in one shared instance: mode and readiness flags plus the last list
 * of detected faces, each read and written through its own accessor. FaceDetectHelper uses it, for
 * example clearing the online-mode flag after a failure and reading the skip-rescale flag before
 * scaling landmarks.
 */
package app.face;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.List;

public class FaceDetectManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final FaceDetectManager instance = new FaceDetectManager();

    private boolean onlineMode;
    private boolean offlineMode;
    private boolean detecting;
    private boolean morphActive;
    private boolean dataReady;
    private boolean nativeReady;
    /**
     * When true, FaceDetectHelper leaves landmarks from PortraitSeparateManager at
     * detection-bitmap scale.
     */
    private boolean skipRescale;
    private List<FaceInfoBean> faceInfos;

    private FaceDetectManager() {
    }

    public static FaceDetectManager getInstance() {
        return instance;
    }

    public void setTracking(boolean tracking) {
    }

    public void setDetectTime(long millis) {
    }

    public void prepareFaceInfo(FaceInfoBean info) {
    }

    public void setFaceDetected(boolean value) {
    }

    public List<FaceInfoBean> getFaceInfos() {
        return faceInfos;
    }

    public void setLoading(boolean loading) {
    }

    public boolean isDetecting() {
        return detecting;
    }

    public boolean isOnlineMode() {
        return onlineMode;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void setEditing(boolean editing) {
    }

    public boolean isMorphActive() {
        return morphActive;
    }

    public boolean isNativeReady() {
        return nativeReady;
    }

    public boolean isSkipRescale() {
        return skipRescale;
    }

    /**
     * A true state first passes the current time to setDetectTime, then stores the flag.
     */
    public void setDetecting(boolean state) {
        if (state) {
            setDetectTime(System.currentTimeMillis());
        }
        this.detecting = state;
    }

    public void setFaceInfos(List<FaceInfoBean> infos) {
        this.faceInfos = infos;
    }

    /**
     * FaceDetectHelper.notifyFailure sets this to false after a reported failure.
     */
    public void setOnlineMode(boolean mode) {
        this.onlineMode = mode;
    }

    public void setDataReady(boolean ready) {
        this.dataReady = ready;
    }

    public void setOfflineMode(boolean mode) {
        this.offlineMode = mode;
    }

    public void setMorphActive(boolean active) {
        this.morphActive = active;
    }

    public void setNativeReady(boolean ready) {
        this.nativeReady = ready;
    }

    public void setSkipRescale(boolean skip) {
        this.skipRescale = skip;
    }
}
