/*
 * Stores a layer's starting position for undo: x, y, rotation, width and height are read from the
 * start bean, while the layer and the current position bean are kept by reference.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.OperatePositionBean;
import prilaren.com.pack.bean.layers.Layer;

//图层位置变化（移动、缩放、旋转）执行记录
public class PositionOperation extends Operation {

    public float x,y;
    public float rotation;
    public int width,height;
    public OperatePositionBean positionBean;
    public Layer layer;

    public PositionOperation(Layer layer,OperatePositionBean positionBean,OperatePositionBean startPositionBean) {
        super(layer.id);
        this.layer = layer;
        // With a null start bean, all five fields stay 0 and only the references are set.
        if(startPositionBean != null){
            this.x = startPositionBean.x;
            this.y = startPositionBean.y;
            this.rotation = startPositionBean.rotation;
            this.width = startPositionBean.width;
            this.height = startPositionBean.height;
        }

        this.positionBean = positionBean;
        type = 12;
    }
}
