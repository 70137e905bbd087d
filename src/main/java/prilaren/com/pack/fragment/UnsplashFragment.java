/*
 * Drives the Unsplash search screen of the new-project flow. setupViews runs from onViewCreated
 * once ButterKnife has bound the views, and wires the search box, search button, suggestion grid
 * and history lists; each search path stores its text in query and launches UnsplashActivity with
 * it. Picks made later come back through the listener this fragment installs on the
 * UnsplashHelper.INSTANCE singleton, which also holds the recent and suggested queries. They go to
 * pickerListener in pick mode, through a filter download when opened from toolbox 9, or else
 * straight to openPath. A keyboard observer shows the history panel only while the keyboard is up.
 */
package prilaren.com.pack.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.activity.UnsplashActivity;
import prilaren.com.pack.adapter.UnsplashQueryAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.feature.unsplash.UnsplashItem;
import prilaren.com.pack.feature.unsplash.UnsplashQueryItem;
import prilaren.com.pack.helper.PictureDemoHelper;
import prilaren.com.pack.helper.UnsplashHelper;
import prilaren.com.pack.util.InputMethodUtil;
import prilaren.com.pack.util.KeyboardHeightObserver;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

public class UnsplashFragment extends BaseNewProjectFragment {
    /**
     * Set by the host before the view is created: setupViews reads it for the background, and
     * onPick and onClick read it later to return results through pickerListener instead of opening
     * a file or finishing.
     */
    public boolean pickMode;
    /**
     * Read from the activity intent in onViewCreated, defaulting to 0 and -1; toolboxIndex 9 with
     * a sub index other than -1 sends a pick through useFilterAfterDownload, which uses the sub
     * index into the magic filter list.
     */
    int toolboxIndex;
    int toolboxSubIndex;
    private Unbinder unbinder;

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.navBar) RelativeLayout navBar;
    @BindView(R.id.tvSearch) EditText tvSearch;
    @BindView(R.id.ivDelete) ImageView ivDelete;
    @BindView(R.id.ivSearch) ImageView ivSearch;
    @BindView(R.id.rlSearch) RelativeLayout rlSearch;
    @BindView(R.id.rlHistory) ScrollView rlHistory;
    @BindView(R.id.recentLayout) LinearLayout recentLayout;
    @BindView(R.id.suggestedLayout) LinearLayout suggestedLayout;
    @BindView(R.id.swipe_target) RecyclerView rvFileItem;

    /**
     * Receives picks and cancels in pick mode; when it is null, both are dropped.
     */
    public PickerListener pickerListener;

    /**
     * Last search text; openSearchResult passes it to UnsplashActivity as searchText.
     */
    private String query = "";
    private UnsplashQueryAdapter queryAdapter;
    private KeyboardHeightObserver keyboardHelper;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unsplash, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the keyboard observer so no further callbacks arrive; unbind then nulls the
        // bound views, which is why the callbacks null-check them.
        if (keyboardHelper != null) {
            keyboardHelper.detach();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard on each resume, but only while the bound views exist.
        if(tvSearch != null){
            InputMethodUtil.hideKeyboardFromActivity(getActivity());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The intent extras are read before setupViews, so the pick listener it installs can route
        // picks by them.
        toolboxIndex = getActivity().getIntent().getIntExtra("toolboxIndex", 0);
        toolboxSubIndex = getActivity().getIntent().getIntExtra("toolboxSubIndex", -1);
        setupViews();
    }

    private void setupViews() {
        if(pickMode) {
            container.setBackgroundColor(0xff010013);
        }
        //cancel
        ivDelete.setOnClickListener(view ->{
            // Clearing empties both the box and query and reloads the suggestion grid; this lambda
            // replaces the listener the view binding set on ivDelete, so onClick never receives
            // ivDelete.
            tvSearch.setText("");
            query = "";
            InputMethodUtil.hideKeyboardFromActivity(getActivity());

            refreshQueryResults();
        });
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action or on an Enter key-down; other actions return
                // false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    EventLogger.logEvent("首页", "新建项目", "点击搜索");
                    // Input made only of spaces is rejected: spaces are stripped before the length
                    // check, so "   " gives 0, the keyboard is hidden and the event is still
                    // consumed.
                    if(tvSearch.getText().toString().replace(" ", "").length() == 0) {
                        InputMethodUtil.hideKeyboard(v);
                        return true;
                    }
                    Log.e("UnsplashFragment", "onEditorAction: "+tvSearch.getText());
                    // query is trimmed, so "  cat " is searched and stored as "cat"; it is added
                    // to the recent list, and the history rows are rebuilt, only if it is not
                    // already there.
                    query = tvSearch.getText().toString().trim();
                    if(!UnsplashHelper.INSTANCE.recentQueries.contains(query)) {
                        UnsplashHelper.INSTANCE.addRecent(query);

                        refreshHistoryViews();
                    }
                    InputMethodUtil.hideKeyboard(tvSearch);
                    openSearchResult();
                    return true;
                }
                return false;
            }
        });

        tvSearch.setOnClickListener(view -> Log.e("UnsplashFragment", "initView: "+view));

        // Same steps as the editor action: reject space-only input, record a new recent query,
        // hide the keyboard and open the results.
        ivSearch.setOnClickListener(view -> {
            EventLogger.logEvent("首页", "新建项目", "点击搜索");
            if(tvSearch.getText().toString().replace(" ", "").length() == 0) {
                InputMethodUtil.hideKeyboard(view);
                return;
            }
            Log.e("UnsplashFragment", "onEditorAction: "+tvSearch.getText());
            query = tvSearch.getText().toString().trim();
            if(!UnsplashHelper.INSTANCE.recentQueries.contains(query)) {
                UnsplashHelper.INSTANCE.addRecent(query);

                refreshHistoryViews();
            }
            InputMethodUtil.hideKeyboard(tvSearch);
            openSearchResult();
        });

        keyboardHelper = KeyboardHeightObserver.attach(getActivity(), new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardChanged(int height, boolean isShow, View popView) {
                Log.i("UnsplashFragment", "keyBoardHeightListener: fullHeight = " + MyApplication.totalHeight + ",height = " + height + ",statusBarHeight=" + MyApplication.statusBarHeight + ",display=" + MyApplication.screenHeight + ",nav="+MyApplication.navigationBarHeight);
                // The history panel shows only while the keyboard takes real space. With
                // totalHeight 2000, a status bar of 60 and a nav bar of 120, a height of 2000
                // (difference 0) or 1850 (150 ≤ 180) hides it, while 1200 (difference 800) shows
                // it.
                if (MyApplication.totalHeight - height == 0 || MyApplication.totalHeight - height <=
                        MyApplication.statusBarHeight + MyApplication.navigationBarHeight) {
                    if(rlHistory != null){
                        rlHistory.setVisibility(View.GONE);
                    }
                } else {
                    if(rlHistory != null) {
                        rlHistory.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Assigning the singleton's listener replaces any earlier one, so picks reach whichever
        // instance ran setupViews last.
        UnsplashHelper.INSTANCE.pickListener = new UnsplashHelper.ItemPickListener() {
            @Override
            public void onPick(UnsplashItem item, String path) {
                try {
                    // A fragment that is no longer attached has no context, so the pick is
                    // ignored; an exception from the check is treated the same way.
                    if(getContext() == null) {
                        return;
                    }
                }catch (Exception ignore) {
                    return;
                }
                if (pickMode) {
                    if(pickerListener != null) {
                        pickerListener.onItemPicked(UnsplashFragment.this, item, path);
                    }
                } else if (toolboxIndex == 9 && toolboxSubIndex != -1) {
                    //use filter
                    useFilterAfterDownload(path);
                } else{
                    openPath(path);
                }
            }
        };

        //load Suggest
        queryAdapter = new UnsplashQueryAdapter();
        // Suggestion grid with three columns, filled from UnsplashHelper's query items; tapping
        // one searches its query without changing the text box.
        rvFileItem.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvFileItem.setHasFixedSize(true);
        rvFileItem.setAdapter(queryAdapter);
        queryAdapter.setOnItemClickListener(new UnsplashQueryAdapter.OnUnsplashQueryClickListener() {
            @Override
            public void onUnsplashQueryClick(UnsplashQueryItem item) {
                InputMethodUtil.hideKeyboard(tvSearch);
                query = item.query;
                openSearchResult();
            }
        });

        // Both lists and the grid are filled once at setup; later changes rebuild only what they
        // affect.
        refreshHistoryViews();
        refreshQueryResults();
    }

    /**
     * Every search path ends here after query is set; results are shown by UnsplashActivity, not
     * by this fragment.
     */
    private void openSearchResult() {
        Intent i = new Intent(getContext(), UnsplashActivity.class);
        i.putExtra("searchText", query);
        startActivity(i);
    }

    /**
     * Removes and recreates every row of both lists, so it can be called again after any change to
     * the recent queries. Suggested rows read from a copy taken here, so each row's index stays
     * tied to the text it shows. Recent rows look up their text in recentQueries by index at click
     * time, which matches because every removal rebuilds the rows.
     */
    private void refreshHistoryViews() {
        suggestedLayout.removeAllViews();
        List<String> pool = new ArrayList<>();
        pool.addAll(UnsplashHelper.INSTANCE.getQueries());
        for (int i = 0; i < pool.size(); i++) {
            RelativeLayout view = createSuggestionView(pool.get(i), false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(44)));
            int finalI = i;
            view.setOnClickListener(v -> {
                InputMethodUtil.hideKeyboardFromActivity(getActivity());
                query = pool.get(finalI);
                tvSearch.setText(query);
                openSearchResult();
            });
            suggestedLayout.addView(view);
        }

        recentLayout.removeAllViews();
        for (int i = 0; i < UnsplashHelper.INSTANCE.recentQueries.size(); i++) {
            RelativeLayout view = createSuggestionView(UnsplashHelper.INSTANCE.recentQueries.get(i), true);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(44)));
            int finalI = i;
            view.setOnClickListener(v -> {
                InputMethodUtil.hideKeyboardFromActivity(getActivity());
                query = UnsplashHelper.INSTANCE.recentQueries.get(finalI);
                tvSearch.setText(query);
                openSearchResult();
            });
            recentLayout.addView(view);
        }
    }

    private void refreshQueryResults() {
        queryAdapter.setQueries(UnsplashHelper.INSTANCE.getQueryItems());
    }

    /**
     * Builds one 44dp row: the text vertically centered across the full width, a 1px divider along
     * the bottom and, for recent rows, a 44dp delete icon on the right.
     */
    private RelativeLayout createSuggestionView(String text, boolean hasDelete) {
        RelativeLayout container = new RelativeLayout(suggestedLayout.getContext());
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(44));
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(0xffaaaaaa);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(textView, rl);

        View line = new View(getContext());
        line.setBackgroundColor(0xff605963);
        rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(line, rl);

        if (hasDelete) {
            ImageView imageView = new ImageView(getContext());
            rl = new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(44), ScreenUtil.dpToPx(44));
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
            container.addView(imageView, rl);
            imageView.setImageResource(R.drawable.icon_search_history_delete);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // Deleting a recent query saves the shortened list and rebuilds the rows, so the
            // remaining rows get fresh indices.
            imageView.setOnClickListener(view -> {
                UnsplashHelper.INSTANCE.recentQueries.remove(text);
                UnsplashHelper.INSTANCE.saveRecentData();
                refreshHistoryViews();
            });
        }
        return container;
    }

    /**
     * Before opening a pick from the filter toolbox, makes sure the selected magic filter's image
     * is downloaded. With no filter found, or one already downloaded, the path opens at once. A
     * failed state starts a download behind a loading dialog and opens the path when it succeeds.
     * Any other state only shows the Downloading tip and does not open the path.
     */
    private void useFilterAfterDownload(String path) {
        Feature.Params params = PictureDemoHelper.instance.getMagicFilters().get(toolboxSubIndex).params;
        Filter filter = ConfigManager.getInstance().getFilterById(params.filterId);
        if(filter == null) {
            openPath(path);
        }else if(filter.downloadState == DownloadStatus.SUCCESS) {
            openPath(path);
        }else{
            if(filter.downloadState == DownloadStatus.FAIL) {
                LoadingDialog progressDialog = new LoadingDialog(getContext());
                progressDialog.show();
                // Outcomes are posted with ThreadUtil.runOnMainThread before they touch the filter
                // or any dialog; states other than success or fail are only logged.
                DownloadHelper.getInstance().download(filter.tag, filter.getImageUrl(), filter.getImagePath(), (tag, curr, total, status) -> {
                    if (status == DownloadStatus.SUCCESS) {
                        ThreadUtil.runOnMainThread(() -> {
                            filter.downloadState = DownloadStatus.SUCCESS;
                            ConfigManager.getInstance().updateFilterState(filter);

                            // The path opens only if the loading dialog is still showing, so if
                            // the dialog is dismissed before the download ends, the pick is not
                            // opened.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                openPath(path);
                                progressDialog.dismiss();
                            }
                        });
                    } else if(status == DownloadStatus.FAIL) {
                        Log.e("download failed", filter.getImageUrl());
                        ThreadUtil.runOnMainThread(() -> {
                            // The error dialog needs the fragment attached for its context and
                            // strings; the state is reset to FAIL regardless, so a later pick
                            // retries the download.
                            if (isAdded()) {
                                new ErrorTipsDialog(getContext(), getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
                            }
                            filter.downloadState = DownloadStatus.FAIL;

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        });
                    }else{
                        Log.e(tag, curr+"--"+total+"--"+status);
                    }
                });
                // Set right after the download starts, so a second pick while it runs falls into
                // the Downloading branch instead of starting another download.
                filter.downloadState = DownloadStatus.ING;
            }else{
                new ErrorTipsDialog(getContext(), getString(R.string.Downloading), getString(R.string.Got_it)).show();
            }
        }
    }

    @OnClick(
            {R.id.ivBack, R.id.ivDelete}
    )
    public void onClick(View view) {
        int viewId = view.getId();
        // Back in pick mode hands control to pickerListener.onCancel; otherwise the activity
        // finishes with RESULT_CANCELED.
        if (viewId == R.id.ivBack) {
            if(pickMode) {
                InputMethodUtil.hideKeyboardFromActivity(getActivity());
                if(pickerListener != null) {
                    pickerListener.onCancel(this);
                }
            }else{
                if(getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            }
            return;
        }
    }

    /**
     * Implemented by the host in pick mode: onItemPicked gets the item and the path that onPick
     * received, and onCancel gets the back press.
     */
    public interface PickerListener {
        void onItemPicked(UnsplashFragment fragment, UnsplashItem item, String filePath);
        void onCancel(UnsplashFragment fragment);
    }
}
