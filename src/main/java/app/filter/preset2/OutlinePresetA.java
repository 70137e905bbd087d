/*
 * Builds a preset graph that draws an outline, adjusts colour, overlays a texture and spaces the
 * result before splitting it into two branches. detailEffect recombines the branches, and a
 * LUT-based grade produces the output. Starting arguments come from the static presetValues array.
 * applyParams then rescales only the outline, abstraction and detail blur from two user values.
 * The graph is built with separate, unchained statements on pipeline, so their order decides where
 * each stage attaches.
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
import render.effect.RadiusSpacingFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.TextureOverlayEffect;
import render.effect.VignetteEffect;

public class OutlinePresetA extends GpuFilterBase {
    public static final FilterParams presetDefaults = new FilterParams();
    static {
        presetDefaults.add("轮廓", 0.7f);
        presetDefaults.add("细节", 1.0f);
        presetDefaults.add("抽象度", 0.15f);
        presetDefaults.add("饱和度", 1f);
        presetDefaults.add("对比度", 0.8f);
        presetDefaults.add("亮度", 0.0f);
        presetDefaults.add("轮廓粗细", 0.1f);
    }
    /**
     * Computed once at class load, after the static block has added all entries, and shared by
     * every instance.
     */
    private static float[] presetValues = presetDefaults.toArray();

    private OutlineEffect outlineEffect;

    private AbstractnessEffect abstractEffect;
    private BlurFilter detailEffect;


    public OutlinePresetA(Context context, CropRect cr) {
        super(context, cr);
        // Same form as the other presets' outline arguments, but with factor 3, a step of 0.03 and
        // a base count of 2. The truncated integer term is therefore at least 2 for any
        // non-negative product.
        outlineEffect = new OutlineEffect(context, cr, 3.0f * presetValues[1],0.03f * (2.0f - presetValues[2]), 2 + ((int) (presetValues[7] * 4.0f)));
        // Built with fixed arguments and not kept in a field, so applyParams never changes it.
        SaturationContrastBrightnessFilter saturationContrastBrightnessFilter = new SaturationContrastBrightnessFilter(context, cr, 1.0f, 1f, 0.0f);
        // The texture bitmap is loaded through BitmapLoader here in the constructor, as is the LUT
        // below.
        TextureOverlayEffect textureOverlayEffect = new TextureOverlayEffect(context, cr, 4f, BitmapLoader.getLoader().load(context, R.drawable.mtr_opaco));
        RadiusSpacingFilter radiusSpacingFilter = new RadiusSpacingFilter(context, cr, 2.0f, 1.0f);

        SizeFilter sizeFilter = new SizeFilter(context, cr);
        abstractEffect = new AbstractnessEffect(context, cr, 10.0f * presetValues[3]);
        VignetteEffect vignetteEffect = new VignetteEffect(context, cr);
        BlurEffect backgroundPreBlurFilter = new BlurEffect(context, cr, -4.0f, 1.0f);
        detailEffect = new BlurFilter(context, cr, 10.0f * presetValues[3]);

        // Here the third argument is scaled by 0.2 rather than offset by 1 as in DetailPreset, so
        // a stored 1 gives 0.2 and a stored 0 gives 0.
        LutSaturationContrastFilter lutSaturationContrastFilter = new LutSaturationContrastFilter(context, cr, 1f * presetValues[4], 1.0f * presetValues[5], 0.2f * presetValues[6],
                BitmapLoader.getLoader().load(context, R.drawable.lut_avgi));

        pipeline.setSource(outlineEffect);
        pipeline.add(saturationContrastBrightnessFilter);
        pipeline.add(textureOverlayEffect);
        pipeline.add(radiusSpacingFilter);

        // the blurred and the abstracted branch are merged by detailEffect
        pipeline.branchFrom(radiusSpacingFilter);
        // Because these statements are not chained, each add and mergeAt builds on the branch
        // opened by the preceding branchFrom call. Moving them would attach stages to a different
        // node.
        pipeline.add(backgroundPreBlurFilter);
        pipeline.mergeAt(detailEffect, 0);

        // The second fork restarts from radiusSpacingFilter and feeds input 1, opposite the
        // blurred branch at input 0.
        pipeline.branchFrom(radiusSpacingFilter);
        pipeline.add(sizeFilter);
        pipeline.add(abstractEffect);
        pipeline.add(vignetteEffect);
        pipeline.mergeAt(detailEffect, 1);

        // Grading hangs off the merged node and is set as the output, so it sees both branches
        // combined.
        pipeline.branchFrom(detailEffect);
        pipeline.add(lutSaturationContrastFilter);
        pipeline.setOutput(lutSaturationContrastFilter);

    }

    @Override
    public FilterParams createDefaults() {
        // Keys must match those read in applyParams, not the presetDefaults keys.
        FilterParams fp = new FilterParams();
        fp.add("outline", 0.7f);
        fp.add("abstractness", 0.15f);
        return fp;
    }

    @Override
    public void applyParams(FilterParams params) {
        if (outlineEffect != null) {
            // The default 0.7 gives a strength of 2.1.
            outlineEffect.setStrength(params.getValue("outline") * 3.0f);
        }

        if (abstractEffect != null) {
            // Both abstractness uses scale by 10 in this preset, so the default 0.15 sets 1.5 here
            // and for detailEffect.
            abstractEffect.setStrength(params.getValue("abstractness") * 10.0f);
        }

        if (detailEffect != null) {
            detailEffect.setStrength(params.getValue("abstractness") * 10.0f);
        }
    }
}
