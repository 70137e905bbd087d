/*
 * Assembles one preset as a fixed GPU effect chain. The photo is colour-adjusted, outlined and
 * inked, then splits into a blurred path and a sized, abstracted, vignetted path that both feed
 * shadingEffect, and finally gets a CottonPaperLayer given the creasedpaper bitmap. Static
 * DEFAULTS supply the values each stage is built with. applyParams later rescales only the
 * outline, abstractness and shading strengths, using the two keys createDefaults supplies. The
 * stages applyParams touches are kept in fields; the rest exist only inside the chain.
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
import render.effect.InkEffect;
import render.effect.OutlineEffect;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;
import render.effect.paper.CottonPaperLayer;

public class CreasedInkFilter extends GpuFilterBase {
    /**
     * The constructor reads these only by array index through defaultValues, so inserting or
     * reordering entries can change which value each stage receives.
     */
    public static final FilterParams DEFAULTS = new FilterParams();
    static {
        DEFAULTS.add("轮廓", 0.93f);
        DEFAULTS.add("细节",1.23f);
        DEFAULTS.add("抽象度", 0.14f);
        DEFAULTS.add("饱和度", 0.9f);
        DEFAULTS.add("对比度", 1.14f);
        DEFAULTS.add("亮度", 1.22f);
        DEFAULTS.add("轮廓粗细", 0.32f);

    }
    @Override
    public FilterParams createDefaults() {
        // Supplies exactly the two keys applyParams reads; fed through it, these give outline
        // strength 1.86, abstractness 1.4 and shading 2.1.
        FilterParams params = new FilterParams();
        params.add("outline",0.93f);
        params.add("abstractness",0.14f);
        return params;
    }
    private BlurFilter shadingEffect;

    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractnessEffect;
    private static float[] defaultValues;
    static {
        // Static initializers run in textual order, so DEFAULTS is already filled when this copy
        // is taken.
        defaultValues = DEFAULTS.toArray();
    }
    public CreasedInkFilter(Context context, CropRect rect) {
        super(context, rect);
        // The third argument subtracts one from its entry, turning a value around 1 into an offset
        // around 0: an entry of 1.22 would give 0.22.
        SaturationContrastBrightnessFilter satConBriFilter = new SaturationContrastBrightnessFilter(context, rect,defaultValues[4]*1, defaultValues[5]*1, defaultValues[6]*1-1+0);

        // The second float is 0.03 + 0.1 × (1 − v), so v = 0.5 gives 0.08. The integer is 1 plus v
        // × 4 truncated, so any v below 0.25 yields 1.
        outlineEffect=new OutlineEffect(context,rect,defaultValues[1]*2,0.03f+0.1f*(1-defaultValues[2]),1+(int)(defaultValues[7]*4));
        InkEffect inkEffect = new InkEffect(context, rect, 4.0f, BitmapUtil.loadBitmap(context, R.drawable.mtr_penink3));
        SizeFilter sizeFilter = new SizeFilter(context, rect);


        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);
        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);


        // Uses the same entry as abstractnessEffect but scales it by 15 instead of 10; applyParams
        // keeps that 1.5 ratio.
        shadingEffect = new BlurFilter(context, rect,defaultValues[3] * 15);

        CanvasLayer canvasLayer = new CottonPaperLayer(context, rect);
        canvasLayer.setLayerBitmap(1, BitmapUtil.loadBitmap(context, R.drawable.creasedpaper));


        // Pipeline
        EffectChain effectChain = pipeline;
        effectChain.setInput(satConBriFilter);
        effectChain.add(outlineEffect);
        effectChain.add(inkEffect);
        // Opens a path from the ink output; its blurred copy enters shadingEffect at input slot 0.
        effectChain.branch(inkEffect);
        effectChain.add(blurEffect);
        effectChain.join(shadingEffect, 0);

        // A second path from the same ink output, opened after slot 0 is joined; its result fills
        // slot 1.
        effectChain.branch(inkEffect);
        effectChain.add(sizeFilter);
        effectChain.add(abstractnessEffect);
        effectChain.add(vignetteEffect);
        effectChain.join(shadingEffect, 1);

        // Continues from the merged shading node, so the paper layer receives the combined result.
        effectChain.branch(shadingEffect);
        effectChain.add(canvasLayer);
        effectChain.setOutput(canvasLayer);
    }
    @Override
    public void applyParams(FilterParams params) {

        // Fields stay null until the constructor body assigns them after super(...), so a call
        // arriving before then skips each update instead of throwing.
        if (outlineEffect != null) {
            outlineEffect.setStrength(2f * params.getValue("outline"));
        }
        if (abstractnessEffect != null) {
            abstractnessEffect.setStrength(10.0f * params.getValue("abstractness"));
        }

        // Driven by the same abstractness key as abstractnessEffect; abstractness 0.2 gives 3.0
        // here and 2.0 there.
        if (shadingEffect != null) {
            shadingEffect.setStrength(15.0f * params.getValue("abstractness"));
        }
    }
}
