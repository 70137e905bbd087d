/*
 * Records a layer's glitch effect as an undo entry with type code 7, falling back to
 * Effect.originalGlitch when the layer has none.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.Effect;
import prilaren.com.pack.bean.layers.Layer;

public class EffectState extends Operation {

    public Effect effect;

    public EffectState(Layer layer) {
        super(layer.id);

        if (layer.glitch != null) {
            effect = new Effect(layer.glitch);
        } else {
            effect = Effect.originalGlitch;
        }
        type = 7;
    }

    public EffectState(long id) {
        super(id);
        // Holds the static default reference itself, shared by every entry built this way.
        effect = Effect.originalGlitch;
        type = 7;
    }

}
