/*
 * Plain holder filled by LooklikeManager.prepareFaceSource, one per face; isBitmapValid is true
 * only while the bitmap is set and not recycled.
 */
package prilaren.com.pack.face;

import android.graphics.Bitmap;

/**
 * One face of the look-alike morph: the picture, its face box (x, y, width, height) and its
 * points as x, y pairs in picture pixels. landmarks are the detected face points; extraCoords
 * are the points of data without landmarks.
 */
public class FaceData {
    public Bitmap bitmap;
    public double[] headBox;
    public double[] landmarks;
    public double[] extraCoords;

    public boolean isBitmapValid() {
        return bitmap != null && !bitmap.isRecycled();
    }
}
