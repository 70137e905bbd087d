/*
 * Keeps one shared history of EditStep records for erase, restore and reverse edits, and frees the
 * FrameBuffer images and GL texture ids those steps hold. Each recording method evicts and partly
 * frees the oldest step when maxHistory is reached, pushes the new step, then frees every pending
 * redo step. undo and redo move the top step between the stacks and route it by kind to one of
 * three listeners. release empties both stacks, recycles the bitmaps and resets the shared ids.
 * The GLES20 deletions run on the calling thread, so these methods need the thread whose GL
 * context owns the textures.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.cutout.step.EraseStep;
import prilaren.com.pack.cutout.step.RestoreStep;
import prilaren.com.pack.cutout.step.ReverseStep;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class EraserHelper {

    public static EraserHelper INSTANCE = new EraserHelper();

    /**
     * -1 means no texture. release resets maskTexture and sourceTexture to -1, and releaseRecord
     * compares a step's centerX against maskTexture before deleting.
     */
    public int maskTexture = -1;
    public int sourceTexture = -1;
    public int tempTexture = -1;

    public FrameBuffer activeLayer = null;

    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    public int selectedIndex = -1;

    /**
     * Steps leave these stacks through eviction, releaseRedoStack or release, and each of those
     * paths frees their resources, so a step must not be used after it leaves that way.
     */
    public Stack<EditStep> undoStack = new Stack<>();
    public Stack<EditStep> redoStack = new Stack<>();

    public int maxHistory = 10;
    public float memoryFactor = 1.2F;

    private EraserHelper() {
        // Uses the same memory tiers as the dispersion history but with smaller counts; for
        // example, a total of 5000 falls below 6344 and gives 6 steps.
        long total = StorageUtil.readMemInfo(MyApplication.appContext, "MemTotal");
        if (total <= 0) {
            maxHistory = 4;
            memoryFactor = 2.0f;
        } else if (total < 2248) {
            maxHistory = 4;
            memoryFactor = 1.5f;
        } else if (total < 4296) {
            maxHistory = 5;
            memoryFactor = 2.0f;
        } else if (total < 6344) {
            maxHistory = 6;
            memoryFactor = 2.0f;
        } else {
            maxHistory = 8;
            memoryFactor = 2.0f;
        }
        // A device whose Build.MODEL is in DeviceConfig.unsupportedModels is capped at 4 steps
        // whatever its memory; any exception during the check keeps the memory-based value.
        try {
            String deviceModel = Build.MODEL;
            for (int i = 0; i < DeviceConfig.unsupportedModels.length; i++) {
                if (DeviceConfig.unsupportedModels[i].equals(deviceModel)) {
                    maxHistory = 4;
                    break;
                }
            }
        } catch (Exception ignore) {
        }
    }

    /***
     * 新建步骤
     */
    public void doErase(FrameBuffer lastFB, FrameBuffer currentFB, int centerX, int centerY) {
        Log.e("EraserHelper", "doErase: " + centerX + ", " + centerY);
        // When the stack is full, the oldest step is removed and releaseRecord frees its
        // afterImage and its centerX texture before the new step is added.
        if (undoStack.size() >= maxHistory) {
            EditStep removed = undoStack.get(0);
            undoStack.remove(removed);
            releaseRecord(removed);
        }
        // The new step is pushed before releaseRedoStack runs, and releaseRedoStack only touches
        // redoStack, so the new step's resources are never freed here.
        undoStack.add(new EraseStep(lastFB, currentFB, centerX, centerY));

        releaseRedoStack();
        Log.e("EraserHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same sequence as doErase, storing a RestoreStep.
     */
    public void doRestore(FrameBuffer lastFB, FrameBuffer currentFB, int centerX, int centerY) {
        Log.e("EraserHelper", "doRestore: " + centerX + ", " + centerY);
        if (undoStack.size() >= maxHistory) {
            EditStep removed = undoStack.get(0);
            undoStack.remove(removed);
            releaseRecord(removed);
        }
        undoStack.add(new RestoreStep(lastFB, currentFB, centerX, centerY));

        releaseRedoStack();
        Log.e("EraserHelper", "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same sequence as doErase, storing a ReverseStep.
     */
    public void doReverse(FrameBuffer lastFB, FrameBuffer currentFB, int centerX, int centerY) {
        Log.e("EraserHelper", "doReverse: " + centerX + ", " + centerY);
        if (undoStack.size() >= maxHistory) {
            EditStep removed = undoStack.get(0);
            undoStack.remove(removed);
            releaseRecord(removed);
        }
        undoStack.add(new ReverseStep(lastFB, currentFB, centerX, centerY));

        releaseRedoStack();
        Log.e("EraserHelper", "doReverse: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * A null source is ignored. An existing mask with width above zero is kept whatever the source
     * size. Otherwise a mask of the source's size is created and filled with opaque black.
     */
    public void initMask(Bitmap source,long totalMemory) {
        if (source == null){
            return;
        }
        sourceBitmap = source;
        if (maskBitmap == null || maskBitmap.getWidth() <= 0) {
            Log.e("EraserHelper", "init: 重新创建了橡皮擦");
            maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), paint);
            canvas.save();
        }
    }

    /**
     * Routes by kind: 1 is erase, 2 is restore, 3 is reverse, and any other kind only moves
     * between the stacks. The step is already on redoStack when its listener runs.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        EditStep changeInfo = undoStack.pop();
        redoStack.push(changeInfo);

        switch (changeInfo.kind) {
            case 1: { // erase
                eraseListener.onUndo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Undo, R.string.Erase));
                break;
            }
            case 2: { // restore
                restoreListener.onUndo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Undo, R.string.Restore));
                break;
            }
            case 3: { // reverse
                reverseListener.onUndo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Undo, R.string.Reverse));
                break;
            }
            default:
                break;
        }
        Log.e("EraserHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Works like undo but calls onRedo; the listener for the step's kind must be set, because it
     * is called without a null check.
     */
    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }
        EditStep changeInfo = redoStack.pop();
        undoStack.push(changeInfo);

        switch (changeInfo.kind) {
            case 1: { // erase
                eraseListener.onRedo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Redo, R.string.Erase));
                break;
            }
            case 2: { // restore
                restoreListener.onRedo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Redo, R.string.Restore));
                break;
            }
            case 3: { // reverse
                reverseListener.onRedo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Redo, R.string.Reverse));
                break;
            }
            default:
                break;
        }
        Log.e("EraserHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Drains redoStack, then undoStack. For each step it releases beforeImage and afterImage and
     * deletes the textures whose ids sit in radius and centerX when those ids are not -1. Bitmaps
     * are recycled only if not already recycled. The bitmap references and ids are then reset, so
     * a later initMask builds a fresh mask.
     */
    public void release() {
        Log.e("橡皮擦", "release: ");

        while (!redoStack.isEmpty()) {
            EditStep editStep = redoStack.pop();
            // Setting the field to null after release stops a later pass from releasing the same
            // FrameBuffer a second time.
            if (editStep.beforeImage != null) {
                editStep.beforeImage.release();
                editStep.beforeImage = null;
            }
            if (editStep.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{editStep.radius}, 0);
            }
            if (editStep.afterImage != null) {
                editStep.afterImage.release();
                editStep.afterImage = null;
            }
            if (editStep.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{editStep.centerX}, 0);
            }
        }

        while (!undoStack.isEmpty()) {
            EditStep editStep = undoStack.pop();
            if (editStep.beforeImage != null) {
                editStep.beforeImage.release();
                editStep.beforeImage = null;
            }
            if (editStep.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{editStep.radius}, 0);
            }
            if (editStep.afterImage != null) {
                editStep.afterImage.release();
                editStep.afterImage = null;
            }
            if (editStep.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{editStep.centerX}, 0);
            }
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        sourceBitmap = null;
        maskBitmap = null;
        maskTexture = -1;
        sourceTexture = -1;
        selectedIndex = -1;
    }

    /**
     * Partly frees an evicted step: the texture id in centerX is deleted unless it equals the
     * current maskTexture, and afterImage is released.
     */
    private void releaseRecord(EditStep editStep) {
        if (editStep == null) {
            return;
        }

        if (editStep.centerX != maskTexture) {
            GLES20.glDeleteTextures(1, new int[]{editStep.centerX}, 0);
        }
        if (editStep.afterImage != null) {
            editStep.afterImage.release();
            editStep.afterImage = null;
        }
    }

    /**
     * For each discarded redo step, releases beforeImage and deletes the radius texture when its
     * id is not -1; afterImage and centerX are left as they are here.
     */
    private void releaseRedoStack() {
        while (!redoStack.isEmpty()) {
            EditStep step = redoStack.pop();
            if (step.beforeImage != null) {
                step.beforeImage.release();
            }
            if (step.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{step.radius}, 0);
            }
        }
    }

    /**
     * Joins the localized action and tool strings with a colon and a space to form the toast text.
     */
    private String getActionLabel(int actionRes, int toolRes) {
        return MyApplication.appContext.getString(actionRes) + ": " + MyApplication.appContext.getString(toolRes);
    }


    /**
     * The same EditStep reference is passed to onUndo and later to onRedo, because it is moved
     * between the stacks and not copied.
     */
    public interface EraserListener {
        void onUndo(EditStep changeInfo);

        void onRedo(EditStep changeInfo);
    }

    /**
     * Each listener must be set before undo or redo reaches its kind.
     */
    public EraserListener eraseListener;
    public EraserListener restoreListener;
    public EraserListener reverseListener;

}
