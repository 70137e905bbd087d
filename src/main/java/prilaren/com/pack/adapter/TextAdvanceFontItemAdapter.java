/*
 * Shows text fonts as fixed-width cells, each with a thumbnail from the app assets, a pro badge, a
 * selection mark and a download indicator, and tracks one selected font. setFontItems loads the
 * list and selects its first entry, and setSelectedItem can move the selection later; both keep
 * each item's isSelect flag in step with selectedItem and redraw the whole list. Every bind
 * rechecks whether the font is on disk. A tap on a missing font starts its download, and a tap on
 * a downloaded one moves the selection and reports the item to the listener.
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

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.feature.text.TextFontItem;
import prilaren.com.pack.helper.TextFontHelper;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadStatus;

public class TextAdvanceFontItemAdapter extends RecyclerView.Adapter {
    private List<TextFontItem> fontItems;
    /**
     * Holds the item whose isSelect flag is set, so the previous choice can be cleared when a new
     * one is made.
     */
    private TextFontItem selectedItem;
    /**
     * When true, each label is prefixed with its position; for example, position 3 with code E12
     * shows "3-E12".
     */
    private boolean showPosition = false;

    @Override
    public int getItemCount() {
        return fontItems == null ? 0 : fontItems.size();
    }

    /**
     * A null list leaves the adapter empty and returns without a redraw. Otherwise every item's
     * flag is cleared and index 0 becomes the selection, so the list must not be empty. A null
     * first entry leaves nothing selected.
     */
    public void setFontItems(List<TextFontItem> fontItems) {
        this.fontItems = fontItems;
        if (fontItems == null) {
            return;
        }

        for (int i = 0; i < fontItems.size(); i++) {
            if (fontItems.get(i) != null) {
                fontItems.get(i).isSelect = false;
            }
        }

        selectedItem = fontItems.get(0);
        if (selectedItem != null) {
            selectedItem.isSelect = true;
        }

        notifyDataSetChanged();
    }

    public void setOnFontSelectedListener(AdvanceFontSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Passing the current item does nothing, and null clears the selection. The whole list is
     * redrawn because the positions of the old and new items are not looked up.
     */
    public void setSelectedItem(TextFontItem selectedItem) {
        if (this.selectedItem == selectedItem) {
            return;
        }
        if (this.selectedItem != null) {
            this.selectedItem.isSelect = false;
        }
        this.selectedItem = selectedItem;
        if (selectedItem != null)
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
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_advance_font, parent, false);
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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Each cell gets a fifth of the screen width less 20dp. For example, with a 1080-pixel
            // screen where 20dp converts to 60 pixels, the width is (1080 - 60) / 5 = 204, and
            // integer division drops any remainder.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = (MyApplication.screenWidth - ScreenUtil.dpToPx(20.0F)) / 5;
            itemView.setLayoutParams(lp);
        }

        /**
         * SUCCESS hides the progress view. FAIL shows it unselected and ING shows it selected. Any
         * other state leaves the view as it was.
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

        /**
         * The click handler captures this item, so each bind installs a fresh handler for the item
         * the recycled holder now shows.
         */
        void bindItem(int position) {
            TextFontItem item = fontItems.get(position);
            // A null entry blanks the cell and installs a click listener that does nothing, so the
            // holder stops acting on the item it showed before.
            if (item == null) {
                ivPreview.setImageBitmap(null);
                ivPro.setVisibility(View.INVISIBLE);
                progressState.setVisibility(View.INVISIBLE);
                ivSelect.setVisibility(View.INVISIBLE);
                tvFont.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(v -> {
                });
                return;
            }

            // Display codes starting with "E" get one label background; all others get the second.
            if (item.displayCode.startsWith("E")) {
                tvFont.setBackgroundResource(R.drawable.font_basic_color_en);
            } else {
                tvFont.setBackgroundResource(R.drawable.font_basic_color_ch);
            }

            ivSelect.setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);
            // Only the badge image is chosen here; whether the badge shows is decided below.
            if (StatusData.getInstance().checkFreeLimit()) {
                ivPro.setImageResource(R.drawable.icon_free_limited_small);
            } else {
                ivPro.setImageResource(R.drawable.tag_pro);
            }

            // A pro item's badge is hidden for VIP users. If shop 9 exists with state 0, it is
            // also hidden once that shop's sku is purchased. For any other shop state, it shows
            // only while getShowState() is non-zero.
            Shop shop = ConfigManager.getInstance().getShopById(9);
            if (shop != null) {
                int shopItemState = shop.getShowState();
                if (shop.state == 0) {
                    ivPro.setVisibility(item.pro && !PurchaseUtil.isVip() && !PurchaseUtil.isPurchased(shop.sku)? View.VISIBLE : View.INVISIBLE);
                } else {
                    ivPro.setVisibility(item.pro && !PurchaseUtil.isVip() && shopItemState != 0 ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                ivPro.setVisibility(item.pro && !PurchaseUtil.isVip() ? View.VISIBLE : View.INVISIBLE);
            }

            tvFont.setVisibility(View.VISIBLE);
            // Position 0 always shows the Default string instead of its code.
            tvFont.setText((showPosition ? (position + "-") : "") + item.displayCode);
            if (position == 0) {
                tvFont.setText(R.string.Default);
            }


            // Returning false leaves the long press unconsumed, and it replaces any long-click
            // listener set on this view earlier.
            itemView.setOnLongClickListener(v -> false);

            // The thumbnail path is built from the item's fit name with a .webp extension under
            // font/fontThumb in assets; the placeholder shows until it loads.
            GlideApp.with(ivPreview)
                    .load("file:///android_asset/font/fontThumb/" + item.getFitName() + ".webp")
                    .placeholder(R.drawable.font_default)
                    .into(ivPreview);

            // The disk status is re-read on every bind; a status of ING set by a click stays until
            // the font is on disk.
            int status = TextFontHelper.instance.checkFontStatus(item.name);
            // Status 0 is treated as not on disk, so the item becomes FAIL unless a download is
            // already running. Any other status marks it SUCCESS, which also ends an ING state.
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
                    Log.e("Font", "onClick: " + item.name);
                    // A missing font starts a download and the cell shows the in-progress look at
                    // once. The tap then stops at the SUCCESS check below, so selecting needs a
                    // second tap after the download.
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
                                // The view update is posted through runOnMainThread, whichever
                                // thread delivers onFinished.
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

                    // Only the previous row is redrawn by index. This cell's mark is set directly
                    // below rather than through a rebind.
                    if (selectedItem != null) {
                        int index = fontItems.indexOf(selectedItem);
                        selectedItem.isSelect = false;
                        notifyItemChanged(index);
                    }

                    ivSelect.setVisibility(View.VISIBLE);
                    item.isSelect = true;
                    selectedItem = item;

                    // Only this tap path notifies the listener; setFontItems and setSelectedItem
                    // change the selection without calling it.
                    if (listener != null) {
                        listener.onFontSelected(item);
                    }

                }
            });
        }
    }

    /**
     * May stay null, in which case taps still change the selection without telling anyone.
     */
    private AdvanceFontSelectListener listener;

    public interface AdvanceFontSelectListener {
        void onFontSelected(TextFontItem item);
    }

}
