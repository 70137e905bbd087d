/*
 * Records a layer's art style on top of the before/after layer pair kept by LayerPairOperation.
 * artStyle holds a copy of the after layer's style, or the shared ArtStyle.original when that
 * layer has none.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.bean.layers.Layer;

public class ArtStyleOperation extends LayerPairOperation{

    public ArtStyle originalArtStyle;
    public ArtStyle artStyle;

    public ArtStyleOperation(Layer beforeLayer, Layer afterLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(beforeLayer, afterLayer, beforeBean, afterBean);

        //操作前的风格只计算，不保存到字段
        ArtStyle beforeArtStyle;
        if(beforeLayer.artStyle!=null){
            beforeArtStyle = new ArtStyle(beforeLayer.artStyle);
        }else{
            beforeArtStyle = ArtStyle.original;
        }

        // ArtStyle.original is assigned by reference, so changing fields of artStyle in that case
        // would change the shared default.
        if(afterLayer.artStyle!=null){
            artStyle = new ArtStyle(afterLayer.artStyle);
        }else{
            artStyle = ArtStyle.original;
        }

        // Runs after the superclass constructor, so it replaces the type 11 that
        // LayerPairOperation set.
        type = 19;
    }
    /**
     * Leaves artStyle null, unlike the pair constructor, which always assigns a value.
     */
    public ArtStyleOperation(long id) {
        super(id);
        type = 19;
    }
}
