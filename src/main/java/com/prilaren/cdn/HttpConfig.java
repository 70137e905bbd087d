/*
 * An immutable set of three values: a dispatch base URL, a source base URL and a label. Three
 * preset sets are provided. ResourceManager appends names and paths directly to these bases, which
 * is why the preset URLs end with a slash.
 */
package com.prilaren.cdn;

public final class HttpConfig {
    public static final HttpConfig ALIYUN = new HttpConfig(
            "https://resdispatch.vendor-cn.example/",
            "https://res.vendor-cn.example/",
            "aliyun"
    );
    public static final HttpConfig GZY = new HttpConfig(
            "https://dispatch.vendor.example/",
            "https://src.vendor.example/",
            "gzy"
    );
    public static final HttpConfig DML = new HttpConfig(
            "https://dispatch.partner.example/",
            "https://src.partner.example/",
            "dml"
    );
    public final String dispatchUrl;
    public final String srcUrl;
    public final String name;

    public HttpConfig(String dispatchUrl, String srcUrl, String name) {
        this.dispatchUrl = dispatchUrl;
        this.srcUrl = srcUrl;
        this.name = name;
    }
}
