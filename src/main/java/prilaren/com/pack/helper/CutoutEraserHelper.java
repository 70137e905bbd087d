/*
 * Keeps the bounded undo and redo history of the cutout eraser in one shared instance, together
 * with the bitmaps and texture ids it works on. Each push method adds a step to the undo stack,
 * first evicting and releasing the oldest step when the stack is full. It then empties the redo
 * stack, because a new edit means the undone steps can no longer be redone. undo and redo move one
 * EditStep between the stacks and pass it, by kind, to the StepHandler for that kind, so the
 * handlers must be assigned before either call. release frees every stored step and the mask
 * bitmap and resets the texture ids.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.cutout.step.AutoStep;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.cutout.step.EraseStep;
import prilaren.com.pack.cutout.step.RestoreStep;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class CutoutEraserHelper {

    /**
     * Eager singleton: loading the class runs the private constructor, which reads
     * MyApplication.appContext, so that context must already be set.
     */
    public static CutoutEraserHelper instance = new CutoutEraserHelper();
    public StepHandler eraseHandler;
    public StepHandler restoreHandler;
    public StepHandler reverseHandler;
    public Bitmap maskBitmap;
    public Bitmap originalBitmap;

    /**
     * -1 means no texture. releaseStep uses this value to avoid deleting the original texture when
     * it evicts a step.
     */
    public int originalTexture = -1;
    public int maskTexture = -1;
    public int currentTexture = -1;
    public FrameBuffer maskCache = null;

    public int selectedIndex = -1;

    public Stack<EditStep> undoStack = new Stack<>();
    public Stack<EditStep> redoStack = new Stack<>();
    /**
     * Upper bound on the undo stack size. The constructor overwrites this default from the memory
     * reading and the device model.
     */
    public int maxUndoSteps = 10;
    public float memoryFactor = 1.2f;


    private CutoutEraserHelper() {
        // Size the undo history by the device's total memory
        long memTotal = StorageUtil.readMemInfo(MyApplication.appContext, "MemTotal");

        // Worked example: a reading of 3000 fails the first two tests and passes the third, giving
        // 5 steps and a factor of 2. A zero or negative reading gives 4 steps and 2.
        if (memTotal <= 0) {
            maxUndoSteps = 4;
            memoryFactor = 2f;
        } else if (memTotal < 2248) {
            maxUndoSteps = 4;
            memoryFactor = 1.5f;
        } else if (memTotal < 4296) {
            maxUndoSteps = 5;
            memoryFactor = 2f;
        } else if (memTotal < 6344) {
            maxUndoSteps = 6;
            memoryFactor = 2f;
        } else {
            maxUndoSteps = 8;
            memoryFactor = 2f;
        }

        // Listed device models always get the smallest history
        try {
            String currentModel = Build.MODEL;
            for (int i = 0; i < DeviceConfig.unsupportedModels.length; i++) {
                if (DeviceConfig.unsupportedModels[i].equals(currentModel)) {
                    maxUndoSteps = 4;
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Joins two string resources with a colon, for example the Undo and Erase strings, to make the
     * toast text.
     */
    private String buildLabel(int firstResId, int secondResId) {
        return MyApplication.appContext.getString(firstResId) + ": " + MyApplication.appContext.getString(secondResId);
    }

    /**
     * Releases an evicted undo step. It treats centerX as a GL texture name and deletes it unless
     * it equals originalTexture, then destroys afterImage and clears the field; beforeImage and
     * radius are left alone. A null step is ignored.
     */
    private void releaseStep(EditStep editStep) {
        if (editStep == null) {
            return;
        }
        if (editStep.centerX != originalTexture) {
            GLES20.glDeleteTextures(1, new int[]{editStep.centerX}, 0);
        }
        if (editStep.afterImage != null) {
            editStep.afterImage.destroy();
            editStep.afterImage = null;
        }
    }

    /**
     * Empties the redo stack. For each step it destroys beforeImage and deletes the texture named
     * by radius unless radius is -1.
     */
    private void clearRedoSteps() {
        while (true) {
            if (redoStack.isEmpty()) {
                return;
            }
            EditStep editStep = redoStack.pop();
            if (editStep.beforeImage != null) {
                editStep.beforeImage.destroy();
            }
            if (editStep.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{editStep.radius}, 0);
            }
        }
    }

    /**
     * When the stack is at the cap, the first step in the stack (the oldest) is removed and
     * released. For example, with a cap of 5 and 5 steps, eviction leaves 4 and adding the new
     * step brings the count back to 5. Only one step is evicted per push, so the cap holds only
     * while the stack has never grown past it. Clearing redo afterwards drops the branch of undone
     * steps.
     */
    public void pushAutoStep(FrameBuffer afterImage, FrameBuffer beforeImage, int centerX, int radius) {
        Log.e("CutoutEraserHelper", "doAuto: " + centerX + ", " + radius);
        if (undoStack.size() >= maxUndoSteps) {
            EditStep editStep = undoStack.get(0);
            undoStack.remove(editStep);
            this.releaseStep(editStep);
        }
        AutoStep autoStep = new AutoStep(afterImage, beforeImage, centerX, radius);
        undoStack.add(autoStep);
        this.clearRedoSteps();
        Log.e("CutoutEraserHelper", "doAuto: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same eviction and redo clearing as pushAutoStep, but records a step of kind 1.
     */
    public void pushEraseStep(FrameBuffer afterImage, FrameBuffer beforeImage, int centerX, int radius) {
        Log.e("CutoutEraserHelper", "doErase: " + centerX + ", " + radius);
        if (undoStack.size() >= maxUndoSteps) {
            EditStep editStep = undoStack.get(0);
            undoStack.remove(editStep);
            this.releaseStep(editStep);
        }
        EraseStep eraseStep = new EraseStep(afterImage, beforeImage, centerX, radius);
        undoStack.add(eraseStep);
        this.clearRedoSteps();
        Log.e("CutoutEraserHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same eviction and redo clearing as pushAutoStep, but records a step of kind 2.
     */
    public void pushRestoreStep(FrameBuffer afterImage, FrameBuffer beforeImage, int centerX, int radius) {
        Log.e("CutoutEraserHelper", "doRestore: " + centerX + ", " + radius);
        if (undoStack.size() >= maxUndoSteps) {
            EditStep editStep = undoStack.get(0);
            undoStack.remove(editStep);
            this.releaseStep(editStep);
        }
        RestoreStep restoreStep = new RestoreStep(afterImage, beforeImage, centerX, radius);
        undoStack.add(restoreStep);
        this.clearRedoSteps();
        Log.e("CutoutEraserHelper", "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Builds maskBitmap from the pixels of the given bitmap and keeps the bitmap itself in
     * originalBitmap. A null argument returns at once and leaves both fields as they were.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Log.e("CutoutEraserHelper", "init1: " + bitmap.getWidth() + ", " + bitmap.getHeight());
        originalBitmap = bitmap;
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // The pixels are read row by row, so index i * width + j is column j of row i.
        int[] pixels = new int[(width * height)];
        originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Transparent pixels stay clear, every other pixel becomes opaque black
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Example: a fully transparent pixel becomes 0, while a half-transparent red pixel
                // becomes opaque black; the mask keeps only whether each pixel has any alpha.
                if (Color.alpha(pixels[i * width + j]) == 0) {
                    pixels[i * width + j] = 0;
                } else {
                    pixels[i * width + j] = Color.BLACK;
                }
            }
        }
        maskBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Log.e("CutoutEraserHelper", "init2: " + maskBitmap.getWidth() + ", " + maskBitmap.getHeight());
    }

    /**
     * Moves the top redo step back onto the undo stack and calls the matching handler's undo
     * method. Kinds 1 and 4 both go to eraseHandler. A kind outside 1 to 4 still moves between
     * stacks, but no handler runs and no toast is shown.
     */
    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }
        EditStep redoItem = redoStack.pop();
        undoStack.push(redoItem);

        switch (redoItem.kind) {
            case 1: //erase
                eraseHandler.undo(redoItem);
                ToastUtil.showText(buildLabel(R.string.Redo, R.string.Erase));
                break;
            case 2: //restore
                restoreHandler.undo(redoItem);
                ToastUtil.showText(buildLabel(R.string.Redo, R.string.Restore));
                break;
            case 3: //reverse
                reverseHandler.undo(redoItem);
                ToastUtil.showText(buildLabel(R.string.Redo, R.string.Reverse));
                break;
            case 4://auto
                eraseHandler.undo(redoItem);
                ToastUtil.showText(buildLabel(R.string.Redo, R.string.Auto));
                break;
        }
        Log.e("CutoutEraserHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Empties both stacks. For every step it destroys both buffers and deletes the textures named
     * by radius and centerX when they are not -1. It then recycles maskBitmap if it is not already
     * recycled and resets originalTexture, maskTexture and selectedIndex to -1.
     */
    public void release() {
        Log.e("橡皮擦", "release: ");
        while (true) {
            if (redoStack.isEmpty()) {
                break;
            }
            EditStep editStep = redoStack.pop();
            if (editStep.beforeImage != null) {
                editStep.beforeImage.destroy();
                editStep.beforeImage = null;
            }
            if (editStep.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{editStep.radius}, 0);
            }
            if (editStep.afterImage != null) {
                editStep.afterImage.destroy();
                editStep.afterImage = null;
            }
            if (editStep.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{editStep.centerX}, 0);
            }
        }
        while (!undoStack.isEmpty()) {
            EditStep editStep2 = undoStack.pop();
            if (editStep2.beforeImage != null) {
                editStep2.beforeImage.destroy();
                editStep2.beforeImage = null;
            }
            if (editStep2.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{editStep2.radius}, 0);
            }
            if (editStep2.afterImage != null) {
                editStep2.afterImage.destroy();
                editStep2.afterImage = null;
            }
            if (editStep2.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{editStep2.centerX}, 0);
            }
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = null;
        this.originalTexture = -1;
        this.maskTexture = -1;
        selectedIndex = -1;
    }

    /**
     * Moves the top undo step onto the redo stack and calls the matching handler's redo method.
     * Kinds 1 and 4 both go to eraseHandler. An empty stack only shows a toast. A kind outside 1
     * to 4 moves between stacks with no handler call.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        EditStep undoItem = undoStack.pop();
        redoStack.push(undoItem);
        switch (undoItem.kind) {
            case 1: //erase
                eraseHandler.redo(undoItem);
                ToastUtil.showText(buildLabel(R.string.Undo, R.string.Erase));
                break;
            case 2: //restore
                restoreHandler.redo(undoItem);
                ToastUtil.showText(buildLabel(R.string.Undo, R.string.Restore));
                break;
            case 3: //reverse
                reverseHandler.redo(undoItem);
                ToastUtil.showText(buildLabel(R.string.Undo, R.string.Reverse));
                break;
            case 4://auto
                eraseHandler.redo(undoItem);
                ToastUtil.showText(buildLabel(R.string.Undo, R.string.Auto));
                break;
        }
        Log.e("CutoutEraserHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Callback set per edit kind. CutoutEraserHelper.undo calls its redo method, and
     * CutoutEraserHelper.redo calls its undo method.
     */
    public interface StepHandler {
        void undo(EditStep undoItem);

        void redo(EditStep redoItem);
    }
}
