/*
 * Holds the undo and redo history for the retouch editor as a process-wide singleton, together
 * with one session's working bitmaps and shared texture ids. Each edit (restore, erase, fillArea,
 * alter, quickRepair, go) becomes an ActionRecord with a numeric type. The record is pushed after
 * the oldest record is evicted at the cap, and the redo stack is then cleared. undo and redo move
 * a record between the stacks and pass it to the listener matched to its type. Eviction deletes a
 * record's end texture unless it is a shared id, redo clearing deletes its start texture unless it
 * is protectTexture or tempTexture2, and release deletes every id except -1.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.edit.cutout.record.ActionRecord;
import prilaren.com.pack.opengl.core.FrameBuffer;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class RetouchHistory {

    /**
     * Built eagerly on first use of the class, so MyApplication.appContext must be set before
     * anything touches RetouchHistory.
     */
    public static RetouchHistory instance = new RetouchHistory();

    /**
     * Same memory tiers as the mask history. For example, a reading of 5000 lies between 4296 and
     * 6344 and gives 10 steps with memFactor 2, while an unreadable reading of zero or less gives
     * 6.
     */
    private RetouchHistory() {
        long mem = StorageUtil.readMemInfo(MyApplication.appContext, "MemTotal");
        if (mem <= 0) {
            maxSteps = 6;
            memFactor =  2f;
        } else if (mem < 2248) {
            maxSteps = 6;
            memFactor =  1.5f;
        } else if (mem < 4296) {
            maxSteps = 8;
            memFactor =  2f;
        } else if (mem < 6344) {
            maxSteps = 10;
            memFactor =  2f;
        } else {
            maxSteps = 12;
            memFactor =  2f;
        }
    }

    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    /**
     * baseBitmap starts opaque black at the source's size and tempBitmap transparent at the mask's
     * size. init only creates each one when it is missing, so they persist across repeated init
     * calls until release nulls them.
     */
    public Bitmap baseBitmap;
    public Bitmap tempBitmap;
    /**
     * These four texture ids belong to the session rather than to any record. releaseStep will not
     * delete a record's endIndex that matches any of them, and -1 marks an unset id.
     */
    public int lastTexture = -1;
    public int protectTexture = -1;
    public int baseTexture = -1;
    public int tempTexture2 = -1;
    public int lastIndex = -1;
    public int lastIndex2 = -1;
    public FrameBuffer currentOperation = null;
    public FrameBuffer currentMask = null;
    public int lastIndex3 = -1;
    public int lastIndex4 = -1;

    /**
     * Index 0 is always the oldest record and the one evicted when undoStack reaches maxSteps.
     */
    public Stack<ActionRecord> undoStack = new Stack<>();
    public Stack<ActionRecord> redoStack = new Stack<>();


    /**
     * Overwritten by the constructor, because field initializers run before its body.
     */
    public  int maxSteps = 10;
    public float memFactor = 1.2f;

    /**
     * Returns without change if either bitmap is null. The mask reference is stored as given, and
     * baseBitmap's black fill gives it full alpha while tempBitmap's zero-alpha fill leaves it
     * transparent.
     */
    public void init(Bitmap bitmap,Bitmap maskBitmap) {
        if (bitmap == null || maskBitmap == null) {
            return;
        }
        sourceBitmap = bitmap;
        this.maskBitmap = maskBitmap;

        if (baseBitmap == null || baseBitmap.getWidth() <= 0) {
            Log.e("RetouchHelper", "init: 重新创建了橡皮擦");
            baseBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(baseBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(0xFF000000);
            canvas.drawRect(new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), paint);
            canvas.save();
        }

        if (tempBitmap == null || tempBitmap.getWidth() <= 0) {
            tempBitmap = Bitmap.createBitmap(this.maskBitmap.getWidth(), this.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tempBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(0x00000000);
            canvas.drawRect(new Rect(0, 0, this.maskBitmap.getWidth(), this.maskBitmap.getHeight()), paint);
            canvas.save();
        }

    }

    /**
     * undo and redo call these without null checks, so each listener whose record types can occur
     * must be assigned first: erase for types 1 and 6, brush for 2, alter for 3 and 4, go for 5.
     */
    public StepListener eraseListener;
    public StepListener brushListener;
    public StepListener alterListener;
    public StepListener goListener;


    public interface StepListener {
        void undo(ActionRecord step);

        void redo(ActionRecord step);
    }


    private String getLabel(int res1, int res2) {
        return MyApplication.appContext.getString(res1) + ": " + MyApplication.appContext.getString(res2);
    }

    /**
     * The record moves to redoStack before dispatch. Types 3 and 4 share alterListener, type 5
     * goes to goListener, and type 6 goes to eraseListener with no toast. An unknown type is moved
     * between stacks but no listener is called.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        ActionRecord step = undoStack.pop();
        redoStack.push(step);
        // record types: 1 = erase, 2 = brush, 3 = alter, 4 = quick repair, 5 = fill, 6 = go
        switch (step.type) {
            case 1:
                eraseListener.undo(step);
                ToastUtil.showText(getLabel(R.string.Undo, R.string.Restore));
                break;
            case 2:
                brushListener.undo(step);
                ToastUtil.showText(getLabel(R.string.Undo, R.string.Brush));
                break;
            case 3:
                alterListener.undo(step);
                ToastUtil.showText(getLabel(R.string.Undo, R.string.Alter));
                break;
            case 4:
                alterListener.undo(step);
                ToastUtil.showText(getLabel(R.string.Undo, R.string.Quick_repair));
                break;
            case 5:
                goListener.undo(step);
                ToastUtil.showText(getLabel(R.string.Undo, R.string.Go));
                break;
            case 6:
                eraseListener.undo(step);
                break;
        }
        Log.e("RetouchHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same routing as undo, with the record returned to undoStack and each listener asked to
     * reapply it.
     */
    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }
        ActionRecord step = redoStack.pop();
        undoStack.push(step);
        switch (step.type) {
            case 1:
                eraseListener.redo(step);
                ToastUtil.showText(getLabel(R.string.Redo, R.string.Restore));
                break;
            case 2:
                brushListener.redo(step);
                ToastUtil.showText(getLabel(R.string.Redo, R.string.Brush));
                break;
            case 3:
                alterListener.redo(step);
                ToastUtil.showText(getLabel(R.string.Redo, R.string.Alter));
                break;
            case 4:
                alterListener.redo(step);
                ToastUtil.showText(getLabel(R.string.Redo, R.string.Quick_repair));
                break;
            case 5:
                goListener.redo(step);
                ToastUtil.showText(getLabel(R.string.Redo, R.string.Go));
                break;
            case 6:
                eraseListener.redo(step);
                break;
        }
        Log.e("RetouchHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }


    /**
     * Stores a brush record (type 2) that, unlike erase, also carries originTexture and the
     * protect flag.
     */
    public void restore(FrameBuffer fillerBuffer, FrameBuffer maskBuffer, int restoreTexture, int maskTexture, int originTexture, boolean protect) {
        Log.e("RetouchHelper", "doRestore: " + restoreTexture + ", " + maskTexture);
        // Eviction comes before the push so the stack never exceeds maxSteps. Redos are cleared
        // after the push because a new edit makes them unreachable.
        if (undoStack.size() >= maxSteps) {
            ActionRecord step0 = undoStack.get(0);
            undoStack.remove(step0);
            releaseStep(step0);
        }

        ActionRecord step = new ActionRecord(2, fillerBuffer, maskBuffer, restoreTexture, maskTexture, originTexture, protect);

        undoStack.add(step);

        releaseRedos();

        Log.e("RetouchHelper", "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Stores an erase record (type 1) with the same evict, push and clear-redo order.
     */
    public void erase(FrameBuffer fillerBuffer, FrameBuffer maskBuffer, int eraseTexture, int maskTexture) {
        Log.e("RetouchHelper", "doErase: " + eraseTexture + ", " + maskTexture);
        if (undoStack.size() >= maxSteps) {
            ActionRecord step0 = undoStack.get(0);
            undoStack.remove(step0);
            releaseStep(step0);
        }
        ActionRecord step = new ActionRecord(1, fillerBuffer, maskBuffer, eraseTexture, maskTexture);
        undoStack.add(step);
        releaseRedos();
        Log.e("RetouchHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Stores a fill record (type 5) that also holds two bitmaps and two ints. Those bitmaps are
     * recycled when the record is evicted, cleared from redo or released, so the caller gives up
     * their use from then on.
     */
    public void fillArea(Bitmap tempBitmap, Bitmap maskBitmap, int filter, int filterMask, FrameBuffer fillerBuffer, FrameBuffer maskBuffer, int eraseTexture, int maskTexture) {
        if (undoStack.size() >= maxSteps) {
            ActionRecord step0 = undoStack.get(0);
            undoStack.remove(step0);
            releaseStep(step0);
        }
        ActionRecord step = new ActionRecord(5, tempBitmap, maskBitmap, filter, filterMask, fillerBuffer, maskBuffer, eraseTexture, maskTexture);
        undoStack.add(step);
        releaseRedos();
    }

    /**
     * Records an index change as type 3; quickRepair below does the same as type 4, and both are
     * undone and redone through alterListener.
     */
    public void alter(int lastIndex, int index) {
        if (undoStack.size() >= maxSteps) {
            ActionRecord step0 = undoStack.get(0);
            undoStack.remove(step0);
            releaseStep(step0);
        }
        ActionRecord step = new ActionRecord(3, lastIndex, index);
        undoStack.add(step);
        releaseRedos();
    }

    public void quickRepair(int lastIndex, int index) {
        if (undoStack.size() >= maxSteps) {
            ActionRecord step0 = undoStack.get(0);
            undoStack.remove(step0);
            releaseStep(step0);
        }
        ActionRecord step = new ActionRecord(4, lastIndex, index);
        undoStack.add(step);
        releaseRedos();
    }

    /**
     * Records type 6, which carries both the index pair and the buffers and textures of a drawing
     * step.
     */
    public void go(int lastIndex, int index, FrameBuffer fillerBuffer, FrameBuffer maskBuffer, int tempTexture, int maskTexture) {
        if (undoStack.size() >= maxSteps) {
            ActionRecord step0 = undoStack.get(0);
            undoStack.remove(step0);
            releaseStep(step0);
        }
        ActionRecord step = new ActionRecord(6, lastIndex, index, fillerBuffer, maskBuffer, tempTexture, maskTexture);
        undoStack.add(step);
        releaseRedos();
    }


    /**
     * Frees an evicted record's endIndex texture unless it matches one of the four session
     * textures. It also releases endPath and nulls it, and recycles bitmap and mask if they are
     * not yet recycled. startIndex and startPath are left untouched here.
     */
    private void releaseStep(ActionRecord step) {
        if (step == null) {
            return;
        }
        if (step.endIndex != lastTexture && step.endIndex != baseTexture && step.endIndex != protectTexture && step.endIndex != tempTexture2) {
            GLES20.glDeleteTextures(1, new int[]{step.endIndex}, 0);
        }
        if (step.endPath != null) {
            step.endPath.release();
            step.endPath = null;
        }
        if (step.bitmap != null && !step.bitmap.isRecycled()) {
            step.bitmap.recycle();
        }
        if (step.mask != null && !step.mask.isRecycled()) {
            step.mask.recycle();
        }
    }


    /**
     * Frees each discarded redo record's startPath, its startIndex texture unless it is -1,
     * protectTexture or tempTexture2, and its bitmap and mask. endIndex and endPath are not
     * touched here.
     */
    private void releaseRedos() {
        while (!redoStack.isEmpty()) {
            ActionRecord pop = redoStack.pop();
            if (pop.startPath != null) {
                pop.startPath.release();
            }
            if (pop.startIndex != -1 && pop.startIndex != protectTexture && pop.startIndex != tempTexture2) {
                GLES20.glDeleteTextures(1, new int[]{pop.startIndex}, 0);
            }
            if (pop.bitmap != null && !pop.bitmap.isRecycled()) {
                pop.bitmap.recycle();
            }
            if (pop.mask != null && !pop.mask.isRecycled()) {
                pop.mask.recycle();
            }
        }
    }

    /**
     * Drains both stacks, freeing start and end paths and textures of every record with only -1
     * excluded from deletion, and recycles each record's bitmaps. It then recycles the session
     * bitmaps and resets the session ids. GL deletions need the current GL context on the calling
     * thread.
     */
    public void release() {
        Log.e("橡皮擦", "release: ");
        while (!redoStack.isEmpty()) {
            ActionRecord step = redoStack.pop();
            if (step.startPath != null) {
                step.startPath.release();
                step.startPath = null;
            }
            if (step.startIndex != -1) {
                GLES20.glDeleteTextures(1, new int[]{step.startIndex}, 0);
            }
            if (step.endPath != null) {
                step.endPath.release();
                step.endPath = null;
            }
            if (step.endIndex != -1) {
                GLES20.glDeleteTextures(1, new int[]{step.endIndex}, 0);
            }
            if (step.bitmap != null && !step.bitmap.isRecycled()) {
                step.bitmap.recycle();
            }
            if (step.mask != null && !step.mask.isRecycled()) {
                step.mask.recycle();
            }
        }
        while (!undoStack.isEmpty()) {
            ActionRecord step = undoStack.pop();
            if (step.startPath != null) {
                step.startPath.release();
                step.startPath = null;
            }
            if (step.startIndex != -1) {
                GLES20.glDeleteTextures(1, new int[]{step.startIndex}, 0);
            }
            if (step.endPath != null) {
                step.endPath.release();
                step.endPath = null;
            }
            if (step.endIndex != -1) {
                GLES20.glDeleteTextures(1, new int[]{step.endIndex}, 0);
            }
            if (step.bitmap != null && !step.bitmap.isRecycled()) {
                step.bitmap.recycle();
            }
            if (step.mask != null && !step.mask.isRecycled()) {
                step.mask.recycle();
            }
        }

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }

        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
        }

        // the mask bitmap itself is not recycled here
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }

        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        // Nulling baseBitmap and tempBitmap makes the next init create fresh ones instead of
        // reusing recycled bitmaps.
        sourceBitmap = null;
        baseBitmap = null;
        lastTexture = -1;
        protectTexture = -1;
        lastIndex3 = -1;
        maskBitmap = null;
        tempBitmap = null;
        baseTexture = -1;
        tempTexture2 = -1;
        lastIndex4 = -1;

    }


}
