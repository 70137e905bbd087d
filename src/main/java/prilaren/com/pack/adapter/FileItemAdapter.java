/*
 * Shows a plain grid of file thumbnails from the list passed to setItems and tracks which files
 * the user has tapped. Each tile loads its file center-cropped and, when mode is above 1, shows
 * its place in the selection as a number. A tap toggles the item in the selection and reports the
 * whole list to the listener.
 */
package prilaren.com.pack.adapter;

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

import prilaren.com.pack.bean.FileItem;

public class FileItemAdapter extends RecyclerView.Adapter{

    /**
     * Receives the tapped item, the adapter's own selection list and the mode.
     */
    public interface OnFileSelectedListener{
        void onFileSelected(FileItem fileItem, @NonNull List<FileItem> selectedItems, int mode);
    }

    private List<FileItem> items;
    /**
     * Kept in tap order, so index plus one is the number shown on a tile.
     */
    private List<FileItem> selectedItems = new ArrayList<>();
    private int mode = 1;

    private OnFileSelectedListener selectListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<FileItem> items){
        // Keeps the caller's list itself rather than a copy, then redraws every row.
        this.items=items;
        notifyDataSetChanged();
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener){
        selectListener=listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvSelected)
        TextView tvSelected;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(int position){
            final FileItem item=items.get(position);
            if (item == null) {
                return;
            }
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(item.getFilePath())
                    .centerCrop()
                    .into(ivShow);
            // Hidden first because a reused holder may still show an old number.
            tvSelected.setVisibility(View.INVISIBLE);
            if(mode > 1){
                int idx=selectedItems.indexOf(item);
                if(idx >= 0){
                    tvSelected.setVisibility(View.VISIBLE);
                    tvSelected.setText("" + (idx+1));
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap changes nothing, not even the selection.
                    if(selectListener == null)
                        return;
                    // Example: from [a, b], tapping a gives [b], so b now shows 1; tapping c
                    // instead gives [a, b, c].
                    if(!selectedItems.remove(item))
                        selectedItems.add(item);
                    // refresh the selection order numbers
                    if(mode > 1)
                        notifyDataSetChanged();
                    selectListener.onFileSelected(item, selectedItems, mode);
                }
            });
        }
    }
}
