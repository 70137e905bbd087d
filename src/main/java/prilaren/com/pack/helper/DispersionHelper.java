/*
 * Keeps one shared undo and redo history of Anchor steps for an image edit, and holds the source
 * and mask bitmaps and texture ids that other code reads through INSTANCE. Each recording method
 * pushes a new Anchor onto undoStack and then empties redoStack, first evicting the oldest entry
 * once maxHistory is reached. undo and redo move the top Anchor between the two stacks. They then
 * pass it to one of four public listeners chosen by the Anchor's type and show a toast naming the
 * action. A listener must be assigned before undo or redo reaches a type that uses it, because the
 * call has no null check.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.cutout.anchor.Anchor;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class DispersionHelper {
    /**
     * The instance is created when the class loads, so the constructor reads
     * MyApplication.appContext at that moment.
     */
    public static DispersionHelper INSTANCE = new DispersionHelper();

    public int maskTexture = -1;
    public int sourceTexture = -1;

    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;

    /**
     * Stack extends Vector, so index 0 holds the oldest step and the top holds the newest;
     * eviction relies on this when it removes index 0.
     */
    public Stack<Anchor> undoStack = new Stack<>();
    public Stack<Anchor> redoStack = new Stack<>();


    /**
     * These are defaults only; every branch of the constructor overwrites both fields.
     */
    public int maxHistory = 10;
    public float memoryFactor = 1.2F;

    private DispersionHelper() {
        // A MemTotal reading of zero or less takes the first branch. Example: a total of 3000 is
        // not below 2248 but is below 4296, which gives maxHistory 8 and memoryFactor 2.0.
        long total = StorageUtil.readMemInfo(MyApplication.appContext, "MemTotal");
        if (total <= 0) {
            maxHistory = 6;
            memoryFactor = 2.0f;
        } else if (total < 2248) {
            maxHistory = 6;
            memoryFactor = 1.5f;
        } else if (total < 4296) {
            maxHistory = 8;
            memoryFactor = 2.0f;
        } else if (total < 6344) {
            maxHistory = 10;
            memoryFactor = 2.0f;
        } else {
            maxHistory = 12;
            memoryFactor = 2.0f;
        }
    }

    /***
     * 新建步骤
     */
    public void doDispersion(PointF nowPoint, PointF centerPoint) {
        // Drops the oldest entry so the undo stack stays at or below maxHistory; e.g. with
        // maxHistory 8 and 8 entries, the ninth push leaves 8. The redo stack
        // is cleared after a new step.
        if (undoStack.size() >= maxHistory) {
            Anchor remove = undoStack.get(0);
            undoStack.remove(remove);
        }

        Anchor anchor = new Anchor(nowPoint, centerPoint);
        undoStack.add(anchor);
        // Because redo is cleared on every new step, a step the user has undone can no longer be
        // redone once they edit again.
        redoStack.clear();

        Log.e("DispersionHelper", "doDispersion: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Records a shard change with the same sequence as doDispersion: evict the oldest entry when
     * the stack is full, push the new one, then drop all redo entries.
     */
    public void changeShard(int shardType, int center) {
        Log.e("DispersionHelper", "changeShard: " + shardType + ", " + center);
        if (undoStack.size() >= maxHistory) {
            Anchor remove = undoStack.get(0);
            undoStack.remove(remove);
        }
        Anchor step = new Anchor(shardType, center);
        undoStack.add(step);
        redoStack.clear();

        Log.e("DispersionHelper", "doDispersion: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Records a step built from type, origin, pre and now, with the same eviction and redo
     * clearing; the first log line prints only type and pre.
     */
    public void doRectDispersion(int type, int origin, int pre, int now) {
        Log.e("DispersionHelper", "doDispersion: " + type + ", " + pre);
        if (undoStack.size() >= maxHistory) {
            Anchor remove = undoStack.get(0);
            undoStack.remove(remove);
        }

        Anchor step = new Anchor(type, origin, pre, now);
        undoStack.add(step);
        redoStack.clear();

        Log.e("DispersionHelper", "doDispersion: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Records a step from two strings that this method only hands to Anchor, with the same
     * eviction and redo clearing as the other recorders.
     */
    public void doTextErase(String pathString, String frameFBOList ) {
        if (undoStack.size() >= maxHistory) {
            Anchor remove = undoStack.get(0);
            undoStack.remove(remove);
        }

        Anchor anchor = new Anchor(pathString, frameFBOList);
        undoStack.add(anchor);
        redoStack.clear();

        Log.e("DispersionHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * A null source is ignored and both bitmaps stay as they were. The mask is built only when
     * none exists or its width is zero or less, so a mask from an earlier call is kept even if the
     * new source has a different size. A new mask matches the source's width and height and is
     * filled with opaque black over its whole area.
     */
    public void initMask(Bitmap source) {
        if (source == null) {
            return;
        }
        sourceBitmap = source;
        if (maskBitmap == null || maskBitmap.getWidth() <= 0) {
            Log.e("DispersionHelper", "init: 重新创建");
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
     * Empties both stacks without calling any listener, so no listener is told about the steps
     * that were dropped.
     */
    public void clearHistory() {
        this.undoStack.removeAllElements();
        this.redoStack.removeAllElements();
    }

    /**
     * An empty stack only shows a toast. Otherwise the step moves to redoStack before its listener
     * runs, so the listener sees the stacks already undone. Types 0 to 3 all go to
     * directionListener. Types 4, 5 and 6 go to eraseListener, shardsListener and flipListener.
     * Any other type moves between the stacks with no callback and no toast.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        Anchor changeInfo = undoStack.pop();
        redoStack.push(changeInfo);
        switch (changeInfo.type) {
            case 0: { // direction
                directionListener.onUndo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Undo, R.string.Direction));
                break;
            }
            case 1: { // stretch
                directionListener.onUndo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Undo, R.string.Stretch));
                break;
            }
            case 2: { // size
                directionListener.onUndo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Undo, R.string.Size));
                break;
            }
            case 3: { // fade
                directionListener.onUndo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Undo, R.string.Fade));
                break;
            }
            case 4: { // erase
                eraseListener.onUndo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Undo, R.string.Erase));
                break;
            }
            case 5: { // shards
                shardsListener.onUndo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Undo, R.string.Shards));
                break;
            }
            case 6: { // flip
                flipListener.onUndo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Undo, R.string.Direction));
                break;
            }
            default:
                break;
        }

        Log.e("DispersionHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Works like undo in reverse: pops from redoStack, pushes onto undoStack, then routes by the
     * same type table to each listener's onRedo.
     */
    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }
        Anchor changeInfo = redoStack.pop();
        undoStack.push(changeInfo);
        switch (changeInfo.type) {
            case 0: { // direction
                directionListener.onRedo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Redo, R.string.Direction));
                break;
            }
            case 1: { // stretch
                directionListener.onRedo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Redo, R.string.Stretch));
                break;
            }
            case 2: { // size
                directionListener.onRedo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Redo, R.string.Size));
                break;
            }
            case 3: { // fade
                directionListener.onRedo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Redo, R.string.Fade));
                break;
            }
            case 4: { // erase
                eraseListener.onRedo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Redo, R.string.Erase));
                break;
            }
            case 5: { // shards
                shardsListener.onRedo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Redo, R.string.Shards));
                break;
            }
            case 6: { // flip
                flipListener.onRedo(changeInfo);
                ToastUtil.showText(getActionLabel(R.string.Redo, R.string.Direction));
                break;
            }
            default:
                break;
        }
        Log.e("DispersionHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Builds the toast text as the action string, a colon and a space, then the tool string, all
     * resolved from resources through the application context.
     */
    private String getActionLabel(int actionRes, int toolRes) {
        return MyApplication.appContext.getString(actionRes) + ": " + MyApplication.appContext.getString(toolRes);
    }


    /**
     * The same Anchor reference is passed to onUndo and later to onRedo, since it is moved between
     * the stacks and not copied.
     */
    public interface DispersionListener {
        void onUndo(Anchor info);

        void onRedo(Anchor info);
    }

    /**
     * Outside code assigns these fields; one listener can serve several types, as
     * directionListener serves types 0 to 3.
     */
    public DispersionListener directionListener;
    public DispersionListener shardsListener;
    public DispersionListener eraseListener;
    public DispersionListener flipListener;

}
