/*
 * Shows word-art styles in a RecyclerView of fixed-width cells, tracks one selected style, and
 * downloads a style's font, texture and image parts when a cell whose parts aren't ready is
 * tapped. Each bind recomputes the item's download state unless a download is running, then draws
 * the progress indicator from that state. A tap on a failed item starts a chain: font, then
 * texture, then header, footer and bottom images, with each stage handing over through the small
 * callback classes. The last stage writes SUCCESS or FAIL back on the main thread. Only a tap on a
 * SUCCESS item changes the selection and notifies the select listener.
 */
package prilaren.com.pack.adapter;

import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.feature.text.TextArtItem;
import prilaren.com.pack.feature.text.TextFontItem;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillManager;
import prilaren.com.pack.helper.TextFontHelper;
import prilaren.com.pack.helper.WordArtHelper;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

public class TextWordArtItemAdapter extends RecyclerView.Adapter<TextWordArtItemAdapter.ViewHolder> {
    /**
     * The adapter's own copy of the list passed to setItems. It may hold null entries, which are
     * drawn as blank cells.
     */
    List<TextArtItem> items;
    /**
     * The item whose isSelect flag this adapter last set. setItems, setSelectedItem and the click
     * listener each clear the old item's flag before replacing this.
     */
    TextArtItem selectedItem;
    ItemSelectListener selectListener;
    /**
     * Whether cells show the style name. A long press on a cell sets it back to false.
     */
    private boolean fontNameVisible = false;

    public TextWordArtItemAdapter() {
    }

    @Override
    public int getItemCount() {
        // Before setItems runs, the list is null, which counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<TextArtItem> data) {
        // Each call builds a fresh list, so later changes to the caller's list don't reach the
        // adapter, and a null argument still leaves an empty, non-null list.
        items = new ArrayList<>();

        if (data == null) {
            notifyDataSetChanged();
            return;
        }

        items.addAll(data);

        // Clears selection flags left on the same item objects from earlier use. Null entries are
        // skipped.
        for (int i = 0; i < data.size(); i++) {
            TextArtItem item = data.get(i);
            if (item != null) {
                item.isSelect = false;
            }
        }

        // The first entry becomes the selection: for [a, b, c], only a has isSelect set. An empty
        // list, or a null first entry, leaves nothing selected.
        selectedItem = data.isEmpty() ? null : data.get(0);
        if (selectedItem != null) {
            selectedItem.isSelect = true;
        }
        notifyDataSetChanged();
    }

    public void setSelectListener(ItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectedItem(TextArtItem newSelectedItem) {
        // Selecting the current item again does nothing and skips the full refresh.
        if (selectedItem == newSelectedItem) {
            return;
        }
        // The old flag is cleared first so the previous item doesn't stay marked. Passing null
        // clears the selection.
        if (selectedItem != null) {
            selectedItem.isSelect = false;
        }

        selectedItem = newSelectedItem;
        if (selectedItem != null) {
            selectedItem.isSelect = true;
        }
        // A full refresh redraws both the old and the new cell, since their positions aren't
        // looked up here.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_word_art, parent, false);
        return new ViewHolder(layout);
    }

    /**
     * Called only after the tapped item has reached SUCCESS and become the selection.
     */
    public interface ItemSelectListener {
        void onItemSelected(TextArtItem item);
    }

    /**
     * Single success flag that each download stage passes to the next one.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Holds one cell's views. It also hosts the download stages, because those stages update this
     * cell's progress indicator.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPro)
        ImageView ivPro;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.tvFont)
        TextView tvFont;
        @BindView(R.id.ivPreview)
        ImageView ivPreview;
        @BindView(R.id.progressState)
        ProgressBar progressState;

        ViewHolder(View itemView) {
            super(itemView);

            // Fills the annotated fields from the inflated layout; they stay null until this runs.
            ButterKnife.bind(this, itemView);

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Five cells span the screen width minus 20dp, using integer division. For example,
            // with a 1080px screen and 20dp equal to 60px, each cell is (1080 - 60) / 5 = 204px
            // wide.
            lp.width = (MyApplication.screenWidth - ScreenUtil.dpToPx(20.0f)) / 5;
            itemView.setLayoutParams(lp);
        }

        /**
         * Returns false when the cell should show the pro tag and true when it shouldn't; bindItem
         * hides the tag on true. A pro font for a non-VIP user returns false when shop 9 can't be
         * found. It also goes through the shop checks below. Lookup misses for the font or texture
         * count as free.
         */
        private boolean isLocked(TextArtItem item) {
            TextFontItem fontItem = TextFontHelper.instance.findFont(item.fontName);
            //如果字体是内购字体，且没买
            if (fontItem != null && fontItem.pro && !PurchaseUtil.isVip()) {
                Shop shop = ConfigManager.getInstance().getShopById(9);
                if (shop == null) {
                    return false;
                }
                int showState = shop.getShowState();
                // With shop state 0, only a purchase of the shop's sku keeps the tag hidden. With
                // any other state, only a show state of 0 does.
                if (shop.state == 0) {
                    boolean isBuy = PurchaseUtil.isPurchased(shop.sku);
                    if (!isBuy) {
                        return false;
                    }
                } else {
                    if (showState != 0) {
                        return false;
                    }
                }
            }

            //字体解锁了,但是纹理锁了也显示锁
            String textureName = item.textTextureName;
            // The texture kind is chosen by first letter here: 'g' looks up a gradient and 't' a
            // texture. A pro one for a non-VIP user shows the tag, and names starting with
            // anything else add no tag.
            if (!TextUtils.isEmpty(textureName)) {
                if (textureName.startsWith("g")) {
                    FillItem gradItem = FillManager.instance.findGradientByImg(textureName);
                    if (gradItem != null && gradItem.pro && !PurchaseUtil.isVip()) {
                        return false;
                    }
                } else if (textureName.startsWith("t")) {
                    FillItem textureItem = FillManager.instance.findTextureByImg(textureName);
                    if (textureItem != null && textureItem.pro && !PurchaseUtil.isVip()) {
                        return false;
                    }
                }
            }

            // Reached when no check above asked for the tag, so the tag stays hidden.
            return true;
        }

        public void bindItem(int position) {
            // Every view and listener is set again because holders are recycled. A null entry
            // blanks the cell and installs an empty click listener, so a tap can't act on whatever
            // item the view showed before.
            TextArtItem item = items.get(position);
            if (item == null) {
                ivPreview.setImageBitmap(null);
                ivPro.setVisibility(View.INVISIBLE);
                progressState.setVisibility(View.INVISIBLE);
                tvFont.setVisibility(View.INVISIBLE);
                ivSelect.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(v -> {
                });
                return;
            }
            ivSelect.setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);

            //是否免费限制
            if (StatusData.getInstance().checkFreeLimit()) {
                ivPro.setImageResource(R.drawable.icon_free_limited_small);
            } else {
                ivPro.setImageResource(R.drawable.tag_pro);
            }
            //是否锁定
            if (isLocked(item)) {
                ivPro.setVisibility(View.INVISIBLE);
            } else {
                ivPro.setVisibility(View.VISIBLE);
            }
            //是否显示字体名称, 长按后隐藏
            if (fontNameVisible) {
                tvFont.setVisibility(View.VISIBLE);
                tvFont.setText(item.name);
                // The long-press listener is installed only while names are shown. Pressing it
                // hides the names in every cell at once through a full refresh.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        fontNameVisible = false;
                        notifyDataSetChanged();
                        return true;
                    }
                });
            } else {
                tvFont.setVisibility(View.INVISIBLE);
            }

            WordArtHelper.instance.loadPreview(item, ivPreview);

            //  根据需要下载的资源状态来更新下载进度
            if (item.downloadState != DownloadStatus.ING) {
                // A running download keeps its ING state, so rebinding during it doesn't replace
                // the running indicator with a recomputed state. Any other state is recomputed
                // from the helpers on each bind.
                item.downloadState = getDownloadState(item);
            }
            updateDownloadProgress(item);

            // A new listener on each bind ties the tap to this holder and to the item it now
            // shows.
            itemView.setOnClickListener(new ItemClickListener(TextWordArtItemAdapter.this, this, item));
        }

        //更新下载进度和显示
        final void updateDownloadProgress(TextArtItem item) {
            // SUCCESS removes the indicator from the layout. FAIL and ING both show it and differ
            // only in the selected flag. Any other state leaves the view unchanged.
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

        //  获取该item的下载状态
        DownloadStatus getDownloadState(TextArtItem item) {
            //字体下载状态是否可用
            boolean fontState = TextFontHelper.instance.checkFontStatus(item.fontName) != 0;
            //字体还没有下载完, 直接认为是下载失败
            if (!fontState) {
                // A font whose status check returns 0 marks the whole item FAIL, so a tap restarts
                // the full chain from the font download.
                return DownloadStatus.FAIL;
            }

            String textureName = item.textTextureName;
            // The texture kind is chosen by substring, with 'grad' tested before 'text', so a name
            // containing both counts as a gradient. A state check of 0 means not ready, and names
            // matching neither kind skip this check.
            if (textureName != null && textureName.length() > 0) {
                if (textureName.contains("grad")) {
                    FillItem gradItem = FillManager.instance.findGradientByImg(textureName);
                    boolean flag = FillManager.instance.checkGradientState(gradItem) == 0;
                    if (flag) {
                        return DownloadStatus.FAIL;
                    }
                } else if (textureName.contains("text")) {
                    FillItem textureItem = FillManager.instance.findTextureByImg(textureName);
                    boolean flag = FillManager.instance.checkTextureState(textureItem) == 0;
                    if (flag) {
                        return DownloadStatus.FAIL;
                    }
                }
            }

            // The bottom, header and footer checks must each be nonzero, and the first zero gives
            // FAIL. For example, a ready font, no texture, bottom 1 and header 0 gives FAIL before
            // the footer is checked.
            boolean bottomState = item.isBottomDownload() != 0;
            if (!bottomState) {
                return DownloadStatus.FAIL;
            }
            boolean headerState = item.isHeaderDownload() != 0;
            if (!headerState) {
                return DownloadStatus.FAIL;
            }

            boolean footerState = item.isFooterDownload() != 0;
            if (!footerState) {
                return DownloadStatus.FAIL;
            }

            return DownloadStatus.SUCCESS;
        }


        //依次下载头部、尾部、底部样式资源
        void downloadHeader(TextArtItem item, ResultCallback resultCallback) {
            // Runs the header, footer and bottom downloads one after another, and each stage
            // starts the next from its SUCCESS callback. A FAIL at any stage reports false and
            // stops the chain, and progress reports in between are ignored. When no image name is
            // set at all, success is reported at once.
            boolean flag = !TextUtils.isEmpty(item.bottomImageName) ||
                    !TextUtils.isEmpty(item.headerImageName) ||
                    !TextUtils.isEmpty(item.footerImageName);
            if (!flag) {
                resultCallback.onResult(true);
                return;
            }
            // A part is fetched only when it has a name and its download check isn't 1; otherwise
            // the chain moves straight on. For example, a header check of 1 goes directly to
            // downloadFooter.
            boolean headerDown = !TextUtils.isEmpty(item.headerImageName) && (item.isHeaderDownload() != 1);
            if (headerDown) {
                DownloadHelper.getInstance().download(item.headerImageName,
                        item.getHeaderUrl(),
                        item.getHeaderLocalPath(),
                        new DownloadHelper.ProgressListener() {
                            @Override
                            public void onProgress(String tag, long total, long current, DownloadStatus status) {
                                if (status == DownloadStatus.SUCCESS) {
                                    downloadFooter(item, resultCallback);
                                } else if (status == DownloadStatus.FAIL) {
                                    resultCallback.onResult(false);
                                }
                            }
                        });
            } else {
                downloadFooter(item, resultCallback);
            }
        }

        /**
         * Middle stage: it uses the same skip rule as the header, then hands over to
         * downloadBottom.
         */
        void downloadFooter(TextArtItem item, ResultCallback resultCallback) {
            boolean footerDown = !TextUtils.isEmpty(item.footerImageName) && (item.isFooterDownload() != 1);
            if (footerDown) {
                DownloadHelper.getInstance().download(item.footerImageName,
                        item.getFooterUrl(),
                        item.getFooterLocalPath(),
                        new DownloadHelper.ProgressListener() {
                            @Override
                            public void onProgress(String tag, long total, long current, DownloadStatus status) {
                                if (status == DownloadStatus.SUCCESS) {
                                    downloadBottom(item, resultCallback);
                                } else if (status == DownloadStatus.FAIL) {
                                    resultCallback.onResult(false);
                                }
                            }
                        });
            } else {
                downloadBottom(item, resultCallback);
            }

        }

        /**
         * Last stage of the image chain. It reports true after its own download succeeds, or at
         * once when it has nothing to fetch.
         */
        void downloadBottom(TextArtItem item, ResultCallback resultCallback) {
            boolean bottomDown = !TextUtils.isEmpty(item.bottomImageName) && (item.isBottomDownload() != 1);
            if (bottomDown) {
                DownloadHelper.getInstance().download(item.bottomImageName,
                        item.getBottomUrl(),
                        item.getBottomLocalPath(),
                        new DownloadHelper.ProgressListener() {
                            @Override
                            public void onProgress(String tag, long total, long current, DownloadStatus status) {
                                if (status == DownloadStatus.SUCCESS) {
                                    resultCallback.onResult(true);
                                } else if (status == DownloadStatus.FAIL) {
                                    resultCallback.onResult(false);
                                }
                            }
                        });
            } else {
                resultCallback.onResult(true);
            }
        }

        //下载纹理
        void downloadTexture(TextArtItem item, ResultCallback resultCallback) {
            // A null or empty texture name means there is nothing to fetch, so the chain goes on
            // with success.
            String textureName = item.textTextureName;
            if (textureName == null || textureName.length() == 0) {
                resultCallback.onResult(true);
                return;
            }

            // Gradients are tested first. A successful lookup starts one download and leaves the
            // result to the listener's SUCCESS or FAIL.
            if (textureName.contains("grad")) {
                FillItem gradItem = FillManager.instance.findGradientByImg(textureName);
                if (gradItem != null) {
                    DownloadHelper.getInstance().download(gradItem.img,
                            FillManager.instance.getGradientUrl(gradItem),
                            FillManager.instance.getGradientPath(gradItem),
                            new DownloadHelper.ProgressListener() {
                                @Override
                                public void onProgress(String tag, long total, long current, DownloadStatus status) {
                                    if (status == DownloadStatus.SUCCESS) {
                                        resultCallback.onResult(true);
                                    } else if (status == DownloadStatus.FAIL) {
                                        resultCallback.onResult(false);
                                    }
                                }
                            });
                    // Returning here skips the success report at the end, which would otherwise
                    // call the callback a second time.
                    return;
                }
            } else if (textureName.contains("text")) {
                FillItem textureItem = FillManager.instance.findTextureByImg(textureName);
                if (textureItem != null) {
                    DownloadHelper.getInstance().download(textureItem.img,
                            FillManager.instance.getTextureUrl(textureItem),
                            FillManager.instance.getTexturePath(textureItem),
                            new DownloadHelper.ProgressListener() {
                                @Override
                                public void onProgress(String tag, long total, long current, DownloadStatus status) {
                                    if (status == DownloadStatus.SUCCESS) {
                                        resultCallback.onResult(true);
                                    } else if (status == DownloadStatus.FAIL) {
                                        resultCallback.onResult(false);
                                    }
                                }
                            });
                    return;
                }
            }

            // Reached when the name matches neither kind or the lookup finds nothing, so this
            // stage counts as done.
            resultCallback.onResult(true);
        }

    }

    /**
     * Captures the adapter, holder and item at bind time. The download callbacks reach the holder
     * and item through these fields.
     */
    static class ItemClickListener implements View.OnClickListener {
        final TextWordArtItemAdapter adapter;
        final TextWordArtItemAdapter.ViewHolder holder;
        final TextArtItem item;

        ItemClickListener(TextWordArtItemAdapter adapter, TextWordArtItemAdapter.ViewHolder holder, TextArtItem item) {
            this.adapter = adapter;
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            Log.e("Font", "onClick: " + item.name);
            // A FAIL item starts the font download with the chain callback, marks itself ING and
            // shows the running indicator. Because ING isn't SUCCESS, the tap then returns without
            // selecting. Taps made while the item is ING also return, so a running chain isn't
            // started twice.
            if (item.downloadState == DownloadStatus.FAIL) {
                TextFontItem font = TextFontHelper.instance.findFont(item.fontName);
                TextFontHelper.instance.downloadFont(font, 1, new FontDownloadCallback(this, item));
                item.downloadState = DownloadStatus.ING;
                holder.updateDownloadProgress(item);
            }

            if (item.downloadState != DownloadStatus.SUCCESS) {
                return;
            }

            // The old selection is cleared and its row refreshed by its position in the list. The
            // tapped cell's tick is set directly instead of through a rebind.
            if (adapter.selectedItem != null) {
                int preSelectIndex = adapter.items.indexOf(adapter.selectedItem);
                adapter.selectedItem.isSelect = false;
                adapter.notifyItemChanged(preSelectIndex);
            }
            //下载完成,且正常下载完
            holder.ivSelect.setVisibility(View.VISIBLE);
            item.isSelect = true;
            adapter.selectedItem = item;
            // The listener is optional. It fires only for taps that get this far, which means the
            // item was already in SUCCESS state.
            if (adapter.selectListener != null) {
                adapter.selectListener.onItemSelected(item);
            }
        }
    }
}
