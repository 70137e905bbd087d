/*
 * Snapshots a layer's Adjust settings under the layer's id, as a copy when the layer has one and
 * as a new default Adjust otherwise.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.Adjust;
import prilaren.com.pack.bean.layers.Layer;

public class AdjustOperation extends Operation{

    public Adjust adjust;

    public AdjustOperation(Layer layer) {
        super(layer.id);
        if(layer.adjust!=null){
            adjust = new Adjust(layer.adjust);
        }else{
            adjust = new Adjust();
        }
        type = 8;
    }
    /**
     * The id-only form also starts from a new default Adjust rather than a shared instance.
     */
    public AdjustOperation(long id) {
        super(id);
        adjust = new Adjust();
        type = 8;
    }
}
