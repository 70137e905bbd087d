/*
 * Groups brushes under a category name; the display name comes from AppUtil using the localized
 * category and the raw category.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.util.AppUtil;

public class BrushGroup {
    public String category;
    public List<Brush> brushes;
    public LocalizedCategory localizedCategory;

    public BrushGroup() {
    }

    public BrushGroup(String category, List<Brush> brushes) {
        this.category = category;
        this.brushes = brushes;
    }

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtil.getLocalizedName(localizedCategory, category);
    }
}
