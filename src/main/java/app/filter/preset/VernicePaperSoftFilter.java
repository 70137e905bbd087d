/*
 * Assembles one preset as a fixed GPU effect chain. The photo is colour-adjusted, outlined and
 * inked with the mtr_vernice1 bitmap. It then splits into a blurred path and a sized, abstracted,
 * vignetted path that meet in shadingEffect. A CottonPaperLayer given the finepaper bitmap
 * finishes the image. Static DEFAULTS fix construction values, and applyParams rescales the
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

public class VernicePaperSoftFilter extends GpuFilterBase {
    /**
     * The constructor reads these only by array index, so reordering or inserting entries can
     * change the value each stage receives.
     */
    public static final FilterParams DEFAULTS = new FilterParams();
    static {
        DEFAULTS.add("轮廓", 1.09f);
        DEFAULTS.add("细节", 1.41f);
        DEFAULTS.add("抽象度", 0.14f);
        DEFAULTS.add("饱和度", 0.93f);
        DEFAULTS.add("对比度", 1.82f);
        DEFAULTS.add("亮度", 1.11f);
        DEFAULTS.add("轮廓粗细", 0.10f);

    }
    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        // Fed through applyParams these give outline strength 2.18, abstractness 1.4 and shading
        // 2.1.
        params.add("outline",1.09f);
        params.add("abstractness",0.14f);
        return params;
    }
    private BlurFilter shadingEffect;

    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractnessEffect;
    private static float[] defaultValues;
    static {
        // Static initializers run in textual order, so DEFAULTS is populated first.
        defaultValues = DEFAULTS.toArray();
    }
    public VernicePaperSoftFilter(Context context, CropRect rect) {
        super(context, rect);
        // The third argument subtracts one from its entry: 1.11 would become 0.11.
        SaturationContrastBrightnessFilter satConBriFilter = new SaturationContrastBrightnessFilter(context, rect, defaultValues[4]*1, defaultValues[5]*1, defaultValues[6]*1-1+0);

        // The float is 0.03 + 0.1 × (1 − v), so v = 0.5 gives 0.08. The integer is 1 plus v × 4
        // truncated, so v = 0.10 gives 1.
        outlineEffect=new OutlineEffect(context,rect,defaultValues[1]*2,0.03f+0.1f*(1-defaultValues[2]),1+(int)(defaultValues[7]*4));
        InkEffect inkEffect = new InkEffect(context, rect, 3.0f, BitmapUtil.loadBitmap(context, R.drawable.mtr_vernice1));
        SizeFilter sizeFilter = new SizeFilter(context, rect);

        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);
        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);

        // Factor 15 against 10 for abstractnessEffect on the same entry; applyParams keeps that
        // ratio.
        shadingEffect = new BlurFilter(context, rect, defaultValues[3] * 15);

        CanvasLayer canvasLayer = new CottonPaperLayer(context, rect);
        canvasLayer.setLayerBitmap(1, BitmapUtil.loadBitmap(context, R.drawable.finepaper));


        // Pipeline
        EffectChain effectChain = pipeline;
        effectChain.setInput(satConBriFilter);
        effectChain.add(outlineEffect);
        effectChain.add(inkEffect);
        // Opens a path from the ink output; its blurred copy fills shadingEffect slot 0.
        effectChain.branch(inkEffect);
        effectChain.add(blurEffect);
        effectChain.join(shadingEffect, 0);

        // Second path from the ink output, joined into slot 1 once slot 0 is filled.
        effectChain.branch(inkEffect);
        effectChain.add(sizeFilter);
        effectChain.add(abstractnessEffect);
        effectChain.add(vignetteEffect);
        effectChain.join(shadingEffect, 1);

        // The paper layer follows the merged shading node directly.
        effectChain.branch(shadingEffect);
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

        // Abstractness 0.2 gives 3.0 here and 2.0 for abstractnessEffect.
        if (shadingEffect != null) {
            shadingEffect.setStrength(15.0f * params.getValue("abstractness"));
        }
    }
}
