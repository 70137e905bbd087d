/*
 * Builds a fixed GPU effect graph once in the constructor, then lets applyParams retune three of
 * its stages from two user values, outline and abstractness. The constructor reads the static
 * presetValues array for its starting arguments. applyParams later overwrites only the strengths
 * of the effects kept in fields. Two branches leave the gray stage, one pre-blurred and one
 * resized, abstracted and vignetted, and detailEffect joins them at inputs 0 and 1.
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
import render.effect.LutSaturationContrastFilter;
import render.effect.OutlineEffect;
import render.effect.RigidGrayFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

/**
 * The source stage is the outline, followed by blur and gray conversion; the merge result is then
 * colour graded by lutSaturationContrastFilter.
 */
public class DetailPreset extends GpuFilterBase {
    public static final FilterParams presetDefaults = new FilterParams();
    static {
        presetDefaults.add("轮廓", 1.02f);
        presetDefaults.add("细节", 0.46f);
        presetDefaults.add("抽象度", 0.12f);
        presetDefaults.add("饱和度", 0.84f);
        presetDefaults.add("对比度", 0.85f);
        presetDefaults.add("亮度", 1.06f);
        presetDefaults.add("轮廓粗细", 0.1f);
    }

    /**
     * Filled once at class load, after the static block above has added every entry; declared
     * above that block, it would convert an empty parameter set. All instances share it, and only
     * the constructor reads it.
     */
    private static float[] presetValues = presetDefaults.toArray();

    /**
     * These three are kept in fields because applyParams retunes them after construction; every
     * other stage is a local whose arguments stay fixed once built.
     */
    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractEffect;
    private BlurFilter detailEffect;

    public DetailPreset(Context context, CropRect cr) {
        super(context, cr);

        // The cast truncates, so the last argument is 1 plus a whole number: a product of 0.8 adds
        // 0 and 1.3 adds 1. The second argument falls as its input rises: 0.1 at 0 and 0.05 at 1.
        outlineEffect = new OutlineEffect(context, cr, 6.0f * presetValues[1],0.05f * (2.0f - presetValues[2]), 1 + ((int) (presetValues[7] * 4.0f)));

        BlurEffect blurEffect = new BlurEffect(context, cr, -2.0f, 1.0f);
        RigidGrayFilter rigidGrayFilter = new RigidGrayFilter(context, cr);
        SizeFilter sizeFilter = new SizeFilter(context, cr);

        abstractEffect = new AbstractnessEffect(context, cr, 5.0f * presetValues[3]);
        VignetteEffect vignetteEffect = new VignetteEffect(context, cr);
        BlurEffect backgroundPreBlurFilter = new BlurEffect(context, cr, -4.0f, 1.0f);
        detailEffect = new BlurFilter(context, cr, 10.0f * presetValues[3]);

        // The third argument is offset by 1, so a stored 1 gives 0 and a stored 1.06 would give
        // 0.06.
        LutSaturationContrastFilter lutSaturationContrastFilter = new LutSaturationContrastFilter(context, cr, 1.0f * presetValues[4], 1.0f * presetValues[5], 0.0f + (presetValues[6] - 1.0f),
                BitmapLoader.getLoader().load(context, R.drawable.lut_vamvaki));


        // Each add appends after the previous stage, so rigidGrayFilter ends the main chain and is
        // the node both branches below start from.
        pipeline.setSource(outlineEffect);
        pipeline.add(blurEffect);
        pipeline.add(rigidGrayFilter);


        // the blurred and the abstracted branch are merged by detailEffect
        pipeline.branchFrom(rigidGrayFilter).add(backgroundPreBlurFilter).mergeAt(detailEffect, 0);
        pipeline.branchFrom(rigidGrayFilter).add(sizeFilter).add(abstractEffect).add(vignetteEffect).mergeAt(detailEffect, 1);
        // Grading is attached after the merge, and its filter is the output, so it runs on the
        // combined image.
        pipeline.branchFrom(detailEffect).add(lutSaturationContrastFilter);
        pipeline.setOutput(lutSaturationContrastFilter);

    }

    @Override
    public FilterParams createDefaults() {
        // These keys must match the ones applyParams reads; they are separate from the
        // presetDefaults keys, so editing one set leaves the other unchanged.
        FilterParams fp = new FilterParams();
        fp.add("outline", 1.02f);
        fp.add("abstractness", 0.12f);
        return fp;
    }

    @Override
    public void applyParams(FilterParams params) {
        // Each null check skips an effect whose field has not been assigned.
        if (outlineEffect != null) {
            // With the default 1.02 this sets 6.12, using the same factor of 6 the constructor
            // applies to presetValues[1].
            outlineEffect.setStrength(params.getValue("outline") * 6.0f);
        }

        if (abstractEffect != null) {
            // One abstractness value drives two effects at different scales: the default 0.12
            // gives 0.6 here and 1.2 for detailEffect below.
            abstractEffect.setStrength(params.getValue("abstractness") * 5.0f);
        }

        if (detailEffect != null) {
            detailEffect.setStrength(params.getValue("abstractness") * 10.0f);
        }

    }

}
