/*
 * Builds an outline look: an adjusted, outlined image and a separate texel pass are combined by a
 * border effect, and the marrone texture is overlaid. The result splits into a blurred branch and
 * a size/abstractness/vignette branch, which grainEffect recombines as the output. The constructor
 * wires this once, and applyParams rescales the three stages held as fields.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.BorderEffect;
import render.effect.CropRect;
import render.effect.OutlineEffect;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.TexelFilter;
import render.effect.TextureOverlayEffect;
import render.effect.VignetteEffect;
import app.util.BitmapLoader;

/**
 * Outline look combined with a texel pass and the marrone texture overlay.
 */
public class MarroneLook extends GpuFilterBase {
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;
    /**
     * These stages are held as fields only so that applyParams can change their amounts after the
     * graph is built.
     */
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

    public MarroneLook(Context context, CropRect rect) {
        super(context, rect);

        SaturationContrastBrightnessFilter inputFilter = new SaturationContrastBrightnessFilter(context, rect
                , defaultValues[4] * 1.0f
                , defaultValues[5] * 1.0f
                , defaultValues[6] - 1.0f + 0.0f);

        // The first argument uses the ×8 scale also used in applyParams. The second is 0.01 + (1 -
        // defaultValues[2]) * 0.1, so 0.01 at 1.0 and 0.11 at 0.0.
        outlineEffect = new OutlineEffect(context, rect, defaultValues[1] * 8.0f
                , 0.01f + (1.0f - defaultValues[2]) * 0.1f,(int)(defaultValues[7] * 4) + 1);

        TexelFilter texelFilter = new TexelFilter(context, rect);
        BorderEffect borderEffect = new BorderEffect(context, rect);

        TextureOverlayEffect overlayEffect = new TextureOverlayEffect(context,rect, 1,
                BitmapLoader.getInstance().load(context, R.drawable.mtr_marrone));

        SizeFilter sizeFilter = new SizeFilter(context, rect);
        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10.0f);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);
        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);
        grainEffect = new BlurFilter(context, rect, defaultValues[3] * 10.0f);

        // The outlined chain enters borderEffect at slot 0.
        pipeline.setInput(inputFilter);
        pipeline.append(outlineEffect);
        pipeline.attach(borderEffect,0);

        // Starts a second chain from texelFilter, which enters borderEffect at slot 1.
        pipeline.setInput(texelFilter);
        pipeline.attach(borderEffect,1);

        pipeline.branch(borderEffect);
        pipeline.append(overlayEffect);

        // Both branches read the textured image. grainEffect itself is the output, so no stage
        // follows the recombination.
        pipeline.branch(overlayEffect);
        pipeline.append(blurEffect);
        pipeline.attach(grainEffect, 0);

        pipeline.branch(overlayEffect);
        pipeline.append(sizeFilter);
        pipeline.append(abstractnessEffect);
        pipeline.append(vignetteEffect);
        pipeline.attach(grainEffect, 1);
        pipeline.setOutput(grainEffect);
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
            outlineEffect.setAmount(params.getValue("outline") * 8.0f);
        }

        if (abstractnessEffect != null) {
            abstractnessEffect.setAmount(params.getValue("abstractness") * 10.0f);
        }

        if (grainEffect != null) {
            grainEffect.setAmount(params.getValue("abstractness") * 10.0f);
        }

    }
}
