package prilaren.com.pack.bean.template;

import d.f.a.a.t;

import java.io.Serializable;

/**
 * 多语言Category
 */
public class LocalizedCategory implements Serializable{

    /**
     * 英文
     */
    @t("en")
    public String en;

    /**
     * 中文
     */
    @t("zh")
    public String zh;

    /**
     * Property names follow the JSON keys, including the hyphenated Chinese variants.
     */
    @t("zh-Hans")
    public String zhHans;

    @t("zh-Hant")
    public String zhHant;

    @t("ja")
    public String ja;

    @t("ms")
    public String ms;

    @t("es")
    public String es;

    @t("ru")
    public String ru;

    @t("in")
    public String in;

    public LocalizedCategory() {
    }

    /**
     * Arguments are positional in the field order, and all are strings, so misordering compiles
     * silently.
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
