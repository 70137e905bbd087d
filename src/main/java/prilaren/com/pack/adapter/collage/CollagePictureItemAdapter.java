/*
 * Lists the chosen pictures, each with a delete button. The button removes the picture from the
 * adapter's list, rebinds every row, and then tells the optional RemoveListener which item went,
 * its position and what remains. The list is shared by reference with whoever calls setItems or
 * getItems, so removals and clear() also change the caller's list.
 */
package prilaren.com.pack.adapter.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.FileItem;

public class CollagePictureItemAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so clear() and getItemCount work before setItems is ever called.
     */
    private List<FileItem> items = new ArrayList<>();
    private RemoveListener listener;

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<FileItem> getItems(){
        return items;
    }

    public void setListener(RemoveListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself rather than a copy of its contents.
     */
    public void setItems(List<FileItem> items) {
        this.items = items;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_item_picture, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivDelete)
        View ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            final FileItem item = items.get(position);
            if (item == null) {
                return;
            }

            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(item.getFilePath())
                    .into(ivShow);

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) drops the first entry equal to this item, so if the same file
                    // appears twice only the earlier one goes.
                    items.remove(item);
                    notifyDataSetChanged();

                    if (listener != null) {
                        // position is the index captured when this row was last bound. remainItems
                        // is the same live list, already without the item.
                        listener.onItemRemoved(item, position, items);
                    }
                }
            });
        }
    }

    public interface RemoveListener {
        void onItemRemoved(FileItem item, int position, @NonNull List<FileItem> remainItems);
    }
}
