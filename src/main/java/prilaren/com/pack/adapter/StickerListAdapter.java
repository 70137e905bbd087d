/*
 * Shows 64 dp sticker cells built in code, with thumbnails from StickerHelper except for the two
 * fixed cells of custom mode. setStickerItemsWithMode swaps the item list whole and also decides
 * how the first two positions draw. A tap reports both the item and its current position.
 */
package prilaren.com.pack.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;

/**
 * The stickers of the picked group (or history, or custom stickers). In custom mode the first two
 * cells are the add-picture and edit-list buttons.
 */
public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.ViewHolder> {

    public interface StickerItemClickListener {
        void onStickerItemClick(StickerItem item, int position);
    }

    /**
     * Kept as given, not copied. In custom mode its first two entries sit behind the button cells
     * and are still passed to the listener on a tap, so the listener must tell them apart by
     * position.
     */
    private List<StickerItem> stickerItems = new ArrayList<>();
    private boolean customMode;
    private StickerItemClickListener clickListener;

    public void setClickListener(StickerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Always leaves custom mode.
     */
    public void setStickerItems(List<StickerItem> stickerItems) {
        setStickerItemsWithMode(stickerItems, false);
    }

    public void setStickerItemsWithMode(List<StickerItem> stickerItems, boolean customMode) {
        this.stickerItems = stickerItems == null ? new ArrayList<>() : stickerItems;
        this.customMode = customMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stickerItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        int size = (int) (parent.getResources().getDisplayMetrics().density * 64);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StickerItem item = stickerItems.get(position);
        ImageView imageView = (ImageView) holder.itemView;
        // The button cells are chosen by position alone, so in custom mode the thumbnails of the
        // entries at 0 and 1 are never loaded.
        if (customMode && position == 0) {
            imageView.setImageResource(R.drawable.sticker_custom_btn_add);
        } else if (customMode && position == 1) {
            imageView.setImageResource(R.drawable.sticker_custom_settings);
        } else {
            StickerHelper.INSTANCE.loadItemThumb(item, imageView);
        }
        imageView.setOnClickListener(v -> {
            // Uses the current adapter position, not the bound one. Taps with no listener set, or
            // on a row being removed, are dropped.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || clickListener == null) return;
            clickListener.onStickerItemClick(stickerItems.get(pos), pos);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
