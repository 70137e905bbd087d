/*
 * Shows the six album sort orders as tappable lines and marks the current one in the accent
 * colour. A line's order is its index in LABELS plus one, so LABELS must stay in the order the
 * numbers mean. showWithOrder stores the order and marks it; if the lines do not exist yet,
 * onCreate marks it when it builds them.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cerdillac.phototool.R;

/**
 * Sort order of the album list: 1 name A-Z, 2 date modified old to new, 3 picture count
 * ascending, 4 name Z-A, 5 date modified new to old, 6 picture count descending. The current
 * order is marked; a tap closes the dialog and hands the chosen order to the listener.
 */
public class GallerySortDialog extends SafeDialog {

    public interface OnSortSelectedListener {
        void onSortSelected(int order);
    }

    private static final int[] LABELS = {
            R.string.dialog_sort_name_az, R.string.dialog_sort_date_old_new, R.string.dialog_sort_count_asc,
            R.string.dialog_sort_name_za, R.string.dialog_sort_date_new_old, R.string.dialog_sort_count_desc};

    private OnSortSelectedListener listener;
    private int currentOrder;
    /**
     * One line per label; null until onCreate.
     */
    private final TextView[] items = new TextView[LABELS.length];

    public GallerySortDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    public void showWithOrder(int order) {
        currentOrder = order;
        // Before the first show the lines are null and skipped here; onCreate repeats the marking.
        markCurrent();
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gallery_sort);
        LinearLayout box = DialogContent.column(this);
        for (int i = 0; i < LABELS.length; i++) {
            // The third label, index 2, gives order 3.
            final int order = i + 1;
            items[i] = DialogContent.button(box, getContext().getString(LABELS[i]), v -> select(order));
        }
        markCurrent();
    }

    private void markCurrent() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                // An order outside 1..6 leaves every line unmarked.
                items[i].setSelected(i + 1 == currentOrder);
                items[i].setTextColor(i + 1 == currentOrder ? DialogContent.ACCENT : 0xFF000000);
            }
        }
    }

    void select(int order) {
        currentOrder = order;
        dismiss();
        if (listener != null) {
            listener.onSortSelected(order);
        }
    }
}
