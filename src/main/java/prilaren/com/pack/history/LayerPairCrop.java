/*
 * Stores before and after snapshots of one layer, plus two OperateImageBean values, as an undo
 * entry with type code 24. Each snapshot is a new object of the same kind as beforeLayer, filled
 * through that type's copy method.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;

/**
 * 两次操作的图层状态
 */
public class LayerPairCrop extends Operation {

    /**
     * These are separate objects from the layers passed to the constructor.
     */
    public Layer beforeLayer;
    public Layer afterLayer;

    public OperateImageBean beanBefore;
    public OperateImageBean beanAfter;

    public LayerPairCrop(Layer beforeLayer, Layer afterLayer, OperateImageBean beanBefore, OperateImageBean beanAfter) {
        // The entry's id comes from afterLayer, but the copy branch is chosen by beforeLayer's
        // runtime class. So a TextLayer before needs a TextLayer after, or the cast throws.
        super(afterLayer.id);
        if (beforeLayer instanceof TextLayer) {
            this.beforeLayer = new TextLayer();
            this.afterLayer = new TextLayer();
            ((TextLayer) this.beforeLayer).copyFromTextLayer((TextLayer) beforeLayer, true);
            ((TextLayer) this.afterLayer).copyFromTextLayer((TextLayer) afterLayer, true);
        } else if (beforeLayer instanceof ImageLayer) {
            this.beforeLayer = new ImageLayer();
            this.afterLayer = new ImageLayer();
            this.beforeLayer.copyFromLayer(beforeLayer, true);
            this.afterLayer.copyFromLayer(afterLayer, true);
        } else {
            this.beforeLayer = new Layer();
            this.afterLayer = new Layer();
            this.beforeLayer.copyFromLayer(beforeLayer, true);
            this.afterLayer.copyFromLayer(afterLayer, true);
        }
        // The beans are stored by reference, unlike the layers.
        this.beanBefore = beanBefore;
        this.beanAfter = beanAfter;
        this.type = 24;
    }

}
