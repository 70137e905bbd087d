/*
 * Shop entry for a premium filter; @JsonIgnore keeps the derived name and thumbnail getters out of
 * Jackson output.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.util.AppUtil;

public class PremiumFilter {
    public String name;
    public LocalizedCategory localizedName;
    public String thumbnail;

    @JsonIgnore
    public String getLocalizedCategory() {
        return AppUtil.getLocalizedName(localizedName, name);
    }

    @JsonIgnore
    public String getThumbnailPath() {
        // A thumbnail of x.png resolves to the bundled asset shop/thumbnail/x.png.
        return "file:///android_asset/shop/thumbnail/" + thumbnail;
    }
}
