package prilaren.com.pack.bean;

/**
 * One step of an exposure effect, parsed from the exposure's JSON file; the copy constructor
 * copies every field. Its fields are a watercolour filter's.
 */
public class ExposureFilter extends WatercolorFilter
{
    public ExposureFilter()
    {
    }

    public ExposureFilter(ExposureFilter filter)
    {
        this(filter.type, filter.name, filter.image, filter.intensityable, filter.scaleable, filter.maxPercent, filter.percent);
    }

    public ExposureFilter(String type, String name, String image, boolean intensityable, boolean scaleable, float maxPercent, float percent)
    {
        super(type, name, image, intensityable, scaleable, maxPercent, percent);
    }
}
