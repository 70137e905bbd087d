/*
 * Loads the tutorial catalogue and the level table from bundled JSON assets, each once, and caches
 * them in a lazily created singleton that answers lookups over them. Finished flags and the most
 * recently entered id live in a preferences store. When the catalogue is first parsed, each item
 * copies its finished flag from that store and is marked downloaded if its file directory exists.
 * Lookups by id, experience totals and the next-unfinished search all read the cached items, while
 * setFinished writes only the store.
 */
package prilaren.com.pack.interactive;

import android.util.Log;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.Preferences;
import prilaren.com.pack.util.PrefsManager;

public class InteractiveManager {
    private static InteractiveManager instance;
    private Preferences store;

    /**
     * Filled on the first getInteractiveGroups call; stays null if reading the asset throws
     * IOException, and the next call tries again.
     */
    private List<InteractiveGroup> groups;
    private List<InteractiveLevel> levels;

    private InteractiveManager() {
        // This store holds the keys "isFinishInteractive_<id>" and "recentInteractiveId".
        store = PrefsManager.getInstance().getPrefs("InteractiveData")
        ;
    }

    public static InteractiveManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check keeps two racing
        // threads from each building one.
        if (instance == null) {
            synchronized (InteractiveManager.class) {
                if (instance == null) {
                    instance = new InteractiveManager();
                }
            }
        }
        return instance;
    }

    /** Nullable - 根据interactiveId获取图鉴数据 */
    @Nullable
    public Interactive getInteractiveById(int id) {
        List<InteractiveGroup> items = getInteractiveGroups();

        Interactive item = null;
        for (InteractiveGroup group : items) {
            for (Interactive i : group.items) {
                if (i.id == id) {
                    item = i;
                    break;
                }
            }
            // The inner break leaves only the group loop, so this check ends the outer scan and
            // the first match in catalogue order is returned.
            if (item != null) break;
        }

        return item;
    }

    /** 读取配置文件 - 获取图鉴列表 */
    public synchronized List<InteractiveGroup> getInteractiveGroups() {
        if (groups == null) {
            try {
                String json = FileUtils.readStreamToString(AssetCopier.INSTANCE.openAsset("config/cfg_interactivetutorial_categories.json"));
                groups = JsonUtil.readValue(json, new TypeReference<List<InteractiveGroup>>() {});

                // 查看该图鉴是否已完成, 以及是否下载
                for (InteractiveGroup group : groups) {
                    for (Interactive item : group.items) {
                        // getInstance returns this same object here, since the catalogue is only
                        // loaded through an existing instance.
                        item.isFinished = InteractiveManager.getInstance().isFinished(item.id);

                        File tutorialFile = new File(item.getFileDir());
                        // Only the directory's existence is checked; items without one keep
                        // whatever download state parsing gave them.
                        if (tutorialFile.exists()) {
                            item.downloadState = DownloadStatus.SUCCESS;
                        }
                    }
                }
            } catch (IOException e) {
                Log.e("InteractiveData", "getInteractiveGroups: ", e);
            }
        }

        return groups;
    }

    /** Nullable - 根据级别获取等级信息 */
    @Nullable
    public InteractiveLevel getLevelByLvl(int lvl) {
        InteractiveLevel level = null;

        for (InteractiveLevel item : getLevels()) {
            if (item.lvl == lvl) {
                level = item;
                break;
            }
        }

        return level;
    }

    /** Nullable - 根据经验值获取等级信息 */
    @Nullable
    public InteractiveLevel getLevelByExp(int exp) {
        List<InteractiveLevel> items = getLevels();
        InteractiveLevel level = null;

        // Treats the list as sorted by rising exp and picks the bracket that holds exp. With
        // thresholds 0, 100 and 300, exp 150 matches the 100 level, and exp 500 reaches the last
        // index and gets the 300 level. An exp below the first threshold matches no bracket and
        // also falls through to the last level. An empty list gives null.
        for (int i = 0; i < items.size(); i++) {
            InteractiveLevel item = items.get(i);
            if (i == items.size() - 1) {
                level = item;
                break;
            }

            InteractiveLevel nextItem = items.get(i + 1);
            if (exp >= item.exp && exp < nextItem.exp) {
                level = item;
                break;
            }
        }

        return level;
    }

    /** 读取配置文件 - 读取等级配置信息 */
    public synchronized List<InteractiveLevel> getLevels() {
        if (levels == null) {
            try {
                String json = FileUtils.readStreamToString(AssetCopier.INSTANCE.openAsset("config/cfg_interactivetutorial_level.json"));
                levels = JsonUtil.readValue(json, new TypeReference<List<InteractiveLevel>>() {});

            } catch (IOException e) {
                // On failure levels stays null, so the next call retries the read.
                e.printStackTrace();
            }
        }

        return levels;
    }

    /** 计算用户获得的总经验 */
    public int getTotalExperience() {
        List<InteractiveGroup> items = getInteractiveGroups();
        int experience = 0;

        for (InteractiveGroup group : items) {
            for (Interactive i : group.items) {
                // Counts only the isFinished flags captured when the catalogue was loaded.
                experience += i.isFinished ? i.experience : 0;
            }
        }

        return experience;
    }

    /** Nullable - 获取下一个未完成的图鉴 */
    @Nullable
    public Interactive getNextUnfinished(int interactiveId) {

        List<Interactive> items = new ArrayList<>();
        List<InteractiveGroup> groups = getInteractiveGroups();
        for (InteractiveGroup group : groups) {
            items.addAll(group.items);
        }

        Interactive nextUnfinished = null;
        // Flattens all groups in order, then looks past the current item first. Example: for A, B,
        // C, D with B current and C finished, D is returned. If nothing after B is unfinished, the
        // scan wraps to check the items before B. The current item itself is never returned, and
        // an id that is not found gives null.
        int startIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            Interactive item = items.get(i);
            if (item.id == interactiveId) {
                startIndex = i;
            } else if (!item.isFinished && startIndex != -1) {
                return item;
            }
        }

        // 之后没有未完成的, 从头开始查找
        if (startIndex != -1) {
            for (int i = 0; i < startIndex; i++) {
                Interactive item = items.get(i);
                if (!item.isFinished) {
                    nextUnfinished = item;
                    break;
                }
            }
        }

        return nextUnfinished;
    }

    /** 用户最新进入的图鉴Id */
    public int getRecentInteractiveId() {
        // Returns 0 when nothing has been recorded yet.
        return store.getInt("recentInteractiveId", 0);
    }

    public boolean isFinished(int id) {
        // For example, id 12 reads the key "isFinishInteractive_12", which defaults to false.
        return store.getBoolean("isFinishInteractive_" + id, false);
    }

    public void setFinished(int id, boolean val) {
        store.putBoolean("isFinishInteractive_" + id, val);
    }

    /** 记录用户最新进入的图鉴Id */
    public void setRecentInteractiveId(int id) {
        store.putInt("recentInteractiveId", id);
    }

}
