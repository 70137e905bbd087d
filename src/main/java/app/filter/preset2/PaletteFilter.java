/*
 * Runs the input through a blur, a LUT saturation and contrast stage, an outline stage and a black
 * levels stage. That output splits into a blurred branch and a resized, smoothed, vignetted branch
 * that meet in edgeFilter, and a sharpen stage gives the output. The LUT bitmap is loaded from a
 * drawable through BitmapLoader at construction. Outline strength and abstractness stay tunable
 * afterwards through applyParams.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.BlackLevelsFilter;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.LutSaturationContrastFilter;
import render.effect.OutlineEffect;
import render.effect.SharpenFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;
import app.util.BitmapLoader;

public class PaletteFilter extends GpuFilterBase {
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;

    static {
        defaults.add("轮廓", 1.06f);
        defaults.add("细节", 1.16f);
        defaults.add("抽象度", 0.21f);
        defaults.add("饱和度", 1.2f);
        defaults.add("对比度", 0.95f);
        defaults.add("亮度", 1.05f);
        defaults.add("轮廓粗细", 0.22f);
        defaultValues = defaults.toArray();
    }

    private OutlineEffect outlineFilter;
    private BlurFilter edgeFilter;
    private AbstractnessEffect smoothFilter;

    public PaletteFilter(Context context, CropRect size) {
        super(context, size);

        BlurEffect blurFilter = new BlurEffect(context, size, -4.0f, 1.0f);
        // 饱和
        LutSaturationContrastFilter lutSaturationContrastFilter = new LutSaturationContrastFilter(context, size,
                PaletteFilter.defaultValues[4] * 1.0F, PaletteFilter.defaultValues[5] * 1.0F, PaletteFilter.defaultValues[6] - 1.0F + 0.0f,
                BitmapLoader.getInstance().load(context, R.drawable.lut_palio));

        // 轮廓
        outlineFilter = new OutlineEffect(context, size, PaletteFilter.defaultValues[1] * 4.0f, (2.0f - PaletteFilter.defaultValues[2]) * 0.2f, (int) (PaletteFilter.defaultValues[7] * 4.0f) + 1);

        // Placed after the outline stage, so both branches below start from the same levelled
        // image.
        BlackLevelsFilter blackLevels = new BlackLevelsFilter(context, size, 4.0f);

        // GL大小
        SizeFilter sizeFilter = new SizeFilter(context, size);
        // 抽象度
        smoothFilter = new AbstractnessEffect(context, size, PaletteFilter.defaultValues[3] * 10.0f);
        // 渐晕
        VignetteEffect vignetteFilter = new VignetteEffect(context, size);

        // 模糊滤镜
        BlurEffect blurFilter2 = new BlurEffect(context, size, -4.0f, 1.0f);
        edgeFilter = new BlurFilter(context, size, PaletteFilter.defaultValues[3] * 10.0f);

        // 锐化
        SharpenFilter sharpenFilter = new SharpenFilter(context, size, 1.5f);

        pipeline.beginWith(blurFilter);
        pipeline.then(lutSaturationContrastFilter);
        pipeline.then(outlineFilter);
        pipeline.then(blackLevels);

        // Slot 0 of edgeFilter takes the blurred copy and slot 1 the resized, smoothed, vignetted
        // copy.
        pipeline.branchFrom(blackLevels);
        pipeline.then(blurFilter2);
        pipeline.thenInto(edgeFilter, 0);

        pipeline.branchFrom(blackLevels);
        pipeline.then(sizeFilter);
        pipeline.then(smoothFilter);
        pipeline.then(vignetteFilter);
        pipeline.thenInto(edgeFilter, 1);

        // Sharpening runs on the output of edgeFilter, the stage whose blur radius applyParams
        // changes.
        pipeline.branchFrom(edgeFilter);
        pipeline.then(sharpenFilter);

        pipeline.setOutput(sharpenFilter);
    }

    @Override
    public FilterParams createDefaults() {
        // The keys must match those applyParams reads; the other static settings apply only at
        // construction.
        FilterParams params = new FilterParams();
        params.add("outline", 1.06f);
        params.add("abstractness", 0.21f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        // Outline is scaled by 4, so the default 1.06 gives 4.24; abstractness 0.21 gives 2.1 for
        // both the smoothing amount and the blur radius, so the two stay equal.
        if (outlineFilter != null) {
            outlineFilter.setOutline(params.getValue("outline") * 4.0f);
        }
        if (smoothFilter != null) {
            smoothFilter.setAbstractness(params.getValue("abstractness") * 10.0f);
        }
        if (edgeFilter != null) {
            edgeFilter.setBlurRadius(params.getValue("abstractness") * 10.0f);
        }
    }
}
