/*
 * Builds an outline look graded by LUTs: a LUT/saturation/contrast input feeds the outline effect
 * and then a second LUT filter using the opaco bitmap. That output splits into a blurred branch
 * and a size/abstractness/vignette branch, which grainEffect recombines. A radius-spacing filter
 * and an edge filter then finish the image. applyParams later rescales only the outline,
 * abstractness and grain stages held as fields.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.EdgeFilter;
import render.effect.LutSaturationContrastFilter;
import render.effect.LxLutFilter;
import render.effect.OutlineEffect;
import render.effect.RadiusSpacingFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;
import app.util.BitmapLoader;

/**
 * Outline look graded with the marco LUT and finished with an edge pass.
 */
public class MarcoLutLook extends GpuFilterBase {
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

    public MarcoLutLook(Context context, CropRect rect) {
        super(context, rect);
        // The second argument is defaultValues[5] scaled by 1.4, so 1.0 there becomes 1.4; the
        // third is defaultValues[6] minus 1.0.
        LutSaturationContrastFilter inputFilter = new LutSaturationContrastFilter(context, rect
                , defaultValues[4] * 1.0f
                , defaultValues[5] * 1.4f
                , defaultValues[6] - 1.0f + 0.0f
                , BitmapLoader.getInstance().load(context, R.drawable.lut_marco));

        // The second argument is 0.04 + (1 - defaultValues[2]) * 0.1, which is 0.04 at 1.0 and
        // 0.14 at 0.0. The ×2 first-argument scale matches applyParams.
        outlineEffect = new OutlineEffect(context, rect, defaultValues[1] * 2.0f
                , 0.04f + (1.0f - defaultValues[2]) * 0.1f,(int)(defaultValues[7] * 4) + 2);

        LxLutFilter afterColorLutFilter = new LxLutFilter(context, rect, BitmapLoader.getInstance().load(context, R.drawable.mtr_opaco));

        SizeFilter sizeFilter = new SizeFilter(context, rect);
        abstractnessEffect = new AbstractnessEffect(context, rect, defaultValues[3] * 10.0f);
        VignetteEffect vignetteEffect = new VignetteEffect(context, rect);
        BlurEffect blurEffect = new BlurEffect(context, rect, -4, 1);
        grainEffect = new BlurFilter(context, rect, defaultValues[3] * 10.0f);

        // These two finishing stages get fixed arguments that no parameter key reaches.
        RadiusSpacingFilter radiusSpacingFilter = new RadiusSpacingFilter(context, rect, 1.0f, 2.0f);
        EdgeFilter edgeFilter = new EdgeFilter(context, rect
                , 20.0f
                , 0.02f
                , 1);


        pipeline.setInput(inputFilter);
        pipeline.append(outlineEffect);
        pipeline.append(afterColorLutFilter);

        // The branches read the opaco LUT output, not the outline directly; grainEffect takes the
        // blurred branch at slot 0 and the size chain at slot 1.
        pipeline.branch(afterColorLutFilter);
        pipeline.append(blurEffect);
        pipeline.attach(grainEffect, 0);

        pipeline.branch(afterColorLutFilter);
        pipeline.append(sizeFilter);
        pipeline.append(abstractnessEffect);
        pipeline.append(vignetteEffect);
        pipeline.attach(grainEffect, 1);

        pipeline.branch(grainEffect);
        pipeline.append(radiusSpacingFilter);
        pipeline.append(edgeFilter);

        pipeline.setOutput(edgeFilter);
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
