/*
 * Keeps one shared, bounded history of mask edits for an erase tool that draws through OpenGL.
 * doErase and doRestore push EraseStep and RestoreStep records, evicting the oldest record once
 * maxUndoSteps is reached and freeing all redo records. undo and redo move a record between the
 * two stacks and pass it to the erase, restore or reverse handler chosen by its kind. release
 * frees every frame buffer and texture the records hold, plus both bitmaps. Calls that delete
 * textures need a GL context current on the calling thread.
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
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class StampEraserHelper {

    /**
     * apply reapplies a step on redo, and revert undoes it on undo.
     */
    public interface EraseRecordHandler {
        void apply(EditStep eraseRecord);
        void revert(EditStep eraseRecord);
    }

    public static StampEraserHelper INSTANCE = new StampEraserHelper();
    // 由构造函数按内存大小设置
    public static int maxUndoSteps;
    public int eraseTextureId = -1;
    public int restoreTextureId = -1;
    public int reverseTextureId = -1;
    public FrameBuffer maskHolder = null;
    public int activeTextureId = -1;
    public Stack<EditStep> undoStack;
    public Stack<EditStep> redoStack;
    public EraseRecordHandler eraseHandler;
    public EraseRecordHandler restoreHandler;
    public EraseRecordHandler reverseHandler;
    public Bitmap resultBitmap;
    public Bitmap sourceBitmap;


    /**
     * Sets the static maxUndoSteps on each construction from total memory; for example, a reading
     * of 3000 falls in the second band and gives 8. A model listed in
     * DeviceConfig.unsupportedModels then overrides the limit to 4.
     */
    private StampEraserHelper() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
        long totalMemory = StorageUtil.readMemInfo(MyApplication.appContext, "MemTotal");

        if (totalMemory <= 0) {
            // 查询失败 都分配6步
            maxUndoSteps = 6;
        } else if (totalMemory < 2248L) {
            // <2G 都分配6步
            maxUndoSteps = 6;
        } else if (totalMemory < 4296L) {
            // <4G 都分配8步
            maxUndoSteps = 8;
        } else if (totalMemory < 6344L) {
            // <6G 都分配10步
            maxUndoSteps = 10;
        } else {
            // >6G 都分配12步
            maxUndoSteps = 12;
        }

        // Any error while reading the model is ignored, and the memory-based limit is kept.
        try {
            String model = Build.MODEL;
            for (int i = 0; i < DeviceConfig.unsupportedModels.length; i++) {
                if (DeviceConfig.unsupportedModels[i].equals(model)) {
                    maxUndoSteps = 4;
                    break;
                }
            }
        } catch (Exception e) {}
    }

    private String formatStatus(int action, int name) {
        return MyApplication.appContext.getString(action) + ": " + MyApplication.appContext.getString(name);
    }

    /**
     * Frees what an evicted oldest undo record holds: the texture id stored in centerX, unless it
     * equals the shared eraseTextureId, and the afterImage frame buffer.
     */
    private void releaseRecord(EditStep eraseRecord) {
        if (null == eraseRecord) {
            return;
        }
        if (eraseRecord.centerX != eraseTextureId) {
            GLES20.glDeleteTextures(1, new int[]{eraseRecord.centerX}, 0);
        }
        if (null != eraseRecord.afterImage) {
            eraseRecord.afterImage.destroy();
            eraseRecord.afterImage = null;
        }
    }

    /**
     * A new edit makes the redo history unreachable, so each popped redo record has its
     * beforeImage buffer and its texture in radius (unless -1) freed.
     */
    private void releaseRedoRecords() {
        while (!redoStack.isEmpty()) {
            EditStep popRecord = redoStack.pop();
            FrameBuffer frameBuffer = popRecord.beforeImage;
            if (null != frameBuffer) {
                frameBuffer.destroy();
            }
            if (-1 != popRecord.radius) {
                GLES20.glDeleteTextures(1, new int[]{popRecord.radius}, 0);
            }
        }
    }

    /**
     * Evicts the bottom record when the stack is full, so with maxUndoSteps 6 and six records the
     * oldest is freed before the push and the size stays 6. Releasing redo after the push keeps
     * redo empty after every new step.
     */
    public void doErase(FrameBuffer lastMaskBuffer, FrameBuffer maskBuffer, int textureID, int eraseTextureID) {
        Log.e("StampEraserHelper", "doErase: " + textureID + ", " + eraseTextureID);
        if (undoStack.size() >= maxUndoSteps) {
            EditStep firstRecord = undoStack.get(0);
            undoStack.remove(firstRecord);
            releaseRecord(firstRecord);
        }
        EraseStep eraseRecord = new EraseStep(lastMaskBuffer, maskBuffer, textureID, eraseTextureID);
        undoStack.add(eraseRecord);
        releaseRedoRecords();

        Log.e("StampEraserHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same bounded push as doErase, but it records a RestoreStep.
     */
    public void doRestore(FrameBuffer lastMaskBuffer, FrameBuffer maskBuffer, int textureID, int eraseTextureID) {
        Log.e("StampEraserHelper", "doRestore: " + textureID + ", " + eraseTextureID);

        if (undoStack.size() >= maxUndoSteps) {
            EditStep firstRecord = undoStack.get(0);
            undoStack.remove(firstRecord);
            releaseRecord(firstRecord);
        }
        RestoreStep restoreRecord = new RestoreStep(lastMaskBuffer, maskBuffer, textureID, eraseTextureID);
        undoStack.add(restoreRecord);
        releaseRedoRecords();

        Log.e("StampEraserHelper", "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * A null source leaves both bitmaps unchanged. Otherwise the result starts as an opaque black
     * bitmap of the given size, which need not match the source's size.
     */
    public void initBitmaps(Bitmap source, int width, int height) {

        if (null == source) return;
        sourceBitmap = source;

        resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLACK);
        Rect dstRect = new Rect(0, 0, width, height);
        canvas.drawRect(dstRect, paint);
        canvas.save();
    }

    /**
     * The record moves to undoStack before its handler runs. Kind 1 goes to eraseHandler, 2 to
     * restoreHandler and 3 to reverseHandler. Any other kind only moves, with no handler call or
     * toast. The handler for a record's kind must be set.
     */
    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }
        EditStep record = redoStack.pop();
        undoStack.push(record);//退到相应的步骤
        int i = record.kind;
        if (i == 1) { // 擦除

            eraseHandler.apply(record);
            ToastUtil.showText(formatStatus(R.string.Redo, R.string.Erase));
        } else if (i == 2) { // 恢复

            restoreHandler.apply(record);
            ToastUtil.showText(formatStatus(R.string.Redo, R.string.Restore));

        } else if (i == 3) { // 反选

            reverseHandler.apply(record);
            ToastUtil.showText(formatStatus(R.string.Redo, R.string.Reverse));
        }

        Log.e("StampEraserHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Drains redo, then undo. For each record it destroys both frame buffers and deletes the
     * textures held in radius and centerX unless they are -1. It then recycles both bitmaps if
     * they are not already recycled and resets eraseTextureId, restoreTextureId and
     * activeTextureId to -1.
     */
    public void release() {
        Log.e("橡皮擦", "release: ");
        for (; ; ) {
            if (redoStack.isEmpty()) break;
            EditStep record2 = redoStack.pop();
            FrameBuffer beforeImage = record2.beforeImage;
            if (beforeImage != null) {
                beforeImage.destroy();
                record2.beforeImage = null;
            }
            if (record2.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{record2.radius}, 0);
            }
            FrameBuffer afterImage = record2.afterImage;
            if (afterImage != null) {
                afterImage.destroy();
                record2.afterImage = null;
            }
            if (record2.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{record2.centerX}, 0);
                continue;
            }
        }
        for (; ; ) {
            if (undoStack.isEmpty()) break;
            EditStep record = undoStack.pop();
            FrameBuffer beforeImage2 = record.beforeImage;
            if (beforeImage2 != null) {
                beforeImage2.destroy();
                record.beforeImage = null;
            }
            if (record.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{record.radius}, 0);
            }
            FrameBuffer afterImage2 = record.afterImage;
            if (afterImage2 != null) {
                afterImage2.destroy();
                record.afterImage = null;
            }
            if (record.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{record.centerX}, 0);
                continue;
            }
        }

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap=null;
        }

        eraseTextureId = -1;
        restoreTextureId = -1;
        activeTextureId = -1;
    }

    /**
     * Works like redo in reverse: the record moves to redoStack, then the handler for its kind
     * reverts it.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        EditStep record = undoStack.pop();
        redoStack.push(record);//进到相应的步骤
        int i = record.kind;
        if (i == 1) { // 擦除

            eraseHandler.revert(record);
            ToastUtil.showText(formatStatus(R.string.Undo, R.string.Erase));

        } else if (i == 2) { // 恢复

            restoreHandler.revert(record);
            ToastUtil.showText(formatStatus(R.string.Undo, R.string.Restore));

        } else if (i == 3) { // 反选

            reverseHandler.revert(record);
            ToastUtil.showText(formatStatus(R.string.Undo, R.string.Reverse));
        }

        Log.e("StampEraserHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }
}
