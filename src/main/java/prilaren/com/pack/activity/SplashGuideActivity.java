/*
 * Shows a four-page onboarding pager in which each page is a CompareLayout holding two decoded
 * images. A title and a radio-button indicator are kept in step with the selected page. Pages
 * change through the indicator buttons or the next button. On the last page, next clears the guide
 * preference and opens MainActivity. The CompareLayouts are created once and kept in
 * compareLayouts for the activity's life; they are refreshed in onResume and released in
 * onDestroy. View fields are filled by ButterKnife.bind in onCreate, which must run before
 * setupPages.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.view.CompareLayout;
import prilaren.com.pack.view.GothicBoldTextView;
import prilaren.com.pack.view.NoScrollViewPager;

public class SplashGuideActivity extends Activity {

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.ivShadow)
    ImageView ivShadow;
    @BindView(R.id.tvTitle)
    GothicBoldTextView tvTitle;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.page1)
    RadioButton page1;
    @BindView(R.id.page2)
    RadioButton page2;
    @BindView(R.id.page3)
    RadioButton page3;
    @BindView(R.id.pagePointer)
    RadioGroup pagePointer;
    /**
     * Four buttons in page order, index-aligned with compareLayouts, including page4, which has no
     * field of its own.
     */
    @BindViews({R.id.page1, R.id.page2, R.id.page3, R.id.page4, })
    List<RadioButton> rbPages;


    /**
     * One entry per page. The pager's count, offscreen limit, last-page check and indicator index
     * are all derived from its size.
     */
    List<CompareLayout> compareLayouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_guide);
        ButterKnife.bind(this);
        setupPages();
    }

    private void setupPages() {
        final int width = MyApplication.screenWidth;
        // Keeps a 1242:2208 aspect ratio relative to screen width. For example, width 1080 gives
        // 1080*2208/1242 = 1920; other widths truncate by integer division.
        int height = width * 2208 / 1242;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = height;
        viewPager.setLayoutParams(params);
        viewPager.setScanScroll(false);
        compareLayouts = new ArrayList<>();
        CompareLayout p1 = CompareLayout.create(this);
        CompareLayout p2 = CompareLayout.create(this);
        CompareLayout p3 = CompareLayout.create(this);
        CompareLayout p4 = CompareLayout.create(this);
        compareLayouts.add(p1);
        compareLayouts.add(p2);
        compareLayouts.add(p3);
        compareLayouts.add(p4);

        // titleResIds, stripNamesA and stripNamesB are index-aligned with the four pages and must
        // keep the same length as compareLayouts.
        final int[] titleResIds = new int[]{
                R.string.Dripping_Effect,
                R.string.Doodle_Art,
                R.string.Background_Remover,
                R.string.Artistic_Filters,
        };

        String[] stripNamesA = new String[]{
                "dripping_2.webp",
                "doodle_2.webp",
                "1_1c.webp",
                "2_1.webp",
        };
        final String[] stripNamesB = new String[]{
                "dripping_1.webp",
                "doodle_1.webp",
                "1_2c.webp",
                "2_2.webp",
        };

        // Each page decodes its pair only when its layout reports ready, scaled to screen width
        // from paths under splashGuide/. setImages receives the B image first, then the A image.
        p1.readyListener = new CompareLayout.OnReadyListener() {

            @Override
            public void onReady() {
                Bitmap bitmapA = BitmapUtil.decodeStreamScaled("splashGuide/" + stripNamesA[0], width);
                Bitmap bitmapB = BitmapUtil.decodeStreamScaled("splashGuide/" + stripNamesB[0], width);
                p1.setImages(bitmapB, bitmapA);
            }
        };
        p2.readyListener = new CompareLayout.OnReadyListener() {

            @Override
            public void onReady() {
                Bitmap bitmapA = BitmapUtil.decodeStreamScaled("splashGuide/" + stripNamesA[1], width);
                Bitmap bitmapB = BitmapUtil.decodeStreamScaled("splashGuide/" + stripNamesB[1], width);
                p2.setImages(bitmapB, bitmapA);
            }
        };
        p3.readyListener = new CompareLayout.OnReadyListener() {

                    @Override
                    public void onReady() {
                        Bitmap bitmapA = BitmapUtil.decodeStreamScaled("splashGuide/" + stripNamesA[2], width);
                        Bitmap bitmapB = BitmapUtil.decodeStreamScaled("splashGuide/" + stripNamesB[2], width);
                        p3.setImages(bitmapB, bitmapA);
                    }
                };
        p4.readyListener = new CompareLayout.OnReadyListener() {

            @Override
            public void onReady() {
                Bitmap bitmapA = BitmapUtil.decodeStreamScaled("splashGuide/" + stripNamesA[3], width);
                Bitmap bitmapB = BitmapUtil.decodeStreamScaled("splashGuide/" + stripNamesB[3], width);
                p4.setImages(bitmapB, bitmapA);
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the index inside the four pages; since getCount equals the
                // size, the position is unchanged in practice.
                position = position % compareLayouts.size();
                rbPages.get(position).setChecked(true);
                // On the last page the next button shows the open-app label instead of NEXT.
                tvNext.setText(position == compareLayouts.size() - 1 ? R.string.Open_PicsKit : R.string.NEXT);
                tvTitle.setText(titleResIds[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return compareLayouts.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a fixed view instance added to the container. destroyItem is empty,
                // and the offscreen limit set below covers every page, so all four views stay
                // attached once added.
                View v = compareLayouts.get(position % compareLayouts.size());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {}

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        viewPager.setOffscreenPageLimit(compareLayouts.size());
        // Position 0 is already current, so no onPageSelected fires here; the first title is
        // therefore set directly.
        viewPager.setCurrentItem(0);
        tvTitle.setText(titleResIds[0]);

    }


    /**
     * Each indicator button jumps to its page index, from page1 at 0 through page4 at 3.
     */
    @OnClick({R.id.page1, R.id.page2, R.id.page3, R.id.page4, })
    public void onRatioClicked(View v) {
        switch (v.getId()) {
            case R.id.page1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.page2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.page3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.page4:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    @OnClick({R.id.tvNext, R.id.tvTitle})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvNext) {
            // Advances one page with animation until the last index, 3. There it clears the
            // preference SplashActivity reads when choosing this screen, then opens the main
            // screen.
            if (viewPager.getCurrentItem() < compareLayouts.size() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            } else {
                //打开主界面
                StatusData.getInstance().setShowSplashGuidePreference(false);
                startActivity(new Intent(SplashGuideActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshTexture failures are only logged, so resuming does not crash the guide.
        try {
            if (compareLayouts != null) {
                for (int i = 0; i < compareLayouts.size(); i++) {
                    compareLayouts.get(i).refreshTexture();
                }
            }
        } catch (Throwable throwable) {
            Log.e("SplashGuideActivity", "onResume: ", throwable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases each page's resources; compareLayouts is always set by setupPages during
        // onCreate.
        for (int i = 0; i < compareLayouts.size(); i++) {
            compareLayouts.get(i).release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 300 acts like finishing the guide: the preference is cleared and
        // MainActivity opens. Other codes go to the default handling.
        if (requestCode == 300) {
            StatusData.getInstance().setShowSplashGuidePreference(false);
            startActivity(new Intent(SplashGuideActivity.this, MainActivity.class));
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
