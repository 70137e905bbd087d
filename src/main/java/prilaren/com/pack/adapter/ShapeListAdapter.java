/*
 * Shows shape items, each with a thumbnail, a pro badge, a selection mark and a download state. A
 * tap either downloads a missing source or selects the item. selectedItem is the shared selection,
 * set through updateChangedItems, which rebinds row 0 and the rows whose names match the old or
 * the new item. Each bind recomputes the download state from ShapeCache. Tapping a row whose
 * source is missing starts a DownloadHelper download and updates the progress view on the main
 * thread, and the listener hears of a selection only once the source is present.
 */
package prilaren.com.pack.adapter;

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

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.feature.shape.ShapeItem;
import prilaren.com.pack.helper.ShapeCache;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

public class ShapeListAdapter extends RecyclerView.Adapter {
    private OnItemSelectListener listener;
    private List<ShapeItem> items;
    /**
     * Null means nothing is chosen, and in that case the row at position 0 binds as selected.
     */
    private ShapeItem selectedItem;

    private void updateChangedItems(ShapeItem oldItem, ShapeItem newItem) {
        selectedItem = newItem;
        // Row 0 is always rebound because it shows as selected whenever selectedItem is null. The
        // loop starts at 1 and matches by name, so every row that shares either name is refreshed.
        notifyItemChanged(0);
        for (int i = 1; i < items.size(); i++) {
            if (oldItem != null && items.get(i).name.equals(oldItem.name)) {
                notifyItemChanged(i);
            }
            if (newItem != null && items.get(i).name.equals(newItem.name)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<ShapeItem> items) {
        // Copies the given list, so later changes by the caller don't reach the adapter; a null
        // argument makes addAll throw.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void selectItem(ShapeItem item) {
        // This is an identity check, so a different object with the same name still goes through
        // the refresh.
        if (item == selectedItem) {
            return;
        }
        updateChangedItems(selectedItem, item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shape_list, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.progressState)
        ProgressBar progressState;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void updateDownloadState(ShapeItem item) {
            // The progress view's selected state tells an in-progress download (selected) from a
            // failed one (unselected); any other state leaves the view unchanged.
            if (item.downloadState == DownloadStatus.SUCCESS) {
                progressState.setVisibility(View.GONE);
            } else if (item.downloadState == DownloadStatus.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                progressState.setSelected(false);
            } else if (item.downloadState == DownloadStatus.ING) {
                progressState.setVisibility(View.VISIBLE);
                progressState.setSelected(true);
            }
        }

        void bind(final int position) {
            final ShapeItem item = items.get(position);
            if (item == null) {
                return;
            }

            // The badge image depends on the free-limit status; whether the badge shows at all is
            // decided below.
            if (StatusData.getInstance().checkFreeLimit()){
                ivIcon.setImageResource(R.drawable.icon_free_limited_small);
            }else{
                ivIcon.setImageResource(R.drawable.tag_pro);
            }


            // Badge visibility depends on the shop with id 8. When that shop's state is 0, the
            // badge hides once its sku is bought; otherwise it hides when the shop's show state is
            // 0. Without that shop, only pro and VIP status count, and non-pro items never show
            // the badge.
            Shop shop = ConfigManager.getInstance().getShopById(8);
            if (shop != null) {
                int targetShowState = shop.getShowState();
                if (shop.state == 0){
                    ivIcon.setVisibility(item.pro && !PurchaseUtil.isVip() && !PurchaseUtil.isPurchased(shop.sku) ? View.VISIBLE : View.INVISIBLE);
                }else{
                    ivIcon.setVisibility(item.pro && !PurchaseUtil.isVip() && targetShowState != 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }else{
                ivIcon.setVisibility(item.pro && !PurchaseUtil.isVip() ? View.VISIBLE : View.INVISIBLE);
            }

            // With no selection the first row shows the mark; otherwise every row whose name
            // matches the selected item shows it.
            if ((selectedItem == null && position == 0)
                    || (selectedItem != null && selectedItem.name.equals(item.name))) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
            }

            ShapeCache.instance.loadThumb(item, ivShow);
            // Recomputed from the cache on every bind: a source state of 0 counts as missing
            // (FAIL), and any other value counts as SUCCESS.
            item.downloadState = ShapeCache.instance.getSourceState(item) == 0 ? DownloadStatus.FAIL : DownloadStatus.SUCCESS;
            updateDownloadState(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing source starts a download and marks the item ING, so the checks
                    // below return early and this tap does not select it; a tap after SUCCESS
                    // does.
                    if (item.downloadState == DownloadStatus.FAIL) {
                        DownloadHelper.getInstance().download(
                            item.name,
                            item.getImageUrl(),
                            item.getImagePath(),
                            new DownloadHelper.ProgressListener() {
                                @Override
                                public void onProgress(String tag, long progress, long total, DownloadStatus status) {
                                    // Results are applied on the main thread because they change
                                    // views and may show a dialog.
                                    ThreadUtil.runOnMainThread(() -> {
                                        if (status == DownloadStatus.SUCCESS) {
                                            item.downloadState = DownloadStatus.SUCCESS;
                                            if (item == item) {
                                                updateDownloadState(item);
                                            }
                                        } else if (status == DownloadStatus.FAIL) {
                                            Log.e("download", "update: " + item.getImageUrl());
                                            new ErrorTipsDialog(v.getContext(), v.getContext().getString(R.string.Something_went_wrong), v.getContext().getString(R.string.Got_it)).show();
                                            item.downloadState = DownloadStatus.FAIL;
                                            if (item == item) {
                                                updateDownloadState(item);
                                            }
                                        } else {
                                            // Intermediate statuses are only logged.
                                            Log.e(tag, progress + "--" + total + "--" + status);
                                        }
                                    });
                                }
                            });
                        item.downloadState = DownloadStatus.ING;
                        updateDownloadState(item);
                    }
                    if (item.downloadState != DownloadStatus.SUCCESS) {
                        return;
                    }
                    // Tapping the item that is already selected does nothing and does not notify
                    // the listener.
                    if (item == selectedItem) {
                        return;
                    }
                    selectItem(item);
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(ShapeItem item);
    }
}
