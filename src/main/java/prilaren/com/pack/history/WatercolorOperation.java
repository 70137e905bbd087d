/*
 * Saves a layer's watercolor settings under its id, as a copy when present and as the shared
 * Watercolor.original otherwise.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.layers.Layer;

public class WatercolorOperation extends Operation {

    public Watercolor watercolor;
    public WatercolorOperation(Layer layer) {
        super(layer.id);
        if(layer.watercolor!=null){
            watercolor = new Watercolor(layer.watercolor);
        }else{
            watercolor = Watercolor.original;
        }
        type = 18;
    }
    /**
     * Also starts from the shared Watercolor.original, so the field is never null after
     * construction.
     */
    public WatercolorOperation(long id) {
        super(id);
        watercolor = Watercolor.original;
        type = 18;
    }
}
