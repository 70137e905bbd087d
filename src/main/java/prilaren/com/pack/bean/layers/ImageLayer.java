/*
 * Image layer type: isSticker reports a non-empty stickerName, and duplicates stay ImageLayer
 * instances made by Layer's copy-then-duplicate steps.
 */
package prilaren.com.pack.bean.layers;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ImageLayer extends Layer {
    @JsonIgnore public boolean notStatistics;

    public ImageLayer() {
    }

    public ImageLayer(long projectId, String imageRelPath) {
        super(projectId, imageRelPath);
    }

    @JsonIgnore
    public boolean isSticker() {
        return stickerName != null && stickerName.length() > 0;
    }

    @Override
    public void duplicateToLayer(Layer layer, long projectId) {
        super.duplicateToLayer(layer, projectId);
    }

    @Override
    public Layer duplicateLayer(long projectId) {
        Layer layer = new ImageLayer();
        layer.copyFromLayer(this);

        duplicateToLayer(layer, projectId);
        return layer;
    }
}
