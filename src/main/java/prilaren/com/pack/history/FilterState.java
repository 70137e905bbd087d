/*
 * Records a layer's filter as an undo entry with type code 6, using the static Filter.original
 * when the layer has no filter or only an id is given.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.layers.Layer;

public class FilterState extends Operation {

    public Filter filter;

    public FilterState(Layer layer) {
        super(layer.id);
        if (layer.filter != null) {
            filter = new Filter(layer.filter);
        } else {
            filter = Filter.original;
        }
        type = 6;
    }

    public FilterState(long id) {
        super(id);
        filter = Filter.original;
        type = 6;
    }

}
