/*
 * Builds three shop pages (filters, stickers, others) in a pager backed by a FragmentPagerAdapter,
 * plus three text tabs whose selected state follows selectPage. pages and tabs are parallel lists:
 * entry i of each belongs to the same page, and selectPage depends on that. After recreation,
 * fragments restored by the FragmentManager replace the new ones, so the list always holds the
 * instances the pager shows. The pages call refreshAllFragments or onShopUnlocked to redraw every
 * attached page.
 */
package prilaren.com.pack.activity.shop;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.databinding.ActivityShopBinding;
import prilaren.com.pack.fragment.shop.ShopBaseFragment;
import prilaren.com.pack.fragment.shop.ShopFiltersFragment;
import prilaren.com.pack.fragment.shop.ShopOthersFragment;
import prilaren.com.pack.fragment.shop.ShopStickerFragment;

/**
 * The shop: filter, sticker and other packs, each on its own page, chosen by the tabs. A "flag"
 * of 1 from the caller opens the sticker page; otherwise the shop opens on the filter page.
 */
public class ShopActivity extends AppCompatActivity {

    /**
     * Set from the binding in onCreate and null before then.
     */
    public RelativeLayout rootView;

    private ActivityShopBinding binding;
    private final List<ShopBaseFragment> pages = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShopBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        rootView = binding.rootContainer;
        binding.backIcon.setOnClickListener(v -> finish());
        binding.joinProText.setOnClickListener(v -> VipActivity.start(this, false));

        ShopStickerFragment stickers = new ShopStickerFragment();
        pages.add(new ShopFiltersFragment());
        pages.add(stickers);
        pages.add(new ShopOthersFragment());
        // after recreation the pager shows the restored pages, so track those instead
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            for (int i = 0; i < pages.size(); i++) {
                // Pages are matched by exact class, so each restored fragment replaces the new
                // page of its own type. The null check skips empty fragment slots.
                if (restored != null && pages.get(i).getClass() == restored.getClass()) {
                    pages.set(i, (ShopBaseFragment) restored);
                }
            }
        }
        // a group used from the shop starts a new project (the shop hands nothing back)
        ((ShopStickerFragment) pages.get(1)).source = 1;
        tabs.add(binding.filtersText);
        tabs.add(binding.stickersText);
        tabs.add(binding.othersText);

        // A limit of pages.size() - 1, here 2, keeps all three pages alive while any one is shown.
        binding.pagePager.setOffscreenPageLimit(pages.size() - 1);
        binding.pagePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        for (int i = 0; i < tabs.size(); i++) {
            // Copied into an effectively final local so each lambda keeps its own index.
            int page = i;
            tabs.get(i).setOnClickListener(v -> selectPage(page));
        }
        // Any flag other than 1, including a missing extra, opens the filter page.
        selectPage(getIntent().getIntExtra("flag", 0) == 1 ? 1 : 0);
    }

    private void selectPage(int page) {
        // Passing false switches to the page without the slide animation.
        binding.pagePager.setCurrentItem(page, false);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == page);
        }
    }

    /** Redraws every page after a pack changed state. */
    public void refreshAllFragments() {
        for (ShopBaseFragment page : pages) {
            // Pages not attached to the activity are skipped.
            if (page.isAdded()) {
                page.refreshData();
            }
        }
    }

    /** A pack was unlocked from a list row. */
    public void onShopUnlocked() {
        refreshAllFragments();
    }
}
