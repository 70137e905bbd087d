/*
 * Records a layer blend as fresh copies of the layer before and after plus both image beans, under
 * the after layer's id. Each copy is built as TextLayer, ImageLayer or plain Layer to match the
 * before layer.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;

//图层混合执行记录
public class LayerBlendOperation extends Operation {

    //操作前后的图层信息对象
    public Layer beforeLayer;
    public Layer afterLayer;
    //操作前后的图片信息
    public OperateImageBean beforeBean;
    public OperateImageBean afterBean;

    /**
     * afterLayer must be non-null, since its id is read first. It must also be the same kind as
     * beforeLayer, because the TextLayer branch casts afterLayer and a mismatch throws
     * ClassCastException.
     */
    public LayerBlendOperation(Layer beforeLayer, Layer afterLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(afterLayer.id);

        // TextLayer is tested before ImageLayer, so a layer passing both tests takes the text
        // branch.
        if(beforeLayer instanceof TextLayer){
            this.beforeLayer = new TextLayer();
            this.afterLayer = new TextLayer();

            ((TextLayer) this.beforeLayer).copyFromTextLayer((TextLayer) beforeLayer,true);
            ((TextLayer) this.afterLayer).copyFromTextLayer((TextLayer) afterLayer,true);
        }else if(beforeLayer instanceof ImageLayer){
            this.beforeLayer = new ImageLayer();
            this.afterLayer = new ImageLayer();

            this.beforeLayer.copyFromLayer(beforeLayer, true);
            this.afterLayer.copyFromLayer(afterLayer, true);
        }else {
            this.beforeLayer = new Layer();
            this.afterLayer = new Layer();

            this.beforeLayer.copyFromLayer(beforeLayer, true);
            this.afterLayer.copyFromLayer(afterLayer, true);
        }

        // The beans keep the caller's references and are not copied.
        this.beforeBean = beforeBean;
        this.afterBean = afterBean;

        type = 14;
    }
}
