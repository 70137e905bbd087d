/*
 * Keeps the collage editor's undo and redo history as two stacks of EditCommand records and
 * replays them through a single Listener. Each record method wraps its arguments in the matching
 * command, puts it on the undo stack and empties the redo stack, so a new edit discards anything
 * undone before it. undo and redo move the top command from one stack to the other, show a toast
 * naming the action, and call the listener method chosen by the command's type with a flag giving
 * the direction. The listener performs the actual state change; this class only orders the
 * commands.
 */
package prilaren.com.pack.g.operation;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.bean.collage.CollageBackground;
import prilaren.com.pack.bean.collage.CollageFrame;
import prilaren.com.pack.bean.collage.CollageLayer;
import prilaren.com.pack.bean.collage.CollageLayout;
import prilaren.com.pack.util.ToastUtil;

/**
 * 负责记录并播放行为命令
 */

public class UndoManager {

    /**
     * The top of undoStack is the latest edit; redoStack holds commands undone since the last
     * record call, the most recently undone on top.
     */
    private Stack<EditCommand> undoStack = new Stack<>();
    private Stack<EditCommand> redoStack = new Stack<>();

    /**
     * Must be set before undo or redo runs on a non-empty stack; it is used without a null check,
     * so a null listener throws after the command has already moved between stacks.
     */
    public Listener listener;

    /**
     * Single shared instance created when the class loads; the constructor is private, so all
     * callers share one history.
     */
    public static UndoManager instance;

    static {
        instance = new UndoManager();
    }

    private UndoManager() {
    }

    /**
     * Joins the two resource strings as "action: target", e.g. Undo with Rotate gives the Undo
     * text, a colon and space, then the Rotate text; MyApplication.appContext must be non-null.
     */
    private String formatMessage(int actionResId, int targetResId) {
        return MyApplication.appContext.getString(actionResId) + ": " + MyApplication.appContext.getString(targetResId);
    }

    /**
     * Drops all history in both directions; command objects already handed to a listener are
     * untouched.
     */
    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    /**
     * All eleven record methods follow this pattern: build the command, append it with Stack.add,
     * which puts it on top like push, then clear redoStack. Clearing keeps redo consistent, since
     * replaying an old undone command after a new edit would apply it to a state it was not
     * recorded against.
     */
    public void recordAdd(ArrayList<String> paths, ArrayList<Integer> ids, CollageLayout layout, CollageLayout layoutAfter) {
        EditCommand command = new AddCommand(paths, ids, layout, layoutAfter);
        undoStack.add(command);

        redoStack.clear();
    }

    public void recordCanvasSize(CanvasSize size, CanvasSize sizeAfter) {
        EditCommand command = new CanvasSizeCommand(size, sizeAfter);
        undoStack.add(command);

        redoStack.clear();
    }

    public void recordBackground(CollageBackground background, CollageBackground backgroundAfter) {
        EditCommand command = new BackgroundCommand(background, backgroundAfter);
        undoStack.add(command);

        redoStack.clear();
    }

    public void recordFrame(CollageFrame frame, CollageFrame frameAfter) {
        EditCommand command = new FrameCommand(frame, frameAfter);
        undoStack.add(command);

        redoStack.clear();
    }

    public void recordLayout(CollageLayout layout, CollageLayout layoutAfter) {
        EditCommand command = new LayoutCommand(layout, layoutAfter);
        undoStack.add(command);

        redoStack.clear();
    }

    /**
     * layer must be non-null; DeleteCommand reads its id.
     */
    public void recordDelete(CollageLayer layer, String text, CollageLayout layout, CollageLayout layoutAfter) {
        EditCommand command = new DeleteCommand(layer, text, layout, layoutAfter);
        undoStack.add(command);

        redoStack.clear();
    }

    public void recordLayerAdjust(CollageLayer layer, List<LayerAdjustCommand.LayerState> states, List<LayerAdjustCommand.LayerState> layersAfter) {
        EditCommand command = new LayerAdjustCommand(layer, states, layersAfter);
        undoStack.add(command);

        redoStack.clear();
    }

    public void recordPosition(CollageLayer layer, Matrix matrix, Matrix matrixAfter) {
        EditCommand command = new PositionCommand(layer, matrix, matrixAfter);
        undoStack.add(command);

        redoStack.clear();
    }

    /**
     * Both paths are stored as given, without checks.
     */
    public void recordReplace(CollageLayer layer, String path, String pathAfter) {
        EditCommand command = new ReplaceCommand(layer, path, pathAfter);
        undoStack.add(command);

        redoStack.clear();
    }

    public void recordRotate(CollageLayer layer, RotateCommand.RotationState rotationState, RotateCommand.RotationState rotationStateAfter) {
        EditCommand command = new RotateCommand(layer, rotationState, rotationStateAfter);
        undoStack.add(command);

        redoStack.clear();
    }

    /**
     * matrix and matrix2 become SwapCommand.matrix and matrixAfter, the overall matrix before and
     * after the swap.
     */
    public void recordSwap(CollageLayer layer, CollageLayer layer2, Matrix matrix, Matrix matrix2) {
        EditCommand command = new SwapCommand(layer, layer2, matrix, matrix2);
        undoStack.add(command);

        redoStack.clear();
    }

    /**
     * Same effect as clear.
     */
    public void reset() {
        clear();
    }

    /**
     * Re-applies the most recently undone command; an empty redo stack only shows the
     * no-more-redos toast and changes nothing. The listener receives undo=false.
     */
    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }

        // Example: after recordRotate then undo, undoStack is empty and redoStack holds the rotate
        // command; here it is popped and pushed back onto undoStack, so a following undo finds it
        // again, then the toast shows the Redo and Rotate text and onRotate(command, false) runs.
        final EditCommand command = redoStack.pop();
        undoStack.push(command);
        // Dispatch relies on the type code each subclass passes to EditCommand matching its class,
        // or the cast fails; a new command type needs a distinct code and a case here and in undo.
        // A code with no case leaves the command moved between stacks but not replayed.
        switch (command.type) {
            case 1:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.Position));
                PositionCommand positionCommand = (PositionCommand) command;
                listener.onPosition(positionCommand, false);
                break;
            case 2:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.collage_ratio));
                CanvasSizeCommand canvasSizeCommand = (CanvasSizeCommand) command;
                listener.onCanvasSize(canvasSizeCommand, false);
                break;
            case 3:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.Rotate));
                RotateCommand rotateCommand = (RotateCommand) command;
                listener.onRotate(rotateCommand, false);
                break;
            case 4:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.collage_frame));
                FrameCommand frameCommand = (FrameCommand) command;
                listener.onFrame(frameCommand, false);
                break;
            case 5:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.collage_layout));
                LayoutCommand layoutCommand = (LayoutCommand) command;
                listener.onLayout(layoutCommand, false);
                break;
            case 6:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.collage_background));
                BackgroundCommand backgroundCommand = (BackgroundCommand) command;
                listener.onBackground(backgroundCommand, false);
                break;
            case 7:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.Replace));
                ReplaceCommand replaceCommand = (ReplaceCommand) command;
                listener.onReplace(replaceCommand, false);
                break;
            case 8:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.Delete));
                DeleteCommand deleteCommand = (DeleteCommand) command;
                listener.onDelete(deleteCommand, false);
                break;
            case 9:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.Add));
                AddCommand addCommand = (AddCommand) command;
                listener.onAdd(addCommand, false);
                break;
            case 10:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.Swap));
                SwapCommand swapCommand = (SwapCommand) command;
                listener.onSwap(swapCommand, false);
                break;
            case 11:
                ToastUtil.showText(formatMessage(R.string.Redo, R.string.collage_layer_adjust));
                LayerAdjustCommand layerAdjustCommand = (LayerAdjustCommand) command;
                listener.onLayerAdjust(layerAdjustCommand, false);
                break;
        }

    }

    /**
     * Reverts the latest recorded or redone command; an empty undo stack only shows the
     * no-more-undos toast. The listener receives undo=true.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }

        final EditCommand command = undoStack.pop();
        // The push comes before the listener call, so if the listener throws, the command is
        // already on redoStack.
        redoStack.push(command);
        switch (command.type) {
            case 1:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.Position));
                PositionCommand positionCommand = (PositionCommand) command;
                listener.onPosition(positionCommand, true);
                break;
            case 2:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.collage_ratio));
                CanvasSizeCommand canvasSizeCommand = (CanvasSizeCommand) command;
                listener.onCanvasSize(canvasSizeCommand, true);
                break;
            case 3:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.Rotate));
                RotateCommand rotateCommand = (RotateCommand) command;
                listener.onRotate(rotateCommand, true);
                break;
            case 4:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.collage_frame));
                FrameCommand frameCommand = (FrameCommand) command;
                listener.onFrame(frameCommand, true);
                break;
            case 5:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.collage_layout));
                LayoutCommand layoutCommand = (LayoutCommand) command;
                listener.onLayout(layoutCommand, true);
                break;
            case 6:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.collage_background));
                BackgroundCommand backgroundCommand = (BackgroundCommand) command;
                listener.onBackground(backgroundCommand, true);
                break;
            case 7:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.Replace));
                ReplaceCommand replaceCommand = (ReplaceCommand) command;
                listener.onReplace(replaceCommand, true);
                break;
            case 8:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.Delete));
                DeleteCommand deleteCommand = (DeleteCommand) command;
                listener.onDelete(deleteCommand, true);
                break;
            case 9:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.Add));
                AddCommand addCommand = (AddCommand) command;
                listener.onAdd(addCommand, true);
                break;
            case 10:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.Swap));
                SwapCommand swapCommand = (SwapCommand) command;
                listener.onSwap(swapCommand, true);
                break;
            case 11:
                ToastUtil.showText(formatMessage(R.string.Undo, R.string.collage_layer_adjust));
                LayerAdjustCommand layerAdjustCommand = (LayerAdjustCommand) command;
                listener.onLayerAdjust(layerAdjustCommand, true);
                break;
        }
    }

    /**
     * Implemented by the editor to apply a command; the boolean is true when called from undo and
     * false from redo, and is the only direction hint, since each command carries both its before
     * and after values.
     */
    public interface Listener {
        //位移
        void onPosition(@NonNull PositionCommand command, boolean undo);

        //画布比例
        void onCanvasSize(@NonNull CanvasSizeCommand command, boolean undo);

        //旋转
        void onRotate(@NonNull RotateCommand command, boolean undo);

        //边框
        void onFrame(@NonNull FrameCommand command, boolean undo);

        //布局
        void onLayout(@NonNull LayoutCommand command, boolean undo);

        //背景
        void onBackground(@NonNull BackgroundCommand command, boolean undo);

        //替换
        void onReplace(@NonNull ReplaceCommand command, boolean undo);

        //删除
        void onDelete(@NonNull DeleteCommand command, boolean undo);

        //添加
        void onAdd(@NonNull AddCommand command, boolean undo);

        //交换
        void onSwap(@NonNull SwapCommand command, boolean undo);

        //调整布局
        void onLayerAdjust(@NonNull LayerAdjustCommand command, boolean undo);
    }

}
