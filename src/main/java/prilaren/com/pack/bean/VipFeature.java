/*
 * Holds a VIP feature's name, its localized form and two thumbnail file names, turned into bundled
 * asset URIs under vip/features/.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.util.AppUtil;

public class VipFeature {
    public String name;
    public LocalizedCategory localizedCategory;
    public String thumbnail;
    public String thumbnail1;

    @JsonIgnore
    public String getLcName() {
        return AppUtil.getLocalizedName(localizedCategory, name);
    }

    /**
     * mediumTag 1 picks thumbnail1; any other value, such as 0 or 2, picks thumbnail.
     */
    @JsonIgnore
    public String getThumbnailPath(int mediumTag) {
        return "file:///android_asset/vip/features/" + (mediumTag == 1 ? thumbnail1 : thumbnail);
    }
}
