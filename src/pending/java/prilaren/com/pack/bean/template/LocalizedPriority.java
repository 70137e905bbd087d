package prilaren.com.pack.bean.template;

import d.f.a.a.t;

import java.io.Serializable;

public class LocalizedPriority implements Serializable {
    /**
     * 英文
     */
    @t("en")
    public int en;

    /**
     * 中文
     */
    @t("zh")
    public int zh;
}
