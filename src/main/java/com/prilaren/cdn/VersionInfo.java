/*
 * Wraps a parsed version JSON whose keys are resource names and whose values are version strings.
 */
package com.prilaren.cdn;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {
    private JSONObject json;

    public VersionInfo(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    /**
     * A missing key and a read failure both give an empty string, so callers check hasKey first,
     * as buildResourceUrl does.
     */
    public String getValue(String key) {

        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                // falls back to the empty default below
            }
        }
        return "";
    }

    public boolean hasKey(String key) {
        return json.has(key);
    }
}
