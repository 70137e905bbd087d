/*
 * Builds a preset graph that grades and spaces the source, then feeds two parallel copies into
 * frameEffect. One copy is only resaturated. The other is outlined, split and merged through
 * detailEffect, recoloured and textured with a paper bitmap. Only the outline, abstraction and
 * detail blur keep fields, so applyParams retunes those three while the grading, saturation and
 * paper stages keep their construction values.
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
import render.effect.FrameEffect;
import render.effect.GnLutFilter;
import render.effect.LutSaturationContrastFilter;
import render.effect.OutlineEffect;
import render.effect.RadiusSpacingFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SaturationFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

/**
 * This graph has two parallel paths from radiusSpacingFilter, a saturated copy and a drawn copy,
 * which frameEffect combines at the end.
 */
public class VintagePreset extends GpuFilterBase {
    public static final FilterParams presetDefaults = new FilterParams();
    static {
        presetDefaults.add("轮廓", 0.9f);
        presetDefaults.add("细节", 1.6f);
        presetDefaults.add("抽象度", 0.07f);
        presetDefaults.add("饱和度", 0.76f);
        presetDefaults.add("对比度", 0.8f);
        presetDefaults.add("亮度", 1.07f);
        presetDefaults.add("轮廓粗细", 0.17f);
    }
    /**
     * Computed at class load after the static block has added its entries; only the constructor
     * reads it.
     */
    private static float[] presetValues = presetDefaults.toArray();

    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractEffect;
    private BlurFilter detailEffect;

    public VintagePreset(Context context, CropRect cr) {
        super(context, cr);

        // The grading arguments here are fixed, not taken from presetValues, so editing
        // presetDefaults does not affect this stage.
        LutSaturationContrastFilter lutSaturationContrastFilter = new LutSaturationContrastFilter(context, cr, 1f, 1.3f, -0.1f, BitmapLoader.getLoader().load(context, R.drawable.lut_vamvaki));
        RadiusSpacingFilter radiusSpacingFilter = new RadiusSpacingFilter(context, cr, 2.0f, 2.0f);
        // The saturated branch's only setting comes from presetValues and is not changed by
        // applyParams.
        SaturationFilter saturationFilter = new SaturationFilter(context, cr, 1.0f * presetValues[4]);
        // The strength factor is 1, matching applyParams. The base count of 2 plus the truncated
        // product sets the last argument.
        outlineEffect = new OutlineEffect(context, cr, 1.0f * presetValues[1],0.05f * (2.0f - presetValues[2]), 2 + ((int) (presetValues[7] * 4.0f)));

        SizeFilter sizeFilter = new SizeFilter(context, cr);
        abstractEffect = new AbstractnessEffect(context, cr, 10.0f * presetValues[3]);
        VignetteEffect vignetteEffect = new VignetteEffect(context, cr);
        BlurEffect backgroundPreBlurFilter = new BlurEffect(context, cr, -4.0f, 1.0f);
        // The blur factor of 10 matches the one applyParams uses for the same key.
        detailEffect = new BlurFilter(context, cr, 10.0f * presetValues[3]);

        // Saturation is fixed at 1. The brightness term, written as -1 plus the value, is 0 when
        // the stored value is 1.
        SaturationContrastBrightnessFilter saturationContrastBrightnessFilter = new SaturationContrastBrightnessFilter(context, cr, 1f, 1f * presetValues[5], 0.0f + (-1f + presetValues[6]));

        // The paper bitmap is loaded once here in the constructor.
        GnLutFilter gnLutFilter = new GnLutFilter(context, cr,  BitmapLoader.getLoader().load(context, R.drawable.paper3));

        // Built without arguments; it joins the two inputs assigned by the mergeAt calls below.
        FrameEffect frameEffect = new FrameEffect(context, cr );

        // radiusSpacingFilter ends the shared chain and is where the saturated and drawn copies
        // part.
        pipeline.setSource(lutSaturationContrastFilter).add(radiusSpacingFilter);
        // frameEffect combines the drawn branch (input 0) with the saturated branch (input 1)
        pipeline.branchFrom(radiusSpacingFilter).add(saturationFilter).mergeAt(frameEffect, 1);

        // The outline is a separate branch off radiusSpacingFilter, and the two branches below fork
        // from its output.
        pipeline.branchFrom(radiusSpacingFilter).add(outlineEffect);
        // Both forks start from outlineEffect, so the blurred and abstracted branches each see the
        // outlined image.
        pipeline.branchFrom(outlineEffect).add(backgroundPreBlurFilter).mergeAt(detailEffect, 0);
        pipeline.branchFrom(outlineEffect).add(sizeFilter).add(abstractEffect).add(vignetteEffect).mergeAt(detailEffect, 1);

        // The paper texture is applied after the merge and only to the drawn branch, before it
        // enters frameEffect at input 0.
        pipeline.branchFrom(detailEffect).add(saturationContrastBrightnessFilter).add(gnLutFilter).mergeAt(frameEffect, 0);

        // frameEffect is the output, so both the saturated and drawn copies must reach it through
        // their mergeAt calls.
        pipeline.setOutput(frameEffect);

    }

    @Override
    public FilterParams createDefaults() {
        FilterParams fp = new FilterParams();
        // Keys must match those read in applyParams.
        fp.add("outline", 0.9f);
        fp.add("abstractness", 0.07f);
        return fp;
    }

    @Override
    public void applyParams(FilterParams params) {
        if (outlineEffect != null) {
            // The factor of 1 means the default 0.9 sets a strength of exactly 0.9.
            outlineEffect.setStrength(params.getValue("outline") * 1.0f);
        }

        if (abstractEffect != null) {
            // The default 0.07 sets 0.7 here and for detailEffect below.
            abstractEffect.setStrength(params.getValue("abstractness") * 10.0f);
        }

        if (detailEffect != null) {
            detailEffect.setStrength(params.getValue("abstractness") * 10.0f);
        }

    }

}
