/*
 * Undo/redo history for text layer edits, holding TextLayerState snapshots in two stacks behind
 * the static instance. addOperation pushes a state and drops any redo entries. undo and redo move
 * the top state to the other stack, pass it to the listener when one is set, and show a toast
 * chosen by the state's index. clearAll empties both stacks and detaches the listener, so
 * callbacks resume only after a new listener is assigned.
 */
package prilaren.com.pack.helper;

import java.util.Stack;

import prilaren.com.pack.bean.layers.TextLayer;
import prilaren.com.pack.cutout.memento.TextLayerState;
import prilaren.com.pack.util.ToastUtil;

//编辑文字撤销/重做
public class TextEditHistory {
    /**
     * The only instance, since the constructor is private.
     */
    public static TextEditHistory instance = new TextEditHistory();


    public Stack<TextLayerState> undoStack;
    public Stack<TextLayerState> redoStack;
    public TextHistoryListener listener;
    public TextLayer textLayer;


    private TextEditHistory() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }
    /**
     * Clearing redoStack after each push means that states undone before a new edit can no longer
     * be redone.
     */
    public void addOperation(TextLayerState layerState){
        undoStack.push(layerState);
        redoStack.clear();
    }
    public interface TextHistoryListener
    {
        void onUndo(TextLayerState layerState);
        void onRedo(TextLayerState layerState);
    }
    /**
     * textLayer is left as it is.
     */
    public void clearAll()
    {
        redoStack.clear();
        undoStack.clear();
        listener = null;
    }
    /**
     * An empty redoStack only shows a toast and changes nothing.
     */
    public void redo()
    {
        if(redoStack.isEmpty()){
            ToastUtil.showText("No more redos");
            return;
        }
        TextLayerState layerState = redoStack.pop();
        undoStack.push(layerState);
        if(listener != null){
            listener.onRedo(layerState);
        }

        // The index picks the toast text: 6 and 10 share the spacing message, and an index outside
        // 1–11 moves the state with no toast.
        switch (layerState.index){
            case 1:
                ToastUtil.showText("Redo type");
                break;
            case 2:
                ToastUtil.showText("Redo font");
                break;
            case 3:
                ToastUtil.showText("Redo color");
                break;
            case 4:
                ToastUtil.showText("Redo stroke");
                break;
            case 5:
                ToastUtil.showText("Redo shadow");
                break;
            case 9:
                ToastUtil.showText("Redo Rotate");
                break;
            case 11:
                ToastUtil.showText("Redo WordArt");
                break;
            case 6:
            case 10:
                ToastUtil.showText("Redo spacing");
                break;
            case 7:
                ToastUtil.showText("Redo position");
                break;
            case 8:
                ToastUtil.showText("Redo Background");
                break;
        }
    }

    /**
     * The state goes onto redoStack before the listener sees it, so the listener runs with the
     * stacks already updated.
     */
    public void undo(){
        if(undoStack.isEmpty()){
            ToastUtil.showText("No more undos");
            return;
        }
        TextLayerState layerState = undoStack.pop();
        redoStack.push(layerState);
        if(listener != null){
            listener.onUndo(layerState);
        }

        // Same index-to-message table as redo, worded with Undo.
        switch (layerState.index){
            case 1:
                ToastUtil.showText("Undo type");
                break;
            case 2:
                ToastUtil.showText("Undo font");
                break;
            case 3:
                ToastUtil.showText("Undo color");
                break;
            case 4:
                ToastUtil.showText("Undo stroke");
                break;
            case 5:
                ToastUtil.showText("Undo shadow");
                break;
            case 9:
                ToastUtil.showText("Undo Rotate");
                break;
            case 6:
            case 10:
                ToastUtil.showText("Undo spacing");
                break;
            case 7:
                ToastUtil.showText("Undo position");
                break;
            case 8:
                ToastUtil.showText("Undo Background");
                break;
            case 11:
                ToastUtil.showText("Undo WordArt");
                break;
        }
    }
}
