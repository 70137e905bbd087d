/*
 * Builds the demo and filter data for the tool screens from the bundled asset
 * config/pictureDemo.json, read from its "Toolbox" object. Every tool except Magic Filters maps to
 * a list of demo groups, each group a list of PictureDemoItem. Magic Filters also yields a filter
 * list sorted by index, and its demo groups are re-ordered to follow that filter order. Glitch
 * Filters yields a second filter list. The getters load lazily: when their data is null or empty
 * they call loadLocalConfig, which clears and rebuilds everything. getDemoItemsAt turns an integer
 * tool id into a tool name through a fixed array and picks one group from that tool's list.
 */
package prilaren.com.pack.helper;

import android.text.TextUtils;
import android.util.Log;

import com.prilaren.utils.FileUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.pack.bean.PictureDemoFilterItem;
import prilaren.com.pack.bean.PictureDemoItem;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.util.AssetCopier;

/**
 * 功能相关教程帮助类
 */
public class PictureDemoHelper {
    /**
     * Eager singleton; nothing is parsed until a getter or loadLocalConfig runs.
     */
    public static PictureDemoHelper instance = new PictureDemoHelper();

    /**
     * 魔法滤镜数据
     */
    private List<PictureDemoFilterItem> magicFilters;
    private List<PictureDemoFilterItem> glitchFilters;
    /**
     * 各功能的演示数据
     */
    private Map<String, List<List<PictureDemoItem>>> demoItemsMap;

    public ConfigListener configListener;
    public UpdateListener demoListener;
    public UpdateListener filterListener;

    private PictureDemoHelper() {

    }

    /**
     * Builds a fresh list from the feature's own demo strings, one item per string, without
     * touching the loaded config; a null feature or one with no demo strings gives a new empty
     * list.
     */
    public List<PictureDemoItem> getDemoItems(Feature effect) {
        if (effect != null && effect.demoItems != null && !effect.demoItems.isEmpty()) {
            List<PictureDemoItem> demoItems = new ArrayList<>(2);
            for (int i = 0; i < effect.demoItems.size(); i++) {
                String demoItem = effect.demoItems.get(i);
                PictureDemoItem item = new PictureDemoItem(demoItem);
                demoItems.add(item);
            }
            return demoItems;
        }
        return new ArrayList<>();
    }

    public List<PictureDemoFilterItem> getGlitchFilters() {
        // An empty list also triggers a reload, so a config with no glitch filters re-reads the
        // asset on every call.
        if (glitchFilters == null || glitchFilters.isEmpty()) {
            loadLocalConfig();
        }
        return glitchFilters;
    }

    public List<PictureDemoFilterItem> getMagicFilters() {
        if (magicFilters == null || magicFilters.isEmpty()) {
            loadLocalConfig();
        }
        return magicFilters;
    }

    /**
     * 获取item列表
     */
    public List<PictureDemoItem> getDemoItemsAt(int currentTool, int subToolIndex) {
        if (demoItemsMap == null || demoItemsMap.isEmpty()) {
            loadLocalConfig();
        }
        // The array index is the tool id, so positions 0 and 10 hold placeholder names that match
        // no key; for example, tool 11 reads the "Glitch Filters" entry.
        final String[] names = new String[]{
                "0占位符-不使用"
                , "Artistic Filters"
                , "Auto Eraser"
                , "Control Adjust"
                , "Emoji Stickers"
                , "Magic Brushes"
                , "Shape Crop"
                , "Cutout"
                , "Aging Filters"
                , "Magic Filters"
                , "10-占位符-不使用"
                , "Glitch Filters"
                , "Double Exposure"
        };
        //魔法滤镜(9)且subToolIndex为-1时返回空列表
        if (currentTool == 9 && subToolIndex == -1)
            return new ArrayList<>();

        // An out-of-range tool id, a name with no map entry (null get), or an out-of-range group
        // index all throw and end up as an empty list. Tool 9 with subToolIndex 2 returns the
        // third Magic Filters group; tool 3 with subToolIndex 5 ignores the index and returns
        // group 0.
        try {
            String key = names[currentTool];
            return demoItemsMap.get(key).get(usesIndex(currentTool) ? subToolIndex : 0);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * An item counts as downloaded as soon as a file exists at its local path.
     */
    public boolean isDownloaded(PictureDemoItem item) {
        String path = item.getLocalPath();
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the filter's own index field rather than its list position, and -1 when the name is
     * empty, filters are not loaded or no name matches.
     */
    private int indexOfFilter(String name) {
        if (TextUtils.isEmpty(name) || magicFilters == null || magicFilters.size() == 0) {
            return -1;
        }
        for (int i = 0; i < magicFilters.size(); i++) {
            if (magicFilters.get(i).name.equals(name)) {
                return magicFilters.get(i).index;
            }
        }
        return -1;
    }

    /**
     * 加载json配置表
     */
    public synchronized void loadLocalConfig() {
        // Any failure is logged and leaves whatever was filled so far; because the getters reload
        // on empty data, a later call tries again.
        try {
            if (demoItemsMap == null) {
                demoItemsMap = new HashMap<>();
            }
            if (magicFilters == null) {
                magicFilters = new ArrayList<>();
                glitchFilters = new ArrayList<>();
            }
            // Cleared before parsing so that repeated loads do not append duplicates.
            demoItemsMap.clear();
            magicFilters.clear();
            glitchFilters.clear();

            String json = null;
            InputStream inputStream = AssetCopier.INSTANCE.openAsset("config/pictureDemo.json");
            json = FileUtils.readStreamToString(inputStream);
            inputStream.close();

            JSONObject JSONToolboxObj = JSON.parseObject(json).getJSONObject("Toolbox");
            //先解析demo数据
            for (String toolName : JSONToolboxObj.keySet()) {
                // Magic Filters is handled after this loop, because its demo groups can only be
                // ordered once its filters are parsed and sorted.
                if (toolName.equals("Magic Filters"))
                    continue;
                // Each object in a tool's "demo" array becomes one group built from its "items"
                // strings, kept in JSON order.
                final JSONArray subToolArray = JSONToolboxObj.getJSONObject(toolName).getJSONArray("demo");
                List<List<PictureDemoItem>> demoItems = new ArrayList<>();
                for (int i = 0; i < subToolArray.size(); i++) {
                    JSONArray elements = subToolArray.getJSONObject(i).getJSONArray("items");
                    List<PictureDemoItem> items = new ArrayList<>();
                    for (int j = 0; j < elements.size(); j++) {
                        String demoItemName = elements.getString(j);
                        items.add(new PictureDemoItem(demoItemName));
                    }
                    demoItems.add(items);
                }
                //存入map
                demoItemsMap.put(toolName, demoItems);
            }
            //解析魔法滤镜数据
            final JSONArray filterObjArray = JSONToolboxObj.getJSONObject("Magic Filters").getJSONArray("filters");
            for (int i = 0; i < filterObjArray.size(); i++) {
                final JSONObject filterObject = filterObjArray.getJSONObject(i);
                PictureDemoFilterItem filterItem = new PictureDemoFilterItem(filterObject);
                magicFilters.add(filterItem);
            }
            // Ascending by index; Collections.sort is stable, so filters with equal indexes keep
            // their JSON order.
            Collections.sort(magicFilters, new Comparator<PictureDemoFilterItem>() {
                @Override
                public int compare(PictureDemoFilterItem o1, PictureDemoFilterItem o2) {
                    if (o1.index < o2.index) {
                        return -1;//从小到大排列
                    } else if (o1.index > o2.index) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            //解析故障滤镜数据
            final JSONArray filterObjArray1 = JSONToolboxObj.getJSONObject("Glitch Filters").getJSONArray("filters");
            // Glitch filters keep their JSON order and are not sorted.
            for (int i = 0; i < filterObjArray1.size(); i++) {
                final JSONObject filterObject = filterObjArray1.getJSONObject(i);
                PictureDemoFilterItem filterItem = new PictureDemoFilterItem(filterObject);
                glitchFilters.add(filterItem);
            }
            //魔法滤镜 demoItems的数据
            final JSONArray filterObjArray2 = JSONToolboxObj.getJSONObject("Magic Filters").getJSONArray("demo");
            ArrayList<JSONObject> demoObjects = new ArrayList<>(20);
            for (int i = 0; i < filterObjArray2.size(); i++) {
                demoObjects.add(filterObjArray2.getJSONObject(i));
            }
            //根据滤镜index排序demoItems
            Collections.sort(demoObjects, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    String name1 = o1.getString("name");
                    String name2 = o2.getString("name");
                    int index1 = indexOfFilter(name1);
                    int index2 = indexOfFilter(name2);
                    if (index1 < index2) {
                        return -1;//从小到大排列
                    } else if (index1 > index2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            //把配置好了的演示数据加入总数据
            List<List<PictureDemoItem>> demoItems = new ArrayList<>();
            for (int i = 0; i < demoObjects.size(); i++) {
                JSONArray elements = demoObjects.get(i).getJSONArray("items");
                List<PictureDemoItem> items = new ArrayList<>();
                for (int j = 0; j < elements.size(); j++) {
                    String demoItemName = elements.getString(j);
                    items.add(new PictureDemoItem(demoItemName));
                }
                demoItems.add(items);
            }
            // Stored under the same key that getDemoItemsAt uses for tool 9, where subToolIndex
            // selects the group.
            demoItemsMap.put("Magic Filters", demoItems);
        } catch (Exception e) {
            Log.e("PictureDemoHelper", "loadLocalConfig: " + e.getMessage());
        }
    }

    public interface ConfigListener {
        void onSuccess();

        void onError();
    }

    public interface UpdateListener {
        void onUpdate();
    }

    // Magic Filters(9)、Glitch Filters(11)
    public static boolean usesIndex(int toolType) {
        // Only these two tools choose a group by subToolIndex; every other tool always reads group
        // 0.
        return toolType == 9 || toolType == 11;
    }
}
