/*
 * Groups neon items under one category name, its localized category and the item list.
 */
package prilaren.com.pack.activity.neon;

import java.util.List;

import prilaren.com.pack.bean.template.LocalizedCategory;

public class NeonGroup {
    public String category;
    public LocalizedCategory localizedCategory;
    public List<NeonItem> items;
}
