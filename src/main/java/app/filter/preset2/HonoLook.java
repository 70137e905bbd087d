/*
 * Builds an outline look with no pre-adjustment: the outline effect is the pipeline input, and its
 * output splits into a blurred branch and a size/abstractness/vignette branch that grainEffect
 * recombines. A colour pass using the hono bitmap finishes the image. Only the outline,
 * abstractness and grain stages are kept as fields, since applyParams rescales just those.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.OutlineEffect;
import render.effect.SizeFilter;
import render.effect.VarSaturationContrastFilter;
import render.effect.VignetteEffect;
import app.util.BitmapLoader;

/**
 * Outline look finished with the hono colour pass.
 */
public class HonoLook extends GpuFilterBase {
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
        defaults.add("亮度", 1.0f);
        defaults.add("轮廓粗细", 0.0f);
        defaultValues = defaults.toArray();
    }

    public HonoLook(Context context, CropRect rect) {
        super(context, rect);
        // The first argument uses the ×0.5 scale that applyParams repeats. The second is 0.03 + (1
        // - defaultValues[2]) * 0.1, which is 0.03 at 1.0 and 0.13 at 0.0.
        outlineEffect = new OutlineEffect(context, rect, defaultValues[1] * 0.5f
                , 0.03f + (1.0f - defaultValues[2]) * 0.1f,(int)(defaultValues[7] * 4) + 2);

        SizeFilter sizeFilter = new SizeFilter(context, rect);
        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10.0f);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);
        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);
        grainEffect = new BlurFilter(context, rect, defaultValues[3] * 10.0f);

        // Reads defaultValues 4, 5 and 6; the third argument is shifted by -1.0 + 0.06, so a value
        // of 1.0 there gives 0.06.
        VarSaturationContrastFilter varFilter = new VarSaturationContrastFilter(context, rect
                , defaultValues[4] * 1.0f
                , defaultValues[5] * 1.0f
                , defaultValues[6] - 1.0f + 0.06f
                , BitmapLoader.getInstance().load(context, R.drawable.var_hono));

        pipeline.setInput(outlineEffect);

        // Both branches read the outline output; grainEffect gets the blurred one at slot 0 and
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
        pipeline.append(varFilter);
        pipeline.setOutput(varFilter);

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
            outlineEffect.setAmount(params.getValue("outline") * 0.5f);
        }

        if (abstractnessEffect != null) {
            abstractnessEffect.setAmount(params.getValue("abstractness") * 10.0f);
        }

        if (grainEffect != null) {
            grainEffect.setAmount(params.getValue("abstractness") * 10.0f);
        }

    }
}
