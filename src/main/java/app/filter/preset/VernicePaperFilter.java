/*
 * Assembles one preset as a fixed GPU effect chain. The photo is colour-adjusted, outlined and
 * inked with the mtr_vernice1 bitmap. It then splits into a blurred path and a sized, abstracted,
 * vignetted path that meet in shadingEffect. A ShadowEffect and a CottonPaperLayer given the
 * finepaper bitmap follow. Static DEFAULTS fix construction values, and applyParams rescales the
 * outline, abstractness and shading strengths from the two keys createDefaults supplies.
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
import render.effect.paper.ShadowEffect;

public class VernicePaperFilter extends GpuFilterBase {
    /**
     * Read only by array index in the constructor, so inserting or reordering entries can shift
     * what each stage receives.
     */
    public static final FilterParams DEFAULTS = new FilterParams();
    static {
        DEFAULTS.add("轮廓", 0.23f);
        DEFAULTS.add("细节", 1.62f);
        DEFAULTS.add("抽象度", 0.09f);
        DEFAULTS.add("饱和度", 1.0f);
        DEFAULTS.add("对比度", 1.21f);
        DEFAULTS.add("亮度", 1.06f);
        DEFAULTS.add("轮廓粗细", 0.24f);

    }
    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        // Fed through applyParams these give outline strength 0.46, abstractness 0.9 and shading
        // 1.35.
        params.add("outline",0.23f);
        params.add("abstractness",0.09f);
        return params;
    }
    private BlurFilter shadingEffect;

    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractnessEffect;
    private static float[] defaultValues;
    static {
        // Runs after the DEFAULTS block since static initializers run in textual order.
        defaultValues = DEFAULTS.toArray();
    }
    public VernicePaperFilter(Context context, CropRect rect) {
        super(context, rect);
        // The third argument subtracts one from its entry, so an entry of 1.06 would give an
        // offset of 0.06.
        SaturationContrastBrightnessFilter satConBriFilter = new SaturationContrastBrightnessFilter(context, rect, defaultValues[4]*1, defaultValues[5]*1, defaultValues[6]*1-1+0);

        // The integer is 1 plus v × 4 truncated, so v = 0.24 gives 1 + 0 = 1 and v = 0.25 gives 2.
        // The float is 0.03 + 0.1 × (1 − v).
        outlineEffect=new OutlineEffect(context,rect,defaultValues[1]*2,0.03f+0.1f*(1-defaultValues[2]),1+(int)(defaultValues[7]*4));
        InkEffect inkEffect = new InkEffect(context, rect, 3.0f, BitmapUtil.loadBitmap(context, R.drawable.mtr_vernice1));
        SizeFilter sizeFilter = new SizeFilter(context, rect);

        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);
        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);

        // Same entry as abstractnessEffect but factor 15 instead of 10; applyParams keeps the 1.5
        // ratio.
        shadingEffect = new BlurFilter(context, rect, defaultValues[3] * 15);
        ShadowEffect shadowEffect = new ShadowEffect(context,rect);

        CanvasLayer canvasLayer = new CottonPaperLayer(context, rect);
        canvasLayer.setLayerBitmap(1, BitmapUtil.loadBitmap(context, R.drawable.finepaper));


        // Pipeline
        EffectChain effectChain = pipeline;
        effectChain.setInput(satConBriFilter);
        effectChain.add(outlineEffect);
        effectChain.add(inkEffect);
        // Opens a path from the ink output; its blurred copy fills shadingEffect input slot 0.
        effectChain.branch(inkEffect);
        effectChain.add(blurEffect);
        effectChain.join(shadingEffect, 0);

        // Second path from the same ink output, joined into slot 1 after slot 0.
        effectChain.branch(inkEffect);
        effectChain.add(sizeFilter);
        effectChain.add(abstractnessEffect);
        effectChain.add(vignetteEffect);
        effectChain.join(shadingEffect, 1);

        effectChain.branch(shadingEffect);
        // The shadow runs on the merged shading result, before the paper layer is composited.
        effectChain.add(shadowEffect);
        effectChain.add(canvasLayer);
        effectChain.setOutput(canvasLayer);
    }
    @Override
    public void applyParams(FilterParams params) {

        // Fields are null until the constructor body assigns them after super(...), so a call
        // before then skips each update.
        if (outlineEffect != null) {
            outlineEffect.setStrength(2f * params.getValue("outline"));
        }
        if (abstractnessEffect != null) {
            abstractnessEffect.setStrength(10.0f * params.getValue("abstractness"));
        }

        // Abstractness 0.2 gives 3.0 here, against 2.0 for abstractnessEffect.
        if (shadingEffect != null) {
            shadingEffect.setStrength(15.0f * params.getValue("abstractness"));
        }
    }
}
