/*
 * Maps a filter name to a newly built GPU filter for the given context and crop. The name is
 * lower-cased before matching, so "Sketch" and "sketch" pick the same class, while the Chinese
 * keys pass through that step unchanged. Every call constructs a new instance, and its constructor
 * builds that filter's own effect chain; nothing is cached or shared between calls. The bmp path
 * reaches only AbstractFilter and ContourFilter, and every other case ignores it.
 */
package app.filter;

import android.content.Context;

import app.filter.preset.AbstractFilter;
import app.filter.preset.BallpointFilter;
import app.filter.preset.BlueInkFilter;
import app.filter.preset.ContourFilter;
import app.filter.preset.CreasedInkFilter;
import app.filter.preset.MintPenFilter;
import app.filter.preset.TechLutPaperFilter;
import app.filter.preset.VamvakiPenFilter;
import app.filter.preset.VernicePaperFilter;
import app.filter.preset.VernicePaperSoftFilter;
import app.filter.preset2.AcquaFilterGroup;
import app.filter.preset2.ColorBlockStyle;
import app.filter.preset2.ColorFilter;
import app.filter.preset2.DetailPreset;
import app.filter.preset2.FairyTaleFilterGroup;
import app.filter.preset2.GessoLook;
import app.filter.preset2.GpuFilterBase;
import app.filter.preset2.GradientMapStyle;
import app.filter.preset2.GraphiteStyle;
import app.filter.preset2.GrafiteFilterGroup;
import app.filter.preset2.HonoLook;
import app.filter.preset2.LineArtFilter;
import app.filter.preset2.LutVamvakiFilterGroup;
import app.filter.preset2.MarcoLutLook;
import app.filter.preset2.MarroneLook;
import app.filter.preset2.OutlineContrastFilterGroup;
import app.filter.preset2.OutlinePresetA;
import app.filter.preset2.OutlinePresetB;
import app.filter.preset2.OutlineSketchStyle;
import app.filter.preset2.PaletteFilter;
import app.filter.preset2.ParcoLutLook;
import app.filter.preset2.PencilFilter;
import app.filter.preset2.SketchFilter;
import app.filter.preset2.SoftFocusPreset;
import app.filter.preset2.SoftSketchStyle;
import app.filter.preset2.SporcoLook;
import app.filter.preset2.TextureSketchStyle;
import app.filter.preset2.TratteggioLook;
import app.filter.preset2.VamvakiStyle;
import app.filter.preset2.VernicePresetGroup;
import app.filter.preset2.VintagePreset;
import render.effect.CropRect;

public final class FilterFactory
{
    /**
     * filterName must be non-null, because toLowerCase is called on it directly and a null throws
     * NullPointerException. context and crop go straight to the chosen constructor.
     */
    public static GpuFilterBase create(String filterName, Context context, CropRect crop, String bmp)
    {
        switch (filterName.toLowerCase())
        {
            // Any unmatched name falls back to the pass-through DefaultFilter instead of failing.
            // Writing the default first does not change which case matches.
            default:
                return new DefaultFilter(context, crop);
            // The keys do not follow the class names. For example, "ink" builds MarroneLook and
            // "sketch" builds PencilFilter, so changing a label changes which filter that key
            // reaches.
            case "stamp":
                return new SketchFilter(context, crop);
            case "rich":
                return new SoftFocusPreset(context, crop);
            case "comics":
                return new SoftSketchStyle(context, crop);
            case "obama":
                return new HonoLook(context, crop);
            case "dark":
                return new TextureSketchStyle(context, crop);
            case "bloom":
                return new PaletteFilter(context, crop);
            case "ink":
                return new MarroneLook(context, crop);
            case "scribble":
                return new LineArtFilter(context, crop);
            case "grunge":
                return new SporcoLook(context, crop);
            case "oil":
                return new ParcoLutLook(context, crop);
            case "hatch":
                return new TratteggioLook(context, crop);
            case "lux":
                return new MarcoLutLook(context, crop);
            case "bold":
                return new LutVamvakiFilterGroup(context, crop);
            case "grain":
                return new VamvakiStyle(context, crop);
            case "coal":
                return new OutlineSketchStyle(context, crop);
            case "cartoon":
                return new OutlineContrastFilterGroup(context, crop);
            case "canvas":
                return new VernicePresetGroup(context, crop);
            case "watercolor":
                return new AcquaFilterGroup(context, crop);
            case "lively":
                return new GessoLook(context, crop);
            case "sweet":
                return new FairyTaleFilterGroup(context, crop);
            case "child":
                return new GrafiteFilterGroup(context, crop);
            case "paint":
                return new OutlinePresetB(context, crop);
            case "oldtimer":
                return new OutlinePresetA(context, crop);
            case "sketch":
                return new PencilFilter(context, crop);
            case "pixy":
                return new VintagePreset(context, crop);
            case "flow":
                return new GradientMapStyle(context, crop);
            case "ringo":
                return new DetailPreset(context, crop);
            case "sketchpencil":
                return new ColorFilter(context, crop);
            case "flag":
                return new ColorBlockStyle(context, crop);
            case "graphite":
                return new GraphiteStyle(context, crop);

            // These keys build the filters in the preset package. Only the first two take the
            // bitmap path, and the rest take context and crop alone. Lower-casing leaves these
            // keys unchanged, so callers must pass them exactly.
            case "抽象风":
                // A null bmp is accepted here. AbstractFilter then feeds its image layer from its
                // sketch and hatch layers instead of a decoded picture.
                return new AbstractFilter(context, crop, bmp);
            case "写实风":
                return new ContourFilter(context, crop, bmp);
            case "彩色绘画":
                return new VernicePaperSoftFilter(context, crop);
            case "柔和黑白":
                return new VernicePaperFilter(context, crop);
            case "铅笔":
                return new CreasedInkFilter(context, crop);
            case "墨水钢笔":
                return new VamvakiPenFilter(context, crop);
            case "蓝色墨水":
                return new BlueInkFilter(context, crop);
            case "圆珠笔":
                return new BallpointFilter(context, crop);
            case "技术绘画":
                return new TechLutPaperFilter(context, crop);
            case "薄荷":
                return new MintPenFilter(context, crop);
        }
    }
}
