/*
 * RecyclerView adapter for a list of fill textures, where each row shows a thumbnail, a pro badge,
 * a download progress display and a selection mark. bind works out each row's download state from
 * disk unless a download is running. Tapping a row either starts a download through Glide or, once
 * the texture is stored, selects it and informs the registered OnItemSelectedListener. A selection
 * change rebinds only the old and new rows. The items list is null until setItems is called.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillManager;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.ScreenUtil;

public class TextTextureListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems is called, so getItemCount reports 0 before then.
     */
    private List<FillItem> items;
    private FillItem selectedItem;
    /**
     * Package-private so ItemClickListener can reach it through the holder's adapter.
     */
    OnItemSelectedListener listener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the first row whose item has the same img reference as the selection. With no
     * selection or no match it returns 0, so callers then refresh row 0.
     */
    public int getSelectedIndex() {
        if (selectedItem == null) {
            return 0;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).img == selectedItem.img) {
                return i;
            }
        }

        return 0;

    }

    public void setItems(List<FillItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(FillItem item) {
        if (item == selectedItem) {
            return;
        }

        // The old index is read before the field changes, so both rows rebind. For example, moving
        // from row 2 to row 5 refreshes 2 then 5, and clearing with null refreshes the old row and
        // then row 0.
        int oldIndex = getSelectedIndex();
        this.selectedItem = item;

        notifyItemChanged(oldIndex);
        notifyItemChanged(getSelectedIndex());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_fill_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        // The owning adapter, reachable from the click listener
        final TextTextureListAdapter adapter = TextTextureListAdapter.this;

        @BindView(R.id.ivShow)
        RoundedImageView ivShow;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.progressContainer)
        RelativeLayout progressContainer;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Rounded corners of 18 dp, converted to pixels for the current screen.
            ivShow.setCornerRadius(ScreenUtil.dpToPx(18.0F));
        }

        /**
         * The progress bar's selected flag separates a running download (true) from a failed one
         * (false); any other state leaves the row unchanged.
         */
        final void updateDownloadState(FillItem item) {
            if (item.downloadState == DownloadStatus.SUCCESS) {
                progressContainer.setVisibility(View.GONE);
            } else if (item.downloadState == DownloadStatus.FAIL) {
                progressContainer.setVisibility(View.VISIBLE);
                progressState.setSelected(false);
            } else if (item.downloadState == DownloadStatus.ING) {
                progressContainer.setVisibility(View.VISIBLE);
                progressState.setSelected(true);
            }
        }

        void bind(int index) {
            FillItem item = items.get(index);
            if (item == null) {
                return;
            }

            // A recycled holder may still show the previous item's progress, so it is hidden
            // before the state is worked out again.
            progressContainer.setVisibility(View.GONE);

            FillManager.instance.showThumbnail(item, ivShow);
            // Disk state overrides whatever the item held unless a download is running, so a finished
            // download shows as ready on the next bind. A check result of 0 means the texture is not stored yet.
            if (item.downloadState != DownloadStatus.ING) {
                item.downloadState = FillManager.instance.checkTextureState(item) == 0 ? DownloadStatus.FAIL : DownloadStatus.SUCCESS;
            }
            updateDownloadState(item);

            // The badge shows only for pro items when the user is not VIP; INVISIBLE keeps its
            // space in the layout.
            ivIcon.setVisibility((item.pro && !PurchaseUtil.isVip()) ? View.VISIBLE : View.INVISIBLE);

            // The mark shows when the selection's img equals this item's img.
            if (selectedItem == null || !selectedItem.img.equals(item.img)) {
                ivSelect.setVisibility(View.INVISIBLE);
            } else {
                ivSelect.setVisibility(View.VISIBLE);
            }

            // A fresh listener on each bind ties clicks to the item this holder now shows.
            itemView.setOnClickListener(new ItemClickListener(this, item));
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(FillItem item);
    }

    static class ItemClickListener implements View.OnClickListener {
        final TextTextureListAdapter.ViewHolder holder;
        final FillItem item;

        ItemClickListener(TextTextureListAdapter.ViewHolder holder, FillItem item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Tapping a FAIL item starts the download and marks it ING. The check below then
            // returns, so selecting the item takes another tap after the download succeeds.
            if (item.downloadState == DownloadStatus.FAIL) {
                Glide
                        .with(holder.itemView.getContext())
                        .asBitmap()
                        .load(FillManager.instance.getTextureUrl(item))
                        .into(new ImageTarget(this, item, v));
                item.downloadState = DownloadStatus.ING;
                holder.updateDownloadState(item);
            }

            // Taps on an item that is still downloading do nothing.
            if (item.downloadState != DownloadStatus.SUCCESS) {
                return;
            }

            // The adapter's selection is updated before the listener is told.
            holder.adapter.setSelectedItem(item);
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onItemSelected(this.item);
            }
        }
    }
}
