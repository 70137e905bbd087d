/*
 * Builds an outline look: an adjusted image goes through an outline effect and then splits into a
 * blurred branch and a size/abstractness/vignette branch, which grainEffect recombines. The gesso
 * texture is laid over that result, which is then framed together with a separate saturation pass.
 * The constructor wires the graph once, and applyParams later rescales only the three stages kept
 * as fields.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.FrameEffect;
import render.effect.OutlineEffect;
import render.effect.SaturationFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.TextureOverlayEffect;
import render.effect.VignetteEffect;
import app.util.BitmapLoader;

/**
 * Outline look with the gesso texture, framed together with a saturation pass.
 */
public class GessoLook extends GpuFilterBase {
    /**
     * Keyed defaults; the constructor reads them back by position through defaultValues.
     */
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;
    private OutlineEffect outlineEffect;
    private AbstractnessEffect abstractnessEffect;
    private BlurFilter grainEffect;
    static {
        defaults.add("轮廓", 0.5f);
        defaults.add("细节", 1.0f);
        defaults.add("抽象度", 0.15f);
        defaults.add("饱和度", 0.19f);
        defaults.add("对比度", 1.15f);
        defaults.add("亮度", 1.1f);
        defaults.add("轮廓粗细", 0.2f);
        defaultValues = defaults.toArray();
    }

    public GessoLook(Context context, CropRect rect) {
        super(context, rect);
        SaturationContrastBrightnessFilter filter = new SaturationContrastBrightnessFilter(context
                , rect
                ,defaultValues[4] * 1.0f
                ,defaultValues[5] * 1.0f
                ,defaultValues[6] - 1.0f + 0.0f);

        SaturationFilter saturationFilter = new SaturationFilter(context, rect, 1.0f);

        // The second argument is 0.03 + (1 - defaultValues[2]) * 0.1, so it runs from 0.03 at 1.0
        // to 0.13 at 0.0. The first argument uses the same ×14 scale that applyParams uses for
        // "outline".
        outlineEffect = new OutlineEffect(context, rect, defaultValues[1] * 14.0f,
                  0.03f + (1.0f - defaultValues[2]) * 0.1f,(int)(defaultValues[7] * 4) + 1);

        TextureOverlayEffect colorEffect = new TextureOverlayEffect(context, rect, 3,
                BitmapLoader.getInstance().load(context, R.drawable.mtr_gesso));
        FrameEffect frameEffect = new FrameEffect(context, rect);

        SizeFilter sizeFilter = new SizeFilter(context, rect);
        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10.0f);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);
        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);
        grainEffect = new BlurFilter(context, rect, defaultValues[3] * 10.0f);

        pipeline.setInput(filter);
        pipeline.append(outlineEffect);

        // Both branches read the outline output; the blurred one feeds grainEffect slot 0 and the
        // size chain feeds slot 1.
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
        pipeline.attach(frameEffect,0);

        // Starts a second input chain, so the saturation pass enters frameEffect at slot 1, beside
        // the textured image at slot 0.
        pipeline.setInput(saturationFilter);
        pipeline.attach(frameEffect,1);
        pipeline.setOutput(frameEffect);

    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 0.5f);
        params.add("abstractness", 0.15f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {

        if (outlineEffect != null) {
            outlineEffect.setAmount(params.getValue("outline") * 14.0f);
        }

        if (abstractnessEffect != null) {
            abstractnessEffect.setAmount(params.getValue("abstractness") * 10.0f);
        }

        if (grainEffect != null) {
            grainEffect.setAmount(params.getValue("abstractness") * 10.0f);
        }

    }
}
