/*
 * Holds the image under edit in a singleton with three bitmaps: curBitmap is the working image,
 * origBitmap a size-limited copy made by initCurBitmap, and detectBitmap an ARGB copy of that
 * original. Undo and redo use PNG files named "temp" plus a step number in a cache folder:
 * pushStep writes the current image and advances stepNum and maxStep, popStep and recoverStep move
 * stepNum and decode the matching file, and reset deletes the files and zeroes the counters.
 * detecteFace evens out the working image's size on a new thread before FaceDetector fills
 * faceRect.
 */
package com.welnolix.perfectme.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.util.Log;

import com.prilaren.utils.FileUtils;

import app.holder.IntHolder;
import com.prilaren.setup.AppSetup;
import app.bitmap.BitmapUtils;
import app.bitmap.EditOptions;
import app.bitmap.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;

public class EditManager {
    private static final String TAG = "EditManager";
    //正在存盘
    public static boolean isSaving = false;

    /**
     * DataManager.getIdFromTypeName returns these values for category type names, e.g. 2 for abs
     * and 5 for tattoo; editedFunc has 22 slots, so indices 0 to 21 cover each constant.
     */
    public static final int EDIT_HEIGHT = 1;
    public static final int EDIT_ABS = 2;
    public static final int EDIT_FACE = 3;
    public static final int EDIT_BEARD = 4;
    public static final int EDIT_TATTOO = 5;
    public static final int EDIT_SLIM = 6;
    public static final int EDIT_ADJUST = 7;
    public static final int EDIT_SMOOTH = 8;
    public static final int EDIT_CLEANSER = 9;
    public static final int EDIT_CROP = 10;
    public static final int EDIT_FILTER = 11;
    public static final int EDIT_STICKER = 12;
    public static final int EDIT_DRESSUP = 13;
    public static final int EDIT_COLLAGE = 14;
    public static final int EDIT_POSTER = 15;
    public static final int EDIT_TEMPLATE = 16;
    public static final int EDIT_BACKDROP = 17;
    public static final int EDIT_BLUR = 18;
    public static final int EDIT_FACE_MORPH = 19;
    public static final int EDIT_BRIGHTEN = 20;
    public static final int EDIT_AI = 21;
    public static boolean enterCore = false;


    /**
     * Runs on a background thread; results land in faceRect without synchronization. Odd-sized
     * images are first resized to even dimensions.
     */
    public void detecteFace(Context context, CallBack callBack) {
        // Success reports nothing but the new faceRect; the callback runs on this background
        // thread and only when findFaces reports no face.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Changes curBitmap itself, so the working image may grow by one pixel per side.
                resizeBitmap();
                //人脸检测 需要 width 和 height 都是2的整数倍
                if (getCurBitmap().getWidth() % 2 == 0 && getCurBitmap().getHeight() % 2 == 0) {
                    pointF = new PointF();
                    // findFaces needs an RGB_565 bitmap, so a 16-bit copy is used and the working
                    // image keeps its own format.
                    Bitmap tmpBitmap = getCurBitmap().copy(Bitmap.Config.RGB_565, true);    //转为16位 RGB_565
                    //最多检测1张人脸
                    final FaceDetector faceDetector = new FaceDetector(tmpBitmap.getWidth(), tmpBitmap.getHeight(), 1);
                    //用来存储检测出来的人脸
                    final FaceDetector.Face[] faces = new FaceDetector.Face[1];
                    //返回值小于1，则表示没有检测到人脸
                    int faceCount = faceDetector.findFaces(tmpBitmap, faces);
                    if (faceCount > 0) {
                        faces[0].getMidPoint(pointF);
                        distance = faces[0].eyesDistance();
                        // A square centred between the eyes, one eye distance each way; midpoint
                        // (200,150) with distance 40 gives Rect(160,110,240,190).
                        faceRect = new Rect((int) (pointF.x - distance), (int) (pointF.y - distance), (int) (pointF.x + distance), (int) (pointF.y + distance));
                        if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                            tmpBitmap.recycle();
                        }
                    } else {
                        //未找到人像
                        faceRect = null;
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }
                }
            }
        }).start();

    }

    public static EditManager getInstance() {
        if (editManagerInst == null) {
            editManagerInst = new EditManager();
        }
        return editManagerInst;
    }
    /**
     * 获取当前图片
     */
    public Bitmap getCurBitmap() {

        // When none is set, a new 1x1 ARGB_8888 bitmap is returned but not stored, so callers
        // never get null and each such call allocates again.
        if (curBitmap == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return curBitmap;
    }

    public Bitmap origBitmap;


    public Bitmap getOrigBitmap() {

        if (origBitmap == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        return origBitmap;
    }

    public Bitmap getDetectBitmap() {

        if (detectBitmap == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        return detectBitmap;
    }

    /**
     * Null after a failed detection, and the getFace methods dereference it without a check, so
     * they belong after a successful one.
     */
    public Rect faceRect;           //人像位置大小
    public int faceOffsetX = 0;     //额外偏移x
    public int faceOffsetY = 0;     //额外偏移y
    public float faceScale = 1f;    //额外缩放倍数

    public int getFaceWidth() {
        return (int) (faceRect.width() * faceScale);
    }

    /**
     * Scales the centre, then adds the extra offset: centerX 200, scale 1.5 and offset 10 give
     * 310.
     */
    public int getFaceOffsetX() {
        return (int) (faceRect.centerX() * faceScale) + faceOffsetX;
    }

    public int getFaceOffsetY() {
        return (int) (faceRect.centerY() * faceScale) + faceOffsetY;
    }

    public void setFaceOffset(int diffX, int diffY, float scale) {
        faceOffsetX = diffX;
        faceOffsetY = diffY;
        faceScale = scale;
    }

    /**
     * The original is scaled to screen width when wider than the screen, else to screen height
     * when taller than ORIGIN_MAX_HEIGHT, else copied as a mutable bitmap; the detect bitmap then
     * copies that original. A null argument changes nothing.
     */
    public void initCurBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        EditOptions.getInstance().setEnabled(false);
        setCurBitmap(bitmap);
        //初始化原始图
        if (bitmap.getWidth() > DeviceInfo.getWidth()) {
            setOrigBitmap(BitmapUtils.scaleToWidth(bitmap, DeviceInfo.getWidth()));
        } else if (bitmap.getHeight() > ORIGIN_MAX_HEIGHT) {
            setOrigBitmap(BitmapUtils.scaleToHeight(bitmap, DeviceInfo.getHeight()));
        }
        else {
            setOrigBitmap(bitmap.copy(bitmap.getConfig(), true));
        }
        //检测图正常读取原始图
        setDetectBitmap(origBitmap.copy(Bitmap.Config.ARGB_8888, true));


    }

    /**
     * Restarts at SplashActivity from the package's launch intent; FLAG_ACTIVITY_CLEAR_TOP clears
     * activities above an existing instance in the task.
     */
    public static void skipToMainAc() {
        Context context = MyApplication.appContext;
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context,SplashActivity.class);
        context.startActivity(intent);
    }
    /**
     * 改变图片
     */
    private void resizeBitmap() {



        // Rounds odd sizes up to even for face detection; a resize happens when either side is
        // odd, and the other side keeps its current size.
        int w = 0;
        int h = 0;
        // For example 1001x800 becomes 1002x800, 1000x801 becomes 1000x802 and 1001x801 becomes
        // 1002x802; an even-sized image leaves w at 0 and is not rescaled.
        if (getCurBitmap().getWidth() % 2 != 0) {
            w = getCurBitmap().getWidth() + 1;
            h = getCurBitmap().getHeight();
        }
        if (getCurBitmap().getHeight() % 2 != 0) {
            if (w == 0) w = getCurBitmap().getWidth();
            h = getCurBitmap().getHeight() + 1;
        }
        if (w > 0 && h > 0) {
            setCurBitmap(BitmapUtils.scaleToSize(getCurBitmap(), w, h));
        }
    }

    public void setCurBitmap(Bitmap bitmap) {
        if (bitmap == curBitmap) return;
        curBitmap = bitmap;
    }

    public void setOrigBitmap(Bitmap bitmap) {
        origBitmap = bitmap;
    }

    public void setDetectBitmap(Bitmap bitmap) {
        detectBitmap = bitmap;
    }

    private Bitmap curBitmap;


    private Bitmap detectBitmap;
    private PointF pointF;
    private float distance;
    /**
     * An image above this height, unless it is wider than the screen, is scaled to the screen
     * height in initCurBitmap.
     */
    public final int ORIGIN_MAX_HEIGHT = 1600;
    private static String pathCache = AppSetup.Paths.getDir("cache");
    /**
     * pushStep writes file stepNum and then moves past it, popStep steps back and reads the file
     * it lands on, and maxStep limits how far recoverStep may go forward.
     */
    public int stepNum = 0;
    public int maxStep = 0;

    /**
     * 还原
     */
    public void recoverStep() {
        if (!isCanRedo()) return;
        stepNum++;
        String stepStr = pathCache + "temp" + stepNum;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(stepStr);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

            setCurBitmap(bitmap);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The copy leaves a mutable ARGB_8888 working image; if the file could not be opened it
        // copies the unchanged current one.
        setCurBitmap(getCurBitmap().copy(Bitmap.Config.ARGB_8888, true));
    }

    /**
     * 回退
     */
    public void popStep() {
        if (!isCanUndo()) return;
        //记录当前页面用于页面还原
        if (maxStep == stepNum) {
            String stepStr1 = pathCache + "temp" + stepNum;
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(stepStr1);
                getCurBitmap().compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
            maxStep++;
        }
        stepNum--;
        String stepStr = pathCache + "temp" + stepNum;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(stepStr);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            setCurBitmap(bitmap);
            inputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }

        setCurBitmap(getCurBitmap().copy(Bitmap.Config.ARGB_8888, true));
    }


    /**
     * 操作完毕保存当前状态
     */
    public void pushStep(SaveCallBack callBack) {

        // The path takes stepNum before the increment, so a push at n fills temp n and leaves
        // stepNum and maxStep at n+1, which puts any later files out of redo's reach.
        String stepStr = pathCache + "temp" + stepNum;
        FileOutputStream outputStream;
        isSaving = true;
        try {
            maxStep = ++stepNum;
            outputStream = new FileOutputStream(stepStr);
            // The callback runs after this snapshot is taken, so changes it makes to the current
            // image are not in the saved step.
            Bitmap bitmap = getCurBitmap().copy(Bitmap.Config.ARGB_8888, true);
            if (callBack != null) {
                callBack.onFinish();
            }
            Bitmap tmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            tmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            bitmap.recycle();
        } catch (Exception e) {
            Log.e("pushStep", e.getMessage());
            e.printStackTrace();

        }
        isSaving = false;
        EventBus.getDefault().post(new IntHolder(1000));

    }
    /**
     * 检查是否能回退
     */
    public boolean isCanUndo() {
        return stepNum != 0;
    }

    /**
     * 检查是否能还原
     */
    public boolean isCanRedo() {
        // The last reachable file is temp at maxStep - 1, so redo needs stepNum below that index;
        // right after a push it is false.
        return stepNum < maxStep - 1;
    }
    /**
     * 清除后退存盘
     */
    public void reset() {
        // Deletes each file under the cache folder whose absolute path contains the cache path
        // plus "temp", recreates the folder if missing, and zeroes both counters and editedFunc.
        File file = new File(pathCache);
        if (file.exists()) {
            List<File> files = FileUtils.listAllFiles(file);
            List<String> pathFiles = new ArrayList<>();
            for (File file1 : files) {
                pathFiles.add(file1.getAbsolutePath());
            }
            for (String path : pathFiles) {
                if (path.contains(pathCache + "temp")) {
                    FileUtils.deleteFile(new File(path));
                }
            }
        }
        if (!file.exists()) {
            file.mkdir();
        }
        stepNum = 0;
        maxStep = 0;

        for (int i = 0; i < editedFunc.length; i++) {
            editedFunc[i] = 0;
        }

    }

    //回收内存
    public void releaseResource() {
        // Recycles each live bitmap and nulls its field, so the getters fall back to 1x1 bitmaps
        // afterwards; an exception is logged, not thrown.
        try {
            if (curBitmap != null && !curBitmap.isRecycled())
            {
                curBitmap.recycle();
                curBitmap = null;
            }

            if (origBitmap != null && !origBitmap.isRecycled())
            {
                origBitmap.recycle();
                origBitmap = null;
            }
            if (detectBitmap != null && !detectBitmap.isRecycled())
            {
                detectBitmap.recycle();
                detectBitmap = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "releaseResource: ", e);
        }

    }
    /**
     * 人脸检测失败回调
     */
    public static interface CallBack {
        void onFailed();
    }

    public static interface SaveCallBack {
        /**
         * Called on pushStep's thread after the snapshot is copied and before the PNG is written.
         */
        void onFinish();
    }

    public int[] editedFunc = new int[22];

    private static EditManager editManagerInst;

    public boolean useDefaultPic = false;

    public boolean firstEnter;
}
