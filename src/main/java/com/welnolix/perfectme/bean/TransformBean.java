/*
 * Holds a face warp's detected and reshaped landmarks for a fixed picture size. The constructor
 * clones origin twice, so origin, landmarks and the caller's array start equal but are
 * independent. setLandmarks later stores its argument by reference, and radian starts at 0.
 */
package com.welnolix.perfectme.bean;

/**
 * The face warp of the face texture view: the landmarks as detected (origin) and as reshaped
 * (landmarks), in pixels of a width x height picture, and the face's roll in radians.
 */
public class TransformBean {
    private final float[] origin;
    private float[] landmarks;
    private final int width;
    private final int height;
    private float radian;

    public TransformBean(float[] origin, int width, int height) {
        this.origin = origin.clone();
        this.landmarks = origin.clone();
        this.width = width;
        this.height = height;
    }

    /** A copy of the detected landmark pairs. */
    public static float[] getLandmark(float[] faceInfos) {
        // The copy has the same length as the input and is filled value by value, so an empty
        // array gives an empty copy.
        float[] points = new float[faceInfos.length];
        for (int i = 0; i < faceInfos.length; i++) {
            points[i] = faceInfos[i];
        }
        return points;
    }

    public float[] getOrigin() {
        return origin;
    }

    public float[] getLandmarks() {
        return landmarks;
    }

    public void setLandmarks(float[] landmarks) {
        this.landmarks = landmarks;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getRadian() {
        return radian;
    }

    public void setRadian(float radian) {
        this.radian = radian;
    }
}
