/*
 * Keeps a bounded undo/redo history of QuadTransform records for an editing screen, with a
 * capacity picked from the device's total memory when the singleton is built. Each record is made
 * either from a point/scalar index pair or from two float arrays, and making one drops the oldest
 * entry when full and empties the redo stack. Undo and redo move the top record between the two
 * stacks and pass it to bitmapListener when its type is 0 or to perspectiveListener when its type
 * is 1. The listener that matches a record's type is expected to be set before undo or redo
 * reaches that record.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.cutout.transform.QuadTransform;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

public class PerspectiveHelper {
    /**
     * Eager singleton, so the memory read in the constructor runs when the class is first used.
     */
    public static PerspectiveHelper instance = new PerspectiveHelper();
    public Bitmap bitmap;
    public Stack<QuadTransform> undoStack = new Stack<>();
    public Stack<QuadTransform> redoStack = new Stack<>();
    public HistoryListener perspectiveListener;
    public HistoryListener bitmapListener;
    /**
     * Default only; the constructor always overwrites it with 6, 8, 10 or 12.
     */
    public int maxHistory = 10;

    private PerspectiveHelper() {
        // A non-positive read or a value under 2248 gives 6, under 4296 gives 8, under 6344 gives
        // 10, otherwise 12; for example 3000 falls in the second band and gives 8.
        long memTotal = StorageUtil.readMemInfo(MyApplication.appContext, "MemTotal");
        //为负数表示读取失败
        if (memTotal <=0) {
            maxHistory = 6;
        } else if (memTotal < 2 * 1024 + 200) {
            maxHistory = 6;
        } else if (memTotal < 4 * 1024 + 200) {
            maxHistory = 8;
        } else if (memTotal < 6 * 1024 + 200) {
            maxHistory = 10;
        } else {
            maxHistory = 12;
        }
    }

    public void doPerspective(int pointIndex, int scalarIndex) {
        Log.e("PerspectiveHelper", "doPerspective: "+pointIndex+", "+scalarIndex);
        // Index 0 is the bottom of the stack, so the oldest record is dropped and the size stays
        // at most maxHistory after the add.
        if (undoStack.size() >= maxHistory) {
            QuadTransform quadTransform = undoStack.get(0);
            undoStack.remove(quadTransform);
        }
        QuadTransform quadTransform = new QuadTransform(pointIndex, scalarIndex);
        undoStack.add(quadTransform);
        // A new edit makes the old redo branch meaningless, so it is discarded.
        redoStack.removeAllElements();
        Log.e("PerspectiveHelper", "doPerspective: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }


    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        QuadTransform quadTransform = undoStack.pop();
        // Kept on the redo stack so redo can replay the same record later.
        redoStack.push(quadTransform);
        // Records of any other type still move between stacks but notify no listener.
        if (quadTransform.type == 0) {
            bitmapListener.onUndoRecord(quadTransform);
        } else if (quadTransform.type == 1) {
            perspectiveListener.onUndoRecord(quadTransform);
        }
        Log.e("PerspectiveHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }
        QuadTransform quadTransform = redoStack.pop();
        // No trimming is needed here because every record on the redo stack came off the undo
        // stack, which was already within the limit.
        undoStack.push(quadTransform);
        if (quadTransform.type == 0) {
            bitmapListener.onRedoRecord(quadTransform);
        } else if (quadTransform.type == 1) {
            perspectiveListener.onRedoRecord(quadTransform);
        }
        Log.e("PerspectiveHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    public void clearHistory() {
        undoStack.removeAllElements();
        redoStack.removeAllElements();
    }

    public interface HistoryListener {
        void onUndoRecord(QuadTransform quadTransform);
        void onRedoRecord(QuadTransform quadTransform);
    }

    /**
     * Same capacity and redo rules as doPerspective, but the record is built from the old and new
     * point arrays.
     */
    public void doBitmap(float[] mOldP, float[] mNowP) {
        if (undoStack.size() >= maxHistory) {
            QuadTransform quadTransform = undoStack.get(0);
            undoStack.remove(quadTransform);
        }
        QuadTransform quadTransform = new QuadTransform(mOldP, mNowP);
        undoStack.add(quadTransform);
        redoStack.removeAllElements();
        Log.e("PerspectiveHelper", "doPerspective: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }
}
