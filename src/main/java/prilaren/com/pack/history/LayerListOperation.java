/*
 * Records the whole layer list before and after an operation, under id 0.
 */
package prilaren.com.pack.history;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.layers.Layer;

//图层列表整体操作执行记录
public class LayerListOperation extends Operation {

    public List<Layer> beforeLayers;
    public List<Layer> afterLayers;

    public LayerListOperation(List<Layer> beforeLayers, List<Layer> afterLayers) {
        super(0);
        // New ArrayLists keep later adds or removes on the caller's lists out of the record, but
        // the Layer objects inside are shared. A null list throws NullPointerException.
        this.beforeLayers = new ArrayList<>(beforeLayers);
        this.afterLayers = new ArrayList<>(afterLayers);
        type = 36;
    }
}
