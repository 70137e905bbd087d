/*
 * Builds a GPU effect graph for an outlined preset with two color passes, and exposes outline
 * strength and abstractness for later changes. A fixed color pass and the outline feed a split
 * whose blurred and abstracted halves merge in detailFilter. That result is LUT-mapped into slot 1
 * of a detail-edge node, which is also attached as a source and finished by a second color pass
 * driven by the table. The constructor reads the static table, and applyParams updates only the
 * three stored nodes.
 */
package app.filter.preset2;

import android.content.Context;

import com.cerdillac.phototool.R;

import app.filter.FilterParams;
import app.util.BitmapLoader;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.ChannelLutFilter;
import render.effect.CropRect;
import render.effect.OutlineEffect;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;
import render.effect.blend.DetailEdgeEffect;

public class GrafiteFilterGroup extends GpuFilterBase {
    /**
     * This must stay declared above the static block, because static initializers run in source
     * order and the add calls need it built first.
     */
    public static final FilterParams defaultParams = new FilterParams();

    private OutlineEffect outlineFilter;
    private AbstractnessEffect abstractnessFilter;
    private BlurFilter detailFilter;

    /**
     * The table is shared by all instances and read only in the constructor, at indices 1 to 7.
     */
    private static float[] presetValues;

    static {
        defaultParams.add("轮廓", 1.01f);
        defaultParams.add("细节", 0.86f);
        defaultParams.add("抽象度", 0.1f);
        defaultParams.add("饱和度", 1.28f);
        defaultParams.add("对比度", 0.96f);
        defaultParams.add("亮度", 0.87f);
        defaultParams.add("轮廓粗细", 0.48f);

        // 下标从 1 起依次对应上面添加的参数
        presetValues = defaultParams.toArray();
    }

    /**
     * Taking indices 1 to 7 in added order: outline strength is 1.01*2 = 2.02, the second outline
     * argument is 0.03*(2-0.86) = 0.0342, the integer argument is (int)(0.48*4)+1 = 2, and
     * abstractness and detail radius are both 0.1*10 = 1.0.
     */
    public GrafiteFilterGroup(Context context, CropRect crop) {
        super(context, crop);

        //调整饱和度 对比度 亮度
        SaturationContrastBrightnessFilter mSaturationContrastBrightnessFilter =
                new SaturationContrastBrightnessFilter(context, crop,
                1f,
                1f,
                -0.05f);

        //线条轮廓
        outlineFilter = new OutlineEffect(context, crop,
                presetValues[1] * 2f,
                0.03f * (2 - presetValues[2]),
                (int) (presetValues[7] * 4) + 1);

        // This LUT is applied only to the merged detail result, after the split has rejoined.
        ChannelLutFilter mChannelLutFilter = new ChannelLutFilter(context, crop, BitmapLoader.getInstance().load(context, R.drawable.mtr_grafite));
        SizeFilter imageSize = new SizeFilter(context, crop);
        abstractnessFilter = new AbstractnessEffect(context, crop, presetValues[3] * 10f);
        VignetteEffect vignette = new VignetteEffect(context, crop);
        BlurEffect blur = new BlurEffect(context, crop, -4, 1);

        //细节
        detailFilter = new BlurFilter(context, crop, presetValues[3] * 10);
        // Its slot 1 is fed by the LUT branch below, and it is then attached as a source ahead of
        // the final color pass.
        DetailEdgeEffect mDetailEdgeEffect = new DetailEdgeEffect(context, crop);

        // Under the same index reading, the final pass gets 1.3*1.28 = 1.664, 0.96, and 0.87 - 1 =
        // -0.13.
        SaturationContrastBrightnessFilter mSaturationContrastBrightnessFilterB =
                new SaturationContrastBrightnessFilter(context, crop,
                1.3f * presetValues[4],
                presetValues[5] * 1f,
                presetValues[6] - 1f + 0f);

        // The fixed color pass and the outline run in sequence before the split, so both halves
        // see outlined pixels.
        pipeline.attachSource(mSaturationContrastBrightnessFilter);
        pipeline.append(outlineFilter);
        pipeline.branchFrom(outlineFilter);
            pipeline.append(blur);
            pipeline.linkTo(detailFilter, 0);
        pipeline.branchFrom(outlineFilter);
            pipeline.append(imageSize);
            pipeline.append(abstractnessFilter);
            pipeline.append(vignette);
            pipeline.linkTo(detailFilter, 1);
        pipeline.branchFrom(detailFilter);
            pipeline.append(mChannelLutFilter);
            pipeline.linkTo(mDetailEdgeEffect, 1);

        // Attaching the detail-edge node as a source starts its own chain, and the second color
        // pass becomes the output.
        pipeline.attachSource(mDetailEdgeEffect);
        pipeline.branchFrom(mDetailEdgeEffect);
            pipeline.append(mSaturationContrastBrightnessFilterB);
            pipeline.setOutput(mSaturationContrastBrightnessFilterB);
    }

    /**
     * These values equal the table's first and third entries, so applyParams with them gives the
     * constructor's 2.02 and 1.0.
     */
    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 1.01f);
        params.add("abstractness", 0.1f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        if (outlineFilter != null) {
            outlineFilter.setOutlineStrength(params.getValue("outline") * 2f);
        }
        if (abstractnessFilter != null) {
            abstractnessFilter.setAbstractness(params.getValue("abstractness") * 10f);
        }

        // The detail radius follows abstractness with the same factor of 10 as the abstractness
        // node.
        if (detailFilter != null) {
            detailFilter.setRadius(params.getValue("abstractness") * 10f);
        }
    }
}
