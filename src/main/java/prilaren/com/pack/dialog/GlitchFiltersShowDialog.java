package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.PictureDemoFilterItem;
import prilaren.com.pack.helper.PictureDemoHelper;

/**
 * Lists the glitch filters from the toolbox. A tapped filter goes to selectListener with its
 * position (toChoose false); the choose-a-photo button sends no filter (toChoose true). Either
 * closes the dialog.
 */
public class GlitchFiltersShowDialog extends SafeDialog {

    public interface FilterSelectListener {
        void onSelect(PictureDemoFilterItem filterItem, int index, boolean toChoose);
    }

    public FilterSelectListener selectListener;

    public GlitchFiltersShowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_glitch_filters);
        LinearLayout box = DialogContent.column(this);
        DialogContent.text(box, getContext().getString(R.string.Glitch_Filter_Upper));
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        box.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DialogContent.dp(getContext(), 300)));
        List<PictureDemoFilterItem> filters = PictureDemoHelper.instance.getGlitchFilters();
        for (int i = 0; i < filters.size(); i++) {
            final int index = i;
            final PictureDemoFilterItem item = filters.get(i);
            DialogContent.button(list, item.getShowName(), v -> select(item, index, false));
        }
        DialogContent.button(box, getContext().getString(R.string.Please_select_photos), v -> select(null, -1, true));
    }

    void select(PictureDemoFilterItem item, int index, boolean toChoose) {
        dismiss();
        if (selectListener != null) {
            selectListener.onSelect(item, index, toChoose);
        }
    }
}
