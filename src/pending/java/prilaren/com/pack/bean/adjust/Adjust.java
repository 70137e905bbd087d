package prilaren.com.pack.bean.adjust;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.feature.FeatureParams;
import prilaren.com.pack.view.VipRadioButton;

/**
 * Slider values for the adjust panel. Neutral is 50 for two-sided controls and 0 for one-sided
 * ones such as grain, blur, vignette, fade and glow; isDefaultVal and updateAdjustHint rely on
 * these same neutrals.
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

    @Nullable
    public HSL hsl = new HSL();

    public int glowProgress = 0;

    @NonNull
    public Highlight highlight = new Highlight();

    public Adjust(){}

    /**
     * Deep copy; hsl and highlight are cloned by the main constructor, not shared.
     */
    public Adjust(Adjust adjust){
        this(adjust.hsl, adjust.highlight, adjust.grainProgress, adjust.exposureProgress, adjust.contrastProgress, adjust.saturationProgress,
                adjust.vibranceProgress, adjust.sharpenProgress, adjust.hueProgress, adjust.tempProgress, adjust.highlightsProgress, adjust.shadowsProgress,
                adjust.blurProgress, adjust.brightnessProgress, adjust.ambianceProgress, adjust.vignetteProgress, adjust.fadeProgress, adjust.tintProgress, adjust.glowProgress);
    }

    public Adjust(@Nullable HSL hsl, @NonNull Highlight highlight, int grainProgress,  int exposureProgress, int contrastProgress, int saturationProgress,
                  int vibranceProgress, int sharpenProgress, int hueProgress, int tempProgress, int highlightsProgress, int shadowsProgress,
                  int blurProgress, int brightnessProgress, int ambianceProgress, int vignetteProgress, int fadeProgress, int tintProgress, int glowProgress){
        // Always builds a new HSL, even when hsl is passed as null, so copies never hold a null
        // hsl.
        this.hsl = new HSL(hsl);
        this.highlight = new Highlight(highlight);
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
        this.glowProgress = glowProgress;
    }

    public Adjust(Feature.Params featureParams){
        // Maps feature values in the range -100..100 to progress 0..100. Clarity drives sharpen,
        // and all controls not supplied stay neutral.
        this(null, new Highlight(), 0, mapToProgress(featureParams.Exposure), mapToProgress(featureParams.Contrast), mapToProgress(featureParams.Saturation),
                mapToProgress(featureParams.Vibrance), mapToProgress(featureParams.Clarity), mapToProgress(featureParams.Hue),
                mapToProgress(featureParams.Temperature), 50,50, 0, mapToProgress(featureParams.Brightness),
                mapToProgress(featureParams.Ambiance),0,0 ,50, 0);
    }

    public Adjust(FeatureParams featureParams){
        // Only blur is taken from the params; everything else is neutral.
        this(null, new Highlight(), 0, 50, 50, 50, 50,
                50, 50, 50, 50, 50,
                mapToProgress(featureParams.Blur), 50, 50, 0, 0, 50, 0);
    }

    @JsonIgnore
    public static int mapToProgress(int feature){
        // Integer division: -100 gives 0, 0 gives 50, 100 gives 100, and -99 gives 0 because it
        // truncates.
        return (feature + 100) / 2;
    }

    @JsonIgnore
    public boolean haveVip() {
        return false;
    }

    @JsonIgnore
    public boolean isDefaultVal(){
        // Glow, hsl and highlight are checked separately below; a null hsl counts as default.
        boolean basic = grainProgress == 0 && exposureProgress == 50 && contrastProgress == 50 && saturationProgress == 50 &&
                vibranceProgress == 50 && sharpenProgress == 50 && hueProgress == 50 && tempProgress == 50 &&
                highlightsProgress == 50 && shadowsProgress == 50 && blurProgress == 0 && brightnessProgress == 50 &&
                ambianceProgress == 50 && vignetteProgress == 0 && fadeProgress == 0 && tintProgress == 50;
        return basic && (hsl == null || hsl.isDefaultVal()) && glowProgress == 0 && highlight.isDefaultVal();
    }

    /**
     * Index order must match the button list: at least 19 buttons are needed, or this throws.
     */
    public void updateAdjustHint(List<VipRadioButton> radioButtons) {
        radioButtons.get(0).setHint(grainProgress != 0);
        radioButtons.get(1).setHint(exposureProgress != 50);
        radioButtons.get(2).setHint(contrastProgress != 50);
        radioButtons.get(3).setHint(saturationProgress != 50);
        radioButtons.get(4).setHint(vibranceProgress != 50);
        radioButtons.get(5).setHint(sharpenProgress != 50);
        radioButtons.get(6).setHint(hueProgress != 50);
        radioButtons.get(7).setHint(tempProgress != 50);
        radioButtons.get(8).setHint(highlightsProgress != 50);
        radioButtons.get(9).setHint(shadowsProgress != 50);
        radioButtons.get(10).setHint(blurProgress != 0);
        radioButtons.get(11).setHint(brightnessProgress != 50);
        radioButtons.get(12).setHint(ambianceProgress != 50);
        radioButtons.get(13).setHint(vignetteProgress != 0);
        radioButtons.get(14).setHint(fadeProgress != 0);
        radioButtons.get(15).setHint(tintProgress != 50);
        radioButtons.get(16).setHint(hsl != null && !hsl.isDefaultVal());
        radioButtons.get(17).setHint(glowProgress != 0);
        radioButtons.get(18).setHint(!highlight.isDefaultVal());
    }

    @JsonIgnore
    public void removeVip() {

    }
}
