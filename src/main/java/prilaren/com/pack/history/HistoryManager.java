/*
 * Keeps undo and redo history of layer edits in a single shared instance with three stacks:
 * undoStack for applied entries, redoStack for undone ones, and pendingChanges for entries made
 * since the last commit. recordLayer pushes a new AdjustState, and undo and redo move entries
 * between the stacks. After either move, the listener is asked to apply the adjust state that is
 * now current. commit then either keeps only the newest pending entry per layer id and type, or
 * discards all pending entries and restores the layer.
 */
package prilaren.com.pack.history;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.StickerView;

public class HistoryManager {

    public static HistoryManager instance = new HistoryManager();

    private Stack<Operation> undoStack = new Stack<>();
    private Stack<Operation> redoStack = new Stack<>();
    private Stack<Operation> pendingChanges = new Stack<>();

    /**
     * Must be set before undo, redo or a discarding commit meets a type 35 entry, because it is
     * called without a null check.
     */
    public Listener listener;

    private HistoryManager() {

    }

    /**
     * Joins two string resources as "label: operation" for the toast text.
     */
    private String buildMessage(int labelResId, int opResId) {
        return MyApplication.appContext.getString(labelResId) + ": " + MyApplication.appContext.getString(opResId);
    }

    /**
     * Scans from the top of undoStack, so it returns the newest entry for this layer id and type,
     * or null.
     */
    private Operation findItem(long id, int type) {
        for (int i = undoStack.size() - 1; i >= 0; i--) {
            Operation op = undoStack.get(i);
            if (op.id == id && op.type == type) {
                return op;
            }
        }
        return null;
    }

    private Operation findMatchingItem(Operation pivot) {
        return findItem(pivot.id, pivot.type);
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
        pendingChanges.clear();
    }

    public void commit(boolean apply) {
        // newest pending change for each layer id and type
        List<Operation> keepset = new ArrayList<>();
        if (pendingChanges.size() > 0) {
            // Groups entries by id, then by type, walking from newest to oldest so the first entry
            // seen for each pair is kept. Example: pending [A1(id 5), A2(id 5), B1(id 9)], all
            // type 35, gives keepset [A2, B1].
            LongSparseArray<SparseArray<Operation>> idGroupedPendingChanges = new LongSparseArray<>();
            for (int i = pendingChanges.size() - 1; i >= 0; i--) {
                Operation op = pendingChanges.get(i);
                SparseArray<Operation> typeGroupedChanges = idGroupedPendingChanges.get(op.id);
                if (typeGroupedChanges == null) {
                    typeGroupedChanges = new SparseArray<>();
                    typeGroupedChanges.append(op.type, op);
                    idGroupedPendingChanges.append(op.id, typeGroupedChanges);
                } else if (typeGroupedChanges.get(op.type) == null) {
                    typeGroupedChanges.append(op.type, op);
                }
            }

            for (int i = 0; i < idGroupedPendingChanges.size(); i++) {
                SparseArray<Operation> group = idGroupedPendingChanges.valueAt(i);
                for (int j = 0; j < group.size(); j++) {
                    keepset.add(group.valueAt(j));
                }
            }
        }

        // Applying drops the kept entries from pendingChanges, then removes the superseded rest
        // from both history stacks; in the example only A1 leaves undoStack.
        if (apply) {
            pendingChanges.removeAll(keepset);
            undoStack.removeAll(pendingChanges);
            redoStack.removeAll(pendingChanges);
        } else {
            undoStack.removeAll(pendingChanges);
            redoStack.removeAll(pendingChanges);
            for (int i = 0; i < keepset.size(); i++) {
                Operation op = keepset.get(i);
                switch (op.type) {
                    case 35:
                        // adjust hsl dirty 属性
                        Operation existingAdjust = findMatchingItem(op);
                        AdjustState adjust = existingAdjust == null ? new AdjustState((AdjustState) op) : (AdjustState) existingAdjust;
                        adjust.dirty = false;
                        listener.applyAdjust(adjust);
                        break;
                }
            }
        }

        redoStack.clear();
        pendingChanges.clear();
    }

    public void recordLayer(StickerView sticker) {
        if(sticker == null || sticker.getLayer() == null){
            return;
        }
        Layer layer = sticker.getLayer();
        AdjustState state = new AdjustState(layer);
        undoStack.add(state);
        redoStack.clear();
        // Also tracked as pending so that a later commit can keep or discard it.
        pendingChanges.add(state);
    }

    public void onProjectChanged(Project project) {
        clear();
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }

        Operation op = redoStack.pop();
        undoStack.push(op);
        pendingChanges.add(op);
        op.dirty = true;
        switch (op.type) {
            case 35:
                AdjustState adjust = (AdjustState) op;
                ToastUtil.showText(buildMessage(R.string.Redo, R.string.HSL));
                listener.applyAdjust(adjust);
                break;
        }

    }

    public void reset() {
        undoStack.clear();
        redoStack.clear();
        pendingChanges.clear();
    }

    public void undo(boolean ignoreCommitted) {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        // With ignoreCommitted true, undo is limited to the uncommitted batch and is refused once
        // pendingChanges is empty.
        if (ignoreCommitted && pendingChanges.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }

        Operation op = undoStack.pop();
        redoStack.push(op);
        pendingChanges.remove(op);
        op.dirty = false;
        switch (op.type) {
            case 35:
                ToastUtil.showText(buildMessage(R.string.Undo, R.string.HSL));

                // After the pop, the newest remaining entry for the same layer and type is the
                // state to go back to. If there is none, a fallback built from the undone entry's
                // layer is used.
                Operation existingAdjust = findMatchingItem(op);
                AdjustState adjust = existingAdjust == null ? new AdjustState((AdjustState) op) : (AdjustState) existingAdjust;
                adjust.dirty = false;
                listener.applyAdjust(adjust);
                break;
        }
    }

    /**
     * Receives the adjust state a layer should take after an undo, a redo or a discarding commit.
     */
    public interface Listener {

        void applyAdjust(AdjustState adjust);

    }

}
