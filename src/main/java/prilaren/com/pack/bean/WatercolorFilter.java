/*
 * Holds one filter step of a watercolor: type, name, image, whether intensity and scale can be
 * adjusted, and the maximum and current percent.
 */
package prilaren.com.pack.bean;

public class WatercolorFilter {
    public String type;
    public String name;
    public String image;
    public boolean intensityable;
    public boolean scaleable;
    /**
     * Both start at 1 for a filter built with the empty constructor.
     */
    public float maxPercent = 1;
    public float percent = 1;

    public WatercolorFilter() {
    }

    /**
     * Copies field by field; every field is a primitive or an immutable String, so changing the
     * copy never affects the source.
     */
    public WatercolorFilter(WatercolorFilter filter) {
        this(filter.type, filter.name, filter.image, filter.intensityable
                , filter.scaleable, filter.maxPercent, filter.percent);
    }

    public WatercolorFilter(String type, String name, String image, boolean intensityable
            , boolean scaleable, float maxPercent, float percent) {
        this.type = type;
        this.name = name;
        this.image = image;
        this.intensityable = intensityable;
        this.scaleable = scaleable;
        this.maxPercent = maxPercent;
        this.percent = percent;
    }

}
