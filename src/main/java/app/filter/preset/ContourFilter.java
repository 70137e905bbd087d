/*
 * Builds a GPU effect graph whose output is an image layer with two inputs. An outline stage
 * splits into a blurred branch and a resized, smoothed, vignetted branch, which meet in
 * edgeFilter; a colour adjustment then feeds slot 0 of the layer. Slot 1 takes a bitmap decoded
 * from the given path and passed through DrawUtil.xdg, or, with no path or a failed decode, a
 * sketch and hatch chain. Only outline strength and abstractness change after construction,
 * through applyParams.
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

public class ContourFilter extends GpuFilterBase {
    /**
     * The constructor reads these settings only through defaultValues, which is filled once when
     * the class loads, while applyParams uses the English keys from createDefaults.
     */
    public static final FilterParams defaults = new FilterParams();
    private static float[] defaultValues;

    static {
        defaults.add("轮廓", 0.62f);
        defaults.add("细节", 1.3f);
        defaults.add("抽象度", 0.08f);
        defaults.add("对比度", 1.09f);
        defaults.add("亮度", 0.74f);
        defaults.add("轮廓粗细", 0.53f);
        defaults.add("饱和度", 1.23f);
        defaultValues = defaults.toArray();
    }

    private OutlineEffect outlineFilter;
    private BlurFilter edgeFilter;
    private AbstractnessEffect smoothFilter;

    public ContourFilter(Context context, CropRect size, String path) {
        super(context, size);

        SketchLayer sketchLayer = new SketchLayer(context, size, 2.0f);
        CanvasLayer imageLayer = new ImageLayer2(context, size);

        HatchLayer hatchLayer = new HatchLayer(context, size);

        RadiusSpacingFilter enhanceFilter = new RadiusSpacingFilter(context, size, 1.0f, 2.0f);

        // 增强轮廓
        outlineFilter = new OutlineEffect(context, size, ContourFilter.defaultValues[1] * 1.0f, (2.0f - ContourFilter.defaultValues[2]) * 0.05F, (int) (ContourFilter.defaultValues[6] * 4.0f) + 2);

        // GL大小
        SizeFilter sizeFilter = new SizeFilter(context, size);
        // 抽象度
        smoothFilter = new AbstractnessEffect(context, size, ContourFilter.defaultValues[3] * 10.0f);
        // 渐晕
        VignetteEffect vignetteFilter = new VignetteEffect(context, size);

        // 模糊滤镜
        BlurEffect blurFilter = new BlurEffect(context, size, -4.0f, 1.0f);
        edgeFilter = new BlurFilter(context, size, ContourFilter.defaultValues[3] * 10.0f);
        SaturationContrastBrightnessFilter saturationFilter = new SaturationContrastBrightnessFilter(context, size, ContourFilter.defaultValues[7], ContourFilter.defaultValues[4] * 1.0f, ContourFilter.defaultValues[5] * 0.2f);

        DotLayer dotFilter = new DotLayer(context, size);
        dotFilter.setDotScale(ContourFilter.defaultValues[5] * 3.0f);

        LineShadingLayer lineShadingLayer = new LineShadingLayer(context, size);
        lineShadingLayer.setLineScale(ContourFilter.defaultValues[5] * 3f);

        if (path != null) {
            try {
                Bitmap image = BitmapUtil.decodeFileFit(path, size.width, size.height);
                // The scale is the longer side over 2000 pixels, floored at 0.5 and 0.725 for the
                // two arguments: a 1000 by 800 image gives 0.5 and 0.725, and a 4000-pixel side
                // gives 2.0 and 2.9.
                float scale = Math.max(image.getWidth(), image.getHeight()) / 2000f;
                Bitmap drawn = DrawUtil.xdg(image, Math.max(1f * scale, 0.5f), Math.max(1.45f * scale, 0.725f));
                // The source is recycled only when xdg returned a different bitmap, since
                // recycling the returned bitmap itself would free the pixels handed to the layer.
                if (image != drawn && !image.isRecycled()) {
                    image.recycle();
                }

                imageLayer.setInputBitmap(1, drawn);
            } catch (Throwable e) {
                e.printStackTrace();
                pipeline.beginWith(sketchLayer);
                pipeline.then(hatchLayer);
                pipeline.thenInto(imageLayer, 1);
            }
        } else {
            pipeline.beginWith(sketchLayer);
            pipeline.then(hatchLayer);
            pipeline.thenInto(imageLayer, 1);
        }

        pipeline.beginWith(enhanceFilter);
        pipeline.then(outlineFilter);

        // The blurred copy ends in slot 0 of edgeFilter and the resized, smoothed, vignetted copy
        // in slot 1.
        pipeline.branchFrom(outlineFilter);
        pipeline.then(blurFilter);
        pipeline.thenInto(edgeFilter, 0);

        pipeline.branchFrom(outlineFilter);
        pipeline.then(sizeFilter);
        pipeline.then(smoothFilter);
        pipeline.then(vignetteFilter);
        pipeline.thenInto(edgeFilter, 1);

        pipeline.branchFrom(edgeFilter);
        pipeline.then(saturationFilter);

        pipeline.thenInto(imageLayer, 0);

        pipeline.setOutput(imageLayer);
    }

    @Override
    public FilterParams createDefaults() {
        FilterParams params = new FilterParams();
        params.add("outline", 0.62f);
        params.add("abstractness", 0.08f);
        return params;
    }

    @Override
    public void applyParams(FilterParams params) {
        if (outlineFilter != null) {
            outlineFilter.setOutline(params.getValue("outline") * 1.0f);
        }
        if (smoothFilter != null) {
            smoothFilter.setAbstractness(params.getValue("abstractness") * 10.0f);
        }
        if (edgeFilter != null) {
            edgeFilter.setBlurRadius(params.getValue("abstractness") * 10.0f);
        }
    }
}
