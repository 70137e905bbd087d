/*
 * Shows image files as a grid. Tapping a cell adds that file to a shared selection list, and a
 * delete badge removes it again. The selection is an ordered list that can hold the same FileItem
 * more than once, so each cell shows how many times it was picked. Every add or remove rebinds all
 * rows with notifyDataSetChanged and then reports the change, with the live selection list and the
 * limit, to the optional SelectionListener. maxCount caps the list size; a tap beyond it only
 * raises a toast.
 */
package prilaren.com.pack.adapter.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.FileItem;
import prilaren.com.pack.util.ToastUtil;

public class CollageGalleryItemAdapter extends RecyclerView.Adapter {

    private List<FileItem> items;
    private SelectionListener listener;
    /**
     * Upper bound on selectedItems.size(). The no-argument constructor keeps it at 1, so a single
     * tap fills the selection.
     */
    private int maxCount = 1;

    /**
     * Ordered and may contain duplicates. bind matches entries by reference (==), not by equals.
     */
    private List<FileItem> selectedItems = new ArrayList<>();

    public CollageGalleryItemAdapter() {
        this.maxCount = 1;
    }

    public CollageGalleryItemAdapter(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns true, and shows the limit message, once the selection holds maxCount entries. With
     * maxCount 3 and three entries, even if all three are the same file, a fourth tap is refused.
     */
    public boolean checkLimitReached(){
        if (selectedItems.size() >= maxCount) {
            ToastUtil.showText(MyApplication.appContext.getString(R.string.choose_pictures_num_limit, maxCount));
            return true;
        }
        return false;
    }

    public void clearSelected() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Returns the live list, so taps in the grid change what the caller holds, and the caller's
     * changes appear on the next rebind.
     */
    public List<FileItem> getSelectedItems() {
        return selectedItems;
    }

    public void setItems(List<FileItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Adopts the caller's list object as is; later taps add to and remove from that same list.
     */
    public void setSelectedItems(List<FileItem> items){
        selectedItems = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_item_collage, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivDelete)
        View ivDelete;
        @BindView(R.id.tvSelected)
        TextView tvSelected;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            // A null entry ends the bind before any view or listener is touched.
            final FileItem item = items.get(position);
            if (item == null) {
                return;
            }

            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(item.getFilePath())
                    .into(ivShow);

            tvSelected.setVisibility(View.INVISIBLE);
            int count = 0;
            // Counts how often this exact object sits in the selection. For example, an item
            // tapped twice appears twice in selectedItems and its badge reads 2.
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                if (selectedItems.get(i) == item) {
                    count ++;
                }
            }

            if (count > 0) {
                tvSelected.setVisibility(View.VISIBLE);
                tvSelected.setText("" + count);
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scanning from the end and stopping at the first match removes only the most
                    // recent pick of this item, so a count of 2 drops to 1.
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        if (selectedItems.get(i) == item) {
                            selectedItems.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();

                    if (listener != null) {
                        // position is the index this row had when it was last bound. isSelect is
                        // false because this path removed an entry.
                        listener.onSelectionChanged(item, position, selectedItems, maxCount, false);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At the limit the tap does nothing beyond the toast. Otherwise the item is
                    // appended even if it is already selected.
                    if (checkLimitReached()) return;
                    selectedItems.add(item);
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onSelectionChanged(item, position, selectedItems, maxCount, true);
                    }
                }
            });
        }
    }

    public interface SelectionListener {
        /**
         * isSelect is true after an add and false after a removal. selectedItems is the adapter's
         * live list, already updated.
         */
        void onSelectionChanged(FileItem item, int position, @NonNull List<FileItem> selectedItems, int maxCount, boolean isSelect);
    }

}
