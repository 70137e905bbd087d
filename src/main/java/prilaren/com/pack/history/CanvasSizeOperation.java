/*
 * Holds a copy of a canvas size under id 0, since it is tied to no single layer. A null argument
 * or the no-argument form leaves canvasSize null.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.CanvasSize;

//画布大小变化执行记录
public class CanvasSizeOperation extends Operation{

    public CanvasSize canvasSize;
    public CanvasSizeOperation(CanvasSize canvasSize) {
        super(0);
        if(canvasSize!=null){
            this.canvasSize = new CanvasSize(canvasSize);
        }
        type = 17;
    }
    public CanvasSizeOperation() {
        super(0);
        type = 17;
    }
}
