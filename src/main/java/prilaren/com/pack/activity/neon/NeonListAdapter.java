/*
 * Lists the neon effects of the current set with preview, pro tag, selection mark and download
 * state, and turns taps into downloads or selections. Selection is one shared field, selectedItem.
 * Rows show the mark by id, so every row whose item has that id is marked. Changing the selection
 * therefore refreshes all such rows before and after the swap. Download state lives on each
 * NeonItem rather than on the holder, so it survives recycling. NeonDataManager callbacks are
 * posted to the main thread and touch a holder's views only while that holder shows the same item.
 */
package prilaren.com.pack.activity.neon;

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

import com.bumptech.glide.Glide;
import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.manager.VipManager;
import prilaren.com.pack.l.q1.ImageLoader;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.o.s0.DownloadCallback;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.CircleProgressView;

/**
 * 霓虹灯资源列表Adapter
 */
public class NeonListAdapter extends RecyclerView.Adapter {

    private List<NeonItem> items;
    private ItemSelectListener listener;

    /**
     * Compared by reference when a tap decides between selecting and reselecting, but by id when
     * rows are marked.
     */
    private NeonItem selectedItem;// 目前选中项

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // 找到selectedItem所有重复的位置
    public List<Integer> findSelectedPositions() {
        // Returns an empty list when there are no items or nothing is selected. For example, if
        // the items at positions 2 and 7 have the selected id, it returns [2, 7].
        List<Integer> positions = new ArrayList<>(2);
        if (items == null || selectedItem == null) {
            return positions;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == selectedItem.id) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * Matches the exact selected object, not its id. It returns 0 when that object sits first, and
     * also when the list is null, nothing is selected or the object is absent.
     */
    public int indexOfSelectedItem() {
        if (items == null || selectedItem == null) {
            return 0;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == selectedItem) {
                return i;
            }
        }
        return 0;
    }

    public void setItems(List<NeonItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * First refreshes the rows marked under the old selection, then swaps selectedItem and
     * refreshes the rows matching the new one. The first search must run before the swap so it
     * still sees the old item. If no row has the new item's id, no row gets marked.
     */
    public void setSelectedItem(NeonItem selectedItem, int selectedPos) {
        // 清空相关选中标志
        List<Integer> selectedPositions = findSelectedPositions();
        for (int i = 0; i < selectedPositions.size(); i++) {
            notifyItemChanged(selectedPositions.get(i));
        }

        // 设置新的选中标志
        this.selectedItem = selectedItem;
        selectedPositions = findSelectedPositions();
        for (int i = 0; i < selectedPositions.size(); i++) {
            notifyItemChanged(selectedPositions.get(i));
        }
    }

    public void selectItemAt(int targetPos) {
        // A position outside items throws IndexOutOfBoundsException from the list.
        setSelectedItem(items.get(targetPos), targetPos);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_neon_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivBack)
        ImageView ivBack;
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.circleProgressView)
        CircleProgressView circleProgressView;

        NeonItem item;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            // The holder keeps this item so that click and download callbacks can check which item
            // it shows now.
            item = items.get(position);
            if (item == null) {
                return;
            }

            // pro标签
            if (item.pro != 1 || PurchaseUtil.isVip()) {
                // The tag is hidden for free items and for VIP users. Otherwise it shows the
                // free-limited icon during a free-limited period, or the pro tag.
                ivIcon.setVisibility(View.GONE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
                if (VipManager.getInstance().isFreeLimited()) {
                    ivIcon.setImageResource(R.drawable.icon_free_limited_small);
                } else {
                    ivIcon.setImageResource(R.drawable.tag_pro);
                }
            }

            // 选中状态
            ivSelect.setVisibility(selectedItem == null || item.id != selectedItem.id ? View.GONE : View.VISIBLE);

            // preview图
            if (item.id == 0) {
                // Id 0 is the original entry, whose preview is always the bundled asset.
                Glide.with(itemView).load("file:///android_asset/neon/original.png").into(ivShow);
            } else {
                // Bundled previews load straight from assets; others go through ImageLoader with
                // the remote URL. Both use the same loading placeholder.
                if (item.isPreviewInAssets()) {
                    Glide.with(itemView)
                            .load(item.getPreviewAssets(true))
                            .placeholder(R.drawable.template_icon_loading_4)
                            .into(ivShow);
                } else {
                    ImageLoader.load(itemView, item.getPreviewUrl())
                            .placeholder(R.drawable.template_icon_loading_4)
                            .into(ivShow);
                }
            }

            // 背景
            if (item.colorState == 1) {
                ivBack.setBackgroundResource(R.drawable.shape_black_dark_2);
            } else {
                ivBack.setBackgroundResource(R.drawable.shape_black_dark);
            }

            // 文本信息
            tvName.setText(item.name);

            // Rechecks availability for items still marked FAIL before the indicators are set.
            updateProgressState(item);

            // The position is captured at bind time and passed to setSelectedItem when the row is
            // tapped.
            itemView.setOnClickListener(v -> onItemClick(position, v));
        }

        private void onItemClick(int position, View v) {
            // 回调时holder可能已绑定其他item，保留点击时的item
            NeonItem clickedItem = item;
            // The item is not available yet, so it is marked ING and the ring is shown before the
            // download starts. A second tap during the download then falls into the ING branch and
            // is ignored.
            if (item.downloadState == DownloadStatus.FAIL) {// 未下载
                item.downloadState = DownloadStatus.ING;
                updateProgressState(item);

                NeonDataManager.download(item, new DownloadCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        // Callbacks may arrive off the main thread, so views are touched only
                        // after posting.
                        ThreadUtil.runOnMainThread(() -> onDownloadFinished(clickedItem, success));
                    }

                    @Override
                    public void onProgress(float progress) {
                        ThreadUtil.runOnMainThread(() -> updateProgress(clickedItem, progress));
                    }
                });
                return;
            } else if (item.downloadState == DownloadStatus.ING) {// 下载中
                return;
            } else if (selectedItem != item) {// 选择新item
                setSelectedItem(item, position);

                if (listener != null) {
                    listener.onItemSelected(item);
                }
            } else {// 重复点击已选item
                if (listener != null) {
                    listener.onItemReselected(item);
                }
            }
        }

        private void onDownloadFinished(NeonItem downloadItem, boolean success) {// 主线程
            // Only updates the UI if this holder still shows the item that was downloaded.
            // The item's state is always updated.
            downloadItem.downloadState = success ? DownloadStatus.SUCCESS : DownloadStatus.FAIL;
            if (downloadItem == item) {
                updateProgressState(item);// 刷新下载状态

                if (!success) {// 下载失败
                    ToastUtil.showResource(R.string.Network_error_Please_try_again);
                }
            }
        }

        /**
         * Progress for an item this holder no longer shows is dropped, so a recycled row does not
         * show another download's ring.
         */
        private void updateProgress(NeonItem progressItem, float progress) {// 主线程
            if (progressItem == item) {
                if (circleProgressView != null) {
                    circleProgressView.setProgress(progress);
                }
            }
        }

        /**
         * Maps the item's state onto the two indicators: SUCCESS hides both, FAIL shows
         * progressState, and ING shows the ring.
         */
        private void updateProgressState(NeonItem item) {
            if (item.downloadState == DownloadStatus.FAIL) {
                // 放在这里做本地可用性判定：up和down文件任一需要下载就算失败
                boolean success = true;
                // Each side counts as available if it is missing, or if its file is local or in
                // assets. Only a picture whose getDownloadState is 0 makes the item FAIL. Example:
                // up in assets (2) and down needing a download (0) gives FAIL.
                if (item.getUp() == null || item.getUp().getDownloadState() != 0) {
                    success = success & true;
                } else {
                    success = false;
                }
                if (item.getDown() == null || item.getDown().getDownloadState() != 0) {
                    success = success & true;
                } else {
                    success = false;
                }

                // Only a FAIL state is rewritten here, so an ING state during a running download
                // is left alone.
                item.downloadState = success ? DownloadStatus.SUCCESS : DownloadStatus.FAIL;
            }

            if (item.downloadState == DownloadStatus.SUCCESS) {// 已下载完整
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.GONE);
            } else if (item.downloadState == DownloadStatus.FAIL) {// 未下载
                progressState.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            } else if (item.downloadState == DownloadStatus.ING) {// 下载中
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface ItemSelectListener {
        boolean onItemSelected(NeonItem item);

        void onItemReselected(NeonItem item);
    }
}
