/*
 * Builds a graph with two separate starts. An adjusted copy is outlined and split into a blurred
 * branch and a resized, smoothed, vignetted branch that meet in edgeFilter; it then gets a pencil
 * texture overlay and feeds slot 0 of a frame stage. A saturation-only chain feeds slot 1 of that
 * frame stage, which is the output. Outline strength and abstractness stay tunable after
 * construction.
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
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SaturationFilter;
import render.effect.SizeFilter;
import render.effect.TextureOverlayFilter;
import render.effect.VignetteEffect;
import app.util.BitmapLoader;

public class PencilFilter extends GpuFilterBase {
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;

    static {
        defaults.add("轮廓", 1.0f);
        defaults.add("抽象度", 0.0f);
        defaults.add("饱和度", 1.0f);
        defaults.add("对比度", 1.0f);
        defaults.add("亮度", 0.3f);
        defaults.add("细节", 1.0f);
        defaults.add("轮廓粗细", 0.1f);
        defaultValues = defaults.toArray();
    }

    private OutlineEffect outlineFilter;
    private BlurFilter edgeFilter;
    private AbstractnessEffect smoothFilter;

    public PencilFilter(Context context, CropRect size) {
        super(context, size);

        // The first factor is fixed at 1.0 rather than taken from the static settings.
        SaturationContrastBrightnessFilter saturationFilter = new SaturationContrastBrightnessFilter(context, size,
                1.0f, PencilFilter.defaultValues[4] * 1.55f, PencilFilter.defaultValues[5] * 0.2f);
        SaturationFilter saturationFilter1 = new SaturationFilter(context, size, PencilFilter.defaultValues[3]);

        // 轮廓
        outlineFilter = new OutlineEffect(context, size, PencilFilter.defaultValues[1] * 2.0f, (2.0f - PencilFilter.defaultValues[6]) * 0.03f, (int) (PencilFilter.defaultValues[7] * 4.0f) + 1);

        // GL大小
        SizeFilter sizeFilter = new SizeFilter(context, size);
        // 抽象度
        smoothFilter = new AbstractnessEffect(context, size, PencilFilter.defaultValues[2] * 10.0f);
        // 渐晕
        VignetteEffect vignetteFilter = new VignetteEffect(context, size);
        BlurEffect blurFilter = new BlurEffect(context, size, -4.0f, 1.0f);
        edgeFilter = new BlurFilter(context, size, PencilFilter.defaultValues[2] * 10.0f);
        TextureOverlayFilter textureFilter = new TextureOverlayFilter(context, size, 1.0f, BitmapLoader.getInstance().load(context, R.drawable.mtr_matita));

        FrameEffect frameFilter = new FrameEffect(context, size);

        pipeline.beginWith(saturationFilter);
        pipeline.then(outlineFilter);

        pipeline.branchFrom(outlineFilter);
        pipeline.then(blurFilter);
        pipeline.thenInto(edgeFilter, 0);

        pipeline.branchFrom(outlineFilter);
        pipeline.then(sizeFilter);
        pipeline.then(smoothFilter);
        pipeline.then(vignetteFilter);
        pipeline.thenInto(edgeFilter, 1);

        // The textured result goes to slot 0 of the frame stage, and the saturation chain below
        // fills slot 1.
        pipeline.branchFrom(edgeFilter);
        pipeline.then(textureFilter);
        pipeline.thenInto(frameFilter, 0);

        // A second beginWith starts a chain apart from the outline one, so the frame stage
        // receives two differently processed copies.
        pipeline.beginWith(saturationFilter1);
        pipeline.thenInto(frameFilter, 1);

        pipeline.setOutput(frameFilter);
    }

    @Override
    public FilterParams createDefaults() {
        // The keys must match those applyParams reads.
        FilterParams params = new FilterParams();
        params.add("outline", 1.0f);
        params.add("abstractness", 0.0f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        // Outline is scaled by 2, so the default 1.0 gives 2.0; the default abstractness 0.0 gives
        // 0 for both the smoothing amount and the blur radius.
        if (outlineFilter != null) {
            outlineFilter.setOutline(params.getValue("outline") * 2.0f);
        }
        if (smoothFilter != null) {
            smoothFilter.setAbstractness(params.getValue("abstractness") * 10.0f);
        }
        if (edgeFilter != null) {
            edgeFilter.setBlurRadius(params.getValue("abstractness") * 10.0f);
        }
    }
}
