/*
 * Describes one template preference: a localized label, an icon name and substitutions. Static
 * helpers store the chosen preference group id in the app's default preferences. getIconPath
 * builds an asset URL from the icon name plus a suffix for the selected or default state.
 */
package prilaren.com.pack.bean.template;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.util.Preferences;
import prilaren.com.pack.util.AppUtil;

/**
 * 模板偏好
 */
public class TemplatePreference implements Serializable {

    public String category;

    public LocalizedCategory localizedCategory;

    public String icon;

    public List<String> substitutions;

    @JsonIgnore
    public static int getPreferenceGroupId() {
        // 拿到 系统偏好表 对象
        Preferences sysPrf = PrefsManager.getInstance().getPrefs();
        // Returns 0 when no id has been saved.
        return sysPrf.getInt("preferenceGroupId", 0);
    }

    @JsonIgnore
    public static void savePreferenceGroupId(int id) {
        // 拿到 系统偏好表 对象
        Preferences sysPrf = PrefsManager.getInstance().getPrefs();
        sysPrf.putInt("preferenceGroupId", id);
    }

    @JsonIgnore
    public String getIconPath(boolean isSelected) {
        StringBuilder temp = new StringBuilder();
        temp.append("file:///android_asset");
        temp.append("/");
        temp.append("templates");
        temp.append("/");
        temp.append("preferences");
        temp.append("/");
        temp.append(this.icon);
        if (isSelected) {
            temp.append("_selected.png");
        } else {
            temp.append("_def.png");
        }
        return temp.toString();
    }

    @JsonIgnore
    public String getLcCategory() {
        // Falls back to category when no localized name applies.
        return AppUtil.getLocalizedName(localizedCategory, category);
    }

}
