/*
 * Saves a layer's opacityPercent under its id. The id-only form keeps the field's default of 1.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.layers.Layer;

//不透明度修改执行记录
public class OpacityOperation extends Operation {

    public float opacity = 1;
    public OpacityOperation(Layer layer) {
        super(layer.id);
        opacity = layer.opacityPercent;
        type = 5;
    }
    public OpacityOperation(long id) {
        super(id);
        type = 5;
    }
}
