/*
 * Builds a preset graph that grades colour first, then draws an outline and an ink texture. The
 * result splits into a pre-blurred branch and an abstracted branch. Unlike the other presets here,
 * the merge node detailEffect is itself the output, so nothing runs after the two branches are
 * combined. applyParams retunes the outline strength and, from one abstractness value, both the
 * abstraction and the detail blur.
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
import render.effect.InkEffect;
import render.effect.LutSaturationContrastFilter;
import render.effect.OutlineEffect;
import render.effect.RadiusSpacingFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

public class OutlinePresetB extends GpuFilterBase {
    public static final FilterParams presetDefaults = new FilterParams();

    static {
        presetDefaults.add("轮廓", 1.0f);
        presetDefaults.add("细节", 2.0f);
        presetDefaults.add("抽象度", 0.1f);
        presetDefaults.add("饱和度", 1f);
        presetDefaults.add("对比度", 1f);
        presetDefaults.add("亮度", 1f);
        presetDefaults.add("轮廓粗细", 0.2f);
    }

    /**
     * Read by the constructor only, and built once after the static block has filled
     * presetDefaults.
     */
    private static float[] presetValues = presetDefaults.toArray();

    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractEffect;
    private BlurFilter detailEffect;

    public OutlinePresetB(Context context, CropRect cr) {
        super(context, cr);

        // The source stage has fixed arguments that applyParams never touches.
        RadiusSpacingFilter radiusSpacingFilter = new RadiusSpacingFilter(context, cr, 2.0f, 3.0f );

        // In this graph grading sits near the start of the chain, before the outline. Its third
        // argument is 0 when the stored value is 1.
        LutSaturationContrastFilter lutSaturationContrastFilter = new LutSaturationContrastFilter(context, cr, 1f * presetValues[4], 1.0f * presetValues[5], 0.0f + ( presetValues[6] - 1.0f),
                BitmapLoader.getLoader().load(context, R.drawable.lut_marco));

        // The second argument is 0.03 plus 0.1 times one minus its input: an input of 1 gives 0.03
        // and 0 gives 0.13.
        outlineEffect = new OutlineEffect(context, cr, 2.0f * presetValues[1],0.03f + (0.1f * (1.0f - presetValues[2])), 1 + ((int) (presetValues[7] * 4.0f)));
        InkEffect inkEffect = new InkEffect(context, cr, 3f, BitmapLoader.getLoader().load(context, R.drawable.mtr_vernice1));

        SizeFilter sizeFilter = new SizeFilter(context, cr);

        abstractEffect = new AbstractnessEffect(context, cr, 10.0f * presetValues[3]);
        VignetteEffect vignetteEffect = new VignetteEffect(context, cr);
        BlurEffect backgroundPreBlurFilter = new BlurEffect(context, cr, -4.0f, 1.0f);
         // The factor of 15 here must stay in step with the 15 used in applyParams, or a first
         // call with equal values would change the blur.
         detailEffect = new BlurFilter(context, cr, 15.0f * presetValues[3]);


        // The chain runs source, grade, outline, ink, and inkEffect becomes the fork point for
        // both branches.
        pipeline.setSource(radiusSpacingFilter).add(lutSaturationContrastFilter).add(outlineEffect).add(inkEffect);
        // the blurred and the abstracted branch are merged by detailEffect
        pipeline.branchFrom(inkEffect).add(backgroundPreBlurFilter).mergeAt(detailEffect, 0);
        pipeline.branchFrom(inkEffect).add(sizeFilter).add(abstractEffect).add(vignetteEffect).mergeAt(detailEffect, 1);
        // Output is the merge node itself, so the merged image is the final result.
        pipeline.setOutput(detailEffect);

    }

    @Override
    public FilterParams createDefaults() {
        FilterParams fp = new FilterParams();
        // Keys must match those read in applyParams.
        fp.add("outline", 1.0f);
        fp.add("abstractness", 0.1f);
        return fp;
    }

    @Override
    public void applyParams(FilterParams params) {
        if (outlineEffect != null) {
            // The default 1.0 gives a strength of 2.0.
            outlineEffect.setStrength(params.getValue("outline") * 2.0f);
        }

        if (abstractEffect != null) {
            // The default 0.1 gives 1.0 here and 1.5 for detailEffect, since the two scales
            // differ.
            abstractEffect.setStrength(params.getValue("abstractness") * 10.0f);
        }

        if (detailEffect != null) {
            detailEffect.setStrength(params.getValue("abstractness") * 15.0f);
        }

    }
}
