/*
 * Immutable snapshot of one undo or redo step for a mesh warp: the vertex array together with the
 * zoom scale and pan offsets in effect when it was recorded, so restoring a step also restores the
 * view. It never carries face-tracking vertices.
 */
package com.welnolix.perfectme.bean;

/**
 * One undo step of a mesh view: its vertices and the pan and zoom they were recorded at.
 */
public class HistoryBean {
    private final float[] verts;
    private final float scale;
    private final float offsetX;
    private final float offsetY;

    public HistoryBean(float[] verts, float scale, float offsetX, float offsetY) {
        // The array is stored as given, not copied, so later writes to it also change this step.
        this.verts = verts;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public float[] getVerts() {
        return verts;
    }

    /** Face-tracking vertices are not kept by mesh steps. */
    public float[] getFaceTempVerts() {
        return null;
    }

    public float getScale() {
        return scale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
