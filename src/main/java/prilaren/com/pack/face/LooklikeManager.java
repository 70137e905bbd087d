/*
 * Runs the look-alike flow as two calls in a fixed order. detectFaces scales the picture by
 * scaleFactor, detects faces and keeps the picture with its most probable face. prepareFaceSource
 * then posts that face's yaw, pitch and roll as JSON, takes the first celebrity answered,
 * downloads its picture and builds both FaceData, scaling the user's box and points back to full
 * size. Both network calls block the calling thread, and every outcome is an int code rather than
 * an exception.
 */
package prilaren.com.pack.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.cerdillac.phototool.R;
import com.prilaren.cdn.ResourceManager;

import java.util.List;

import okhttp3.MediaType;
import com.prilaren.http.OkHttpClientFactory;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.face.FaceDictBean;
import prilaren.com.pack.bean.looklike.Celebrity;
import prilaren.com.pack.bean.looklike.LooklikeRequest;
import prilaren.com.pack.bean.looklike.LooklikeResponse;
import prilaren.com.pack.helper.PortraitSeparateManager;

/**
 * The look-alike feature: finds the face in the user's picture (face detection service), asks
 * the look-alike service (setting looklike_url) which celebrity looks alike for that face's pose,
 * and fetches the celebrity's picture from the resource server (looklike/ + its img). A
 * celebrity's landmark150 and location are comma-separated numbers: x,y pairs, and left, top,
 * width, height.
 */
public class LooklikeManager {
    private static final LooklikeManager instance = new LooklikeManager();

    /**
     * Must stay the same between detectFaces and prepareFaceSource, since the second divides by it
     * to undo the first's scaling.
     */
    private float scaleFactor = 1f;
    private Bitmap userBitmap;
    private FaceDictBean userFace;

    public static LooklikeManager getInstance() {
        return instance;
    }

    /** The user's picture is detected at this scale; face points are given back at full size. */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /** 0 when a face was found; -100 when there is none; -101 when detection failed. */
    public int detectFaces(Bitmap bitmap) {
        // Cleared first so a failed or empty detection leaves nothing behind, and
        // prepareFaceSource then returns -100.
        userBitmap = null;
        userFace = null;
        try {
            // At 1 the picture is used as is; otherwise a 2000 x 1000 picture at 0.5 is detected
            // at 1000 x 500, and Math.max keeps each side at least 1 pixel.
            Bitmap scaled = scaleFactor == 1f ? bitmap : Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scaleFactor)), Math.max(1, Math.round(bitmap.getHeight() * scaleFactor)), true);
            List<FaceDictBean> faces = PortraitSeparateManager.instance.detectFaces(scaled);
            if (faces == null || faces.isEmpty()) {
                return -100;
            }
            // Keeps the highest face_probability; on a tie the earlier face stays because the test
            // is strict.
            FaceDictBean best = faces.get(0);
            for (FaceDictBean face : faces) {
                if (face.face_probability > best.face_probability) best = face;
            }
            // The full-size picture is kept, not the scaled one, and its points are scaled up
            // later to match.
            userBitmap = bitmap;
            userFace = best;
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return -101;
        }
    }

    /**
     * Fills faces[0] with the user's face and faces[1] with the look-alike's, and celebrity with
     * who it is. -100: no face detected yet; -102: the look-alike service gave no answer; -103:
     * the celebrity's picture could not be had.
     */
    public int prepareFaceSource(String requestId, FaceData[] faces, Celebrity celebrity) {
        FaceDictBean face = userFace;
        Bitmap bitmap = userBitmap;
        if (face == null || bitmap == null) {
            return -100;
        }
        Celebrity found;
        try {
            // The first value is 0 in every request; only the pose angles come from the face.
            LooklikeRequest request = new LooklikeRequest(0, face.angle.yaw, face.angle.pitch, face.angle.roll);
            // post gives null for a failed or empty reply, which ends in -102 whether the parser
            // then throws or returns null.
            String answer = post(MyApplication.appContext.getString(R.string.looklike_url), JSON.toJSONString(request));
            LooklikeResponse response = JSON.parseObject(answer, LooklikeResponse.class);
            if (response == null || response.celebrities == null || response.celebrities.isEmpty()) {
                return -102;
            }
            found = response.celebrities.get(0);
        } catch (Throwable e) {
            e.printStackTrace();
            return -102;
        }
        Bitmap picture;
        try {
            picture = download(ResourceManager.getInstance().buildResourceUrl(true, "looklike/" + found.getImg()));
        } catch (Throwable e) {
            e.printStackTrace();
            picture = null;
        }
        // A download error and bytes that do not decode both arrive here as null and give -103.
        if (picture == null) {
            return -103;
        }

        FaceData user = new FaceData();
        user.bitmap = bitmap;
        // Undoes the detection scale: at scaleFactor 0.5, s is 2, so a box left of 100 becomes
        // 200.
        float s = 1f / scaleFactor;
        user.headBox = new double[]{face.location.left * s, face.location.top * s, face.location.width * s, face.location.height * s};
        float[] points = face.getLandmarkResult();
        // A null landmark result gives an empty array, so the loop below never reads it.
        user.landmarks = new double[points == null ? 0 : points.length];
        for (int i = 0; i < user.landmarks.length; i++) user.landmarks[i] = points[i] * s;

        FaceData alike = new FaceData();
        alike.bitmap = picture;
        // Used unscaled: the celebrity's box and points are taken as they come.
        alike.headBox = numbers(found.getLocation());
        alike.landmarks = numbers(found.getLandmark150());

        // faces needs at least two slots; it and celebrity are written only after every step has
        // succeeded, so a failed call leaves them untouched.
        faces[0] = user;
        faces[1] = alike;
        // Copies into the caller's object field by field, because a new object could not be handed
        // back through the parameter.
        celebrity.setImg(found.getImg());
        celebrity.setCnName(found.getCnName());
        celebrity.setEnName(found.getEnName());
        celebrity.setLocation(found.getLocation());
        celebrity.setLandmark150(found.getLandmark150());
        return 0;
    }

    private static double[] numbers(String text) {
        // Null or blank text gives an empty array.
        if (text == null || text.trim().isEmpty()) return new double[0];
        // Splitting on commas with any spaces around them turns "10, 20 ,30" into 10, 20 and 30; a
        // part that is not a number throws NumberFormatException.
        String[] parts = text.trim().split("\\s*,\\s*");
        double[] values = new double[parts.length];
        for (int i = 0; i < parts.length; i++) values[i] = Double.parseDouble(parts[i]);
        return values;
    }

    private static String post(String url, String json) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = OkHttpClientFactory.create().newCall(request).execute()) {
            // An unsuccessful status or a missing body yields null rather than an exception, and
            // try-with-resources closes the response either way.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        }
    }

    private static Bitmap download(String url) throws Exception {
        try (Response response = OkHttpClientFactory.create().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
