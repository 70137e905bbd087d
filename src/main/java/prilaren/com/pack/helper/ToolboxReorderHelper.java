/*
 * Loads the toolbox entries from a bundled JSON asset and attaches display-string ids by tag. It
 * then applies the user's saved order and hidden flags from preferences and sorts the list.
 * loadConfig does this once under a lock; getItems triggers it lazily and loadAsync triggers it
 * ahead of time. saveOrder writes order and closeState back in the tag-keyed JSON form that
 * loadOrder reads. Screens read the shared list through getItems or getVisibleItems and load its
 * images from assets with Glide.
 */
package prilaren.com.pack.helper;

import android.util.Log;
import android.widget.ImageView;

import com.cerdillac.phototool.R;
import com.prilaren.utils.FileUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.pack.bean.ToolboxItem;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.PrefsManager;

public class ToolboxReorderHelper {

    public static ToolboxReorderHelper instance = new ToolboxReorderHelper();

    private List<ToolboxItem> items;
    /**
     * Volatile so a load finished by loadAsync on another thread is seen by later callers.
     */
    private volatile boolean loaded = false;

    /**
     * Name of the preference store that holds the "order" and "closeState" JSON strings.
     */
    private String prefKey = "sp_toolbox_reorder";

    private ToolboxReorderHelper() {
    }

    /**
     * Tags 0, 100 and 101 have fixed labels, and 1..12 read names[tag - 1], so tag 1 gives the
     * first entry. Tags above 12 get the not-from-toolbox label. A negative tag makes the array
     * access throw, and the catch turns that into the same label.
     */
    public static String getToolboxName(int tag) {
        if (tag == 0) {
            return "不是Toolbox进入的";
        } else if (tag == 100) {
            return "商店";
        } else if (tag == 101) {
            return "Collage拼图";
        }

        try {
            String[] names = {"艺术滤镜", "擦除背景", "控制调节", "贴纸表情", "魔术笔刷",
                    "形状裁剪", "剪刀抠图", "变老滤镜", "普通滤镜", "高级教程",
                    "故障风滤镜", "双重曝光"};
            if (tag > names.length) {
                return "不是Toolbox进入的";
            } else {
                return names[tag - 1];
            }
        } catch (Exception e) {
            return "不是Toolbox进入的";
        }
    }

    /**
     * Tags absent from this map (4, 8 and 10, among others) get 0 and keep their showName.
     */
    private void applyShowNames() {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(7, R.string.Auto_Cutout);
        map.put(2, R.string.Auto_Eraser);
        map.put(1, R.string.Artistic_Filter);
        map.put(101, R.string.Photo_Collage);
        map.put(11, R.string.Glitch_Filter_Upper);
        map.put(9, R.string.Magic_Filters);
        map.put(12, R.string.DOUBLE_EXPOSURE);
        map.put(3, R.string.Control_Adjust);
        map.put(5, R.string.Magic_Brushes);
        map.put(6, R.string.Shape_Crop);
        map.put(100, R.string.Asset_Store);

        // Runs before loadOrder sorts, so each id travels with its item to the new position.
        for (int i = 0; i < items.size(); i++) {
            Integer showNameId = map.get(items.get(i).tag);
            items.get(i).showNameId = showNameId == null ? 0 : showNameId;
        }
    }

    /**
     * Reads two tag-keyed JSON objects, one for order and one for closeState, and applies nothing
     * unless both were saved. A malformed string throws from parseObject into loadConfig's catch.
     */
    private void loadOrder() {
        String orderStr = PrefsManager.getInstance().getPrefs(prefKey).getString("order", null);
        String closeStr = PrefsManager.getInstance().getPrefs(prefKey).getString("closeState", null);
        if (orderStr == null || closeStr == null) {
            return;
        }
        JSONObject order = JSON.parseObject(orderStr);
        JSONObject close = JSON.parseObject(closeStr);
        if (order == null || close == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            String key = items.get(i).tag + "";
            // An item takes saved values only when its tag is in both maps; entries added to the
            // asset later keep the order value from the JSON.
            if (order.containsKey(key) && close.containsKey(key)) {
                items.get(i).order = order.getIntValue(key);
                items.get(i).closeState = close.getIntValue(key);
            }
        }

        // Sorts ascending by order; Collections.sort is stable, so items with equal order keep
        // their asset sequence.
        Collections.sort(items, new Comparator<ToolboxItem>() {
            @Override
            public int compare(ToolboxItem o1, ToolboxItem o2) {
                if (o1.order > o2.order) {
                    return 1;
                } else if (o1.order < o2.order) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Runs loadConfig through ThreadUtil and calls the callback on that same thread, not on the
     * caller's thread.
     */
    public void loadAsync(Runnable callback) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                loadConfig();
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    /**
     * Triggers a synchronous load when the list is missing or empty, so the first call may read
     * the asset on the calling thread. Returns the shared list itself.
     */
    public List<ToolboxItem> getItems() {
        if (items == null || items.size() == 0) {
            loadConfig();
        }
        return items;
    }

    /**
     * closeState 0 marks a shown item, and the result keeps the sorted order. getItems() in the
     * loop condition reloads only while the list is empty.
     */
    public List<ToolboxItem> getVisibleItems() {
        ArrayList<ToolboxItem> result = new ArrayList<>();
        for (int i = 0; i < getItems().size(); i++) {
            if (items.get(i).closeState == 0) {
                result.add(items.get(i));
            }
        }
        return result;
    }

    public void loadBackground(ToolboxItem item, ImageView targetView) {
        Glide.with(targetView).load("file:///android_asset/toolbox/" + item.background + ".webp").into(targetView);
    }

    public void loadIcon(ToolboxItem item, ImageView targetView) {
        Glide.with(targetView).load("file:///android_asset/toolbox/" + item.icon + ".png").into(targetView);
    }

    /**
     * Does nothing before items exist. Tags become string keys, e.g. tag 5 with order 3 is stored
     * as "5":3.
     */
    public void saveOrder() {
        if (items == null || items.size() == 0) {
            return;
        }
        JSONObject jo = new JSONObject();
        JSONObject jo2 = new JSONObject();
        for (int i = 0; i < items.size(); i++) {
            jo.put(items.get(i).tag + "", items.get(i).order);
            jo2.put(items.get(i).tag + "", items.get(i).closeState);
        }
        PrefsManager.getInstance().getPrefs(prefKey).putString("order", jo.toJSONString());
        PrefsManager.getInstance().getPrefs(prefKey).putString("closeState", jo2.toJSONString());
    }

    public synchronized void loadConfig() {
        // Skips only when an earlier load produced items. After a failed load, loaded is true but
        // the list is empty, so the next call tries again.
        if (loaded && items != null && items.size() > 0) {
            return;
        }
        try {
            if (items == null) {
                items = new ArrayList<>();
            }
            // Clearing first keeps a retry from appending duplicates.
            items.clear();
            AssetCopier todo = AssetCopier.INSTANCE;
            InputStream stream = todo.openAsset("config/toolbox_reorder.json");
            String json = FileUtils.readStreamToString(stream);
            stream.close();
            JSONArray jsonArr = JSON.parseArray(json);
            for (int i = 0; i < jsonArr.size(); i++) {
                JSONObject obj = jsonArr.getJSONObject(i);
                ToolboxItem item = obj.toJavaObject(ToolboxItem.class);
                items.add(item);
            }
            applyShowNames();
            loadOrder();
        } catch (Exception ex) {
            Log.e("ToolboxReorderHelper", "loadLocalConfig: " + ex.getMessage());
        }
        loaded = true;
    }
}
