/*
 * Renders the edit manager's current bitmap through GL and lets the user pan, zoom and reshape
 * faces on it. A worker thread with its own looper serves as the GL thread. The constructor starts
 * that thread and queues the offsets that fit the bitmap to the view. When the surface appears,
 * EGL setup is posted to that thread and onGlInitialized runs there, so subclass GL work goes
 * through postToGlThread. The view's own scale and translation act as the pan-and-zoom transform:
 * handleMove works relative to the baseline cached by updateTransformState, so that must run after
 * a gesture for the next one to start from the new transform. Working undo/redo lists are swapped
 * in and out of the per-face entries in multiFaceBeans by setHistoryList and saveHistoryList.
 */
package com.welnolix.perfectme.view.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;

import com.welnolix.perfectme.bean.FaceHistoryBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.bean.MultiFaceBean;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.data.FaceEnum;

import app.face.FaceDetectManager;
import lib.common.base.gl.EglCore;
import prilaren.com.pack.video.gpuimage.GlUtil;
import app.bitmap.MathUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 绘图控件基类，提供transform管理，gl线程控制的基本方法。
 */
public abstract class BaseTextureView extends TextureView implements TextureView.SurfaceTextureListener, Runnable {

    public interface FinishCallback {
        void onFinish();
    }

    /**
     * Finger positions at gesture start, set by recordPointers; pinch scale is the current finger
     * distance over the distance between these two.
     */
    private PointF pointerStart0;
    private PointF pointerStart1;
    /**
     * Gesture anchor: the two-finger midpoint, or the single finger; pointerMidCurrent is the last
     * pinch midpoint, kept after the pinch so a following one-finger drag continues from it.
     */
    private PointF pointerMidStart;
    private PointF pointerMidCurrent;
    /**
     * Margins that center the bitmap in the view at its own aspect ratio, set after layout in
     * initView.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Screen center of the view, its middle shifted by the cached translation; kept by
     * updateTransformState.
     */
    public float centerX;
    public float centerY;
    /**
     * Set when a one-finger drag follows a pinch so the picture does not jump; zeroed by
     * recordPointers.
     */
    private float dragOffsetX;
    private float dragOffsetY;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * Baseline transform cached from the view's scale and translation; gestures apply their change
     * relative to these, so they move only when updateTransformState runs.
     */
    public float scale = 1.0f;
    public float translateX = 0f;
    public float translateY = 0f;
    /**
     * 4x4 matrix filled from SurfaceTexture.getTransformMatrix on the GL thread.
     */
    public float[] surfaceTransformMatrix = new float[16];
    public EGLSurface eglSurface;
    public SurfaceTexture surfaceTexture;
    /**
     * -1 until a texture is assigned; deleted along with framebufferId when the surface is
     * destroyed.
     */
    public int textureId = -1;
    public EglCore eglCore;
    public boolean isReady;
    /**
     * Working reshape intensities, 19 sliders, set in initView and refilled from the selected
     * face's saved intensities by setHistoryList.
     */
    public float[] reshapeValues;
    public float[] faceBuffer;
    public float[] faceReshapeValues;
    public float[] cachedValues;
    public List<FaceInfoBean> faceInfos;
    public boolean isActive = true;
    /**
     * Working undo and redo stacks for the face being edited; their contents are stored per face
     * in multiFaceBeans.
     */
    public List<FaceHistoryBean> historyList = new ArrayList();
    public List<FaceHistoryBean> reHistoryList = new ArrayList();
    public int framebufferId = -1;
    /**
     * One MultiFaceBean per face; entry 0 is created up front, and setFaceInfos adds more but
     * never removes any.
     */
    public List<MultiFaceBean> multiFaceBeans;
    public static int sInstanceCount = 0;
    /**
     * Created and cleared by run on the worker thread; null before the looper starts and after it
     * quits, and posts made then are dropped.
     */
    private LooperHandler workHandler;
    public boolean isDirty;

    public BaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setSurfaceTextureListener(this);
        pointerStart0 = new PointF();
        pointerStart1 = new PointF();
        pointerMidStart = new PointF();

        // Size comes from the bitmap held at construction; a null bitmap here throws.
        Bitmap bitmap = EditManager.getInstance().getCurBitmap();
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // Posted so getWidth and getHeight hold laid-out sizes. A bitmap with a wider aspect ratio
        // than the view fills the width and gets top and bottom margins; otherwise it fills the
        // height. E.g. a 1000x500 bitmap (ratio 2) in a 1080x1920 view: offsetX 0, offsetY (1920 -
        // 0.5*1080)/2 = 690.
        post(() -> {
            if ((((float) bitmapWidth) / bitmapHeight) > (1.0f * getWidth() / getHeight())) {
                offsetX = 0;
                offsetY = (getHeight() - ((((float) bitmapHeight) / bitmapWidth) * getWidth())) / 2.0f;
            } else {
                offsetX = (getWidth() - ((((float) bitmapWidth) / bitmapHeight) * getHeight())) / 2.0f;
                offsetY = 0;
            }
            updateTransformState();
        });
        reshapeValues = new float[19];
        // Every slider starts at the neutral middle 0.5, except lips brighten, which starts at 0.
        for (int i = 0; i < reshapeValues.length; ++i) {
            reshapeValues[i] = (i == FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.ordinal()) ? 0f : 0.5f;
        }

        faceReshapeValues = new float[29];
        // Entry 0 must exist before setHistoryList(0) loads it into the working lists.
        multiFaceBeans = new ArrayList<>();
        multiFaceBeans.add(new MultiFaceBean());
        setHistoryList(0);
        setOpaque(false);
        // The thread runs run(), which builds this view's GL looper.
        new Thread(this).start();
    }

    /**
     * Moves relative to the cached baseline and then re-caches it, so successive calls accumulate.
     */
    public void translate(float distanceX, float distanceY) {
        setTranslationX(translateX + distanceX);
        setTranslationY(translateY + distanceY);
        updateTransformState();
    }

    public void updateTransformState() {
        this.scale = getScaleX();
        this.translateX = getTranslationX();
        this.translateY = getTranslationY();
        this.centerX = getWidth() / 2.0f + translateX;
        this.centerY = getHeight() / 2.0f + translateY;
    }

    /**
     * Multiplies the cached scale by the clamped factor and caches the result as the new baseline.
     */
    public void applyScale(float scaleFactor) {
        float realScale = clampScale(scaleFactor);
        setScaleX(scale * realScale);
        setScaleY(scale * realScale);
        updateTransformState();
    }

    /**
     * Returns the factor that keeps scale times factor within [1, 3]. E.g. scale 2.5 and factor
     * 1.5 would give 3.75, so 1.2 is returned and the new scale is 3.
     */
    public float clampScale(float scaleFactor) {
        if (scale * scaleFactor > 3.0f) {
            return 3.0f / scale;
        } else if (scale * scaleFactor < 1.0f) {
            return 1.0f / scale;
        } else {
            return scaleFactor;
        }
    }

    /**
     * Bound to the worker thread's looper because it is built inside run after Looper.prepare; its
     * messages are only logged, and posted Runnables run directly on that thread.
     */
    private static class LooperHandler extends Handler {

        public LooperHandler(BaseTextureView view) {
            new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Log.e("handleMessage", Thread.currentThread().getName() + "");
            } catch (Exception e) {
                Log.e("OPENGL-EXP", "handleMessage: " + e.getMessage());
            } catch (Error e) {
                Log.e("OPENGL-ERR", "handleMessage: " + e.getMessage());
            }
        }
    }

    /**
     * Queues work on the GL thread; drops it without notice when the looper is not running.
     */
    public void postToGlThread(Runnable runnable) {
        if (workHandler != null) {
            workHandler.post(runnable);
        }
    }

    /** Whether the GL thread runs, so that posts to it are not dropped. */
    public boolean isGlThreadReady() {
        return workHandler != null;
    }

    /**
     * Delayed variant; also dropped when the handler is null.
     */
    public void postDelayedToGlThread(Runnable runnable, long delay) {
        if (workHandler != null) {
            workHandler.postDelayed(runnable, delay);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e("BaseTextureView", "onSurfaceTextureAvailable" + width + "," + height);
        // EGL setup runs on the GL thread, so the context made current there stays current for
        // later runnables posted to it; onGlInitialized runs last, after a first swap with the
        // surface bound.
        postToGlThread(() -> {
            Log.e("BaseTextureView", Thread.currentThread().getName());
            eglCore = new EglCore(null, 1);
            surfaceTexture = surface;
            eglSurface = eglCore.createWindowSurface(surfaceTexture);

            surfaceTexture.getTransformMatrix(surfaceTransformMatrix);
            // Passes the initial size to the size hook on the GL thread, so an override can set up
            // from it.
            onSurfaceTextureSizeChanged(surfaceTexture, width, height);

            eglCore.makeCurrent(eglSurface);
            eglCore.swapBuffers(eglSurface);
            onGlInitialized();
        });
    }

    public abstract void onGlInitialized();

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.e("BaseTextureView", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.e("BaseTextureView", "onSurfaceTextureDestroyed");
        // Cleanup runs on the GL thread, where the EGL context lives; returning false tells
        // TextureView not to release the SurfaceTexture itself, because this runnable does.
        postToGlThread(() -> {
            GlUtil.deleteTexture(textureId);
            GlUtil.deleteTexture(framebufferId);
            framebufferId = -1;
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            if (eglCore != null) {
                if (eglSurface != null) {
                    eglCore.releaseSurface(eglSurface);
                }
                eglCore.release();
            }
        });
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The surface cleanup is posted while the view detaches, after this call; the looper runs
        // it and then ends the worker thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (workHandler != null) {
                // quitSafely still delivers messages already due but drops delayed posts not yet
                // due; run() then returns and clears workHandler.
                workHandler.getLooper().quitSafely();
            }
        });
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.e("BaseTextureView", "onSurfaceTextureUpdated");
    }

    /**
     * Needs the GL thread and an existing eglSurface; clears to fully transparent black, which
     * shows what lies behind because the view is not opaque.
     */
    public void clearFrame() {
        eglCore.makeCurrent(eglSurface);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Starts a gesture: stores the start fingers and their midpoint, or the single finger as the
     * anchor, and resets the drag offset; other pointer counts keep the old anchor.
     */
    public void recordPointers(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            pointerStart0.set(event.getX(0), event.getY(0));
            pointerStart1.set(event.getX(1), event.getY(1));
            pointerMidStart.set((pointerStart0.x + pointerStart1.x) / 2f, (pointerStart0.y + pointerStart1.y) / 2f);
        } else if (event.getPointerCount() == 1) {
            pointerMidStart.set(event.getX(), event.getY());
        }

        dragOffsetX = 0;
        dragOffsetY = 0;
    }

    /**
     * Resets the view's own transform and re-caches it as the baseline.
     */
    public void resetTransform() {
        setScaleX(1.0f);
        setScaleY(1.0f);
        setTranslationX(0f);
        setTranslationY(1f);
        updateTransformState();
        invalidate();
    }

    /**
     * Sets scale and translation from the cached baseline plus the change since recordPointers; it
     * does not update that baseline.
     */
    public void handleMove(MotionEvent event, boolean start, boolean enableDrag) {
        if (event.getPointerCount() == 2) {//缩放
            float d = MathUtil.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            float d0 = MathUtil.distance(pointerStart0.x, pointerStart0.y, pointerStart1.x, pointerStart1.y);
            // Ratio of current to starting finger distance, clamped so the total scale stays
            // within [1, 3]; fingers moving from 200 px apart to 300 px at scale 1 give 1.5.
            float realScale = clampScale(d / d0);
            setScaleX(this.scale * realScale);
            setScaleY(this.scale * realScale);

            pointerMidCurrent = MathUtil.midPoint(event.getX(0),
                    event.getY(0), event.getX(1), event.getY(1));
            float dx = pointerMidCurrent.x - pointerMidStart.x;
            float dy = pointerMidCurrent.y - pointerMidStart.y;
            setTranslationX(this.translateX + dx);
            setTranslationY(this.translateY + dy);
            Log.e("doMove", getTranslationX() + "," + getTranslationY());
        } else if (event.getPointerCount() == 1) {
            // A one-finger drag only pans a zoomed image (scale off 1 by at least 0.01), and not
            // while FaceDetectManager's isMorphActive is true.
            if (enableDrag && !(Math.abs(getScaleX() - 1.0) < 0.01) && !FaceDetectManager.getInstance().isMorphActive()) {
                // On the first move after a pinch, the offset makes finger plus offset equal the
                // last pinch midpoint, so translation continues at baseline + (pinch midpoint -
                // anchor) instead of jumping.
                if (start && pointerMidCurrent != null) {
                    dragOffsetX = pointerMidCurrent.x - event.getX();
                    dragOffsetY = pointerMidCurrent.y - event.getY();
                }
                setTranslationX(this.translateX + (event.getX() + dragOffsetX - pointerMidStart.x));
                setTranslationY(this.translateY + (event.getY() + dragOffsetY - pointerMidStart.y));
            }
        }
    }

    /**
     * The new entry's perIndex links to the currentIndex of the previous top; any new step empties
     * the redo stack.
     */
    public void pushHistory(FaceHistoryBean historyBean) {
        if (historyList.size() > 0) {
            FaceHistoryBean f = historyList.get(historyList.size() - 1);
            historyBean.setPerIndex(f.getCurrentIndex());
        }

        historyList.add(historyBean);
        reHistoryList.clear();
    }

    /**
     * Pops the top redo entry and pushes the caller's bean with the same indices and from/to
     * swapped. Undo stored a swapped entry, so this restores the step's direction: a step from 0.5
     * to 0.8 sits on redo as 0.8 to 0.5 and comes back as 0.5 to 0.8. Returns the popped entry, or
     * null when redo is empty.
     */
    public FaceHistoryBean redoHistory(FaceHistoryBean reHistoryBean) {
        if (reHistoryList.size() > 0) {
            FaceHistoryBean bean = reHistoryList.get(reHistoryList.size() - 1);
            reHistoryBean.setCurrentIndex(bean.getCurrentIndex());
            reHistoryBean.setIndex(bean.getIndex());
            reHistoryBean.setFromValue(bean.getToValue());
            reHistoryBean.setToValue(bean.getFromValue());
            historyList.add(reHistoryBean);
            FaceHistoryBean copy = bean;
            reHistoryList.remove(reHistoryList.size() - 1);
            return copy;
        } else {
            return null;
        }
    }

    /**
     * Pops the top history entry and pushes the caller's bean, set to that entry, onto redo.
     * perIndex comes from the entry below the top, or from the top itself when only one entry
     * exists.
     */
    public FaceHistoryBean undoHistory(FaceHistoryBean bean) {
        if (historyList.size() > 0) {
            FaceHistoryBean f = historyList.get(historyList.size() > 1 ? historyList.size() - 2 : historyList.size() - 1);
            bean.setPerIndex(f.getCurrentIndex());
            FaceHistoryBean ff = historyList.get(historyList.size() - 1);
            // The redo entry is the undone step itself, whichever tab the caller's bean was made for.
            bean.setIndex(ff.getIndex());
            bean.setCurrentIndex(ff.getCurrentIndex());
            bean.setFromValue(ff.getToValue());
            bean.setToValue(ff.getFromValue());

            reHistoryList.add(bean);
            // The removed entry is returned; its fromValue is the value before the undone step.
            FaceHistoryBean result = ff;
            historyList.remove(historyList.size() - 1);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Loads face item's saved stacks and intensities into the working fields; an out-of-range item
     * changes nothing.
     */
    public void setHistoryList(int item) {
        if (multiFaceBeans.size() > item) {
            historyList.clear();
            reHistoryList.clear();

            // Collections.copy needs a destination at least as long as the source, so placeholders
            // are added first; the copy then sets the same bean references, not clones.
            while(historyList.size() < multiFaceBeans.get(item).getHistoryList().size()) {
                historyList.add(new FaceHistoryBean());
            }

            while(reHistoryList.size() < multiFaceBeans.get(item).getReHistoryList().size()) {
                reHistoryList.add(new FaceHistoryBean());
            }

            Collections.copy(historyList, multiFaceBeans.get(item).getHistoryList());
            Collections.copy(reHistoryList, multiFaceBeans.get(item).getReHistoryList());
            // faceReshapeValues gets its own clone; reshapeValues takes only the first 19 entries,
            // so the saved array must hold at least that many.
            faceReshapeValues = multiFaceBeans.get(item).getReshapeIntensitys().clone();
            System.arraycopy(multiFaceBeans.get(item).getReshapeIntensitys(), 0, reshapeValues, 0, reshapeValues.length);
            FaceEnum.setValue(faceReshapeValues);
        }
    }

    /**
     * Mirror of setHistoryList: writes the working stacks back into face item, sharing the same
     * bean references.
     */
    public void saveHistoryList(int item) {
        if (multiFaceBeans.size() > item) {
            multiFaceBeans.get(item).getHistoryList().clear();
            multiFaceBeans.get(item).getReHistoryList().clear();

            while(multiFaceBeans.get(item).getHistoryList().size() < historyList.size()) {
                multiFaceBeans.get(item).getHistoryList().add(new FaceHistoryBean());
            }

            while(multiFaceBeans.get(item).getReHistoryList().size() < reHistoryList.size()) {
                multiFaceBeans.get(item).getReHistoryList().add(new FaceHistoryBean());
            }

            Collections.copy(multiFaceBeans.get(item).getHistoryList(), historyList);
            Collections.copy(multiFaceBeans.get(item).getReHistoryList(), reHistoryList);
            FaceEnum.getValue(multiFaceBeans.get(item).getReshapeIntensitys());
        }
    }

    public abstract void processAsync(FinishCallback finishCallback);

    public abstract void drawFrame();

    /**
     * Grows multiFaceBeans to one entry per face; a shorter or empty list leaves existing entries
     * in place.
     */
    public void setFaceInfos(List<FaceInfoBean> faceInfos) {
        this.faceInfos = faceInfos;
        for (int i = multiFaceBeans.size(); i < faceInfos.size(); ++i) {
            multiFaceBeans.add(new MultiFaceBean());
        }
    }

    /**
     * Reads a bitmap-sized region at the origin; any Throwable, Errors included, yields null.
     */
    public Bitmap getResult() {
        try {
            return GlUtil.readPixels(0, 0, bitmapWidth, bitmapHeight);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        workHandler = new LooperHandler(this);
        Looper.loop();
        workHandler = null;
    }
}
