/*
 * Builds a two-stage graph. An adjusted copy is outlined, then split into a blurred branch and a
 * resized, smoothed, vignetted branch that meet in a fixed blur stage. After a texture overlay it
 * splits again the same way, meeting in edgeFilter, and a white stage gives the output. Only the
 * outline and the second stage's smoothing and blur change after construction.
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
import render.effect.TextureOverlayFilter;
import render.effect.VignetteEffect;
import render.effect.WhiteFilter;
import app.util.BitmapLoader;

public class LineArtFilter extends GpuFilterBase {
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;

    static {
        defaults.add("轮廓", 1.0f);
        defaults.add("细节", 2.0f);
        defaults.add("抽象度", 0.2f);
        defaults.add("饱和度", 1.0f);
        defaults.add("对比度", 0.9f);
        defaults.add("亮度", 0.32f);
        defaults.add("轮廓粗细", 0.2f);
        defaultValues = defaults.toArray();
    }

    private OutlineEffect outlineFilter;
    private BlurFilter edgeFilter;
    private AbstractnessEffect smoothFilter;

    public LineArtFilter(Context context, CropRect size) {
        super(context, size);

        SaturationContrastBrightnessFilter filterWrap = new SaturationContrastBrightnessFilter(context, size,
                defaultValues[4] * 1.0F, defaultValues[5] * 1.0F, defaultValues[6] * 0.2F);

        // 轮廓
        outlineFilter = new OutlineEffect(context, size, LineArtFilter.defaultValues[1] * 15.0f, (1.0f - LineArtFilter.defaultValues[2]) * 0.1F, (int) (LineArtFilter.defaultValues[7] * 4.0f) + 1);

        // GL大小
        SizeFilter sizeFilter = new SizeFilter(context, size);
        // 抽象度
        AbstractnessEffect smoothFilter = new AbstractnessEffect(context, size, 2.0f);
        // 渐晕
        VignetteEffect vignetteFilter = new VignetteEffect(context, size);

        // 模糊滤镜
        BlurEffect blurFilter = new BlurEffect(context, size, -4.0f, 1.0f);
        // This blur stage and the local smoothing above use fixed values, so applyParams never
        // changes the first stage.
        BlurFilter blurFilter2 = new BlurFilter(context, size, 3.0f);

        // 模拟底纹
        TextureOverlayFilter textureFilter = new TextureOverlayFilter(context, size, 3.0f, BitmapLoader.getInstance().load(context, R.drawable.mtr_tessuto));

        // GL大小
        SizeFilter sizeFilter2 = new SizeFilter(context, size);
        // 抽象度
        this.smoothFilter = new AbstractnessEffect(context, size, LineArtFilter.defaultValues[3] * 10.0f);
        // 渐晕
        VignetteEffect vignetteFilter2 = new VignetteEffect(context, size);

        // 模糊滤镜
        BlurEffect blurFilter3 = new BlurEffect(context, size, -4.0f, 1.0f);
        edgeFilter = new BlurFilter(context, size, LineArtFilter.defaultValues[3] * 10.0f);

        WhiteFilter whiteFilter = new WhiteFilter(context, size, 0.4f);

        pipeline.beginWith(filterWrap);
        pipeline.then(outlineFilter);

        pipeline.branchFrom(outlineFilter);
        pipeline.then(blurFilter);
        pipeline.thenInto(blurFilter2, 0);

        pipeline.branchFrom(outlineFilter);
        pipeline.then(sizeFilter);
        // The bare smoothFilter here is the local one with a fixed 2.0 amount, which shadows the
        // field; the tunable field is added further down as this.smoothFilter.
        pipeline.then(smoothFilter);
        pipeline.then(vignetteFilter);
        pipeline.thenInto(blurFilter2, 1);

        pipeline.branchFrom(blurFilter2);
        pipeline.then(textureFilter);

        // The overlay output is split again the same way, and only this pair follows the
        // abstractness setting.
        pipeline.branchFrom(textureFilter);
        pipeline.then(blurFilter3);
        pipeline.thenInto(edgeFilter, 0);
        pipeline.branchFrom(textureFilter);
        pipeline.then(sizeFilter2);
        pipeline.then(this.smoothFilter);
        pipeline.then(vignetteFilter2);
        pipeline.thenInto(edgeFilter, 1);

        pipeline.branchFrom(edgeFilter);
        pipeline.then(whiteFilter);

        pipeline.setOutput(whiteFilter);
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
        // Outline is scaled by 15, so the default 1.0 gives 15.0; abstractness 0.2 gives 2.0 for
        // both the smoothing amount and the blur radius.
        if (outlineFilter != null) {
            outlineFilter.setOutline(params.getValue("outline") * 15.0f);
        }
        if (smoothFilter != null) {
            smoothFilter.setAbstractness(params.getValue("abstractness") * 10.0f);
        }
        if (edgeFilter != null) {
            edgeFilter.setBlurRadius(params.getValue("abstractness") * 10.0f);
        }
    }
}
