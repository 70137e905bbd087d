/*
 * Fills a RecyclerView with AgingItem rows and tracks one selected item. Each row shows a preview,
 * name, pro badge, selection frame and download indicator. bind recomputes each item's download
 * state through AgingManager before drawing it, and attaches a DownloadClickListener. That
 * listener starts a download for a failed item or selects an available one. Selection changes go
 * through setSelectedItem, which redraws only the old and new rows.
 */
package prilaren.com.pack.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.prilaren.GlideApp;

import java.util.List;

import prilaren.com.pack.bean.face.AgingItem;
import prilaren.com.pack.helper.AgingManager;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.ScreenUtil;

public class AgingListAdapter extends RecyclerView.Adapter {
    private List<AgingItem> items;
    private AgingItem selectedItem;
    /**
     * Package-private so DownloadClickListener can call it after a selection; while null, a tap
     * only changes the selection.
     */
    OnItemClickListener itemListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Linear scan for the first entry whose name matches the selected item's name; with no
     * selection or no match it falls back to 0.
     */
    public int getSelectedPosition() {
        if (selectedItem != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).name == selectedItem.name) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * The list must hold at least one element, since its first entry becomes the selection.
     */
    public void setItems(List<AgingItem> items) {
        this.items = items;
        selectedItem = items.get(0);
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The old position must be read before selectedItem changes, or both notifications would hit
     * the new row and the old frame would stay. Example: moving from row 2 to row 5 redraws rows 2
     * and 5 only.
     */
    public void setSelectedItem(AgingItem item) {
        if (item == selectedItem) return;
        int e = getSelectedPosition();
        selectedItem = item;
        notifyItemChanged(e);
        notifyItemChanged(getSelectedPosition());
    }

    public void selectPosition(int position) {
        setSelectedItem(items.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder frameHolder = (ViewHolder) holder;
        frameHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aging_list, parent,
                false);
        return new ViewHolder(root);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.progressState)
        ProgressBar progressState;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            applyRoundBackground(ivShow);
        }


        /**
         * The selected flag separates the two visible cases: selected while downloading, not
         * selected when a retry is needed. Other states leave the indicator as the recycled view
         * last had it.
         */
        final void showDownloadState(AgingItem agingItem) {
            if (agingItem.downloadState == DownloadStatus.SUCCESS) {
                progressState.setVisibility(View.GONE);
            } else if (agingItem.downloadState == DownloadStatus.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                progressState.setSelected(false);
            } else if (agingItem.downloadState == DownloadStatus.ING) {
                progressState.setVisibility(View.VISIBLE);
                progressState.setSelected(true);
            }
        }

        /**
         * Download state is recomputed from local source each bind, so a state set elsewhere, other
         * than an active download, is overwritten here unless the source check reports it.
         */
        void bind(int pos) {
            AgingItem agingItem = items.get(pos);
            if (agingItem == null) return;
            tvName.setText(agingItem.name);
            AgingManager.getInstance().showPreview(agingItem, ivShow);
            // A result of 0 marks the item as not available locally, which shows the retry
            // indicator unless a download is in progress.
            if (AgingManager.getInstance().checkItemSource(agingItem) == 0) {
                if (agingItem.downloadState != DownloadStatus.ING) {
                    agingItem.downloadState = DownloadStatus.FAIL;
                }
            } else {
                agingItem.downloadState = DownloadStatus.SUCCESS;
            }
            showDownloadState(agingItem);
            // Selection is compared by reference, not by name.
            ivSelect.setVisibility(selectedItem == agingItem ? View.VISIBLE : View.INVISIBLE);
            // Row 0 gets a different frame drawable from every other row.
            if (pos == 0) {
                GlideApp.with(ivSelect).load(R.drawable.canvassize_frame_selected).into(ivSelect);
            } else {
                GlideApp.with(ivSelect).load(R.drawable.effect_frame_selected).into(ivSelect);
            }
            // The badge marks pro items while the user has no VIP status.
            ivIcon.setVisibility(agingItem.pro && !PurchaseUtil.isVip() ?
                    View.VISIBLE : View.INVISIBLE);
            // A new listener per bind captures the current item and position, so a recycled holder
            // does not act on the item it showed before.
            itemView.setOnClickListener(new DownloadClickListener(this, agingItem, pos));

        }

        /**
         * The view's background must be null or a GradientDrawable, or the cast throws. The view
         * gets an opaque fill and an 8 dp corner radius, for example 16 px when dpToPx scales by
         * 2.
         */
        public void applyRoundBackground(View view) {
            GradientDrawable drawable = (GradientDrawable) view.getBackground();
            if (drawable == null) {
                drawable = new GradientDrawable();
                view.setBackground(drawable);
            }
            int radius = ScreenUtil.dpToPx(8.0F);
            drawable.setColor(0xFF343540);
            drawable.setCornerRadius(radius);
        }

        AgingListAdapter getAdapter() {
            return AgingListAdapter.this;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AgingItem AgingItem, int pos);
    }
}
