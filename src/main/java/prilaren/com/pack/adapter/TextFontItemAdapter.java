/*
 * Shows text fonts as cells with a preview thumbnail, a pro badge, a selection mark and a download
 * indicator, and tracks one selected font through selectedItem and each item's isSelect flag.
 * setFontItems loads the list and selects its first entry; setSelectedItem and taps move the
 * selection afterwards. Each bind rechecks whether the font is on disk. Tapping a missing font
 * starts its download, and tapping a downloaded one selects it and notifies the listener. In edit
 * mode the cells also show the font name, and a long press leaves edit mode.
 */
package prilaren.com.pack.adapter;

import android.util.Log;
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

import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.feature.text.TextFontItem;
import prilaren.com.pack.helper.TextFontHelper;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadStatus;

public class TextFontItemAdapter extends RecyclerView.Adapter {
    private List<TextFontItem> fontItems;
    /**
     * This field is visible within the package. setSelectedItem reads it without a null check, so
     * setFontItems must have run first.
     */
    TextFontItem selectedItem;
    /**
     * While true, labels show the font name, and a long press on any cell sets it back to false.
     */
    private boolean editMode = false;

    @Override
    public int getItemCount() {
        return fontItems == null ? 0 : fontItems.size();
    }

    /**
     * There are no null checks here: the list must be non-empty and every entry non-null, or the
     * loop or the selection of index 0 throws.
     */
    public void setFontItems(List<TextFontItem> fontItems) {
        this.fontItems = fontItems;
        if (fontItems == null) {
            return;
        }
        for (int i = 0; i < fontItems.size(); i++) {
            fontItems.get(i).isSelect = false;
        }
        selectedItem = fontItems.get(0);
        selectedItem.isSelect = true;
        notifyDataSetChanged();
    }

    public void setOnFontSelectedListener(FontSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Both the current selection and the argument are dereferenced, so neither may be null. The
     * same item returns before any redraw.
     */
    public void setSelectedItem(TextFontItem selectedItem) {
        if (this.selectedItem == selectedItem) {
            return;
        }
        this.selectedItem.isSelect = false;
        this.selectedItem = selectedItem;
        this.selectedItem.isSelect = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_font, parent, false);
        return new ViewHolder(inflate);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPreview)
        ImageView ivPreview;
        @BindView(R.id.ivPro)
        ImageView ivPro;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.tvFont)
        TextView tvFont;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * SUCCESS hides the progress view. FAIL shows it unselected and ING shows it selected.
         * Other states change nothing.
         */
        private void updateDownloadState(TextFontItem item) {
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

        void bindItem(int position) {
            TextFontItem item = fontItems.get(position);
            // A null entry returns before any view is touched, so the cell keeps what its previous
            // bind set.
            if (item == null) {
                return;
            }
            ivSelect.setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);
            // The pro badge shows only for pro items of non-VIP users. With shop 9 in state 0, it
            // also needs that sku unpurchased; in any other state, it needs a non-zero
            // getShowState().
            Shop shop = ConfigManager.getInstance().getShopById(9);
            if (shop != null) {
                int shopItemState = shop.getShowState();
                if (shop.state == 0) {
                    ivPro.setVisibility(item.pro && !PurchaseUtil.isVip() && !PurchaseUtil.isPurchased(shop.sku)  ? View.VISIBLE : View.INVISIBLE);
                } else {
                    ivPro.setVisibility(item.pro && !PurchaseUtil.isVip() && shopItemState != 0 ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                ivPro.setVisibility(item.pro && !PurchaseUtil.isVip() ? View.VISIBLE : View.INVISIBLE);
            }

            if (editMode) {
                tvFont.setVisibility(View.VISIBLE);
                tvFont.setText(item.name);
                // Returning true consumes the press, and the full redraw then hides the name
                // labels in every cell.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        editMode = false;
                        notifyDataSetChanged();
                        return true;
                    }
                });
            } else {
                tvFont.setVisibility(View.INVISIBLE);
            }

            // The asset thumbnail is named after the item's fit name; the placeholder shows until
            // it loads.
            GlideApp.with(ivPreview)
                    .load("file:///android_asset/font/fontThumb/" + item.getFitName() + ".webp")
                    .placeholder(R.drawable.font_default)
                    .into(ivPreview);

            // The status is rechecked from disk on each bind; an in-progress state stays until the
            // font is on disk.
            int status = TextFontHelper.instance.checkFontStatus(item.name);
            // Status 0 means not downloaded: the item becomes FAIL unless a download is already in
            // progress. Any other status makes it SUCCESS.
            if (status == 0) {
                if (item.downloadState != DownloadStatus.ING)
                    item.downloadState = DownloadStatus.FAIL;
            } else {
                item.downloadState = DownloadStatus.SUCCESS;
            }
            updateDownloadState(item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Font", "onClick: "+item.name );
                    // The download starts and the cell shows ING at once. The SUCCESS check below
                    // then ends this tap, so a later tap does the selecting.
                    if (item.downloadState == DownloadStatus.FAIL) {
                        //没有下载
                        TextFontHelper.instance.downloadFont(item, 1, new TextFontHelper.FontDownloadListener() {
                            @Override
                            public void onFinished(boolean success) {
                                if (success) {
                                    item.downloadState = DownloadStatus.SUCCESS;
                                } else {
                                    item.downloadState = DownloadStatus.FAIL;
                                }
                                // Views are touched only on the main thread, whichever thread
                                // reports the result.
                                ThreadUtil.runOnMainThread(() -> {
                                    updateDownloadState(item);
                                });
                            }

                            @Override
                            public void onProgress(int finishCount, int total, float percent) {
                            }

                        });
                        item.downloadState = DownloadStatus.ING;
                        updateDownloadState(item);
                    }

                    if (item.downloadState != DownloadStatus.SUCCESS) {
                        return;
                    }

                    // The old row is cleared and redrawn by its index, while this cell's mark is
                    // shown directly without a rebind.
                    if (selectedItem != null) {
                        int index = fontItems.indexOf(selectedItem);
                        selectedItem.isSelect = false;
                        notifyItemChanged(index);
                    }

                    ivSelect.setVisibility(View.VISIBLE);
                    item.isSelect = true;
                    selectedItem = item;

                    if (listener != null) {
                        listener.onFontSelected(item);
                    }

                }
            });
        }
    }

    /**
     * Set through setOnFontSelectedListener. When null, taps still move the selection but report
     * nothing.
     */
    private FontSelectListener listener;

    public interface FontSelectListener {
        void onFontSelected(TextFontItem item);
    }

}
