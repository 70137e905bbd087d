/*
 * Shows sticker items as thumbnail tiles on a rounded background coloured by each item's group,
 * and marks the items found in a selection list supplied by the caller. Taps are only passed to
 * the listener with the item and its position. The adapter keeps no selection state of its own, so
 * the caller updates the selection list and refreshes the rows.
 */
package prilaren.com.pack.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ScreenUtil;

public class StickerCustomAdjustAdapter extends RecyclerView.Adapter {

    private List<StickerItem> items;
    private List<StickerItem> selectedItems = new ArrayList<>();

    private OnStickerItemClickListener listener;

    public void setItems(List<StickerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnStickerItemClickListener(OnStickerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify, so rows already bound keep their old marks until the caller refreshes them.
     * A null list is allowed and marks nothing.
     */
    public void setSelectedItems(List<StickerItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_custom_adjust, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            StickerItem item = items.get(position);
            if (item == null) {
                // A no-op listener replaces any listener left from the item this recycled row
                // showed before, so tapping an empty slot does nothing.
                itemView.setOnClickListener(v -> {
                });
                return;
            }

            StickerHelper.INSTANCE.loadItemThumb(item, ivShow);
            applyGroupBackground(item, ivShow);

            // Membership is decided by contains(), that is, by StickerItem's equals().
            if (selectedItems != null && selectedItems.contains(item)) {
                ivDelete.setSelected(true);
            } else {
                ivDelete.setSelected(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("StickerCustomAdjustAdap", "onClick: " + position);
                    if (listener != null) {
                        listener.onStickerItemClick(item, position);
                    }
                }
            });
        }

        public void applyGroupBackground(StickerItem item, View view) {
            // The view's background must be a GradientDrawable or absent, because any other
            // drawable makes this cast throw. A missing background is created once and reused on
            // later binds.
            GradientDrawable bg = (GradientDrawable) view.getBackground();
            if (bg == null) {
                bg = new GradientDrawable();
                view.setBackground(bg);
            }
            int cornerRadius = ScreenUtil.dpToPx(8.0f);
            // Uses the group's tabBackground colour string when the item has a group and that
            // string is non-empty; otherwise it uses opaque 0xff343540. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            bg.setColor(item.group != null && !TextUtils.isEmpty(item.group.tabBackground) ? Color.parseColor(item.group.tabBackground) : 0xff343540);
            bg.setCornerRadius(cornerRadius);
        }
    }

    public interface OnStickerItemClickListener {
        void onStickerItemClick(StickerItem item, int position);
    }
}
