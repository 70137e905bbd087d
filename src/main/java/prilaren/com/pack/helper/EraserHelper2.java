/*
 * Keeps the undo and redo history for the eraser tool's erase, restore and reverse steps, along
 * with the source and mask bitmaps it edits, in one shared instance. init loads or creates the
 * mask. erase, restore and reverse each record a new step, first trimming the oldest step when the
 * history is full and afterwards discarding the redo history. undo and redo move a step between
 * the two stacks and pass it to the handler field matching its kind, so those handlers must be
 * assigned first. release frees every framebuffer and texture the steps hold, recycles both
 * bitmaps and resets the texture ids.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.io.File;
import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.cutout.step.EraseStep;
import prilaren.com.pack.cutout.step.RestoreStep;
import prilaren.com.pack.cutout.step.ReverseStep;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.StickerView;

public class EraserHelper2 {
    /**
     * Created when the class loads, so the memory check in the constructor runs once per process,
     * using MyApplication.appContext as it is at that moment.
     */
    public static EraserHelper2 instance = new EraserHelper2();

    public StickerView editView;

    /**
     * -1 means no texture; releaseOperation never deletes a step texture equal to baseTextureId.
     */
    public int baseTextureId = -1;
    public int maskTextureId = -1;
    public int lastTextureId = -1;
    public FrameBuffer currentLayer = null;
    public int releasedTextureId = -1;

    public Bitmap srcBitmap;
    public Bitmap maskBitmap;

    public Stack<EditStep> undoStack = new Stack<>(); //第一个操作是最老的操作
    public Stack<EditStep> redoStack = new Stack<>(); //第一个操作是最老的操作

    public EraseOperationHandler eraseHandler;
    public EraseOperationHandler restoreHandler;
    public  EraseOperationHandler reverseHandler;
    
    /**
     * Defaults only; the constructor always overwrites both from the memory tier.
     */
    public int maxUndoSteps = 10;
    public float memoryScale = 1.2f;

    /**
     * Picks the tier from the MemTotal value that StorageUtil reads. A reading of 3000 fails the
     * 2248 check and passes the 4296 check, giving 4 undo steps and a scale of 2. A reading of 0
     * or less gives 3 steps and a scale of 2.
     */
    private EraserHelper2() {
        long total = StorageUtil.readMemInfo(MyApplication.appContext, "MemTotal");

        if (total <= 0) {
            maxUndoSteps = 3;
            memoryScale = 2f;
        } else if (total < 2248) { // 2G
            maxUndoSteps = 3;
            memoryScale = 1.5f;
        } else if (total < 4296) { // 4G
            maxUndoSteps = 4;
            memoryScale = 2;
        } else if (total < 6344) { // 6G
            maxUndoSteps = 5;
            memoryScale = 2;
        } else { // 8G
            maxUndoSteps = 8;
            memoryScale = 2;
        }

        // A model listed in DeviceConfig.unsupportedModels gets a depth of 4 whatever its memory
        // tier; a failure during the check keeps the memory-based values.
        try {
            String deviceModel = Build.MODEL;

            for (int i = 0; i < DeviceConfig.unsupportedModels.length; i++) {
                if (DeviceConfig.unsupportedModels[i].equals(deviceModel)) {
                    maxUndoSteps = 4;
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Drains both stacks. For each step it releases the beforeImage and afterImage framebuffers
     * and deletes the GL textures whose ids are kept in radius and centerX when these are not -1,
     * so it must run on the thread that owns the GL context. It then recycles both bitmaps and
     * nulls them, so a later init starts with no mask.
     */
    public void release() {
        Log.e("橡皮擦", "release: " );
        while (!redoStack.isEmpty()) {
            EditStep operation = redoStack.pop();
            if (operation.beforeImage != null) {
                operation.beforeImage.release();
                operation.beforeImage = null;
            }

            if (operation.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{operation.radius}, 0);
            }

            if (operation.afterImage != null) {
                operation.afterImage.release();
                operation.afterImage = null;
            }

            if (operation.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{operation.centerX}, 0);
            }
        }

        while (!undoStack.isEmpty()) {
            EditStep operation = undoStack.pop();
            if (operation.beforeImage != null) {
                operation.beforeImage.release();
                operation.beforeImage = null;
            }

            if (operation.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{operation.radius}, 0);
            }

            if (operation.afterImage != null) {
                operation.afterImage.release();
                operation.afterImage = null;
            }

            if (operation.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{operation.centerX}, 0);
            }
        }

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }

        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        srcBitmap = null;
        maskBitmap = null;
        this.baseTextureId = -1;
        this.maskTextureId = -1;
        this.releasedTextureId = -1;
    }

    /**
     * A null source leaves all state as it was. The mask is decoded from the file the layer
     * reports for layerId. If editView is unset, the resulting exception is only logged. If
     * maskBitmap is then still null, as after release, a new mask of the source's size is painted
     * opaque black.
     */
    public void init(Bitmap srcBitmap, long layerId) {
        if (srcBitmap == null) {
            return;
        }

        this.srcBitmap = srcBitmap;

        try {
            String path = editView.getLayer().getEraserHandleImage(layerId);
            if (new File(path).exists()) {
                maskBitmap = BitmapFactory.decodeFile(path);
                Log.e("EraserHelper", "init: 解析橡皮擦文件图片");
            }
        } catch (Exception e) {
            Log.e("EraserHelper", "init: 解析橡皮擦文件出错:" + e.getMessage());
        }

        // A decoded mask with zero width counts as missing.
        if (maskBitmap == null || maskBitmap.getWidth() <= 0) {
            Log.e("EraserHelper", "init: 重新创建了橡皮擦" );
            maskBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()), paint);
            canvas.save();
        }
    }

    /**
     * The step is pushed onto redoStack before its handler runs, so redo can replay it. A kind
     * other than 1, 2 or 3 still moves between the stacks, but no handler is called and no toast
     * is shown.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }

        // 弹出栈顶操作
        EditStep operation = undoStack.pop();

        // 将栈顶操作放入重放栈
        redoStack.push(operation);

        switch (operation.kind) {
            case 1: // 擦除
                eraseHandler.undo(operation);
                ToastUtil.showText(buildActionTitle(R.string.Undo, R.string.Erase));
                break;
            case 2: // 恢复
                restoreHandler.undo(operation);
                ToastUtil.showText(buildActionTitle(R.string.Undo, R.string.Restore));
                break;
            case 3: // 反转
                reverseHandler.undo(operation);
                ToastUtil.showText(buildActionTitle(R.string.Undo, R.string.Reverse));
                break;
        }

        Log.e("EraserHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Joins the two string resources with ": " into the text of the toast.
     */
    private String buildActionTitle(int did, int what) {
        return MyApplication.appContext.getString(did) + ": " + MyApplication.appContext.getString(what);
    }

    /**
     * Mirrors undo: the top of redoStack goes back onto undoStack, and the handler's redo applies
     * the step again.
     */
    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }

        // 弹出栈顶操作
        EditStep operation = redoStack.pop();

        // 将栈顶操作重放
        undoStack.push(operation);

        switch (operation.kind) {
            case 1: // 擦除
                eraseHandler.redo(operation);
                ToastUtil.showText(buildActionTitle(R.string.Redo, R.string.Erase));
                break;
            case 2: // 恢复
                restoreHandler.redo(operation);
                ToastUtil.showText(buildActionTitle(R.string.Redo, R.string.Restore));
                break;
            case 3: // 反转
                reverseHandler.redo(operation);
                ToastUtil.showText(buildActionTitle(R.string.Redo, R.string.Reverse));
                break;
        }

        Log.e("EraserHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Records an EraseStep holding both framebuffers and the brush center. With maxUndoSteps 4 and
     * four steps stored, the oldest step at index 0 is removed and released first, so the stack
     * still holds four steps after the add.
     */
    public void erase(FrameBuffer undoImage, FrameBuffer redoImage, int centerX, int centerY) {
        Log.e("EraserHelper", "doErase: " + centerX + ", " + centerY);
        if (undoStack.size() >= maxUndoSteps) { // 操作堆栈超过最大数量，去掉最老的操作，并释放资源
            EditStep eldestOperation = undoStack.get(0);
            undoStack.remove(eldestOperation);
            releaseOperation(eldestOperation);
        }

        // 当有新的操作产生时
        // 1,将操作入栈
        EditStep operation = new EraseStep(undoImage, redoImage, centerX, centerY);
        undoStack.add(operation);

        // 2,同时释放掉重放队列里的操作
        releaseRedoOperations();

        Log.e("EraserHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same bookkeeping as erase, recording a RestoreStep.
     */
    public void restore(FrameBuffer undoImage, FrameBuffer redoImage, int centerX, int centerY) {
        Log.e("EraserHelper", "doRestore: " + centerX + ", " + centerY);
        if (undoStack.size() >= maxUndoSteps) { // 操作堆栈超过最大数量，去掉最老的操作，并释放资源
            EditStep eldestOperation = undoStack.get(0);
            undoStack.remove(eldestOperation);
            releaseOperation(eldestOperation);
        }

        // 当有新的操作产生时
        // 1,将操作入栈
        EditStep operation = new RestoreStep(undoImage, redoImage, centerX, centerY);
        undoStack.add(operation);

        // 2,同时释放掉重放队列里的操作
        releaseRedoOperations();

        Log.e("EraserHelper", "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same bookkeeping as erase, recording a ReverseStep.
     */
    public void reverse(FrameBuffer undoImage, FrameBuffer redoImage, int centerX, int centerY) {
        Log.e("EraserHelper", "doReverse: " + centerX + ", " + centerY);
        if (undoStack.size() >= maxUndoSteps) { // 操作堆栈超过最大数量，去掉最老的操作，并释放资源
            EditStep eldestOperation = undoStack.get(0);
            undoStack.remove(eldestOperation);
            releaseOperation(eldestOperation);
        }

        // 当有新的操作产生时
        // 1,将操作入栈
        EditStep operation = new ReverseStep(undoImage, redoImage, centerX, centerY);
        undoStack.add(operation);

        // 2,同时释放掉重放队列里的操作
        releaseRedoOperations();

        Log.e("EraserHelper", "doReverse: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Frees what a trimmed oldest step owns: its afterImage framebuffer and the texture whose id
     * is in centerX. The texture is kept when that id equals baseTextureId.
     */
    private void releaseOperation(EditStep operation) {
        if (operation == null) {
            return;
        }

        // 释放操作里包含的纹理和帧缓冲对象
        if (operation.centerX != baseTextureId) {
            GLES20.glDeleteTextures(1, new int[]{operation.centerX}, 0);
        }

        if (operation.afterImage != null) {
            operation.afterImage.release();
            operation.afterImage = null;
        }
    }

    /**
     * For each popped step, releases beforeImage and deletes the texture whose id is in radius
     * when it is not -1. Every new step calls this, so redo can never replay over a newer edit.
     */
    private void releaseRedoOperations() { // 释放掉重放队列里的操作
        while (!redoStack.isEmpty()) {
            EditStep operation = redoStack.pop();
            if (operation.beforeImage != null) {
                operation.beforeImage.release();
            }
            if (operation.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{operation.radius}, 0);
            }
        }
    }

    /**
     * undo and redo in this class pick eraseHandler, restoreHandler or reverseHandler from the
     * step's kind 1, 2 or 3.
     */
    public interface EraseOperationHandler {
        void undo(EditStep operation);

        void redo(EditStep operation);
    }
}
