/*
 * Records a layer's exposure as an undo entry with type code 29; a layer without exposure, or the
 * id-only constructor, gets the static Exposure.original.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.layers.Layer;

public class ExposureState extends Operation {

    public Exposure exposure;

    public ExposureState(Layer layer) {
        super(layer.id);
        if (layer.exposure != null) {
            exposure = new Exposure(layer.exposure);
        } else {
            exposure = Exposure.original;
        }
        type = 29;
    }

    public ExposureState(long id) {
        super(id);
        exposure = Exposure.original;
        type = 29;
    }

}
