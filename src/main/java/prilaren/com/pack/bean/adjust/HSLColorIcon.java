/*
 * Holds a swatch color and start/end hex strings for hue, saturation and lightness. Each
 * JsonIgnore getter parses one of them to a packed ARGB int on demand, so only the raw strings are
 * serialized.
 */
package prilaren.com.pack.bean.adjust;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class HSLColorIcon {
    public int id;
    public String value;
    public String tag;
    public String startH;
    public String endH;
    public String startS;
    public String endS;
    public String startL;
    public String endL;

    @JsonIgnore
    public int getColor(){
        return Color.parseColor(value);
    }

    /**
     * Nothing is cached: every call parses the string again.
     */
    @JsonIgnore
    public int getColorEndH(){
        return Color.parseColor(endH);
    }

    @JsonIgnore
    public int getColorEndL(){
        return Color.parseColor(endL);
    }

    @JsonIgnore
    public int getColorEndS(){
        return Color.parseColor(endS);
    }

    @JsonIgnore
    public int getColorStartH(){
        return Color.parseColor(startH);
    }

    @JsonIgnore
    public int getColorStartL(){
        return Color.parseColor(startL);
    }

    @JsonIgnore
    public int getColorStartS(){
        return Color.parseColor(startS);
    }

}
