/*
 * Holds a tip's category and show count in localized form and turns each into display text through
 * AppUtil.getLocalizedName, passing the plain showCount, or an empty string for the category, as
 * the second argument.
 */
package prilaren.com.pack.bean;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.util.AppUtil;

public class VipFeatureTip {
    public String showCount;
    public LocalizedCategory localizedShowCount;
    public int viewType;
    public LocalizedCategory localizedCategory;


    public String getLcCategory() {
        return AppUtil.getLocalizedName(localizedCategory, "");
    }

    public String getLcShowCount() {
        return AppUtil.getLocalizedName(localizedShowCount, showCount);
    }
}
