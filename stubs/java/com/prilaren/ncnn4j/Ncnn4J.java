// Stand-in for the native ncnn person-segmentation engine (libncnn4j and its model files
// humanSeg/seg_4.* are not part of this project). Without the model no segmentation can be made:
// every call gives "no result" (null / an Output with no bitmap), so the callers' no-result path
// runs (SegHelper falls back to the online cutout, HumanSeg reports nothing segmented).
package com.prilaren.ncnn4j;

import android.graphics.Bitmap;

import com.prilaren.hdl.humanseg.HumanSeg;

public class Ncnn4J {

    /** Alpha mask of the people in the bitmap, or null: no model is available. */
    public Bitmap HumanSegAlpha(Bitmap bitmap, byte[] param, byte[] model, int size, int threshold) {
        return null;
    }

    /** Black and white person mask with its count; no model is available, so none. */
    public HumanSeg.Output inpaintWhiteBlackHumanSeg(Bitmap bitmap, int threshold, byte[] param, byte[] model) {
        return new HumanSeg.Output(null, 0);
    }

    /** Frees the engine's native state; nothing is held. */
    public void Release() {
    }
}
