/*
 * Builds a fixed GPU effect graph for one preset and exposes one value, abstractness, that can be
 * changed after construction. The static block fills the shared preset table once per class load.
 * The constructor reads that table to set starting node values and then wires the graph.
 * createDefaults and applyParams let callers change abstractness later, using the same factor of
 * 10 that the constructor uses.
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
import render.effect.SaturationContrastBrightness2Filter;
import render.effect.SizeFilter;
import render.effect.TextureBlendEffect;
import render.effect.VignetteEffect;

public class AcquaFilterGroup extends GpuFilterBase {
    /**
     * This must stay declared above the static block, because static initializers run in source
     * order; if it moved below, the add calls would hit null.
     */
    public static final FilterParams defaultParams = new FilterParams();

    private AbstractnessEffect abstractnessFilter;
    private BlurFilter detailFilter;

    /**
     * Every instance shares this table, and only the constructor reads it; this preset reads
     * indices 1 to 4.
     */
    private static float[] presetValues;

    static {
        defaultParams.add("抽象度", 0.14f);
        defaultParams.add("饱和度", 0.75f);
        defaultParams.add("对比度", 0.81f);
        defaultParams.add("亮度", 1.26f);

        // 下标从 1 起依次对应上面添加的参数
        presetValues = defaultParams.toArray();
    }

    public AcquaFilterGroup(Context context, CropRect crop) {
        super(context, crop);

        IntensityBlurFilter nosiy = new IntensityBlurFilter(context, crop, 1f, 2);
        SizeFilter imageSize = new SizeFilter(context, crop);
        // The abstractness node and the detail blur radius start from the same table value times
        // 10: 0.14 becomes 1.4 when index 1 holds the first added value.
        abstractnessFilter = new AbstractnessEffect(context, crop, presetValues[1] * 10f);
        VignetteEffect vignette = new VignetteEffect(context, crop);
        BlurEffect blur = new BlurEffect(context, crop, -4, 1);
        detailFilter = new BlurFilter(context, crop, presetValues[1] * 10);
        TextureBlendEffect texture = new TextureBlendEffect(context, crop, 1f, BitmapLoader.getInstance().load(context, R.drawable.mtr_acqua));


        // Under the index note, the three numeric arguments become 0.75*1.6 = 1.2, 0.81, and 1.26
        // - 1 = about 0.26.
        SaturationContrastBrightness2Filter filter = new SaturationContrastBrightness2Filter(context, crop,
                presetValues[2] * 1.6f,
                presetValues[3] * 1f,
                presetValues[4] -1f + 0f,
                BitmapLoader.getInstance().load(context, R.drawable.lut_redblue));
        FrameEffect frameEffect = new FrameEffect(context, crop);

        // The noise node feeds two branches that meet in detailFilter: a blurred copy goes to slot
        // 0, and a resized, abstracted, vignetted copy goes to slot 1. The merged result is
        // textured and sent to slot 0 of the frame node.
        pipeline.attachSource(nosiy);
        pipeline.branchFrom(nosiy);
            pipeline.append(blur);
            pipeline.linkTo(detailFilter, 0);
        pipeline.branchFrom(nosiy);
            pipeline.append(imageSize);
            pipeline.append(abstractnessFilter);
            pipeline.append(vignette);
            pipeline.linkTo(detailFilter, 1);
        pipeline.branchFrom(detailFilter);
            pipeline.append(texture);
            pipeline.linkTo(frameEffect, 0);
        // A second, separately attached source fills slot 1 of the frame node, so the frame
        // combines two independently fed chains.
        pipeline.attachSource(filter);
            pipeline.linkTo(frameEffect, 1);
        pipeline.setOutput(frameEffect);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("abstractness", 0.14f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        // Both updates read the same key with the constructor's factor of 10, so the 0.14 from
        // createDefaults restores the starting 1.4. If this ran before the constructor assigned
        // these fields, the null checks would skip the update.
        if (abstractnessFilter != null) {
            abstractnessFilter.setAbstractness(params.getValue("abstractness") * 10f);
        }
        if (detailFilter != null) {
            detailFilter.setRadius(params.getValue("abstractness") * 10f);
        }
    }
}
