/*
 * Built from one fastjson face object. Scalar fields are copied, angle and location are mapped to
 * the nested beans, and landmarks are flattened into a float array once, in the constructor. A
 * missing angle or location gives beans with all zeros, and missing landmarks give an empty array,
 * so callers never see null.
 */
package prilaren.com.pack.bean.face;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * One entry of the face detection service's face_list: probability, head angles, bounding box and
 * landmarks (landmark72 or landmark150, whichever the request asked for).
 */
public class FaceDictBean {
    public float face_probability;
    public AngleBean angle;
    public LocationBean location;
    private final float[] landmarks;

    public static class AngleBean {
        public float yaw;
        public float pitch;
        public float roll;
    }

    public static class LocationBean {
        public float left;
        public float top;
        public float width;
        public float height;
        public float rotation;
    }

    public FaceDictBean(JSONObject face) {
        // getFloatValue yields 0 when the key is absent.
        face_probability = face.getFloatValue("face_probability");
        JSONObject a = face.getJSONObject("angle");
        angle = a == null ? new AngleBean() : a.toJavaObject(AngleBean.class);
        JSONObject l = face.getJSONObject("location");
        location = l == null ? new LocationBean() : l.toJavaObject(LocationBean.class);
        landmarks = readLandmarks(face);
    }

    /**
     * Landmarks as interleaved x,y pairs, in the order the service lists them.
     */
    public float[] getLandmarkResult() {
        // Returns the array itself, not a copy, so a caller's changes show in later calls.
        return landmarks;
    }

    private static float[] readLandmarks(JSONObject face) {
        // landmark150 wins when both keys are present.
        Object marks = face.get("landmark150");
        if (marks == null) {
            marks = face.get("landmark72");
        }
        if (marks instanceof JSONArray) {
            JSONArray array = (JSONArray) marks;
            // Two floats per point, with x at even and y at odd indices: 72 points give 144
            // values.
            float[] result = new float[array.size() * 2];
            for (int i = 0; i < array.size(); i++) {
                JSONObject p = array.getJSONObject(i);
                result[i * 2] = p.getFloatValue("x");
                result[i * 2 + 1] = p.getFloatValue("y");
            }
            return result;
        }
        if (marks instanceof JSONObject) {
            // landmark150 names each point; the points follow the parsed object's key order.
            JSONObject named = (JSONObject) marks;
            float[] result = new float[named.size() * 2];
            int i = 0;
            for (String key : named.keySet()) {
                JSONObject p = named.getJSONObject(key);
                result[i * 2] = p.getFloatValue("x");
                result[i * 2 + 1] = p.getFloatValue("y");
                i++;
            }
            return result;
        }
        // Neither key, or a value of another shape, gives an empty array rather than null.
        return new float[0];
    }
}
