/*
 * Holds one display name in several languages, filled from JSON keys such as "en", "zh-Hans" and
 * "in". Shop, TemplateGroup and TemplatePreference pass it to AppUtil.getLocalizedName together
 * with a fallback name.
 */
package prilaren.com.pack.bean.template;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 多语言Category
 */
public class LocalizedCategory implements Serializable{

    /**
     * 英文
     */
    @JsonProperty("en")
    public String en;

    /**
     * 中文
     */
    @JsonProperty("zh")
    public String zh;

    /**
     * The keys contain hyphens, which cannot appear in Java identifiers, so JsonProperty maps
     * "zh-Hans" and "zh-Hant" onto these fields.
     */
    @JsonProperty("zh-Hans")
    public String zhHans;

    @JsonProperty("zh-Hant")
    public String zhHant;

    @JsonProperty("ja")
    public String ja;

    @JsonProperty("ms")
    public String ms;

    @JsonProperty("es")
    public String es;

    @JsonProperty("ru")
    public String ru;

    @JsonProperty("in")
    public String in;

    public LocalizedCategory() {
    }

    /**
     * All nine parameters are Strings, so swapping any two still compiles; the argument order must
     * match the field order.
     */
    public LocalizedCategory(String en, String zh, String zhHans, String zhHant,
                             String ja, String ms, String es, String ru, String in) {
        this.en = en;
        this.zh = zh;
        this.zhHans = zhHans;
        this.zhHant = zhHant;
        this.ja = ja;
        this.ms = ms;
        this.es = es;
        this.ru = ru;
        this.in = in;
    }
}
