/*
 * Groups art styles under a category name, with an optional localized category for the display
 * name.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.util.AppUtil;

public class ArtStyleGroup {
    public String category;
    public List<ArtStyle> artStyles;
    public LocalizedCategory localizedCategory;

    public ArtStyleGroup() {
    }

    public ArtStyleGroup(String category, List<ArtStyle> artStyles) {
        this.category = category;
        this.artStyles = artStyles;
    }

    @JsonIgnore
    public String getLocalizedName() {
        // Passes both the localized data and the raw category to AppUtil, which picks the name
        // shown.
        return AppUtil.getLocalizedName(localizedCategory, category);
    }
}
