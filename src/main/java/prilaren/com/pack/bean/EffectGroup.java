/*
 * Groups effects under a category name; the display name comes from AppUtil using the localized
 * category and the raw category.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.util.AppUtil;

public class EffectGroup {
    public String category;
    public List<Effect> effects;
    public LocalizedCategory localizedCategory;

    public EffectGroup() {
    }

    public EffectGroup(String category, List<Effect> effects) {
        this.category = category;
        this.effects = effects;
    }

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtil.getLocalizedName(localizedCategory, category);
    }
}
