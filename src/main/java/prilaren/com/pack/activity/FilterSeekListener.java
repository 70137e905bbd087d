/*
 * Drives one seek bar that scales every filter stage of a layer by the same fraction while the
 * user drags. Each user change converts the progress to a fraction and writes it into the filter
 * configs, the GPU filters and the blend filters. It then flags the layer's texture as changed and
 * refreshes the selected layer. Releasing the bar records an undo step.
 */
package prilaren.com.pack.activity;

import android.widget.SeekBar;

import java.util.List;

import prilaren.com.pack.bean.FilterOpConfig;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.history.UndoManager;
import prilaren.com.pack.video.gpuimage.GpuFilter2;
import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

class FilterSeekListener
    implements SeekBar.OnSeekBarChangeListener {
    final EditActivity activity;
    final Layer layer;
    final List filterConfigs;
    final List gpuFilters;
    final List gpuArtFilters;

    FilterSeekListener(EditActivity activity, Layer layer, List filterConfigs, List gpuFilters, List gpuArtFilters) {
        this.activity = activity;
        this.layer = layer;
        this.filterConfigs = filterConfigs;
        this.gpuFilters = gpuFilters;
        this.gpuArtFilters = gpuArtFilters;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes are ignored, so setting the bar from code does not rewrite the
        // filters.
        if (!fromUser || layer == null) return;

        // Progress 40 becomes 0.4. The same value goes to all three lists, which are cast to their
        // element types as they are walked.
        float percent = progress / 100.0f;
        for (FilterOpConfig config : (List<FilterOpConfig>) filterConfigs) {
            config.percent = percent;
        }
        for (GpuFilter2 filter : (List<GpuFilter2>) gpuFilters) {
            filter.setPercent(percent);
        }
        for (BlendFilter filter : (List<BlendFilter>) gpuArtFilters) {
            filter.setIntensity(percent);
        }
        layer.isChangeTexture = true;
        activity.refreshLayer(activity.selectedLayerView);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // History is written only here, giving one recordSky call per drag rather than one per
        // progress step.
        UndoManager.instance.recordSky(activity.selectedLayerView);
    }
}
