package prilaren.com.pack.bean.template;

import d.f.a.a.t;

import java.io.Serializable;
import java.util.List;

public class Template implements Serializable {
    /**
     * JSON keys are abbreviated; the annotation maps each to its field.
     */
    @t("w")
    public int width;
    @t("h")
    public int height;

    /**
     * 版本id
     */
    @t("vi")
    public int versionId;

    /**
     * 项目版本
     */
    @t("vp")
    public int versionProject;

    @t("ls")
    public List<TemplateLayer> templateLayers;

    @t("idx")
    public int index;

    @t("s")
    public String thumbnail;
}
