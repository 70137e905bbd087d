/*
 * Describes one color swatch as hex strings for its own color and a start/end pair, plus a percent
 * that the progress accessors clamp to the range 0 to maxPercent. The JsonIgnore getters parse the
 * hex strings on each call, so Jackson reads and writes only the raw fields.
 */
package prilaren.com.pack.bean.adjust;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;


public class ColorIconInfo {
    public String startL;
    public String endL;
    public int id;
    public String value;
    public String tag;
    public float maxPercent;
    /**
     * 0.5f applies only to the no-argument constructor; the other constructors overwrite it.
     */
    public float percent = 0.5f;

    public ColorIconInfo(){}

    public ColorIconInfo(int id, String value, String tag, float maxPercent, String startL, String endL){
        // Starts percent at half the maximum, e.g. maxPercent 0.25f gives 0.125f.
        this(id, value, tag, maxPercent, startL, endL, maxPercent / 2);
    }

    public ColorIconInfo(int id, String value, String tag, float maxPercent, String startL, String endL, float percent) {
        this.id = id;
        this.value = value;
        this.tag = tag;
        this.maxPercent = maxPercent;
        this.startL = startL;
        this.endL = endL;
        this.percent = percent;
    }

    /**
     * Copies every field, including the current percent, so later changes to the copy leave the
     * source unchanged.
     */
    public ColorIconInfo(ColorIconInfo colorIconInfo){
        this(colorIconInfo.id, colorIconInfo.value, colorIconInfo.tag, colorIconInfo.maxPercent, colorIconInfo.startL, colorIconInfo.endL, colorIconInfo.percent);
    }

    @JsonIgnore
    public int getColor(){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return Color.parseColor(value);
    }

    @JsonIgnore
    public int getColorEndL(){
        return Color.parseColor(endL);
    }

    @JsonIgnore
    public int getColorStartL(){
        return Color.parseColor(startL);
    }

    @JsonIgnore
    public float getProgress(){
        // Clamps on read as well as write, e.g. percent 0.5f with maxPercent 0.25f returns 0.25f,
        // and -0.1f returns 0.
        return Math.max(0, Math.min(maxPercent, percent));
    }

    @JsonIgnore
    public void setProgress(float progress){
        percent = Math.max(0, Math.min(maxPercent, progress));
    }
}
