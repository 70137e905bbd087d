/*
 * Holds an undo entry with type code 23 that pairs before and after snapshots of one layer with
 * the two OperateImageBean values of the edit.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;

public class LayerPairEdit extends Operation {

    public Layer beforeLayer;
    public Layer afterLayer;

    public OperateImageBean beanBefore;
    public OperateImageBean beanAfter;

    public LayerPairEdit(Layer beforeLayer, Layer afterLayer, OperateImageBean beanBefore, OperateImageBean beanAfter) {
        // The id comes from afterLayer. The subclass to create follows beforeLayer, checked as
        // TextLayer, then ImageLayer, then plain Layer. With a TextLayer before, afterLayer must
        // also be a TextLayer, or the cast throws ClassCastException.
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
        // The bean references are kept exactly as given.
        this.beanBefore = beanBefore;
        this.beanAfter = beanAfter;
        this.type = 23;
    }

}
