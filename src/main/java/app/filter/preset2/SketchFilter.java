/*
 * Builds a graph in which an adjusted copy is blurred, outlined and blended with a sketch texture.
 * It is then split into a blurred branch and a resized, smoothed, vignetted branch that meet in
 * edgeFilter, which gives the output. The texture bitmap is loaded from a drawable through
 * BitmapLoader at construction. Outline strength and abstractness stay tunable afterwards.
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
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.TextureBlendFilter;
import render.effect.VignetteEffect;
import app.util.BitmapLoader;

public class SketchFilter extends GpuFilterBase {
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;

    static {
        defaults.add("轮廓", 1.12f);
        defaults.add("细节", 0.84f);
        defaults.add("抽象度", 0.15f);
        defaults.add("饱和度", 1.04f);
        defaults.add("对比度", 1.08f);
        defaults.add("亮度", 1.06f);
        defaults.add("轮廓粗细", 0.11f);
        defaultValues = defaults.toArray();
    }

    private OutlineEffect outlineFilter;
    private BlurFilter edgeFilter;
    private AbstractnessEffect smoothFilter;

    public SketchFilter(Context context, CropRect size) {
        super(context, size);

        SaturationContrastBrightnessFilter filterWrap = new SaturationContrastBrightnessFilter(context, size,
                SketchFilter.defaultValues[4] * 1.0F, SketchFilter.defaultValues[5] * 1.0F, SketchFilter.defaultValues[6] - 1.0F + -0.2f);

        // This blur runs before the outline stage, apart from the branch blur below.
        BlurEffect blurFilter1 = new BlurEffect(context, size, -1.0f, 2.0f);

        // 轮廓
        outlineFilter = new OutlineEffect(context, size, SketchFilter.defaultValues[1] * 8.0f, (1.0f - SketchFilter.defaultValues[2]) * 0.1f + 0.01f, (int) (SketchFilter.defaultValues[7] * 4.0f) + 1);

        // The texture is blended in before the split, so both branches and the final blur carry
        // it.
        TextureBlendFilter textureFilter = new TextureBlendFilter(context, size, BitmapLoader.getInstance().load(context, R.drawable.mat_schizzo1));

        // GL大小
        SizeFilter sizeFilter = new SizeFilter(context, size);
        // 抽象度
        smoothFilter = new AbstractnessEffect(context, size, SketchFilter.defaultValues[3] * 10.0f);
        // 渐晕
        VignetteEffect vignetteFilter = new VignetteEffect(context, size);

        // 模糊滤镜
        BlurEffect blurFilter = new BlurEffect(context, size, -4.0f, 1.0f);
        edgeFilter = new BlurFilter(context, size, SketchFilter.defaultValues[3] * 10.0f);

        pipeline.beginWith(filterWrap);
        pipeline.then(blurFilter1);
        pipeline.then(outlineFilter);
        pipeline.then(textureFilter);

        // Slot 0 of edgeFilter takes the blurred copy and slot 1 the resized, smoothed, vignetted
        // copy.
        pipeline.branchFrom(textureFilter);
        pipeline.then(blurFilter);
        pipeline.thenInto(edgeFilter, 0);
        pipeline.branchFrom(textureFilter);
        pipeline.then(sizeFilter);
        pipeline.then(smoothFilter);
        pipeline.then(vignetteFilter);
        pipeline.thenInto(edgeFilter, 1);

        // No stage follows edgeFilter, so the blur radius set in applyParams is the last step
        // applied to the image.
        pipeline.setOutput(edgeFilter);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 1.12f);
        params.add("abstractness", 0.15f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        // Outline is scaled by 8, so the default 1.12 gives 8.96; abstractness 0.15 gives 1.5 for
        // both the smoothing amount and the blur radius.
        if (outlineFilter != null) {
            outlineFilter.setOutline(params.getValue("outline") * 8.0f);
        }
        if (smoothFilter != null) {
            smoothFilter.setAbstractness(params.getValue("abstractness") * 10.0f);
        }
        if (edgeFilter != null) {
            edgeFilter.setBlurRadius(params.getValue("abstractness") * 10.0f);
        }
    }
}
