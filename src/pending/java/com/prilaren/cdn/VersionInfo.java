package com.prilaren.cdn;

import k.c.b;
import k.c.c_2;

public class VersionInfo {
    private c_2 json;

    /**
     * Wraps the parsed version JSON, which must not be null.
     */
    public VersionInfo(c_2 jsonObject) {
        this.json = jsonObject;
    }

    /**
     * A missing key or a failed read gives an empty string, never null.
     */
    public String getValue(String key) {

        if (json.i(key)) {
            try {
                return json.h(key);
            } catch (b e) {
                // falls back to the empty default below
            }
        }
        return "";
    }

    public boolean hasKey(String key) {
        return json.i(key);
    }
}
