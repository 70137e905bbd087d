/*
 * Layer tagged with a Type of DOODLE, BRUSHES, MOSAIC or FRAME, whose duplicates stay StyleLayer
 * instances carrying the same type.
 */
package prilaren.com.pack.bean.layers;

import java.util.ArrayList;

public class StyleLayer extends Layer {
    public enum  Type{DOODLE,BRUSHES,MOSAIC,FRAME}

    public Type type = Type.DOODLE;//涂鸦笔刷默认用DOODLE
    public ArrayList<Integer> useIds = new ArrayList<>();//笔刷用
    public StyleLayer() {

    }

    public StyleLayer(long projectId, String imageRelPath, Type t) {
        super(projectId, imageRelPath);


        type = t;
    }

    /**
     * layer must be a StyleLayer or the cast throws ClassCastException; only type is added before
     * the base copy, so useIds stays the target's own list.
     */
    @Override
    public void duplicateToLayer(Layer layer, long projectId) {
        StyleLayer styleLayer = (StyleLayer) layer;
        styleLayer.type = type;
        super.duplicateToLayer(layer, projectId);
    }

    @Override
    public Layer duplicateLayer(long projectId) {
        Layer layer = new StyleLayer();
        layer.copyFromLayer(this);

        duplicateToLayer(layer, projectId);
        return layer;
    }
}
