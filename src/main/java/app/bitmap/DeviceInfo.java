/*
 * Reads the screen size from the system display metrics on every call, and derives from it the
 * largest picture side used for detection.
 */
package app.bitmap;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size of the device, and the size that pictures are scaled to for face detection.
 */
public class DeviceInfo {

    /** Longest side, in pixels, of a picture handed to face detection. */
    private static final int DETECT_SIZE = 1080;

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Returns the same value as getWidth; both read widthPixels.
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getDetectSize() {
        // The detection size is the screen's longer side, capped at 1080: a 720 x 1280 screen
        // gives min(1080, 1280) = 1080, and a 480 x 800 screen gives 800.
        return Math.min(DETECT_SIZE, Math.max(getWidth(), getHeight()));
    }
}
