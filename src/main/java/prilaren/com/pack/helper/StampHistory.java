/*
 * Keeps a bounded undo/redo history of stamp and clone edits, where each step holds before and
 * after framebuffers plus four int values that the code deletes as GL textures. Callers record a
 * step with addStamp or addCloneStamp, which trim the oldest undo entry when full and discard the
 * redo stack. undo and redo move a step between the two stacks, then hand it to one of two Applier
 * callbacks chosen by the step's type. One shared instance also holds the source bitmaps and
 * texture ids, which release frees together with every stored step.
 */
package prilaren.com.pack.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.cutout.state.MaskState;
import prilaren.com.pack.cutout.state.PatchState;
import prilaren.com.pack.cutout.state.StepState;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class StampHistory {

    /**
     * Built when the class is first used, so MyApplication.appContext must already be set by then,
     * since the constructor reads device memory through it.
     */
    static public StampHistory instance = new StampHistory();

    public int originTexture = -1;
    public int emptyTexture = -1;
    public int resultTexture = -1;
    public int fillTexture = -1;
    public int lastTexture = -1;
    public int blankTexture = -1;
    public int cloneTexture = -1;
    public FrameBuffer cacheA = null;
    public FrameBuffer cacheB = null;
    public Bitmap originalBitmap;
    public Bitmap blankBitmap;
    public Stack<StepState> undoStack = new Stack<>();
    public Stack<StepState> redoStack = new Stack<>();
    /**
     * Upper bound on undoStack size; the constructor replaces this default with a value picked
     * from total memory and the device model.
     */
    public int maxHistorySize = 10;
    public float memoryFactor = 1.2f;

    /**
     * Callbacks that redraw the canvas for a step; undo and redo pick stampApplier for type 2 and
     * cloneApplier for type 1, so the matching field must be set before a step of that type is
     * undone or redone.
     */
    public interface Applier {
        void undo(StepState stepState);

        void redo(StepState stepState);
    }

    public Applier stampApplier;
    public Applier cloneApplier;


    private StampHistory() {
        Context context = MyApplication.appContext;
        // 根据设备总内存决定历史步数和缩放系数
        long mem = StorageUtil.readMemInfo(context, "MemTotal");

        // A non-positive reading is treated as unknown memory and gets the smallest tier. For
        // example, mem = 3000 fails the first two tests and passes mem < 4296, giving 10 steps and
        // a factor of 1.5.
        if (mem <= 0) {
            maxHistorySize = 6;
            memoryFactor = 2f;
        } else if (mem < 2248) {
            maxHistorySize = 6;
            memoryFactor = 1.5f;
        } else if (mem < 4296) {
            maxHistorySize = 10;
            memoryFactor = 1.5f;
        } else if (mem < 6344) {
            maxHistorySize = 15;
            memoryFactor = 2f;
        } else {
            maxHistorySize = 20;
            memoryFactor = 2f;
        }

        // 针对指定机型单独设置
        try {
            String model = android.os.Build.MODEL;
            // A model listed in DeviceConfig.unsupportedModels gets a 4-step history, overriding
            // the memory tier. Any exception here is swallowed, so the memory-based values stay in
            // effect.
            for (int i = 0; i < DeviceConfig.unsupportedModels.length; i++) {
                String unsupportedModel = DeviceConfig.unsupportedModels[i];
                if (!unsupportedModel.equals(model)) {
                    continue;
                }
                maxHistorySize = 4;
                break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Frees the after-side resources of an evicted undo entry. It keeps textures shared with live
     * state: startY when it equals resultTexture, and height when it equals originTexture or
     * emptyTexture. afterMask is also kept when height is emptyTexture.
     */
    private void releaseEntry(StepState entry) {
        if (entry == null) {
            return;
        }
        if (entry.startY != resultTexture) {
            GLES20.glDeleteTextures(1, new int[]{entry.startY}, 0);
        }
        if (entry.height != originTexture && entry.height != emptyTexture) {
            GLES20.glDeleteTextures(1, new int[]{entry.height}, 0);
        }
        if (entry.afterImage != null) {
            entry.afterImage.release();
            entry.afterImage = null;
        }
        if (entry.afterMask != null && entry.height != emptyTexture) {
            entry.afterMask.release();
            entry.afterMask = null;
        }
    }

    /**
     * A new edit makes the redone future unreachable, so each redo entry's before-side resources
     * are freed. A value of -1 means no texture; width equal to emptyTexture is kept, and so is
     * beforeMask in that case.
     */
    private void clearRedoStack(){
        // 已经撤销过，有重做队列，现在重新开始绘制，重做队列因为与最新的撤销队列不符合，清空重做队列，释放内存
        while (!redoStack.isEmpty()) {
            StepState pop = redoStack.pop();

            if (pop.startX != -1) {
                GLES20.glDeleteTextures(1, new int[]{pop.startX}, 0);
            }

            if (pop.width != -1 && pop.width != emptyTexture) {
                GLES20.glDeleteTextures(1, new int[]{pop.width}, 0);
            }

            if (pop.beforeImage != null) {
                pop.beforeImage.release();
            }

            if (pop.beforeMask != null && pop.width != emptyTexture) {
                pop.beforeMask.release();
            }

        }
    }

    public void addCloneStamp(FrameBuffer beforeImage, FrameBuffer afterImage, FrameBuffer beforeMask, FrameBuffer afterMask, int startX, int startY, int width, int height) {
        Log.e("StampHelper", "doCloneStamp: "+startX+", "+startY );

        // Stack appends at the end, so index 0 is the oldest step. With maxHistorySize 10 and 10
        // entries, the oldest is released before the new one is added, and the size stays at 10.
        if (undoStack.size() >= maxHistorySize) {
            StepState cache = undoStack.get(0);
            undoStack.remove(cache);
            releaseEntry(cache);
        }

        StepState patchState = new PatchState(beforeImage, afterImage, beforeMask, afterMask, startX, startY, width, height);
        undoStack.add(patchState);
        // Runs after the push so redo history is discarded for every recorded edit, even when
        // nothing was evicted.
        clearRedoStack();

        Log.e("StampHelper", "doCloneStamp: undos=" + undoStack.size() + ",redos =" + redoStack.size() );
    }

    /**
     * Same bookkeeping as addCloneStamp, but records a MaskState instead of a PatchState.
     */
    public void addStamp(FrameBuffer beforeImage, FrameBuffer afterImage, FrameBuffer beforeMask, FrameBuffer afterMask, int startX, int startY, int width, int height) {
        Log.e("StampHelper", "doCloneStamp: "+startX+", "+startY );

        if (undoStack.size() >= maxHistorySize) {
            StepState cache = undoStack.get(0);
            undoStack.remove(cache);
            releaseEntry(cache);
        }
        StepState maskState = new MaskState(beforeImage, afterImage, beforeMask, afterMask, startX, startY, width, height);
        undoStack.add(maskState);
        clearRedoStack();

        Log.e("StampHelper", "doCloneStamp: undos=" + undoStack.size() + ",redos =" + redoStack.size() );
    }

    /**
     * A null argument is ignored and the previous bitmaps stay in place. Otherwise blankBitmap
     * becomes a transparent ARGB_8888 bitmap with the same width and height as the source.
     */
    public void setSourceBitmap(Bitmap originalBitmap) {
        if (originalBitmap == null) {
            return;
        }
        this.originalBitmap = originalBitmap;
        this.blankBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.TRANSPARENT);
        Rect r = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        canvas.drawRect(r, paint);
        canvas.save();
    }

    public void redo() {
        if(redoStack.isEmpty()){
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }

        // The step moves to undoStack before the applier runs. A type other than 1 or 2 is still
        // moved, but nothing is applied and no toast is shown.
        StepState pop = redoStack.pop();

        undoStack.push(pop);

        switch (pop.type){
            case 2: {
                stampApplier.redo(pop);
                ToastUtil.showResource(R.string.Redo);
            }
            break;
            case 1:{
                cloneApplier.redo(pop);
                ToastUtil.showResource(R.string.Redo);
            }
            break;
        }

        Log.e("StampHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Drains both stacks and, for each entry, releases all four framebuffers and deletes every
     * texture value that is not -1. Unlike releaseEntry, it makes no shared-texture check. GLES20
     * calls need the GL context current on the calling thread.
     */
    public void release() {
        Log.e("橡皮擦", "release: ");
        while (!redoStack.isEmpty()) {
            StepState pop = redoStack.pop();

            if (pop.beforeImage != null) {
                pop.beforeImage.release();
                pop.beforeImage = null;
            }
            if (pop.startX != -1) {
                GLES20.glDeleteTextures(1, new int[]{pop.startX}, 0);
            }
            if (pop.afterImage != null) {
                pop.afterImage.release();
                pop.afterImage = null;
            }
            if (pop.startY != -1) {
                GLES20.glDeleteTextures(1, new int[]{pop.startY}, 0);
            }
            if (pop.beforeMask != null) {
                pop.beforeMask.release();
                pop.beforeMask = null;
            }
            if (pop.width != -1) {
                GLES20.glDeleteTextures(1, new int[]{pop.width}, 0);
            }
            if (pop.afterMask != null) {
                pop.afterMask.release();
                pop.afterMask = null;
            }
            if (pop.height != -1) {
                GLES20.glDeleteTextures(1, new int[]{pop.height}, 0);
            }
        }

        while (!undoStack.isEmpty()) {
            StepState pop = undoStack.pop();

            if (pop.beforeImage != null) {
                pop.beforeImage.release();
                pop.beforeImage = null;
            }
            if (pop.startX != -1) {
                GLES20.glDeleteTextures(1, new int[]{pop.startX}, 0);
            }
            if (pop.afterImage != null) {
                pop.afterImage.release();
                pop.afterImage = null;
            }
            if (pop.startY != -1) {
                GLES20.glDeleteTextures(1, new int[]{pop.startY}, 0);
            }
            if (pop.beforeMask != null) {
                pop.beforeMask.release();
                pop.beforeMask = null;
            }
            if (pop.width != -1) {
                GLES20.glDeleteTextures(1, new int[]{pop.width}, 0);
            }
            if (pop.afterMask != null) {
                pop.afterMask.release();
                pop.afterMask = null;
            }
            if (pop.height != -1) {
                GLES20.glDeleteTextures(1, new int[]{pop.height}, 0);
            }
        }

        // The isRecycled checks let release run more than once without recycling the same bitmap
        // twice.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        if (blankBitmap != null && !blankBitmap.isRecycled()) {
            blankBitmap.recycle();
        }
        originalBitmap = null;
        blankBitmap = null;
        // Only these four texture fields are deleted and reset to -1; emptyTexture, fillTexture,
        // lastTexture, cacheA and cacheB are left as they are.
        GLES20.glDeleteTextures(1, new int[]{originTexture}, 0);
        GLES20.glDeleteTextures(1, new int[]{resultTexture}, 0);
        GLES20.glDeleteTextures(1, new int[]{cloneTexture}, 0);
        GLES20.glDeleteTextures(1, new int[]{blankTexture}, 0);
        originTexture = -1;
        resultTexture = -1;
        cloneTexture = -1;
        blankTexture = -1;

    }

    public void undo() {
        if(undoStack.isEmpty()){
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }

        // Mirrors redo: the step goes onto redoStack first, then the applier for its type reverts
        // it.
        StepState pop = undoStack.pop();

        redoStack.push(pop);

        switch (pop.type){
            case 2: {
                stampApplier.undo(pop);
                ToastUtil.showResource(R.string.Undo);
            }
            break;
            case 1: {
                cloneApplier.undo(pop);
                ToastUtil.showResource(R.string.Undo);
            }
            break;
        }

        Log.e("StampHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

}
