/*
 * Shows the sticker store as a three-column grid under a header of two scrollable tag rows.
 * Clicking a tag recomputes groups: all store groups for a null or wildcard tag, otherwise those
 * tagged with it in a shuffled order cached per tag. refreshData pushes groups to the adapter and
 * wires the click handling. A locked group opens the unlock dialog. An unlocked one either returns
 * its category to the caller or starts NewProjectActivity, depending on source. A detail overlay
 * on the host activity's root view handles download progress and use, and request code 501 carries
 * the chosen image back to the caller.
 */
package prilaren.com.pack.fragment.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cerdillac.phototool.R;
import com.prilaren.utils.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.pack.activity.NewProjectActivity;
import prilaren.com.pack.activity.StickerStoreActivity;
import prilaren.com.pack.activity.shop.ShopActivity;
import prilaren.com.pack.adapter.shop.ShopStickerGroupListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.ShopUnlockDialog;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.event.PackPurchaseEvent;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.feature.text.StickerTagItem;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.StickerGroupDetailLayout;

public class ShopStickerFragment extends ShopBaseFragment {

    /**
     * The two tag rows are built in buildTagRows; they stay null until setupView runs, and
     * updateTagSelection checks for that.
     */
    private LinearLayout firstTagRow;
    private LinearLayout secondTagRow;
    private TextView selectedTagView;
    private StickerTagItem selectedTag;
    private ShopStickerGroupListAdapter groupAdapter;
    private HorizontalScrollView tagScrollView;
    List<StickerGroup> groups;
    /**
     * Caches each tag's filtered, shuffled list, so a tag keeps the same order each time it is
     * reselected until setupView creates a fresh map.
     */
    Map<String, List<StickerGroup>> groupsByTag;
    public StickerGroupDetailLayout detailLayout;
    /**
     * The group last clicked in the grid or preview; download callbacks compare against it so they
     * only update the label when their group is still selected.
     */
    StickerGroup selectedGroup;
    public int source = 0;// 0: hand the chosen group back to the caller, 1: open a new project from the toolbox
    /**
     * Read from the host activity's intent in loadTags; a value of 1 preselects the second tag
     * instead of the first.
     */
    private int flag = 0;
    private int tagHeight = ScreenUtil.dpToPx(30);

    private TextView createTagView(int index, StickerTagItem tag, LinearLayout rowParent) {
        TextView tagTextView = new TextView(getContext());
        // The tag's position in the full tag list is stored on the view.
        tagTextView.setTag(index);
        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setPadding(ScreenUtil.dpToPx(20), 0, ScreenUtil.dpToPx(20), 0);
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tagTextView.setText(tag.getLocalizedName());
        tagTextView.setTypeface(Typeface.DEFAULT_BOLD);
        tagTextView.setBackgroundResource(R.drawable.border_tag);

        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
        tagParams.leftMargin = ScreenUtil.dpToPx(10);
        rowParent.addView(tagTextView, tagParams);

        // Highlights the tag whose name matches selectedTag when the row is built, and records its
        // view so updateTagSelection can find it later.
        if (selectedTag != null && selectedTag.name.equals(tag.name)) {
            selectedTagView = tagTextView;
            tagTextView.setSelected(true);
            tagTextView.setTextColor(0xffffffff);

        } else {
            tagTextView.setSelected(false);
            tagTextView.setTextColor(getResources().getColor(R.color.borderThemeColor));
        }

        // Clicking switches the selection, recolors both rows, then recomputes the grid's groups
        // for the new tag.
        tagTextView.setOnClickListener(v -> {
            selectedTag = tag;
            selectedTagView = tagTextView;
            updateTagSelection();
            refreshSelectGroup();
        });
        return tagTextView;
    }

    /**
     * Builds an 80dp horizontal scroller over two rows of 30dp height at top margins of 5dp and
     * 45dp, so they span 5–35dp and 45–75dp. loadTags then fills the rows. This must run before
     * setupView adds tagScrollView as the list header.
     */
    private void buildTagRows() {
        tagScrollView = new HorizontalScrollView(getContext());
        ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(80));
        tagScrollView.setLayoutParams(vp);

        RelativeLayout rlRow = new RelativeLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout firstRow = new LinearLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
        lp.topMargin = ScreenUtil.dpToPx(5);
        rlRow.addView(firstRow, lp);

        LinearLayout secondRow = new LinearLayout(getContext());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
        lp.topMargin = ScreenUtil.dpToPx(45);
        rlRow.addView(secondRow, lp);

        this.firstTagRow = firstRow;
        this.secondTagRow = secondRow;

        tagScrollView.addView(rlRow, params);
        tagScrollView.setHorizontalScrollBarEnabled(false);
        loadTags();
    }

    private void downloadGroup(StickerGroup group, StickerGroupDetailLayout stickerDetailLayout) {
        stickerDetailLayout.tvPrice.setText(R.string.Downloading);
        // Marking the group as downloading makes repeat clicks in the detail view show a wait
        // toast instead of starting a second download.
        group.downloadState = DownloadStatus.ING;
        StickerHelper.INSTANCE.downloadGroupFully(group, new StickerHelper.DownloadCallback() {
            @Override
            public void onProgress(int total, int current, float progress) {
                // Progress is only shown while this group is still selected; updates are posted to
                // the main thread because callbacks may arrive elsewhere.
                if (total > 0 && selectedGroup == group) {
                    ThreadUtil.runOnMainThread(() -> {
                        float p = 1.0f / total;
                        // Example with total 4, current 3 and progress 0.5: p is 0.25 and f = 1 ×
                        // 0.25 + 0.5 × 0.25 = 0.375, which shows as "37.50%".
                        float f = (total - current) * p + progress * p;
                        stickerDetailLayout.tvPrice.setText(String.format("%.2f%%", f * 100.0f));
                    });
                }
            }

            @Override
            public void onComplete(boolean succ) {
                ThreadUtil.runOnMainThread(() -> {
                    // The final state is set on the main thread, so it is written on the same
                    // thread as the ING check in showDetail.
                    group.downloadState = succ ? DownloadStatus.SUCCESS : DownloadStatus.FAIL;
                    if (group == selectedGroup) {
                        if (succ) {
                            // useStatus 1 makes the next click on the download button take the use
                            // path in showDetail.
                            stickerDetailLayout.useStatus = 1;
                            stickerDetailLayout.tvPrice.setText(R.string.Use);
                        } else {
                            ToastUtil.showResource(R.string.Network_error_Please_try_again);
                            stickerDetailLayout.tvPrice.setText(R.string.Download);
                        }
                    }
                });
            }
        });
    }

    /**
     * reason is the group's show state (1 or 2) and source identifies the caller (3 for the grid,
     * 4 for the detail view). After unlocking, the host activity refreshes all its fragments so
     * every page shows the new state.
     */
    private void showUnlockDialog(StickerGroup group, int reason, int source) {
        new ShopUnlockDialog(getActivity(), group, reason, source, new ShopUnlockDialog.OnUnlockListener() {
            @Override
            public void onUnlocked() {
                if (getActivity() instanceof ShopActivity) {
                    ((ShopActivity) getActivity()).refreshAllFragments();
                } else if (getActivity() instanceof StickerStoreActivity) {
                    ((StickerStoreActivity) getActivity()).refreshAllFragments();
                }
            }
        }).show();
    }

    /**
     * Recomputes this.groups for selectedTag and then calls refreshData. A null or wildcard tag,
     * or one without a name, shows all store groups.
     */
    private void refreshSelectGroup() {
        List<StickerGroup> groups = StickerHelper.INSTANCE.getStoreGroups();
        if (selectedTag != null && !selectedTag.wildcard && selectedTag.name != null) {
            EventLogger.logEvent("贴纸", selectedTag.name + "_点击");
        } else {
            this.groups = groups;
            EventLogger.logEvent("贴纸", "All_点击");
            refreshData();
            return;
        }

        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        // The list is cleared in place before it is refilled from the cache or from a fresh
        // filter.
        this.groups.clear();
        // A cached tag reuses its stored order, so reshuffling happens only on the first visit.
        if (groupsByTag.containsKey(selectedTag.name)) {
            List<StickerGroup> temp = groupsByTag.get(selectedTag.name);
            if (temp != null) {
                this.groups.addAll(temp);
            }
            refreshData();
            return;
        }

        List<StickerGroup> groupList = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).tags.indexOf(selectedTag.name) != -1) {
                groupList.add(groups.get(i));
            }
        }

        // When no group carries the tag, this.groups stays empty and refreshData falls back to all
        // store groups; nothing is cached, so the filter runs again next time.
        if (groupList.size() == 0) {
            refreshData();
            return;
        }

        // Featured is shuffled inside blocks of 12, New keeps the store order, and every other tag
        // is shuffled across the whole list. Any exception is logged and the list is still cached
        // in its current order.
        try {
            if (selectedTag.name.equals("Featured")) {
                // shuffle within consecutive blocks of 12
                int rSize = 12;
                // For each block starting at i, twelve times a random index in [i, t) is moved to
                // position i. With 30 groups, the blocks use the ranges [0,12), [12,24) and
                // [24,29).
                for (int i = 0; i < groupList.size(); i += rSize) {
                    int t = Math.min(i + rSize, groupList.size() - 1);
                    for (int j = 0; j < rSize; j++) {
                        int random = (int) (Math.random() * (t - i)) + i;
                        StickerGroup tempGroup = groupList.get(random);
                        groupList.remove(random);
                        groupList.add(i, tempGroup);
                    }
                }
            } else if (!selectedTag.name.equals("New")) {
                // Moves a random element from [0, size−1) to the end 200 times. With one group,
                // the index is always 0.
                for (int i = 0; i < 200; i++) {
                    int random = (int) (Math.random() * (groupList.size() - 1));
                    StickerGroup tempGroup = groupList.get(random);
                    groupList.remove(random);
                    groupList.add(tempGroup);
                }
            }
        } catch (Exception e) {
            LogHelper.logInfo("ShopStickerFragment", "refreshSelectGroup: " + e);
        }

        groupsByTag.put(selectedTag.name, groupList);
        this.groups.addAll(groupList);
        refreshData();
    }

    /**
     * Rebuilds both tag rows from StickerHelper's tags and picks the initial selection. With no
     * tags, the rows stay empty and selectedTag is null, which refreshSelectGroup treats as "all".
     */
    private void loadTags() {
        List<StickerTagItem> tags = StickerHelper.INSTANCE.getTags();
        firstTagRow.removeAllViews();
        secondTagRow.removeAllViews();

        if (tags == null || tags.size() == 0) {
            this.selectedTag = null;
            return;
        }

        Intent intent = getActivity().getIntent();
        flag = intent.getIntExtra("flag", 0);
        if (flag == 1) {
            // flag 1 selects the second tag, so it needs at least two tags.
            this.selectedTag = tags.get(1);
        } else {
            this.selectedTag = tags.get(0);
        }
        // The first row gets size/2 + 1 tags and the second row gets the rest. For 7 tags, indices
        // 0–3 go to the first row and 4–6 to the second.
        int startFor2 = tags.size() / 2 + 1;
        for (int i = 0; i < startFor2; i++) {
            createTagView(i, tags.get(i), firstTagRow);
        }
        for (int i = startFor2; i < tags.size(); i++) {
            createTagView(i, tags.get(i), secondTagRow);
        }
    }

    /**
     * Compares each child against selectedTagView by identity, so it relies on createTagView or a
     * click having set that view. Every child is cast to TextView, so the rows must hold only tag
     * views.
     */
    private void updateTagSelection() {
        if (firstTagRow == null) {
            return;
        }
        for (int i = 0; i < firstTagRow.getChildCount(); i++) {
            TextView textView = (TextView) firstTagRow.getChildAt(i);
            if (firstTagRow.getChildAt(i) != selectedTagView) {
                firstTagRow.getChildAt(i).setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.borderThemeColor));
            } else {
                firstTagRow.getChildAt(i).setSelected(true);
                textView.setTextColor(0xffffffff);
            }
        }

        for (int i = 0; i < secondTagRow.getChildCount(); i++) {
            TextView textView = (TextView) secondTagRow.getChildAt(i);
            if (secondTagRow.getChildAt(i) != selectedTagView) {
                secondTagRow.getChildAt(i).setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.borderThemeColor));
            } else {
                secondTagRow.getChildAt(i).setSelected(true);
                textView.setTextColor(0xffffffff);
            }
        }
    }

    private void useGroupInProject(StickerGroup group) {
        // The long-press analytics click is only logged when currentPage is 3.
        if (EventLogger.currentPage == 3) {
            EventLogger.logEvent("长按应用_贴纸商店_选图");
        }
        StickerHelper.INSTANCE.addUserGroup(group);
        // Request code 501 is answered in onActivityResult, which passes the picked image back to
        // this activity's caller.
        Intent intent = new Intent(getContext(), NewProjectActivity.class);
        intent.putExtra("finishHandlerCode", 1);
        startActivityForResult(intent, 501);
        EventLogger.logEvent("商店", "使用_" + group.getFirebaseCategory());
    }

    @Override
    protected void setupView() {
        // The order matters: the grid and header are built first, the map is created, then
        // refreshSelectGroup runs. That method reads groupsByTag and selectedTag, which loadTags
        // set inside buildTagRows.
        groupAdapter = new ShopStickerGroupListAdapter(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvShops.setLayoutManager(layoutManager);
        rvShops.setHasFixedSize(true);
        buildTagRows();
        rvShops.addHeaderView(tagScrollView);
        View footView = new View(getContext());
        footView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(50)));
        rvShops.addFooterView(footView);
        rvShops.setAdapter(groupAdapter);
        groupsByTag = new HashMap<>();
        refreshSelectGroup();
    }

    @Override
    public void refreshData() {
        if (groupAdapter != null) {
            // An empty filter result falls back to all store groups, so the grid never shows an
            // empty tag.
            if (groups == null || groups.size() == 0)
                groups = StickerHelper.INSTANCE.getStoreGroups();
            groupAdapter.setGroups(groups);
            // The click listener is reinstalled on each refresh; it reads source and selectedGroup
            // when a click happens.
            groupAdapter.setOnGroupClickListener(new ShopStickerGroupListAdapter.OnGroupClickListener() {

                @Override
                public void onGroupClick(StickerGroup group) {
                    selectedGroup = group;
                    String category = group.getFirebaseCategory();
                    int purchaseState = group.getShowState();
                    Log.e("ShopStickerFragment", "onSelect: " + group.getName());
                    // Show states 1 and 2 go to the unlock dialog with source 3; any other state
                    // uses the group straight away.
                    if (purchaseState == 1 || purchaseState == 2) {
                        showUnlockDialog(group, purchaseState, 3);
                    } else {
                        EventLogger.logEvent("商店", category + "缩略图下_使用");
                        // With source 0, the group is added to the user's groups and its category
                        // is returned to the caller as "stickerGroupName" before finishing.
                        if (source == 0) {
                            EventLogger.logEvent("商店", category, "使用");
                            Intent intent = new Intent();
                            intent.putExtra("stickerGroupName", group.category);
                            StickerHelper.INSTANCE.addUserGroup(group);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            useGroupInProject(group);
                        }
                    }
                }

                @Override
                public void onPreviewClick(StickerGroup group) {
                    selectedGroup = group;
                    // Exceptions from building the detail view are swallowed, so a failed preview
                    // leaves the grid as it was.
                    try {
                        showDetail(group);
                    } catch (Exception e) {
                    }
                }
            });

            if (rvShops != null && rvShops.getAdapter() != null)
                rvShops.getAdapter().notifyDataSetChanged();
            // Rebinding the open detail view brings its price and use state up to date after
            // purchases or downloads.
            if (detailLayout != null && detailLayout.stickerGroup != null)
                detailLayout.bindGroup(detailLayout.stickerGroup);
        }
    }

    public void scrollToTop() {
        // rvShops is null before the view is bound and after unbind clears it.
        if (rvShops == null) {
            return;
        }

        rvShops.smoothScrollToPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ShopStickerFragment", "onActivityResult: " + requestCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // On a successful 501 result, the caller receives the image path and the selected group's
        // category and this activity finishes. A missing intent or a null selection throws, and
        // the catch swallows it, so the activity stays open.
        if (requestCode == 501) {
            try {
                Intent intent = new Intent();
                intent.putExtra("imagePath", data.getStringExtra("imagePath"));
                intent.putExtra("stickerGroup", selectedGroup.category);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPackagePurchase(PackPurchaseEvent e) {
        super.onPackagePurchase(e);
        refreshData();
        // The purchase is logged as coming from the detail page when the overlay is attached, and
        // from the grid otherwise.
        if (detailLayout != null && detailLayout.attached) {
            EventLogger.logEvent("商店", "详情页_" + ShopUnlockDialog.analyticsName + "_付费解锁_付费成功");
        } else {
            EventLogger.logEvent("商店", ShopUnlockDialog.analyticsName + "_缩略图下_付费解锁_付费成功");
        }
    }

    public void showDetail(StickerGroup group) {
        EventLogger.logEvent("商店", group.getFirebaseCategory() + "_显示详情页");
        String category = group.getFirebaseCategory();
        RelativeLayout rootView = null;
        // Only ShopActivity and StickerStoreActivity provide a root view; under any other host,
        // the detail view is not shown.
        if (getActivity() instanceof ShopActivity) {
            rootView = ((ShopActivity) getActivity()).rootView;
        } else if (getActivity() instanceof StickerStoreActivity) {
            rootView = ((StickerStoreActivity) getActivity()).rootView;
        }
        if (rootView == null) {
            return;
        }
        // A new detail layout replaces the field each time, so refreshData and the purchase
        // logging always refer to the most recent overlay.
        detailLayout = StickerGroupDetailLayout.inflate3(getActivity(), rootView);
        detailLayout.bindGroup(group);
        detailLayout.attach();

        detailLayout.llDownload.setOnClickListener(v -> {
            int purchaseState = group.getShowState();
            // Locked groups open the unlock dialog with source 4. useStatus 0 or 4 starts a
            // download, and any other status uses the group.
            if (purchaseState == 1 || purchaseState == 2) {
                showUnlockDialog(group, purchaseState, 4);
            } else if (detailLayout.useStatus == 0 || detailLayout.useStatus == 4) {
                EventLogger.logEvent("商店", category, "下载");
                if (group.downloadState == DownloadStatus.ING) {
                    ToastUtil.showResource(R.string.Please_waiting_for_downloading);
                    return;
                }
                downloadGroup(group, detailLayout);
            } else {
                EventLogger.logEvent("商店", category + "详情页_使用");
                if (source == 0) {
                    EventLogger.logEvent("商店", category, "使用");
                    Intent intent = new Intent();
                    intent.putExtra("stickerGroupName", group.category);
                    StickerHelper.INSTANCE.addUserGroup(group);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (source == 1) {
                    StickerHelper.INSTANCE.addUserGroup(group);
                    Intent intent = new Intent(getActivity(), NewProjectActivity.class);
                    intent.putExtra("toolboxIndex", 4);
                    intent.putExtra("finishHandlerCode", 1);
                    startActivityForResult(intent, 501);
                    EventLogger.logEvent("工具箱", "贴纸表情", "选图");
                }
            }
        });
        // Closing the overlay makes the host refresh every fragment, so grids show any unlock or
        // download that happened in the detail view.
        detailLayout.ivBack.setOnClickListener(v -> {
            detailLayout.detach();
            if (getActivity() instanceof ShopActivity) {
                ((ShopActivity) getActivity()).refreshAllFragments();
            } else if (getActivity() instanceof StickerStoreActivity) {
                ((StickerStoreActivity) getActivity()).refreshAllFragments();
            }
        });
    }

    @Override
    public void updateVipState(BaseEvent e) {
        super.updateVipState(e);
        // As in the other shop pages, only event type 1000 triggers a refresh.
        if (e.getEventType() == 1000){
            refreshData();
        }
    }
}
