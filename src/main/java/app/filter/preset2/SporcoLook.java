/*
 * Builds an outline look: an adjusted image is blurred and outlined, then split into a second-blur
 * branch and a size/abstractness/vignette branch that grainEffect recombines. The sporco texture
 * is overlaid on that result as the output. The constructor wires the graph once and keeps only
 * the outline, abstractness and grain stages as fields for applyParams to rescale.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import render.effect.BlurEffect;
import render.effect.TextureOverlayEffect;
import render.effect.CropRect;
import render.effect.AbstractnessEffect;
import render.effect.BlurFilter;
import render.effect.OutlineEffect;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;
import app.util.BitmapLoader;

/**
 * Outline look finished with the sporco texture overlay.
 */
public class SporcoLook extends GpuFilterBase {
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;
    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractnessEffect;
    private BlurFilter grainEffect;
    static {
        defaults.add("轮廓", 1.0f);
        defaults.add("细节", 2.0f);
        defaults.add("抽象度", 0.2f);
        defaults.add("饱和度", 1.0f);
        defaults.add("对比度", 1.0f);
        defaults.add("亮度", 1.0f);
        defaults.add("轮廓粗细", 0.2f);
        defaultValues = defaults.toArray();
    }

    public SporcoLook(Context context, CropRect rect) {
        super(context, rect);
        SaturationContrastBrightnessFilter inputFilter = new SaturationContrastBrightnessFilter(context, rect
                , defaultValues[4] * 1.0f
                , defaultValues[5] * 1.0f
                , defaultValues[6] - 1.0f + 0.0f);
        // This blur sits before the outline, so the outline effect works on the blurred image.
        BlurEffect blurEffect = new BlurEffect(context, rect, -1,1);

        // The second argument is 0.03 + (1 - defaultValues[2]) * 0.1, from 0.03 at 1.0 to 0.13 at
        // 0.0. The first argument uses the ×2 scale that applyParams repeats.
        outlineEffect = new OutlineEffect(context, rect, defaultValues[1] * 2.0f
                , 0.03f + (1.0f - defaultValues[2]) * 0.1f,(int)(defaultValues[7] * 4) + 1);

        SizeFilter sizeFilter = new SizeFilter(context, rect);
        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10.0f);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);
        BlurEffect blurEffect2 = new BlurEffect(context, rect, -4, 1);
        grainEffect = new BlurFilter(context, rect, defaultValues[3] * 10.0f);

        TextureOverlayEffect colorEffect = new TextureOverlayEffect(context, rect, 1,
                BitmapLoader.getInstance().load(context, R.drawable.mtr_sporco));

        // The append order fixes the chain: adjust, then blur, then outline.
        pipeline.setInput(inputFilter);
        pipeline.append(blurEffect);
        pipeline.append(outlineEffect);

        // Both branches read the outline output; grainEffect gets the blurred one at slot 0 and
        // the size chain at slot 1.
        pipeline.branch(outlineEffect);
        pipeline.append(blurEffect2);
        pipeline.attach(grainEffect, 0);

        pipeline.branch(outlineEffect);
        pipeline.append(sizeFilter);
        pipeline.append(abstractnessEffect);
        pipeline.append(vignetteEffect);
        pipeline.attach(grainEffect, 1);

        // The texture overlay follows the recombined result and is the final stage.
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
