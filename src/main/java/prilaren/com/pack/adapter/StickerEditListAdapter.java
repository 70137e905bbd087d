/*
 * Shows sticker items as quarter-width cells with lock badges and download handling. setItems
 * copies the list. Each bind loads a thumbnail and paints the group's tab colour. It then sets the
 * download state from whether StickerHelper finds the image and picks a badge from billing and
 * purchase state. Tapping an item whose image is missing starts a Glide download and saves the
 * result to the item's image path. Only items whose image is present can be selected and reported
 * to the StickerClickListener. Selection is stored as an item and located again by name through
 * findSelectedIndex.
 */
package prilaren.com.pack.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.prilaren.GlideApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.manager.BillingStickerManager;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.download.DownloadStatus;

public class StickerEditListAdapter extends RecyclerView.Adapter {

    private List<StickerItem> items;

    /**
     * Shows the delete button on bound rows; setEditMode does not notify, so the change appears on
     * the next bind.
     */
    private boolean editMode = false;

    public boolean selectable;

    /**
     * Held as an item, not an index, so its row is found again by name after the list changes.
     */
    private StickerItem selectedItem;

    StickerClickListener stickerClickListener;

    public StickerEditListAdapter() {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public int findSelectedIndex() {
        // Walks the list, skipping null entries, and returns the first index whose name equals the
        // selected item's name under ==; if nothing is selected or nothing matches, 0 is returned.
        if (selectedItem != null)
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).name == selectedItem.name)
                    return i;
            }
        return 0;
    }

    public void setItems(List<StickerItem> items) {
        // The adapter owns this copy; the delete handler later clears it and refills it in place.
        this.items = new ArrayList<>(30);
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnStickerListener(StickerClickListener stickerClickListener) {
        this.stickerClickListener = stickerClickListener;
    }

    public void setSelectedItem(StickerItem selectedItem) {
        // Passing the current object again redraws nothing.
        if (selectedItem == this.selectedItem) return;
        // The old index is found before the swap and the new one after it; if neither matches,
        // both are 0 and only row 0 is redrawn.
        int lastSelectedPosition = findSelectedIndex();
        this.selectedItem = selectedItem;
        notifyItemChanged(lastSelectedPosition);
        notifyItemChanged(findSelectedIndex());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_edit_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivIns)
        ImageView ivIns;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // A quarter of the screen width per cell, for example 270 px on a 1080 px wide screen.
            params.width = MyApplication.screenWidth / 4;
            itemView.setLayoutParams(params);
        }

        /**
         * Tries a bundled asset under stickers/thumb named after the item first, then the saved
         * thumb file, then the full image at 100 px. The asset stream is opened only to test that
         * the asset exists and is closed before loading. Exceptions from each attempt are dropped.
         */
        private void loadThumbnail(StickerItem item, ImageView imageView) {
            try {
                InputStream is = AssetCopier.INSTANCE.openAsset("stickers/thumb/" + item.name);
                if (is != null) {
                    is.close();
                    GlideApp.with(imageView.getContext()).load("file:///android_asset/stickers/thumb/" + item.name).into(imageView);
                    return;
                }
            } catch (Exception e) {
                // ignore
            }
            try {
                if (new File(item.getThumbPath()).exists()) {
                    GlideApp.with(imageView.getContext()).load(item.getThumbPath()).into(imageView);
                } else {
                    GlideApp.with(imageView.getContext()).load(item.getImagePath()).override(100).into(imageView);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        private boolean isShowing(StickerItem item) {
            // Async download callbacks use this so that a recycled row now showing another item is
            // not changed.
            int pos = getAdapterPosition();
            return pos != RecyclerView.NO_POSITION && items != null && pos < items.size() && items.get(pos) == item;
        }

        final void updateProgressState(StickerItem item) {
            // SUCCESS removes the bar from layout, FAIL shows it unselected and ING shows it
            // selected; any other state leaves it as it is.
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
            StickerItem item = items.get(position);
            // An empty slot hides every overlay and gets a no-op row click.
            if (item == null) {
                ivShow.setVisibility(View.INVISIBLE);
                ivIcon.setVisibility(View.INVISIBLE);
                ivIns.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.INVISIBLE);
                progressState.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(view -> {
                    // nothing
                });
                return;
            }
            tvName.setVisibility(View.GONE);
            ivShow.setVisibility(View.VISIBLE);
            // sticker外观
            loadThumbnail(item, ivShow);
            applyTabBackground(item, ivShow);
            // Recomputed on each bind: 0 from checkItemImage means FAIL and any other value
            // SUCCESS, so an ING set by a running download is replaced if the row rebinds.
            item.downloadState = StickerHelper.INSTANCE.checkItemImage(item) == 0 ? DownloadStatus.FAIL : DownloadStatus.SUCCESS;
            // Even a FAIL item binds without a visible bar; it appears only when a tap calls
            // updateProgressState.
            progressState.setVisibility(View.INVISIBLE);
            if (item.group != null) {
                // For groups with showIns, an unlocked pro state hides the ins badge and shows the
                // pro icon only for unavailable pro items of non-VIP users; otherwise the ins
                // badge marks pro items of non-VIP users.
                if (item.group.showIns()) {
                    if (BillingStickerManager.getInstance().isProUnlocked()) {
                        ivIns.setVisibility(View.INVISIBLE);
                        if (BillingStickerManager.getInstance().isItemAvailable(item)) {
                            ivIcon.setVisibility(View.INVISIBLE);
                        } else {
                            ivIcon.setVisibility(item.pro && !PurchaseUtil.isVip() ? View.VISIBLE : View.INVISIBLE);
                        }
                    } else {
                        ivIns.setVisibility(item.pro && !PurchaseUtil.isVip() ? View.VISIBLE : View.INVISIBLE);
                        ivIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivIns.setVisibility(View.INVISIBLE);
                    // Groups without showIns lock pro items by purchase of the group's sku when
                    // state is 0, otherwise by ad unlock. Example: a pro item, a non-VIP user,
                    // state 0 and an unpurchased sku show the icon.
                    if (item.group.state == 0) {
                        ivIcon.setVisibility(item.pro && !PurchaseUtil.isVip() && !PurchaseUtil.isPurchased(item.group.sku) ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        ivIcon.setVisibility(item.pro && !PurchaseUtil.isVip() && !item.group.isAdUnlocked() ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            } else {
                ivIns.setVisibility(View.INVISIBLE);
                ivIcon.setVisibility(item.pro && !PurchaseUtil.isVip() ? View.VISIBLE : View.INVISIBLE);
            }
            // The free-limit check changes only the images of both badges, never their visibility.
            if (StatusData.getInstance().checkFreeLimit()) {
                ivIcon.setImageResource(R.drawable.icon_free_limited_small);
                ivIns.setImageResource(R.drawable.icon_free_limited_small);
            } else {
                ivIcon.setImageResource(R.drawable.tag_pro);
                ivIns.setImageResource(R.drawable.finish_icon_ins);
            }
            ivDelete.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item == null) return;
                    if (item.downloadState == DownloadStatus.FAIL) {
                        // A missing image is fetched as a bitmap from the item's URL.
                        Glide.with(itemView.getContext())
                                .asBitmap()
                                .load(item.getImageUrl())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        Log.e("download failed", item.getImageUrl());
                                        // On failure an error dialog is shown and the state
                                        // returns to FAIL, so the next tap retries.
                                        new ErrorTipsDialog(view.getContext(), view.getContext().getString(R.string.Something_went_wrong), view.getContext().getString(R.string.Got_it)).show();
                                        item.downloadState = DownloadStatus.FAIL;
                                        if (isShowing(item)) updateProgressState(item);
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // The bitmap is saved to the image path that
                                        // checkItemImage later checks; the thumbnail is reloaded
                                        // only if this row still shows the item.
                                        BitmapUtil.saveBitmap(resource, item.getImagePath());
                                        item.downloadState = DownloadStatus.SUCCESS;
                                        if (isShowing(item)) {
                                            updateProgressState(item);
                                            StickerHelper.INSTANCE.loadItemThumb(item, ivShow);
                                        }
                                    }
                                });
                        // Set after the request is started, so the row shows the busy bar; the tap
                        // then ends at the check below.
                        item.downloadState = DownloadStatus.ING;
                        updateProgressState(item);
                    }
                    // Only items with their image on disk can be selected or reported.
                    if (item.downloadState != DownloadStatus.SUCCESS) return;

                    setSelectedItem(item);
                    if (stickerClickListener != null) stickerClickListener.onStickerClick(item);
                }
            });
            ivDelete.setOnClickListener(view -> {
                // The adapter's copy is replaced in place with StickerHelper's history items,
                // whatever list it showed before, and every row is redrawn.
                StickerHelper.INSTANCE.removeFromHistory(item);
                List<StickerItem> items = StickerHelper.INSTANCE.getHistoryItems();
                StickerEditListAdapter.this.items.clear();
                StickerEditListAdapter.this.items.addAll(items);
                notifyDataSetChanged();
            });
        }

        public void applyTabBackground(StickerItem item, View view) {
            // The same rule as for the other adapter: the background must be absent or a
            // GradientDrawable, or the cast throws.
            GradientDrawable bg = (GradientDrawable) view.getBackground();
            if (bg == null) {
                bg = new GradientDrawable();
                view.setBackground(bg);
            }
            int radius = ScreenUtil.dpToPx(8.0F);
            bg.setColor(item.group != null && !TextUtils.isEmpty(item.group.tabBackground)
                    ? Color.parseColor(item.group.tabBackground) : 0);
            bg.setCornerRadius(radius);
        }
    }

    public interface StickerClickListener {

        /**
         * Called after the tapped item has been made the selected one.
         */
        void onStickerClick(StickerItem item);

        void onGroupClick(StickerGroup group);
    }
}
