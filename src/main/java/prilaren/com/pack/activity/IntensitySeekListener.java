/*
 * Updates a layer's art-style intensity live as the user drags a seek bar, and records an undo
 * step when the drag ends. The bar is read inverted, so raising its progress lowers the intensity.
 * The value goes to the blend filter when one exists and into the layer's art style before the
 * layer is flagged and refreshed.
 */
package prilaren.com.pack.activity;

import android.widget.SeekBar;

import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.history.UndoManager;
import prilaren.com.pack.video.gpuimage.blend.BlendFilter;

class IntensitySeekListener
    implements SeekBar.OnSeekBarChangeListener {
    final EditActivity activity;
    final Layer layer;
    final BlendFilter gpuFilter;

    IntensitySeekListener(EditActivity activity, Layer layer, BlendFilter gpuFilter) {
        this.activity = activity;
        this.layer = layer;
        this.gpuFilter = gpuFilter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        if (layer == null || layer.artStyle == null) return;

        // 调整了强度 保存强度
        float intensity = 1.0f - (float) progress / 100;
        // The value above is inverted: progress 30 gives 1.0 - 0.3 = 0.7, and progress 0 gives
        // full intensity 1.0.
        if (gpuFilter != null) {
            gpuFilter.setIntensity(intensity);
        }
        layer.artStyle.intensity = intensity;
        layer.isChangeTexture = true;
        activity.refreshLayer(activity.selectedLayerView);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The release is ignored when no layer view is selected or its layer is missing.
        if (activity.selectedLayerView == null || activity.selectedLayerView.getLayer() == null) return;
        if (layer == null) return;

        UndoManager.instance.recordArt(activity.selectedLayerView, activity.selectedLayerView.getLayer(), layer.getImageBean(activity.project.id), layer.getImageBean(activity.project.id));
    }
}
