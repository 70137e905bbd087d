/*
 * Produces a graphite-pencil look. The input first gets a brightness offset, with the other two
 * adjustments held at 1.0, and then an outline pass. The outline output splits into a blurred
 * branch and a size, abstractness and vignette branch, which blurFilter merges. A final LUT loaded
 * from mtr_grafite turns the merged image into the output. Construction strengths come from the
 * static params array. applyParams later adjusts just the outline, abstractness and blur
 * intensities under the keys registered by createDefaults.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import app.util.BitmapLoader;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.GrLutFilter;
import render.effect.OutlineEffect;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

//石墨铅笔画
public class GraphiteStyle extends GpuFilterBase {
    public static final FilterParams defaults = new FilterParams();
    private OutlineEffect outlineFilter;
    private AbstractnessEffect abstractnessFilter;
    private BlurFilter blurFilter;

    static {
        defaults.add("轮廓", 1.0f);
        defaults.add("细节", 2.0f);
        defaults.add("抽象度", 0.13f);
        defaults.add("饱和度", 1.01f);
        defaults.add("对比度", 1.0f);
        defaults.add("亮度", 0.83f);
        defaults.add("轮廓粗细", 0.15f + 0f);
        defaults.add("亮度2", 1 + 0.0f);
    }
    /**
     * Must stay after the static block so it snapshots the filled defaults; values are read by
     * index in the constructor.
     */
    private static float[] params = defaults.toArray();

    public GraphiteStyle(Context context, CropRect crop) {
        super(context, crop);
        // Only the third argument depends on params: it is params[6] − 1, so a value of 1.0 gives
        // an offset of 0.
        SaturationContrastBrightnessFilter saturationContrastFilter = new SaturationContrastBrightnessFilter(context,
                crop,
                1.0f,
                1.0f,
                0.0f+1.0f*(params[6]-1.0f));

        // The last argument is 1 + (int)(4 × params[7]); the cast truncates, so e.g. 0.15 gives 1
        // + 0 = 1, and only values of 0.25 or more raise it to 2.
        outlineFilter = new OutlineEffect(
                context,
                crop,
                2.0f * params[1],
                (2.0f - params[2]) * 0.03f,
                1 + (int)(4 * params[7]));

        SizeFilter sizeFilter = new SizeFilter(context, crop);
        abstractnessFilter = new AbstractnessEffect(context, crop, 10.0f * params[3]);
        VignetteEffect vignetteEffect = new VignetteEffect(context, crop);

        BlurEffect bp = new BlurEffect(context, crop, -4.0f, 1.0f);
        // Created with the same 10 × factor as abstractnessFilter, and applyParams keeps the two
        // in step.
        blurFilter = new BlurFilter(context, crop, 10.0f * params[3]);

        GrLutFilter filter3 = new GrLutFilter(context, crop, BitmapLoader.getInstance().load(context, R.drawable.mtr_grafite));

        pipeline.addInput(saturationContrastFilter);
        pipeline.append(outlineFilter);

        // Both parallel branches take the outline output; the first is blurred and feeds slot 0 of
        // blurFilter.
        pipeline.branchFrom(outlineFilter);
        pipeline.append(bp);
        pipeline.appendToInput(blurFilter, 0);

        pipeline.branchFrom(outlineFilter);
        pipeline.append(sizeFilter);
        pipeline.append(abstractnessFilter);
        pipeline.append(vignetteEffect);
        // Slot 1 receives the size, abstractness and vignette chain, completing the merge.
        pipeline.appendToInput(blurFilter, 1);

        // The graphite LUT is applied after the merge, so it colours the combined image.
        pipeline.branchFrom(blurFilter);
        pipeline.append(filter3);
        pipeline.setOutput(filter3);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams p = new FilterParams();
        p.add("outline", 1.0f);
        p.add("abstractness", 0.13f);
        return p;
    }

    /**
     * With the defaults, outline 1.0 gives an outline intensity of 2.0, and abstractness 0.13
     * gives 1.3 for both abstractness and blur.
     */
    @Override
    public void applyParams(FilterParams p) {
        if (outlineFilter != null) {
            outlineFilter.setIntensity(2.0f * p.getValue("outline"));
        }
        if (abstractnessFilter != null) {
            abstractnessFilter.setIntensity(10.0f * p.getValue("abstractness"));
        }
        if (blurFilter != null) {
            blurFilter.setIntensity(10.0f * p.getValue("abstractness"));
        }
    }
}
