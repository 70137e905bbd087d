/*
 * Builds an outline look: a radius-spacing pass feeds a saturation/contrast/brightness filter and
 * the outline effect. That output splits into a blurred branch and a size/abstractness/vignette
 * branch, which grainEffect recombines. An HtLutFilter using the tratteggio bitmap produces the
 * output. applyParams rescales only the outline, abstractness and grain stages held as fields.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.HtLutFilter;
import render.effect.OutlineEffect;
import render.effect.RadiusSpacingFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;
import app.util.BitmapLoader;

/**
 * Outline look finished with the tratteggio texture.
 */
public class TratteggioLook extends GpuFilterBase {
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;
    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractnessEffect;
    private BlurFilter grainEffect;
    static {
        defaults.add("轮廓", 1.0f);
        defaults.add("细节", 1.0f);
        defaults.add("抽象度", 0.2f);
        defaults.add("饱和度", 1.0f);
        defaults.add("对比度", 1.0f);
        defaults.add("亮度", 0.0f);
        defaults.add("轮廓粗细", 0.16f);
        defaultValues = defaults.toArray();
    }

    public TratteggioLook(Context context, CropRect rect) {
        super(context, rect);
        //pre effect
        RadiusSpacingFilter rsFilter = new RadiusSpacingFilter(context, rect, 1.0f, 5f);

        // The third argument is defaultValues[6] times 0.2 with no -1.0 shift, so 0.5 there gives
        // 0.1.
        SaturationContrastBrightnessFilter inputFilter = new SaturationContrastBrightnessFilter(context, rect
                , defaultValues[4] * 1.0f
                , defaultValues[5] * 1.0f
                , defaultValues[6] * 0.2f);

        // The second argument is (2 - defaultValues[2]) * 0.03: 0.06 at 0.0, 0.03 at 1.0 and 0.0
        // at 2.0. The ×2 first-argument scale matches applyParams.
        outlineEffect = new OutlineEffect(context, rect, defaultValues[1] * 2.0f
                , (2.0f - defaultValues[2]) * 0.03f,(int)(defaultValues[7] * 4) + 1);

        SizeFilter sizeFilter = new SizeFilter(context, rect);
        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10.0f);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);
        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);
        grainEffect = new BlurFilter(context, rect, defaultValues[3] * 10.0f);
        HtLutFilter colorEffect = new HtLutFilter(context, rect, 4,
                BitmapLoader.getInstance().load(context, R.drawable.mtr_tratteggio));

        // rsFilter is the entry point, so every later stage descends from its output.
        pipeline.setInput(rsFilter);
        pipeline.append(inputFilter);
        pipeline.append(outlineEffect);

        // Both branches read the outline output; grainEffect takes the blurred one at slot 0 and
        // the size chain at slot 1.
        pipeline.branch(outlineEffect);
        pipeline.append(blurEffect);
        pipeline.attach(grainEffect, 0);

        pipeline.branch(outlineEffect);
        pipeline.append(sizeFilter);
        pipeline.append(abstractnessEffect);
        pipeline.append(vignetteEffect);
        pipeline.attach(grainEffect, 1);
        pipeline.branch(grainEffect);
        pipeline.append(colorEffect);

        pipeline.setOutput(colorEffect);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 1.0f);
        params.add("abstractness", 0.2f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        if (outlineEffect != null) {
            outlineEffect.setAmount(params.getValue("outline") * 2.0f);
        }

        if (abstractnessEffect != null) {
            abstractnessEffect.setAmount(params.getValue("abstractness") * 10.0f);
        }

        if (grainEffect != null) {
            grainEffect.setAmount(params.getValue("abstractness") * 10.0f);
        }

    }
}
