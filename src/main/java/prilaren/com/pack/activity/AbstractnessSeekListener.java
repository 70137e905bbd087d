/*
 * Applies an abstractness value to a layer's art-style filter once the user lets go of a seek bar,
 * then records an undo step. Only onStopTrackingTouch acts. It writes the value into the filter
 * parameters, the filter holder and the layer's art style. It then locks the intensity and scale
 * seek bars until the holder's frame callback runs, and asks the activity to redraw the selected
 * layer.
 */
package prilaren.com.pack.activity;

import android.widget.SeekBar;

import app.filter.FilterParams;
import app.filter.preset2.GpuFilterBase;

import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.history.UndoManager;

class AbstractnessSeekListener
    implements SeekBar.OnSeekBarChangeListener {
    final EditActivity activity;
    final Layer layer;
    final FilterParams artFilter;
    final GpuFilterBase artFilterHolder;

    AbstractnessSeekListener(EditActivity activity, Layer layer, FilterParams artFilter, GpuFilterBase artFilterHolder) {
        this.activity = activity;
        this.layer = layer;
        this.artFilter = artFilter;
        this.artFilterHolder = artFilterHolder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The release is ignored unless a layer view is selected and holds a layer, and this
        // listener's layer has an art style.
        if (activity.selectedLayerView == null || activity.selectedLayerView.getLayer() == null) return;
        if (layer == null || layer.artStyle == null) return;

        // Integer division runs before the float division, so odd progress values round down:
        // progress 75 gives 37, then 0.37.
        float abstractness = seekBar.getProgress() / 2 / 100.0f;
        artFilter.setValue("abstractness", abstractness);
        artFilterHolder.applyParams(artFilter);
        artFilterHolder.textureId = -1;
        layer.artStyle.abstractness = abstractness;
        layer.isChangeTexture = true;

        // The two other seek bars stay disabled until the holder's frame callback runs, which is
        // the only place here that re-enables them.
        activity.binding.intensitySeekBar.setEnabled(false);
        activity.binding.scaleSeekBar.setEnabled(false);
        artFilterHolder.setFrameCallback(frame -> {
            activity.binding.intensitySeekBar.setEnabled(true);
            activity.binding.scaleSeekBar.setEnabled(true);
        });
        activity.refreshLayer(activity.selectedLayerView);
        UndoManager.instance.recordArt(activity.selectedLayerView, activity.selectedLayerView.getLayer(), layer.getImageBean(activity.project.id), layer.getImageBean(activity.project.id));
    }
}
