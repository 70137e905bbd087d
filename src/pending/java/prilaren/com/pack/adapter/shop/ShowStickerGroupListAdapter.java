/*
 * RecyclerView adapter that shows sticker groups as a preview image and a name, and keeps one row
 * marked as selected. A tap moves the mark, passes the group to StickerDownloader.instance.select
 * and then informs the optional listener. setStickerGroups replaces the data and redraws every
 * row. The selection is held both as a position and as the last selected ImageView, and bind
 * refreshes the mark whenever a row is rebound.
 */
package prilaren.com.pack.adapter.shop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.l.StickerDownloader;
import prilaren.com.pack.l.q1.ImageLoader;
import prilaren.com.pack.view.AppUITextView;

public class ShowStickerGroupListAdapter extends RecyclerView.Adapter<ShowStickerGroupListAdapter.ViewHolder> {
    private List<StickerGroup> stickerGroups;
    private Activity activity;
    /**
     * Remembered so the next tap can clear this view's selected state without a rebind.
     */
    private ImageView selectedImageView;
    /**
     * Defaults to 0, so the first row shows as selected until a tap.
     */
    private int selectedPosition;

    private OnGroupSelectListener listener;

    public ShowStickerGroupListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Reports no rows until setStickerGroups has run.
        return stickerGroups == null ? 0 : stickerGroups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_show_group, parent, false);
        return new ViewHolder(view);
    }

    public void setStickerGroups(List<StickerGroup> list) {
        // The list is created on first use and the caller's items are copied in, so later changes
        // to the caller's list are not seen; a null argument makes addAll throw.
        if (stickerGroups == null) {
            stickerGroups = new ArrayList<>();
        }
        stickerGroups.clear();
        stickerGroups.addAll(list);
        // Rebinds every row, which also reapplies the selection mark.
        notifyDataSetChanged();
    }

    public void setOnGroupSelectListener(OnGroupSelectListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPreview)
        RoundedImageView ivPreview;
        @BindView(R.id.tvName)
        AppUITextView tvName;

        StickerGroup group;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(int position) {
            // A null entry returns early, so the row's views are not updated.
            StickerGroup group = stickerGroups.get(position);
            if (group == null) {
                return;
            }

            this.group = group;
            tvName.setText(group.getName());

            ImageLoader.load(activity, group.getStorePreviewAssetsOrUrl())
                    .placeholder(R.drawable.template_icon_loading_4)
                    .into(ivPreview);

            // Views are recycled, so the mark must be set or cleared on every bind; the selected
            // row also refreshes selectedImageView here.
            if (position == selectedPosition) {
                selectedImageView = ivPreview;
                ivPreview.setSelected(true);
            } else {
                ivPreview.setSelected(false);
            }

            // The lambda captures the position and group from this bind call.
            ivPreview.setOnClickListener(v -> {
                onItemClick(position, group, v);
            });
        }

        /**
         * Clears the old mark before setting the new one, records the position, then selects
         * through StickerDownloader before informing the listener.
         */
        private void onItemClick(int position, StickerGroup group, View v) {
            if (selectedImageView != null) {
                selectedImageView.setSelected(false);
            }
            ivPreview.setSelected(true);

            selectedImageView = ivPreview;
            selectedPosition = position;

            StickerDownloader.instance.select(group);

            // The listener is optional, and with none set the tap only changes the selection.
            if (listener != null) {
                listener.onGroupSelected(group);
            }
        }
    }

    public interface OnGroupSelectListener {
        void onGroupSelected(StickerGroup stickerGroup);
    }
}
