/*
 * Runs the app's home screen: a four-page pager with toolbox, features, templates and projects
 * pages, a tab label for each page, a project selection mode with a top bar and a bottom bar, a
 * tutorial panel revealed by a clip-path transition, and the purchase entry views. onCreate must
 * bind the views before it builds the pager and the transition. The shared fragments list then
 * holds the page fragments in page order, and several handlers reach into index 3 (projects) or
 * index 2 (templates) only after checking the type. Clicks, EventBus events, activity results and
 * launcher shortcut intents all feed back into the same few refresh methods, updatePurchaseViews,
 * refreshProjects and exitSelectionMode.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.cerdillac.phototool.R;
import com.prilaren.feedback.Feedback;
import com.prilaren.rate.RatingGuide;
import com.prilaren.utils.LogHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.callback.ResultCallback;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.event.CustomProjectEvent;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.fragment.FeaturesFragment;
import prilaren.com.pack.fragment.ProjectsFragment;
import prilaren.com.pack.fragment.TemplatesFragment;
import prilaren.com.pack.fragment.ToolboxFragment;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveListPanel;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.interactive.InteractiveTutorialDialog;
import prilaren.com.pack.network.HttpHelper;
import prilaren.com.pack.util.AnimUtil;
import prilaren.com.pack.util.LocaleDebugUtil;
import prilaren.com.pack.util.PermissionHelper;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.Preferences;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.view.NoScrollViewPager;
import prilaren.com.pack.view.anim.SpreadView;
import prilaren.com.pack.view.clippathlayout.transition.TransitionAdapter;
import prilaren.com.pack.view.clippathlayout.transition.clip.ClipPathTransitionAdapter;
import prilaren.com.pack.view.clippathlayout.transition.TransitionFrameLayout;
import prilaren.com.pack.view.effect.clip.ClipPathEffect;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every view field below is injected by ButterKnife.bind in onCreate, so no method may touch them
 * before that call runs.
 */
public class MainActivity extends FragmentActivity {

    @BindView(R.id.transitionFrameLayout)
    TransitionFrameLayout transitionFrameLayout;

    @BindView(R.id.ivPurchase)
    View ivPurchase;
    @BindView(R.id.lottieFreeLimit)
    View lottieFreeLimit;

    @BindView(R.id.tabMain)
    ViewGroup tabMain;

    @BindView(R.id.tabInteractive)
    ViewGroup tabInteractive;

    @BindView(R.id.spreadView)
    SpreadView spreadView;

    @BindView(R.id.ivAdd)
    View ivAdd;

    @BindView(R.id.tvTest)
    View tvTest;

    /**
     * The order of these labels is the page order: index 0 toolbox, 1 features, 2 templates, 3
     * projects. setupTabClicks and selectTab depend on this match between label index and page
     * index.
     */
    @BindViews({R.id.tvToolbox, R.id.tvFeatures, R.id.tvTemplates, R.id.tvProjects})
    List<TextView> tvList;

    /**
     * Paging is turned off with setScanScroll(false) while projects are being selected, and turned
     * back on when selection mode ends or the pager is first set up.
     */
    @BindView(R.id.pageFragment)
    NoScrollViewPager viewPager;

    @BindView(R.id.tagNewSetting)
    View tagNewSetting;

    /**
     * The top bar and the bottom bar are shown by updateSelection and collapsed by
     * exitSelectionMode. Their GONE or VISIBLE state decides whether an animation runs, so each
     * bar expands only once per selection session.
     */
    @BindView(R.id.selectingBar)
    View selectingBar;
    @BindView(R.id.tvSelectedNum)
    TextView tvSelectedNum;
    @BindView(R.id.selectingBottom)
    View selectingBottom;
    @BindView(R.id.tvDelete)
    View tvDelete;
    @BindView(R.id.tvSave)
    View tvSave;
    @BindView(R.id.tvSelectAll)
    TextView tvSelectAll;
    @BindView(R.id.loadingMask)
    ImageView loadingMask;

    /**
     * Filled once in initViewPager in page order. The project handlers read index 3 and act only
     * if it is a ProjectsFragment. onActivityResult reads index 2 for templates.
     */
    private List<Fragment> fragments;
    /**
     * Built the first time the tutorial tab opens and kept after that. onResume refreshes it only
     * once it exists.
     */
    private InteractiveListPanel interactiveListPanel;
    /**
     * Replaced on every add click, so onRequestPermissionsResult forwards results to the requester
     * of the latest request.
     */
    private PermissionHelper permissionRequester;

    /**
     * Requests storage read and write access. The callback either shows the no-permission tip, or
     * logs and opens the new-project screen. The two log calls at the end run on every click,
     * whatever the permission outcome. handleShortcutAction also calls this method for the
     * start-editing shortcut.
     */
    @OnClick(R.id.ivAdd)
    void onProjectAdd() {
        permissionRequester = new PermissionHelper(this, granted -> {
            if (!granted) {
                permissionRequester.showMessageRes(R.string.no_photos_permission_tip);
            } else {
                EventLogger.logEvent("首页", "新建", "点击次数");
                startNewProject();
            }
        });
        permissionRequester.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});

        EventLogger.logEvent("新建", "点击", "");
        EventLogger.logEvent("首页", "新建按钮", "点击次数");
    }

    /**
     * The results must be forwarded because the helper's callback fires from them. Before the
     * first add click the field is null, so results only reach super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequester != null) {
            permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnLongClick(R.id.tvTitle)
    public boolean onTitleLongClick() {
        return false;
    }

    /**
     * Uses SettingRequestCode so that onActivityResult can finish this activity when the settings
     * screen returns RESULT_OK.
     */
    @OnClick(R.id.tvSetting)
    void clickSetting() {
        startActivityForResult(new Intent(this, SettingActivity.class), MainActivity.SettingRequestCode);
    }

    /**
     * On the first open the spread hint is hidden and the panel is built inside tabInteractive.
     * Later opens reuse that panel. The transition then reveals tabInteractive using the adapter
     * installed by initTransition.
     */
    @OnClick(R.id.tvInteractive)
    void clickInteractive() {
        if (interactiveListPanel == null) {
            spreadView.setVisibility(View.GONE);
            interactiveListPanel = new InteractiveListPanel(this, tabInteractive);
        }

        transitionFrameLayout.transitionIn(tabInteractive).start();

        EventLogger.logEvent("编辑页面", "交互式教程_点击");
    }

    @OnClick({R.id.ivPurchase, R.id.lottieFreeLimit})
    void clickPurchase() {
        VipActivity.start(this, false);

        EventLogger.logEvent("内购页", "进入", "首页");
    }

    /**
     * Also reached from onBackPressed and from event type 1006. It transitions back out to
     * tabMain.
     */
    @OnClick(R.id.ivCloseInteractive)
    void clickCloseInteractive() {
        transitionFrameLayout.transitionOut(tabMain, true).start();

        EventLogger.logEvent("编辑页面", "交互式教程_点击_关闭");
    }

    @OnClick(R.id.tvCancel)
    void clickCancel() {
        exitSelectionMode();
    }

    @OnClick(R.id.tvDelete)
    void clickDelete() {
        // Each project action returns quietly unless page index 3 holds a ProjectsFragment.
        if (fragments == null || fragments.size() <= 3 || !(fragments.get(3) instanceof ProjectsFragment)) {
            return;
        }
        ProjectsFragment fragment = (ProjectsFragment) fragments.get(3);
        // Only a confirmed answer leaves selection mode and deletes. A declined dialog keeps the
        // current selection and bars.
        fragment.confirmDelete(confirm -> {
            if (confirm) {
                exitSelectionMode();
                fragment.deleteSelected();
            }
        });
    }

    @OnClick(R.id.tvSave)
    void clickSave() {
        if (fragments == null || fragments.size() <= 3 || !(fragments.get(3) instanceof ProjectsFragment)) {
            return;
        }
        ProjectsFragment fragment = (ProjectsFragment) fragments.get(3);
        // Only a confirmed answer ends selection mode. A declined dialog leaves everything as it
        // was.
        fragment.confirmSave(confirm -> {
            if (confirm) {
                exitSelectionMode();
            }
        });
    }

    @OnClick(R.id.tvSelectAll)
    void clickSelectAll() {
        if (fragments == null || fragments.size() <= 3 || !(fragments.get(3) instanceof ProjectsFragment)) {
            return;
        }
        ProjectsFragment fragment = (ProjectsFragment) fragments.get(3);
        fragment.selectAll();
    }

    /**
     * Order matters here: views are bound before initViewPager and initTransition use them.
     * Registering with EventBus here is paired with unregistering in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initViewPager();

        setupVipCallbacks();

        initTransition();

        // Glide's memory cache is cleared both here and in onDestroy.
        Glide.get(this).clearMemory();

        LocaleDebugUtil.showLocaleInfo(this, false);
    }

    private void setupTabClicks() {
        for (int i = 0; i < tvList.size(); i++) {
            // The index is copied into finalI because the lambda can only capture an effectively
            // final value. Each label moves the pager to its own index and logs two events for
            // that tab.
            int finalI = i;
            tvList.get(i).setOnClickListener(v -> {
                viewPager.setCurrentItem(finalI);

                if (finalI == 0) {
                    EventLogger.logEvent("首页", "toolbox", "点击");
                    EventLogger.logEvent("首页", "底部工具箱", "点击次数");
                } else if (finalI == 1) {
                    EventLogger.logEvent("首页", "features", "点击");
                    EventLogger.logEvent("首页", "底部特效", "点击次数");
                } else if (finalI == 2) {
                    EventLogger.logEvent("首页", "templates", "点击");
                    EventLogger.logEvent("首页", "底部模板", "点击次数");
                } else if (finalI == 3) {
                    EventLogger.logEvent("首页", "projects", "点击");
                    EventLogger.logEvent("首页", "底部项目", "点击次数");
                }
            });
        }
    }

    /**
     * Marks the label at position as selected and all others as unselected. The loop runs over
     * fragments.size() but indexes tvList, so both lists must have the same length. A null
     * fragments list leaves the labels unchanged, and a position of 4 or more leaves every label
     * unselected.
     */
    private void selectTab(int position) {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                if (i == position) {
                    tvList.get(i).setSelected(true);
                } else {
                    tvList.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Before super.onDestroy runs, the temp directory is cleared, EventBus is unregistered and all
     * pending HTTP calls are canceled.
     */
    @Override
    protected void onDestroy() {
        Glide.get(this).clearMemory();

        PathManager.getInstance().clearTempDir();

        EventBus.getDefault().unregister(this);

        HttpHelper.cancelAll();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // A failure inside this block is logged rather than thrown, and the steps after the catch
        // still run.
        try {
            super.onResume();

            Fragment f = findFragment(0);
            if (f != null) {
                f.onResume();
            }

            PathManager.getInstance().clearTempDir();
        } catch (Exception e) {
            Log.e("MainActivity", "onResume: ", e);
        }

        if (interactiveListPanel != null) {
            interactiveListPanel.refresh();
        }

        // When StatusData reports new feedback, the badge shows at once. Otherwise it starts
        // hidden, and a Feedback callback hops to the UI thread to show it only for a count above
        // zero.
        if (StatusData.getInstance().isShowFeedbackNew()) {
            tagNewSetting.setVisibility(View.VISIBLE);
        } else {
            tagNewSetting.setVisibility(View.INVISIBLE);
            Feedback.getInstance().setCallback(count -> runOnUiThread(() -> {
                if (count > 0) {
                    tagNewSetting.setVisibility(View.VISIBLE);
                }
            }));
        }

        updatePurchaseViews();

        // Runs on every resume, but handleShortcutAction clears the intent action, so each
        // shortcut acts only once.
        handleShortcutAction();
    }

    public void showToolboxTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    public void showFeaturesTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Called for event type 1004 and for the debug callback value 4. It does nothing unless index
     * 3 is a ProjectsFragment.
     */
    private void refreshProjects() {
        if (fragments != null && fragments.size() > 3 && fragments.get(3) instanceof ProjectsFragment) {
            ((ProjectsFragment) fragments.get(3)).reloadProjects();
        }
    }

    /**
     * There are three exclusive states. A VIP hides both views. An active free limit shows only
     * the animated view. Otherwise only the purchase icon shows. Re-run on every resume and on
     * event type 1000.
     */
    private void updatePurchaseViews() {
        if (PurchaseUtil.isVip()) {
            ivPurchase.setVisibility(View.GONE);
            lottieFreeLimit.setVisibility(View.GONE);
        } else if (StatusData.getInstance().checkFreeLimit()) {
            ivPurchase.setVisibility(View.GONE);
            lottieFreeLimit.setVisibility(View.VISIBLE);
        } else {
            ivPurchase.setVisibility(View.VISIBLE);
            lottieFreeLimit.setVisibility(View.GONE);
        }
    }

    private void startNewProject() {
        Intent intent = new Intent(this, NewProjectActivity.class);
        // Every project started from this screen carries willShowCollage set to true.
        intent.putExtra("willShowCollage", true);
        startActivity(intent);
        EventLogger.logEvent("首页", "新建项目", "点击新建项目");
    }

    /**
     * Returns true only when selection mode was active and its UI has been undone, which lets
     * onBackPressed consume the press. It restores paging and the add button, collapses each bar
     * that is VISIBLE from its current height to 0, then clears the fragment's selection.
     */
    private boolean exitSelectionMode() {
        if (fragments == null || fragments.size() <= 3 || !(fragments.get(3) instanceof ProjectsFragment)) {
            return false;
        }
        ProjectsFragment fragment = (ProjectsFragment) fragments.get(3);
        if (fragment.isSelectionMode()) {
            viewPager.setScanScroll(true);
            ivAdd.setVisibility(View.VISIBLE);
            if (spreadView.getVisibility() == View.INVISIBLE) {
                spreadView.setVisibility(View.VISIBLE);
            }
            if (selectingBar.getVisibility() == View.VISIBLE) {
                AnimUtil.collapse(selectingBar, selectingBar.getHeight(), 0);
            }
            if (selectingBottom.getVisibility() == View.VISIBLE) {
                AnimUtil.collapse(selectingBottom, selectingBottom.getHeight(), 0);
            }
            fragment.clearSelection();

            return true;
        }
        return false;
    }

    /**
     * Switches the screen into selection mode for the given selection. It locks paging, hides the
     * add button and the spread view, and expands the bars to 45dp and 50dp if they are still
     * GONE. Example: with 5 projects and all 5 selected, the label reads Unselect All and the
     * count shows 5. With 0 selected, the bars stay open but delete and save are unselected and
     * not clickable.
     */
    public void updateSelection(@NonNull List<Project> selectedProjects) {
        viewPager.setScanScroll(false);
        ivAdd.setVisibility(View.GONE);
        if (spreadView.getVisibility() == View.VISIBLE) {
            spreadView.setVisibility(View.GONE);
        }
        if (selectingBar.getVisibility() == View.GONE) {
            AnimUtil.expand(selectingBar, 0, ScreenUtil.dpToPx(45.0f));
        }
        if (selectingBottom.getVisibility() == View.GONE) {
            AnimUtil.expand(selectingBottom, 0, ScreenUtil.dpToPx(50.0f));
        }

        // Only the counts are compared, against the full list held by DataManager2.
        if (selectedProjects.size() == DataManager2.getInstance().getProjectList().size()) {
            tvSelectAll.setText(R.string.Unselect_All);
        } else {
            tvSelectAll.setText(R.string.Select_All);
        }

        if (selectedProjects.size() > 0) {
            tvDelete.setSelected(true);
            tvSave.setSelected(true);
            tvDelete.setClickable(true);
            tvSave.setClickable(true);
        } else {
            tvDelete.setSelected(false);
            tvSave.setSelected(false);
            tvDelete.setClickable(false);
            tvSave.setClickable(false);
        }

        // Appending an empty string turns the count into text, so setText receives a CharSequence
        // rather than an int that would be read as a resource id.
        tvSelectedNum.setText(selectedProjects.size() + "");
    }

    private Fragment findFragment(int position) {
        if (viewPager == null) return null;

        FragmentManager manager = getSupportFragmentManager();
        if (manager == null) return null;

        // Rebuilds the tag that FragmentPagerAdapter gives its fragments when getItemId is the
        // position. This finds fragments the FragmentManager restored after the activity was
        // recreated. Example: pager id 42 and position 3 give android:switcher:42:3. The method
        // returns null when no such fragment is attached.
        String tag = "android:switcher:" + viewPager.getId() + ":" + position;
        return manager.findFragmentByTag(tag);
    }

    private static final int SettingRequestCode = 2002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results are ignored. Request code 300 reloads templates on page 2, and an OK
        // result from settings closes this activity.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 300) {
            if (fragments != null && fragments.size() > 2 && fragments.get(2) instanceof TemplatesFragment) {
                TemplatesFragment fragment = (TemplatesFragment) fragments.get(2);
                fragment.refreshTemplates();
            }
        } else if (requestCode == SettingRequestCode) {
            finish();
        }
    }

    /**
     * With no action, currentPage is reset to 0. Each known action logs, sets
     * EventLogger.currentPage to a value from 1 to 4, and jumps to its target. An action that
     * matches no case, such as a launcher start, is only cleared, so later resumes take the
     * no-action branch.
     */
    private void handleShortcutAction() {
        if (getIntent() == null || getIntent().getAction() == null) {
            EventLogger.currentPage = 0;
            return;
        }

        LogHelper.logInfo("MainActivity", "initAction:" + getIntent().getAction());
        String action = getIntent().getAction();
        switch (action) {
            case "shortcut_StartEditing":
                EventLogger.logEvent("长按应用_开始编辑_点击");
                EventLogger.currentPage = 1;
                onProjectAdd();
                break;
            case "shortcut_UseEraser":
                EventLogger.logEvent("长按应用_使用橡皮擦_点击");
                EventLogger.currentPage = 2;
                if (fragments != null) {
                    // Switches to page 0 without animation and posts the fragment call, so it runs
                    // after the pager has handled the page change. If fragments is still null, the
                    // shortcut only logs.
                    viewPager.setCurrentItem(0, false);
                    viewPager.post(() -> {
                        Fragment f = fragments.get(0);
                        if (f != null && f instanceof ToolboxFragment) {
                            ((ToolboxFragment) f).clickEraserBanner();
                        }
                    });
                }
                break;
            case "shortcut_NewStickers":
                EventLogger.logEvent("长按应用_贴纸商店_点击");
                EventLogger.currentPage = 3;
                if (fragments != null) {
                    viewPager.setCurrentItem(0, false);
                    viewPager.post(() -> {
                        Fragment f = fragments.get(0);
                        if (f != null && f instanceof ToolboxFragment) {
                            ((ToolboxFragment) f).openShop(1);
                        }
                    });
                }
                break;
            case "shortcut_GetFeatured":
                EventLogger.logEvent("长按应用_Features模板_进入");
                EventLogger.currentPage = 4;
                showFeaturesTab();
                break;
            default:
                break;
        }
        // Clearing the action stops the same shortcut from firing again on the next onResume.
        getIntent().setAction(null);
    }

    /**
     * Back first closes the tutorial panel if it is visible, then leaves selection mode. The
     * default back handling runs only when neither applies.
     */
    @Override
    public void onBackPressed() {
        if (tabInteractive.getVisibility() == View.VISIBLE) {
            clickCloseInteractive();
            return;
        }
        if (!exitSelectionMode()) {
            super.onBackPressed();
        }
    }

    /**
     * Delivered on the main thread and shows the projects page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customProjectBack(CustomProjectEvent event) {
        if (viewPager != null) {
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Dispatches on the event's numeric type. 1000 refreshes the purchase views, 1002 shows the
     * templates page, 1003 may show the rating guide, 1004 reloads projects, and 1006 closes the
     * tutorial panel and returns to page 0. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        switch (event.getEventType()) {
            case 1000:
                updatePurchaseViews();
                break;
            case 1002:
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
                break;
            case 1003:
                showRatingGuide();
                break;
            case 1004:
                refreshProjects();
                break;
            case 1006:
                if (viewPager != null) {
                    clickCloseInteractive();
                    viewPager.setCurrentItem(0);
                }
                break;
            default:
                break;
        }
    }

    private void initViewPager() {
        setupTabClicks();

        fragments = new ArrayList<>();

        // For each page, a fragment the FragmentManager already holds under its pager tag is
        // reused, and a new one is made only if none is found. This keeps the list in line with
        // the instances the adapter attaches after recreation.
        Fragment f = findFragment(0);
        ToolboxFragment toolboxFragment;
        if (f != null && f instanceof ToolboxFragment) {
            toolboxFragment = (ToolboxFragment) f;
        } else {
            toolboxFragment = new ToolboxFragment();
        }
        fragments.add(toolboxFragment);

        f = findFragment(1);
        FeaturesFragment featuresFragment;
        if (f != null && f instanceof FeaturesFragment) {
            featuresFragment = (FeaturesFragment) f;
        } else {
            featuresFragment = new FeaturesFragment();
        }
        fragments.add(featuresFragment);

        f = findFragment(2);
        TemplatesFragment templatesFragment;
        if (f != null && f instanceof TemplatesFragment) {
            templatesFragment = (TemplatesFragment) f;
        } else {
            templatesFragment = new TemplatesFragment();
        }
        fragments.add(templatesFragment);

        f = findFragment(3);
        ProjectsFragment projectsFragment;
        if (f != null && f instanceof ProjectsFragment) {
            projectsFragment = (ProjectsFragment) f;
        } else {
            projectsFragment = new ProjectsFragment();
        }
        fragments.add(projectsFragment);

        // The offscreen limit equals the page count, so all four pages stay alive once created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public long getItemId(int position) {
                return super.getItemId(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return super.instantiateItem(container, position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The launching intent may choose the first page, defaulting to 0. Labels are marked
        // directly because onPageSelected does not fire when the pager is already on that page.
        int tabMenu = getIntent().getIntExtra("tabMenu", 0);
        selectTab(tabMenu);
        viewPager.setCurrentItem(tabMenu);

        viewPager.setScanScroll(true);
        tvSelectAll.setSelected(true);
    }

    /**
     * Acts only on the first call while firstClickResultHome is still true, and that call sets it
     * to false, so later calls show nothing. On that call the guide shows when the free limit is
     * active with zero uses, which also records one use, or when the rate flag is not
     * Integer.MAX_VALUE. A positive answer stores MAX_VALUE.
     */
    private void showRatingGuide() {
        if (tabMain == null) {
            return;
        }

        Preferences prefs = PrefsManager.getInstance().getPrefs();

        boolean show = false;

        if (prefs.getBoolean("firstClickResultHome", true)) {
            PrefsManager.getInstance().getPrefs().putBoolean("firstClickResultHome", false);

            if (StatusData.getInstance().checkFreeLimit() && StatusData.getInstance().getFreeLimitTimes() == 0) {
                StatusData.getInstance().setFreeLimitTimes(1);
                show = true;
            } else if (StatusData.getInstance().getRateUsFlag() != Integer.MAX_VALUE) {
                show = true;
            }
        }

        if (show) {
            EventLogger.logEvent("非激励性评星引导_触发");

            RatingGuide ratingGuide = new RatingGuide(this);
            ratingGuide.setResultCallback(result -> {
                if (result) {
                    StatusData.getInstance().setRateUsFlag(Integer.MAX_VALUE);
                    EventLogger.logEvent("非激励性评星引导_去评价");
                } else {
                    EventLogger.logEvent("非激励性评星引导_取消");
                }
            });
            ratingGuide.show(tabMain);
        }
    }

    private void setupVipCallbacks() {
        // Passes tvTest to LocaleDebugUtil.hideView along with a callback. A value of 4 reloads
        // projects, 10 refreshes the purchase views, and any other value does nothing.
        LocaleDebugUtil.hideView(this, tvTest, integer -> {
            switch (integer) {
                case 4:
                    refreshProjects();
                    break;
                case 10:
                    updatePurchaseViews();
                    break;
            }
        });
    }

    private void initTransition() {
        // Counts the tutorial hint in StatusData. At 0 it only records 1. At 1 it shows the spread
        // view after 1 second, records 2, and hides the view 2 seconds later. From 2 on, nothing
        // is shown.
        int times = StatusData.getInstance().getInteractiveInitTimes();
        if (times == 0) {
            StatusData.getInstance().setInteractiveInitTimes(times + 1);
        } else if (times == 1) {
            spreadView.postDelayed(() -> {
                if (spreadView == null) {
                    return;
                }
                spreadView.setVisibility(View.VISIBLE);

                StatusData.getInstance().setInteractiveInitTimes(times + 1);

                spreadView.postDelayed(() -> spreadView.setVisibility(View.GONE), 2000);
            }, 1000);
        }

        ClipPathTransitionAdapter c = new ClipPathTransitionAdapter(new ClipPathEffect());
        TransitionAdapter transitionAdapter = new TransitionAdapter(c);
        // The clip-path adapter and its margins of 67.5dp and 22.5dp are what transitionIn and
        // transitionOut use when opening and closing the tutorial panel.
        transitionAdapter.setMargins(ScreenUtil.dpToPx(67.5f), ScreenUtil.dpToPx(22.5f));
        transitionFrameLayout.setAdapter(transitionAdapter);
    }

    public static void showInteractiveTutorialIfUnfinished(Activity activity, ResultCallback<Interactive> callback) {
        // Show the tutorial dialog only when neither tutorial has been finished
        ThreadUtil.execute(() -> {
            // Both lookups run on a background thread. The dialog is shown only on the main
            // thread, and only when both tutorials exist. A null for either one shows nothing.
            Interactive landscape = InteractiveManager.getInstance().getInteractiveById(1);
            Interactive portrait = InteractiveManager.getInstance().getInteractiveById(2);

            if (landscape != null && portrait != null) {
                if (!landscape.isFinished && !portrait.isFinished) {
                    ThreadUtil.runOnMainThread(() -> showInteractiveTutorial(activity, callback));
                }
            }
        });
    }

    /**
     * Builds a non-cancelable dialog. Confirm maps position 0 to tutorial 1 and any other position
     * to tutorial 2, then dismisses the dialog. The tutorial goes to callback at once if already
     * downloaded, or after downloadAndLoading finishes. Skip only logs and dismisses. The dialog
     * is returned after show().
     */
    private static Dialog showInteractiveTutorial(Activity activity, ResultCallback<Interactive> callback) {
        String tips = activity.getString(R.string.interactive_tutorial_tips);
        InteractiveTutorialDialog tutorialDialog = new InteractiveTutorialDialog(activity, tips,
                activity.getString(R.string.Try_Now), activity.getString(R.string.Skip));
        if (tutorialDialog.getWindow() != null) {
            tutorialDialog.getWindow().setWindowAnimations(R.style.pop_interactive_tutorial_anim_style);
        }
        tutorialDialog.setCancelable(false);
        tutorialDialog.show();
        tutorialDialog.setConfirmCallback(position -> {
            EventLogger.logEvent("编辑页面", "交互式教程_弹窗_体验");

            Interactive tutor = InteractiveManager.getInstance().getInteractiveById(position == 0 ? 1 : 2);
            tutorialDialog.dismiss();
            if (tutor != null) {
                if (tutor.downloadState != DownloadStatus.SUCCESS) {
                    tutor.downloadAndLoading(activity, error -> {
                        // The callback runs only when the error flag is false and the state has
                        // reached SUCCESS. Otherwise the result is dropped.
                        if (tutor.downloadState == DownloadStatus.SUCCESS && !error) {
                            if (callback != null) {
                                callback.onResult(tutor);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onResult(tutor);
                    }
                }
            }
        });
        tutorialDialog.setCancelCallback(position -> {
            EventLogger.logEvent("编辑页面", "交互式教程_弹窗_跳过");
            tutorialDialog.dismiss();
        });

        EventLogger.logEvent("编辑页面", "交互式教程_弹窗");

        return tutorialDialog;
    }
}
