/*
 * Builds a graph where an edge node feeds a blurred-plus-abstracted split into detailFilter, whose
 * result fans out four ways. One branch tints, blurs adaptively and quantizes into tone slot 0.
 * One passes an identity color matrix into monochrome slot 0. One runs a second split whose result
 * fans into accumulation and saturation; the border node merges these into monochrome slot 1, and
 * monochrome feeds tone slot 1. Tone and a resaturated copy meet in the frame node, which is the
 * output. Only edge strength and abstractness can change afterwards.
 */
package app.filter.preset2;

import android.content.Context;

import app.filter.FilterParams;
import render.effect.AbstractnessEffect;
import render.effect.AccumulationFilter;
import render.effect.AdaptiveBlurFilter;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.BorderEffect;
import render.effect.ColorMatrixEffect;
import render.effect.ColorTintEffect;
import render.effect.CropRect;
import render.effect.EdgeFilter;
import render.effect.FrameEffect;
import render.effect.MonochromeEffect;
import render.effect.QuantizationFilter;
import render.effect.SaturationFilter;
import render.effect.SizeFilter;
import render.effect.ToneEffect;
import render.effect.VignetteEffect;

public class OutlineContrastFilterGroup extends GpuFilterBase {
    public static final FilterParams defaultParams = new FilterParams();

    private EdgeFilter outlineFilter;
    private AbstractnessEffect abstractnessFilter;
    private BlurFilter detailFilter;


    /**
     * The added order here differs from the other presets: index 2 is the second added value (0.1)
     * and index 5 is the fifth (2).
     */
    private static float[] presetValues;

    static {
        defaultParams.add("轮廓", 0.3f);
        defaultParams.add("抽象度", 0.1f);
        defaultParams.add("饱和度", 1f);
        defaultParams.add("对比度", 1f);
        defaultParams.add("细节", 2f);
        defaultParams.add("轮廓粗细", 0.2f);

        // 下标从 1 起依次对应上面添加的参数
        presetValues = defaultParams.toArray();
    }

    /**
     * Under the index note: edge strength is 0.3*5 = 1.5, the integer edge argument is
     * (int)(0.2*4)+1 = 1, abstractness and detail radius are 0.1*10 = 1.0, the quantization
     * argument is 1*5 = 5, and the two saturation nodes use 1 and 1.3.
     */
    public OutlineContrastFilterGroup(Context context, CropRect crop) {
        super(context, crop);

        //线条轮廓
        outlineFilter = new EdgeFilter(context, crop,
                presetValues[1] * 5f,
                0.05f * (2 - presetValues[5]),
                (int) (presetValues[6] * 4) + 1);

        SizeFilter imageSize = new SizeFilter(context, crop);
        abstractnessFilter = new AbstractnessEffect(context, crop, presetValues[2] * 10f);
        VignetteEffect vignette = new VignetteEffect(context, crop);
        BlurEffect blur = new BlurEffect(context, crop, -4, 1);

        //细节
        detailFilter = new BlurFilter(context, crop, presetValues[2] * 10);
        // The matrix is the 4x4 identity, and this node only feeds monochrome slot 0.
        ColorMatrixEffect colorMatrix =new ColorMatrixEffect(
                context, crop, new float[]{
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1
        }, 1);
        MonochromeEffect monochrome = new MonochromeEffect(context, crop);
        BlurEffect blur2 = new BlurEffect(context, crop, -3, 2);


        SizeFilter imageSize2 = new SizeFilter(context, crop);
        // The second split uses fixed values, abstractness 2 and radius 2, which applyParams never
        // changes.
        AbstractnessEffect abstractnessFilter2 = new AbstractnessEffect(context, crop,2);
        VignetteEffect vignette2 = new VignetteEffect(context, crop);
        BlurEffect blur3 = new BlurEffect(context, crop, -4, 1);
        BlurFilter detailFilter2 = new BlurFilter(context, crop, 2);
        AccumulationFilter mAccumulationFilter = new AccumulationFilter(context, crop);
        SaturationFilter mSaturationFilter = new SaturationFilter(context, crop, presetValues[3]);

        BorderEffect mBorderEffect = new BorderEffect(context, crop);
        // The tint is fixed at 0.6 on all three components.
        ColorTintEffect mColorTintEffect = new ColorTintEffect(context, crop, new float[]{0.6f, 0.6f,0.6f},1);
        SaturationFilter mSaturationFilter2 = new SaturationFilter(context, crop, presetValues[3] * 1.3f);

        AdaptiveBlurFilter mAdaptiveBlurFilter = new AdaptiveBlurFilter(context, crop, 0.17f);
        QuantizationFilter mQuantizationFilter = new QuantizationFilter(context, crop,1, presetValues[4] * 5f);
        ToneEffect toneEffect = new ToneEffect(context, crop);
        FrameEffect frameEffect = new FrameEffect(context, crop);

        // The edge node is the only attached source, and every later branch descends from it.
        pipeline.attachSource(outlineFilter);
        pipeline.branchFrom(outlineFilter);
            pipeline.append(blur);
            pipeline.linkTo(detailFilter, 0);
        pipeline.branchFrom(outlineFilter);
            pipeline.append(imageSize);
            pipeline.append(abstractnessFilter);
            pipeline.append(vignette);
            pipeline.linkTo(detailFilter, 1);

        // detailFilter is branched four times, here and below, and each branchFrom starts a new
        // chain from its output.
        pipeline.branchFrom(detailFilter);
            pipeline.append(mColorTintEffect);
            pipeline.append(mAdaptiveBlurFilter);
            pipeline.append(mQuantizationFilter);
            pipeline.linkTo(toneEffect, 0);
        pipeline.branchFrom(detailFilter);
            pipeline.append(colorMatrix);
            pipeline.linkTo(monochrome, 0);
        pipeline.branchFrom(detailFilter);
            pipeline.append(blur2);
        // blur2 splits again, mirroring the first split, and its halves merge in detailFilter2.
        pipeline.branchFrom(blur2);
            pipeline.append(blur3);
            pipeline.linkTo(detailFilter2, 0);
        pipeline.branchFrom(blur2);
            pipeline.append(imageSize2);
            pipeline.append(abstractnessFilter2);
            pipeline.append(vignette2);
            pipeline.linkTo(detailFilter2, 1);

        // Both branches from detailFilter2 meet in the border node, whose result becomes the
        // monochrome node's second input; monochrome in turn feeds tone slot 1.
        pipeline.branchFrom(detailFilter2);
            pipeline.append(mAccumulationFilter);
            pipeline.linkTo(mBorderEffect, 0);
        pipeline.branchFrom(detailFilter2);
            pipeline.append(mSaturationFilter);
            pipeline.linkTo(mBorderEffect, 1);
        pipeline.branchFrom(mBorderEffect);
            pipeline.linkTo(monochrome, 1);
        pipeline.branchFrom(monochrome);
            pipeline.linkTo(toneEffect, 1);
        pipeline.branchFrom(toneEffect);
            pipeline.linkTo(frameEffect, 0);


        // The fourth branch, a copy of the merged detail at saturation 1.3, fills frame slot 1
        // opposite the tone result.
        pipeline.branchFrom(detailFilter);
            pipeline.append(mSaturationFilter2);
            pipeline.linkTo(frameEffect, 1);
        pipeline.setOutput(frameEffect);

    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 0.3f);
        params.add("abstractness", 0.1f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        // The factors match the constructor, so createDefaults gives edge strength 1.5 and
        // abstractness and radius 1.0. The second split keeps its fixed values whatever is passed
        // here.
        if (outlineFilter != null) {
            outlineFilter.setEdgeStrength(params.getValue("outline") * 5f);
        }
        if (abstractnessFilter != null) {
            abstractnessFilter.setAbstractness(params.getValue("abstractness") * 10f);
        }
        if (detailFilter != null) {
            detailFilter.setRadius(params.getValue("abstractness") * 10f);
        }
    }
}
