/*
 * Saves a layer's sky filter under its id, as a copy when the layer has one and as the shared
 * SkyFilter.original otherwise.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.SkyFilter;
import prilaren.com.pack.bean.layers.Layer;

public class SkyFilterOperation extends Operation{

    public SkyFilter skyFilter;

    public SkyFilterOperation(Layer layer) {
        super(layer.id);
        if(layer.skyFilter!=null){
            skyFilter = new SkyFilter(layer.skyFilter);
        }else{
            skyFilter = SkyFilter.original;
        }
        type = 26;
    }
    /**
     * Also uses the shared SkyFilter.original, so this field never starts null.
     */
    public SkyFilterOperation(long id) {
        super(id);
        skyFilter = SkyFilter.original;
        type = 26;
    }
}
