/*
 * Mutable public holder that keeps the Path by reference, so later edits to that Path change this
 * stroke.
 */
package com.welnolix.perfectme.bean;

import android.graphics.Path;

/**
 * A brush stroke with its radius; addMode paints the effect in, otherwise the stroke erases it.
 */
public class WidthPath {
    public Path path;
    public float radius;
    public boolean addMode;

    public WidthPath(Path path, float radius, boolean addMode) {
        this.path = path;
        this.radius = radius;
        this.addMode = addMode;
    }
}
