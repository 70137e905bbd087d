/*
 * A named category of sky filters; its display name comes from AppUtil.getLocalizedName, given
 * localizedCategory and category.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.util.AppUtil;

public class SkyFilterGroup {

    public String category;
    public LocalizedCategory localizedCategory;
    public List<SkyFilter> skyFilters;

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtil.getLocalizedName(localizedCategory, category);
    }
}
