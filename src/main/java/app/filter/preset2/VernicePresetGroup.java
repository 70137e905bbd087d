/*
 * Builds a GPU effect graph in which a color pass splits into a blurred copy and a resized,
 * abstracted, vignetted copy. These merge in detailFilter, then gain noise and a texture overlay
 * before entering slot 0 of the frame node. A separately attached saturation node fills frame slot
 * 1. Abstractness is the only adjustable value, and it drives both the abstractness node and the
 * detail radius by a factor of 10.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import app.util.BitmapLoader;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CropRect;
import render.effect.FrameEffect;
import render.effect.IntensityBlurFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SaturationFilter;
import render.effect.SizeFilter;
import render.effect.TextureOverlayEffect;
import render.effect.VignetteEffect;

public class VernicePresetGroup extends GpuFilterBase {
    public static final FilterParams defaultParams = new FilterParams();

    /**
     * These two fields are package-private; the constructor sets them once and applyParams updates
     * them.
     */
    AbstractnessEffect abstractnessFilter;
    BlurFilter detailFilter;

    /**
     * The table is shared by all instances and read only in the constructor, at indices 1 to 4.
     */
    private static float[] presetValues;

    static {
        defaultParams.add("抽象度", 0.2f);
        defaultParams.add("饱和度", 1f);
        defaultParams.add("对比度", 1f);
        defaultParams.add("亮度", 0f);

        // 下标从 1 起依次对应上面添加的参数
        presetValues = defaultParams.toArray();
    }

    public VernicePresetGroup(Context context, CropRect crop) {
        super(context, crop);

        // Under the index note, the arguments are fixed 1, then 1*1 = 1, then 0*0.2 = 0.
        SaturationContrastBrightnessFilter filter = new SaturationContrastBrightnessFilter(context, crop,
                1,
                presetValues[3] * 1f,
                presetValues[4] * 0.2f);
        // This gives saturation 1*1.2 = 1.2. The node is attached below as its own source, not
        // after the color pass.
        SaturationFilter mSaturationFilter = new SaturationFilter(context, crop, presetValues[2] * 1.2f);
        IntensityBlurFilter nosiy = new IntensityBlurFilter(context, crop, 2f, 1);
        TextureOverlayEffect mTextureOverlay = new TextureOverlayEffect(context, crop, 1f, BitmapLoader.getInstance().load(context, R.drawable.mtr_vernice2));
        SizeFilter imageSize = new SizeFilter(context, crop);
        // 0.2*10 = 2 for both abstractness and the detail radius below.
        abstractnessFilter = new AbstractnessEffect(context, crop, presetValues[1] * 10f);
        VignetteEffect vignette = new VignetteEffect(context, crop);
        BlurEffect blur = new BlurEffect(context, crop, -4, 1);
        detailFilter = new BlurFilter(context, crop, presetValues[1] * 10);
        FrameEffect frameEffect = new FrameEffect(context, crop);

        // The color pass is the first source, and both halves of the split read its output.
        pipeline.attachSource(filter);
        pipeline.branchFrom(filter);
            pipeline.append(blur);
            pipeline.linkTo(detailFilter, 0);
        pipeline.branchFrom(filter);
            pipeline.append(imageSize);
            pipeline.append(abstractnessFilter);
            pipeline.append(vignette);
            pipeline.linkTo(detailFilter, 1);
        // Noise and the texture overlay run only on the merged detail result.
        pipeline.branchFrom(detailFilter);
            pipeline.append(nosiy);
            pipeline.append(mTextureOverlay);
            pipeline.linkTo(frameEffect, 0);
        pipeline.attachSource(mSaturationFilter);
            pipeline.linkTo(frameEffect, 1);
        pipeline.setOutput(frameEffect);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("abstractness", 0.2f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        // The 0.2 from createDefaults gives 2 here, matching the constructor. If this ran before
        // the fields were assigned, the null checks would skip both updates.
        if (abstractnessFilter != null) {
            abstractnessFilter.setAbstractness(params.getValue("abstractness") * 10f);
        }
        if (detailFilter != null) {
            detailFilter.setRadius(params.getValue("abstractness") * 10f);
        }
    }
}
