/*
 * A LayerPairOperation that stores the before and after layers and image beans it is given and
 * sets its type to 27.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.bean.layers.Layer;

//图层老化操作执行记录
public class AgingOperation extends LayerPairOperation {

    public AgingOperation(Layer beforeLayer, Layer afterLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(beforeLayer, afterLayer, beforeBean, afterBean);
        type = 27;
    }
}
