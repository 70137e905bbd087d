package com.prilaren.hdl.inpaint;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Java entry points to native inpainting and mask erosion in the ncnn4j library.
 */
public class Inpaint {

    private static boolean loaded;

    static {
        // The library must be loaded before any native method here runs. Doing it in the static
        // block guarantees that. Where it is missing, inpainting falls back to InpaintFill.
        try {
            System.loadLibrary("ncnn4j");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("Inpaint", "ncnn4j not loaded: " + e.getMessage());
        }
    }

    public Inpaint() { }

    /** False where ncnn4j is missing: its native methods can't run, InpaintFill stands in. */
    public static boolean isLoaded() {
        return loaded;
    }


    public native void inpaintPixMixAlex(Bitmap image, Bitmap mask);

    /**
     * Pixel budget of 360000, for example about 600 x 600.
     */
    public void inpaintDefault(Bitmap image, Bitmap mask){
        inpaintScaled(image, mask, 360000);
    }

    public void inpaintScaled(Bitmap image, Bitmap mask, int pixelNum){
        if (!loaded) {
            InpaintFill.fill(image, mask);
            return;
        }
        inpaintPixMixAlexScale(image, mask, pixelNum);
    }

    /**
     * Pixel budget of 1000000, for example about 1000 x 1000.
     */
    public void inpaintHighRes(Bitmap image, Bitmap mask){
        inpaintScaled(image, mask, 1000000);
    }

    public native void inpaintPixMixAlexScale(Bitmap image, Bitmap mask, int scalePixel);

    public native void inpaintShiftmap(Bitmap image, Bitmap mask);

    // 腐蚀 mask
    public native void erode(Bitmap image, int n);

}
