/*
 * Applies an outline strength to a layer's art-style filter when the user releases a seek bar,
 * then records an undo step. The value is written to the filter parameters, pushed to the filter
 * holder and stored on the layer. The intensity and scale seek bars are locked until the holder's
 * frame callback re-enables them, and the selected layer is refreshed.
 */
package prilaren.com.pack.activity;

import android.widget.SeekBar;

import app.filter.FilterParams;
import app.filter.preset2.GpuFilterBase;

import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.history.UndoManager;

class OutlineSeekListener
    implements SeekBar.OnSeekBarChangeListener {
    final EditActivity activity;
    final Layer layer;
    final FilterParams artFilter;
    final GpuFilterBase artFilterHolder;

    OutlineSeekListener(EditActivity activity, Layer layer, FilterParams artFilter, GpuFilterBase artFilterHolder) {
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
        // Both the selected layer view and the listener's own layer must exist with an art style;
        // otherwise the release is ignored.
        if (activity.selectedLayerView == null || activity.selectedLayerView.getLayer() == null) return;
        if (layer == null || layer.artStyle == null) return;

        // The integer product is taken before dividing by 100.0f: progress 30 gives 60, then 0.6.
        float outline = seekBar.getProgress() * 2 / 100.0f;
        artFilter.setValue("outline", outline);
        artFilterHolder.applyParams(artFilter);
        artFilterHolder.textureId = -1;
        layer.artStyle.outline = outline;
        layer.isChangeTexture = true;

        activity.binding.intensitySeekBar.setEnabled(false);
        activity.binding.scaleSeekBar.setEnabled(false);
        // Re-enabling happens only inside this callback, so the bars stay locked until the holder
        // delivers a frame.
        artFilterHolder.setFrameCallback(frame -> {
            activity.binding.intensitySeekBar.setEnabled(true);
            activity.binding.scaleSeekBar.setEnabled(true);
        });
        activity.refreshLayer(activity.selectedLayerView);
        UndoManager.instance.recordArt(activity.selectedLayerView, activity.selectedLayerView.getLayer(), layer.getImageBean(activity.project.id), layer.getImageBean(activity.project.id));
    }
}
