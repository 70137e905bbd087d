/*
 * Loads the font catalogue from bundled JSON configs, resolves font names to TextFontItem entries
 * and Typefaces, and downloads font files that are missing. loadLocalConfig runs once, guarded by
 * the loaded flag, and fills the item list, a name translation map and a byte-size map;
 * getFontItems triggers it lazily when the list is empty. findFont maps a name through the
 * translations before matching it, and checkFontStatus uses findFont to decide whether a font is
 * bundled, already downloaded, or must be fetched. downloadFonts works through a name list one
 * font at a time, recursing after each success.
 */
package prilaren.com.pack.helper;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.prilaren.cdn.ResourceManager;
import com.prilaren.utils.FileUtils;
import prilaren.com.pack.MyApplication;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.text.TextFontItem;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.StorageUtil;

public class TextFontHelper {
    /**
     * File names of the bundled regular and bold fonts inside the font/ asset folder.
     */
    public static String defaultFontFile = "GOTHIC.ttf";
    public static String boldFontFile = "GOTHICB_0.TTF";

    public static TextFontHelper instance = new TextFontHelper();

    private List<TextFontItem> fontItems = new ArrayList<>();
    /**
     * Maps an alias to a catalogue name; filled from the "trans" object of
     * cfg_font_translist.json.
     */
    private Map<String, String > translations;
    /**
     * Maps a font name to its byte size; filled from the "size" object of the same file and read
     * by sumFontSizes.
     */
    private Map<String, Integer> fontSizes;

    /**
     * loadLocalConfig sets this to true at its end even if loading threw, so a failed load is not
     * attempted again.
     */
    private volatile boolean loaded = false;

    /**
     * onProgress gets the index passed to the download call, the number of fonts still to fetch,
     * and a 0–1 fraction for the current file.
     */
    public interface FontDownloadListener {
        void onProgress(int i, int size, float progress);
        void onFinished(boolean success);
    }

    private TextFontHelper() {
        fontItems = new ArrayList<>();
        translations = new HashMap<>();
        fontSizes = new HashMap<>();
    }

    /**
     * Items named "Default" come before all others. For language type 1, fonts flagged
     * Chinese come first in ascending flag order. For type 2 they come first in descending order.
     * For other languages they go last, in descending order. Unflagged fonts keep their relative
     * order.
     */
    private void sortFonts() {
        // Read once before sorting, so every comparison uses the same language type.
        int lang = AppUtil.getLanguageType();
        // 非 Default 字体按语言类型与 chineseFontFlag 排序
        Collections.sort(fontItems, new Comparator<TextFontItem>() {
            @Override
            public int compare(TextFontItem o1, TextFontItem o2) {
                // Default ties with itself and precedes everything else: Default against any other
                // font returns -1, and the reverse returns +1.
                boolean d1 = o1.name.equals("Default");
                boolean d2 = o2.name.equals("Default");
                if (d1 || d2) {
                    return d1 == d2 ? 0 : (d1 ? -1 : 1);
                }
                // With flags 2, 0, 1 the order becomes 1, 2, 0 here; 2, 1, 0 for type 2; and 0, 2,
                // 1 for any other type.
                if (lang == 1) {
                    if (o1.chineseFontFlag() > 0 && o2.chineseFontFlag() == 0) {
                        return -1;
                    } else if (o1.chineseFontFlag() > 0 && o2.chineseFontFlag() > 0) {
                        if (o1.chineseFontFlag() < o2.chineseFontFlag()) {
                            return -1;
                        } else if (o1.chineseFontFlag() > o2.chineseFontFlag()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else if (o2.chineseFontFlag() > 0) {
                        return +1;
                    }
                } else if (lang == 2) {
                    if (o1.chineseFontFlag() > 0 && o2.chineseFontFlag() == 0) {
                        return -1;
                    } else if (o1.chineseFontFlag() > 0 && o2.chineseFontFlag() > 0) {
                        if (o1.chineseFontFlag() < o2.chineseFontFlag()) {
                            return 1;
                        } else if (o1.chineseFontFlag() > o2.chineseFontFlag()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else if (o2.chineseFontFlag() > 0) {
                        return +1;
                    }
                } else {
                    if (o1.chineseFontFlag() > 0 && o2.chineseFontFlag() == 0) {
                        return +1;
                    } else if (o1.chineseFontFlag() > 0 && o2.chineseFontFlag() > 0) {
                        if (o1.chineseFontFlag() < o2.chineseFontFlag()) {
                            return +1;
                        } else if (o1.chineseFontFlag() > o2.chineseFontFlag()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else if (o2.chineseFontFlag() > 0) {
                        return -1;
                    }
                }
                // Collections.sort is stable, so items that compare equal keep their config order.
                return 0;
            }
        });
    }

    /**
     * Falls back to index 0 when no item is named Default. An empty list would throw here, which
     * findFont avoids by checking the size first.
     */
    private TextFontItem getDefaultFont() {
        int index = 0;
        for(int i = 0; i < fontItems.size(); i++){
            if(fontItems.get(i).name.equals("Default")){
                index = i;
                break;
            }
        }
        return fontItems.get(index);
    }

    /**
     * A null listener makes this a no-op. Any status other than 0 (bundled, or already on disk)
     * reports success at once without downloading.
     */
    public void downloadFont(TextFontItem item, int index, FontDownloadListener listener) {
        if (listener == null) return;

        int result = checkFontStatus(item.name);
        if (result != 0) {
            listener.onFinished(true);
            return;
        }
        Log.e("TextFontHelper","downloadTextFont: "+getFontPath(item));
        // Keyed by font name; fetches from the URL built by getFontPath and writes to the path
        // under the .font subdirectory.
        DownloadHelper.getInstance().download(
                item.name,
                getFontPath(item),
                getFontLocalPath(item),
                new DownloadHelper.ProgressListener() {
                    @Override
                    public void onProgress(String key, long current, long total, DownloadStatus status) {
                        if (status == DownloadStatus.SUCCESS) {
                            listener.onFinished(true);
                        } else if (status == DownloadStatus.FAIL) {
                            listener.onFinished(false);
                        } else {
                            // Any status other than SUCCESS or FAIL counts as progress. The
                            // fraction is current/total, so 300 of 1200 bytes gives 0.25. Because
                            // the division is in float, a zero total gives NaN or infinity instead
                            // of throwing.
                            listener.onProgress(index, 1, 1.0f * current / total);
                            Log.e("TextFontHelper", "update: " + 1.0f * current / total);
                        }
                    }
                }
        );
    }

    /**
     * Handles names from front to back by removing the head, so the caller's list is emptied as
     * fonts are handled and must be mutable.
     */
    public void downloadFonts(List<String> names, int index, FontDownloadListener listener) {
        // 若资源不存在，则下载
        if (names == null || names.size() == 0) {
            listener.onFinished(true);
            return;
        }

        String id = names.get(0);
        // findFont falls back to the Default item, so item is null only when no fonts are loaded.
        // An unknown name therefore resolves to Default, whose status is 1, and is skipped.
        TextFontItem item = findFont(id);
        if (item != null) {
            int result = checkFontStatus(item.name);
            if (result == 0) {
                downloadFont(item, index, new FontDownloadListener() {
                    @Override
                    public void onProgress(int i, int size, float progress) {
                        // Reports how many names remain, counting the current one; for example, 3
                        // while the first of three fonts downloads.
                        listener.onProgress(index, names.size(), progress);
                    }

                    @Override
                    public void onFinished(boolean success) {
                        // A failed download ends the whole batch and leaves the remaining names in
                        // the list.
                        if (!success) {
                            listener.onFinished(false);
                        } else {
                            names.remove(0);
                            downloadFonts(names, index, listener);
                        }
                    }
                });
            } else {
                names.remove(0);
                downloadFonts(names, index, listener);
            }
        } else {
            names.remove(0);
            downloadFonts(names, index, listener);
        }
    }

    /**
     * For each item, tries the name, then the full file name, then the file name without its
     * extension, so "Foo" matches file "Foo.ttf". A file with no dot reduces to "", which only the
     * empty name matches. Unmatched names return the Default item, not null.
     */
    public TextFontItem findFont(String name) {
        if (translations != null && name != null && translations.containsKey(name)) {
            name = translations.get(name);
        }
        String n;
        TextFontItem item;
        for (int i = 0; i < getFontItems().size(); i++) {
            item = getFontItems().get(i);
            if (item.name.equals(name)) return item;
            if (item.file.equals(name)) return item;
            int index = item.file.lastIndexOf(".");
            n = item.file.substring(0, index < 0 ? 0 : index);
            if (item.name.equals(name) || n.equals(name)) {
                return item;
            }
        }
        if (getFontItems().size() > 0) {
            return getDefaultFont();
        }
        return null;
    }

    /**
     * Triggers loading the first time the list is found empty.
     */
    public List<TextFontItem> getFontItems() {
        if (fontItems == null || fontItems.size() == 0) {
            loadLocalConfig();
        }
        return fontItems;
    }

    public String getFontPath(TextFontItem item) {
        return ResourceManager.getInstance().buildResourceUrl(true, "font/" + item.file);
    }

    /**
     * Downloaded fonts live in the .font storage subdirectory under their catalogue file name. The
     * same path is used for downloading, status checks and loading.
     */
    public String getFontLocalPath(TextFontItem item) {
        return StorageUtil.getSubDir(".font") + item.file;
    }

    /**
     * Adds up the known sizes, and names missing from fontSizes add nothing; [A, B] with only
     * A=1000 listed gives 1000.
     */
    public int sumFontSizes(List<String> fontNameList) {
        if (fontNameList == null || fontNameList.size() == 0) return 0;

        if (fontSizes == null) {
            loadLocalConfig();
        }

        Integer bytes = 0;
        String name;
        for (int i = 0; i < fontNameList.size(); i++) {
            name = fontNameList.get(i);
            try {
                if (fontSizes.containsKey(name)) {
                    bytes += fontSizes.get(name);
                }
            } catch (Exception e) {
            }
        }
        return bytes;
    }

    /**
     * The bundled asset is tried first, then the downloaded file. If both attempts throw, the
     * system default typeface is used.
     */
    public Typeface loadTypeface(TextFontItem item) {
        if (item == null
                || TextUtils.isEmpty(item.name)
                || item.name.equals("Default")) {
            return Typeface.DEFAULT;
        }

        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(MyApplication.appContext.getAssets(), "font/" + item.file);
        } catch (Exception e) {
            try {
                typeface = Typeface.createFromFile(getFontLocalPath(item));
            } catch (Exception e2) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    /**
     * Returns 1 when nothing needs downloading (a null or empty name, Default in any case, or a
     * font bundled in assets). Returns 2 when the file is already in local storage, and 0 when it
     * must be downloaded.
     */
    public int checkFontStatus(String name) {
        if (name == null) {
            return 1;
        } else {
            TextFontItem item = findFont(name);
            if (item != null
                    && name.length() != 0
                    && !name.toLowerCase().equals("default")
                    && !item.name.equals("Default")) {
                Typeface typeface = null;
                try {
                    typeface = Typeface.createFromAsset(MyApplication.appContext.getAssets(), "font/" + item.file);
                } catch (Exception e) {
                }
                // Opening the asset is the bundled test: an exception leaves typeface null, and
                // control falls through to the disk check.
                if (typeface != null) return 1;
                String localPath = getFontLocalPath(item);
                File file = new File(localPath);
                if (file.exists()) {
                    return 2;
                } else {
                    return 0;
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * Synchronized together with the loaded flag, so concurrent callers load once and later calls
     * return immediately.
     */
    public synchronized void loadLocalConfig() {
        if (loaded) return;
        try {
            // These loads only check that both bundled fonts open, and their results are
            // discarded. If either one throws, the rest of the config is skipped.
            Typeface.createFromAsset(MyApplication.appContext.getAssets(), "font/" + defaultFontFile);

            Typeface.createFromAsset(MyApplication.appContext.getAssets(), "font/" + boldFontFile);

            if (fontItems == null) {
                fontItems = new ArrayList<>(150);
            }
            if (translations == null) {
                translations = new HashMap<>();
            }
            if (fontSizes == null) {
                fontSizes = new HashMap<>();
            }

            // Clearing first keeps the list from holding duplicate entries when it is loaded
            // again.
            fontItems.clear();
            AssetCopier copier = AssetCopier.INSTANCE;
            InputStream is = copier.openAsset("config/cfg_font_categories.json");
            String json = FileUtils.readStreamToString(is);
            is.close();
            // Only the items array of the first category object is read.
            JSONArray array = JSON.parseArray(json).getJSONObject(0).getJSONArray("items");
            TextFontItem item;
            for (int i = 0; i < array.size(); i++) {
                item = array.getObject(i, TextFontItem.class);

                // 字体名不存在，那么设置为 默认
                if (TextUtils.isEmpty(item.name)) {
                    item.name = "Default";
                }
                // Times New Roman always gets this file name and byte count, whatever the config
                // holds.
                if (item.name.equals("Times New Roman")) {
                    item.file = "Times New Roman.ttf";
                    item.byteCount = 1195688;
                }
                item.category = "basic";
                fontItems.add(item);
            }
            // Sorting runs before the translations load because it depends only on names and
            // flags.
            sortFonts();

            is = copier.openAsset("config/cfg_font_translist.json");
            json = FileUtils.readStreamToString(is);
            is.close();

            JSONObject jobj = JSON.parseObject(json);
            JSONObject trans = jobj.getJSONObject("trans");
            String key;
            // Entries are put into the existing map, so a key that is already present is
            // overwritten rather than the map being cleared first.
            for (Iterator iter = trans.keySet().iterator(); iter.hasNext(); ) {
                key = iter.next().toString();
                translations.put(key, trans.getString(key));
            }
            JSONObject size = jobj.getJSONObject("size");
            for (Iterator iter = size.keySet().iterator(); iter.hasNext(); ) {
                key = iter.next().toString();
                fontSizes.put(key, size.getInteger(key));
            }
        } catch (Exception e) {
            // A failure is only logged, and items added before it stay in the list.
            Log.e("TextFontHelper", "loadLocalConfig: " + e.getLocalizedMessage());
        }

        loaded = true;
    }
}
