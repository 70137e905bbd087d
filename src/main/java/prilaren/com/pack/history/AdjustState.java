/*
 * Records a layer's adjust settings as an undo entry with type code 35, which is the code
 * HistoryManager matches when restoring.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.Adjust;
import prilaren.com.pack.bean.HSL;
import prilaren.com.pack.bean.layers.Layer;

public class AdjustState extends Operation {

    public Layer layer;

    public Adjust adjust;

    public AdjustState(Layer layer) {
        super(layer.id);
        this.layer = layer;
        if (this.layer.adjust != null) {
            this.adjust = new Adjust(layer.adjust);
        } else {
            adjust = new Adjust();
        }
        this.type = 35;
    }

    /**
     * This is the fallback entry used by HistoryManager: the source layer's current adjust, with
     * its HSL taken from that layer's originalHSL.
     */
    public AdjustState(AdjustState adjustState) {
        super(adjustState.id);
        adjust = new Adjust(adjustState.layer.adjust);
        adjust.hsl = new HSL(adjustState.layer.originalHSL);
        this.type = 35;
    }

}
