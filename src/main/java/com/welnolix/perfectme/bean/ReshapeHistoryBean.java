/*
 * Immutable pair that keeps the vertices array by reference, without cloning it. A caller must
 * pass a mesh it will no longer modify, or this undo step changes along with it.
 */
package com.welnolix.perfectme.bean;

/**
 * One undo step of the reshape screen: the whole mesh, and whether a frozen area existed then.
 */
public class ReshapeHistoryBean {
    private final float[][][] vertices;
    private final boolean hasFreeze;

    public ReshapeHistoryBean(float[][][] vertices, boolean hasFreeze) {
        this.vertices = vertices;
        this.hasFreeze = hasFreeze;
    }

    public float[][][] getVertices() {
        return vertices;
    }

    public boolean isHasFreeze() {
        return hasFreeze;
    }
}
