/*
 * A sticker picker with a horizontal row of sticker groups above a five-column grid of the chosen
 * group's stickers, plus separate history and custom tabs. Tapping a sticker passes it through pro
 * and free-limit gates and then finishes with its name and projectId as the result. A group that
 * is not downloaded shows a download panel instead of its stickers. The custom tab chains other
 * activities to cut an image into a new custom sticker or to rearrange existing ones. The selected
 * state of ivHistory and ivCustom marks which tab is active, and a group selection of -1 means no
 * group is highlighted.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.prilaren.GlideApp;
import com.prilaren.utils.FileUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.StickerGroupAdapter;
import prilaren.com.pack.adapter.StickerListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.manager.BillingStickerManager;
import prilaren.com.pack.dialog.freelimit.FreeLimitDialog;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.HistoryManager;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerImageActivity extends Activity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.rvGroups)
    RecyclerView rvGroups;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.ivDownload)
    RoundedImageView ivDownload;
    @BindView(R.id.tvStickerName)
    TextView tvStickerName;
    @BindView(R.id.tvDownload)
    TextView tvDownload;
    @BindView(R.id.rlDownload)
    RelativeLayout rlDownload;

    @BindView(R.id.ivStore)
    public ImageView ivStore;
    @BindView(R.id.ivHistory)
    public ImageView ivHistory;
    @BindView(R.id.ivCustom)
    public ImageView ivCustom;

    /**
     * Shared by all tabs; each tab replaces its items.
     */
    StickerListAdapter listAdapter;
    private StickerGroupAdapter groupAdapter;

    private String stickerName;
    private long projectId;
    /**
     * The caller's current sticker, looked up by stickerName in onCreate; it is used to scroll the
     * grid to that sticker.
     */
    private StickerItem stickerItem;

    /**
     * The group last picked by tap or by the startup selection; the history and custom tabs do not
     * reset it.
     */
    StickerGroup currentGroup;

    private void saveCustomSticker(String path) {
        // The timestamp keeps names distinct between saves, and the item derives its own image
        // path from this name.
        String name = "sticker_custom_" + StorageUtil.getTimestamp() + ".png";
        StickerItem item = new StickerItem(name);
        FileUtils.copyFileByPath(path, item.getImagePath());

        StickerHelper.INSTANCE.addCustomItem(item);
    }

    private void initActions() {
        // Request 1000 comes back with a group name, which onActivityResult selects and shows.
        ivStore.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, StickerStoreActivity.class);
            startActivityForResult(intent, 1000);
            EventLogger.logEvent("\u5524\u51fa\u56fe\u5c42", "\u7f16\u8f91\u56fe\u5c42", "\u5546\u5e97");
        });

        ivHistory.setOnClickListener(v -> {
            rlDownload.setVisibility(View.INVISIBLE);
            ivHistory.setSelected(true);
            ivCustom.setSelected(false);
            // -1 removes the highlight from every group tab while history is shown.
            groupAdapter.setSelectedPosition(-1);
            listAdapter.setStickerItems(StickerHelper.INSTANCE.getHistoryItems());
        });
        ivCustom.setOnClickListener(v -> {
            rlDownload.setVisibility(View.INVISIBLE);
            ivCustom.setSelected(true);
            ivHistory.setSelected(false);
            groupAdapter.setSelectedPosition(-1);

            List<StickerItem> items = new ArrayList<>();
            // Two blank items fill grid positions 0 and 1. The click listener treats them as the
            // "new custom sticker" and "rearrange" buttons, so the real custom stickers start at
            // position 2.
            items.add(new StickerItem());
            items.add(new StickerItem());
            items.addAll(StickerHelper.INSTANCE.getCustomItems());
            listAdapter.setStickerItemsWithMode(items, true);
        });

        List<StickerItem> historyItems = StickerHelper.INSTANCE.getHistoryItems();

        // With no history the history tab is hidden and the first group (its stickers listed by
        // setupRecyclerViews) is shown; otherwise the history list is shown.
        if (historyItems == null
                || historyItems.size() == 0
        ) {
            ((View) ivHistory.getParent()).setVisibility(View.GONE);
            groupAdapter.setSelectedPosition(0);
        } else {
            listAdapter.setStickerItems(historyItems);
            ((View) ivHistory.getParent()).setVisibility(View.VISIBLE);
            rlDownload.setVisibility(View.INVISIBLE);
            groupAdapter.setSelectedPosition(-1);

        }
    }

    private void setupRecyclerViews() {
        rvGroups.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvGroups.setLayoutManager(layoutManager);

        // Five columns, the same grid as in StickerCustomAdjustActivity.
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 5);
        rvList.setLayoutManager(layoutManager2);

        List<StickerGroup> groups = StickerHelper.INSTANCE.getDisplayGroups();

        groupAdapter = new StickerGroupAdapter();
        // Shared by group-tab taps and the startup selection below. A group for which
        // updateGroupState returns 0 gets the download panel; any other value shows its stickers.
        StickerGroupAdapter.SelectListener selectListener = group -> {
            currentGroup = group;
            ivHistory.setSelected(false);
            ivCustom.setSelected(false);
            if (StickerHelper.INSTANCE.updateGroupState(group) == 0) {
                showDownloadPanel(group);
            } else {
                rlDownload.setVisibility(View.INVISIBLE);
                listAdapter.setStickerItems(group.items);
            }
        };
        groupAdapter.setSelectListener(selectListener);

        listAdapter = new StickerListAdapter();
        listAdapter.setClickListener(new StickerListAdapter.StickerItemClickListener() {
            @Override
            public void onStickerItemClick(StickerItem item, int position) {
                // Outside the custom tab, every position is a sticker. Inside it, positions 0 and
                // 1 are the buttons added in initActions.
                if (!ivCustom.isSelected()) {
                    onStickerSelected(item);
                } else {
                    if (position == 0) {
                        Intent intent = new Intent();
                        // Opens the image picker with the canvas hidden; its result (3014) starts
                        // the cutout flow.
                        intent.putExtra("willHideCanvas", true);
                        intent.putExtra("projectId", projectId);
                        intent.setClass(StickerImageActivity.this, NewProjectActivity.class);
                        startActivityForResult(intent, 3014);
                    } else if (position == 1) {
                        Intent intent = new Intent();
                        intent.setClass(StickerImageActivity.this, StickerCustomAdjustActivity.class);
                        startActivityForResult(intent, 3016);
                    } else {
                        onStickerSelected(item);
                    }
                }
            }
        });

        groupAdapter.setGroups(groups);
        // Shows the first group until something else is chosen, so getDisplayGroups must return at
        // least one group.
        listAdapter.setStickerItems(groups.get(0).items);

        rvGroups.setAdapter(groupAdapter);
        rvList.setAdapter(listAdapter);

        // 选中: the group of the caller's sticker, else the group it sent (stickerGroup)
        rvGroups.post(() -> {
            StickerGroup group = StickerHelper.INSTANCE.findGroupByItemName(stickerName);
            String category = getIntent().getStringExtra("stickerGroup");
            if (group == null && category != null) {
                group = StickerHelper.INSTANCE.findGroupByCategory(category);
            }
            if (group == null) return;
            // The custom group has no tab in the group row, so the custom button is clicked
            // instead.
            if (group == StickerHelper.INSTANCE.customGroup) {
                groupAdapter.setSelectedPosition(-1);
                ivHistory.setSelected(false);
                ivCustom.callOnClick();
                return;
            }

            ivHistory.setSelected(false);
            ivCustom.setSelected(false);
            // The index in groups also serves as the adapter position, since the adapter was given
            // this same list.
            int position = groups.indexOf(group);
            groupAdapter.setSelectedPosition(position);
            rvGroups.scrollToPosition(position);
            // as a tap on the group: a group not yet downloaded shows the download panel
            selectListener.onGroupSelected(group);
            rvList.scrollToPosition(group.items.indexOf(stickerItem));
        });
    }

    private void onStickerSelected(StickerItem item) {
        // The item image is requested before any check, so even a sticker that is then rejected
        // starts downloading.
        StickerHelper.INSTANCE.downloadItemImage(item);

        // stickerName may be null when the caller sent none; equals then returns false and
        // selection goes on.
        if (item.name.equals(stickerName)) {
            ToastUtil.showText("You have selected the same sticker");
            return;
        }

        // First gate: pro sticker in a group where showIns is true and pro is not unlocked. When
        // the free limit is used up, only an item that is not available opens the sticker paywall.
        // Under the limit the gift dialogs show once, and the sticker goes back when they end.
        if (!BillingStickerManager.getInstance().isProUnlocked()
                && item.pro && item.group.showIns()) {
            if (!StatusData.getInstance().checkFreeLimit()) {
                if (!BillingStickerManager.getInstance().isItemAvailable(item)) {
                    VipActivity.startForSticker(this, item);
                    return;
                }
            } else if (FreeLimitDialog.showGiftFlow(this, dialog -> returnSticker(item))) {
                return;
            }
        }

        // Second gate: pro item that is neither available nor in an ad-unlocked group. Past the
        // free limit it opens the general VIP screen; otherwise the gift dialogs show, as above.
        if (item.pro
                && !BillingStickerManager.getInstance().isItemAvailable(item)
                && !item.group.isAdUnlocked()) {
            // For example, a pro item that is not available, in a group not unlocked by ads, with
            // the free limit used up, opens VipActivity with (true, 3, 0) and is not returned.
            if (!StatusData.getInstance().checkFreeLimit()) {
                VipActivity.start(this, true, 3, 0);
                return;
            }
            if (FreeLimitDialog.showGiftFlow(this, dialog -> returnSticker(item))) {
                return;
            }
        }
        // Reached by a free item, by a user with pro unlocked, or once both gates let the item
        // through.
        returnSticker(item);
    }

    private void returnSticker(StickerItem item) {
        // The EditActivity class on the intent does not start anything; the intent only carries
        // stickerName and projectId back as the result.
        Intent intent2 = new Intent(this, EditActivity.class);
        intent2.putExtra("stickerName", item.name);
        intent2.putExtra("projectId", projectId);
        setResult(RESULT_OK, intent2);
        finish();
    }

    // 显示下载面板
    private void showDownloadPanel(StickerGroup group) {
        rlDownload.setVisibility(View.VISIBLE);
        tvDownload.setText(R.string.Download);
        tvStickerName.setText(group.getName());

        // Previews come from bundled assets; a non-empty storePreview is preferred over the
        // thumbnail preview.
        String prefix = "file:///android_asset/stickers/";
        if (group.storePreview == null || group.storePreview.isEmpty()) {
            GlideApp.with(this)
                    .load(prefix + "thumb/" + group.preview)
                    .into(ivDownload);
        } else {
            GlideApp.with(this)
                    .load(prefix + "store/" + group.storePreview)
                    .into(ivDownload);
        }

        tvDownload.setOnClickListener(v -> {
            tvDownload.setText(R.string.Downloading);
            // The state is set to ING before the download starts, so a second tap during a
            // download shows the wait message instead of starting another one.
            if (group.downloadState == DownloadStatus.ING) {
                ToastUtil.showResource(R.string.Please_waiting_for_downloading);
                return;
            }
            group.downloadState = DownloadStatus.ING;
            // The callback gets this activity and the group so it can act on both when the
            // download reports back.
            StickerHelper.INSTANCE.downloadGroupFully(group, new StickerDownloadCallback(this, group));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results go to the default handling. No branch below runs, so a canceled cutout
        // or store visit leaves the screen unchanged.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode == 1000) {
            ivCustom.setSelected(false);
            ivHistory.setSelected(false);
            String groupName = data.getStringExtra("stickerGroupName");
            List<StickerGroup> groups = StickerHelper.INSTANCE.getDisplayGroups();
            // Starts at the current selection, so if no category matches the returned group name,
            // the highlight stays where it was.
            int position = groupAdapter.getSelectedPosition();
            for (int i = 0; i < groups.size(); i++) {
                StickerGroup g = groups.get(i);
                if (g.category.equals(groupName)) {
                    position = i;
                    break;
                }
            }

            groupAdapter.setGroups(groups);
            groupAdapter.setSelectedPosition(position);
            rvGroups.scrollToPosition(position);
            rlDownload.setVisibility(View.INVISIBLE);
            // If nothing was selected and nothing matched, position is -1 and get throws; the
            // exception is swallowed and the grid keeps its items.
            try {
                StickerGroup group = groups.get(position);
                listAdapter.setStickerItems(group.items);
            } catch (Exception ignored) {
            }
        } else if (requestCode == 3014) {
            String path = data.getStringExtra("imagePath");
            try {
                // The picked image is decoded at a 2048 limit into HistoryManager's cachedBitmap,
                // which carries it to the cutout screen. A decode failure, including running out
                // of memory, shows a toast and stops the flow.
                HistoryManager.getInstance().cachedBitmap = BitmapUtil.decodeFileToSize(path, 2048.0F);
                Intent intent = new Intent(this, CutoutActivity.class);
                intent.putExtra("fromType", 1);
                startActivityForResult(intent, 3015);
            } catch (Throwable e) {
                ToastUtil.showResource(R.string.MemoryLimited);
            }
        } else if (requestCode == 3015) {
            // The cutout result is copied into the custom stickers, then the custom tab is rebuilt
            // so the new sticker shows.
            String path = data.getStringExtra("imagePath");
            saveCustomSticker(path);
            ivCustom.callOnClick();
        } else if (requestCode == 3016) {
            // The rearrange screen always returns RESULT_OK, so its reorders and deletions are
            // shown here.
            ivCustom.callOnClick();
        } else if (requestCode == 2000) {
            // A result for request 2000 only redraws the grid, because the items are unchanged but
            // their locked or unlocked look may differ.
            listAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.ivBack, R.id.topBar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_image);
        ButterKnife.bind(this);

        // These must be read before setupRecyclerViews, because its posted selection uses
        // stickerName and stickerItem.
        stickerName = getIntent().getStringExtra("stickerName");
        stickerItem = StickerHelper.INSTANCE.findItemByName(stickerName);
        projectId = getIntent().getLongExtra("projectId", 0);

        setupRecyclerViews();
        // Must follow setupRecyclerViews, since it uses both adapters.
        initActions();

        // Registered only after the adapters exist, because refreshData uses listAdapter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return from other screens so that purchases or unlocks made there show on the
        // stickers.
        if (listAdapter != null) listAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(BaseEvent event) {
        switch (event.getEventType()) {
            // Event 1005 redraws the current grid without changing its items.
            case 1005:
                if (listAdapter != null) listAdapter.notifyDataSetChanged();
                break;
        }
    }
}
