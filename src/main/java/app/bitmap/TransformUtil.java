/*
 * Passes the landmark array and the picture size straight to the TransformBean constructor.
 */
package app.bitmap;

import com.welnolix.perfectme.bean.TransformBean;

/**
 * Builds the face warp for a picture's landmarks.
 */
public class TransformUtil {

    /** A warp that starts at the given landmarks (pixels of a width x height picture). */
    public static TransformBean fromLandmarks(float[] landmarks, int width, int height) {
        return new TransformBean(landmarks, width, height);
    }
}
