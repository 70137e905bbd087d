package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.feature.FeatureParams;

/**
 * Adjustment slider positions, each on a 0..100 scale; 50 is neutral for two-sided sliders and 0
 * is "off" for one-sided ones such as grain, blur, vignette and fade.
 */
public class Adjust {
    public int grainProgress = 0;
    public int exposureProgress = 50;
    public int contrastProgress = 50;
    public int saturationProgress = 50;
    public int vibranceProgress = 50;
    public int sharpenProgress = 50;
    public int hueProgress = 50;
    public int tempProgress = 50;
    public int highlightsProgress = 50;
    public int shadowsProgress = 50;
    public int blurProgress = 0;
    public int brightnessProgress = 50;
    public int ambianceProgress = 50;
    public int vignetteProgress = 0;
    public int fadeProgress = 0;
    public int tintProgress = 50;

    public HSL hsl = new HSL();

    public Adjust() {
    }

    public Adjust(Adjust adjust){
        this(adjust.hsl, adjust.grainProgress, adjust.exposureProgress, adjust.contrastProgress, adjust.saturationProgress,
                adjust.vibranceProgress, adjust.sharpenProgress, adjust.hueProgress, adjust.tempProgress, adjust.highlightsProgress,
                adjust.shadowsProgress, adjust.blurProgress, adjust.brightnessProgress, adjust.ambianceProgress, adjust.vignetteProgress,
                adjust.fadeProgress, adjust.tintProgress);
    }

    /**
     * Maps the signed feature params onto slider positions; Clarity feeds the sharpen slider, and
     * highlights, shadows, grain, blur, vignette, fade and tint stay at their neutral values.
     */
    public Adjust(Feature.Params params){
        this(null, 0, mapToProgress(params.Exposure), mapToProgress(params.Contrast), mapToProgress(params.Saturation),
                mapToProgress(params.Vibrance), mapToProgress(params.Clarity), mapToProgress(params.Hue),
                mapToProgress(params.Temperature), 50, 50, 0,
                mapToProgress(params.Brightness), mapToProgress(params.Ambiance), 0, 0, 50);
    }

    /**
     * Only blur is taken from these params; every other slider is left neutral.
     */
    public Adjust(FeatureParams params){
        this(null, 0, 50, 50, 50, 50, 50, 50, 50, 50, 50, mapToProgress(params.Blur),
                50, 50, 0, 0, 50);
    }

    /**
     * The passed HSL is never stored directly; a new HSL is always built from it, so a copied
     * Adjust does not share its HSL with the source.
     */
    public Adjust(HSL hsl, int grainProgress, int exposureProgress, int contrastProgress, int saturationProgress,
                  int vibranceProgress, int sharpenProgress, int hueProgress, int tempProgress, int highlightsProgress, int shadowsProgress,
                  int blurProgress, int brightnessProgress, int ambianceProgress, int vignetteProgress, int fadeProgress, int tintProgress){
        this.hsl = new HSL(hsl);

        this.grainProgress = grainProgress;
        this.exposureProgress = exposureProgress;
        this.contrastProgress = contrastProgress;
        this.saturationProgress = saturationProgress;
        this.vibranceProgress = vibranceProgress;
        this.sharpenProgress = sharpenProgress;
        this.hueProgress = hueProgress;
        this.tempProgress = tempProgress;
        this.highlightsProgress = highlightsProgress;
        this.shadowsProgress = shadowsProgress;
        this.blurProgress = blurProgress;
        this.brightnessProgress = brightnessProgress;
        this.ambianceProgress = ambianceProgress;
        this.vignetteProgress = vignetteProgress;
        this.fadeProgress = fadeProgress;
        this.tintProgress = tintProgress;
    }

    @JsonIgnore
    public static int mapToProgress(int value){
        return (value + 100) / 2;
    }

    @JsonIgnore
    public boolean haveVip() {
        return false;
    }

    @JsonIgnore
    public void removeVip(){
    }
}
