/*
 * Keeps the undo and redo history for mask editing as a process-wide singleton. Each finished
 * stroke is recorded through erase or restore. That call evicts the oldest step at the cap, pushes
 * a step holding frame buffers and texture ids, and then clears the redo stack. undo and redo move
 * a step between the two stacks and hand it to the listener registered for its kind, which does
 * the actual change. init must supply the source bitmap before editing. release frees every step's
 * textures and buffers plus both bitmaps, and so needs the current GL context, as do erase and
 * restore when they evict.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.io.File;
import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.cutout.step.EditStep;
import prilaren.com.pack.cutout.step.EraseStep;
import prilaren.com.pack.cutout.step.RestoreStep;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class MaskHistory {

    /**
     * Created eagerly when the class is first used, so the memory probe in the constructor runs
     * then and MyApplication.appContext must already be set.
     */
    public static MaskHistory instance = new MaskHistory();

    /**
     * Sizes the history from the MemTotal reading. An unreadable value (zero or less) falls back
     * to 6 steps, and the cap rises at each threshold. For example, a reading of 3000 is below
     * 4296 and gets 8 steps with memFactor 2, while 7000 reaches the top tier of 12.
     */
    private MaskHistory() {
        long mem = StorageUtil.readMemInfo(MyApplication.appContext, "MemTotal");
        if (mem <= 0) {
            maxSteps = 6;
            memFactor = 2f;
        } else if (mem < 2248) {
            maxSteps = 6;
            memFactor = 1.5f;
        } else if (mem < 4296) {
            maxSteps = 8;
            memFactor = 2f;
        } else if (mem < 6344) {
            maxSteps = 10;
            memFactor = 2f;
        } else {
            maxSteps = 12;
            memFactor = 2f;
        }
    }

    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;

    /**
     * releaseStep never deletes a step texture equal to baseTexture, so the history's own base
     * texture survives eviction; -1 marks it unset after release.
     */
    public int baseTexture = -1;
    public int tempTexture = -1;
    public int lastTexture = -1;
    public FrameBuffer currentOperation = null;
    public int lastIndex = -1;

    /**
     * New steps go on top, so index 0 is always the oldest and is the one evicted when the cap is
     * reached.
     */
    public Stack<EditStep> undoStack = new Stack<>();
    public Stack<EditStep> redoStack = new Stack<>();

    /**
     * These starting values are always replaced, because field initializers run before the
     * constructor body that picks the memory tier.
     */
    public int maxSteps = 10;
    public float memFactor = 1.2f;

    /**
     * Does nothing when bitmap is null, leaving any earlier state in place. A mask left over from
     * an earlier call is kept unless maskPath names an existing file, because the blank mask is
     * only built when maskBitmap is null or has no width.
     */
    public void init(Bitmap bitmap, String maskPath) {
        if (bitmap == null) {
            return;
        }
        sourceBitmap = bitmap;

        // A decode exception is only logged, so maskBitmap keeps whatever it held and the fallback
        // below covers a null result.
        try {
            if (maskPath != null && new File(maskPath).exists()) {
                maskBitmap = BitmapFactory.decodeFile(maskPath);
                Log.e("ReMaskHelper", "init: 解析橡皮擦文件图片");
            }
        } catch (Exception e) {
            Log.e("ReMaskHelper", "init: 解析橡皮擦文件出错:" + e.getMessage() );
        }

        // The fallback mask has the source's size and stays fully transparent, since the fill
        // colour has zero alpha.
        if (maskBitmap == null || maskBitmap.getWidth() <= 0) {
            Log.e("ReMaskHelper", "init: 重新创建了橡皮擦");
            maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(0x00000000);
            canvas.drawRect(new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), paint);
            canvas.save();
        }

    }

    public StepListener brushListener;
    public StepListener restoreListener;
    public StepListener reverseListener;


    /**
     * The history only moves steps between stacks; a listener must revert the step on undo and
     * reapply it on redo.
     */
    public interface StepListener {
        void undo(EditStep step);

        void redo(EditStep step);
    }


    /**
     * Joins two string resources as first string, colon, space, second string for the toast shown
     * after undo or redo.
     */
    private String getLabel(int res1, int res2) {
        return MyApplication.appContext.getString(res1) + ": " + MyApplication.appContext.getString(res2);
    }

    /**
     * The step is moved to redoStack before its listener runs. The listener for kinds 1 to 3 must
     * be assigned beforehand. A kind outside that range is still moved, but nothing reverts it and
     * no toast appears.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        EditStep step = undoStack.pop();
        redoStack.push(step);
        // step kinds: 1 = brush, 2 = restore, 3 = reverse
        switch (step.kind) {
            case 1:
                brushListener.undo(step);
                ToastUtil.showText(getLabel(R.string.Undo, R.string.Brush));
                break;
            case 2:
                restoreListener.undo(step);
                ToastUtil.showText(getLabel(R.string.Undo, R.string.Restore));
                break;
            case 3:
                reverseListener.undo(step);
                ToastUtil.showText(getLabel(R.string.Undo, R.string.Reverse));
                break;
        }
        Log.e("ReMaskHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Mirror of undo: the top redo step returns to undoStack and the listener for its kind
     * reapplies it.
     */
    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }
        EditStep step = redoStack.pop();
        undoStack.push(step);
        switch (step.kind) {
            case 1:
                brushListener.redo(step);
                ToastUtil.showText(getLabel(R.string.Redo, R.string.Brush));
                break;
            case 2:
                restoreListener.redo(step);
                ToastUtil.showText(getLabel(R.string.Redo, R.string.Restore));
                break;
            case 3:
                reverseListener.redo(step);
                ToastUtil.showText(getLabel(R.string.Redo, R.string.Reverse));
                break;
        }
        Log.e("ReMaskHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Records a finished restore stroke. With maxSteps 6 and six steps stored, the oldest is
     * removed and released first, so the stack is back at six after the push.
     */
    public void restore(FrameBuffer fillerBuffer, FrameBuffer maskBuffer, int restoreTexture, int maskTexture) {
        Log.e("ReMaskHelper", "doRestore: " + restoreTexture + ", " + maskTexture);
        if (undoStack.size() >= maxSteps) {
            EditStep step0 = undoStack.get(0);
            undoStack.remove(step0);
            releaseStep(step0);
        }

        RestoreStep step = new RestoreStep(fillerBuffer, maskBuffer, restoreTexture, maskTexture);

        undoStack.add(step);

        // A new action makes the redo branch unreachable, so its steps are freed right after the
        // push.
        releaseRedos();

        Log.e("ReMaskHelper", "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same evict, push and clear-redo sequence as restore, recording an EraseStep instead.
     */
    public void erase(FrameBuffer fillerBuffer, FrameBuffer maskBuffer, int eraseTexture, int maskTexture) {
        Log.e("ReMaskHelper", "doErase: " + eraseTexture + ", " + maskTexture);
        if (undoStack.size() >= maxSteps) {
            EditStep step0 = undoStack.get(0);
            undoStack.remove(step0);
            releaseStep(step0);
        }
        EraseStep step = new EraseStep(fillerBuffer, maskBuffer, eraseTexture, maskTexture);
        undoStack.add(step);
        releaseRedos();
        Log.e("ReMaskHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }


    /**
     * Frees the texture id held in centerX unless it equals baseTexture, then releases afterImage
     * and nulls it so it cannot be released twice.
     */
    private void releaseStep(EditStep step) {
        if (step == null) {
            return;
        }
        if (step.centerX != baseTexture) {
            GLES20.glDeleteTextures(1, new int[]{step.centerX}, 0);
        }
        if (step.afterImage != null) {
            step.afterImage.release();
            step.afterImage = null;
        }
    }


    /**
     * Frees each discarded redo step's beforeImage and the texture id in radius, skipping -1,
     * which marks no texture.
     */
    private void releaseRedos() {
        while (!redoStack.isEmpty()) {
            EditStep pop = redoStack.pop();
            if (pop.beforeImage != null) {
                pop.beforeImage.release();
            }
            if (pop.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{pop.radius}, 0);
            }
        }
    }

    /**
     * Drains both stacks, freeing all four resources of every step and treating -1 as no texture.
     * It then recycles the bitmaps and resets baseTexture, tempTexture and lastIndex, so the next
     * init rebuilds the mask from scratch.
     */
    public void release() {
        Log.e("橡皮擦", "release: ");
        while (!redoStack.isEmpty()) {
            EditStep step = redoStack.pop();
            if (step.beforeImage != null) {
                step.beforeImage.release();
                step.beforeImage = null;
            }
            if (step.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{step.radius}, 0);
            }
            if (step.afterImage != null) {
                step.afterImage.release();
                step.afterImage = null;
            }
            if (step.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{step.centerX}, 0);
            }
        }
        while (!undoStack.isEmpty()) {
            EditStep step = undoStack.pop();
            if (step.beforeImage != null) {
                step.beforeImage.release();
                step.beforeImage = null;
            }
            if (step.radius != -1) {
                GLES20.glDeleteTextures(1, new int[]{step.radius}, 0);
            }
            if (step.afterImage != null) {
                step.afterImage.release();
                step.afterImage = null;
            }
            if (step.centerX != -1) {
                GLES20.glDeleteTextures(1, new int[]{step.centerX}, 0);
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

        baseTexture = -1;
        tempTexture = -1;
        lastIndex = -1;

    }


}
