/*
 * Holds a category name, its localized variant and the filters listed under it. getLocalizedName
 * passes both names to AppUtil for the display label.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.util.AppUtil;

public class FilterGroup
{

    public String category;
    public LocalizedCategory localizedCategory;
    public List<Filter> filters ;

	public FilterGroup(){
    	// The no-argument form starts with an empty list. The two-argument form keeps the caller's
    	// list, which may be null, without copying it.
    	filters = new ArrayList<>();
	}

    public FilterGroup(String category, List<Filter> filterList)
    {
        this.category = category;
        this.filters = filterList;
    }

    @JsonIgnore
    public String getLocalizedName()
    {
        return AppUtil.getLocalizedName(localizedCategory, category);
    }
}
