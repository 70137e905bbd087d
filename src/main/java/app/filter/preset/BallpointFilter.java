/*
 * Builds a pen-style chain in which a saturation, contrast and brightness pass feeds an outline
 * pass and a scaled LUT from the penink drawable. That output splits into a blurred branch and a
 * size, abstractness and vignette branch, which the overlay layer blends. The blend then gets a
 * shadow, fixed levels and a cotton paper texture, and the paper layer is the output. applyParams
 * retunes the outline, abstractness and overlay strengths.
 */
package app.filter.preset;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import app.filter.preset2.GpuFilterBase;
import render.effect.tone.LevelEffect;
import render.effect.paper.CottonPaperLayer;
import render.effect.paper.ShadowEffect;
import app.util.BitmapUtil;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CanvasLayer;
import render.effect.CropRect;
import render.effect.OutlineEffect;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.ScalingLutFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

public class BallpointFilter extends GpuFilterBase {

    private OutlineEffect outlineLayer;
    private AbstractnessEffect abstractLayer;
    private BlurFilter overlayLayer;

    public static final FilterParams PARAMS = new FilterParams();
    static {
        PARAMS.add("轮廓", 0.85f);
        PARAMS.add("细节", 0.85f);
        PARAMS.add("抽象度", 0.09f);
        PARAMS.add("饱和度", 0.38f);
        PARAMS.add("对比度", 2f);
        PARAMS.add("亮度", 1.13f);
        PARAMS.add("轮廓粗细", 0f);
    }
    /**
     * Slot 0 is unused, so DEFAULTS[1] through DEFAULTS[7] are the entries above in order.
     */
    private static float[] DEFAULTS =  PARAMS.toArray();

    public BallpointFilter(Context context, CropRect crop) {
        super(context, crop);

        // The arguments come from DEFAULTS[4], [5] and [6]: 0.38, 2 and 0-1+1.13 = 0.13.
        SaturationContrastBrightnessFilter input = new SaturationContrastBrightnessFilter(context, crop,
                DEFAULTS[4] * 1f,
                DEFAULTS[5] * 1f,
                0.0f - 1f + DEFAULTS[6]);

        // line effect 1
        outlineLayer = new OutlineEffect(context, crop, DEFAULTS[1] * 2f, 0.03f+0.1f*(1f-DEFAULTS[2]), (int)(DEFAULTS[7]*4f)+1);

        // penink
        ScalingLutFilter filter = new ScalingLutFilter(context, crop, 3f, BitmapUtil.loadBitmap(context, R.drawable.mtr_penink3));

        // line effect 2
        SizeFilter sizeFilter = new SizeFilter(context, crop);
        // With the defaults, abstractness is 10*0.09 = 0.9 and the overlay below gets 15*0.09 =
        // 1.35. The outline above gets 2*0.85 = 1.7, then 0.03+0.1*0.15 = 0.045, then (int)(0*4)+1
        // = 1.
        abstractLayer = new AbstractnessEffect(context, crop, DEFAULTS[3] * 10f);
        VignetteEffect vignetteEffect = new VignetteEffect(context, crop);

        // blur
        BlurEffect blurEffect = new BlurEffect(context, crop, -4.0f, 1.0f);
        overlayLayer = new BlurFilter(context, crop, DEFAULTS[3] * 15f);


        ShadowEffect shadowEffect = new ShadowEffect(context, crop);



        // levels
        LevelEffect levelEffect = new LevelEffect(context, crop);
        levelEffect.setLevels(new float[]{8f, 8f, 224f});

        CanvasLayer paperLayer = new CottonPaperLayer(context, crop);
        // Texture slot 1 of the paper layer holds the cotton paper drawable, while the layer's
        // chain input is the levels output.
        paperLayer.setTexture(1, BitmapUtil.loadBitmap(context, R.drawable.cottonpaper));

        pipeline.addSource(input);
        pipeline.add(outlineLayer);
        pipeline.add(filter);

        // Both branches start at the LUT output and meet in the overlay layer, blurred in slot 0
        // and abstracted in slot 1.
        pipeline.branchFrom(filter);
        pipeline.add(blurEffect);
        pipeline.blendWith(overlayLayer, 0);

        pipeline.branchFrom(filter);
        pipeline.add(sizeFilter);
        pipeline.add(abstractLayer);
        pipeline.add(vignetteEffect);
        pipeline.blendWith(overlayLayer, 1);

        // The finishing stages continue from the overlay blend, so shadow and levels act on the
        // combined result.
        pipeline.branchFrom(overlayLayer);
        pipeline.add(shadowEffect);
        pipeline.add(levelEffect);
        pipeline.add(paperLayer);
        pipeline.setOutput(paperLayer);
    }


    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 0.85f);
        params.add("abstractness", 0.09f);

        return params;
    }

    /**
     * The multipliers 2, 10 and 15 match the constructor, so the createDefaults values rebuild the
     * initial strengths 1.7, 0.9 and 1.35. A name missing from params reads -1 and gives negative
     * strengths.
     */
    @Override
    public void applyParams(FilterParams params) {
        if (outlineLayer != null) {
            outlineLayer.setStrength(2f * params.getValue("outline"));
        }
        if (abstractLayer != null)  {
            abstractLayer.setStrength(10f*params.getValue("abstractness"));
        }
        if (overlayLayer != null) {
            overlayLayer.setStrength(15f * params.getValue("abstractness"));
        }

    }
}
