/*
 * Records an adjustment of one layer together with the layers linked to its edges, type 11 with
 * that layer's id as target. captureStates snapshots the layer and every layer in any of its eight
 * link lists as LayerState values. One snapshot taken before the change and one after are passed
 * to the constructor.
 */
package prilaren.com.pack.g.operation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import prilaren.com.pack.bean.collage.CollageLayer;

public class LayerAdjustCommand extends EditCommand {

    public List<LayerState> layers;
    public List<LayerState> layersAfter;

    public LayerAdjustCommand(CollageLayer layer, List<LayerState> layers, List<LayerState> layersAfter) {
        super(11, layer.id);
        // The lists are copied, but the LayerState objects inside them are shared with the caller.
        this.layers = new ArrayList<>(layers);
        this.layersAfter = new ArrayList<>(layersAfter);
    }

    /**
     * The given layer is always first in the result; the linked layers follow in HashSet order,
     * which is unspecified, so states should be matched by id, not by position. contentW and
     * contentH are stored in pivotX and pivotY.
     */
    public static List<LayerState> captureStates(CollageLayer layer, float contentW, float contentH) {
        List<LayerState> list = new ArrayList<>();
        list.add(new LayerState(layer, contentW, contentH));

        // A set, so a layer found in several link lists is captured once.
        Set<CollageLayer> relative = new HashSet<>();
        relative.addAll(layer.partLeftLinkLeftLayers);
        relative.addAll(layer.partLeftLinkRightLayers);
        relative.addAll(layer.partRightLinkLeftLayers);
        relative.addAll(layer.partRightLinkRightLayers);
        relative.addAll(layer.partTopLinkTopLayers);
        relative.addAll(layer.partTopLinkBottomLayers);
        relative.addAll(layer.partBottomLinkTopLayers);
        relative.addAll(layer.partBottomLinkBottomLayers);

        for (CollageLayer r : relative) {
            list.add(new LayerState(r, contentW, contentH));
        }

        return list;
    }

    public static class LayerState {
        public int id;
        public float x;
        public float y;
        public float w;
        public float h;
        //时相对于可视内容区域
        public float pivotX;
        public float pivotY;

        /**
         * The fields are primitives copied by value, so later changes to the layer leave the
         * snapshot unchanged.
         */
        public LayerState(CollageLayer layer, float pivotX, float pivotY) {
            this(layer.id, layer.x, layer.y, layer.w, layer.h, pivotX, pivotY);
        }

        public LayerState(int id, float x, float y, float w, float h, float pivotX, float pivotY) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }

    }

}
