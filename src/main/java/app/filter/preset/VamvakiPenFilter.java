/*
 * Assembles one preset as a fixed GPU effect chain. A LutSaturationContrastFilter from the
 * lut_vamvaki bitmap and a spacing stage prepare the image. The outline output then splits into a
 * blurred path and a sized, abstracted, vignetted path that meet in shadingEffect.
 * Saturation/contrast/brightness, a PiLutFilter from mtr_pen and a CottonPaperLayer with the
 * finepaper bitmap finish it. Static DEFAULTS fix construction values, and applyParams rescales
 * the outline, abstractness and shading strengths from the two keys createDefaults supplies.
 */
package app.filter.preset;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import app.filter.preset2.GpuFilterBase;
import app.util.BitmapUtil;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CanvasLayer;
import render.effect.CropRect;
import render.effect.EffectChain;
import render.effect.LutSaturationContrastFilter;
import render.effect.OutlineEffect;
import render.effect.PiLutFilter;
import render.effect.RadiusSpacingFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;
import render.effect.paper.CottonPaperLayer;

public class VamvakiPenFilter extends GpuFilterBase {
    /**
     * The constructor reads these only by array index, so adding or reordering entries can change
     * which value each stage receives.
     */
    public static final FilterParams DEFAULTS = new FilterParams();

    static {

        DEFAULTS.add("轮廓", 1f);
        DEFAULTS.add("细节", 1f);
        DEFAULTS.add("抽象度", 0.15f);
        DEFAULTS.add("对比度", 1f) ;
        DEFAULTS.add("亮度", 0f);
        DEFAULTS.add("色彩", 0.99f);
        DEFAULTS.add("明度", 0f);
        DEFAULTS.add("轮廓粗细", 0f);

    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        // Fed through applyParams these give outline strength 1.0, and abstractness and shading
        // 1.5 each.
        params.add("outline",1f);
        params.add("abstractness",0.15f);
        return params;
    }

    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractnessEffect;
    private static float[] defaultValues;
    private BlurFilter shadingEffect;

    static {
        // Static initializers execute in textual order, so DEFAULTS is complete here.
        defaultValues = DEFAULTS.toArray();
    }

    public VamvakiPenFilter(Context context, CropRect rect) {
        super(context, rect);
        // All numeric arguments are fixed, so this stage ignores DEFAULTS.
        LutSaturationContrastFilter lutFilter1 = new LutSaturationContrastFilter(context, rect, 0, 0.8f, 0.15f, BitmapUtil.loadBitmap(context, R.drawable.lut_vamvaki));

        RadiusSpacingFilter spacingFilter=new RadiusSpacingFilter(context, rect, 1, 2);

        // The float is 0.05 × (2 − v): 0.1 at v = 0, 0.05 at v = 1. The integer is 2 plus v × 4
        // truncated, so exactly 2 when v = 0.
        outlineEffect=new OutlineEffect(context,rect,defaultValues[1]*1,0.05f*(2-defaultValues[2]),2+(int)(defaultValues[8]*4));

        SizeFilter sizeFilter = new SizeFilter(context, rect);
        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);

        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);
        // Built from the same entry and factor 10 as abstractnessEffect, so the two start equal.
        shadingEffect = new BlurFilter(context, rect, defaultValues[3] * 10);

        // The first argument is fixed at 0. The third is its entry times 0.2, so an entry of 0
        // passes 0.
        SaturationContrastBrightnessFilter satConBriFilter = new SaturationContrastBrightnessFilter(context, rect, 0, defaultValues[4] * 1, defaultValues[5] * 0.2f);
        PiLutFilter lutFilter = new PiLutFilter(context, rect, BitmapUtil.loadBitmap(context, R.drawable.mtr_pen));


        CanvasLayer canvasLayer = new CottonPaperLayer(context, rect);
        canvasLayer.setLayerBitmap(1, BitmapUtil.loadBitmap(context, R.drawable.finepaper));


        // Pipeline
        EffectChain effectChain = pipeline;

        effectChain.setInput(lutFilter1);

        effectChain.add(spacingFilter);
        // The outline stage is added on a branch from the spacing output, and the later paths open
        // from outlineEffect rather than from spacingFilter.
        effectChain.branch(spacingFilter);
        effectChain.add(outlineEffect);

        // The blurred copy of the outline output fills shadingEffect slot 0; the path opened next
        // fills slot 1.
        effectChain.branch(outlineEffect);
        effectChain.add(blurEffect);
        effectChain.join(shadingEffect, 0);
        effectChain.branch(outlineEffect);
        effectChain.add(sizeFilter);
        effectChain.add(abstractnessEffect);
        effectChain.add(vignetteEffect);
        effectChain.join(shadingEffect, 1);

        // Colour, LUT and paper stages follow the merged shading node, so they work on the
        // combined result.
        effectChain.branch(shadingEffect);

        effectChain.add(satConBriFilter);
        effectChain.add(lutFilter);
        effectChain.add(canvasLayer);
        effectChain.setOutput(canvasLayer);
    }


    @Override
    public void applyParams(FilterParams params) {

        // Fields are null until the constructor body assigns them after super(...), so a call
        // before then skips each update.
        if (outlineEffect != null) {
            outlineEffect.setStrength(1.0f * params.getValue("outline"));
        }
        if (abstractnessEffect != null) {
            abstractnessEffect.setStrength(10.0f * params.getValue("abstractness"));
        }

        // Same factor as abstractnessEffect, so abstractness 0.2 gives both 2.0.
        if (shadingEffect != null) {
            shadingEffect.setStrength(10.0f * params.getValue("abstractness"));
        }

    }
}
