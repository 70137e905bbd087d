/*
 * Lets the user pick where a new project starts: a pager holds a gallery page, an optional canvas
 * page and a free-image page, with three tabs above it. Tapping a tab moves the pager, and each
 * page change marks the matching tab as selected. Intent extras read in onCreate decide whether
 * the canvas page exists. Without it the pager has two pages while the tabs stay three, so tab and
 * page indices differ. The banner ad is turned off once the remove-ads item is bought, checked on
 * resume and on bus events, and the EventBus registration from onCreate is undone in onDestroy.
 */
package prilaren.com.pack.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.prilaren.ad.admob.banner.BannerAdActivity;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.dialog.TipsDialog;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.fragment.BaseNewProjectFragment;
import prilaren.com.pack.fragment.CanvasFragment;
import prilaren.com.pack.fragment.GalleryFragment;
import prilaren.com.pack.fragment.UnsplashFragment;
import prilaren.com.pack.helper.PictureDemoHelper;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.view.DrawableGothicBoldTextView;
import prilaren.com.pack.view.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewProjectActivity extends BannerAdActivity {

    @BindView(R.id.pageFragment)
    NoScrollViewPager viewPager;

    /**
     * new project 页面的相册选择模块
     */
    GalleryFragment galleryFragment;

    @BindView(R.id.tvCanvas)
    TextView tvCanvas;
    @BindView(R.id.tvAlbum)
    DrawableGothicBoldTextView tvAlbum;

    /**
     * Order is album, canvas, unsplash; a tab's index in this list is also the page index its
     * click asks the pager for.
     */
    @BindViews({R.id.tvAlbum, R.id.tvCanvas, R.id.tvUnsplash})
    List<TextView> tvList;

    /**
     * Gallery is always at 0, canvas sits at 1 only when isCanvasVisible(), and Unsplash is always
     * last.
     */
    private List<BaseNewProjectFragment> fragments;

    /**
     * 是否隐藏canvas模块
     */
    private boolean hideCanvas;

    /**
     * 选择不同toolbox才进入相册的不一样
     */
    private int toolboxIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_project);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        viewPager.setScanScroll(true);

        // Any non-zero toolbox index hides the canvas tab and page.
        toolboxIndex = getIntent().getIntExtra("toolboxIndex", 0);
        hideCanvas = getIntent().getBooleanExtra("willHideCanvas", false);
        getIntent().getBooleanExtra("willShowCollage", false);

        // Must run after both extras are read, because isCanvasVisible() decides how many pages
        // are built.
        setupViewPager();

        showPortraitTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        refreshAdState();
        super.onResume();
    }

    /**
     * Returns at once when toolboxIndex is 0; otherwise hides the canvas tab, and only index 8
     * goes on to the one-time tip dialog.
     */
    private void showPortraitTip() {
        // tip
        if (toolboxIndex == 0) {
            return;
        }

        tvCanvas.setVisibility(View.GONE);
        if (toolboxIndex != 8) { // portrait
            return;
        }

        boolean show = PrefsManager.getInstance().getPrefs().getBoolean("sp_toolbox_portrait_show_aging_filters", true);
        if (!show) {
            return;
        }

        // The flag is cleared before the dialog shows, so the tip appears once even if it is
        // closed without pressing OK.
        PrefsManager.getInstance().getPrefs().putBoolean("sp_toolbox_portrait_show_aging_filters", false);

        final TipsDialog tipsDialog = new TipsDialog(this,
                getString(R.string.Tips),
                getString(R.string.It_would_be_better_if_you_choose_a_portrait_here),
                getString(R.string.ok),
                "");
        tipsDialog.show();
        tipsDialog.setOkListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onAction() {
                tipsDialog.dismiss();
            }
        });

    }

    private void setupTabClicks() {
        tvList.get(0).setSelected(true);

        for (int i = 0; i < tvList.size(); i++) {
            final int index = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the gallery tab while already on the gallery toggles its album list;
                    // the arrow shown follows galleryFragment.tvAlbum's selected state after
                    // clickAlbum().
                    if (index == 0 && viewPager.getCurrentItem() == 0) {
                        if(galleryFragment != null && galleryFragment.tvAlbum != null) {

                            galleryFragment.clickAlbum();

                            if (!galleryFragment.tvAlbum.isSelected()) {
                                Drawable drawable = getResources().getDrawable(R.drawable.photolist_btn_up);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvAlbum.setCompoundDrawables(null, null, drawable, null);
                                // log
                                EventLogger.logEvent("新建","图库相册","收缩相册列表");

                            } else {
                                Drawable drawable = getResources().getDrawable(R.drawable.photolist_btn_down);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvAlbum.setCompoundDrawables(null, null, drawable, null);
                                // log
                                EventLogger.logEvent("新建","图库相册","展开相册列表");

                            }
                        }
                    }

                    // With the canvas hidden the pager has two pages, so index 2 lies past the end
                    // and ViewPager clamps it to the last page, Unsplash.
                    viewPager.setCurrentItem(index);

                    // log
                    if (index == 1 && isCanvasVisible()) {
                        EventLogger.logEvent("新建","背景画布","底部");
                    }
                    if (index == 2) {
                        EventLogger.logEvent("新建","免费图片","底部");
                    }
                }
            });
        }
    }

    private void setupViewPager() {
        // Also marks tab 0 selected, matching the pager's starting page.
        setupTabClicks();

        fragments = new ArrayList<>();

        galleryFragment = new GalleryFragment();
        fragments.add(galleryFragment);
        galleryFragment.setOnAlbumChangeListener(new GalleryFragment.OnAlbumChangeListener() {
            @Override
            public void onAlbumChanged(String albumName) {
                // Names up to 10 characters are shown whole; longer ones become the first 8 plus
                // "...", so a 14-character name shows as 11 characters.
                if (albumName.length() <= 10) {
                    tvAlbum.setText(albumName);
                } else {
                    tvAlbum.setText(albumName.substring(0, 8) + "...");
                }

            }
        });

        if (isCanvasVisible()) {
            fragments.add(new CanvasFragment());
        } else {
            tvCanvas.setVisibility(View.GONE);
        }

        fragments.add(new UnsplashFragment());

        // This replaces whatever listener the shared helper held before. Success goes to page 1,
        // which is the canvas when shown and otherwise Unsplash; error goes to the last page,
        // always Unsplash.
        PictureDemoHelper.instance.configListener = new PictureDemoHelper.ConfigListener() {
            @Override
            public void onSuccess() {
                viewPager.setCurrentItem(1);
            }

            @Override
            public void onError() {
                viewPager.setCurrentItem(fragments.size() - 1);
            }
        };

        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // rebuild a fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tvList.size(); i++) {
            tvList.get(i).setSelected(false);
        }

        // without the canvas page, page 1 belongs to the third tab
        int realPos = !isCanvasVisible() && position == 1 ? 2 : position;

        tvList.get(realPos).setSelected(true);
    }

    private void refreshAdState() {
        // The banner is enabled only while this product id is not purchased.
        boolean purchased = PurchaseUtil.isPurchased("com.cerdillac.phototool.removeads");
        setBannerEnabled(!purchased);
    }

    /**
     * Runs on the main thread because it changes banner state; events of any type other than 1000
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        if (event.getEventType() == 1000) {
            refreshAdState();
        }
    }

    /**
     * The canvas appears only when the screen was opened with toolbox index 0 and without the hide
     * flag.
     */
    private boolean isCanvasVisible() {
        return toolboxIndex == 0 && !hideCanvas;
    }
}
