/*
 * Produces portrait cutout bitmaps by racing a local ncnn segmentation against a
 * PortraitSeparateManager cutout or an OpenCV GrabCut refinement, and hands the first usable
 * result to a SegCallback. Each request first computes the local mask on a worker thread, then
 * starts the other path, then schedules a main-thread timer that delivers the local mask if
 * nothing better has arrived. The shared volatile resultState settles the race (0 pending, 1 local
 * delivered, 2 online delivered). currentTask and pendingTask, matched by SegTask.startTime, drop
 * results from superseded requests. recordFailure counts fallbacks and offline answers until
 * localSdkOnly is switched on and persisted, which cuts the timer delay to 16 ms; an online answer
 * within 5 s switches it off again.
 */
package com.prilaren.ncnn4j;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.AutoApplyingDialog;
import prilaren.com.pack.helper.PortraitSeparateManager;
import prilaren.com.pack.network.NetworkUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.PrefsManager;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Process-wide holder of the segmentation state; the lambdas call getInstance(), which returns
 * this same eagerly created object, so all requests share the fields below.
 */
public class SegHelper {

    private static SegHelper INSTANCE = new SegHelper();

    /**
     * Engine used by getHumanSeg; setEngine replaces it, and a null engine makes getHumanSeg
     * return null.
     */
    public Ncnn4J ncnn = new Ncnn4J();
    /**
     * Gate for local segmentation: while false, getHumanSeg returns null, getHumanOrBaiduSeg and
     * getHumanSegForTask answer -1, and getAutoSeg and getOpenCVOrHumanSeg return without any
     * callback.
     */
    public boolean humanSegEnabled = false;

    /**
     * Preference key under which the localSdkOnly switch is stored: recordFailure writes true, and
     * each online answer arriving in under 5000 ms writes false.
     */
    String willIgnoreBaiduKey = "sp.autoeraser.willIgnoreBaidu";

    /**
     * When true, the fallback timers fire after 16 ms instead of 5000 or 8000 ms, and a local
     * result is reported with type 2 instead of 1.
     */
    public boolean localSdkOnly = false;
    /**
     * Counts fallbacks and offline answers since the last delivered online result; a delivered
     * online result resets it to 0.
     */
    public int failCount;
    /**
     * Race flag shared by every request: 0 nothing delivered yet, 1 the local mask was delivered
     * by a timer, 2 an online result was delivered. Each new request resets it to 0. Worker
     * threads write it and main-thread callbacks read it, hence volatile.
     */
    volatile int resultState = 0;
    /**
     * Task of the latest getAutoSeg call; onSeparateResult and the getAutoSeg timer act only while
     * its startTime still equals the one they captured. getOpenCVOrHumanSeg clears it, so those
     * late results are ignored.
     */
    private SegTask pendingTask;

    /**
     * Task of the latest getHumanSegForTask or getOpenCVOrHumanSeg call. getAutoSeg sets it to
     * null, so late results and timers from those calls return early.
     */
    SegTask currentTask;

    private SegHelper() {
        PrefsManager.getInstance().getPrefs().getBoolean(willIgnoreBaiduKey, false);
    }

    public static SegHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Call with humanSegEnabled true before any request; until then every entry point skips local
     * segmentation.
     */
    public void setEngine(Ncnn4J ncnn, boolean humanSegEnabled) {
        this.ncnn = ncnn;
        this.humanSegEnabled = humanSegEnabled;
    }

    /**
     * Runs the ncnn portrait model on src and returns a new ARGB_8888 copy of src with the
     * background made transparent, or null when disabled, on null input, or on any Exception or
     * Error. Synchronized so worker threads never run the shared engine at the same time; each run
     * ends with ncnn.Release().
     */
    public synchronized Bitmap getHumanSeg(Bitmap src, boolean recycleIt) {
        Bitmap dst = null;
        if (src == null || !humanSegEnabled || ncnn == null) {
            return null;
        }
        try {
            // Transparent pixels of src become black in rgb, so the model always gets an opaque
            // image of the same size.
            Bitmap rgb = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rgb);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.save();

            Log.e("SegHelper", "syncGetHumanSeg: 开始自家的");
            // Model bytes are read from assets on every call; the 640 and 50 arguments are passed
            // as they stand.
            Bitmap seg = ncnn.HumanSegAlpha(rgb, readSegParam(), readSegModel(), 640, 50);
            Log.e("SegHelper", "syncGetHumanSeg: 结束自家的");
            ncnn.Release();
            Log.e("SegHelper", "syncGetHumanSeg: 回收自家的");

            if (rgb != src) {
                rgb.recycle();
            }

            Paint paint = new Paint();
            // dst starts as an exact copy of src, including its alpha, and then has the mask cut
            // out of it.
            dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(dst);
            cv.drawBitmap(src, 0, 0, paint);
            // src may be recycled only here, after it has been drawn into dst; every caller in
            // this file passes false because src is still needed by the other path.
            if (recycleIt) {
                src.recycle();
            }
            // 用分割结果挖掉背景
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // DST_OUT scales each dst alpha by (1 − seg alpha): where seg alpha is 255 the pixel
            // is erased, where it is 0 the pixel keeps its alpha.
            cv.drawBitmap(seg, 0, 0, paint);
            seg.recycle();
        } catch (Exception ex) {
            Log.e("SegHelper", "syncGetHumanSeg: " + ex.getMessage());
            dst = null;
        } catch (Error e) {
            Log.e("SegHelper", "syncGetHumanSeg: " + e.getMessage());
            dst = null;
        }
        return dst;
    }

    /**
     * Each fallback or offline answer counts here. Starting from 0 with no reset, the fourth call
     * takes failCount to 4 > 3 and turns on localSdkOnly. Only that first switch writes the
     * preference; later calls keep counting.
     */
    public synchronized void recordFailure(){
        if(++failCount > 3){
            if(!localSdkOnly){
                localSdkOnly = true;
                PrefsManager.getInstance().getPrefs().putBoolean(willIgnoreBaiduKey, true);
            }
        }
    }

    /**
     * Produces a cutout without a task id: local mask first, then a PortraitSeparateManager
     * cutout, with a main-thread timer as fallback. The callback gets type 0 with the online
     * bitmap, type 1 or 2 with the local mask, or -1 with null.
     */
    public void getHumanOrBaiduSeg(Bitmap src, SegCallback callback) {
        if (src == null) {
            ThreadUtil.runOnMainThread(() -> {
                callback.onResult(null, null, -1);
            });
            return;
        }

        try {
            // start is taken before the 16 ms delay and the local inference, so the measured time
            // includes both.
            long start = System.currentTimeMillis();
            // Reset on the calling thread; a request still in flight from an earlier call shares
            // this flag.
            resultState = 0;

            ThreadUtil.executeDelayed(() -> {

                if (!SegHelper.getInstance().humanSegEnabled) {
                    ThreadUtil.runOnMainThread(() -> {
                        callback.onResult(null, null, -1);
                    });
                    return;
                }
                // Blocks the worker until local inference ends, so the online cutout begins only
                // after it.
                Bitmap segBm = SegHelper.getInstance().getHumanSeg(src, false);

                PortraitSeparateManager portraitSeparateManager = PortraitSeparateManager.instance;
                portraitSeparateManager.cutoutPortrait(src, (isOnline, downRet, dst) -> {
                    ThreadUtil.runOnMainThread(() -> {
                        if (!isOnline) {
                            // An offline answer reports -1 only when there is no local mask and
                            // nothing has been delivered; when segBm exists, the fallback timer
                            // delivers it instead.
                            recordFailure();
                            //百度抠图返回错误
                            if (segBm == null && resultState == 0 && callback != null) {
                                callback.onResult(null, null, -1);
                            }
                            return;
                        }

                        long end = System.currentTimeMillis();
                        long time = end - start;
                        // A fast online answer (under 5000 ms) clears the failure count and leaves
                        // local-only mode, even if the timer already won this race.
                        if (time < 5000) {
                            failCount = 0;
                            localSdkOnly = false;
                            PrefsManager.getInstance().getPrefs().putBoolean(willIgnoreBaiduKey, false);
                        }

                        // The local mask was delivered first, so the online bitmap is unused and
                        // recycled here.
                        if (resultState != 0) {
                            if (dst != null && !dst.isRecycled()) {
                                dst.recycle();
                            }
                            return;
                        }

                        resultState = 2;
                        if (callback != null) {
                            callback.onResult(dst, null, 0);
                        }

                        failCount = 0;
                        // Whole seconds by integer division, e.g. 3999 ms gives 3, logged as
                        // "1_3"; 5500 ms gives 5, logged as "3_5".
                        long sec = time / 1000;
                        String value = "1_3";
                        if (sec <= 3) {
                            value = "1_3";
                        } else if (sec <= 5) {
                            value = "3_5";
                        } else if (sec <= 8) {
                            value = "5_8";
                        } else if (sec <= 10) {
                            value = "8_10";
                        } else if (sec <= 15) {
                            value = "10_15";
                        } else if (sec <= 20) {
                            value = "15_20";
                        } else if (sec > 20) {
                            value = "20_无穷";
                        }
                        EventLogger.logEvent("编辑页面", "模糊", "auto时长_" + value);
                    });
                });

                // Fallback timer: if the local mask exists and no online result has arrived,
                // deliver it, mark state 1, and count it as a failure of the online path.
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    if (segBm != null && resultState == 0) {
                        resultState = 1;
                        recordFailure();
                        if (callback != null) {
                            callback.onResult(segBm, null, localSdkOnly ? 2 : 1);
                        }
                        if(localSdkOnly){
                            EventLogger.logEvent("编辑页面", "模糊抠图", "选择智能_直接切换");
                        }else{
                            EventLogger.logEvent("编辑页面", "模糊抠图", "切换");
                        }
                    }
                }, localSdkOnly ? 16 : 5000);
            }, 16);
            if(localSdkOnly){
                Log.e("SegHelper", "getHumanOrBaiduSeg: 仅用本地SDK");
            }

        } catch (Exception ex) {
            Log.e("SegHelper", "getHumanOrBaiduSeg: " + ex.getMessage());
            callback.onResult(null, null, -1);
        } catch (Error e) {
            callback.onResult(null, null, -1);
        }
    }

    /**
     * Same race as getHumanOrBaiduSeg, but each callback carries the task, and results for a task
     * that is no longer currentTask are dropped. The timer uses 16 ms when offline or in
     * local-only mode.
     */
    public void getHumanSegForTask(Bitmap src, SegTask task, SegCallback callback) {
        if (src == null) {
            ThreadUtil.runOnMainThread(() -> {
                callback.onResult(null, task, -1);
            });
            return;
        }

        // Set on the calling thread so that any newer call or getAutoSeg makes this request's
        // pending callbacks stale.
        currentTask = task;
        try {
            long start = System.currentTimeMillis();
            resultState = 0;

            ThreadUtil.executeDelayed(() -> {
                if (!SegHelper.getInstance().humanSegEnabled) {
                    ThreadUtil.runOnMainThread(() -> {
                        callback.onResult(null, task, -1);
                    });
                    return;
                }
                Bitmap segBm = SegHelper.getInstance().getHumanSeg(src, false);

                // Captured identity: the callbacks below compare it with currentTask.startTime,
                // never with the task object.
                long startTime = task.startTime;

                PortraitSeparateManager portraitSeparateManager = PortraitSeparateManager.instance;
                portraitSeparateManager.cutoutPortrait(src, (isOnline, downRet, dst) -> {
                    ThreadUtil.runOnMainThread(() -> {
                        if (!isOnline) {
                            recordFailure();
                            //百度抠图返回错误
                            if (segBm == null && resultState == 0 && currentTask != null && currentTask.startTime == startTime && callback != null) {
                                callback.onResult(null, task, -1);
                            }
                            return;
                        }

                        // A stale request must not reset the counters or touch resultState, so
                        // this check comes before both.
                        if (currentTask == null || currentTask.startTime != startTime) {
                            return;
                        }

                        long end = System.currentTimeMillis();
                        long time = end - start;
                        if (time < 5000) {
                            failCount = 0;
                            localSdkOnly = false;
                            PrefsManager.getInstance().getPrefs().putBoolean(willIgnoreBaiduKey, false);
                        }

                        if (resultState != 0) {
                            if (dst != null && !dst.isRecycled()) {
                                dst.recycle();
                            }
                            return;
                        }
                        // The online result wins, so the local mask is no longer needed and is
                        // recycled before delivery.
                        if (segBm != null && !segBm.isRecycled()) {
                            segBm.recycle();
                        }

                        resultState = 2;
                        if (callback != null) {
                            callback.onResult(dst, task, 0);
                        }

                        failCount = 0;
                        long sec = time / 1000;
                        String value = "1_3";
                        if (sec <= 3) {
                            value = "1_3";
                        } else if (sec <= 5) {
                            value = "3_5";
                        } else if (sec <= 8) {
                            value = "5_8";
                        } else if (sec <= 10) {
                            value = "8_10";
                        } else if (sec <= 15) {
                            value = "10_15";
                        } else if (sec <= 20) {
                            value = "15_20";
                        } else if (sec > 20) {
                            value = "20_无穷";
                        }
                        EventLogger.logEvent("features", "应用", "时长_" + value);
                    });
                });

                // Without a network connection the online answer is not awaited and the local mask
                // goes out after 16 ms.
                boolean connected = NetworkUtil.isNetworkConnected();
                long delay = !localSdkOnly && connected ? 5000 : 16;
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    if (currentTask == null || currentTask.startTime != startTime) {
                        return;
                    }
                    if (segBm != null && resultState == 0) {
                        resultState = 1;
                        recordFailure();
                        if (callback != null) {
                            callback.onResult(segBm, task, localSdkOnly ? 2 : 1);
                        }
                        if(localSdkOnly){
                            EventLogger.logEvent("features", "应用", "直接切换");
                        }
                    }
                }, delay);
            }, 16);
        } catch (Exception ex) {
            Log.e("SegHelper", "getHumanOrBaiduSeg: " + ex.getMessage());
            callback.onResult(null, task, -1);
        } catch (Error e) {
            callback.onResult(null, task, -1);
        }
    }

    /**
     * Like getHumanSegForTask, but it uses PortraitSeparateManager.separatePortrait, whose outcome
     * goes through AutoSegCallback. It tracks the request in pendingTask, and autoType selects the
     * analytics category.
     */
    public void getAutoSeg(Bitmap src, AutoApplyingDialog autoApplyingDialog, int autoType, SegTask task, SegCallback callback) {
        if (src == null) {
            ThreadUtil.runOnMainThread(() -> {
                callback.onResult(null, task, -1);
            });
            return;
        }

        // Claims pendingTask and clears currentTask, so running getHumanSegForTask and
        // getOpenCVOrHumanSeg requests drop their results.
        pendingTask = task;
        currentTask = null;

        try {
            resultState = 0;
            ThreadUtil.executeDelayed(() -> {
                if (!SegHelper.getInstance().humanSegEnabled) {
                    // Returns with no callback at all when local segmentation is disabled.
                    return;
                }

                Bitmap segBm = SegHelper.getInstance().getHumanSeg(src, false);

                // start is taken after local inference, so the logged duration covers only the
                // separation call.
                long start = System.currentTimeMillis();
                long startTime = task.startTime;

                PortraitSeparateManager portraitSeparateManager = PortraitSeparateManager.instance;
                // AutoSegCallback gets the task id, start, local mask, callback, task and autoType
                // that onSeparateResult takes before the online outcome.
                portraitSeparateManager.separatePortrait(src, new AutoSegCallback(this, startTime, start, segBm, callback, task, autoType));

                boolean connected = NetworkUtil.isNetworkConnected();
                long delay = !localSdkOnly && connected ? 5000 : 16;

                ThreadUtil.runOnMainThreadDelayed(() -> {
                    if (pendingTask == null || pendingTask.startTime != startTime) {
                        return;
                    }

                    if (segBm != null && resultState == 0) {
                        resultState = 1;
                        recordFailure();
                        if (callback != null) {
                            callback.onResult(segBm, task, localSdkOnly ? 2 : 1);
                        }
                        String str;
                        // Only autoType 0, 1 and 2 log an event; any other value still delivers
                        // the result.
                        if(autoType == 0){
                            str = "选择智能_切换";
                            if(localSdkOnly){
                                str = "选择智能_直接切换";
                            }
                            EventLogger.logEvent("编辑页面", "橡皮擦", str);
                        }else if(autoType == 1){
                            str = "选择智能_切换";
                            if(localSdkOnly){
                                str = "选择智能_直接切换";
                            }
                            EventLogger.logEvent("编辑页面", "模糊抠图", str);
                        }else if(autoType == 2){
                            str = "选择智能_切换";
                            if(localSdkOnly){
                                str = "选择智能_直接切换";
                            }
                            EventLogger.logEvent("编辑页面", "剪刀抠图", str);
                        }
                    }
                }, delay);
            }, 16);

        } catch (Exception ex) {
            Log.e("SegHelper", "getHumanOrBaiduSeg: " + ex.getMessage());
            callback.onResult(null, task, -1);
        } catch (Error e) {
            callback.onResult(null, task, -1);
        }
    }

    /**
     * Main-thread handler for a getAutoSeg separation result. It acts only while pendingTask still
     * has startTime taskId. An online result then goes out as type 0 unless the timer already
     * delivered the local mask.
     */
    public void onSeparateResult(long taskId, long start, Bitmap segBm, SegCallback callback, SegTask task, int autoType, boolean isOnline, int downRet, Bitmap dst) {
        ThreadUtil.runOnMainThread(() -> {
            if (!isOnline) {
                // No callback here; if a local mask exists, the getAutoSeg timer delivers it.
                recordFailure();
                return;
            }
            // pendingTask is read once into a local, so the check and the use see the same task.
            SegTask pending = pendingTask;
            if (pending != null && pending.startTime == taskId) {
                long time = System.currentTimeMillis() - start;
                if (time < 5000) {
                    failCount = 0;
                    localSdkOnly = false;
                    PrefsManager.getInstance().getPrefs().putBoolean(willIgnoreBaiduKey, false);
                }
                if (resultState != 0) {
                    if (dst != null && !dst.isRecycled()) {
                        dst.recycle();
                    }
                    return;
                }
                // The online result wins, so the unused local mask is recycled.
                if (segBm != null && !segBm.isRecycled()) {
                    segBm.recycle();
                }
                resultState = 2;
                if (callback != null) {
                    callback.onResult(dst, task, 0);
                }
                failCount = 0;
                long sec = time / 1000;
                String value;
                if (sec <= 3) {
                    value = "1_3";
                } else if (sec <= 5) {
                    value = "3_5";
                } else if (sec <= 8) {
                    value = "5_8";
                } else if (sec <= 10) {
                    value = "8_10";
                } else if (sec <= 15) {
                    value = "10_15";
                } else if (sec <= 20) {
                    value = "15_20";
                } else {
                    value = "20_无穷";
                }
                if (autoType == 0) {
                    EventLogger.logEvent("编辑页面", "橡皮擦", "auto时长_" + value);
                } else if (autoType == 1) {
                    EventLogger.logEvent("编辑页面", "模糊", "auto时长_" + value);
                } else if (autoType == 2) {
                    EventLogger.logEvent("编辑页面", "剪刀抠图", "auto时长_" + value);
                }
            }
        });
    }

    /**
     * Reads the ncnn weights asset into an array sized by available() with a single read. It
     * returns null if opening or reading throws, and closes the stream only on success.
     */
    public byte[] readSegModel() {
        byte[] bytes = null;
        try {
            InputStream model = MyApplication.appContext.getAssets().open("humanSeg/seg_4.bin");
            int available = model.available();
            bytes = new byte[available];
            model.read(bytes);
            model.close();
        } catch (Exception e) {
        }
        return bytes;
    }

    /**
     * Same pattern for the ncnn param asset; getHumanSeg passes its result as the first model
     * argument.
     */
    public byte[] readSegParam() {
        byte[] bytes = null;
        try {
            InputStream model = MyApplication.appContext.getAssets().open("humanSeg/seg_4.param.bin");
            int available = model.available();
            bytes = new byte[available];
            model.read(bytes);
            model.close();
        } catch (Exception e) {
        }
        return bytes;
    }

    /**
     * Races a local mask of smallSrc against a GrabCut refinement of bigSrc seeded with smallSrc.
     * The local mask is delivered after 8000 ms, or after 16 ms in local-only mode, unless
     * resultState has already left 0.
     */
    public void getOpenCVOrHumanSeg(Bitmap bigSrc, Bitmap smallSrc, SegTask task, SegCallback callback) {
        if (bigSrc == null || bigSrc.isRecycled() || smallSrc == null || smallSrc.isRecycled()) {
            ThreadUtil.runOnMainThread(() -> {
                callback.onResult(null, task, -1);
            });
            return;
        }
        // Claims currentTask and clears pendingTask, which makes a running getAutoSeg request
        // stale.
        currentTask = task;
        pendingTask = null;
        ThreadUtil.execute(() -> {
            if (!SegHelper.getInstance().humanSegEnabled) {
                return;
            }
            // smallSrc is both the input to the local model and, below, the mask that seeds
            // GrabCut.
            Bitmap segBm = SegHelper.getInstance().getHumanSeg(smallSrc, false);

            // Reset after local inference on the worker, so a slow model run does not erase a
            // state set earlier by another request.
            resultState = 0;
            long startTime = System.currentTimeMillis();
            ThreadUtil.executeDelayed(() -> {
                segmentWithOpenCv(bigSrc, smallSrc, task, new OpenCvSegCallback(this, startTime, callback));

            }, 16);

            ThreadUtil.runOnMainThreadDelayed(() -> {
                Log.e("SegHelper", "getOpenCVOrHumanSeg: 8s过后+" + (resultState == 0));
                // Reference comparison: any later getHumanSegForTask, getOpenCVOrHumanSeg or
                // getAutoSeg call replaces currentTask and mutes this timer.
                if (currentTask != task) {
                    return;
                }

                // Another result was already delivered, so the local mask is recycled instead of
                // delivered.
                if (resultState != 0) {
                    if (segBm != null && !segBm.isRecycled()) {
                        segBm.recycle();
                    }
                    return;
                }
                resultState = 1;
                recordFailure();
                if(localSdkOnly){
                    EventLogger.logEvent("features", "应用", "直接切换");
                }
                if (callback != null) {
                    callback.onResult(segBm, task, localSdkOnly ? 2 : 1);
                }
            }, !localSdkOnly ? 8000 : 16);
        });
    }

    /**
     * resultType is -1 for failure (dst null), 0 for an online or OpenCV result, 1 for the local
     * mask after a timeout, and 2 for the local mask in local-only mode.
     */
    public interface SegCallback {
        void onResult(Bitmap dst, SegTask task, int resultType);
    }

    /**
     * Refines the alpha of mask into a cutout of target at half resolution with GrabCut, then
     * scales the result back to target's size. It reports type 0 with the cutout or -1 with null.
     */
    private void segmentWithOpenCv(Bitmap target, Bitmap mask, SegTask task, SegCallback callback) {
        // Integer halving, e.g. 1001×801 becomes 500×400; a 1000×800 target also becomes 500×400
        // and passes the size check below.
        Bitmap smallMask = Bitmap.createScaledBitmap(mask, mask.getWidth() / 2, mask.getHeight() / 2, false);
        Bitmap smallTarget = Bitmap.createScaledBitmap(target, target.getWidth() / 2, target.getHeight() / 2, false);

        if (smallMask == null || smallTarget == null) {
            ThreadUtil.runOnMainThread(() -> {
                Log.e("SegHelper", "onOpenCVHandler: 处理的图宽高不一致");
                callback.onResult(null, task, -1);
            });
        } else if (smallMask.getWidth() != smallTarget.getWidth() || smallMask.getHeight() != smallTarget.getHeight()) {
            smallMask.recycle();
            smallTarget.recycle();
            ThreadUtil.runOnMainThread(() -> {
                Log.e("SegHelper", "onOpenCVHandler: 处理的图宽高不一致");
                callback.onResult(null, task, -1);
            });
        } else {
            long start = System.currentTimeMillis();

            try {
                // The mask keeps its alpha but turns white, so only alpha carries the shape into
                // toMaskMat.
                Bitmap whiteBitmap = whiteBackground(smallMask);

                Log.e("SegHelper", "onAuto: " + smallMask.getWidth() + "," + smallMask.getHeight() + "/" + whiteBitmap.getWidth() + "," + whiteBitmap.getHeight() + "/" + smallTarget.getWidth() + "/" + smallTarget.getHeight());
                Mat mask_ = toMaskMat(whiteBitmap);

                smallMask.recycle();
                whiteBitmap.recycle();

                Mat image_ = new Mat();
                Mat sketch = new Mat();

                Utils.bitmapToMat(smallTarget, image_, false);
                Imgproc.cvtColor(image_, sketch, Imgproc.COLOR_RGBA2RGB);// 去掉透明通道
                image_.release();
                Imgproc.cvtColor(sketch, sketch, 40);
                Log.e("SegHelper", "onAuto: back cvt");

                Mat myMask = new Mat();

                List<Mat> src = new ArrayList<>();
                // Channel 3 of mask_ holds 255 minus the thresholded alpha, so subtracting it from
                // 255 below gives back the thresholded alpha as myMask.
                Core.split(mask_, src);
                Mat mask_3 = src.get(3);

                Mat midMask = new Mat(mask_3.rows(), mask_3.cols(), mask_3.type(), Scalar.all(255));
                Core.subtract(midMask, mask_3, myMask);
                midMask.release();


                Mat bgModel = new Mat();
                Mat fgModel = new Mat();

                Log.e("SegHelper", "onAuto: back Imgproc grabCut1-");
                // GC_INIT_WITH_MASK seeds the models from myMask's per-pixel labels, so the empty
                // Rect is not used; 3 iterations are run.
                Imgproc.grabCut(sketch, myMask, new Rect(), bgModel, fgModel, 3, Imgproc.GC_INIT_WITH_MASK);
                Log.e("SegHelper", "onAuto: back Imgproc grabCut2-");
                Mat mask_2 = new Mat();
                midMask = new Mat(myMask.rows(), myMask.cols(), myMask.type(), Scalar.all(1));
                // GrabCut labels are 0 background, 1 foreground, 2 probable background and 3
                // probable foreground; keeping the low bit gives 1 for 1 and 3 and 0 for 0 and 2,
                // and multiplying by 255 makes a 0/255 mask.
                Core.bitwise_and(myMask, midMask, mask_2);

                midMask = new Mat(myMask.rows(), myMask.cols(), myMask.type(), Scalar.all(255));
                Core.multiply(mask_2, midMask, mask_2);

                Imgproc.morphologyEx(mask_2, mask_2, 2, Imgproc.getStructuringElement(2, new Size(5, 5)));
                Log.e("SegHelper", "onAuto: back morphologyEx");

                List<MatOfPoint> contours = new ArrayList<>();
                // Only outer contours are kept, so filling them below closes any holes inside the
                // figure.
                Imgproc.findContours(mask_2, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_TC89_L1);
                List<MatOfPoint2f> contours1 = new ArrayList<>();
                for (MatOfPoint contour : contours) {
                    Point[] p = contour.toArray();
                    MatOfPoint2f curve = new MatOfPoint2f(p);
                    contours1.add(curve);
                }

                List<MatOfPoint2f> contours_poly = new ArrayList<>();
                for (int j = 0; j < contours1.size(); j++) {
                    MatOfPoint2f mp = contours1.get(j);
                    MatOfPoint2f approx = new MatOfPoint2f();
                    // Each contour is simplified to a polygon within 1 pixel of the original,
                    // closed.
                    Imgproc.approxPolyDP(mp, approx, 1, true);
                    contours_poly.add(approx);
                }

                contours.clear();
                for (MatOfPoint2f poly : contours_poly) {
                    Point[] p = poly.toArray();
                    MatOfPoint contour = new MatOfPoint(p);
                    contours.add(contour);
                }
                Mat filled = Mat.zeros(mask_2.size(), CvType.CV_8UC1);
                Imgproc.fillPoly(filled, contours, Scalar.all(255));
                Log.e("SegHelper", "onAuto: back fillPoly");

                // Three zero channels plus filled give a 4-channel Mat; after matToBitmap its
                // alpha equals filled and its color is black.
                Mat myMask_b = Mat.zeros(filled.size(), CvType.CV_8UC3);
                List<Mat> fill = new ArrayList<>();
                fill.add(myMask_b);
                fill.add(filled);
                Mat mask2_ = new Mat();
                Core.merge(fill, mask2_);
                Bitmap dst = Bitmap.createBitmap(smallTarget.getWidth(), smallTarget.getHeight(), Bitmap.Config.ARGB_8888);
                smallTarget.recycle();
                if (dst == null) {
                    callback.onResult(null, task, -1);
                    return;
                }
                Utils.matToBitmap(mask2_, dst);
                // The half-size mask is stretched back to target's full size, without filtering.
                Bitmap dst2 = Bitmap.createScaledBitmap(dst, target.getWidth(), target.getHeight(), false);
                dst.recycle();
                mask2_.release();
                filled.release();
                sketch.release();
                myMask.release();
                mask_.release();

                System.gc();

                Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);

                if (bitmap == null) {
                    callback.onResult(null, task, -1);
                    return;
                }

                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(dst2, 0, 0, null);

                Paint paint = new Paint();
                // SRC_IN draws target only where the mask is opaque, e.g. a pixel with mask alpha
                // 255 keeps target's pixel, and one with alpha 0 stays transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                canvas.drawBitmap(target, 0, 0, paint);

                dst2.recycle();

                Log.e("SegHelper", "onAuto: back1");

                // The success callback runs on this worker thread, while the size-check failures
                // above are posted to the main thread.
                callback.onResult(bitmap, task, 0);

                long end = System.currentTimeMillis();
                long time = end - start;
                long sec = time / 1000;
                String value = "1_3";
                if (sec <= 3) {
                    value = "1_3";
                } else if (sec <= 5) {
                    value = "3_5";
                } else if (sec <= 8) {
                    value = "5_8";
                } else if (sec <= 10) {
                    value = "8_10";
                } else if (sec <= 15) {
                    value = "10_15";
                } else if (sec <= 20) {
                    value = "15_20";
                } else if (sec > 20) {
                    value = "20_无穷";
                }
                EventLogger.logEvent("编辑页面", "剪刀抠图", "auto时长_" + value);
            } catch (Throwable e) {
                if (smallMask != null && !smallMask.isRecycled()) {
                    smallMask.recycle();
                }
                if (smallTarget != null && !smallTarget.isRecycled()) {
                    smallTarget.recycle();
                }
                callback.onResult(null, task, -1);
            }
        }
    }

    /**
     * Copies cropBitmap and, through SRC_IN with white, keeps each pixel's alpha while setting its
     * color to white.
     */
    private Bitmap whiteBackground(Bitmap cropBitmap) {
        Bitmap copy = Bitmap.createBitmap(cropBitmap.getWidth(), cropBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (copy == null) {
            return null;
        }
        Canvas canvas = new Canvas(copy);
        canvas.drawBitmap(cropBitmap, 0, 0, null);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        return copy;
    }

    /**
     * Converts cropMask to a 4-channel Mat, thresholds its alpha in place, replaces it with 255
     * minus that value, and merges the channels back into the same Mat.
     */
    private Mat toMaskMat(Bitmap cropMask) {
        Mat mask = new Mat();
        // With premultiplication enabled, the color channels follow alpha; only the alpha channel
        // is used afterwards.
        Utils.bitmapToMat(cropMask, mask, true);
        List<Mat> src = new ArrayList<>();

        Core.split(mask, src);
        // 第 4 个通道是 alpha
        Mat mMask_alpha = src.get(3);
        Imgproc.threshold(mMask_alpha, mMask_alpha, 0.0, 3, 0);
        Mat mMask_alpha_ = new Mat(mMask_alpha.rows(), mMask_alpha.cols(), mMask_alpha.type(), Scalar.all(255));
        Core.subtract(mMask_alpha_, mMask_alpha, mMask_alpha);
        Core.merge(src, mask);
        return mask;
    }


    /**
     * Identifies a request by the nanoTime at creation; the helpers compare startTime values to
     * spot stale results.
     */
    public static class SegTask {
        public long startTime = System.nanoTime();
    }

}
