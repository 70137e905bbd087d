/*
 * Records a filter for a layer as an undo entry with type code 28; only the layer's id is used,
 * and a null filter stays null instead of taking a default.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.layers.Layer;

public class FilterSnapshot extends Operation {

    public Filter filter;

    public FilterSnapshot(Layer layer, Filter filter) {
        super(layer.id);

        if (filter != null) {
            this.filter = new Filter(filter);
        } else {
            this.filter = null;
        }
        type = 28;
    }

}
