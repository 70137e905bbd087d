/*
 * Records a layer ordering under type code 16: copies of the layer and index lists plus one layer
 * and its index, identified by that layer's id.
 */
package prilaren.com.pack.history;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.layers.Layer;

public class LayerReorderState extends Operation {

    public List<Layer> layers;

    public List<Integer> indices;

    public Layer layer;
    public int index;

    public LayerReorderState(List<Layer> layers, List<Integer> indices, Layer layer, int index) {
        super(layer.id);
        // The list containers are new, but the Layer objects inside them are shared with the
        // caller.
        this.layers = new ArrayList<>(layers);
        this.indices = new ArrayList<>(indices);
        this.layer = layer;
        this.index = index;
        type = 16;
    }

}
