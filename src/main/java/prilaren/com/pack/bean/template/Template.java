/*
 * Mirrors a template JSON document that uses short keys: "w" and "h" for canvas size, "vi" and
 * "vp" for versions, "ls" for layers, "idx" for index and "s" for the thumbnail.
 */
package prilaren.com.pack.bean.template;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Template implements Serializable {
    @JsonProperty("w")
    public int width;
    @JsonProperty("h")
    public int height;

    /**
     * 版本id
     */
    @JsonProperty("vi")
    public int versionId;

    /**
     * 项目版本
     */
    @JsonProperty("vp")
    public int versionProject;

    @JsonProperty("ls")
    public List<TemplateLayer> templateLayers;

    @JsonProperty("idx")
    public int index;

    @JsonProperty("s")
    public String thumbnail;
}
