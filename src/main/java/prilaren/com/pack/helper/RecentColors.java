/*
 * Keeps up to five recently picked colors, newest first, and stores them as a JSON array under the
 * "color_picker_list" preference key. The singleton reads the saved list when it is built.
 * addColor inserts at the front and saves, and getColors copies the list into an int array.
 */
package prilaren.com.pack.helper;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.util.PrefsManager;

public class RecentColors {

    private static RecentColors instance = new RecentColors();

    private List<Integer> colors;

    private RecentColors() {
        colors = new ArrayList<>();
        //加载数据
        loadColors();
    }

    public static RecentColors getInstance() {
        if (instance == null) {
            instance = new RecentColors();
        }
        return instance;
    }

    /**
     * With no saved value the list stays empty; otherwise the parsed JSON list replaces it.
     */
    private void loadColors() {
        colors = new ArrayList<>();
        String string = PrefsManager.getInstance().getPrefs().getString("color_picker_list", null);
        if (string == null) {
            return;
        }
        List list = JSON.parseArray(string).toJavaObject(List.class);
        colors = list;
    }

    private void saveColors() {
        String string = JSON.toJSONString(colors);
        PrefsManager.getInstance().getPrefs().putString("color_picker_list", string);
    }

    public synchronized void addColor(int color) {
        if (colors == null) {
            colors = new ArrayList<>();
        }
        // Removing index 4 before inserting at 0 keeps the size at five: adding x to [a,b,c,d,e]
        // gives [x,a,b,c,d]. A color already in the list is not removed, so it can appear twice.
        if (colors.size() == 5) {
            colors.remove(4);
        }
        colors.add(0,Integer.valueOf(color));
        saveColors();
    }

    public int[] getColors() {
        if (colors == null) {
            return null;
        }
        // An empty list returns null rather than an empty array, so callers must handle null.
        if (colors.size() == 0) {
            return null;
        }
        int[] colorsList = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            colorsList[i] = colors.get(i);
        }
        return colorsList;
    }
}
