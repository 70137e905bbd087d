/*
 * Finds face landmarks in a bitmap and reports them through callbacks. When online detection is
 * off, onlineDetect detects locally. Otherwise a worker task fetches a token, posts the image,
 * parses the reply, keeps the face nearest the horizontal centre and shifts its landmarks into the
 * caller's coordinates, falling back to local detection when a step fails. detectFaces is a
 * separate path that asks PortraitSeparateManager for every face and scales their landmarks to the
 * current edit bitmap. onlineDetect results return on the UI thread through notifySuccess and
 * notifyFailure, which also update the shared FaceDetectManager flags.
 */
package app.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceDetectBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.data.FaceMorphData;
import com.cerdillac.phototool.R;
import com.prilaren.image.ImageUtils;
import com.alibaba.fastjson.JSON;

import app.bitmap.AppSettings;
import app.bitmap.BitmapUtils;
import app.bitmap.NativeDetector;
import prilaren.com.pack.util.ThreadUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.face.FaceDictBean;
import prilaren.com.pack.helper.BitmapCodec;
import prilaren.com.pack.helper.PortraitSeparateManager;
import prilaren.com.pack.util.ToastUtil;

public class FaceDetectHelper {

    /**
     * Callback for onlineDetect; both methods are invoked through runOnUiThread, so they run on
     * the UI thread.
     */
    public interface FaceDetectCallback {
        void onSuccess(FaceInfoBean info);

        void onFailure();
    }

    /**
     * Builds a form body that asks for up to 10 faces with a fixed attribute list, adds the image
     * as base64 text, posts it with the token and returns the raw JSON reply. Returns null if
     * encoding or the request throws.
     */
    public static String detectFaceBaidu(Bitmap bitmap, String accessToken) {
        try {
            String url = FaceService.url("rest/2.0/face/v1/detect");
            String base64 = BitmapCodec.encodeParam(ImageUtils.normalizeBase64(BitmapUtils.toBase64(bitmap)));
            String character = "max_face_num=10&face_fields=age,beauty,expression,faceshape,gender,glasses,landmark,race,qualities";
            // The encoded image is URL-encoded here because the body is sent as
            // application/x-www-form-urlencoded.
            String params = character + "&image=" + URLEncoder.encode(base64, "UTF-8");
            return BaiduApi.postForm(url, accessToken, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs NativeDetector on the bitmap and turns a native failure into listener.onFailure with
     * code 0; flag is passed through unchanged.
     */
    public static void detectNative(Activity activity, Bitmap bitmap, boolean flag, NativeDetector.FaceDetectListener listener) {
        Log.e("FaceDetect", "doBaiduNativeDetect: 本地识别");
        NativeDetector.detect(activity, bitmap, flag, new NativeDetector.NativeDetectListener() {
            @Override
            public void onFailure() {
                listener.onFailure(0);
            }
        });
    }

    /**
     * Local path used by onlineDetect. Only the first detected face is kept and shifted by
     * transformFaceInfo. An empty list, a rejected face or a native failure each end in
     * notifyFailure.
     */
    private static void detectOffline(Activity activity, Bitmap bitmap, Point point, float scale, int width, int height, FaceDetectCallback callback) {
        detectNative(activity, bitmap, false, new NativeDetector.FaceDetectListener() {
            @Override
            public void onSuccess(List<FaceInfoBean> list) {
                if (list != null && list.size() > 0) {
                    Log.e("doNotNetworkDetect", width + "," + height + "," + Arrays.toString(list.get(0).getFaceInfos()));
                    FaceInfoBean info = transformFaceInfo(list.get(0), point, scale, bitmap, width, height);
                    if (info != null) {
                        notifySuccess(activity, info, callback);
                        return;
                    }
                }
                notifyFailure(activity, callback);
            }

            @Override
            public void onFailure(int code) {
                notifyFailure(activity, callback);
            }
        });
    }

    // Picks the face whose landmark 57 lies closest to the horizontal centre.
    private static FaceDetectBean.ResultBean findClosestFace(FaceDetectBean bean, int width) {
        // Example: width 1000 gives target 500; faces with landmark 57 at x 420 and 530 are 80 and
        // 30 away, so index 1 is returned. minIndex starts at 0, so the first face is kept when no
        // face is nearer than width.
        if (bean.getResult().size() > 0) {
            int minDist = width;
            int minIndex = 0;
            for (int i = 0; i < bean.getResult().size(); i++) {
                float cur = bean.getResult().get(i).getLandmark72().get(57).getX();
                float target = width / 2;
                if (minDist > Math.abs(cur - target)) {
                    minDist = (int) Math.abs(bean.getResult().get(i).getLandmark72().get(57).getX() - target);
                    minIndex = i;
                }
            }
            return bean.getResult().get(minIndex);
        }
        return bean.getResult().get(0);
    }

    // Moves landmarks from bitmap-centred coordinates to the given point; faces past the bounds are rejected.
    private static FaceInfoBean convertFace(FaceDetectBean.ResultBean face, Point point, float scale, Bitmap bitmap, int x, int y) {
        // Here x and y are upper limits for the shifted coordinates, not a position; point is
        // where the bitmap centre lands.
        if (face == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        FaceInfoBean info = new FaceInfoBean();
        float[] points = new float[face.getLandmark72().size() * 2];
        int w = bitmap.getWidth() / 2;
        int h = bitmap.getHeight() / 2;
        for (int i = 0; i < face.getLandmark72().size(); i++) {
            // Example: an 800x600 bitmap gives w 400 and h 300; with point (500, 400), a landmark
            // at (100, 50) becomes (200, 150). The whole face is dropped as soon as one point
            // exceeds x or y.
            points[i * 2] = face.getLandmark72().get(i).getX() - w + point.x;
            points[i * 2 + 1] = face.getLandmark72().get(i).getY() - h + point.y;
            if (points[i * 2] > x || points[i * 2 + 1] > y) {
                return null;
            }
        }
        FaceDetectManager.getInstance().prepareFaceInfo(info);
        // The points are stored as a fresh copy, and the roll from the reply becomes the face
        // angle.
        info.setFaceInfos(points.clone());
        info.setAngle((float) face.getRoll());
        return info;
    }

    /**
     * Applies the same shift as convertFace to a native result whose landmarks are already a flat
     * x,y array. The array length must be even, since each step reads i + 1. The native angle is
     * copied as is.
     */
    private static FaceInfoBean transformFaceInfo(FaceInfoBean bean, Point point, float scale, Bitmap bitmap, int x, int y) {
        if (bean == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        FaceInfoBean info = new FaceInfoBean();
        float[] points = new float[bean.getFaceInfos().length];
        int w = bitmap.getWidth() / 2;
        int h = bitmap.getHeight() / 2;
        for (int i = 0; i < points.length; i += 2) {
            points[i] = bean.getFaceInfos()[i] - w + point.x;
            points[i + 1] = bean.getFaceInfos()[i + 1] - h + point.y;
            if (points[i] > x || points[i + 1] > y) {
                return null;
            }
        }
        info.setFaceInfos(points.clone());
        info.setAngle(bean.getAngle());
        return info;
    }

    /**
     * Turns each dictionary bean into a FaceInfoBean carrying landmarks, roll angle and bounding
     * rectangle, keeping input order; an empty list gives an empty result.
     */
    private static List<FaceInfoBean> convertDictBeans(List<FaceDictBean> beans) {
        List<FaceInfoBean> faces = new ArrayList<>();
        for (FaceDictBean bean : beans) {
            FaceInfoBean face = new FaceInfoBean();
            float[] landmarks = bean.getLandmarkResult();
            // Rescaling is skipped in face-morph mode or when FaceDetectManager says to skip it.
            // The array returned by getLandmarkResult is scaled in place.
            if (!FaceMorphData.getInstance().isFaceMorphMode() && !FaceDetectManager.getInstance().isSkipRescale()) {
                // Scale x/y pairs from the detect bitmap to the current bitmap.
                for (int i = 0; i < landmarks.length / 2; i++) {
                    // Example: a detect bitmap 1000 wide and a current bitmap 2000 wide double
                    // every x; y uses the heights the same way.
                    landmarks[i * 2] *= (float) EditManager.getInstance().getCurBitmap().getWidth() / EditManager.getInstance().getDetectBitmap().getWidth();
                    landmarks[i * 2 + 1] *= (float) EditManager.getInstance().getCurBitmap().getHeight() / EditManager.getInstance().getDetectBitmap().getHeight();
                }
            }
            face.setFaceInfos(landmarks);
            face.setAngle(bean.angle.roll);
            FaceDictBean.LocationBean loc = bean.location;
            float x = loc.left;
            float y = loc.top;
            // Location is left, top, width and height; left 10, top 20, width 100, height 50 gives
            // the rectangle (10, 20, 110, 70).
            RectF rect = new RectF(x, y, loc.width + x, loc.height + y);
            face.setRectF(rect);
            faces.add(face);
        }
        return faces;
    }

    /**
     * As in convertFace, x and y bound the shifted landmarks; scale is only passed along. In the
     * online branch, network work runs inside ThreadUtil.execute, and the thread switches to the
     * UI thread before the chosen face is converted.
     */
    public static void onlineDetect(Activity activity, Bitmap bitmap, Point point, float scale, int x, int y, FaceDetectCallback callback) {
            Log.e("FaceDetect", "onlineDetect: 入口2开始");
            if (!AppSettings.isOnlineEnabled()) {
                detectOffline(activity, bitmap, point, scale, x, y, callback);
            } else {
                FaceDetectManager.getInstance().isOnlineMode();
                ThreadUtil.execute(() -> {
                    // A null token skips the request and goes straight to local detection.
                    String token = BaiduAuth.fetchToken();
                    Log.e("FaceDetect", "onlineDetect2: auth=" + (token != null));
                    if (token != null) {
                        String json = detectFaceBaidu(bitmap, token);
                        Log.e("FaceDetect", "onlineDetect2: result长度" + (json == null? "0":("" + json.length())));
                        FaceDetectBean detectBean = null;
                        try {
                            // A null reply or unparsable JSON leaves detectBean null, which the
                            // check below sends to local detection, the same as a zero result
                            // count.
                            detectBean = JSON.parseObject(json, FaceDetectBean.class);
                        } catch (Exception e) {
                            Log.e("FaceDetect", "onlineDetect: " + e.getLocalizedMessage());
                        }
                        Log.e("FaceDetect", "onlineDetect2: " + (detectBean ==null?"true":"false"));

                        if (detectBean != null && detectBean.getResult_num() != 0) {
                            FaceDetectBean finalDetectBean = detectBean;
                            activity.runOnUiThread(()->{
                                // convertFace can still reject the face for exceeding the bounds,
                                // which reports failure without trying local detection.
                                FaceInfoBean info = convertFace(findClosestFace(finalDetectBean, bitmap.getWidth()), point, scale, bitmap, x, y);
                                if (callback != null) {
                                    if (info != null) {
                                        notifySuccess(activity, info, callback);
                                    } else {
                                        notifyFailure(activity, callback);
                                    }
                                }
                            });

                        } else {
                            detectOffline(activity, bitmap, point, scale, x, y, callback);
                        }
                    } else {
                        detectOffline(activity, bitmap, point, scale, x, y, callback);
                    }
                });
            }
    }

    /**
     * Failure code 0 means the bitmap is null or online detection is off; code 1 means the worker
     * task found no faces. Inside the task, the null and empty branches call listener without a
     * null check, so a listener is required whenever the bitmap is set and online detection is on.
     * Those calls run inside the task passed to ThreadUtil.execute and are not posted to the UI
     * thread.
     */
    public static void detectFaces(Activity activity, Bitmap bitmap, NativeDetector.FaceDetectListener listener) {
        if (bitmap == null) {
            if (listener != null) {
                EventLogger.logEvent("编辑页面", "人像_五官调节_图片为空");
                listener.onFailure(0);
            }
            return;
        }
        if (!AppSettings.isOnlineEnabled()){
            if (listener != null) {
                EventLogger.logEvent("编辑页面", "人像_五官调节_网络错误");
                listener.onFailure(0);
            }
            return;
        }
        Log.e("FaceDetect", "onlineDetect: 开始");
        ThreadUtil.execute(() -> {
            List<FaceDictBean> beans = PortraitSeparateManager.instance.detectFaces(bitmap);
            Log.e("FaceDetect", "onlineDetect: 获取result完毕");
            // A null list is logged as a token failure when PortraitSeparateManager holds no
            // access token, and as no face found otherwise; both report code 1.
            if (beans == null) {
                if (PortraitSeparateManager.instance.getAccessToken() == null) {
                    EventLogger.logEvent("编辑页面", "人像五官调节_获取BaiduToken失败");
                } else {
                    EventLogger.logEvent("编辑页面", "人像五官调节_无监测到脸部");
                }
                listener.onFailure(1);
                return;
            }
            Log.e("FaceDetect", "onlineDetect: 信息不为空");
            if (beans.size() == 0) {
                EventLogger.logEvent("编辑页面", "人像五官调节_无监测到脸部");
                listener.onFailure(1);
                return;
            }
            List<FaceInfoBean> faces = convertDictBeans(beans);
            Log.e("FaceDetect", "onlineDetect: " + faces.size());
            if (listener != null) {
                if (faces.size() >= 1) {
                    EventLogger.logEvent("编辑页面", "人像五官调节_识别成功");
                    // The listener receives the whole converted list in bean order, after the
                    // success event is logged.
                    listener.onSuccess(faces);
                } else {
                    EventLogger.logEvent("编辑页面", "人像五官调节_无监测到脸部");
                    listener.onFailure(1);
                }
            }
        });
    }

    /**
     * On the UI thread, clears the online-mode flag, shows the failure toast and calls
     * callback.onFailure; callback must not be null here.
     */
    private static void notifyFailure(Activity activity, FaceDetectCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FaceDetectManager.getInstance().isOnlineMode()) {
                    FaceDetectManager.getInstance().setOnlineMode(false);
                }
                ToastUtil.showText(activity.getResources().getString(R.string.face_failed));
                callback.onFailure();
            }
        });
    }

    /**
     * On the UI thread, marks a face as detected in FaceDetectManager, shows the success toast and
     * hands the face to callback.onSuccess.
     */
    private static void notifySuccess(Activity activity, FaceInfoBean info, FaceDetectCallback callback) {
        activity.runOnUiThread(() -> {
            FaceDetectManager.getInstance().setFaceDetected(true);
            ToastUtil.showText(activity.getResources().getString(R.string.detect_success));
            callback.onSuccess(info);
        });
    }
}
