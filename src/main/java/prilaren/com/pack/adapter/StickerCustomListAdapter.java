/*
 * Shows sticker cells, each a quarter of the screen wide, from a list handed in by setItems. bind
 * hides the icon and the progress bar. For a non-null item it paints a rounded background from the
 * item's group and loads an image. Position 0 always shows a fixed add drawable, position 1 a
 * fixed settings drawable, and later positions show the item's own image. A tap on the image
 * passes the item and its position to the listener registered with setOnItemClickListener.
 */
package prilaren.com.pack.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.prilaren.GlideApp;

import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.util.ScreenUtil;

public class StickerCustomListAdapter extends RecyclerView.Adapter {

    /**
     * Kept as given, not copied, and may hold null entries, which show as blank cells; changes
     * made to the caller's list show only after a notify call.
     */
    private List<StickerItem> items;

    private StickerItemClickListener itemClickListener;

    public StickerCustomListAdapter() {
    }

    public void setItems(List<StickerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A list that has not been set counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(StickerItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only ViewHolder instances, so this cast holds.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_custom_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.progressState)
        ProgressBar progressState;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Inflating with the parent gives the row layout params that can be changed here; on a
            // 1080 px wide screen each cell becomes 270 px wide.
            params.width = MyApplication.screenWidth / 4;
            itemView.setLayoutParams(params);
        }

        void bind(final int position) {
            StickerItem item = items.get(position);
            // Both views are hidden on every bind and nothing in this adapter shows them again.
            ivIcon.setVisibility(View.INVISIBLE);
            progressState.setVisibility(View.INVISIBLE);
            if (item == null) {
                ivShow.setVisibility(View.INVISIBLE);
                // An empty slot hides its image and replaces the row click with a no-op.
                itemView.setOnClickListener(view -> {
                    // nothing
                });
                return;
            }
            applyStoreBackground(item, ivShow);
            ivShow.setVisibility(View.VISIBLE);
            try {
                // Positions 0 and 1 show fixed buttons whatever the item holds, but the item must
                // still be non-null or the empty-slot path above is taken.
                if (position == 0) {
                    GlideApp.with(ivShow.getContext()).load(R.drawable.sticker_custom_btn_add).into(ivShow);
                } else if (position == 1) {
                    GlideApp.with(ivShow.getContext()).load(R.drawable.sticker_custom_settings).into(ivShow);
                } else {
                    // Only later positions load the item's image file, requested at 100 px.
                    GlideApp.with(ivShow.getContext()).load(item.getImagePath()).override(100).into(ivShow);
                }
            } catch (Exception e) {
                // ignore
            }
            // The listener is read at click time, so a listener set after binding still receives
            // clicks.
            ivShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("StickerCustomListAdapte", "onClick: "+position );
                    if (itemClickListener != null) itemClickListener.onItemClick(item, position);
                }
            });
        }

        public void applyStoreBackground(StickerItem item, View view) {
            // The view's background must be absent or a GradientDrawable; any other drawable type
            // throws ClassCastException here.
            GradientDrawable bg = (GradientDrawable) view.getBackground();
            if (bg == null) {
                bg = new GradientDrawable();
                view.setBackground(bg);
            }
            int radius = ScreenUtil.dpToPx(8.0F);
            // The group's colour string goes through Color.parseColor, so a value such as
            // "#RRGGBB" works and an unparsable one throws; with no group or an empty string the
            // fixed opaque dark colour is used.
            bg.setColor(item.group != null && !TextUtils.isEmpty(item.group.storeBackground)
                    ? Color.parseColor(item.group.storeBackground) : 0xFF191925);
            bg.setCornerRadius(radius);
        }
    }

    public interface StickerItemClickListener {
        void onItemClick(StickerItem item, int position);

    }
}
