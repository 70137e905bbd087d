/*
 * Builds a picture filter preset from one fastjson object and gets its display name from AppUtil's
 * localized lookup.
 */
package prilaren.com.pack.bean;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.util.AppUtil;

public class PictureDemoFilterItem {
    private static final String TAG = "PictureFilterItem";
    public String name;
    public Feature.Params params;
    public String preview;
    public Map<String, String> localizedName;
    public int index;

    public PictureDemoFilterItem(JSONObject item) {
        // Fields are read in order and any failure is only logged. A missing params or
        // localizedName object makes getJSONObject return null, which leaves that field and every
        // later one at null or 0.
        try {
            name = item.getString("name");
            params = item.getJSONObject("params").toJavaObject(Feature.Params.class);
            preview = item.getString("preview");
            localizedName = item.getJSONObject("localizedName").toJavaObject(Map.class);
            index = item.getIntValue("index");
        } catch (Exception e) {
            Log.e(TAG, "PictureFilterItem: " + e.getMessage());
        }
    }

    public String getShowName() {
        return AppUtil.getLocalizedString(localizedName, name);
    }
}
