/*
 * Keeps one app-wide undo/redo history of PathData entries. addPath records a new point path and
 * empties the redo stack. undo and redo move the top entry from one stack to the other and then
 * pass it to the listener for its type. A toast then names the action and the tool. The listener
 * fields must be assigned by the screens before entries of their type are undone or redone.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.cerdillac.phototool.R;

import java.util.List;
import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.cutout.path.PathData;
import prilaren.com.pack.cutout.path.PointPath;
import prilaren.com.pack.util.ToastUtil;

public class HistoryManager {
    /**
     * The top of undoStack is the most recent edit; redoStack holds entries in the reverse order
     * they were undone.
     */
    public Stack<PathData> undoStack = new Stack<>();
    public Stack<PathData> redoStack = new Stack<>();

    public Bitmap cachedBitmap;
    public Bitmap previewBitmap;
    public UndoRedoListener cutoutListener;
    public UndoRedoListener autoListener;
    public UndoRedoListener eraserListener;

    private static HistoryManager instance = new HistoryManager();

    public static HistoryManager getInstance() {
        if (instance == null)
            instance = new HistoryManager();
        return instance;
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    /**
     * Any new edit discards the redo history, so an undone step cannot be replayed on top of a
     * different state.
     */
    public void addPath(List<Point> points) {
        PointPath pointPath = new PointPath(points);
        undoStack.add(pointPath);
        redoStack.clear();
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            PathData pathData = redoStack.pop();
            undoStack.push(pathData);
            int type = pathData.type;
            // Type 1 goes to cutoutListener, 2 to autoListener and 3 to eraserListener. Any other
            // type is still moved between stacks, but no listener runs and no toast shows.
            switch (type) {
                case 2:
                    autoListener.redo(pathData);
                    ToastUtil.showText(formatLabel(R.string.Redo, R.string.Auto));
                    break;
                case 1:
                    cutoutListener.redo(pathData);
                    ToastUtil.showText(formatLabel(R.string.Redo, R.string.Cutout));
                    break;
                case 3:
                    eraserListener.redo(pathData);
                    ToastUtil.showText(formatLabel(R.string.Redo, R.string.Eraser));
                    break;
            }
        } else {
            ToastUtil.showResource(R.string.No_more_redos);
        }
    }

    public void undo() {
        if (!undoStack.isEmpty()) {
            // The entry is already on redoStack when the listener runs, and redo likewise pushes
            // to undoStack first.
            PathData pathData = undoStack.pop();
            redoStack.push(pathData);
            int type = pathData.type;
            switch (type) {
                case 2:
                    autoListener.undo(pathData);
                    ToastUtil.showText(formatLabel(R.string.Undo, R.string.Auto));
                    break;
                case 1:
                    cutoutListener.undo(pathData);
                    ToastUtil.showText(formatLabel(R.string.Undo, R.string.Cutout));
                    break;
                case 3:
                    eraserListener.undo(pathData);
                    ToastUtil.showText(formatLabel(R.string.Undo, R.string.Eraser));
                    break;
            }
        } else {
            ToastUtil.showResource(R.string.No_more_undos);
        }
    }

    /**
     * Joins two string resources as "prefix: suffix", e.g. the Undo and Cutout labels.
     */
    private String formatLabel(int pre, int suf) {
        return MyApplication.appContext.getString(pre) + ": " + MyApplication.appContext.getString(suf);
    }

    /**
     * Implemented per tool; it receives the PathData object that remains on the stacks, not a
     * copy.
     */
    public interface UndoRedoListener {
        void undo(PathData pathData);

        void redo(PathData pathData);
    }
}
