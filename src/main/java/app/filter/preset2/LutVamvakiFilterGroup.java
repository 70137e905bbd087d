/*
 * Builds a GPU effect graph that runs one linear chain of background blur, LUT with saturation and
 * contrast, edges and gray levels. The chain then splits into blurred and abstracted halves that
 * merge in detailFilter and end in a sharpen node. Edge strength and abstractness can be changed
 * after construction. The detail radius uses a factor of 15, not the 10 used for abstractness, in
 * both the constructor and applyParams.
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
import render.effect.EdgeFilter;
import render.effect.LevelsGrayFilter;
import render.effect.LutSaturationContrastFilter;
import render.effect.SharpenFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

public class LutVamvakiFilterGroup extends GpuFilterBase {
    public static final FilterParams defaultParams = new FilterParams();

    /**
     * This is typed as an edge node rather than an outline effect, so applyParams calls
     * setEdgeStrength.
     */
    private EdgeFilter outlineFilter;
    private AbstractnessEffect abstractnessFilter;
    private BlurFilter detailFilter;

    /**
     * The table is filled once per class load and read at indices 1 to 7 by the constructor.
     */
    private static float[] presetValues;

    static {
        defaultParams.add("轮廓", 1.08f);
        defaultParams.add("细节", 0.11f);
        defaultParams.add("抽象度", 0.1f);
        defaultParams.add("饱和度", 1.07f);
        defaultParams.add("对比度", 0.97f);
        defaultParams.add("亮度", 1.04f);
        defaultParams.add("轮廓粗细", 0.22f);

        // 下标从 1 起依次对应上面添加的参数
        presetValues = defaultParams.toArray();
    }

    /**
     * Under the index note, the LUT pass gets 1.07*1.2 = 1.284, 0.97 and 1.04 - 1 + 0.05 = 0.09.
     * The edge node gets strength 1.08*12 = 12.96, a second argument of 0.02*(2-0.11) = 0.0378,
     * and an integer argument of (int)(0.22*4)+1 = 1.
     */
    public LutVamvakiFilterGroup(Context context, CropRect crop) {
        super(context, crop);

        BlurEffect bgBlur = new BlurEffect(context, crop, -4, 1);

        //调整饱和度 对比度 亮度
        LutSaturationContrastFilter lutVamvakiFilter = new LutSaturationContrastFilter(context, crop,
                presetValues[4] * 1.2f,
                presetValues[5],
                presetValues[6] - 1f + 0.05f,
                BitmapLoader.getInstance().load(context, R.drawable.lut_vamvaki));

        //线条轮廓
        outlineFilter = new EdgeFilter(context, crop,
                presetValues[1] * 12f,
                0.02f * (2 - presetValues[2]),
                (int) (presetValues[7] * 4) + 1);

        LevelsGrayFilter mLevelsGrayFilter = new LevelsGrayFilter(context, crop, 4f);

        SizeFilter imageSize = new SizeFilter(context, crop);
        // Abstractness starts at 0.1*10 = 1.0, while the detail radius set below starts at 0.1*15
        // = 1.5.
        abstractnessFilter = new AbstractnessEffect(context, crop, presetValues[3] * 10f);
        VignetteEffect vignette = new VignetteEffect(context, crop);
        BlurEffect blur = new BlurEffect(context, crop, -4, 1);

        //细节
        detailFilter = new BlurFilter(context, crop, presetValues[3] * 15);
        SharpenFilter sharpen = new SharpenFilter(context, crop, 1f);

        // Every stage up to the gray-levels node runs in sequence, so the split below works on
        // edge-mapped gray output.
        pipeline.attachSource(bgBlur);
            pipeline.append(lutVamvakiFilter);
                pipeline.append(outlineFilter);
                    pipeline.append(mLevelsGrayFilter);
                    pipeline.branchFrom(mLevelsGrayFilter);
                        pipeline.append(blur);
                        pipeline.linkTo(detailFilter, 0);
                    pipeline.branchFrom(mLevelsGrayFilter);
                        pipeline.append(imageSize);
                        pipeline.append(abstractnessFilter);
                        pipeline.append(vignette);
                        pipeline.linkTo(detailFilter, 1);
                        // Only the merged detail result is sharpened and returned.
                        pipeline.branchFrom(detailFilter);
                            pipeline.append(sharpen);
                        pipeline.setOutput(sharpen);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 1.08f);
        params.add("abstractness", 0.1f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        // The scale factors mirror the constructor: 1.08 from createDefaults gives 12.96, and
        // abstractness 0.1 gives 1.0 and a radius of 1.5. Changing a factor on one side only would
        // make the defaults differ from the starting look.
        if (outlineFilter != null) {
            outlineFilter.setEdgeStrength(params.getValue("outline") * 12f);
        }
        if (abstractnessFilter != null) {
            abstractnessFilter.setAbstractness(params.getValue("abstractness") * 10f);
        }

        if (detailFilter != null) {
            detailFilter.setRadius(params.getValue("abstractness") * 15f);
        }
    }
}
