/*
 * Shows a list of imported fonts, drawing each row's display name in that font, and tracks one
 * selected font by object identity. A tap on a row or a call to selectPosition goes through
 * setSelectedItem, which redraws the old and new rows, and then tells the FontSelectListener.
 * getItemViewType returns the row layout id, and onCreateViewHolder inflates that id, so every row
 * shares one view type.
 */
package prilaren.com.pack.activity.font.textedit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.activity.font.localimport.FontTypefaces;
import prilaren.com.pack.feature.text.TextFontItem;

public class LocalFontShowInEditAdapter extends RecyclerView.Adapter<LocalFontShowInEditAdapter.LocalFontHolder> {

    /**
     * Called after setSelectedItem has already run, whether the font came from a tap or from
     * selectPosition.
     */
    public interface FontSelectListener {
        void onFontSelected(TextFontItem item);
    }

    private Context context;
    private List<TextFontItem> items;
    private FontSelectListener selectionListener = null;
    /**
     * Compared by reference, not equals, in bind and findSelectedPosition; null means no row is
     * highlighted.
     */
    private TextFontItem selectedItem = null;

    public LocalFontShowInEditAdapter(Context context, List<TextFontItem> items) {
        this.context = context;
        this.items = items;
    }

    public class LocalFontHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public LocalFontHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.font_name);

        }

        private void onItemClicked(TextFontItem item, View view) {
            LocalFontShowInEditAdapter.this.setSelectedItem(item);
            if(LocalFontShowInEditAdapter.this.selectionListener != null) {
                LocalFontShowInEditAdapter.this.selectionListener.onFontSelected(item);
            }
        }

        /**
         * An item with no import path is skipped before any view is touched. The text color is
         * fixed at bind time, one color for the selected item and another for the rest, so a
         * change of selection only shows after notifyItemChanged rebinds the row.
         */
        public void bind(TextFontItem item) {
            if(item == null || TextUtils.isEmpty(item.importFontLocalPath)) {
                return;
            }

            Typeface tf = FontTypefaces.getInstance().getTypeface(item.importFontLocalPath);
            this.nameView.setTypeface(tf);
            this.nameView.setText(item.displayName);
            if(item == LocalFontShowInEditAdapter.this.selectedItem) {
                this.nameView.setTextColor(0xff7564fe);
            }
            else {
                this.nameView.setTextColor(0xff999999);
            }

            // The listener is set again on every bind so that it captures the item bound to this
            // holder now, not one from an earlier position.
            this.itemView.setOnClickListener(v -> this.onItemClicked(item, v));
        }
    }

    /**
     * pos counts from 0; a pos equal to or past the list size does nothing and does not call the
     * listener.
     */
    public void selectPosition(int pos) {
        if(this.items != null && pos < this.items.size()) {
            this.setSelectedItem(this.items.get(pos));
            if(this.selectionListener != null) {
                this.selectionListener.onFontSelected(this.items.get(pos));
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null? 0: this.items.size();
    }

    @Override
    public int getItemViewType(int position)  {
        return R.layout.item_local_font_show_in_edit;
    }

    /**
     * Linear scan by identity that returns -1 when nothing is selected or when the selected object
     * is no longer in the list, for example after setItems supplied new objects.
     */
    public int findSelectedPosition() {
        if(this.items != null && this.selectedItem != null) {
            for(int i=0; i<this.items.size(); i++) {
                if(this.items.get(i) == this.selectedItem) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull LocalFontHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @NonNull
    @Override
    public LocalFontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(viewType, parent, false);
        return new LocalFontHolder(view);
    }

    public void setSelectionListener(FontSelectListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Replaces the whole list and redraws every row; selectedItem is kept, so it stays highlighted
     * only if the same object is in the new list.
     */
    public void setItems(List<TextFontItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * The index is looked up both before and after the change so that both rows redraw. For
     * example, if the selection is at 2 and the item at 5 is chosen, rows 2 and 5 are notified;
     * choosing the same item again notifies one index twice, and null only redraws the old row.
     */
    public void setSelectedItem(TextFontItem item) {
        int preIndex = this.findSelectedPosition();
        this.selectedItem = item;
        int curIndex = this.findSelectedPosition();

        if(preIndex != -1) {
            this.notifyItemChanged(preIndex);
        }
        if(curIndex != -1) {
            this.notifyItemChanged(curIndex);
        }
    }
}
