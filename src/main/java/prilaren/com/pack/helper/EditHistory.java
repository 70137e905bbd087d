/*
 * Keeps an undo stack and a redo stack of Element records for blur, erase and text operations, and
 * shares them through the static instance. Each add method wraps its arguments in an Element
 * subclass and pushes it onto undoStack. Undo and redo move the top element to the other stack,
 * pass it to one of six listeners chosen by the element's type, and show a toast built from two
 * string resources. Those listeners are called without a null check, so each must be set before
 * undo or redo reaches its type. releaseTextures deletes the three GL textures whose ids are held
 * here.
 */
package prilaren.com.pack.helper;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.cerdillac.phototool.R;

import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.cutout.shape.Element;
import prilaren.com.pack.cutout.shape.EraseOperation;
import prilaren.com.pack.cutout.shape.ImageRegion;
import prilaren.com.pack.cutout.shape.LassoRegion;
import prilaren.com.pack.cutout.shape.LineRegion;
import prilaren.com.pack.cutout.shape.Oval;
import prilaren.com.pack.cutout.shape.PointRegion;
import prilaren.com.pack.cutout.shape.TextElement;
import prilaren.com.pack.util.ToastUtil;

/**
 * 修图操作的撤销/重做实现。
 */
public class EditHistory {

    /**
     * Shared instance; the constructor is public, so other instances with their own separate
     * stacks can still be created.
     */
    public static EditHistory instance = new EditHistory();

    /**
     * Entries popped by undo wait here; the add methods clear it, so a new operation after an
     * undo drops older redo entries.
     */
    public Stack<Element> redoStack;
    /**
     * The most recent operation sits on top, and undo pops from here.
     */
    public Stack<Element> undoStack;

    // 由 releaseTextures 释放的3个纹理
    public int previewTexture = -1;
    public int blurTexture = -1;
    public int maskTexture = -1;

    /**
     * Picked by Element.type: 0 plain blur, 1 blur, 2 radius blur, 3 smart blur, 4 shape blur, 5
     * erase. Any other type is moved between the stacks with no callback and no toast.
     */
    public HistoryListener blurListener;
    public HistoryListener radiusBlurListener;
    public HistoryListener shapeBlurListener;
    public HistoryListener plainBlurListener;
    public HistoryListener smartBlurListener;
    public HistoryListener eraseListener;

    public EditHistory() {
        redoStack = new Stack<>();
        undoStack = new Stack<>();
    }

    /**
     * Each id is deleted only when set and is then reset to -1, so a second call deletes nothing.
     * GLES20 calls act on the GL context current on the calling thread.
     */
    public void releaseTextures() {
        if (previewTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{previewTexture}, 0);
            previewTexture = -1;
        }
        if (maskTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            maskTexture = -1;
        }
        if (blurTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{blurTexture}, 0);
            blurTexture = -1;
        }
    }

    /**
     * 添加一次操作记录
     */
    public void addStringOperation(String name,String type){
            Element element = new TextElement(name,type);
            undoStack.add(element);
            redoStack.clear();
    }
    /**
     * Every add method pushes onto undoStack and clears redoStack; the element's type field later
     * picks which listener handles undo and redo.
     */
    public void addBlurOperation(int type, int brushMode, int radius, int xySamplingSize, int featherSize, int opacity, int feather){
        Element element = new LineRegion(type, brushMode, radius, xySamplingSize, featherSize, opacity,feather);
        undoStack.add(element);
        redoStack.clear();
    }

    /**
     * 添加一次模糊操作记录
     */
    public void addRadiusBlurOperation(int type, int radiusBrushCenterX, int radiusBrushCenterY, int brushMode, int radius, int xySamplingSize, int featherSize){
        Element element = new PointRegion(type, radiusBrushCenterX, radiusBrushCenterY, brushMode, radius, xySamplingSize, featherSize);
        undoStack.add(element);
        redoStack.clear();
    }

    /**
     * 添加一次形状模糊操作记录
     */
    public void addShapeBlurOperation(int type, int brushMode, int radius, int xySamplingSize, int featherSize, int opacity, int feather, PointF startPoint,PointF endPoint){
        Element element = new LassoRegion(type, brushMode, radius, xySamplingSize, featherSize, opacity,feather, endPoint,startPoint);
        undoStack.add(element);
        redoStack.clear();
    }

    /**
     * 添加一次智能模糊操作记录
     */
    public void addSmartBlurOperation(int brushMode,int opacity,int xySamplingSize,int featherSize,int type, int value, int rgbThreshold, int colorOneX, int colorOneY,boolean reverseColor,boolean colorDropper,Oval magicWandOval,Oval eyeDropperOvalPos){
        Element element = new ImageRegion(brushMode, opacity, xySamplingSize, featherSize, type, value, rgbThreshold, colorOneX,colorOneY,reverseColor, colorDropper,magicWandOval,eyeDropperOvalPos);
        undoStack.add(element);
        redoStack.clear();
    }
    public void addEraseOperation(int brushMode, int radius, int xySamplingSize, int featherSize, int opacity, int feather, int resetOnly){
        Element element = new EraseOperation(brushMode, radius, xySamplingSize, featherSize, opacity,feather, resetOnly);
        undoStack.add(element);
        redoStack.clear();
    }

    /**
     * Resolves both string resources through the application context and joins them as "first:
     * second". For example, the Undo and Blur ids give the toast text "<Undo text>: <Blur text>".
     */
    private String buildLabel(int n1, int n2){
        String n1Str = MyApplication.appContext.getString(n1);
        String n2Str = MyApplication.appContext.getString(n2);
        return n1Str + ": " + n2Str;
    }

    /**
     * 撤销
     */
    public void undo(){
        // An empty stack shows a toast and leaves both stacks unchanged.
        if(undoStack.isEmpty()){
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        // The element is already on redoStack when the listener runs, so a listener that reads the
        // stacks sees the undone state.
        Element stack = undoStack.pop();
        redoStack.push(stack);
        // The listener for the matched type must be non-null. The element has already moved before
        // that listener is called.
        switch (stack.type){
            case 0:
                plainBlurListener.onUndo(stack);
                ToastUtil.showText(buildLabel(R.string.Undo,R.string.Smart_Blur));
                break;
            case 1:
                blurListener.onUndo(stack);
                ToastUtil.showText(buildLabel(R.string.Undo,R.string.Blur));
                break;
            case 2:
                radiusBlurListener.onUndo(stack);
                ToastUtil.showText(buildLabel(R.string.Undo,R.string.Radius_Blur));
                break;
            case 4:
                shapeBlurListener.onUndo(stack);
                ToastUtil.showText(buildLabel(R.string.Undo,R.string.Shape_Blur));
                break;
            case 3:
                smartBlurListener.onUndo(stack);
                ToastUtil.showText(buildLabel(R.string.Undo,R.string.Smart_Blur));
                break;
            case 5:
                eraseListener.onUndo(stack);
                ToastUtil.showText(buildLabel(R.string.Undo,R.string.Erase));
                break;
        }
    }

    /**
     * 重做
     */
    public void redo(){
        // Mirrors undo: the top of redoStack goes back onto undoStack, so an undo followed by a
        // redo leaves both stacks as they were before.
        if(redoStack.isEmpty()){
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }
        Element stack = redoStack.pop();
        undoStack.push(stack);
        switch (stack.type){
            case 0:
                plainBlurListener.onRedo(stack);
                ToastUtil.showText(buildLabel(R.string.Redo,R.string.Blur));
                break;
            case 1:
                blurListener.onRedo(stack);
                ToastUtil.showText(buildLabel(R.string.Redo,R.string.Blur));
                break;
            case 2:
                radiusBlurListener.onRedo(stack);
                ToastUtil.showText(buildLabel(R.string.Redo,R.string.Radius_Blur));
                break;
            case 4:
                shapeBlurListener.onRedo(stack);
                ToastUtil.showText(buildLabel(R.string.Redo,R.string.Shape_Blur));
                break;
            case 3:
                smartBlurListener.onRedo(stack);
                ToastUtil.showText(buildLabel(R.string.Redo,R.string.Smart_Blur));
                break;
            case 5:
                eraseListener.onRedo(stack);
                ToastUtil.showText(buildLabel(R.string.Redo,R.string.Erase));
                break;
        }
    }

    /**
     * onUndo receives the element just popped from undoStack, and onRedo receives the one just
     * popped from redoStack.
     */
    public interface HistoryListener{
        /**
         * 撤回
         * @param e 信息
         */
        void onUndo(Element e);

        /**
         * 重做
         * @param e 信息
         */
        void onRedo(Element e);
    }
}
