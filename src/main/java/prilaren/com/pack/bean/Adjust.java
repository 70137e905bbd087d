/*
 * Holds one set of photo adjustment values: sixteen slider ints, an HSL block, a Highlight block
 * and a glow value. It can report whether every value sits at its resting value. Every constructor
 * except the no-argument one funnels into the 17-argument constructor, which copies the HSL and
 * the sixteen sliders. The 19-argument constructor then adds a Highlight copy and glow, and the
 * copy constructor goes through it. isDefaultVal and updateAdjustHint repeat the same per-field
 * resting values (0 or 50), so a new field needs matching edits there, in the constructors and in
 * the button order the hint list expects.
 */
package prilaren.com.pack.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.pack.bean.adjust.Highlight;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.feature.FeatureParams;
import prilaren.com.pack.view.VipRadioButton;

public class Adjust {
    /**
     * Sliders that start at 50 rest at the midpoint of the 0..100 range that mapToProgress
     * produces. Grain, blur, vignette, fade and glow rest at 0 instead.
     */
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

    /**
     * Every constructor leaves a newly allocated HSL here, so null only appears if the field is
     * assigned later; isDefaultVal and updateAdjustHint both treat null as unchanged.
     */
    @Nullable
    public HSL hsl = new HSL();

    public int glowProgress = 0;

    /**
     * Must stay non-null: isDefaultVal and updateAdjustHint call highlight.isDefaultVal() without
     * a null check.
     */
    @NonNull
    public Highlight highlight = new Highlight();

    public Adjust() {
    }

    /**
     * Goes through the 19-argument constructor, so hsl and highlight end up as new objects rather
     * than references to the source's.
     */
    public Adjust(Adjust adjust){
        this(adjust.hsl, adjust.highlight, adjust.grainProgress, adjust.exposureProgress, adjust.contrastProgress, adjust.saturationProgress,
                adjust.vibranceProgress, adjust.sharpenProgress, adjust.hueProgress, adjust.tempProgress, adjust.highlightsProgress, adjust.shadowsProgress,
                adjust.blurProgress, adjust.brightnessProgress, adjust.ambianceProgress, adjust.vignetteProgress, adjust.fadeProgress, adjust.tintProgress, adjust.glowProgress);
    }

    public Adjust(@Nullable HSL hsl, @NonNull Highlight highlight, int grainProgress,  int exposureProgress, int contrastProgress, int saturationProgress,
                  int vibranceProgress, int sharpenProgress, int hueProgress, int tempProgress, int highlightsProgress, int shadowsProgress,
                  int blurProgress, int brightnessProgress, int ambianceProgress, int vignetteProgress, int fadeProgress, int tintProgress, int glowProgress){
        // Runs first and sets hsl plus the sixteen sliders. Highlight and glow are assigned
        // afterwards because the 17-argument constructor leaves them at their field initializers.
        this(hsl, grainProgress, exposureProgress, contrastProgress, saturationProgress, vibranceProgress, sharpenProgress,
                hueProgress, tempProgress, highlightsProgress, shadowsProgress, blurProgress, brightnessProgress, ambianceProgress,
                vignetteProgress, fadeProgress, tintProgress);
        this.highlight = new Highlight(highlight);
        this.glowProgress = glowProgress;
    }

    /**
     * Each parameter goes through mapToProgress, so Exposure 20 gives exposureProgress 60, and
     * Clarity feeds sharpenProgress. Grain, highlights, shadows, blur, vignette, fade and tint
     * take their resting values.
     */
    public Adjust(Feature.Params params){
        this(null, 0, mapToProgress(params.Exposure), mapToProgress(params.Contrast), mapToProgress(params.Saturation),
                mapToProgress(params.Vibrance), mapToProgress(params.Clarity), mapToProgress(params.Hue),
                mapToProgress(params.Temperature), 50, 50, 0,
                mapToProgress(params.Brightness), mapToProgress(params.Ambiance), 0, 0, 50);
    }

    /**
     * Only blur comes from the parameters. Blur 40 gives 70, and Blur 0 gives 50 rather than the
     * resting value 0; only -100 maps to 0.
     */
    public Adjust(FeatureParams params){
        this(null, 0, 50, 50, 50, 50, 50, 50, 50, 50, 50, mapToProgress(params.Blur),
                50, 50, 0, 0, 50);
    }

    public Adjust(HSL hsl, int grainProgress, int exposureProgress, int contrastProgress, int saturationProgress,
                  int vibranceProgress, int sharpenProgress, int hueProgress, int tempProgress, int highlightsProgress, int shadowsProgress,
                  int blurProgress, int brightnessProgress, int ambianceProgress, int vignetteProgress, int fadeProgress, int tintProgress){
        // Always allocates a new HSL from the argument, so this object does not hold the caller's
        // HSL instance.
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
        // Maps -100..100 onto 0..100: -100 gives 0, 0 gives 50, 100 gives 100. Integer division
        // truncates toward zero, so 1 gives 50 and -1 gives 49.
        return (value + 100) / 2;
    }

    @JsonIgnore
    public boolean haveVip() {
        return false;
    }

    @JsonIgnore
    public boolean isDefaultVal(){
        // Compares the sixteen sliders with the same values the field initializers use; glow, hsl
        // and highlight are checked on the return line.
        boolean basic = grainProgress == 0 && exposureProgress == 50 && contrastProgress == 50 && saturationProgress == 50 &&
                vibranceProgress == 50 && sharpenProgress == 50 && hueProgress == 50 && tempProgress == 50 &&
                highlightsProgress == 50 && shadowsProgress == 50 && blurProgress == 0 && brightnessProgress == 50 &&
                ambianceProgress == 50 && vignetteProgress == 0 && fadeProgress == 0 && tintProgress == 50;
        return basic && (hsl == null || hsl.isDefaultVal()) && glowProgress == 0 && highlight.isDefaultVal();
    }

    /**
     * Expects at least 19 buttons in field order: indexes 0 to 15 are the sliders, 16 is HSL, 17
     * is glow and 18 is highlight. A hint is shown when its value differs from the value
     * isDefaultVal expects. A shorter list makes List.get throw partway through, after the earlier
     * hints are already set.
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
    public void removeVip(){
    }
}
