/*
 * Builds a paper-textured outline style. The input goes through a LUT-based saturation and
 * contrast pass from lut_vamvaki with fixed arguments, then through RadiusSpacingFilter, whose
 * output feeds the outline pass. The outline output splits into a blurred branch and a size,
 * abstractness and vignette branch that blurFilter merges. The merged image is then adjusted by a
 * saturation, contrast and brightness filter, a paper-texture LUT from paper3 and a final
 * ColorFilter, which is the output. Construction strengths come from params. applyParams retunes
 * the outline, abstractness and blur.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import app.util.BitmapLoader;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.ColorFilter;
import render.effect.CropRect;
import render.effect.GnLutFilter;
import render.effect.LutSaturationContrastFilter;
import render.effect.OutlineEffect;
import render.effect.RadiusSpacingFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

public class VamvakiStyle extends GpuFilterBase {
    /**
     * Eight entries; params is read up to index 8, so positions follow however toArray lays these
     * out.
     */
    public static final FilterParams defaults = new FilterParams();
    private OutlineEffect outlineFilter;
    private AbstractnessEffect abstractnessFilter;
    private BlurFilter blurFilter;

    static {
        defaults.add("轮廓", 1f);
        defaults.add("细节", 1f);
        defaults.add("抽象度", 0.15f);
        defaults.add("对比度", 1f);
        defaults.add("亮度", 0f);
        defaults.add("色彩", 0.99f);
        defaults.add("明度", 0f);
        defaults.add("轮廓粗细", 0f);
    }
    /**
     * Static order matters: this runs after the static block, so defaults is already filled when
     * the array is taken.
     */
    private static float[] params = defaults.toArray();

    public VamvakiStyle(Context context, CropRect crop) {
        super(context, crop);

        // Every argument here is a literal, so this pass does not change with params.
        LutSaturationContrastFilter saturationContrastFilter1 = new LutSaturationContrastFilter(context, crop, 0f, 0.8f, 0.15f, BitmapLoader.getInstance().load(context, R.drawable.lut_vamvaki));

        RadiusSpacingFilter filterGroup = new RadiusSpacingFilter(context, crop, 1.0f, 2.0f);

        final ColorFilter cb = new ColorFilter(context, crop, -1.0f, -1.0f);

        // Thickness is 2 + (int)(4 × params[8]); truncation means values below 0.25 leave it at 2.
        outlineFilter = new OutlineEffect(
                context,
                crop,
                1.0f * params[1],
                1.0f * 0.05f * (2.0f - params[2]),
                2 + (int)(4.0f * params[8]));

        SizeFilter sizeFilter = new SizeFilter(context, crop);
        abstractnessFilter = new AbstractnessEffect(context, crop, 10.0f * params[3]);
        VignetteEffect vignetteEffect = new VignetteEffect(context, crop);

        final BlurEffect bp = new BlurEffect(context, crop, -4.0f, 1.0f);
        // Uses the same 10 × params[3] as abstractnessFilter, matching applyParams.
        blurFilter = new BlurFilter(context, crop, 10.0f * params[3]);

        // First argument is fixed at 0; the others are params[4] and 0.2 × params[5].
        SaturationContrastBrightnessFilter scb = new SaturationContrastBrightnessFilter(context,
                crop,
                0.0f,
                1.0f*params[4],
                0.2f*params[5]);

        GnLutFilter paperFilter = new GnLutFilter(context, crop,BitmapLoader.getInstance().load(context, R.drawable.paper3));

        // Takes params[6] and params[7] unscaled.
        ColorFilter cb2 = new ColorFilter(context, crop, params[6], params[7]);

        pipeline.addInput(saturationContrastFilter1);
        pipeline.append(filterGroup);

        // The outline branch starts from the RadiusSpacingFilter output.
        pipeline.branchFrom(filterGroup);
        pipeline.append(outlineFilter);

        pipeline.branchFrom(filterGroup);
        pipeline.append(cb);

        // Both blur branches leave from the outline output and rejoin in blurFilter slots 0 and 1.
        pipeline.branchFrom(outlineFilter);
        pipeline.append(bp);
        pipeline.appendToInput(blurFilter, 0);

        pipeline.branchFrom(outlineFilter);
        pipeline.append(sizeFilter);
        pipeline.append(abstractnessFilter);
        pipeline.append(vignetteEffect);
        pipeline.appendToInput(blurFilter, 1);

        // After the merge, the chain runs scb, then paper texture, then cb2, each consuming the
        // previous stage.
        pipeline.branchFrom(blurFilter);
        pipeline.append(scb);

        pipeline.append(paperFilter);
        pipeline.append(cb2);
        pipeline.setOutput(cb2);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams p = new FilterParams();
        p.add("outline", 1f);
        p.add("abstractness", 0.15f);
        return p;
    }

    /**
     * Outline scale here is 1, so the default 1.0 gives intensity 1.0; abstractness 0.15 gives 1.5
     * for both abstractness and blur.
     */
    @Override
    public void applyParams(FilterParams p) {
        if (outlineFilter != null) {
            outlineFilter.setIntensity(1.0f * p.getValue("outline"));
        }
        if (abstractnessFilter != null) {
            abstractnessFilter.setIntensity(10.0f * p.getValue("abstractness"));
        }
        if (blurFilter != null) {
            blurFilter.setIntensity(10.0f * p.getValue("abstractness"));
        }
    }
}
