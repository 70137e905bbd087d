/*
 * Lazily created single instance, made on the first getInstance call. faceMorphMode starts false
 * and is only read here.
 */
package com.welnolix.perfectme.data;

/**
 * State of the face-morph editor. While it runs, detected landmarks are kept in the detection
 * picture's coordinates instead of being rescaled to the current picture.
 */
public class FaceMorphData {
    private static FaceMorphData instance;
    private boolean faceMorphMode;

    public static FaceMorphData getInstance() {
        if (instance == null) {
            instance = new FaceMorphData();
        }
        return instance;
    }

    public boolean isFaceMorphMode() {
        return faceMorphMode;
    }
}
