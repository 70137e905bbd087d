/*
 * Gives FiltersShowDialog the magic-filter layout and title, and takes its list from the magic
 * filters held by PictureDemoHelper.instance.
 */
package prilaren.com.pack.dialog;

import android.content.Context;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.PictureDemoFilterItem;
import prilaren.com.pack.helper.PictureDemoHelper;

/**
 * Lists the magic filters from the toolbox (see FiltersShowDialog).
 */
public class MagicFiltersShowDialog extends FiltersShowDialog {

    public MagicFiltersShowDialog(Context context, int themeResId) {
        super(context, themeResId, R.layout.dialog_show_magic_filters, R.string.Magic_Filters);
    }

    @Override
    List<PictureDemoFilterItem> filters() {
        // Read each time onCreate builds the list.
        return PictureDemoHelper.instance.getMagicFilters();
    }
}
