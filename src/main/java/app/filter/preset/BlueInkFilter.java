/*
 * Builds a blue-ink chain in which a LUT pass with fixed saturation and contrast settings feeds
 * radius spacing and then an outline pass. The outline output splits into a blurred branch and a
 * size, abstractness and vignette branch, which the overlay layer blends. The blend then runs
 * through a colour LUT from the blue-ink drawable, fixed levels, a saturation, contrast and
 * brightness pass, and a paper layer textured with the fabric canvas drawable, which is the
 * output. applyParams retunes three strengths afterwards.
 */
package app.filter.preset;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import app.filter.preset2.GpuFilterBase;
import render.effect.tone.LevelEffect;
import render.effect.paper.CottonPaperLayer;
import app.util.BitmapUtil;
import render.effect.AbstractnessEffect;
import render.effect.BiLutFilter;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CanvasLayer;
import render.effect.CropRect;
import render.effect.LutSaturationContrastFilter;
import render.effect.OutlineEffect;
import render.effect.RadiusSpacingFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

public class BlueInkFilter extends GpuFilterBase {

    private OutlineEffect outlineLayer;
    private AbstractnessEffect abstractLayer;
    private BlurFilter overlayLayer;

    public static final FilterParams PARAMS = new FilterParams();
    static {
        PARAMS.add("轮廓", 1f);
        PARAMS.add("细节", 2f);
        PARAMS.add("抽象度", 0.15f);
        PARAMS.add("饱和度", 1.55f);
        PARAMS.add("对比度", 1f);
        PARAMS.add("亮度", 0.1f);
        PARAMS.add("轮廓粗细", 0.16f);
    }
    /**
     * Slot 0 is unused, so DEFAULTS[1] is the first entry above and DEFAULTS[7] the last.
     */
    private static float[] DEFAULTS =  PARAMS.toArray();

    public BlueInkFilter(Context context, CropRect crop) {
        super(context, crop);

        // style lut
        LutSaturationContrastFilter input = new LutSaturationContrastFilter(context, crop, 0f, 0.8f, 0.15f,
                BitmapUtil.loadBitmap(context, R.drawable.lut_vamvaki));

        // line effect 1
        RadiusSpacingFilter radiusSpacingFilter = new RadiusSpacingFilter(context, crop, 1f, 2f);
        // With the defaults, this gets strength 1, then 0.05*(2-2) = 0, then (int)(0.16*4)+2 = 0+2
        // = 2.
        outlineLayer = new OutlineEffect(context, crop, DEFAULTS[1] * 1f, 0.05f*(2f-DEFAULTS[2]), (int)(DEFAULTS[7]*4f)+2);

        // line effect 2
        SizeFilter sizeFilter = new SizeFilter(context, crop);
        // 10*0.15 = 1.5, the same strength the overlay blur gets below.
        abstractLayer = new AbstractnessEffect(context, crop, DEFAULTS[3] * 10f);
        VignetteEffect vignetteEffect = new VignetteEffect(context, crop);

        // blur
        BlurEffect blurEffect = new BlurEffect(context, crop, -4.0f, 1.0f);
        overlayLayer = new BlurFilter(context, crop, DEFAULTS[3] * 10f);

        // saturation and contrast
        SaturationContrastBrightnessFilter saturationContrastFilter = new SaturationContrastBrightnessFilter(context, crop,
                1.0f*DEFAULTS[4],
                1.0f*DEFAULTS[5],
                0.20f*DEFAULTS[6]);

        // color lut
        BiLutFilter colorLut = new BiLutFilter(context, crop, BitmapUtil.loadBitmap(context, R.drawable.mtr_blueink));

        // levels
        LevelEffect levelEffect = new LevelEffect(context, crop);
        levelEffect.setLevels(new float[]{8f, 8f, 224f});

        CanvasLayer paperLayer = new CottonPaperLayer(context, crop);
        // Texture slot 1 gets the fabric canvas image, while the layer's chain input is the
        // preceding stage.
        paperLayer.setTexture(1, BitmapUtil.loadBitmap(context, R.drawable.fabriccanvas));

        pipeline.addSource(input);
        pipeline.add(radiusSpacingFilter);

        // The outline pass is added after branching from the radius spacing stage, so it reads
        // that stage's output.
        pipeline.branchFrom(radiusSpacingFilter);
        pipeline.add(outlineLayer);

        // Both branches start at the outline output and meet in the overlay layer, blurred in slot
        // 0 and abstracted in slot 1.
        pipeline.branchFrom(outlineLayer);
        pipeline.add(blurEffect);
        pipeline.blendWith(overlayLayer, 0);

        pipeline.branchFrom(outlineLayer);
        pipeline.add(sizeFilter);
        pipeline.add(abstractLayer);
        pipeline.add(vignetteEffect);
        pipeline.blendWith(overlayLayer, 1);

        // The colour LUT, levels and saturation pass act on the blended result in that order,
        // before the paper texture. The saturation pass uses 1.55, 1 and 0.20*0.1 = 0.02 from
        // DEFAULTS[4] through [6].
        pipeline.branchFrom(overlayLayer);
        pipeline.add(colorLut);
        pipeline.add(levelEffect);
        pipeline.add(saturationContrastFilter);
        pipeline.add(paperLayer);
        pipeline.setOutput(paperLayer);
    }


    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 1f);
        params.add("abstractness", 0.15f);

        return params;
    }

    /**
     * The multipliers match the constructor, so the createDefaults values rebuild the initial
     * strengths 1, 1.5 and 1.5. A name missing from params reads -1 and gives negative strengths.
     */
    @Override
    public void applyParams(FilterParams params) {
        if (outlineLayer != null) {
            outlineLayer.setStrength(1f * params.getValue("outline"));
        }
        if (abstractLayer != null)  {
            abstractLayer.setStrength(10f*params.getValue("abstractness"));
        }
        if (overlayLayer != null) {
            overlayLayer.setStrength(10f * params.getValue("abstractness"));
        }

    }
}
