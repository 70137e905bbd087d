/*
 * Keeps the shared state of the mask editor: source and mask bitmaps, GL texture ids, and a
 * bounded undo and redo history of edit steps. doErase and doRestore push a new step, drop the
 * oldest one when the history is full and clear the redo stack. undo and redo move one step
 * between the two stacks and pass it to the MaskAction registered for its kind. The GLES20 texture
 * deletions need the thread that holds the GL context.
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
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.cutout.step.EraseStep;
import prilaren.com.pack.cutout.step.RestoreStep;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class MaskHelper {

    public static MaskHelper instance = new MaskHelper();
    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    public int maskTextureId = -1;
    public int backupTextureId = -1;
    public int overlayTextureId = -1;
    public FrameBuffer maskTexture = null;
    public int tempTextureId = -1;
    /**
     * The newest step is on top, and index 0 holds the oldest, which is evicted when maxHistory is
     * reached.
     */
    public Stack<EditStep> undoStack;
    public Stack<EditStep> redoStack;
    /**
     * Handlers for step kinds 1, 2 and 3. Each must be assigned before undo or redo reaches a step
     * of that kind.
     */
    public MaskAction brushAction, restoreAction, reverseAction;
    public int maxHistory = 10;
    public float memoryScale = (float) 1.2;

    private MaskHelper() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
        // History depth and memoryScale follow the MemTotal reading. Below 2248 gives 6 steps and
        // 1.5, below 4296 gives 8 and 2, below 6344 gives 10 and 2, and anything higher gives 12
        // and 2. A reading of 0 or less falls back to 6 and 2.
        long memTotal = StorageUtil.readMemInfo(MyApplication.appContext, "MemTotal");
        if (memTotal > 0) {
            if (memTotal < 2248) {
                maxHistory = 6;
                memoryScale = (float) 1.5;
            } else if (memTotal < 4296){
                maxHistory = 8;
                memoryScale = 2f;
            } else if (memTotal < 6344) {
                maxHistory = 10;
                memoryScale = 2f;
            } else {
                maxHistory = 12;
                memoryScale = 2f;
            }
        } else {
            maxHistory = 6;
            memoryScale = 2f;
        }
    }

    /**
     * Joins two string resources as "first: second" for the undo and redo toasts.
     */
    private String buildLabel(int a, int b) {
        return MyApplication.appContext.getString(a) + ": " + MyApplication.appContext.getString(b);
    }

    /**
     * Empties the redo stack, releasing each step's before-image buffer and deleting the GL
     * texture held in its radius field unless that field is -1.
     */
    private void releaseRedoStack() {
        while (!redoStack.isEmpty()) {
            EditStep record = redoStack.pop();
            if (record.beforeImage != null) {
                record.beforeImage.release();
            }
            if (record.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{record.radius}, 0);
            }
        }
    }

    /**
     * Frees an evicted step. It deletes the texture in centerX unless that is the live mask
     * texture, then releases afterImage.
     */
    private void releaseRecord(EditStep record) {
        if (record == null)
            return;
        if (record.centerX != maskTextureId) {
            GLES20.glDeleteTextures(1, new int[]{record.centerX}, 0);
        }
        if (record.afterImage != null) {
            record.afterImage.release();
            record.afterImage = null;
        }
    }

    public void doRestore(FrameBuffer beforeImage, FrameBuffer restored, int x, int y) {
        Log.e("MaskHelper", "doRestore: " + x + ", " + y);
        // Evicts before adding so the stack never exceeds maxHistory. With maxHistory 6 and six
        // steps stored, the oldest goes and the count stays at 6.
        if (undoStack.size() >= maxHistory) {
            EditStep temp = undoStack.get(0);
            undoStack.remove(temp);
            releaseRecord(temp);
        }
        EditStep record = new RestoreStep(beforeImage, restored, x, y);
        undoStack.add(record);
        // A new edit makes the redo history invalid, so the redo stack is cleared after the push.
        releaseRedoStack();
        Log.e("MaskHelper", "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Moves the top step to the redo stack before dispatching it. A step with a kind outside 1 to
     * 3 still moves, but nothing is undone and no toast shows. An empty stack only shows a toast.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        EditStep record = undoStack.pop();
        redoStack.push(record);
        switch (record.kind) {
            case 1:
                brushAction.undo(record);
                ToastUtil.showText(buildLabel(R.string.Undo, R.string.Brush));
                break;
            case 2:
                restoreAction.undo(record);
                ToastUtil.showText(buildLabel(R.string.Undo, R.string.Restore));
                break;
            case 3:
                reverseAction.undo(record);
                ToastUtil.showText(buildLabel(R.string.Undo, R.string.Reverse));
                break;
        }
        Log.e("MaskHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Mirror of undo: moves the top redo step back onto the undo stack.
     */
    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }
        EditStep record = redoStack.pop();
        undoStack.push(record);
        switch (record.kind) {
            case 1:
                brushAction.redo(record);
                ToastUtil.showText(buildLabel(R.string.Redo, R.string.Brush));
                break;
            case 2:
                restoreAction.redo(record);
                ToastUtil.showText(buildLabel(R.string.Redo, R.string.Restore));
                break;
            case 3:
                reverseAction.redo(record);
                ToastUtil.showText(buildLabel(R.string.Redo, R.string.Reverse));
                break;
        }
        Log.e("MaskHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same eviction and redo clearing as doRestore, but records an EraseStep.
     */
    public void doErase(FrameBuffer beforeImage, FrameBuffer erased, int x, int y) {
        Log.e("MaskHelper", "doErase: " + x + ", " + y);
        if (undoStack.size() >= maxHistory) {
            EditStep temp = undoStack.get(0);
            undoStack.remove(temp);
            releaseRecord(temp);
        }
        EditStep record = new EraseStep(beforeImage, erased, x, y);
        undoStack.add(record);
        releaseRedoStack();
        Log.e("MaskHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Null is ignored. A transparent mask of the source size is created only when none exists or
     * it has no width, so an existing mask is kept even if its size differs from the new source.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return;
        sourceBitmap = bitmap;
        //手动将sourceBitmap的宽高放到遮罩上
        if (maskBitmap == null || maskBitmap.getWidth() <= 0) {
            Log.e("MaskHelper", "init: 重新创建了橡皮擦");
            maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(maskBitmap);
            Paint tempPaint = new Paint();
            tempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tempPaint.setColor(Color.TRANSPARENT);

            canvas.drawRect(new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), tempPaint);
            canvas.save();
        }
    }

    /**
     * Releases every step on both stacks, including before and after buffers and both texture ids.
     * It then recycles the bitmaps and resets three of the texture ids to -1; overlayTextureId and
     * maskTexture are left unchanged.
     */
    public void release() {
        Log.e("橡皮擦", "release: ");
        while (!redoStack.isEmpty()) {
            EditStep record = redoStack.pop();
            if (record.beforeImage != null) {
                record.beforeImage.release();
                record.beforeImage = null;
            }
            if (record.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{record.radius}, 0);
            }
            if (record.afterImage != null) {
                record.afterImage.release();
                record.afterImage = null;
            }
            if (record.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{record.centerX}, 0);
            }
        }
        while (!undoStack.isEmpty()) {
            EditStep record = undoStack.pop();
            if (record.beforeImage != null) {
                record.beforeImage.release();
                record.beforeImage = null;
            }
            if (record.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{record.radius}, 0);
            }
            if (record.afterImage != null) {
                record.afterImage.release();
                record.afterImage = null;
            }
            if (record.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{record.centerX}, 0);
            }
        }

        if (sourceBitmap != null && (!sourceBitmap.isRecycled())) {
            sourceBitmap.recycle();
        }
        if (maskBitmap != null && (!maskBitmap.isRecycled())) {
            maskBitmap.recycle();
        }
        sourceBitmap = null;
        maskBitmap = null;
        maskTextureId = -1;
        backupTextureId = -1;
        tempTextureId = -1;

    }

    /**
     * Implemented for each edit kind to reverse or reapply a recorded step.
     */
    public static interface MaskAction {
        void undo(EditStep record);

        void redo(EditStep record);
    }
}
