/*
 * Displays one page of the sticker panel. The page holds one of three contents, chosen by
 * viewMode: a store-entry banner (0), the sticker history in edit mode (1), or the grid of one
 * sticker group (2). create inflates the page and binds its views. attachTo moves the page between
 * containers, and refresh replays the show method that matches the last viewMode. For a group, the
 * grid is filled first, and then the group's state picks between a download banner and a thumbnail
 * fetch that redraws the grid. Taps are forwarded to itemListener, which showItems hands to the
 * adapter on each call, so it must be set before a show method runs.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.prilaren.GlideApp;
import com.prilaren.utils.LogHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.adapter.StickerEditListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.download.DownloadStatus;

public class StickerEditDetailLayout extends RelativeLayout {
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.ivDownload)
    RoundedImageView ivDownload;
    @BindView(R.id.tvStickerName)
    TextView tvStickerName;
    @BindView(R.id.tvDownload)
    TextView tvDownload;
    @BindView(R.id.rlDownload)
    RelativeLayout rlDownload;

    StickerEditListAdapter adapter;

    /**
     * 0 is the store entry, 1 is history and 2 is a group; refresh treats any value other than 0
     * or 1 as a group and reloads currentGroup.
     */
    public int viewMode;
    public StickerEditListAdapter.StickerClickListener itemListener;
    /**
     * Holds the last group accepted by loadGroup, so refresh can reload it; it stays null until a
     * non-null group has been loaded.
     */
    StickerGroup currentGroup;
    /**
     * Remembers the container the page was last added to, so attachTo can take the page out of it
     * before adding it elsewhere.
     */
    ViewGroup parentContainer;

    /**
     * This value is copied into adapter.selectable only inside loadGroup, so a change takes effect
     * on the next group load.
     */
    public boolean isSelectMode;

    public static StickerEditDetailLayout create(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without a parent, so its layout params are supplied later by
        // attachTo.
        StickerEditDetailLayout rootView = (StickerEditDetailLayout) inflater.inflate(R.layout.layout_sticker_edit_detail, null, false);
        // Views must be bound before any show method, because each of them dereferences the bound
        // fields.
        rootView.bindViews(context);
        return rootView;
    }

    public StickerEditDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(ViewGroup container) {
        // ViewGroup.addView throws if the child still has a parent, so the page is first removed
        // from its previous container.
        if (parentContainer != null) {
            parentContainer.removeView(this);
        }

        parentContainer = container;
        parentContainer.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void bindViews(Context context) {
        ButterKnife.bind(this);
        // The guard keeps repeated bindViews calls from replacing an existing adapter; the grid
        // has four columns.
        if (adapter == null) {
            adapter = new StickerEditListAdapter();
            rvList.setLayoutManager(new GridLayoutManager(context, 4));
            rvList.setAdapter(adapter);
            adapter.setItems(new ArrayList<>());
        }
    }

    public void showHistory() {
        viewMode = 1; // 历史记录

        rvList.setVisibility(VISIBLE);
        rlDownload.setVisibility(INVISIBLE);
        List<StickerItem> list = StickerHelper.INSTANCE.getHistoryItems();
        if (adapter != null) {
            // History items use edit mode while loadGroup switches it off, and the adapter keeps
            // whichever mode was set last.
            adapter.setEditMode(true);
        }
        showItems(list);
    }


    public void showStoreEntry() {
        viewMode = 0; // 商店入口

        rlDownload.setVisibility(VISIBLE);
        tvDownload.setText(R.string.Explore_More);
        tvStickerName.setText("");

        rvList.setVisibility(GONE);
        Glide.with(getContext()).load(R.drawable.sticker_store_img).into(ivDownload);
    }

    public void loadGroup(StickerGroup group) {
        long time = System.currentTimeMillis();

        // The mode is set before the null check, so after an early return a later refresh still
        // takes the group path with currentGroup.
        viewMode = 2; // 贴纸组
        if (rvList == null || adapter == null || group == null) {
            return;
        }
        adapter.selectable = isSelectMode;
        currentGroup = group;

        rvList.setVisibility(VISIBLE);
        adapter.setEditMode(false);

        // The grid is filled whatever the group's state; when the state is 0, showDownload then
        // makes the banner visible over it.
        showItems(group.items);
        // A state of 0 leads to the download banner; any other value hides the banner and fetches
        // the group's thumbnails.
        int groupState = StickerHelper.INSTANCE.updateGroupState(group);
        long time1 = System.currentTimeMillis();
        LogHelper.logInfo("StickerEditDetailLayout", "loadStickerWithGroup: " + group.getName() + (time1 - time) + "ms");

        if (groupState == 0) {
            // Errors from showDownload are dropped so that loading the group still completes.
            try {
                showDownload(group);
            } catch (Exception ignored) {}
        } else {
            rlDownload.setVisibility(INVISIBLE);
            StickerHelper.INSTANCE.downloadGroupThumbs(group, new StickerHelper.DownloadCallback() {
                @Override
                public void onComplete(boolean allSuccess) {
                    // The adapter is touched only on the main thread, and the grid is redrawn only
                    // when every thumbnail succeeded.
                    ThreadUtil.runOnMainThread(() -> {
                        if (allSuccess) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onProgress(int finished, int total, float progress) {

                }
            });

            // The second timing is taken when downloadGroupThumbs returns, measured from the start
            // of loadGroup.
            long time2 = System.currentTimeMillis();
            LogHelper.logInfo("StickerEditDetailLayout", "loadStickerWithGroup2: " + group.getName() + (time2 - time) + "ms");
        }


    }

    private void showItems(List<StickerItem> list) {
        // Every show path goes through here, so the banner is hidden first and only showDownload
        // or showStoreEntry bring it back.
        rlDownload.setVisibility(INVISIBLE);
        if (adapter == null) {
            adapter = new StickerEditListAdapter();
            rvList.setAdapter(adapter);
        }
        adapter.setItems(list);
        // The listener is reapplied on each call, so a listener assigned after the adapter was
        // created still reaches it.
        adapter.setOnStickerListener(itemListener);
    }

    private void showDownload(StickerGroup group) {
        rlDownload.setVisibility(VISIBLE);
        tvDownload.setText(R.string.Download);
        tvStickerName.setText(group.getName());

        try {
            if (group.storePreview != null && !group.storePreview.isEmpty()) {
                String path = "file:///android_asset/stickers/store/" + group.storePreview;
                GlideApp.with(this).load(path).into(ivDownload);
            } else {
                String path = "file:///android_asset/stickers/thumb/" + group.preview;
                GlideApp.with(this).load(path).into(ivDownload);
            }
        } catch (Exception e) {
            Log.e("StickerEditDetailLayout", "showDownload: ", e);
        }

        // Tapping the banner area outside the button forwards the group to
        // itemListener.onGroupClick.
        rlDownload.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onGroupClick(group);
            }
        });
        tvDownload.setOnClickListener(v -> {
            // The category is normalised for the event name: spaces and hyphens become underscores
            // and apostrophes are removed, so "Kid's Fun-Time" is logged as "Kids_Fun_Time".
            EventLogger.logEvent("贴纸", group.category
                    .replace(" ", "_")
                    .replace("-", "_")
                    .replace("'", ""), "下载");
            tvDownload.setText(R.string.Downloading);
            // The label reads Downloading before the state check. An ongoing download shows a
            // toast and restores the label, and a finished download reloads the group through
            // loadGroup.
            if (group.downloadState == DownloadStatus.ING) {
                ToastUtil.showResource(R.string.Please_waiting_for_downloading);
                tvDownload.setText(R.string.Download);
            } else if (group.downloadState == DownloadStatus.SUCCESS) {
                loadGroup(group);
            } else {
                // The state is marked ING before the request starts, so a second tap during the
                // download takes the toast branch.
                group.downloadState = DownloadStatus.ING;
                StickerHelper.INSTANCE.downloadGroupFully(group, new StickerDownloadCallback(this, group));
            }
        });
    }

    // 按当前模式重新加载页面
    public void refresh() {
        // Mode 0 and mode 1 rebuild the store entry and the history from scratch; every other mode
        // reloads currentGroup, which returns early if that group is still null.
        if (viewMode == 0) {
            showStoreEntry();
        } else if (viewMode == 1) {
            showHistory();
        } else {
            loadGroup(currentGroup);
        }
    }

}
