/*
 * Keeps the editor's undo and redo history in one shared instance. Record methods push an
 * Operation onto the undo stack, clear the redo stack and add the operation to a session list.
 * Undo, redo and the bulk undo helpers pop operations and pass an operation object to the Applier
 * listener, which changes the picture. For property edits such as opacity, blend or position, undo
 * does not replay the popped record; it re-applies the newest remaining record of the same layer
 * and type, or a new id-only record when none is left. The session list lets finishSession either
 * collapse everything recorded since the last clear or roll it back, and setProject wipes all
 * history.
 */
package prilaren.com.pack.history;

import android.util.LongSparseArray;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.bean.OperatePositionBean;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.StickerView;

public class UndoManager {

    /**
     * Created when the class loads; the constructor is private, so every caller shares this one
     * history and its three stacks.
     */
    public static UndoManager instance = new UndoManager();

    /**
     * Gets the operation to apply during undo, redo and a rolled-back finishSession. It is
     * dereferenced without a null check, so it must be assigned before any of these run.
     */
    public Applier listener;

    /**
     * Holds the operations that can be undone, newest on top. indexOfOp also scans it to find a
     * layer's earlier state, so the entries below the top serve as the property history that undo
     * restores from.
     */
    private Stack<Operation> undoStack;
    /**
     * Holds undone operations waiting for redo. Every record method clears it, so a new edit drops
     * anything that was undone before it.
     */
    private Stack<Operation> redoStack;
    /**
     * Holds the operations recorded or redone since the last clear, clearRedoStacks or
     * finishSession, in the order they happened. Undo removes each popped operation from it.
     * finishSession uses it to tell which stack entries belong to the current session, and undo
     * with singleRedo refuses to go past the start of that session.
     */
    private Stack<Operation> allOperations;

    /**
     * Read only by indexOfLayer, which turns a layer into its position in this project's layer
     * list.
     */
    private Project project;

    private UndoManager() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
        allOperations = new Stack<>();
    }

    /**
     * Scans the undo stack from the top down and returns the newest operation with this layer id
     * and type, or null. Because undo pops before it looks, the match is the state that held
     * before the undone edit. For example, with opacity records 0.3 and then 0.7 for layer 5,
     * undoing the 0.7 record finds the 0.3 one.
     */
    private Operation indexOfOp(long layerId, int type) {
        for (int i = undoStack.size() - 1; i >= 0; i--) {
            Operation op = undoStack.get(i);
            if (op.id == layerId && op.type == type) {
                return op;
            }
        }

        return null;
    }

    // 查找同一图层、同一类型的上一次操作；旋转没有记录时用位置操作中的状态
    private Operation findLastState(Operation op) {
        // Searches only what is on the undo stack right now. The caller must pop or remove the
        // edit it is reverting first; otherwise the lookup finds that edit itself, as happens in
        // redo's canvas-size branch.
        Operation last = indexOfOp(op.id, op.type);
        // Type 3 with no earlier record of its own borrows the rotation from the newest type-12
        // operation on the same layer.
        if (last == null && op.type == 3) {
            Operation position = indexOfOp(op.id, 12);
            if (position != null) {
                // The borrowed state is a new id-only rotate operation with the position record's
                // rotation copied in; nothing else is taken from the position record.
                RotationFlipOperation rotation = new RotationFlipOperation(op.id);
                last = rotation;
                rotation.rotation = ((PositionOperation) position).rotation;
            }
        }
        return last;
    }

    /**
     * Replacing the project also empties all three stacks, so no history carries over from one
     * project to the next.
     */
    public void setProject(Project project) {
        this.project = project;
        clear();
    }

    /**
     * Matches layers by id, not by reference. It returns 0 both for the first layer and for every
     * failure (null layer, no project or layer list, id not found), so a stored index of 0 does
     * not prove that the layer was present.
     */
    private int indexOfLayer(Layer layer) {
        if (layer == null || project == null || project.layers == null) {
            return 0;
        }
        for (int i = 0; i < project.layers.size(); i++) {
            if (project.layers.get(i).id == layer.id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Every record method has the same shape. It returns null when there is nothing to record,
     * pushes onto the undo stack, clears the redo stack, appends to the session list and returns
     * the operation so the caller can keep it, for example to pass to undoUntil later. Here the
     * view's current layer is paired with the caller's layer and the before and after image beans.
     */
    public Operation recordOutline(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerSwapOperation(path, pathB, b, a);
        undoStack.add(op);
        // A new edit makes the undone branch unreachable, so the redo history is dropped here and
        // in every other record method.
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Same shape as recordOutline but builds a LayerMoveOperation. Undo and redo both pass this
     * same record to applyPerspective, so only its dirty flag differs between the two directions.
     */
    public Operation recordPerspective(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerMoveOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Stores the layer with its start and end placement beans. When no earlier position record
     * exists, undo falls back to this record's start fields, and a later rotate undo can borrow
     * this record's rotation.
     */
    public Operation recordPosition(StickerView stickerView, OperatePositionBean b, OperatePositionBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new PositionOperation(path, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Only from is null-checked. The two layers reach the LayerFlipOperation constructor in
     * reverse order: to first, then from.
     */
    public Operation recordLayerChange(Layer from, Layer to, OperateImageBean b, OperateImageBean a) {
        if (from == null) {
            return null;
        }
        Operation op = new LayerFlipOperation(to, from, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Passes the view's layer as the first argument of the overload above. That layer is therefore
     * the one null-checked and becomes the constructor's second layer, while the caller's from
     * becomes the first.
     */
    public Operation recordLayerChange(StickerView stickerView, Layer from, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer to = stickerView.getLayer();
        return recordLayerChange(to, from, b, a);
    }

    /**
     * Builds a LayerMaskOperation. As with the other before/after records, undo and redo pass this
     * very object to applyReshape, and only the dirty flag tells the two directions apart.
     */
    public Operation recordReshape(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerMaskOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Builds a LayerCropOperation that undo and redo both hand unchanged to applyRetouch.
     */
    public Operation recordRetouch(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerCropOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Takes only the view's layer. Undo treats rotate records as states: it re-applies the
     * previous rotate record of the layer, or one borrowed from a position record, rather than
     * this one.
     */
    public Operation recordRotate(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new RotationFlipOperation(path);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Builds a LayerFilterOperation that undo and redo both hand unchanged to applyShadow.
     */
    public Operation recordShadow(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerFilterOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Takes only the view's layer. Undo re-applies the previous sky record of the same layer, or
     * an id-only one, instead of this record.
     */
    public Operation recordSky(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new SkyFilterOperation(path);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Builds a LayerPairMask that undo and redo both pass unchanged to applyStamp.
     */
    public Operation recordStamp(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerPairMask(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Both lists are required. The same record serves both directions: undo calls applySwap with
     * true and redo calls it with false.
     */
    public Operation recordSwap(List<Layer> before, List<Layer> after) {
        if (before == null || after == null) {
            return null;
        }
        Operation op = new LayerListOperation(before, after);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Takes only the view's layer. Like sky and double exposure, the undo branch for it does not
     * reset dirty on the record it re-applies.
     */
    public Operation recordWatercolor(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new WatercolorOperation(path);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Leaves the undo stack untouched but empties the session list. Afterwards undo(true) reports
     * no more undos until something new is recorded or redone, and finishSession has nothing to
     * collapse or roll back.
     */
    public void clearRedoStacks() {
        redoStack.clear();
        allOperations.clear();
    }

    /**
     * Shows toasts, allows undoing layer add and delete, and keeps the undone operation for redo.
     * With singleRedo true, undo stops at the start of the current session, once every operation
     * in the session list has been undone.
     */
    public Operation undo(boolean singleRedo) {
        return undoInternal(singleRedo, true, true, true);
    }

    /**
     * hasToast controls only the messages. With applyLayerChange false, an add-layer or
     * delete-layer operation on top is pushed back and null is returned, as if nothing were left.
     * With putIntoRedoStack false, the popped operation is discarded and cannot be redone.
     */
    public Operation undoInternal(boolean singleRedo, boolean hasToast, boolean applyLayerChange, boolean putIntoRedoStack) {
        if (undoStack.isEmpty()) {
            if (hasToast) {
                ToastUtil.showResource(R.string.No_more_undos);
            }
            return null;
        } else {
            // Only the session list is checked here; older history below the session stays on the
            // undo stack and can still be undone with singleRedo false.
            if (singleRedo && allOperations.isEmpty()) {
                if (hasToast) {
                    ToastUtil.showResource(R.string.No_more_undos);
                }
                return null;
            }
        }
        Operation op = undoStack.pop();
        if (!applyLayerChange && (op instanceof LayerIndexOperation || op instanceof LayerIndexState)) {
            undoStack.push(op);
            if (hasToast) {
                ToastUtil.showResource(R.string.No_more_undos);
            }
            return null;
        }
        if (putIntoRedoStack) {
            redoStack.push(op);
        }
        // remove deletes the first equal entry from the session list. The dirty flag is cleared
        // before dispatch, so any listener that receives the popped record sees it marked as
        // undone.
        allOperations.remove(op);
        op.dirty = false;

        // There are two kinds of branch. Before/after records such as crop, cutout, eraser, layer
        // change and swap pass the popped operation itself. State records (blend, rotate, opacity,
        // filter, glitch, adjust, position, canvas size, watercolor, art, sky, filter snapshot,
        // double exposure) pass the newest remaining record of the same layer and type, or a new
        // operation built from only the id when none remains.
        switch (op.type) {
            case 9: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Add_A_Layers));
                }
                // Undoing an add passes a new operation holding only the layer id; redo passes the
                // recorded operation with its stored index instead.
                LayerIndexOperation opT = new LayerIndexOperation(op.id);
                listener.applyAddLayer(opT);
                break;
            }
            case 10: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Delete_A_Layers));
                }
                // Undoing a delete passes the recorded operation, which carries the index taken
                // when it was recorded; redo builds an id-only operation instead.
                LayerIndexState opT = (LayerIndexState) op;
                listener.applyDeleteLayers(opT);
                break;
            }
            case 11: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Change_Layer));
                }
                LayerPairOperation opT = (LayerPairOperation) op;
                // Before dispatch, the record is pointed at its before layer (pathA and
                // beforeLayer). Redo points the same two fields at pathB and afterLayer, so the
                // fields reflect whichever direction ran last.
                opT.label = opT.pathA;
                opT.extraLayer = opT.beforeLayer;
                listener.applyChangeLayer(opT);
                break;
            }
            case 1:
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Crop));
                }
                LayerCloneOperation opT6 = (LayerCloneOperation) op;
                listener.applyCrop(opT6);
                break;
            case 12: {
                // Looked up after the pop, so the record being undone is not among the candidates.
                Operation dirty = findLastState(op);
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Position));
                }
                // If there is no earlier position record, the layer goes back to where this
                // record's change began (its start fields).
                PositionOperation p = (PositionOperation) op;
                OperatePositionBean start = new OperatePositionBean(p.x, p.y, p.width, p.height, p.rotation);
                // The fallback uses the start bean for both its start and its end, so applying it
                // places the layer at this record's start values. For example, a record that moved
                // a layer from x 10 to x 80, with no earlier position record, sends the layer back
                // to x 10.
                PositionOperation opT = dirty == null ? new PositionOperation(p.layer, start, start) : (PositionOperation) dirty;
                opT.dirty = false;
                listener.applyPosition(opT);
                break;
            }
            case 2: {
                if (hasToast) {
                    // The toast names the blend of the edit being undone, read from the popped
                    // record, even though a different record is then applied.
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Blend) + " " + ((BlendOperation) op).blend.name);
                }
                Operation dirty = findLastState(op);
                // If the previous record exists, it is the very object still on the undo stack;
                // resetting its dirty flag changes that stored record too.
                BlendOperation opT = dirty == null ? new BlendOperation(op.id) : (BlendOperation) dirty;
                opT.dirty = false;
                listener.applyBlend(opT);
                break;
            }
            case 5: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Opacity));
                }
                Operation dirty = findLastState(op);
                OpacityOperation opT = dirty == null ? new OpacityOperation(op.id) : (OpacityOperation) dirty;
                opT.dirty = false;
                listener.applyOpacity(opT);
                break;
            }
            case 6: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Filter) + " " + ((FilterState) op).filter.tag);
                }
                Operation dirty = findLastState(op);
                FilterState opT = dirty == null ? new FilterState(op.id) : (FilterState) dirty;
                opT.dirty = false;
                listener.applyTagFilter(opT);
                break;
            }
            case 7: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Glitch) + " " + ((EffectState) op).effect.title);
                }
                Operation dirty = findLastState(op);
                EffectState opT = dirty == null ? new EffectState(op.id) : (EffectState) dirty;
                opT.dirty = false;
                listener.applyGlitch(opT);
                break;
            }
            case 8: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Adjust));
                }
                Operation dirty = findLastState(op);
                AdjustOperation opT = dirty == null ? new AdjustOperation(op.id) : (AdjustOperation) dirty;
                opT.dirty = false;
                listener.applyAdjust(opT);
                break;
            }
            case 23: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Cutout));
                }
                LayerPairEdit opT = (LayerPairEdit) op;
                listener.applyCutout(opT);
                break;
            }
            case 24: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Feather));
                }
                LayerPairCrop opT = (LayerPairCrop) op;
                listener.applyFeather(opT);
                break;
            }
            case 25: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Stamp));
                }
                LayerPairMask opT = (LayerPairMask) op;
                listener.applyStamp(opT);
                break;
            }
            case 31: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Dispersion));
                }
                LayerPairFx op1 = (LayerPairFx) op;
                listener.applyDispersion(op1);
                break;
            }
            case 32: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Color_Splash));
                }
                LayerPaintOperation op3 = (LayerPaintOperation) op;
                listener.applyColorSplash(op3);
                break;
            }
            case 27: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Aging));
                }
                AgingOperation opT = (AgingOperation) op;
                listener.applyAging(opT);
                break;
            }
            case 17: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Canvas_Size));
                }
                // The lookup result is cast before the null check. A null result is replaced by a
                // CanvasSizeOperation built with no arguments.
                CanvasSizeOperation opT = (CanvasSizeOperation) findLastState(op);
                opT = opT == null ? new CanvasSizeOperation() : opT;
                opT.dirty = false;
                listener.applyCanvasSize(opT);
                break;
            }
            case 20: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Outline));
                }
                LayerSwapOperation opT = (LayerSwapOperation) op;
                listener.applyOutline(opT);
                break;
            }
            case 15: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Reshape));
                }
                LayerMaskOperation opT = (LayerMaskOperation) op;
                listener.applyReshape(opT);
                break;
            }
            case 34: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Retouch));
                }
                LayerCropOperation opT4 = (LayerCropOperation) op;
                listener.applyRetouch(opT4);
                break;
            }
            case 3: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Rotate));
                }
                // For rotate, the lookup may return a new operation built from a position record,
                // which carries only that record's rotation.
                Operation dirty = findLastState(op);
                RotationFlipOperation opT = dirty == null ? new RotationFlipOperation(op.id) : (RotationFlipOperation) dirty;
                opT.dirty = false;
                listener.applyRotate(opT);
                break;
            }
            case 19: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Art) + " " + ((ArtStyleOperation) op).artStyle.displayName);
                }
                Operation dirty = findLastState(op);
                ArtStyleOperation opT;
                // The previous art record has label, extraLayer and originalArtStyle set to its
                // after side (pathB, afterLayer and its own art style). Applying it therefore
                // restores the result of that earlier art edit instead of undoing it too. Redo
                // sets the same three fields on the popped record.
                if (dirty != null) {
                    opT = (ArtStyleOperation) dirty;
                    opT.label = opT.pathB;
                    opT.extraLayer = opT.afterLayer;
                    opT.originalArtStyle = opT.artStyle;
                } else {
                    opT = new ArtStyleOperation(op.id);
                }
                listener.applyArt(opT);
                break;
            }
            case 18: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Watercolor) + " " + ((WatercolorOperation) op).watercolor.name);
                }
                Operation dirty = findLastState(op);
                WatercolorOperation opT = dirty == null ? new WatercolorOperation(op.id) : (WatercolorOperation) dirty;
                listener.applyWatercolor(opT);
                break;
            }
            case 13: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Change_Layer));
                }
                TextPairOperation opT = (TextPairOperation) op;
                // Points label, extraText and the two extra strings at the before values. Redo
                // sets label and extraString to pathB and extraText to afterText, and clears
                // extraString2, so all four fields are reassigned on every dispatch.
                opT.label = opT.pathA;
                opT.extraText = opT.beforeText;
                opT.extraString2 = opT.pathC;
                opT.extraString = opT.pathD;
                listener.applyTextChange(opT);
                break;
            }
            case 26: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Sky) + " " + ((SkyFilterOperation) op).skyFilter.title);
                }
                Operation dirty = findLastState(op);
                SkyFilterOperation opT = dirty == null ? new SkyFilterOperation(op.id) : (SkyFilterOperation) dirty;
                listener.applySky(opT);
                break;
            }
            case 21: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Shadow));
                }
                LayerFilterOperation opT = (LayerFilterOperation) op;
                listener.applyShadow(opT);
                break;
            }
            case 28: {
                // The filter can be null, and then no toast is shown. This branch has no id-only
                // default, so applyFilter receives null when no earlier filter snapshot for the
                // layer remains.
                Filter filter = ((FilterSnapshot) op).filter;
                if (hasToast && filter != null) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Filter) + " "
                            + filter.tag);
                }
                Operation dirty = findLastState(op);
                FilterSnapshot opT = (FilterSnapshot) dirty;
                listener.applyFilter(opT);
                break;
            }
            case 36: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Swap));
                }
                LayerListOperation opT = (LayerListOperation) op;
                // true marks the undo direction; redo passes the same record with false.
                listener.applySwap(opT, true);
                break;
            }
            case 16: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Merge_Layers));
                }
                LayerReorderState opT = (LayerReorderState) op;
                // The record holds the merged-away layers with their indices and the resulting
                // layer with its index, all taken when the merge was recorded.
                listener.applyMerge(opT);
                break;
            }
            case 29: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Double_Exposure)
                            + " " + ((ExposureState) op).exposure.getLocalizedName());
                }
                Operation dirty = findLastState(op);
                ExposureState opT = dirty == null ? new ExposureState(op.id) : (ExposureState) dirty;
                listener.applyDoubleExposure(opT);
                break;
            }
            case 30: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Blur));
                }
                LayerTransformOperation opT = (LayerTransformOperation) op;
                listener.applyBlur(opT);
                break;
            }
            case 4: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Change_Layer));
                }
                LayerFlipOperation opT = (LayerFlipOperation) op;
                listener.applyLayerChange(opT);
                break;
            }
            case 14: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Eraser));
                }
                LayerBlendOperation opT = (LayerBlendOperation) op;
                listener.applyEraser(opT);
                break;
            }
            case 22: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Fill));
                }
                LayerEraseOperation opT = (LayerEraseOperation) op;
                listener.applyFill(opT);
                break;
            }
            case 33: {
                if (hasToast) {
                    ToastUtil.showText(buildActionLabel(R.string.Undo, R.string.Perspective));
                }
                LayerMoveOperation opT = (LayerMoveOperation) op;
                listener.applyPerspective(opT);
                break;
            }
            default:
                break;
        }

        // Returns the popped operation, not the state object that was applied.
        return op;
    }

    /**
     * Undoes everything without toasts, layer add and delete included, and returns the last
     * operation undone (the oldest on the stack), or null if the stack was already empty. The loop
     * ends because with applyLayerChange true each call pops one entry while the stack is
     * non-empty.
     */
    public Operation undoAll(boolean putIntoRedoStack) {
        Operation op = null;
        while (!undoStack.empty()) {
            op = undoInternal(false, false, true, putIntoRedoStack);
        }

        return op;
    }

    /**
     * Walks the array from its end. For each entry still on the undo stack, it undoes from the top
     * down to and including that entry; null entries and entries already off the stack are
     * skipped. With stack [A, B, C, D] and ops {B, D}, D is undone first, then C and B, which
     * leaves [A] and returns B.
     */
    public Operation undoUntil(@NonNull Operation[] ops, boolean putIntoRedoStack) {
        Operation op = null;
        for (int i = ops.length - 1; i >= 0; i--) { // 逆序
            Operation end = ops[i];
            if (end == null) {
                continue;
            }
            if (!undoStack.contains(end)) {
                continue;
            }
            while (!undoStack.empty()) { // 逆序退到指定的 op
                op = undoInternal(false, false, true, putIntoRedoStack);
                // contains above compares with equals, while this check compares references, so
                // the loop stops only on the exact object from the array.
                if (op == end) {
                    break;
                }
            }
        }

        return op;
    }

    /**
     * Resolves both resource ids through the application context and joins them with a colon and a
     * space, operation word first.
     */
    private String buildActionLabel(int operationResId, int actionResId) {
        return MyApplication.appContext.getString(operationResId) + ": " + MyApplication.appContext.getString(actionResId);
    }

    /**
     * Moves the top redo entry back onto the undo stack and into the session list, and sets dirty.
     * It always shows a toast. For most types it passes the recorded operation itself, which
     * already holds the state to restore.
     */
    public Operation redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return null;
        }
        Operation op = redoStack.pop();
        undoStack.push(op);
        allOperations.add(op);
        op.dirty = true;
        switch (op.type) {
            case 9:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Add_A_Layers));
                LayerIndexOperation opT1 = (LayerIndexOperation) op;
                listener.applyAddLayer(opT1);
                break;
            case 10:
                // Redo of a delete builds an id-only operation, mirroring how undo handles an add.
                LayerIndexState opT2 = new LayerIndexState(op.id);
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Delete_A_Layers));
                listener.applyDeleteLayers(opT2);
                break;
            case 11:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Change_Layer));
                LayerPairOperation opT3 = (LayerPairOperation) op;
                opT3.label = opT3.pathB;
                opT3.extraLayer = opT3.afterLayer;
                listener.applyChangeLayer(opT3);
                break;
            case 1:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Crop));
                LayerCloneOperation opT6 = (LayerCloneOperation) op;
                listener.applyCrop(opT6);
                break;
            case 12: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Position));
                PositionOperation opT = (PositionOperation) op;
                listener.applyPosition(opT);
                break;
            }
            case 2:
                ToastUtil.showText((buildActionLabel(R.string.Redo, R.string.Blend) +
                        " " +
                        ((BlendOperation) op).blend.name));
                BlendOperation opT7 = (BlendOperation) op;
                listener.applyBlend(opT7);
                break;
            case 5:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Opacity));
                OpacityOperation op2 = (OpacityOperation) op;
                listener.applyOpacity(op2);
                break;
            case 6:
                ToastUtil.showText((buildActionLabel(R.string.Redo, R.string.Filter) +
                        " " +
                        ((FilterState) op).filter.tag));
                FilterState op5 = (FilterState) op;
                listener.applyTagFilter(op5);
                break;
            case 7:
                ToastUtil.showText((buildActionLabel(R.string.Redo, R.string.Glitch) +
                        " " + ((EffectState) op).effect.title));
                EffectState op4 = (EffectState) op;
                listener.applyGlitch(op4);
                break;
            case 8:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Adjust));
                AdjustOperation op6 = (AdjustOperation) op;
                listener.applyAdjust(op6);
                break;
            case 23:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Cutout));
                LayerPairEdit op7 = (LayerPairEdit) op;
                listener.applyCutout(op7);
                break;
            case 24:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Feather));
                LayerPairCrop op8 = (LayerPairCrop) op;
                listener.applyFeather(op8);
                break;
            case 25:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Stamp));
                LayerPairMask op9 = (LayerPairMask) op;
                listener.applyStamp(op9);
                break;
            case 31:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Dispersion));
                LayerPairFx op10 = (LayerPairFx) op;
                listener.applyDispersion(op10);
                break;
            case 27:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Aging));
                AgingOperation op11 = (AgingOperation) op;
                listener.applyAging(op11);
                break;
            case 32:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Color_Splash));
                LayerPaintOperation op3 = (LayerPaintOperation) op;
                listener.applyColorSplash(op3);
                break;
            case 17: {
                // The record was just pushed, so this lookup finds it on top. The branch therefore
                // applies the redone record itself, with dirty set to true.
                Operation dirty = findLastState(op);
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Canvas_Size));
                CanvasSizeOperation opT = dirty == null ? new CanvasSizeOperation() : (CanvasSizeOperation) dirty;
                opT.dirty = true;
                listener.applyCanvasSize(opT);
                break;
            }
            case 20: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Outline));
                LayerSwapOperation opT = (LayerSwapOperation) op;
                listener.applyOutline(opT);
                break;
            }
            case 15: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Reshape));
                LayerMaskOperation opT = (LayerMaskOperation) op;
                listener.applyReshape(opT);
                break;
            }
            case 34: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Retouch));
                LayerCropOperation opT4 = (LayerCropOperation) op;
                listener.applyRetouch(opT4);
                break;
            }
            case 3: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Rotate));
                RotationFlipOperation opT = (RotationFlipOperation) op;
                listener.applyRotate(opT);
                break;
            }
            case 19: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Art) + " " + ((ArtStyleOperation) op).artStyle.displayName);
                ArtStyleOperation opT = (ArtStyleOperation) op;
                // Points the popped art record's output fields at its after side, the same way
                // undo does for the previous record.
                opT.label = opT.pathB;
                opT.extraLayer = opT.afterLayer;
                opT.originalArtStyle = opT.artStyle;
                listener.applyArt(opT);
                break;
            }
            case 18: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Watercolor) + " " + ((WatercolorOperation) op).watercolor.name);
                WatercolorOperation opT = (WatercolorOperation) op;
                listener.applyWatercolor(opT);
                break;
            }
            case 13: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Change_Layer));
                TextPairOperation opT = (TextPairOperation) op;
                // extraString is set to pathB here, unlike undo, which uses pathD.
                opT.label = opT.pathB;
                opT.extraText = opT.afterText;
                opT.extraString = opT.pathB;
                opT.extraString2 = null;
                listener.applyTextChange(opT);
                break;
            }
            case 26: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Sky) + " " + ((SkyFilterOperation) op).skyFilter.title);
                SkyFilterOperation opT = (SkyFilterOperation) op;
                listener.applySky(opT);
                break;
            }
            case 21: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Shadow));
                LayerFilterOperation opT = (LayerFilterOperation) op;
                listener.applyShadow(opT);
                break;
            }
            case 28: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Filter));
                FilterSnapshot opT = (FilterSnapshot) op;
                listener.applyFilter(opT);
                break;
            }
            case 36: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Swap));
                LayerListOperation opT = (LayerListOperation) op;
                // false marks the redo direction for the shared swap record.
                listener.applySwap(opT, false);
                break;
            }
            case 16: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Merge_Layers));
                LayerReorderState opT = (LayerReorderState) op;
                listener.applyMerge(opT);
                break;
            }
            case 29: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Double_Exposure)
                        + " " + ((ExposureState) op).exposure.getLocalizedName());
                ExposureState opT = (ExposureState) op;
                listener.applyDoubleExposure(opT);
                break;
            }
            case 30: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Blur));
                LayerTransformOperation opT = (LayerTransformOperation) op;
                listener.applyBlur(opT);
                break;
            }
            case 14:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Eraser));
                LayerBlendOperation opT5 = (LayerBlendOperation) op;
                listener.applyEraser(opT5);
                break;
            case 22:
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Fill));
                LayerEraseOperation opT8 = (LayerEraseOperation) op;
                listener.applyFill(opT8);
                break;
            case 4: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Change_Layer));
                LayerFlipOperation opT = (LayerFlipOperation) op;
                listener.applyLayerChange(opT);
                break;
            }
            case 33: {
                ToastUtil.showText(buildActionLabel(R.string.Redo, R.string.Perspective));
                LayerMoveOperation opT = (LayerMoveOperation) op;
                listener.applyPerspective(opT);
                break;
            }
            default:
                break;
        }

        return op;
    }

    /**
     * Empties all three stacks at once; there is no way to get the cleared operations back.
     */
    public void clear() {
        undoStack.clear();
        redoStack.clear();
        allOperations.clear();
    }

    // 每个图层每种类型只保留最后一次操作；commit 为 false 时撤回本次所有操作
    public void finishSession(boolean commit) {
        List<Operation> lastOperations = new ArrayList<>();
        if (allOperations.size() > 0) {
            LongSparseArray<SparseArray<Operation>> byLayer = new LongSparseArray<>();
            // Walking from newest to oldest, the first record seen for a layer and type is the
            // last one made, and older matches are ignored. For example, session opacity records
            // 0.2, 0.5 and 0.9 on layer 4 plus one blend on layer 4 keep only the 0.9 opacity
            // record and the blend.
            for (int i = allOperations.size() - 1; i >= 0; i--) {
                Operation op = allOperations.get(i);
                SparseArray<Operation> byType = byLayer.get(op.id);
                if (byType == null) {
                    SparseArray<Operation> newByType = new SparseArray<>();
                    newByType.append(op.type, op);
                    byLayer.append(op.id, newByType);
                } else if (byType.get(op.type) == null) {
                    byType.append(op.type, op);
                }
            }
            // SparseArray and LongSparseArray keep their keys sorted, so the kept records come out
            // ordered by layer id and then by type, not by time.
            for (int i = 0; i < byLayer.size(); i++) {
                SparseArray<Operation> byType = byLayer.valueAt(i);
                for (int j = 0; j < byType.size(); j++) {
                    lastOperations.add(byType.valueAt(j));
                }
            }
        }
        if (commit) {
            // After the kept records are removed, the session list holds only the superseded
            // intermediate records, which are then dropped from both stacks. The kept records stay
            // on the undo stack, so one undo per layer and type reverts the whole session's change
            // of that kind.
            allOperations.removeAll(lastOperations);
            undoStack.removeAll(allOperations);
            redoStack.removeAll(allOperations);
        } else {
            // Rollback first removes every session record from both stacks, so the lookups below
            // find the state from before the session began.
            undoStack.removeAll(allOperations);
            redoStack.removeAll(allOperations);
            for (int i = 0; i < lastOperations.size(); i++) {
                Operation op = lastOperations.get(i);
                // Only state types are reverted through the listener here. Records of other types,
                // such as crops or added layers, are dropped from the history without any listener
                // call.
                switch (op.type) {
                    case 2: {
                        Operation dirty = findLastState(op);
                        BlendOperation opT = dirty == null ? new BlendOperation(op.id) : (BlendOperation) dirty;
                        opT.dirty = false;
                        listener.applyBlend(opT);
                        break;
                    }
                    case 3: {
                        Operation dirty = findLastState(op);
                        RotationFlipOperation opT = dirty == null ? new RotationFlipOperation(op.id) : (RotationFlipOperation) dirty;
                        opT.dirty = false;
                        listener.applyRotate(opT);
                        break;
                    }
                    case 5: {
                        Operation dirty = findLastState(op);
                        OpacityOperation opT = dirty == null ? new OpacityOperation(op.id) : (OpacityOperation) dirty;
                        opT.dirty = false;
                        listener.applyOpacity(opT);
                        break;
                    }
                    case 6: {
                        Operation dirty = findLastState(op);
                        FilterState opT = dirty == null ? new FilterState(op.id) : (FilterState) dirty;
                        opT.dirty = false;
                        listener.applyTagFilter(opT);
                        break;
                    }
                    case 7: {
                        Operation dirty = findLastState(op);
                        EffectState opT = dirty == null ? new EffectState(op.id) : (EffectState) dirty;
                        opT.dirty = false;
                        listener.applyGlitch(opT);
                        break;
                    }
                    case 8: {
                        Operation dirty = findLastState(op);
                        AdjustOperation opT = dirty == null ? new AdjustOperation(op.id) : (AdjustOperation) dirty;
                        opT.dirty = false;
                        listener.applyAdjust(opT);
                        break;
                    }
                    case 26: {
                        Operation dirty = findLastState(op);
                        SkyFilterOperation opT = dirty == null ? new SkyFilterOperation(op.id) : (SkyFilterOperation) dirty;
                        listener.applySky(opT);
                        break;
                    }
                    case 28: {
                        Operation dirty = findLastState(op);
                        // No default is built here, so applyFilter can receive null when the layer
                        // had no filter snapshot before the session.
                        listener.applyFilter((FilterSnapshot) dirty);
                        break;
                    }
                    case 29: {
                        Operation dirty = findLastState(op);
                        ExposureState opT = dirty == null ? new ExposureState(op.id) : (ExposureState) dirty;
                        listener.applyDoubleExposure(opT);
                        break;
                    }
                    case 17: {
                        Operation dirty = findLastState(op);
                        CanvasSizeOperation opT = dirty == null ? new CanvasSizeOperation() : (CanvasSizeOperation) dirty;
                        opT.dirty = false;
                        listener.applyCanvasSize(opT);
                        break;
                    }
                    case 18: {
                        Operation dirty = findLastState(op);
                        WatercolorOperation opT = dirty == null ? new WatercolorOperation(op.id) : (WatercolorOperation) dirty;
                        listener.applyWatercolor(opT);
                        break;
                    }
                    case 19: {
                        Operation dirty = findLastState(op);
                        ArtStyleOperation opT;
                        if (dirty != null) {
                            opT = (ArtStyleOperation) dirty;
                            opT.label = opT.pathB;
                            opT.extraLayer = opT.afterLayer;
                            opT.originalArtStyle = opT.artStyle;
                        } else {
                            opT = new ArtStyleOperation(op.id);
                        }
                        listener.applyArt(opT);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // Both branches end the session: the redo history and the session list are emptied.
        redoStack.clear();
        allOperations.clear();
    }

    /**
     * Canvas size is not tied to a view; a null size records nothing.
     */
    public Operation recordCanvasSize(CanvasSize size) {
        if (size == null) {
            return null;
        }
        Operation op = new CanvasSizeOperation(size);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Builds a LayerBlendOperation that undo and redo both pass unchanged to applyEraser.
     */
    public Operation recordEraser(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerBlendOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Stores the filter with the view's layer. Undo checks the stored filter for null before
     * naming it in a toast.
     */
    public Operation recordFilterEffect(StickerView stickerView, Filter filter) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new FilterSnapshot(path, filter);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * The index is taken at record time, so this should run after the layer is in the project
     * list; otherwise indexOfLayer yields 0.
     */
    public Operation recordAddLayer(Layer layer) {
        if (layer == null) {
            return null;
        }
        int index = indexOfLayer(layer);
        Operation op = new LayerIndexOperation(layer, index);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Forwards the view's current layer to the overload above, after checking that the view and
     * its layer are present.
     */
    public Operation recordAddLayer(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        return recordAddLayer(path);
    }

    public Operation recordAdjust(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new AdjustOperation(path);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Builds an AgingOperation that undo and redo both pass unchanged to applyAging.
     */
    public Operation recordAging(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new AgingOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Undo does not pass this record back. It applies the previous art record of the same layer
     * with its after fields set, or an id-only one.
     */
    public Operation recordArt(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new ArtStyleOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordBlend(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new BlendOperation(path);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Builds a LayerTransformOperation that undo and redo both pass unchanged to applyBlur.
     */
    public Operation recordBlur(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerTransformOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Pairs the caller's layer with the view's current layer. Undo and redo switch label and
     * extraLayer between the record's two sides before passing it to applyChangeLayer.
     */
    public Operation recordChangeLayer(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerPairOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Carries two before/after string pairs alongside the text layer and the view's layer. Undo
     * and redo copy chosen values into label, extraText, extraString and extraString2.
     */
    public Operation recordTextChange(StickerView stickerView, TextLayer path, String b1, String a1, String b2, String a2) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new TextPairOperation(path, pathB, b1, a1, b2, a2);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordColorSplash(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerPaintOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordCrop(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerCloneOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordCutout(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerPairEdit(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Must run while the layer is still in the project list, because the index is taken now and
     * indexOfLayer yields 0 for a missing layer.
     */
    public Operation recordDeleteLayers(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new LayerIndexState(path, indexOfLayer(path));
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordDispersion(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerPairFx(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordDoubleExposure(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new ExposureState(path);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordFeather(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerPairCrop(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordFill(StickerView stickerView, Layer path, OperateImageBean b, OperateImageBean a) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer pathB = stickerView.getLayer();
        Operation op = new LayerEraseOperation(path, pathB, b, a);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordFilter(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new FilterState(path);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordGlitch(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new EffectState(path);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }


    /**
     * Null entries in mergeLayers are skipped when collecting indices, so the index list can be
     * shorter than the layer list. The merged layer's index is also taken now and is 0 if that
     * layer is not yet in the project.
     */
    public Operation recordMerge(List<Layer> mergeLayers, Layer mergedLayer) {
        if (mergedLayer == null ||
                mergeLayers == null) {
            return null;
        }
        List<Integer> mergeIndices = new ArrayList<>();
        for (Layer layer : mergeLayers) {
            if (layer == null) {
                continue;
            }
            mergeIndices.add(indexOfLayer(layer));
        }
        Operation op = new LayerReorderState(mergeLayers, mergeIndices, mergedLayer, indexOfLayer(mergedLayer));
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    public Operation recordOpacity(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer path = stickerView.getLayer();
        Operation op = new OpacityOperation(path);
        undoStack.add(op);
        redoStack.clear();
        allOperations.add(op);
        return op;
    }

    /**
     * Called by undo, redo and a rolled-back finishSession with the operation to apply. For state
     * types, the object may be an earlier record or an id-only default rather than the one being
     * undone.
     */
    public interface Applier {
        void applyCrop(LayerCloneOperation operation);

        /**
         * Gets the previous position record, the redone record, or on undo without history a new
         * record whose start and end both equal the undone record's start.
         */
        void applyPosition(PositionOperation operation);

        void applyOpacity(OpacityOperation operation);

        void applyChangeLayer(LayerPairOperation operation);

        void applyTextChange(TextPairOperation textPairOperation);

        /**
         * Gets an id-only operation on undo and the recorded operation with its index on redo.
         */
        void applyAddLayer(LayerIndexOperation operation);

        /**
         * Gets the recorded operation with its index on undo and an id-only operation on redo.
         */
        void applyDeleteLayers(LayerIndexState operation);

        void applyBlend(BlendOperation operation);

        void applyGlitch(EffectState operation);

        void applyTagFilter(FilterState operation);

        /**
         * May get null from undo or from a rolled-back session when no earlier snapshot exists.
         */
        void applyFilter(FilterSnapshot operation);

        /**
         * undo is true when called from undo and false when called from redo; the operation object
         * is the same in both cases.
         */
        void applySwap(LayerListOperation operation, boolean undo);

        void applyEraser(LayerBlendOperation operation);

        void applyAdjust(AdjustOperation operation);

        void applyCutout(LayerPairEdit operation);

        void applyFeather(LayerPairCrop operation);

        void applyFill(LayerEraseOperation operation);

        void applyShadow(LayerFilterOperation operation);

        void applyStamp(LayerPairMask operation);

        void applyAging(AgingOperation operation);

        void applyDispersion(LayerPairFx operation);

        void applyColorSplash(LayerPaintOperation operation);

        void applyRotate(RotationFlipOperation operation);

        void applyRetouch(LayerCropOperation operation);

        void applyReshape(LayerMaskOperation operation);

        void applyOutline(LayerSwapOperation operation);

        /**
         * Gets dirty false from undo and rollback and dirty true from redo, on the applied record.
         */
        void applyCanvasSize(CanvasSizeOperation operation);

        void applyLayerChange(LayerFlipOperation operation);

        /**
         * Gets a record whose label, extraLayer and originalArtStyle already point at its after
         * side, or an id-only record.
         */
        void applyArt(ArtStyleOperation operation);

        void applyWatercolor(WatercolorOperation operation);

        void applyPerspective(LayerMoveOperation operation);

        void applySky(SkyFilterOperation operation);

        void applyMerge(LayerReorderState operation);

        void applyDoubleExposure(ExposureState operation);

        void applyBlur(LayerTransformOperation operation);
    }

}
