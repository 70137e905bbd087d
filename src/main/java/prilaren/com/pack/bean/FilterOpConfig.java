/*
 * Holds one filter operation parsed by fastjson, whose type, name, image, needRo and percent keys
 * map one-to-one onto the annotated fields, plus an unannotated process value. The copy
 * constructor copies all six fields.
 */
package prilaren.com.pack.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FilterOpConfig
{
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "image")
    public String image;
    @JSONField(name = "needRo")
    public boolean needRo;
    @JSONField(name = "percent")
    public float percent;

    public float process;

    public FilterOpConfig()
    {
    }

    public FilterOpConfig(FilterOpConfig config)
    {
        this(config.type, config.name, config.image, config.needRo, config.percent, config.process);
    }

    public FilterOpConfig(String type, String name, String image, boolean needRo, float percent, float process)
    {
        this.type = type;
        this.name = name;
        this.image = image;
        this.needRo = needRo;
        this.percent = percent;

        this.process = process;
    }
}
