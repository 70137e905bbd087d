/*
 * Holds a before and after TextLayer plus an index. Each layer field is a new TextLayer filled
 * from the matching argument through copyFromTextLayer.
 */
package prilaren.com.pack.cutout.memento;

import prilaren.com.pack.bean.layers.TextLayer;

public class TextLayerState {

    public TextLayer beforeLayer = new TextLayer();
    public TextLayer afterLayer = new TextLayer();

    public int index;

    public TextLayerState(TextLayer layer, TextLayer layer2, int index) {
        beforeLayer.copyFromTextLayer(layer);
        afterLayer.copyFromTextLayer(layer2);
        this.index = index;
    }
}
