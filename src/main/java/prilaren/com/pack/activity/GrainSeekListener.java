/*
 * Updates a layer's art-style grain live as the user drags a seek bar and records an undo step
 * when the drag ends. Progress is mapped to a fraction and passed to the grain filter when one
 * exists. The value is also stored in the layer's art style, after which the layer is flagged and
 * the activity refreshes the selected layer.
 */
package prilaren.com.pack.activity;

import android.widget.SeekBar;

import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.history.UndoManager;
import prilaren.com.pack.video.gpuimage.filter.GrainFilter;

class GrainSeekListener
    implements SeekBar.OnSeekBarChangeListener {
    final EditActivity activity;
    final Layer layer;
    final GrainFilter grainFilter;

    GrainSeekListener(EditActivity activity, Layer layer, GrainFilter grainFilter) {
        this.activity = activity;
        this.layer = layer;
        this.grainFilter = grainFilter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        if (layer == null || layer.artStyle == null) return;

        // Progress 25 gives 0.25. The value is stored on the art style even when grainFilter is
        // null.
        float grain = progress / 100.0f;
        if (grainFilter != null) {
            grainFilter.setGrain(grain);
        }
        layer.artStyle.grain = grain;
        layer.isChangeTexture = true;
        activity.refreshLayer(activity.selectedLayerView);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing is recorded without a selected layer view holding a layer.
        if (activity.selectedLayerView == null || activity.selectedLayerView.getLayer() == null) return;
        if (layer == null) return;

        UndoManager.instance.recordArt(activity.selectedLayerView, activity.selectedLayerView.getLayer(), layer.getImageBean(activity.project.id), layer.getImageBean(activity.project.id));
    }
}
