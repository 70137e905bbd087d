/*
 * Stores before and after snapshots of one layer and two OperateImageBean values as an undo entry
 * with type code 31.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;

/**
 * 两次操作的图层状态
 */
public class LayerPairMask extends Operation {

    public Layer beforeLayer;
    public Layer afterLayer;

    public OperateImageBean beanBefore;
    public OperateImageBean beanAfter;

    public LayerPairMask(Layer beforeLayer, Layer afterLayer, OperateImageBean beanBefore, OperateImageBean beanAfter) {
        // Keyed by afterLayer's id. The snapshots are new objects whose class follows beforeLayer,
        // and a TextLayer before paired with a different afterLayer class throws on the cast.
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
            // Any other layer kind, including a plain Layer, is copied into a base Layer.
            this.beforeLayer = new Layer();
            this.afterLayer = new Layer();
            this.beforeLayer.copyFromLayer(beforeLayer, true);
            this.afterLayer.copyFromLayer(afterLayer, true);
        }
        // The beans are held as passed in, while the layers are new objects.
        this.beanBefore = beanBefore;
        this.beanAfter = beanAfter;
        this.type = 31;
    }

}
