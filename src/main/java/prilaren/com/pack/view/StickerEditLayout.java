/*
 * Builds the sticker picker panel with two tabs: a gallery tab made of a horizontal group bar over
 * a ViewPager of detail pages, and a custom tab showing a four-column grid. Pager position 0 is
 * the store entry, position 1 is the history, and position n from 2 up shows groups[n-2]. The
 * group bar, ivHistory and the pager are kept in step through selectedGroup and the group
 * adapter's selected position. Pages are taken from pagePool, rebound by position in bindPage and
 * refreshed 200 ms later through reloadPagerData, which finds them by a tag equal to their
 * position. Picks and requests go to listener. setupViewPager reads groups.get(0), so at least one
 * display group is needed.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.prilaren.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.adapter.StickerCustomListAdapter;
import prilaren.com.pack.adapter.StickerEditGroupAdapter;
import prilaren.com.pack.adapter.StickerEditListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ScreenUtil;

public class StickerEditLayout extends RelativeLayout {

    // 贴纸列表容器
    @BindView(R.id.rvStickerContainer)
    public RelativeLayout rvStickerContainer;
    // 展开和收起
    @BindView(R.id.ivExpand)
    public ImageView ivExpand;
    // 确认按钮
    @BindView(R.id.ivDone)
    public ImageView ivDone;


    // 相册
    @BindView(R.id.tvGallery)
    TextView tvGallery;
    @BindView(R.id.tvCustom)
    TextView tvCustom;
    @BindView(R.id.customContainer)
    RelativeLayout customContainer;

    // 相册的历史记录
    @BindView(R.id.ivHistory)
    public ImageView ivHistory;
    @BindView(R.id.rvGroups)
    RecyclerView rvGroups;
    public StickerEditGroupAdapter groupAdapter;


    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.rvCustom)
    RecyclerView rvCustom;
    private StickerCustomListAdapter customAdapter;

    // 商店
    @BindView(R.id.ivStore)
    public ImageView ivStore;
    @BindView(R.id.ivStoreSetting)
    public ImageView ivStoreSetting;
    @BindView(R.id.redPointView)
    public View redPointView;
    @BindView(R.id.debugCheckStickerThumb)
    CheckBox debugCheckStickerThumb;
    @BindView(R.id.debugColorPanel)
    TextView debugColorPanel;

    /**
     * Expanding sets customContainer to this 237 dp height; collapsing sets it to 31 dp.
     */
    private int expandedHeight = ScreenUtil.dpToPx(237.0F);
    /**
     * Set to null while the history is shown. It picks the analytics label in onStickerClick and
     * the page to return to in reloadGroups.
     */
    private StickerGroup selectedGroup;
    /**
     * Filled in init and refilled in place by reloadGroups; a group at index i is shown on pager
     * page i + 2.
     */
    private List<StickerGroup> groups;

    /**
     * Set by reloadGroups and consumed on the next selection of a group page, which triggers one
     * more delayed page refresh.
     */
    private boolean needsReload = false;

    private void reloadPagerData() {
        long time = System.currentTimeMillis();
        // The lookup runs 200 ms after the call, and viewPager is checked again because the field
        // may have been cleared meanwhile.
        viewPager.postDelayed(() -> {
            long time2 = System.currentTimeMillis();
            if (viewPager == null)
                return;
            int currentItem = viewPager.getCurrentItem();
            // bindPage tags each page with its Integer position, so findViewWithTag with the
            // current item returns the page on screen.
            View view = viewPager.findViewWithTag(currentItem);
            long time3 = System.currentTimeMillis();
            if (view != null && view instanceof StickerEditDetailLayout) {
                ((StickerEditDetailLayout) view).refresh();
            }
            LogHelper.logInfo("StickerEditLayout", "reloadViewPagerData: " + (time2 - time) + "," + (time3 - time2) + "," + (System.currentTimeMillis() - time3) + "ms");
        }, 200);
    }

    /**
     * Holds pages taken out of the pager, for reuse by instantiateItem; destroyItem keeps at most
     * 10 of them, and the initial capacity of 3 is not a limit.
     */
    private List<StickerEditDetailLayout> pagePool = new ArrayList<>(3);

    public interface OnStickerEditListener {
        void onStickerSelected(StickerItem item);
        void onCustomCreateRequested();
        void onCustomPickRequested();
        void onGroupDownloadRequested(StickerGroup group);
    }

    /**
     * Each forward checks this for null, so events are dropped while no listener is set.
     */
    public OnStickerEditListener listener;

    public static StickerEditLayout create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        StickerEditLayout rootView = (StickerEditLayout) inflater.inflate(R.layout.layout_sticker_edit, null, false);
        rootView.init(context, parent);
        return rootView;
    }

    public StickerEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getPagerCount() {
        if (groups == null) {
            // Two fixed pages come before the groups: 5 groups give 7 pages, and a null list gives
            // 2.
            return 2;
        }
        return groups.size() + 2;
    }

    /**
     * 创建运行时的页面
     */
    private StickerEditDetailLayout createPage() {
        StickerEditDetailLayout page = StickerEditDetailLayout.create(getContext());
        page.itemListener = new StickerEditListAdapter.StickerClickListener() {
            @Override
            public void onStickerClick(StickerItem item) {
                // When the debug checkbox is visible and checked, a tap makes the sticker its
                // group's preview and reloads the groups positioned on that category, without
                // selecting the sticker. init hides the checkbox, so this path needs it to be
                // shown again.
                if (item == null) return;

                if (debugCheckStickerThumb != null && debugCheckStickerThumb.getVisibility() == View.VISIBLE) {
                    try {
                        if (debugCheckStickerThumb.isChecked()) {
                            item.group.preview = item.name;
                            reloadGroups(item.group.category);
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }

                // The event label is the selected group's category, or the history label when
                // selectedGroup is null.
                if (selectedGroup != null) {
                    EventLogger.logEvent("贴纸", selectedGroup.getFirebaseCategory(), "使用");
                } else {
                    EventLogger.logEvent("贴纸", "历史记录", "使用");
                }

                ivHistory.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onStickerSelected(item);
                }
            }

            @Override
            public void onGroupClick(StickerGroup group) {
                if (listener != null) {
                    listener.onGroupDownloadRequested(group);
                }
            }
        };
        return page;
    }

    private void setupViewPager() {
        redPointView.setVisibility(StickerHelper.INSTANCE.hasNewStickers ? View.VISIBLE : View.INVISIBLE);

        // Clearing first keeps a single page-change listener if setupViewPager runs again.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogHelper.logInfo("StickerEditLayout", "onPageSelected: " + position);
                // Page 0 clears both selections, and page 1 runs ivHistory's click handler. Any
                // other page selects groups[position-2], so page 4 selects the group at index 2.
                if (position == 0) {
                    ivHistory.setSelected(false);
                    groupAdapter.setSelectedPosition(-1);
                } else if (position == 1) {
                    // The history click handler calls setCurrentItem(1) again, which leaves the
                    // pager on the page it already shows, and then schedules a refresh.
                    ivHistory.callOnClick();
                } else {
                    ivHistory.setSelected(false);

                    groupAdapter.setSelectedPosition(position - 2);
                    rvGroups.scrollToPosition(position - 2);
                    selectedGroup = groups.get(position - 2);

                    if (needsReload) {
                        reloadPagerData();
                        needsReload = false;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                int count = getPagerCount();
                LogHelper.logInfo("StickerEditLayout", "getCount: " + count);
                return count;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                StickerEditDetailLayout pageDetail = null;
                // Pages are reused from the end of the pool; only an empty pool builds a new page,
                // which comes with its click listener from createPage.
                if (pagePool.size() > 0) {
                    pageDetail = pagePool.get(pagePool.size() - 1);
                    pagePool.remove(pagePool.size() - 1);
                } else {
                    LogHelper.logInfo("StickerEditLayout", "instantiateItem: 重新Build了" + position);
                    pageDetail = createPage();
                }
                // attachTo first removes the pooled page from whichever container held it, then
                // adds it to the pager.
                pageDetail.attachTo(container);
                bindPage(pageDetail, position);
                return pageDetail;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
                try {
                    LogHelper.logInfo("StickerEditLayout", "destroyItem: " + position);
                    StickerEditDetailLayout pg = (StickerEditDetailLayout) view;
                    container.removeView(pg);

                    // Beyond 10 pooled pages, a destroyed page is no longer kept; exceptions here
                    // are ignored.
                    if (pagePool.size() < 10) {
                        pagePool.add(pg);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate
                // every page, so each page is rebound through bindPage after the groups change.
                return POSITION_NONE;
            }
        });

        // Up to two pages on each side stay alive, so as many as five pages can be attached at
        // once.
        viewPager.setOffscreenPageLimit(2);
        // The panel opens on the first group: entry 0 in the group bar and page 2 in the pager.
        groupAdapter.setSelectedPosition(0);
        viewPager.setCurrentItem(2, false);
        selectedGroup = groups.get(0);
    }

    private void bindPage(StickerEditDetailLayout pageDetail, int position) {
        // A position out of range leaves the page with the tag and content of its previous
        // binding.
        if (position < 0 || position >= getPagerCount()) {
            return;
        }
        pageDetail.setTag(position);

        if (position == 0) {
            pageDetail.showStoreEntry();
            // A pooled page may carry a download listener on tvDownload from an earlier group
            // binding; this replaces it with one that opens the store through ivStore.
            pageDetail.tvDownload.setOnClickListener(v -> {
                EventLogger.logEvent("贴纸", "商店", "explore_more");
                ivStore.callOnClick();
            });
        } else if (position == 1) {
            pageDetail.showHistory();
        } else {
            if (groups.size() > 0) {
                StickerGroup group = groups.get(position - 2);
                pageDetail.loadGroup(group);
            }
        }
    }

    /**
     * 重新构建数据
     * @param updateGroupId 要定位的分类
     */
    public void reloadGroups(String updateGroupId) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // The list is refilled in place, so the index mapping used by the pager and the group bar
        // changes together.
        groups.clear();
        groups.addAll(StickerHelper.INSTANCE.getDisplayGroups());
        groupAdapter.setGroups(groups);

        // Because getItemPosition returns POSITION_NONE, this rebuilds every live page.
        viewPager.getAdapter().notifyDataSetChanged();
        needsReload = true;

        // With no id, the pager returns to the previously selected group at its new index. If that
        // group is gone, indexOf gives -1, so the bar selection is cleared and the pager moves to
        // page 1. With no selected group, nothing moves.
        if (updateGroupId == null) {
            if (selectedGroup != null) {
                int index = groups.indexOf(selectedGroup);
                groupAdapter.setSelectedPosition(index);
                rvGroups.scrollToPosition(index);
                viewPager.setCurrentItem(index + 2, false);
            }
        } else {
            // The first group whose category equals the id wins, and no match falls back to index
            // 0; a match at index 3 selects page 5.
            int index = 0;
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).category.equals(updateGroupId)) {
                    index = i;
                    break;
                }
            }
            rvGroups.scrollToPosition(index);
            ivHistory.setSelected(false);
            selectedGroup = groups.get(index);
            groupAdapter.setSelectedPosition(index);
            viewPager.setCurrentItem(index + 2, false);
        }


        // This refreshes the current page after 200 ms, and needsReload schedules another refresh
        // on the next group page selection.
        reloadPagerData();
    }

    /**
     * Set by init; reattach and detach dereference it, so they need init to have run first.
     */
    ViewGroup parent;

    public void reattach() {
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Removing the panel before re-adding it makes it the last child of parent, so it is drawn
        // above its siblings.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == this) {
                parent.removeView(this);
                break;
            }
        }
        parent.addView(this, p);
    }

    public void detach() {
        parent.removeView(this);
    }

    public void init(Context context, ViewGroup parent) {
        this.parent = parent;

        ButterKnife.bind(this);
        debugCheckStickerThumb.setVisibility(GONE);
        debugColorPanel.setVisibility(GONE);

        // 初始化点击展开和收起
        ivExpand.setOnClickListener(v -> {
            // Collapsing hides the list, shrinks customContainer to 31 dp and marks ivExpand as
            // selected; expanding reverses each of these steps and logs the click.
            if (rvStickerContainer.getVisibility() == VISIBLE) {
                rvStickerContainer.setVisibility(GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customContainer.getLayoutParams();
                params.height = ScreenUtil.dpToPx(31.0F);
                customContainer.setLayoutParams(params);
                ivExpand.setSelected(true);
            } else {
                EventLogger.logEvent("编辑页面", "贴纸", "展开收缩按钮");
                rvStickerContainer.setVisibility(VISIBLE);
                ivExpand.setSelected(false);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customContainer.getLayoutParams();
                params.height = expandedHeight;
                customContainer.setLayoutParams(params);
            }
        });

        // 初始化团组
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGroups.setLayoutManager(layoutManager);
        groupAdapter = new StickerEditGroupAdapter();
        rvGroups.setAdapter(groupAdapter);
        groups = new ArrayList<>();
        groups.addAll(StickerHelper.INSTANCE.getDisplayGroups());
        groupAdapter.setGroups(groups);

        // 初始化 群组的点击事件
        groupAdapter.setOnGroupClickListener(group -> {
            rvStickerContainer.setVisibility(VISIBLE);
            ivExpand.setSelected(false);
            ivHistory.setSelected(false);
            selectedGroup = group;
            LogHelper.logInfo("StickerEditLayout", "initViews: group=" + group.category);
            EventLogger.logEvent("贴纸", group.getFirebaseCategory(), "点击");

            if (viewPager != null) {
                int index = groups.indexOf(group);
                if (index != -1) {
                    viewPager.setCurrentItem(index + 2, false);
                }
            }

            reloadPagerData();
        });

        ivHistory.setVisibility(View.VISIBLE);
        ivHistory.setOnClickListener(v -> {
            EventLogger.logEvent("贴纸", "历史记录_点击");
            selectedGroup = null;
            // 流程同上
            rvStickerContainer.setVisibility(VISIBLE);
            ivExpand.setSelected(false);
            ivHistory.setSelected(true);
            groupAdapter.setSelectedPosition(-1);

            viewPager.setCurrentItem(1, false);

            reloadPagerData();
        });

        // 下面的相册和自定义选择
        tvGallery.setOnClickListener(v -> {
            // The gallery tab restores the red dot from hasNewStickers, hides the custom grid and
            // resets its container to the expanded height.
            redPointView.setVisibility(StickerHelper.INSTANCE.hasNewStickers ? View.VISIBLE : View.INVISIBLE);
            tvGallery.setSelected(true);
            tvCustom.setSelected(false);
            customContainer.setVisibility(INVISIBLE);
            rvStickerContainer.setVisibility(VISIBLE);
            ivExpand.setSelected(false);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customContainer.getLayoutParams();
            params.height = expandedHeight;
            customContainer.setLayoutParams(params);
        });
        tvCustom.setOnClickListener(v -> {
            redPointView.setVisibility(INVISIBLE);
            tvGallery.setSelected(false);
            tvCustom.setSelected(true);
            customContainer.setVisibility(VISIBLE);
            rvStickerContainer.setVisibility(VISIBLE);
            ivExpand.setSelected(false);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customContainer.getLayoutParams();
            params.height = expandedHeight;
            customContainer.setLayoutParams(params);
        });
        // Selects the gallery tab at start-up, using the same handler as a user tap.
        tvGallery.callOnClick();

        // 自定义贴纸
        layoutManager = new GridLayoutManager(context, 4);
        rvCustom.setLayoutManager(layoutManager);
        customAdapter = new StickerCustomListAdapter();
        customAdapter.setItems(new ArrayList<>());
        rvCustom.setAdapter(customAdapter);

        // setupViewPager needs groupAdapter and groups to be filled above, and opens on page 2.
        setupViewPager();

        setupCustomList();
    }

    private void setupCustomList() {
        List<StickerItem> datas = new ArrayList<>();
        // The two blank items sit at positions 0 and 1, where taps mean create and pick; the saved
        // custom stickers start at position 2.
        datas.add(new StickerItem());
        datas.add(new StickerItem());
        datas.addAll(StickerHelper.INSTANCE.getCustomItems());
        customAdapter.setItems(datas);

        customAdapter.setOnItemClickListener(new StickerCustomListAdapter.StickerItemClickListener() {

            @Override
            public void onItemClick(StickerItem item, int position) {
                if (position == 0) {
                    if (listener != null) {
                        listener.onCustomCreateRequested();
                    }
                } else if (position == 1) {
                    if (listener != null) {
                        listener.onCustomPickRequested();
                    }
                } else {
                    if (listener != null) {
                        listener.onStickerSelected(item);
                    }
                }

                // After any tap, the custom grid stays visible and expanded at expandedHeight.
                customContainer.setVisibility(VISIBLE);
                rvStickerContainer.setVisibility(VISIBLE);
                ivExpand.setSelected(false);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customContainer.getLayoutParams();
                params.height = expandedHeight;
                customContainer.setLayoutParams(params);
            }

        });
    }

    /**
     * Rebuilds the list with the same two leading blank items, so positions 0 and 1 keep their
     * meaning; the click listener from setupCustomList is kept.
     */
    public void refreshCustomList() {
        List<StickerItem> datas = new ArrayList<>();
        datas.add(new StickerItem());
        datas.add(new StickerItem());
        datas.addAll(StickerHelper.INSTANCE.getCustomItems());
        customAdapter.setItems(datas);
    }
}
