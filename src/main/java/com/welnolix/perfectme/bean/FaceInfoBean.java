/*
 * Holds one detected face: a flat landmark array, a roll angle, a bounding rectangle and a lazily
 * set outline. getClonePointList turns the flat array into separate PointF objects.
 */
package com.welnolix.perfectme.bean;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One detected face: its landmarks as interleaved x,y pairs in image pixels, its roll angle and
 * its bounding box.
 */
public class FaceInfoBean {
    /**
     * Interleaved as x0, y0, x1, y1 and so on; point i is at indices 2i and 2i+1.
     */
    private float[] faceInfos;
    private float angle;
    private RectF rectF;
    /** The face's outline on the face touch view, set when it is first drawn there. */
    private RegionBean regionBean;

    public float[] getFaceInfos() {
        return faceInfos;
    }

    public void setFaceInfos(float[] faceInfos) {
        this.faceInfos = faceInfos;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public RegionBean getRegionBean() {
        return regionBean;
    }

    public void setRegionBean(RegionBean regionBean) {
        this.regionBean = regionBean;
    }

    /**
     * The landmarks as new points, so callers may move them without changing this face.
     */
    public PointF[] getClonePointList() {
        // A face without landmarks gives an empty array, not null.
        if (faceInfos == null) {
            return new PointF[0];
        }
        // Integer division drops an unpaired last value. For example, {10, 20, 30, 40} gives
        // (10,20) and (30,40), and a length of 5 would still give 2 points.
        PointF[] points = new PointF[faceInfos.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(faceInfos[i * 2], faceInfos[i * 2 + 1]);
        }
        return points;
    }
}
