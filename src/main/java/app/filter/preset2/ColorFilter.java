/*
 * Wraps a single sketch effect as the whole graph, and only its angle changes after construction.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter.FilterParams;
import render.effect.CropRect;
import render.effect.SketchFilter;

public class ColorFilter extends GpuFilterBase {
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;

    static {
        defaults.add("轮廓", 0.5f);
        defaults.add("颜色", 1.0f);
        defaultValues = defaults.toArray();
    }

    private SketchFilter colorFilter;

    /**
     * The bare SketchFilter here is the imported render.effect type, which shadows this package's
     * class of the same name.
     */
    public ColorFilter(Context context, CropRect size) {
        super(context, size);

        // 素描
        colorFilter = new SketchFilter(context, size, (int) (ColorFilter.defaultValues[1] * 8.0F), 15.0f, ColorFilter.defaultValues[2] * 0.5f);

        pipeline.beginWith(colorFilter);
        pipeline.setOutput(colorFilter);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 0.5f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        // Outline is scaled by 8 and truncated, so 0.5 gives an angle of 4.
        if (colorFilter != null) {
            colorFilter.setAngle((int) (params.getValue("outline") * 8f));
        }
    }
}
