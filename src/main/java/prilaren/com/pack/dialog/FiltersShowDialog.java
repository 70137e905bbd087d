/*
 * Base of the toolbox dialogs that list a group of filters; a subclass passes its layout and title
 * string and supplies the list through filters(). onCreate adds one tappable line per filter in a
 * scrolling area, then a choose-a-photo line below it. Every tap goes through select, which closes
 * the dialog before calling selectListener.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.PictureDemoFilterItem;

/**
 * Lists a toolbox group's filters. A tapped filter goes to selectListener with its position
 * (toChoose false); the choose-a-photo button sends no filter (toChoose true). Either closes the
 * dialog.
 */
public abstract class FiltersShowDialog extends SafeDialog {

    public interface FilterSelectListener {
        void onSelect(PictureDemoFilterItem filterItem, int index, boolean toChoose);
    }

    public FilterSelectListener selectListener;

    private final int layoutId;
    private final int titleId;

    FiltersShowDialog(Context context, int themeResId, int layoutId, int titleId) {
        super(context, themeResId);
        this.layoutId = layoutId;
        this.titleId = titleId;
    }

    /**
     * Read once per onCreate; each line keeps its item and its position.
     */
    abstract List<PictureDemoFilterItem> filters();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        LinearLayout box = DialogContent.column(this);
        DialogContent.text(box, getContext().getString(titleId));
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        box.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DialogContent.dp(getContext(), 300)));
        List<PictureDemoFilterItem> filters = filters();
        for (int i = 0; i < filters.size(); i++) {
            // Copied to a final local so that each line's listener keeps its own position.
            final int index = i;
            final PictureDemoFilterItem item = filters.get(i);
            DialogContent.button(list, item.getShowName(), v -> select(item, index, false));
        }
        DialogContent.button(box, getContext().getString(R.string.Select_a_photo),
                v -> select(null, -1, true));
    }

    void select(PictureDemoFilterItem item, int index, boolean toChoose) {
        // The dialog is already closed when the listener runs.
        dismiss();
        if (selectListener != null) {
            selectListener.onSelect(item, index, toChoose);
        }
    }
}
