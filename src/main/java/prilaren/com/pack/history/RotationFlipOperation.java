/*
 * Snapshots a layer's rotation and its horizontal and vertical flip flags under its id. The
 * id-only form leaves rotation at 0 and both flags false.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.layers.Layer;

//图层旋转、镜像操作执行记录
public class RotationFlipOperation extends Operation {

    public float rotation;
    public boolean flipH,flipV;
    public RotationFlipOperation(Layer layer) {
        super(layer.id);
        this.rotation = layer.rotation;
        this.flipH = layer.isHFlip;
        this.flipV = layer.isVFlip;
        type = 3;
    }

    public RotationFlipOperation(long id) {
        super(id);
        type = 3;
    }

}
