package prilaren.com.pack.bean;

/**
 * One step of an exposure effect, parsed from the exposure's JSON file; the copy constructor
 * copies every field.
 */
public class ExposureFilter
{
    public String type;
    public String name;
    public String image;
    public boolean intensityable;
    public boolean scaleable;

    /**
     * Both default to 1 when the JSON leaves them out.
     */
    public float maxPercent = 1;
    public float percent = 1;

    public ExposureFilter()
    {
    }

    public ExposureFilter(ExposureFilter filter)
    {
        this(filter.type, filter.name, filter.image, filter.intensityable, filter.scaleable, filter.maxPercent, filter.percent);
    }

    public ExposureFilter(String type, String name, String image, boolean intensityable, boolean scaleable, float maxPercent, float percent)
    {
        this.type = type;
        this.name = name;
        this.image = image;
        this.intensityable = intensityable;
        this.scaleable = scaleable;
        this.maxPercent = maxPercent;
        this.percent = percent;
    }
}
