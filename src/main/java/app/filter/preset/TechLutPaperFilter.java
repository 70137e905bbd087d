/*
 * Assembles one preset as a fixed GPU effect chain. A LutSaturationContrastFilter built from the
 * lut_vamvaki bitmap and a spacing stage prepare the image. The spacing output feeds both the
 * outline stage and a separate colorFilter path. The outline output then splits into a blurred
 * path and a sized, abstracted, vignetted path that meet in shadingEffect. After that merge come
 * saturation/contrast/brightness, a DtLutFilter, a colour stage built from defaults and a
 * CottonPaperLayer given the parchmentpaper bitmap. applyParams later rescales the outline,
 * abstractness and shading strengths from the two keys createDefaults supplies.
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
import render.effect.ColorFilter;
import render.effect.CropRect;
import render.effect.DtLutFilter;
import render.effect.EffectChain;
import render.effect.LutSaturationContrastFilter;
import render.effect.OutlineEffect;
import render.effect.RadiusSpacingFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;
import render.effect.tone.LevelEffect;
import render.effect.paper.CottonPaperLayer;

public class TechLutPaperFilter extends GpuFilterBase {
    /**
     * Eight entries, read only by array index in the constructor, so inserting or reordering
     * entries can shift what each stage receives.
     */
    public static final FilterParams DEFAULTS = new FilterParams();
    static {
        DEFAULTS.add("轮廓", 1.0f);
        DEFAULTS.add("细节", 2f);
        DEFAULTS.add("抽象度", 0.15f);
        DEFAULTS.add("对比度", 1.26f);
        DEFAULTS.add("亮度", 0f);
        DEFAULTS.add("色彩", 0.99f);
        DEFAULTS.add("明度", 0f);
        DEFAULTS.add("轮廓粗细", 0.42f);
    }
    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        // Fed through applyParams these give outline strength 1.0, and abstractness and shading
        // 1.5 each.
        params.add("outline",1.0f);
        params.add("abstractness",0.15f);
        return params;
    }

    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractnessEffect;
    private static float[] defaultValues;
    private BlurFilter shadingEffect;

    static {
        // Static initializers run in textual order, so DEFAULTS is filled before this copy is
        // taken.
        defaultValues = DEFAULTS.toArray();
    }

    public TechLutPaperFilter(Context context, CropRect rect) {
        super(context, rect);
        // Every numeric argument is fixed, so this first stage does not depend on DEFAULTS.
        LutSaturationContrastFilter lutFilter1 = new LutSaturationContrastFilter(context, rect, 0, 0.8f, 0.15f, BitmapUtil.loadBitmap(context, R.drawable.lut_vamvaki));

        RadiusSpacingFilter spacingFilter=new RadiusSpacingFilter(context, rect, 1, 2);
        ColorFilter colorFilter =new ColorFilter(context, rect, -1,-1);
        // The second float is 0.05 × (2 − v), so v = 0.5 gives 0.075. The integer is 2 plus v × 4
        // truncated, so v = 0.42 would give 2 + 1 = 3.
        outlineEffect=new OutlineEffect(context,rect,defaultValues[1]*1,0.05f*(2-defaultValues[2]),2+(int)(defaultValues[8]*4));

        SizeFilter sizeFilter = new SizeFilter(context, rect);
        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);

        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);
        shadingEffect = new BlurFilter(context, rect, defaultValues[3] * 10);

        // The first argument is fixed at 0. The next two come from defaults, and the third is
        // scaled by 0.2.
        SaturationContrastBrightnessFilter satConBriFilter = new SaturationContrastBrightnessFilter(context, rect, 0, defaultValues[4] * 1, defaultValues[5] * 0.2f);
        DtLutFilter lutFilter = new DtLutFilter(context, rect, BitmapUtil.loadBitmap(context, R.drawable.mtr_tech));

        // Unlike colorFilter, which is built with fixed −1 arguments, this one takes both of its
        // values from default entries.
        ColorFilter colorsatithueFilter = new ColorFilter(context, rect, defaultValues[6], defaultValues[7]);
        // Configured but not added to the pipeline
        LevelEffect levelEffect = new LevelEffect(context, rect);
        levelEffect.setStrength(new float[]{11, 11, 251});
        CanvasLayer canvasLayer = new CottonPaperLayer(context, rect);
        canvasLayer.setLayerBitmap(1, BitmapUtil.loadBitmap(context, R.drawable.parchmentpaper));


        // Pipeline
        EffectChain effectChain = pipeline;

        effectChain.setInput(lutFilter1);
        effectChain.add(spacingFilter);
        // Both the outline stage and colorFilter are opened from the spacing output, so each reads
        // the same spaced image.
        effectChain.branch(spacingFilter);
        effectChain.add(outlineEffect);
        effectChain.branch(spacingFilter);
        effectChain.add(colorFilter);
        // Opens a path from the outline output; the blurred copy fills shadingEffect input slot 0.
        effectChain.branch(outlineEffect);
        effectChain.add(blurEffect);
        effectChain.join(shadingEffect, 0);

        // Second path from the outline output; it is sized, abstracted and vignetted, then joined
        // into slot 1.
        effectChain.branch(outlineEffect);
        effectChain.add(sizeFilter);
        effectChain.add(abstractnessEffect);
        effectChain.add(vignetteEffect);
        effectChain.join(shadingEffect, 1);

        // The remaining colour, LUT and paper stages follow the merged shading node.
        effectChain.branch(shadingEffect);

        effectChain.add(satConBriFilter);
        effectChain.add(lutFilter);
        effectChain.add(colorsatithueFilter);
        effectChain.add(canvasLayer);
        effectChain.setOutput(canvasLayer);
    }

    @Override
    public void applyParams(FilterParams params) {

        // Fields are null until the constructor body assigns them after super(...), so an earlier
        // call skips each update.
        if (outlineEffect != null) {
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
