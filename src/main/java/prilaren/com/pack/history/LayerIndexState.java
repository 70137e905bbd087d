/*
 * Records a layer reference and an index under type code 10; the id-only constructor leaves layer
 * null and index 0.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.layers.Layer;

public class LayerIndexState extends Operation {

    public Layer layer;
    public int index;

    public LayerIndexState(long id) {
        super(id);
        type = 10;
    }

    public LayerIndexState(Layer layer, int index) {
        super(layer.id);
        this.layer = layer;
        this.index = index;
        type = 10;
    }

}
