/*
 * Pass-through filter: the inherited pipeline gets one SourceLayer as both its source and its
 * output, and the filter exposes no tunable parameters.
 */
package app.filter;

import android.content.Context;

import app.filter.preset2.GpuFilterBase;
import render.effect.CropRect;
import render.effect.SourceLayer;

public class DefaultFilter extends GpuFilterBase {

    public DefaultFilter(Context context, CropRect crop) {
        super(context, crop);
        SourceLayer source = new SourceLayer(context, crop);
        pipeline.addSource(source);
        pipeline.setOutput(source);
    }


    /**
     * Returns an empty parameter set, so applyParams below has nothing to read and does nothing.
     */
    @Override
    public FilterParams createDefaults() {
        return new FilterParams();
    }

    @Override
    public void applyParams(FilterParams params) {

    }
}
