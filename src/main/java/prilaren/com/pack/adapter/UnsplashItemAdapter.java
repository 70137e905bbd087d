/*
 * Shows Unsplash photos in a RecyclerView. The list can be replaced with setItems or extended page
 * by page with addItems. Each row fills its background with the photo's color while Glide loads
 * the small-size image, and a click passes the item to the registered listener. Both setters leave
 * items non-null, so addItems can always append.
 */
package prilaren.com.pack.adapter;

import android.graphics.Color;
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

import prilaren.com.pack.feature.unsplash.UnsplashItem;

public class UnsplashItemAdapter extends RecyclerView.Adapter {

    private List<UnsplashItem> items;
    private OnUnsplashItemClickListener clickListener;

    public void addItems(List<UnsplashItem> newItems) {
        // The list is created even when the batch turns out to be empty. A later non-empty batch
        // then has somewhere to go.
        if (items == null) {
            items = new ArrayList<>();
        }

        // A null or empty batch returns without notifying, because no rows changed.
        if (newItems == null || newItems.size() == 0) {
            return;
        }

        // After setItems, this appends to the caller's own list, because setItems keeps it by
        // reference.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<UnsplashItem> items) {
        this.items = items;
        // A null argument becomes an empty list, so addItems can append to it without its own null
        // check.
        if (items == null) {
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnUnsplashItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception from bind is dropped, for example Color.parseColor rejecting a color
        // string. The row is then left partly bound.
        try {
            ((ViewHolder) holder).bind(position);
        } catch (Exception e) {
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_item, parent, false);
        return new ViewHolder(itemView);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvSelected)
        TextView tvSelected;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // These settings are the same for every row, so they are applied once when the holder
            // is created rather than on each bind.
            ivShow.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tvSelected.setVisibility(View.GONE);
        }

        void bind(int position) {
            UnsplashItem item = items.get(position);
            // A null entry gets a click handler that does nothing. This replaces the handler left
            // by an earlier bind of this recycled row, so a click can't forward a stale item.
            if (item == null) {
                itemView.setOnClickListener(v -> {
                });
                return;
            }

            // The color string must be in a form Color.parseColor accepts, such as "#RRGGBB".
            ivShow.setBackgroundColor(Color.parseColor(item.color));
            Glide.with(ivShow)
                    .load(item.urls.small)
                    .into(ivShow);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onUnsplashItemClick(item);
                    }
                }
            });
        }
    }

    public interface OnUnsplashItemClickListener {
        void onUnsplashItemClick(UnsplashItem item);
    }
}
