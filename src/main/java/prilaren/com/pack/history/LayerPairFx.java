/*
 * Captures one layer before and after an operation, with the matching OperateImageBean values, as
 * an undo entry with type code 22.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;

/**
 * 两次操作的图层状态
 */
public class LayerPairFx extends Operation {

    public Layer beforeLayer;
    public Layer afterLayer;

    public OperateImageBean beanBefore;
    public OperateImageBean beanAfter;

    public LayerPairFx(Layer beforeLayer, Layer afterLayer, OperateImageBean beanBefore, OperateImageBean beanAfter) {
        // afterLayer supplies the id, while beforeLayer's runtime class picks which subclass is
        // created and which copy method runs. Both arguments should therefore be the same kind of
        // layer.
        super(afterLayer.id);
        if (beforeLayer instanceof TextLayer) {
            this.beforeLayer = new TextLayer();
            this.afterLayer = new TextLayer();
            ((TextLayer) this.beforeLayer).copyFromTextLayer((TextLayer) beforeLayer, true);
            ((TextLayer) this.afterLayer).copyFromTextLayer((TextLayer) afterLayer, true);
        } else if (beforeLayer instanceof ImageLayer) {
            // For example, an ImageLayer pair yields two new ImageLayer objects, each filled by
            // copyFromLayer from its source.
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
        // Only these two fields keep the caller's objects by reference.
        this.beanBefore = beanBefore;
        this.beanAfter = beanAfter;
        this.type = 22;
    }

}
