/*
 * Builds a GPU effect graph for an outlined preset and lets callers change outline strength and
 * abstractness afterwards. A color pass, the outline and a LUT run in sequence. The LUT output
 * then splits into a blurred copy and a resized, abstracted, vignetted copy, which meet in
 * detailFilter. The merged result passes through spacing and edge nodes to the output. The static
 * table sets the constructor's starting values, and applyParams reuses the same scale factors, so
 * the values from createDefaults reproduce the starting state.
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
import render.effect.LxLutFilter;
import render.effect.OutlineEffect;
import render.effect.RadiusSpacingFilter;
import render.effect.SaturationContrastBrightness2Filter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;

public class FairyTaleFilterGroup extends GpuFilterBase {
    public static final FilterParams defaultParams = new FilterParams();

    private OutlineEffect outlineFilter;
    private AbstractnessEffect abstractnessFilter;
    private BlurFilter detailFilter;

    /**
     * The table is filled once per class load and shared; the constructor reads indices 1 to 7,
     * one for each added value.
     */
    private static float[] presetValues;

    static {
        defaultParams.add("轮廓", 0.75f);
        defaultParams.add("细节", 1.43f);
        defaultParams.add("抽象度", 0.18f);
        defaultParams.add("饱和度", 0.77f);
        defaultParams.add("对比度", 1.39f);
        defaultParams.add("亮度", 1.22f);
        defaultParams.add("轮廓粗细", 0.69f);

        // 下标从 1 起依次对应上面添加的参数
        presetValues = defaultParams.toArray();
    }

    /**
     * Taking indices 1 to 7 as the added values in order: outline strength is 0.75*2 = 1.5, the
     * second outline argument is 0.04*(2-1.43) ≈ 0.023, its integer argument is (int)(0.69*4)+2 =
     * 4, and the brightness term is 1.22*0.2 - 0.38 ≈ -0.136.
     */
    public FairyTaleFilterGroup(Context context, CropRect crop) {
        super(context, crop);

        //调整饱和度 对比度 亮度
        SaturationContrastBrightness2Filter mSaturationContrastBrightness2Filter = new SaturationContrastBrightness2Filter(context, crop,
                presetValues[4],
                presetValues[5] * 1.4f,
                presetValues[6] * 0.2f - 0.2f -0.18f,
                BitmapLoader.getInstance().load(context, R.drawable.fairy_tale));

        //线条轮廓
        outlineFilter = new OutlineEffect(context, crop,
                presetValues[1] * 2f,
                0.04f * (2 - presetValues[2]),
                (int) (presetValues[7] * 4) + 2);

        LxLutFilter mLxLutFilter = new LxLutFilter(context, crop, BitmapLoader.getInstance().load(context, R.drawable.mtr_opaco));
        SizeFilter imageSize = new SizeFilter(context, crop);
        // Abstractness and the detail radius below both start at 0.18*10 = 1.8.
        abstractnessFilter = new AbstractnessEffect(context, crop, presetValues[3] * 10f);
        VignetteEffect vignette = new VignetteEffect(context, crop);
        BlurEffect blur = new BlurEffect(context, crop, -4, 2);

        //细节
        detailFilter = new BlurFilter(context, crop, presetValues[3] * 10);
        RadiusSpacingFilter mRadiusSpacingFilter = new RadiusSpacingFilter(context, crop, 1,2);
        // This edge node has fixed settings and is the graph's output. It is a separate instance
        // from outlineFilter, so applyParams does not reach it.
        EdgeFilter mEdgeFilter = new EdgeFilter(context, crop,3f,0.02f, 1);

        // The first three nodes run in sequence, so both halves of the split below see outlined,
        // LUT-mapped pixels: a blur goes to detailFilter slot 0, and resize, abstractness and
        // vignette go to slot 1.
        pipeline.attachSource(mSaturationContrastBrightness2Filter);
        pipeline.append(outlineFilter);
        pipeline.append(mLxLutFilter);
        pipeline.branchFrom(mLxLutFilter);
        pipeline.append(blur);
        pipeline.linkTo(detailFilter, 0);
        pipeline.branchFrom(mLxLutFilter);
        pipeline.append(imageSize);
        pipeline.append(abstractnessFilter);
        pipeline.append(vignette);
        pipeline.linkTo(detailFilter, 1);
        // Only the merged detailFilter result continues, through the spacing and edge nodes, to
        // the output.
        pipeline.branchFrom(detailFilter);
        pipeline.append(mRadiusSpacingFilter);
        pipeline.append(mEdgeFilter);
        pipeline.setOutput(mEdgeFilter);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 0.75f);
        params.add("abstractness", 0.18f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        // Outline uses the constructor's factor of 2, so the 0.75 from createDefaults gives 1.5.
        if (outlineFilter != null) {
            outlineFilter.setOutlineStrength(params.getValue("outline") * 2f);
        }
        // A single abstractness value drives both the abstractness node and the detail radius:
        // 0.18 gives 1.8 for each.
        if (abstractnessFilter != null) {
            abstractnessFilter.setAbstractness(params.getValue("abstractness") * 10f);
        }

        if (detailFilter != null) {
            detailFilter.setRadius(params.getValue("abstractness") * 10f);
        }
    }
}
