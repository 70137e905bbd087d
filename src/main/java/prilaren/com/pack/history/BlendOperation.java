/*
 * Saves a layer's blend settings under its id, as a copy when the layer has one and as the shared
 * Blend.original otherwise. The id-only form also starts from Blend.original.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.bean.layers.Layer;

//混合操作执行记录
public class BlendOperation extends Operation {

    public Blend blend;
    public BlendOperation(Layer layer) {
        super(layer.id);
        if(layer.blend!=null){
            blend = new Blend(layer.blend);
        }else{
            blend= Blend.original;
        }
        type = 2;
    }
    public BlendOperation(long id) {
        super(id);
        blend = Blend.original;
        type = 2;
    }
}
