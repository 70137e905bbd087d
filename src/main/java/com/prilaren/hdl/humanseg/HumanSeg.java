/*
 * Runs human segmentation on a bitmap through an Ncnn4J engine, using model bytes read once from
 * app assets when the shared instance is built. A caller must first hand over a ready engine
 * through sync; until then seg returns an empty Output.
 */
package com.prilaren.hdl.humanseg;

import android.graphics.Bitmap;

import com.prilaren.ncnn4j.Ncnn4J;

import java.io.InputStream;

import prilaren.com.pack.MyApplication;

public class HumanSeg {

    public static class Output {
        private Bitmap bitmap;
        private int segCount;

        public Output(Bitmap bitmap, int segCount) {
            this.bitmap = bitmap;
            this.segCount = segCount;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getSegCount() {
            return segCount;
        }

        /**
         * Counts above 3600 pass: 3601 yields true, 3600 false, and the empty Output with 0 is
         * never a success.
         */
        public boolean isSuccess(){
            return segCount > 3600;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setSegCount(int segCount) {
            this.segCount = segCount;
        }
    }

    /**
     * Built eagerly at class load, so both asset reads below run then and need
     * MyApplication.appContext set beforehand; a failed read leaves that array null.
     */
    private static HumanSeg instance = new HumanSeg();

    public static HumanSeg getInstance() {
        return instance;
    }

    Ncnn4J ncnn4J = new Ncnn4J();
    public boolean ncnn4JInited = false;

    // 相当于缓存
    byte[] humanSegParam = getHumanSegParam();
    byte[] humanSegBin = getHumanSegBin();

    /**
     * Any exception, including a missing asset, yields null.
     */
    public byte[] getHumanSegBin() {
        InputStream inputStream = null;
        byte[] bytes = null;
        try {
            inputStream = MyApplication.appContext.getAssets().open("humanSeg/seg_4.bin");
            bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
        } catch (Exception e) {
        }
        return bytes;
    }

    public byte[] getHumanSegParam() {
        InputStream inputStream = null;
        byte[] bytes = null;
        try {
            inputStream = MyApplication.appContext.getAssets().open("humanSeg/seg_4.param.bin");
            bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
        } catch (Exception e) {
        }
        return bytes;
    }


    /**
     * Needs a non-null bitmap and a prior sync(..., true); the engine's Release runs right after
     * every inference.
     */
    public Output seg(Bitmap bitmap, int threshold) {
        if (bitmap != null
                && ncnn4JInited
                && ncnn4J != null) {
            Output output = ncnn4J.inpaintWhiteBlackHumanSeg(bitmap, threshold, humanSegParam, humanSegBin);
            ncnn4J.Release();
            return output;
        }
        return new Output(null, 0);
    }

    public void sync(Ncnn4J ncnn4J, boolean result) {
        this.ncnn4J = ncnn4J;
        ncnn4JInited = result;
    }

}
