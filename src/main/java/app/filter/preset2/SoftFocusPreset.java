/*
 * Builds a preset that blurs the source, splits it into a pre-blurred branch and an abstracted
 * branch, and merges them in detailEffect. The merged image then passes through edge drawing, a
 * saturation, contrast and brightness step, and scrawlFilter. The field named outlineEffect holds
 * an EdgeFilter, and applyParams scales its strength together with the abstraction and detail
 * blur. Starting arguments come from the static presetValues array.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.EdgeFilter;
import render.effect.ScrawlFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

public class SoftFocusPreset extends GpuFilterBase {
    public static final FilterParams presetDefaults = new FilterParams();
    static {
        presetDefaults.add("轮廓", 0.52f);
        presetDefaults.add("细节", 2f);
        presetDefaults.add("抽象度", 0.2f);
        presetDefaults.add("饱和度", 1f);
        presetDefaults.add("对比度", 1f);
        presetDefaults.add("亮度", 0.99f);
        presetDefaults.add("轮廓粗细", 0.18f);
    }

    /**
     * Built once at class load after the static block, and shared by all instances.
     */
    private static float[] presetValues = presetDefaults.toArray();

    private EdgeFilter outlineEffect;
    private AbstractnessEffect abstractEffect;
    private BlurFilter detailEffect;


    public SoftFocusPreset(Context context, CropRect cr) {
        super(context, cr);
        // As the graph's source, this is the node both branches below fork from; no stage is added
        // to it before branching.
        BlurEffect blurEffect = new BlurEffect(context, cr, -1.5f, 1.0f);

        SizeFilter sizeFilter = new SizeFilter(context, cr);
        abstractEffect = new AbstractnessEffect(context, cr, 10.0f * presetValues[3]);
        VignetteEffect vignetteEffect = new VignetteEffect(context, cr);

        BlurEffect backgroundPreBlurFilter = new BlurEffect(context, cr, -4.0f, 1.0f);

        detailEffect = new BlurFilter(context, cr, 10.0f * presetValues[3]);

        // The strength factor of 20 matches applyParams. The second argument is 0.02 plus 0.1
        // times one minus its input: 1 gives 0.02 and 0 gives 0.12.
        outlineEffect = new EdgeFilter(context, cr, 20.0f * presetValues[1],0.02f +(0.1f * (1.0f - presetValues[2])), 1 + ((int) (presetValues[7] * 4.0f)));

        // Brightness is offset so that a stored 1 gives 0.1 rather than 0; saturation and contrast
        // scale by 1.6 and 1.5.
        SaturationContrastBrightnessFilter saturationContrastBrightnessFilter = new SaturationContrastBrightnessFilter(context, cr, 1.6f * presetValues[4], 1.5f * presetValues[5], 0.1f + (presetValues[6] - 1.0f));

        // The final stage has no tunable arguments.
        ScrawlFilter scrawlFilter = new ScrawlFilter(context, cr);

        // Both branchFrom calls below start from this source, so the split happens before any
        // other processing.
        pipeline.setSource(blurEffect);
        // the blurred and the abstracted branch are merged by detailEffect
        pipeline.branchFrom(blurEffect).add(backgroundPreBlurFilter).mergeAt(detailEffect, 0);
        pipeline.branchFrom(blurEffect).add(sizeFilter).add(abstractEffect).add(vignetteEffect).mergeAt(detailEffect, 1);
        // Edges, colour and scrawl are applied in that order to the merged image; scrawlFilter is
        // the output.
        pipeline.branchFrom(detailEffect).add(outlineEffect).add(saturationContrastBrightnessFilter).add(scrawlFilter);
        pipeline.setOutput(scrawlFilter);

    }

    @Override
    public FilterParams createDefaults() {
        FilterParams fp = new FilterParams();
        fp.add("outline", 0.52f);
        fp.add("abstractness", 0.20f);
        return fp;
    }

    @Override
    public void applyParams(FilterParams params) {
        if (outlineEffect != null) {
            // The default 0.52 gives a strength of 10.4.
            outlineEffect.setStrength(params.getValue("outline") * 20.0f);
        }

        if (abstractEffect != null) {
            // The default 0.2 sets 2.0 here and for detailEffect, since both scale by 10.
            abstractEffect.setStrength(params.getValue("abstractness") * 10.0f);
        }

        if (detailEffect != null) {
            detailEffect.setStrength(params.getValue("abstractness") * 10.0f);
        }

    }



}
