/*
 * Gives FiltersShowDialog the glitch layout and title, and takes its list from the glitch filters
 * held by PictureDemoHelper.instance.
 */
package prilaren.com.pack.dialog;

import android.content.Context;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.PictureDemoFilterItem;
import prilaren.com.pack.helper.PictureDemoHelper;

/**
 * Lists the glitch filters from the toolbox (see FiltersShowDialog).
 */
public class GlitchFiltersShowDialog extends FiltersShowDialog {

    public GlitchFiltersShowDialog(Context context, int themeResId) {
        super(context, themeResId, R.layout.dialog_show_glitch_filters, R.string.Glitch_Filter_Upper);
    }

    @Override
    List<PictureDemoFilterItem> filters() {
        // Read each time onCreate builds the list.
        return PictureDemoHelper.instance.getGlitchFilters();
    }
}
