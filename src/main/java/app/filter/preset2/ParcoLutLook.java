/*
 * Builds an outline look graded by the parco LUT: a radius-spacing pass feeds a
 * LUT/saturation/contrast filter, the outline effect and a BlurEffect. That output splits into a
 * second-blur branch and a size/abstractness/vignette branch, recombined by grainEffect, and a
 * sharpen pass finishes the image. applyParams rescales the outline, abstractness and grain stages
 * held as fields.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.LutSaturationContrastFilter;
import render.effect.OutlineEffect;
import render.effect.RadiusSpacingFilter;
import render.effect.SizeFilter;
import render.effect.SharpenFilter;
import render.effect.VignetteEffect;
import app.util.BitmapLoader;

/**
 * Outline look graded with the parco LUT and finished with a sharpen pass.
 */
public class ParcoLutLook extends GpuFilterBase {
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;
    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractnessEffect;
    private BlurFilter grainEffect;
    static {
        defaults.add("轮廓", 1.2f);
        defaults.add("细节", 1.43f);
        defaults.add("抽象度", 0.13f);
        defaults.add("饱和度", 0.94f);
        defaults.add("对比度", 0.87f);
        defaults.add("亮度", 1.11f);
        defaults.add("轮廓粗细", 0.12f);
        defaultValues = defaults.toArray();
    }

    public ParcoLutLook(Context context, CropRect rect) {
        super(context, rect);
        RadiusSpacingFilter radiusSpacingFilter = new RadiusSpacingFilter(context, rect, 3.0f, 2.0f);
        // The first argument is defaultValues[4] scaled by 0.8, so 1.0 there becomes 0.8.
        LutSaturationContrastFilter inputFilter = new LutSaturationContrastFilter(context, rect
                , defaultValues[4] * 0.8f
                , defaultValues[5] * 1.0f
                , defaultValues[6] - 1.0f + 0.0f
                , BitmapLoader.getInstance().load(context, R.drawable.lut_parco));

        // The second argument has no offset: (1 - defaultValues[2]) * 0.1, running from 0.0 at 1.0
        // to 0.1 at 0.0. The ×2 first-argument scale matches applyParams.
        outlineEffect = new OutlineEffect(context, rect, defaultValues[1] * 2.0f
                , 0.0f + (1.0f - defaultValues[2]) * 0.1f,(int)(defaultValues[7] * 4) + 1);

        BlurEffect blurEffect = new BlurEffect(context, rect, -1, 1);

        SizeFilter sizeFilter = new SizeFilter(context, rect);
        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10.0f);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);
        BlurEffect blurEffect2 = new BlurEffect(context, rect, -4, 1);
        // Uses a ×15 scale instead of the ×10 of abstractnessEffect, and applyParams keeps that
        // difference.
        grainEffect = new BlurFilter(context, rect, defaultValues[3] * 15.0f);

        SharpenFilter afterSharpenFilter = new SharpenFilter(context, rect, 1.5f);

        pipeline.setInput(radiusSpacingFilter);
        pipeline.append(inputFilter);
        pipeline.append(outlineEffect);
        pipeline.append(blurEffect);

        // Both branches read blurEffect's output; grainEffect takes them at slots 0 and 1.
        pipeline.branch(blurEffect);
        pipeline.append(blurEffect2);
        pipeline.attach(grainEffect, 0);

        pipeline.branch(blurEffect);
        pipeline.append(sizeFilter);
        pipeline.append(abstractnessEffect);
        pipeline.append(vignetteEffect);
        pipeline.attach(grainEffect, 1);

        pipeline.branch(grainEffect);
        pipeline.append(afterSharpenFilter);

        pipeline.setOutput(afterSharpenFilter);

    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 1.2f);
        params.add("abstractness", 0.13f);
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
            grainEffect.setAmount(params.getValue("abstractness") * 15.0f);
        }

    }
}
