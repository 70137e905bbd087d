/*
 * Shows the template groups in a pull-to-refresh list and offers a search box whose suggestions
 * come from the same group names. On first display the list is filled from the groups cached in
 * ConfigManager, and a second later the category JSON is requested from the resource server.
 * loadTemplateGroups parses that JSON, or the last saved copy, back into ConfigManager, and
 * refreshTemplates then reorders the groups by the user's template preferences before handing them
 * to the adapter on the main thread. Typing updates searchSuggestions, and submitting merges the
 * matched groups into one group that opens a search activity. Views are bound in onCreateView and
 * unbound in onDestroyView, so asynchronous callbacks check the bound fields for null first.
 */
package prilaren.com.pack.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cerdillac.phototool.R;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.cdn.ResourceManager;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import prilaren.com.pack.activity.TemplatesSearchActivity;
import prilaren.com.pack.activity.collage.CollageTemplatesMoreActivity;
import prilaren.com.pack.adapter.SearchSuggestionsAdapter;
import prilaren.com.pack.adapter.TemplateGroupAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.template.PreferenceGroup;
import prilaren.com.pack.bean.template.TemplateGroup;
import prilaren.com.pack.bean.template.TemplatePreference;
import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.member.UserData;
import prilaren.com.pack.network.HttpHelper;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.InputMethodUtil;
import prilaren.com.pack.util.KeyboardHeightObserver;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplatesFragment extends Fragment {

    /**
     * Unbinder returned by ButterKnife in onCreateView; it nulls the bound view fields when
     * onDestroyView calls it.
     */
    private Unbinder binding;

    @BindView(R.id.tabSearch)
    View tabSearch;
    @BindView(R.id.editSearch)
    EditText editSearch;
    @BindView(R.id.iconDelete)
    View iconDelete;
    @BindView(R.id.btnSearchCancel)
    View btnSearchCancel;
    @BindView(R.id.rvSearchSuggestions)
    RecyclerView rvSearchSuggestions;
    @BindView(R.id.tabSuggestions)
    View tabSuggestions;
    @BindView(R.id.tvSearchSuggestions)
    TextView tvSearchSuggestions;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView rvTemplates;

    /**
     * Created in initSearchView, so it is null before the view exists; updateSuggestions and the
     * recent-search methods check for that.
     */
    private SearchSuggestionsAdapter suggestionsAdapter;
    /**
     * Shared list that is edited in place, capped at three entries and written back to UserData
     * after each change.
     */
    private List<String> recentSearches;
    /**
     * Category names currently offered; performSearch iterates this list rather than the raw text,
     * so a submit uses whatever the last updateSuggestions call produced.
     */
    private List<String> searchSuggestions;
    /**
     * Chooses the header text over the suggestions panel; it becomes true once any search is
     * recorded.
     */
    private boolean showingRecent;
    private KeyboardHeightObserver keyboardHelper;

    private TemplateGroupAdapter templateAdapter;

    /**
     * History is read at construction, before any view exists, so it is available when
     * initSearchView hands it to the adapter.
     */
    public TemplatesFragment() {
        recentSearches = UserData.getInstance().getSearchTemplateHistories();
        showingRecent = false;
    }

    /**
     * The request is made off the main thread, and the callback receives this fragment.
     */
    private void loadCategories() {
        ThreadUtil.execute(() -> {
            String url = ResourceManager.getInstance().buildResourceUrl(true, "config/cfg_template_categories.json");
            HttpHelper.getString(url, new TemplatesRequestCallback(this));
        });
    }

    /**
     * The old list is cleared first, then replaced by a new list for non-empty input. Empty input
     * leaves it empty, and only the header text changes.
     */
    private void updateSuggestions(String input) {
        if (this.searchSuggestions == null) {
            this.searchSuggestions = new ArrayList<>();
        } else {
            this.searchSuggestions.clear();
        }

        rvSearchSuggestions.setVisibility(View.VISIBLE);
        tvSearchSuggestions.setVisibility(View.GONE);
        // For example, input "post" keeps every group whose localized or English name contains
        // "post". If nothing matches, the list view is hidden.
        if (!TextUtils.isEmpty(input)) { // find suggestions
            this.searchSuggestions = findMatchingCategories(input);
            if (this.searchSuggestions.isEmpty()) {
                rvSearchSuggestions.setVisibility(View.GONE);
            }
        } else { // no input: show recent
            tvSearchSuggestions.setVisibility(View.VISIBLE);
            if (showingRecent) {
                tvSearchSuggestions.setText(R.string.Recent_Searches);
            } else {
                tvSearchSuggestions.setText(R.string.Search_Suggestions);
            }
        }
        if (suggestionsAdapter != null) {
            suggestionsAdapter.setSuggestions(this.searchSuggestions);
        }
    }

    //region network processor
    final void loadTemplateGroups(String json, boolean saveToLocal) {
        // saveToLocal is true only for fresh, non-empty JSON that parses. Trace: the network gives
        // null with saveToLocal=true, so the flag drops to false, the cached file at localPath is
        // read and parsed, and nothing is written back.
        if (saveToLocal && TextUtils.isEmpty(json)) {
            saveToLocal = false;
        }
        String localPath = PathManager.getInstance().getAppDir() + ".config/cfg_template_categories.json";
        if (!saveToLocal) {
            File localFile = new File(localPath);
            if (localFile.exists()) {
                json = FileUtils.readFileToString(localPath);
            }
        }

        if (!TextUtils.isEmpty(json)) {
            try {
                // Any parse or processing exception is caught and clears saveToLocal, so malformed
                // JSON never overwrites the cached file.
                List<TemplateGroup> groups = JsonUtil.readValue(json, new TypeReference<List<TemplateGroup>>() {
                });

                // replace empty group
                if (groups == null || groups.isEmpty()) {
                    groups = ConfigManager.getInstance().getTemplateGroups();
                }

                // 本地化排序
                if (AppUtil.getLanguageType() == 1 || AppUtil.getLanguageType() == 2) {
                    // Sorts descending by localizedPriority.zh; for example 5 and 3 give 3 - 5 =
                    // -2, so 5 comes first. Pairs where either group lacks a priority compare
                    // equal, and Collections.sort is stable, so they keep their parsed order.
                    Collections.sort(groups, new Comparator<TemplateGroup>() {
                        @Override
                        public int compare(TemplateGroup o1, TemplateGroup o2) {
                            if (o1.localizedPriority != null && o2.localizedPriority != null) {
                                return o2.localizedPriority.zh - o1.localizedPriority.zh;
                            }
                            return 0;
                        }
                    });
                }

                // 检测本地已下载的模板
                for (TemplateGroup group : groups) {
                    for (TemplateProject project : group.items) {
                        File file = new File(project.getFileDir());
                        if (file.exists()) {
                            project.downloadState = DownloadStatus.SUCCESS;
                        }
                    }
                }

                // Stored before refreshTemplates, because refreshTemplates reads and reorders
                // whatever ConfigManager holds.
                ConfigManager.getInstance().setTemplateGroups(groups);
                refreshTemplates();
            } catch (Exception e) {
                e.printStackTrace();
                saveToLocal = false;
            }
        } else {
            saveToLocal = false;
        }

        // Always stops the refresh spinner, even when parsing failed. The null check covers a view
        // that was destroyed before the response arrived.
        ThreadUtil.runOnMainThread(() -> {
            if (swipeToLoadLayout == null) {
                return;
            }
            swipeToLoadLayout.setRefreshing(false);
        });

        // 保存本地, 方便下次使用
        if (saveToLocal) {
            // Written last, only after a successful parse of non-empty fresh JSON.
            FileUtils.writeStringToFile(json, localPath);
        }
    }

    /**
     * Keeps the first occurrence of each group in order, so [A, B, A] becomes [A, B]. Equality is
     * whatever TemplateGroup's equals and hashCode define.
     */
    private List<TemplateGroup> removeDuplicateGroups(List<TemplateGroup> source) {
        LinkedHashSet<TemplateGroup> set = new LinkedHashSet<>(source);
        return new ArrayList<>(set);
    }
    //endregion

    //region search more processor

    private void openGroup(TemplateGroup group) {
        // A group with no templates but some collage names opens the collage list. Anything else,
        // including a group with both lists empty, opens TemplatesSearchActivity.
        if (group.items.isEmpty() && !group.itemNames.isEmpty()) {
            // only collage items: open the collage templates list
            Intent intent = new Intent(getContext(), CollageTemplatesMoreActivity.class);
            intent.putExtra("templateGroup", group);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), TemplatesSearchActivity.class);
            intent.putExtra("templateGroup", group);
            startActivity(intent);
        }
    }

    /**
     * The match is case-insensitive: with [b, c, d], adding "C" removes c and gives [C, b, d].
     * Adding "e" to [b, c, d] drops the last entry and gives [e, b, c].
     */
    private void addRecentSearch(String text) {
        if (text == null) {
            return;
        }

        for (int i = 0; i < recentSearches.size(); i++) {
            String s = recentSearches.get(i);
            if (s != null && text.toLowerCase().equals(s.toLowerCase())) {
                recentSearches.remove(i);
                break;
            }
        }

        if (recentSearches.size() >= 3) { // save 3 recents
            recentSearches.remove(recentSearches.size() - 1);
        }
        recentSearches.add(0, text);
        if (suggestionsAdapter != null) {
            suggestionsAdapter.setHistory(recentSearches);
        }
        showingRecent = true;

        // save recents
        UserData.getInstance().setSearchTemplateHistories(recentSearches);
    }

    /**
     * List.remove(Object) is case-sensitive and removes only the first equal entry.
     */
    private void removeRecentSearch(String key) {
        if (key == null) {
            return;
        }

        recentSearches.remove(key);
        if (suggestionsAdapter != null) {
            suggestionsAdapter.setHistory(recentSearches);
        }

        UserData.getInstance().setSearchTemplateHistories(recentSearches);
    }

    /**
     * Each suggested name is resolved back to its group, and all their templates and collage names
     * are merged into one group named after the typed text. The "hit" value logged counts
     * templates only, not collages.
     */
    private void performSearch() {
        List<TemplateProject> templates = new ArrayList<>();
        List<String> collages = new ArrayList<>();
        for (String categoryName : searchSuggestions) {
            if (categoryName == null) {
                continue;
            }
            TemplateGroup group = findGroupByName(categoryName);
            if (group != null) {
                if (group.items != null) {
                    templates.addAll(group.items);
                }
                if (group.itemNames != null) {
                    collages.addAll(group.itemNames);
                }
            }
        }

        String editText = editSearch.getText().toString();
        TemplateGroup group = new TemplateGroup(editText, templates, collages);
        openGroup(group);
        addRecentSearch(editText);
        EventLogger.logEvent("搜索", editText, "命中:" + (templates.size() == 0 ? "否" : "是"));
    }

    /**
     * The collage pseudo-group is put first so it wins a name clash. A group matches on its
     * localized name or its English category, ignoring case, and the first match is returned.
     */
    private TemplateGroup findGroupByName(String name) {
        List<TemplateGroup> groups = new ArrayList<>(ConfigManager.getInstance().getTemplateGroups());
        groups.add(0, TemplateGroup.collageTemplateGroup); // add fake

        for (TemplateGroup group : groups) {
            if (group.localizedCategory != null) {
                String categoryName = group.getLcName();
                if (categoryName != null && categoryName.toLowerCase().equals(name.toLowerCase())) {
                    return group;
                }
            }
            if (group.category != null && group.category.toLowerCase().equals(name.toLowerCase())) {
                return group;
            }
        }
        return null;
    }

    /**
     * Matching is by substring, ignoring case. When a group's localized name matches, only that
     * name is added. Otherwise its English category is tested, so a group contributes at most one
     * name.
     */
    private List<String> findMatchingCategories(String key) {
        List<String> result = new ArrayList<>();
        List<TemplateGroup> groups = new ArrayList<>(ConfigManager.getInstance().getTemplateGroups());
        groups.add(0, TemplateGroup.collageTemplateGroup); // add fake

        for (TemplateGroup group : groups) {
            if (group.localizedCategory != null) {
                String categoryName = group.getLcName();
                if (categoryName != null && categoryName.toLowerCase().contains(key.toLowerCase())) {
                    result.add(categoryName);
                    continue; // 多语言只取多语言名字 不添加英文名的
                }
            }
            if (group.category != null && group.category.toLowerCase().contains(key.toLowerCase())) {
                result.add(group.category);
            }
        }
        return result;
    }

    /**
     * Everything starts hidden; the keyboard observer reveals the cancel button and the
     * suggestions panel only while the keyboard is open.
     */
    private void initSearchView() {
        tabSearch.setVisibility(View.GONE);
        iconDelete.setVisibility(View.GONE);
        btnSearchCancel.setVisibility(View.GONE);
        tabSuggestions.setVisibility(View.INVISIBLE);

        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The IME search action or a hardware Enter key submits the search; other editor
            // actions fall through to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                performSearch();
                return true;
            }
            return false;
        });

        // setup keyboard observer
        keyboardHelper = KeyboardHeightObserver.attach(getActivity(), (keyboardSize, isOpen, view) -> {
            // The observer can fire after the views are unbound, when the bound fields are null.
            if (btnSearchCancel == null) {
                return;
            }
            if (isOpen) {
                btnSearchCancel.setVisibility(View.VISIBLE);
                tabSuggestions.setVisibility(View.VISIBLE);

                // set height
                ViewGroup.LayoutParams params = tabSuggestions.getLayoutParams();
                // The panel height is the reported keyboard size minus ScreenUtil.dpToPx(80.0F),
                // and the suggestions are rebuilt from the current text.
                params.height = keyboardSize - ScreenUtil.dpToPx(80.0F);
                tabSuggestions.setLayoutParams(params);

                updateSuggestions(editSearch.getText().toString());
            } else {
                btnSearchCancel.setVisibility(View.GONE);
                tabSuggestions.setVisibility(View.INVISIBLE);
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() == 0) {
                    iconDelete.setVisibility(View.GONE);
                } else {
                    iconDelete.setVisibility(View.VISIBLE);
                }
                updateSuggestions(text);
            }
        });

        iconDelete.setOnClickListener(v -> {
            editSearch.setText("");
            updateSuggestions("");
        });

        // Hiding the keyboard makes the observer hide the panel and this button again.
        btnSearchCancel.setOnClickListener(v -> {
            editSearch.setText("");
            InputMethodUtil.hideKeyboard(editSearch);
        });

        suggestionsAdapter = new SearchSuggestionsAdapter();
        suggestionsAdapter.setListener(new SearchSuggestionsAdapter.OnSuggestionClickListener() {
            @Override
            public void onSuggestionClick(String str) {
                // A clicked suggestion or recent entry is matched again against the current
                // groups, so an old history entry still resolves to the latest categories.
                if (str == null) {
                    return;
                }

                // 点击建议 打开模板列表
                List<TemplateProject> templates = new ArrayList<>();
                List<String> collages = new ArrayList<>();
                List<String> suggestions = findMatchingCategories(str);
                for (String categoryName : suggestions) {
                    if (categoryName == null) {
                        continue;
                    }
                    TemplateGroup group = findGroupByName(categoryName);
                    if (group != null) {
                        if (group.items != null) {
                            templates.addAll(group.items);
                        }
                        if (group.itemNames != null) {
                            collages.addAll(group.itemNames);
                        }
                    }
                }

                TemplateGroup group = new TemplateGroup(str, templates, collages);
                openGroup(group);
                addRecentSearch(str);
                EventLogger.logEvent("搜索", str, "命中:" + (group.items.size() == 0 ? "否" : "是"));
            }

            @Override
            public void onSuggestionDelete(String key) {
                TemplatesFragment.this.removeRecentSearch(key);
            }
        });

        // On the first view creation searchSuggestions is still null, so the three fixed names are
        // installed and the "Search Suggestions" header is shown.
        showingRecent = searchSuggestions != null && !searchSuggestions.isEmpty();
        if (showingRecent) {
            tvSearchSuggestions.setText(R.string.Recent_Searches);
        } else {
            searchSuggestions = new ArrayList<>(Arrays.asList("Facebook Cover", "Instagram Post", "Social Media"));
            tvSearchSuggestions.setText(R.string.Search_Suggestions);
        }
        // The adapter gets the shared history list itself, so later in-place edits are passed on
        // again through setHistory.
        suggestionsAdapter.setHistory(recentSearches);

        rvSearchSuggestions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSearchSuggestions.setHasFixedSize(true);
        rvSearchSuggestions.setAdapter(suggestionsAdapter);
    }
    //endregion

    private void initTemplateList() {
        // Cached groups are shown at once through refreshTemplates, and the network fetch follows
        // after 1000 ms and on each pull-to-refresh. Load-more is turned off.
        templateAdapter = new TemplateGroupAdapter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvTemplates.setLayoutManager(layoutManager);
        rvTemplates.setHasFixedSize(true);
        rvTemplates.setAdapter(templateAdapter);

        // load local cache first, then get newest
        refreshTemplates();
        swipeToLoadLayout.postDelayed(this::loadCategories, 1000L);
        swipeToLoadLayout.setOnRefreshListener(this::loadCategories);
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    private void initViews() {
        initSearchView();
        initTemplateList();
    }

    /**
     * Runs on a worker thread. It finds the PreferenceGroup whose id equals
     * TemplatePreference.getPreferenceGroupId() and moves the groups matching its preferences to
     * the front, in preference order. If no group matches, the stored order is kept and the
     * adapter is simply refreshed.
     */
    public void refreshTemplates() {
        ThreadUtil.execute(() -> {
            int prefId = TemplatePreference.getPreferenceGroupId();
            List<TemplatePreference> groups = null;
            for (PreferenceGroup group : ConfigManager.getInstance().getPreferenceGroups()) {
                if (group.groupId == prefId) {
                    groups = group.groups;
                    break;
                }
            }
            if (groups != null) {
                // move the groups matching the chosen preferences to the front
                List<TemplateGroup> newGroups = new ArrayList<>(ConfigManager.getInstance().getTemplateGroups());
                SparseArray<List<TemplateGroup>> modifiedGroups = new SparseArray<>();
                // Trace: prefs P1 (Poster) and P2 (Flyer, substitution Card) with groups [Card,
                // Logo, Poster, Flyer] give buckets P1 [Poster] and P2 [Card, Flyer]. The final
                // order is [Poster, Card, Flyer, Logo].
                for (TemplateGroup group : newGroups) {
                    if (group.category == null) {
                        continue;
                    }

                    for (TemplatePreference pref : groups) {
                        // Buckets are keyed by pref.hashCode(), so preferences with equal hashes
                        // share one list. That list is then added once per preference, and
                        // removeDuplicateGroups drops the repeats.
                        List<TemplateGroup> temp = modifiedGroups.get(pref.hashCode());
                        if (temp == null) {
                            temp = new ArrayList<>();
                            modifiedGroups.put(pref.hashCode(), temp);
                        }
                        if (pref.category != null && pref.category.toLowerCase().equals(group.category.toLowerCase())) {
                            temp.add(group);
                        } else if (pref.substitutions != null) { // avoid NPE
                            for (String category : pref.substitutions) { // match substitutions
                                if (category.toLowerCase().equals(group.category.toLowerCase())) {
                                    temp.add(group);
                                }
                            }
                        }
                        modifiedGroups.put(pref.hashCode(), temp);
                    }
                }

                List<TemplateGroup> prefGroups = new ArrayList<>();
                for (TemplatePreference pref : groups) {
                    prefGroups.addAll(modifiedGroups.get(pref.hashCode()));
                }
                // The matched groups are taken out of the full list and the remainder is appended
                // after them, so no group is lost.
                newGroups.removeAll(prefGroups);
                prefGroups.addAll(newGroups);

                // 更新local配置
                ConfigManager.getInstance().setTemplateGroups(removeDuplicateGroups(prefGroups));
            }

            // Adapter updates must run on the main thread, and the adapter is null before
            // initTemplateList runs.
            ThreadUtil.runOnMainThread(() -> {
                if (templateAdapter == null) {
                    return;
                }
                templateAdapter.setGroups(ConfigManager.getInstance().getTemplateGroups());
            });
        });
    }


    //region 生命周期
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus registration is paired with the unregister in onDestroyView; registering the
        // same subscriber twice throws.
        View view = inflater.inflate(R.layout.fragment_templates, container, false);
        binding = ButterKnife.bind(this, view);
        // receive template preference events
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The keyboard observer is detached before the views go, so it stops calling back into
        // unbound fields.
        if (keyboardHelper != null) {
            keyboardHelper.detach();
        }
        super.onDestroyView();
        // After this the bound view fields are null, which is why pending callbacks check them.
        binding.unbind();
        // stop receiving events
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Rebinds every visible row from the adapter's current data each time the fragment returns
        // to the foreground.
        super.onResume();
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the fields that initViews uses.
        initViews();
    }
    //endregion

    //region 模板队列处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTemplatePreference(BaseEvent event) {
        // Only event type 1002 triggers a refresh; other BaseEvents are ignored. Delivery is on
        // the main thread, and refreshTemplates moves the work to a worker thread.
        if (event.getEventType() == 1002) {
            refreshTemplates();
        }
    }
    //endregion
}
