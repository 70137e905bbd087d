/*
 * Holds an integer priority for each language, read from the JSON keys "en" and "zh"; any key that
 * is missing stays 0.
 */
package prilaren.com.pack.bean.template;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LocalizedPriority implements Serializable {
    /**
     * 英文
     */
    @JsonProperty("en")
    public int en;

    /**
     * 中文
     */
    @JsonProperty("zh")
    public int zh;
}
