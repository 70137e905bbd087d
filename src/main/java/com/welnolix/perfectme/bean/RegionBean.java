/*
 * Plain holder filled by the face touch view. rectF and region stay null until they are set, and
 * scale starts at 1, so an unset bean carries no zoom.
 */
package com.welnolix.perfectme.bean;

import android.graphics.RectF;
import android.graphics.Region;

/**
 * A face's outline on the touch view (its rectangle and the tappable region) and the zoom used to
 * focus on it.
 */
public class RegionBean {
    private RectF rectF;
    private Region region;
    private float scale = 1f;

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
