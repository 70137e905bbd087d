/*
 * Shows a three-column grid of image search results for a query passed in the launching intent
 * under searchText. Pull-to-refresh loads page one and replaces the grid, while pull-up loads the
 * next page and appends it. The page counter advances only after a successful response. Tapping an
 * item opens a full-screen detail dialog, and picking from it closes this screen and forwards the
 * item and its path to the listener held by UnsplashHelper.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.adapter.UnsplashItemAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.feature.unsplash.UnsplashItem;
import prilaren.com.pack.helper.UnsplashHelper;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.view.GothicTextView;
import prilaren.com.pack.view.UnsplashLookDetailLayout;

public class UnsplashActivity extends Activity {

	@BindView(R.id.ivBack)
	ImageView ivBack;
	@BindView(R.id.tvTitle)
	GothicTextView tvTitle;
	@BindView(R.id.llHint)
	LinearLayout llHint;
	@BindView(R.id.container)
	RelativeLayout container;
	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.swipe_target)
	RecyclerView rvFileItem;

	private UnsplashItemAdapter adapter;

	/**
	 * Next page to request; reset to 1 on reload and incremented after each successful search.
	 */
	private int page = 1;
	private String searchText = "";

	private void initViews() {
		tvTitle.setText(searchText);
		llHint.setVisibility(View.INVISIBLE);
		adapter = new UnsplashItemAdapter();
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		rvFileItem.setLayoutManager(layoutManager);
		rvFileItem.setHasFixedSize(true);
		rvFileItem.setAdapter(adapter);

		adapter.setOnItemClickListener(new UnsplashItemAdapter.OnUnsplashItemClickListener() {
			@Override
			public void onUnsplashItemClick(UnsplashItem item) {
				showDetailDialog(item);
			}
		});

		swipeToLoadLayout.setOnRefreshListener(() -> {
			Log.e("UnsplashActivity", "initView: setOnRefreshListener");
			// With an empty query nothing is searched and the refresh indicator is switched off at
			// once; load-more does the same below.
			if (searchText.length() == 0) {
				swipeToLoadLayout.setRefreshing(false);
				return;
			}
			page = 1;
			loadItems(true);
		});
		swipeToLoadLayout.setOnLoadMoreListener(() -> {
			Log.e("UnsplashActivity", "initView: setOnLoadMoreListener");
			if (searchText.length() == 0) {
				swipeToLoadLayout.setLoadingMore(false);
				return;
			}
			loadItems(false);
		});
		// Starts the screen in its refreshing state. Searching itself is only issued from the
		// listeners through loadItems.
		swipeToLoadLayout.setRefreshing(true);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unsplash);
		ButterKnife.bind(this);
		searchText = getIntent().getStringExtra("searchText");
		initViews();

		EventLogger.logEvent("新建", "免费图片", "搜索");
	}

	@OnClick({R.id.ivBack})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ivBack:
				finish();
				break;
		}
	}

	private void showDetailDialog(UnsplashItem item) {
		Dialog dialog = new Dialog(this, R.style.Dialog);
		// The dialog ignores back and outside taps, so closing it is left to the detail layout,
		// which receives the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		UnsplashLookDetailLayout layout = UnsplashLookDetailLayout.create(this, dialog, item);
		layout.setup();
		layout.callback = new UnsplashHelper.ItemPickListener() {
			@Override
			public void onPick(UnsplashItem item, String path) {
				// The screen finishes before the shared pick listener runs. When no listener is
				// set, the pick goes nowhere.
				finish();
				UnsplashHelper.ItemPickListener pickListener = UnsplashHelper.INSTANCE.pickListener;
				if (pickListener != null) {
					pickListener.onPick(item, path);
				}
			}
		};
		window.setContentView(layout);
		// -1 for both sizes fills the window, giving a full-screen detail view.
		window.setLayout(-1, -1);
		dialog.show();

		EventLogger.logEvent("首页", "新建项目", "查看原图");
	}

	private void loadItems(boolean reload) {
		Log.e("UnsplashActivity", "onRefresh: " + Thread.currentThread().getName());
		if (reload) {
			page = 1;
		}
		// Exactly one indicator is shown: refreshing for a reload, loading-more for a next-page
		// request.
		swipeToLoadLayout.setRefreshing(reload);
		swipeToLoadLayout.setLoadingMore(!reload);

		String url = UnsplashHelper.INSTANCE.buildSearchUrl(searchText, page);
		UnsplashHelper.INSTANCE.search(url, new UnsplashHelper.SearchCallback() {
			@Override
			public void onResult(boolean result, List<UnsplashItem> items) {
				Log.e("UnsplashActivity", "callback: " + Thread.currentThread().getName() + "-" + result + "-" + (items == null ? 0 : items.size()));
				if (!result) {
					// The null check covers a callback arriving after unbind has cleared the view
					// fields.
					if (swipeToLoadLayout != null) {
						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
						Toast.makeText(UnsplashActivity.this, getString(R.string.Network_error_Please_try_again), Toast.LENGTH_SHORT).show();
					}

					return;
				}
				EventLogger.logEvent("首页", "新建项目", "搜索结果");

				if (adapter == null) {
					return;
				}
				// A reload replaces the adapter's items, while a next-page result is appended.
				if (reload) {
					adapter.setItems(items);
				} else {
					adapter.addItems(items);
				}
				page++;
				swipeToLoadLayout.setRefreshing(false);
				swipeToLoadLayout.setLoadingMore(false);

				if (reload) {
					// The empty-results hint is decided only on reload; an empty next page leaves
					// it as it is.
					llHint.setVisibility(items.size() != 0 ? View.INVISIBLE : View.VISIBLE);
				} else {
					// After appending, the list is nudged down by 30 dp after 160 ms so some of
					// the new rows come into view.
					ThreadUtil.runOnMainThreadDelayed(() -> {
						rvFileItem.scrollBy(0, ScreenUtil.dpToPx(30.0F));
					}, 160L);
				}
			}
		});
	}

}
