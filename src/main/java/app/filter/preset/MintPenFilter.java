/*
 * Assembles one preset as a fixed GPU effect chain. A spacing stage and an outline stage come
 * first. The outline output splits into a blurred path and a sized, abstracted, vignetted path,
 * and both meet in shadingEffect. Only after that merge do saturation/contrast/brightness, a
 * PiLutFilter loaded from the mtr_pen bitmap and a CottonPaperLayer run. Static DEFAULTS fix
 * construction values, and applyParams later rescales the outline, abstractness and shading
 * strengths from the two keys createDefaults supplies.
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
import render.effect.OutlineEffect;
import render.effect.PiLutFilter;
import render.effect.RadiusSpacingFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;
import render.effect.paper.CottonPaperLayer;

public class MintPenFilter extends GpuFilterBase {
    /**
     * Read only by array index in the constructor, so adding or reordering entries can shift the
     * value each stage gets.
     */
    public static final FilterParams DEFAULTS = new FilterParams();
    static {
        DEFAULTS.add("轮廓", 1.17f);
        DEFAULTS.add("细节", 1.0f);
        DEFAULTS.add("抽象度", 0.15f);
        DEFAULTS.add("对比度", 1.5f);
        DEFAULTS.add("亮度", 0.79f);
        DEFAULTS.add("轮廓粗细", 0.1f);
        DEFAULTS.add("饱和度", 1.0f);

    }
    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        // Fed through applyParams these give outline strength 1.17, and abstractness and shading
        // 1.5 each.
        params.add("outline",1.17f);
        params.add("abstractness",0.15f);
        return params;
    }

    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractnessEffect;
    private static float[] defaultValues;
    private BlurFilter shadingEffect;

    static {
        // Runs after the DEFAULTS block because static initializers execute in textual order.
        defaultValues = DEFAULTS.toArray();
    }

    public MintPenFilter(Context context, CropRect rect) {
        super(context, rect);

        RadiusSpacingFilter spacingFilter=new RadiusSpacingFilter(context, rect, 1, 2);

        // The second float is 0.05 × (2 − v), from 0.1 at v = 0 down to 0.05 at v = 1. The integer
        // is 2 plus v × 4 truncated, so it stays 2 for v in [0, 0.25).
        outlineEffect=new OutlineEffect(context,rect,defaultValues[1]*1,0.05f*(2-defaultValues[2]),2+(int)(defaultValues[6]*4));

        SizeFilter sizeFilter = new SizeFilter(context, rect);
        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);

        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);
        // Same entry and same factor 10 as abstractnessEffect, so both start equal, and
        // applyParams keeps them equal.
        shadingEffect = new BlurFilter(context, rect, defaultValues[3] * 10);

        // The third argument is its entry scaled by 0.2, so an entry of 1.0 contributes 0.2.
        SaturationContrastBrightnessFilter satConBriFilter = new SaturationContrastBrightnessFilter(context, rect, 1f*defaultValues[7], defaultValues[4] * 1, defaultValues[5] * 0.2f);
        PiLutFilter lutFilter = new PiLutFilter(context, rect, BitmapUtil.loadBitmap(context, R.drawable.mtr_pen));


        CanvasLayer canvasLayer = new CottonPaperLayer(context, rect);
        canvasLayer.setLayerBitmap(1, BitmapUtil.loadBitmap(context, R.drawable.mintpaper));


        // Pipeline
        EffectChain effectChain = pipeline;

        effectChain.setInput(spacingFilter);
        effectChain.add(outlineEffect);
        // Opens a path from the outline output; its blurred copy fills shadingEffect input slot 0.
        effectChain.branch(outlineEffect);
        effectChain.add(blurEffect);
        effectChain.join(shadingEffect, 0);

        // Reopens from the outline output; this sized, abstracted, vignetted path fills slot 1.
        effectChain.branch(outlineEffect);
        effectChain.add(sizeFilter);
        effectChain.add(abstractnessEffect);
        effectChain.add(vignetteEffect);
        effectChain.join(shadingEffect, 1);

        // The colour and LUT stages come after the merge, so they act on the combined shading
        // result, not on the input photo.
        effectChain.branch(shadingEffect);

        effectChain.add(satConBriFilter);
        effectChain.add(lutFilter);
        effectChain.add(canvasLayer);
        effectChain.setOutput(canvasLayer);
    }

    @Override
    public void applyParams(FilterParams params) {

        if (outlineEffect != null) {
            // Factor 1, so the outline key passes through unchanged. Fields are null until the
            // constructor body assigns them after super(...), hence the checks.
            outlineEffect.setStrength(1.0f * params.getValue("outline"));
        }
        if (abstractnessEffect != null) {
            abstractnessEffect.setStrength(10.0f * params.getValue("abstractness"));
        }

        // Same factor as abstractnessEffect, so abstractness 0.3 gives both 3.0.
        if (shadingEffect != null) {
            shadingEffect.setStrength(10.0f * params.getValue("abstractness"));
        }
    }


}
