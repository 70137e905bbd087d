/*
 * Records a layer's index under its id and holds the layer itself by reference. The id-only form
 * leaves layer null and index 0.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.layers.Layer;

//图层层级变化执行记录
public class LayerIndexOperation extends Operation {

    public Layer layer;
    public int index;
    public LayerIndexOperation(Layer layer,int index) {
        super(layer.id);
        this.layer = layer;
        this.index = index;
        type = 9;
    }
    public LayerIndexOperation(long id) {
        super(id);
        type = 9;
    }
}
