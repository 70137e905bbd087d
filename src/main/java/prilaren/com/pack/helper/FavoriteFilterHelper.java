/*
 * Loads the user's favorite filters from a JSON file in the .config directory, or from the
 * ConfigManager defaults when that file is absent. It then flags the matching filters in every
 * filter group as favorites. The first group read becomes favoriteGroup, and favoriteFilters
 * points at that group's own list, so edits to it land in groups. saveLocalConfig writes groups
 * back to the same file.
 */
package prilaren.com.pack.helper;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterGroup;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.util.StorageUtil;

public class FavoriteFilterHelper {
    public static FavoriteFilterHelper instance = new FavoriteFilterHelper();

    public List<Filter> favoriteFilters;

    public List<FilterGroup> groups;
    public List<FilterGroup> allGroups;

    public FilterGroup favoriteGroup = new FilterGroup();

    public String configFileName = "filter_favorite.json";

    public volatile boolean loaded = false;

    public static int MAX_FAVORITES = 100;

    public List<Integer> favoriteIds;

    private FavoriteFilterHelper() {

    }

    /**
     * 加载收藏数据
     */
    public synchronized void loadLocalConfig() {
        // Skips the reload only when an earlier load found at least one favorite; an empty result
        // is read again on the next call.
        if (loaded && favoriteFilters != null && favoriteFilters.size() > 0) {
            return;
        }

        try {
            if (favoriteFilters == null) {
                favoriteFilters = new ArrayList<>();
                favoriteIds = new ArrayList<>();
            }
            favoriteFilters.clear();
            favoriteIds.clear();

            String path = StorageUtil.getSubDir(".config") + configFileName;
            if (new File(path).exists()) {
                String json = FileUtils.readFileToString(path);
                groups = JsonUtil.readValue(json, new TypeReference<List<FilterGroup>>() {
                });
            } else {
                groups = ConfigManager.getInstance().getFavoriteFilterGroups();
            }

            // With no groups, favoriteFilters stays the cleared list and favoriteIds stays empty.
            if (groups != null && groups.size() > 0) {
                favoriteGroup = groups.get(0);
                favoriteFilters = favoriteGroup.filters;
            }

            if (favoriteFilters != null && favoriteFilters.size() > 0) {
                for (Filter filter : favoriteFilters) {
                    favoriteIds.add(filter.id);
                }
            }

            // 收藏状态同步至所有滤镜
            List<FilterGroup> filterGroups = ConfigManager.getInstance().getFilterGroups();
            allGroups = filterGroups;
            // A filter is flagged when its id appears in favoriteIds, found by a linear search of
            // that list.
            if (filterGroups != null && filterGroups.size() > 0) {
                for (FilterGroup group : filterGroups) {
                    for (Filter filter : group.filters) {
                        if (favoriteIds.contains(filter.id)) {
                            filter.isFavorite = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("FavoriteFilterHelper", "loadLocalConfig: " + e.getMessage());
        }
        // Set even after an exception, so a failed load still counts as done.
        loaded = true;
    }

    /**
     * Overwrites the config file with groups serialized as JSON; any exception makes it return
     * false.
     */
    public boolean saveLocalConfig() {
        String path = StorageUtil.getSubDir(".config") + configFileName;
        FileOutputStream fos;
        try {
            String json = JsonUtil.writeValueAsString(groups);
            fos = new FileOutputStream(new File(path));
            fos.write(json.getBytes());
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
