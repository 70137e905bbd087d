/*
 * Sends bitmaps to a remote face-detection and body-segmentation HTTP service and turns the
 * replies into face beans, a foreground bitmap or a black mask. Before each request the shared
 * accessToken field is filled by a GET request if it is null or empty. Once set, it is reused for
 * every later call by all methods. detectFaces runs on the calling thread and returns null on any
 * failure. The other request methods do their work inside ThreadUtil.execute and report through
 * callbacks, using a success flag and a numeric code. Images go out as base64 JPEG at quality 50.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;

import com.prilaren.image.ImageUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import prilaren.com.pack.bean.face.FaceDictBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import app.face.FaceService;
import prilaren.com.pack.util.ThreadUtil;

public class PortraitSeparateManager {

    /**
     * Eager singleton, so the cached token is shared by every caller.
     */
    public static PortraitSeparateManager instance = new PortraitSeparateManager();

    private PortraitSeparateManager() {
    }

    // 百度分割项目key
    private String accessToken = null;

    /**
     * JPEG keeps no alpha channel, and NO_WRAP keeps the base64 on one line so it can go straight
     * into a JSON or form body.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Returns null for a null or recycled source and for any Throwable, including out-of-memory
     * errors. With setAlpha the scaled image is redrawn onto an ARGB_8888 bitmap so the result has
     * an alpha channel. createScaledBitmap may return the source itself when the size is
     * unchanged, which is why the source is only recycled when it differs from the result.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight, boolean setAlpha, boolean recycle) {
        try {
            if (origin == null || origin.isRecycled()) {
                return null;
            }
            Bitmap newBM = Bitmap.createScaledBitmap(origin, newWidth, newHeight, false);
            if (setAlpha) {
                Bitmap newBM2 = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBM2);
                canvas.drawBitmap(newBM, 0, 0, null);
                newBM.recycle();
                newBM = newBM2;
            }
            if (recycle && newBM != origin) {
                origin.recycle();
            }
            return newBM;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Sends a GET request, prints the response headers to standard error, joins the body lines and
     * reads "access_token" with org.json. Any failure, including a missing key, returns null,
     * since the variable is only assigned at the last step.
     */
    private String fetchAccessToken() {
        String access_token = null;
        String base = FaceService.url("oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET");
        // create url conn
        try {
            URL url = new URL(base);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
            for (String key : headerFields.keySet()) {
                System.err.println(key + "--->" + headerFields.get(key));
            }
            String readLine;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuilder resultBuffer = new StringBuilder();
            while ((readLine = bufferedReader.readLine()) != null) {
                resultBuffer.append(readLine);
            }
            org.json.JSONObject jsonParser = new org.json.JSONObject(resultBuffer.toString());
            access_token = jsonParser.getString("access_token");

        } catch (Exception e) {
            Log.e("PortraitSeparateManager", "syncGetBaiduToken: ", e);
            return access_token;
        }

        return access_token;
    }

    /**
     * Does its network I/O on the calling thread. It returns null for a null bitmap, a failed
     * token fetch, a null or unparsable reply, a missing "result" or an empty "face_list", or any
     * exception; otherwise it returns one FaceDictBean per detected face.
     */
    public List<FaceDictBean> detectFaces(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // The token is fetched only once; later calls reuse it without checking its age.
        if (accessToken == null || accessToken.length() == 0) {
            accessToken = fetchAccessToken();
            if (accessToken == null) {
                return null;
            }
        }

        try {
            Map<String, Object> postMap = new HashMap<>();
            postMap.put("image", bitmapToBase64(bitmap));
            postMap.put("image_type", "BASE64");
            postMap.put("face_field", "faceshape,facetype,landmark,landmark72,eye_status");
            // Asks for up to 6 faces with the landmark fields listed above, which differ from the
            // field list and face limit in detectFacesAsync.
            postMap.put("max_face_num", 6);
            String postStr = JSON.toJSONString(postMap);
            String postRet = HttpPoster.postForm(FaceService.url("rest/2.0/face/v3/detect"),
                    accessToken,
                    postStr);

            if (postRet == null) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(postRet);
            if (jsonObject == null) {
                return null;
            }

            JSONObject result = jsonObject.getJSONObject("result");
            if (result == null) {
                return null;
            }
            JSONArray faceList = result.getJSONArray("face_list");
            if (faceList == null || faceList.size() == 0) {
                return null;
            }
            List<FaceDictBean> faceDictBeanList = new ArrayList<>(4);
            float maxFaceProb = 0;
            for (int i = 0; i < faceList.size(); i++) {
                JSONObject faceItem = faceList.getJSONObject(i);
                FaceDictBean dictBean = new FaceDictBean(faceItem);
                maxFaceProb = Math.max(dictBean.face_probability, maxFaceProb);
                faceDictBeanList.add(dictBean);
            }
            return faceDictBeanList;

        } catch (Exception e) {
            Log.e("PortraitSeparateManager", "asyncDetectFaceWithBitmap: ", e);
            return null;
        }
    }


    /**
     * A null bitmap is reported right away on the caller's thread; everything else reports from
     * inside ThreadUtil.execute. The codes used are: 1 for a null bitmap, failed token or null
     * reply; 2 for an unparsable reply, missing result or empty face list; 4 for an exception.
     * Success also passes 1, together with the highest face probability.
     */
    public void detectFacesAsync(Bitmap bitmap, FaceDetectCallback callback) {
        if (bitmap == null) {
            callback.onResult(false, 1, null, 0);
            return;
        }

        ThreadUtil.execute(() -> {
            if (accessToken == null || accessToken.length() == 0) {
                accessToken = fetchAccessToken();
                if (accessToken == null) {
                    callback.onResult(false, 1, null, 0);
                    return;
                }
            }


            try {
                Map<String, Object> postMap = new HashMap<>();
                postMap.put("image", bitmapToBase64(bitmap));
                postMap.put("image_type", "BASE64");
                postMap.put("face_field", "faceshape,facetype,landmark,landmark150,eye_status");
                postMap.put("max_face_num", 4);
                String postStr = JSON.toJSONString(postMap);
                String postRet = HttpPoster.postForm(
                        FaceService.url("rest/2.0/face/v3/detect"),
                        accessToken,
                        postStr);

                Log.e("PortraitSeparateManager", "detectFaceWithBitmap: " + postRet);

                if (postRet == null) {
                    callback.onResult(false, 1, null, 0);
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(postRet);
                if (jsonObject == null) {
                    callback.onResult(false, 2, null, 0);
                    return;
                }

                JSONObject result = jsonObject.getJSONObject("result");
                if (result == null) {
                    callback.onResult(false, 2, null, 0);
                    return;
                }
                JSONArray faceList = result.getJSONArray("face_list");
                if (faceList == null || faceList.size() == 0) {
                    callback.onResult(false, 2, null, 0);
                    return;
                }
                // Each face's landmark result is wrapped in a FaceInfoBean, and only these beans
                // are handed to the caller.
                List<FaceInfoBean> faceBeanList = new ArrayList<>(4);
                float maxFaceProb = 0;

                for (int i = 0; i < faceList.size(); i++) {
                    JSONObject faceItem = faceList.getJSONObject(i);
                    FaceDictBean dictBean = new FaceDictBean(faceItem);
                    // Tracks the highest face_probability over all faces; for faces at 0.93 and
                    // 0.71 the caller receives 0.93.
                    maxFaceProb = Math.max(dictBean.face_probability, maxFaceProb);

                    FaceInfoBean faceRectBean = new FaceInfoBean();
                    faceRectBean.setFaceInfos(dictBean.getLandmarkResult());
                    faceBeanList.add(faceRectBean);
                }

                if (faceBeanList.size() > 0) {
                    callback.onResult(true, 1, faceBeanList, maxFaceProb);
                } else {
                    callback.onResult(false, 3, null, 0);
                }
            } catch (Exception e) {
                callback.onResult(false, 4, null, 0);
            }
        });
    }


    /**
     * Stays null until some request has fetched a token.
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Uploads the full-size image as the URL-encoded "image" form field and decodes the base64
     * "foreground" of the reply. The codes are: 1 for a null input or failed token; 2 when no
     * foreground is present; 5 for the decode result, both success and failure; 4 for any
     * exception, which includes a null or unparsable reply.
     */
    public void cutoutPortrait(Bitmap inputBitmap, CutoutCallback callback) {
        if (inputBitmap == null) {
            callback.onResult(false, 1, null);
            return;
        }

        ThreadUtil.execute(() -> {
            if (accessToken == null || accessToken.length() == 0) {
                accessToken = fetchAccessToken();
                if (accessToken == null) {
                    callback.onResult(false, 1, null);
                    return;
                }
            }

            try {
                String bitmapStr = ImageUtils.normalizeBase64(bitmapToBase64(inputBitmap));
                // The body is form-encoded, so the encoded image string is URL-encoded as UTF-8
                // after the "&image=" prefix.
                String postStr = "&image=" + URLEncoder.encode(BitmapCodec.encodeParam(bitmapStr), "UTF-8");
                final String postUrl = FaceService.url("rest/2.0/image-classify/v1/body_seg");
                String postRet = HttpPoster.postForm(postUrl, accessToken, postStr);

                JSONObject jsonObject = JSON.parseObject(postRet);
                if (jsonObject.containsKey("foreground") && jsonObject.getString("foreground").length() != 0) {

                    String foreGroundStr = jsonObject.getString("foreground");
                    Bitmap resultPart = BitmapCodec.decodeBase64(foreGroundStr);
                    if (resultPart != null) {
                        callback.onResult(true, 5, resultPart);
                    } else {
                        callback.onResult(false, 5, null);
                    }
                } else {
                    callback.onResult(false, 2, null);
                }

            } catch (Exception e) {
                callback.onResult(false, 4, null);
            }
        });
    }


    /**
     * Returns a mask rather than a cutout. The image is halved before upload, the returned
     * "labelmap" is turned into transparent and opaque-black pixels, and the mask is scaled back
     * to the input size. The codes are: 1 for bad input, a failed token or a failed resize; 3 when
     * the label map cannot be decoded or scaled; 2 when no label map is present; 5 for the final
     * scale result; 4 for any exception or error.
     */
    public void separatePortrait(Bitmap inputBitmap, CutoutCallback callback) {

        if (inputBitmap == null || inputBitmap.isRecycled()) {
            callback.onResult(false, 1, null);
            return;
        }


        ThreadUtil.execute(() -> {
            if (accessToken == null || accessToken.length() == 0) {
                accessToken = fetchAccessToken();
                if (accessToken == null) {
                    callback.onResult(false, 1, null);
                    return;
                }
            }
            // Integer halving shrinks the upload; for example, 2000x1500 is sent as 1000x750.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(inputBitmap, inputBitmap.getWidth() / 2, inputBitmap.getHeight() / 2, false);
            if (resizedBitmap == null) {
                callback.onResult(false, 1, null);
                return;
            }
            try {
                String bitmapStr = ImageUtils.normalizeBase64(bitmapToBase64(resizedBitmap));
                String postStr = "&image=" + URLEncoder.encode(BitmapCodec.encodeParam(bitmapStr), "UTF-8");
                final String postUrl = FaceService.url("rest/2.0/image-classify/v1/body_seg");
                String postRet = HttpPoster.postForm(postUrl, accessToken, postStr);

                JSONObject jsonObject = JSON.parseObject(postRet);
                if (jsonObject.containsKey("labelmap") && jsonObject.getString("labelmap").length() != 0) {

                    String labelMapStr = jsonObject.getString("labelmap");
                    Bitmap labelMap = BitmapCodec.decodeBase64(labelMapStr);
                    // Scaled to the half-size image so the two pixel arrays line up index for
                    // index; the decoded bitmap is recycled by scaleBitmap.
                    labelMap = scaleBitmap(labelMap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), true, true);
                    if (labelMap == null) {
                        callback.onResult(false, 3, null);
                        return;
                    }

                    int[] canvasColors = new int[resizedBitmap.getWidth() * resizedBitmap.getHeight()];
                    resizedBitmap.getPixels(canvasColors, 0, resizedBitmap.getWidth(), 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight());
                    // Only the pixel array is needed from here on, so the half-size bitmap is
                    // freed early.
                    resizedBitmap.recycle();

                    int[] resultColors = new int[labelMap.getWidth() * labelMap.getHeight()];
                    labelMap.getPixels(resultColors, 0, labelMap.getWidth(), 0, 0, labelMap.getWidth(), labelMap.getHeight());
                    for (int i = 0; i < resultColors.length; i++) {
                        // Opaque black in the label map, or a fully transparent source pixel,
                        // becomes transparent; every other pixel becomes opaque black. A label
                        // pixel 0xff808080 over source 0xffaabbcc turns black, while a label pixel
                        // 0xff000000 turns transparent.
                        if (resultColors[i] == 0xff000000 || canvasColors[i] == 0) {
                            resultColors[i] = 0;
                        } else {
                            resultColors[i] = Color.BLACK;
                        }
                    }
                    labelMap.setPixels(resultColors, 0, labelMap.getWidth(), 0, 0, labelMap.getWidth(), labelMap.getHeight());
                    // Scaled back to the caller's size without filtering, and the half-size mask
                    // is recycled.
                    labelMap = scaleBitmap(labelMap, inputBitmap.getWidth(), inputBitmap.getHeight(), true, true);

                    if (labelMap != null) {
                        callback.onResult(true, 5, labelMap);
                    } else {
                        callback.onResult(false, 5, null);
                    }
                } else {
                    callback.onResult(false, 2, null);
                }
            } catch (Exception e) {
                // Frees the half-size bitmap if the failure came before it was recycled. The
                // separate Error branch also catches out-of-memory errors so the callback still
                // fires with code 4.
                if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
                    resizedBitmap.recycle();
                }
                Log.e("PortraitSeparateManager", "separatePortraitWithBitmap: throwEx=" + e.getMessage());
                callback.onResult(false, 4, null);

            } catch (Error e) {
                if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
                    resizedBitmap.recycle();
                }
                Log.e("PortraitSeparateManager", "separatePortraitWithBitmap: throwEr=" + e.getMessage());
                callback.onResult(false, 4, null);
            }
        });
    }

    /**
     * The meaning of errorCode depends on the success flag and on the method that calls back; see
     * the codes listed at each caller.
     */
    public interface FaceDetectCallback {
        void onResult(boolean success, int errorCode, List<FaceInfoBean> faceRectBeanList, float faceProb);
    }

    /**
     * The bitmap is null whenever success is false.
     */
    public interface CutoutCallback {
        void onResult(boolean success, int errorCode, Bitmap bitmap);
    }

}
