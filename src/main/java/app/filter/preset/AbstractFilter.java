/*
 * Builds a stylised chain around an image layer with two inputs. One input is a saturation,
 * contrast and brightness pass; the other is either a smoothed copy of the picture at the bmp path
 * or, when that path is null or fails to load, a sketch-then-hatch rendering. The image layer then
 * goes through radius spacing and an outline pass, whose output splits into a blurred branch and a
 * size, abstractness and vignette branch. The overlay layer blends these two branches and is the
 * output, and applyParams later retunes three strengths.
 */
package app.filter.preset;

import android.content.Context;
import android.graphics.Bitmap;

import com.tjh.drawing.DrawUtil;

import app.filter.FilterParams;
import app.filter.preset2.GpuFilterBase;
import prilaren.com.pack.util.BitmapUtil;
import render.effect.AbstractnessEffect;
import render.effect.BlurEffect;
import render.effect.BlurFilter;
import render.effect.CanvasLayer;
import render.effect.CropRect;
import render.effect.OutlineEffect;
import render.effect.RadiusSpacingFilter;
import render.effect.SaturationContrastBrightnessFilter;
import render.effect.SizeFilter;
import render.effect.VignetteEffect;
import render.effect.layer.DotLayer;
import render.effect.layer.HatchLayer;
import render.effect.layer.ImageLayer2;
import render.effect.layer.LineShadingLayer;
import render.effect.layer.SketchLayer;

public class AbstractFilter extends GpuFilterBase{

    private AbstractnessEffect abstractLayer;
    private OutlineEffect outlineLayer;
    private BlurFilter overlayLayer;

    /**
     * Shared by every instance. DEFAULTS is a copy taken at class load with slot 0 unused, so
     * DEFAULTS[1] is the first entry and later PARAMS changes do not reach it.
     */
    public static final FilterParams PARAMS = new FilterParams();
    static {
        PARAMS.add("轮廓", 0.34f);
        PARAMS.add("细节", 1.24f);
        PARAMS.add("抽象度", 0.15f);
        PARAMS.add("对比度", 1.09f);
        PARAMS.add("亮度", 0.91f);
        PARAMS.add("轮廓粗细", 0.17f);
        PARAMS.add("饱和度", 1.09f);
    }
    private static float[] DEFAULTS =  PARAMS.toArray();
    public AbstractFilter(Context context, CropRect crop, String bitmap) {
        super(context, crop);
        SketchLayer sketchLayer = new SketchLayer(context, crop, 2f);
        CanvasLayer imageLayer = new ImageLayer2(context, crop);
        HatchLayer hatchLayer = new HatchLayer(context, crop);
        RadiusSpacingFilter radiusSpacingFilter = new RadiusSpacingFilter(context, crop, 1f, 2f);
        // With the defaults, this gets strength 0.34, then 0.05*(2-1.24) = 0.038, then
        // (int)(0.17*4)+2 = 0+2 = 2.
        outlineLayer = new OutlineEffect(context, crop, DEFAULTS[1] * 1f,
                0.05f*(2f-DEFAULTS[2]),
                (int)(DEFAULTS[6]*4f)+2);

        SizeFilter sizeFilter = new SizeFilter(context, crop);
        abstractLayer = new AbstractnessEffect(context, crop, 10f * DEFAULTS[3]);
        VignetteEffect vignetteEffect = new VignetteEffect(context, crop);
        BlurEffect blurEffect = new BlurEffect(context, crop, -4.0f, 1.0f);
        overlayLayer = new BlurFilter(context, crop, 10f * DEFAULTS[3]);

        // The arguments come from DEFAULTS[7], [4] and [5]: 1.09, 1.09 and 0.20*0.91 = 0.182.
        SaturationContrastBrightnessFilter blendEffect = new SaturationContrastBrightnessFilter(context, crop,
                1.0f*DEFAULTS[7],
                1.0f*DEFAULTS[4],
                0.20f*DEFAULTS[5]);

        DotLayer dotLayer = new DotLayer(context, crop);
        dotLayer.setStrength(3f * DEFAULTS[5]);

        LineShadingLayer lineShadingLayer = new LineShadingLayer(context, crop);
        lineShadingLayer.setStrength(3f * DEFAULTS[5]);

        if (bitmap != null) {
            try {
                // The picture is decoded to fit the crop, then smoothed with sizes scaled by its
                // longer side over 2000 and floored. A 3000-pixel side gives 1.5 and 2.175, while
                // an 800-pixel side hits the floors of 0.5 and 0.725.
                Bitmap raw = BitmapUtil.decodeFileFit(bitmap, crop.width, crop.height);

                float maxSize = Math.max(raw.getWidth(), raw.getHeight());
                float mapSize = maxSize / 2000f;

                float blurSize = 1.0f * mapSize;
                blurSize = Math.max(blurSize, 0.5f);
                float refineSize = 1.45f * mapSize;
                refineSize = Math.max(refineSize, 0.725f);
                Bitmap blur = DrawUtil.xdg(raw, blurSize, refineSize);
                // raw is recycled only when the helper returned a new bitmap. If it returned raw
                // itself, recycling would free the texture handed to the image layer.
                if (raw != blur) {
                    if (!raw.isRecycled()) raw.recycle();
                }

                imageLayer.setTexture(1, blur);
            } catch (Throwable e) {
                e.printStackTrace();
                // without a usable image, the sketch and hatch layers feed the image layer
                pipeline.addSource(sketchLayer);
                pipeline.add(hatchLayer);
                pipeline.blendWith(imageLayer, 1);
            }
        } else {
            pipeline.addSource(sketchLayer);
            pipeline.add(hatchLayer);
            pipeline.blendWith(imageLayer, 1);
        }

        // Slot 0 of the image layer takes this pass, and slot 1 takes the picture texture or the
        // hatch output.
        pipeline.addSource(blendEffect);
        pipeline.blendWith(imageLayer, 0);

        pipeline.branchFrom(imageLayer);
        pipeline.add(radiusSpacingFilter);
        pipeline.add(outlineLayer);

        // Both branches start from the outline output and end in the overlay layer, blurred in
        // slot 0 and abstracted in slot 1.
        pipeline.branchFrom(outlineLayer);
        pipeline.add(blurEffect);
        pipeline.blendWith(overlayLayer, 0);

        pipeline.branchFrom(outlineLayer);
        pipeline.add(sizeFilter);
        pipeline.add(abstractLayer);
        pipeline.add(vignetteEffect);
        pipeline.blendWith(overlayLayer, 1);

        pipeline.setOutput(overlayLayer);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 0.34f);
        params.add("abstractness", 0.15f);

        return params;
    }

    /**
     * Only "outline" and "abstractness" are read, and the multipliers match the constructor, so
     * applying createDefaults reproduces the built strengths 0.34, 1.5 and 1.5. A missing name
     * reads -1, which gives strength -1 or -10.
     */
    @Override
    public void applyParams(FilterParams params) {
        if (outlineLayer != null) {
            outlineLayer.setStrength(1f * params.getValue("outline"));
        }
        if (abstractLayer != null)  {
            abstractLayer.setStrength(10f*params.getValue("abstractness"));
        }
        if (overlayLayer != null) {
            overlayLayer.setStrength(10f * params.getValue("abstractness"));
        }

    }


}
