/*
 * Singleton that keeps the bitmaps, GL texture ids and a bounded undo/redo history of edit steps
 * for one editing session. Each record method appends a step, evicting the oldest step when the
 * history is full, and then discards the redo branch. undo and redo move a step between the two
 * stacks and hand it to one of four listeners chosen by the step's kind. release frees the GL
 * textures and frame buffers held by every step and recycles both bitmaps. GLES20 calls act on the
 * GL context current on the calling thread, so the freeing methods must run there.
 */
package prilaren.com.pack.helper;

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
import prilaren.com.pack.cutout.step.AutoStep;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.cutout.step.EraseStep;
import prilaren.com.pack.cutout.step.RestoreStep;
import prilaren.com.pack.cutout.step.ReverseStep;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class ColorSplashHelper {
    /**
     * Created eagerly when the class initializes, so the constructor reads memory info through
     * MyApplication.appContext at that moment.
     */
    public static ColorSplashHelper instance = new ColorSplashHelper();

    public Bitmap sourceBitmap;
    public Bitmap previewBitmap;
    /**
     * -1 marks "no texture". releaseStep compares step texture ids against baseTextureId so that a
     * shared base texture is not deleted.
     */
    public int baseTextureId = -1;
    public int overlayTextureId = -1;
    public int stepTextureId = -1;
    public FrameBuffer currentImage = null;
    public int cachedTextureId = -1;

    //最多维护n步历史操作
    public Stack<EditStep> undoStack = new Stack<>();
    /**
     * Holds steps that undo has taken back; any new record call empties it.
     */
    public Stack<EditStep> redoStack = new Stack<>();

    /**
     * Upper bound on undoStack size; the constructor overwrites this default according to device
     * memory.
     */
    public int maxHistory = 10;
    public float memoryScale = 1.2F;

    private ColorSplashHelper() {
        // A non-positive result is treated as an unknown reading and falls back to a small history
        // of 6. Otherwise the tiers are checked in order, so for example a reading of 3000 fails
        // the first test and matches the second, giving maxHistory 8 and memoryScale 2.
        long memTotal = StorageUtil.readMemInfo(MyApplication.appContext, "MemTotal");
        if(memTotal <= 0) {
            maxHistory = 6;
            memoryScale = 2F;
        }
        else {
            if(memTotal < 2248) {
                maxHistory = 6;
                memoryScale = 1.5F;
            }
            else if(memTotal < 4296) {
                maxHistory = 8;
                memoryScale = 2F;
            }
            else if(memTotal < 6344) {
                maxHistory = 10;
                memoryScale = 2F;
            }
            else {
                maxHistory = 12;
                memoryScale = 2F;
            }
        }
    }

    private final String TAG = "ColorSplashHelper";

    /**
     * The step is moved to redoStack before the listener runs, so the listener for its kind must
     * already be set. Kinds 1 to 4 map to gray, color, reverse and auto; any other kind is still
     * moved between the stacks but gets no listener call and no toast.
     */
    public void undo() {
        if(undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        EditStep undoHistory = undoStack.pop();
        redoStack.push(undoHistory);

        switch (undoHistory.kind) {
            case 1:
            {
                grayListener.undo(undoHistory);
                ToastUtil.showText(formatActionLabel(R.string.Undo, R.string.Gray));
            }
            break;
            case 2:
            {
                colorListener.undo(undoHistory);
                ToastUtil.showText(formatActionLabel(R.string.Undo, R.string.Color));
            }
            break;
            case 3:
            {
                reverseListener.undo(undoHistory);
                ToastUtil.showText(formatActionLabel(R.string.Undo, R.string.Reverse));
            }
            break;
            case 4: {
                autoListener.undo(undoHistory);
                ToastUtil.showText(formatActionLabel(R.string.Undo, R.string.Auto));
            }
            break;
        }
        Log.e(TAG, "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Mirror of undo: pops the most recent undone step, pushes it back onto undoStack, then
     * dispatches it by the same kind-to-listener mapping.
     */
    public void redo() {
        if(redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }

        EditStep redoHistory = redoStack.pop();
        undoStack.push(redoHistory);

        switch (redoHistory.kind) {
            case 1:
            {
                grayListener.redo(redoHistory);
                ToastUtil.showText(formatActionLabel(R.string.Redo, R.string.Gray));
            }
            break;
            case 2:
            {
                colorListener.redo(redoHistory);
                ToastUtil.showText(formatActionLabel(R.string.Redo, R.string.Color));
            }
            break;
            case 3:
            {
                reverseListener.redo(redoHistory);
                ToastUtil.showText(formatActionLabel(R.string.Redo, R.string.Reverse));
            }
            break;
            case 4: {
                autoListener.redo(redoHistory);
                ToastUtil.showText(formatActionLabel(R.string.Redo, R.string.Auto));
            }
            break;
        }
        Log.e(TAG, "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Joins two localized strings with ": ", for example the Undo and Gray resources give "Undo:
     * Gray" in English.
     */
    private String formatActionLabel(int strAction, int strObject){
        return MyApplication.appContext.getString(strAction) + ": " + MyApplication.appContext.getString(strObject);
    }

    /**
     * Drains both stacks, releasing each step's before and after frame buffers and deleting the
     * textures named by radius and centerX when they are not -1. It then recycles sourceBitmap,
     * which setSource stored by reference, so the caller's bitmap is unusable afterwards.
     */
    public void release() {
        while(redoStack.size() > 0) {
            EditStep undoHistory = redoStack.pop();
            if (undoHistory.beforeImage != null) {
                undoHistory.beforeImage.release();
                undoHistory.beforeImage = null;
            }
            if (undoHistory.radius != -1) {
                int[] texToDelete = new int[]{undoHistory.radius};
                GLES20.glDeleteTextures(texToDelete.length, texToDelete, 0);
            }
            if (undoHistory.afterImage != null) {
                undoHistory.afterImage.release();
                undoHistory.afterImage = null;
            }
            if (undoHistory.centerX != -1) {
                int[] texToDelete = new int[]{undoHistory.centerX};
                GLES20.glDeleteTextures(texToDelete.length, texToDelete, 0);
            }
        }

        while(undoStack.size() > 0) {
            EditStep undoHistory = undoStack.pop();
            if (undoHistory.beforeImage != null) {
                undoHistory.beforeImage.release();
                undoHistory.beforeImage = null;
            }
            if (undoHistory.radius != -1) {
                int[] texToDelete = new int[]{undoHistory.radius};
                GLES20.glDeleteTextures(texToDelete.length, texToDelete, 0);
            }
            if (undoHistory.afterImage != null) {
                undoHistory.afterImage.release();
                undoHistory.afterImage = null;
            }
            if (undoHistory.centerX != -1) {
                int[] texToDelete = new int[]{undoHistory.centerX};
                GLES20.glDeleteTextures(texToDelete.length, texToDelete, 0);
            }
        }

        if(sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if(previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        sourceBitmap = null;
        previewBitmap = null;
        baseTextureId = -1;
        overlayTextureId = -1;
        cachedTextureId = -1;
    }

    /**
     * Called by every record method after the new step is added, so redoing is impossible once a
     * fresh edit is recorded. Each dropped step's beforeImage and its radius texture are freed.
     */
    private void releaseRedoStack() {
        while(redoStack.size() > 0) {
            EditStep editStep = redoStack.pop();
            if(editStep.beforeImage != null) {
                editStep.beforeImage.release();
            }
            if(editStep.radius != -1) {
                GLES20.glDeleteTextures(1, new int[] {editStep.radius}, 0);
            }
        }
    }

    /**
     * Frees an evicted oldest step: the centerX texture is deleted unless it is the shared base
     * texture, and afterImage is released and cleared. A null step is ignored.
     */
    private void releaseStep(EditStep step) {
        if(step == null) return;
        if(step.centerX != baseTextureId) {
            GLES20.glDeleteTextures(1, new int[] {step.centerX}, 0);
        }
        if(step.afterImage != null) {
            step.afterImage.release();
            step.afterImage = null;
        }
    }

    /**
     * Keeps a reference to the given bitmap. A transparent ARGB_8888 preview of the same size is
     * created only when none exists or its width is not positive, so later calls keep the first
     * preview and its size.
     */
    public void setSource(Bitmap originBitmap) {
        if(originBitmap == null) return;

        sourceBitmap = originBitmap;

        if(previewBitmap == null || previewBitmap.getWidth() <= 0) {
            Log.e(TAG, "init: 重新创建了橡皮擦");
            previewBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(previewBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), paint);
            canvas.save();
        }
    }

    /**
     * Implemented by the screen that owns each kind of edit; it receives the step that has just
     * been moved to the other stack.
     */
    public interface UndoRedoListener {
        void undo(EditStep step);
        void redo(EditStep step);
    }

    /**
     * Selected in undo and redo by step kind: 3 goes here, 1 to grayListener, 2 to colorListener
     * and 4 to autoListener.
     */
    public UndoRedoListener reverseListener;
    public UndoRedoListener grayListener;
    public UndoRedoListener colorListener;
    public UndoRedoListener autoListener;

    /**
     * Takes ownership of both frame buffers and the two texture ids, which are freed later when
     * the step is evicted, dropped from redo, or cleared by release.
     */
    public void recordReverse(FrameBuffer beforeTexture, FrameBuffer afterFrameBuffer, int centerX, int radius) {
        Log.e(TAG, "doReverse: " + centerX + ", " + radius);
        // The stack grows at its end, so index 0 is the oldest step. With maxHistory 8 and 8
        // stored steps, the oldest is removed and freed and the new one appended, keeping the size
        // at 8.
        if(undoStack.size() >= maxHistory) {
            EditStep head = undoStack.get(0);
            undoStack.remove(head);
            releaseStep(head);
        }

        EditStep undoHistory = new ReverseStep(beforeTexture, afterFrameBuffer, centerX, radius);
        undoStack.add(undoHistory);
        releaseRedoStack();
        Log.e(TAG, "doReverse: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same bounded record-and-clear-redo sequence as recordReverse, storing an AutoStep.
     */
    public void recordAuto(FrameBuffer image, FrameBuffer cache, int centerX, int radius){
        Log.e(TAG, "doAuto: " + centerX + ", " + radius);
        if(undoStack.size() >= maxHistory) {
            EditStep head = undoStack.get(0);
            undoStack.remove(head);
            releaseStep(head);
        }

        EditStep step = new AutoStep(image, cache, centerX, radius);
        undoStack.add(step);
        releaseRedoStack();
        Log.e(TAG, "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same bounded record-and-clear-redo sequence, storing an EraseStep.
     */
    public void recordErase(FrameBuffer image, FrameBuffer cache, int centerX, int radius){
        Log.e(TAG, "doErase: " + centerX + ", " + radius);
        if(undoStack.size() >= maxHistory) {
            EditStep head = undoStack.get(0);
            undoStack.remove(head);
            releaseStep(head);
        }

        EditStep step = new EraseStep(image, cache, centerX, radius);
        undoStack.add(step);
        releaseRedoStack();
        Log.e(TAG, "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same bounded record-and-clear-redo sequence, storing a RestoreStep.
     */
    public void recordRestore(FrameBuffer image, FrameBuffer cache, int centerX, int radius){
        Log.e(TAG, "doRestore: " + centerX + ", " + radius);
        if(undoStack.size() >= maxHistory) {
            EditStep head = undoStack.get(0);
            undoStack.remove(head);
            releaseStep(head);
        }

        EditStep step = new RestoreStep(image, cache, centerX, radius);
        undoStack.add(step);
        releaseRedoStack();
        Log.e(TAG, "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }
}
