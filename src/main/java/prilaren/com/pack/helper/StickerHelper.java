/*
 * Keeps the app's sticker catalogue and the user's sticker choices in one shared object.
 * loadLocalConfig builds the groups from a bundled category file, then resolves saved custom
 * items, history names and tab or seen-state records against those groups. The display and store
 * methods derive ordered group lists from that state. The download methods fetch and unzip thumb
 * and full zips and report progress through DownloadCallback. Every mutation rewrites its small
 * JSON file under the ".config" storage directory, either at once or on a ThreadUtil worker.
 */
package prilaren.com.pack.helper;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cerdillac.phototool.R;
import com.prilaren.GlideApp;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.feature.text.StickerTagItem;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.AssetLoader;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;

public class StickerHelper {

    /**
     * Single shared instance, created when the class loads; the private constructor keeps other
     * code from making more.
     */
    public static StickerHelper INSTANCE = new StickerHelper();

    /**
     * Catalogue groups parsed from cfg_sticker_categories.json, minus those whose storeIndex is
     * -1; every lookup by category or item name searches this list.
     */
    private List<StickerGroup> groups = new ArrayList<>(); // cfg
    private List<StickerItem> customItems = new ArrayList<>(); // 自定义的
    private String customFileName = "sticker_custom.json"; // 自定义的

    private List<StickerItem> historyItems = new ArrayList<>(); // 历史记录的
    private String historyFileName = "sticker_history.json"; // 历史记录的

    /**
     * Categories of groups the user has opened or added; groups listed here get isNewSticker
     * cleared on load.
     */
    private JSONArray hasLookStickers;
    /**
     * Store seen-markers; loadLocalConfig and markStoreOpened only test for and add the value 97.
     */
    private JSONArray hasLookStores;
    private List<StickerTagItem> tags = new ArrayList<>();

    /**
     * Ordered tab groups chosen by the user; saved as userTabSticker and merged behind the top
     * three tab groups by getDisplayGroups.
     */
    private List<StickerGroup> userGroups = new ArrayList<>();  // 含下载、cfg顶部3个
    /**
     * The first three tab groups as they were at the last getDisplayGroups call; a mismatch with
     * the current order triggers carrying dropped groups into userGroups.
     */
    private List<StickerGroup> lastStarGroups = new ArrayList<>(); // 上次cfg里顶部3个
    private String userFileName = "sticker_user.json"; // 用户的

    /**
     * Pseudo-group created in loadLocalConfig whose items list is the same object as customItems,
     * so adding to one shows in the other.
     */
    public StickerGroup customGroup; //专门为自定义弄的 categoty

    // 是否有新贴纸，hasLookStores包含97时为false
    public boolean hasNewStickers = true;

    // 配置是否已读取完毕
    public volatile boolean loaded = false;

    private boolean allItemsRequested = false; // 请求过历史列表


    private StickerHelper() {
    }

    // 保存历史
    private boolean saveHistory() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < historyItems.size(); i++) {
                array.add(historyItems.get(i).name);
            }

            String result = array.toJSONString();
            String path = StorageUtil.getSubDir(".config") + historyFileName;
            FileOutputStream stream = new FileOutputStream(new File(path));
            stream.write(result.getBytes());
            stream.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Synchronized because it runs on ThreadUtil workers started by several methods, so two saves
     * cannot interleave their writes to the same file.
     */
    private synchronized boolean saveUserConfig() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < userGroups.size(); i++) {
                // Each tab group is wrapped as an object with a "category" key, the same shape
                // that loadLocalConfig reads back for both the old array format and
                // userTabSticker.
                JSONObject object = new JSONObject();
                object.put("category", userGroups.get(i).category);
                array.add(object);
            }

            JSONArray array2 = new JSONArray();
            for (int i = 0; i < lastStarGroups.size(); i++) {
                array2.add(lastStarGroups.get(i).category);
            }

            JSONObject object = new JSONObject();
            object.put("userTabSticker", array);
            object.put("hasLookStickerArr", hasLookStickers);
            object.put("hasLookStoreArr", hasLookStores);
            object.put("lastStarArr", array2);

            String result = object.toJSONString();
            String path = StorageUtil.getSubDir(".config") + userFileName;
            FileOutputStream stream = new FileOutputStream(new File(path));
            stream.write(result.getBytes());
            stream.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // 找不到时去掉_vN后缀，再按_v2到_v9查找
    private StickerGroup findGroupByBaseCategory(String baseCategory) {
        if (TextUtils.isEmpty(baseCategory)) {
            return null;
        }

        StickerGroup group = findGroupByCategory(baseCategory);
        if (group != null) {
            return group;
        }

        StringBuilder buf = new StringBuilder(4);
        buf.append("_v");
        for (int i = 2; i < 10; i++) {
            buf.append(i);
            if (baseCategory.endsWith(buf.toString())) {
                break;
            } else {
                // Resets the buffer to "_v" so the next digit is tested alone; when no suffix
                // matches, the loop ends with length 2 and the name is used unchanged.
                buf.delete(2, buf.length());
            }
        }

        String newBaseCategory;
        if (buf.length() > 2) {
            // replace removes every occurrence of the suffix, not just the trailing one.
            newBaseCategory = baseCategory.replace(buf.toString(), "");
        } else {
            newBaseCategory = baseCategory;
        }
        newBaseCategory = newBaseCategory + "_v";

        for (int i = 0; i < groups.size(); i++) {
            group = groups.get(i);
            for (int j = 2; j < 10; j++) {
                String category = newBaseCategory + j;
                if (group.category.equals(category)) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Returns groups with tabIndex of 1 or more in ascending tabIndex order; groups at 0 or below
     * never appear as tabs.
     */
    private List<StickerGroup> getSortedTabGroups() {
        if (groups == null || groups.size() == 0) {
            loadLocalConfig();
        }

        List<StickerGroup> tabGroups = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).tabIndex >= 1) {
                tabGroups.add(groups.get(i));
            }
        }
        Collections.sort(tabGroups, (o1, o2) -> o1.tabIndex < o2.tabIndex ? -1 : 1);
        return tabGroups;
    }

    public void loadGroupPreview(StickerGroup group, ImageView imageView) {
        try {
            // Looks for the preview in the bundled stickers/thumb assets, then for a .webp variant
            // of the same name, then falls back to the downloaded thumb folder; any failure leaves
            // the view unchanged.
            String[] assets = MyApplication.appContext.getAssets().list("stickers"+"/thumb");
            for (int i = 0; i < assets.length; i++) {
                if (assets[i].equals(group.preview)) {
                    GlideApp.with(imageView).load("file:///android_asset/stickers/thumb/" + group.preview).into(imageView);

                    return;
                }
            }

            // Example: "cat.png" and "cat.jpg" both become "cat.webp".
            String rep = group.preview.replace(".jpg", ".webp").replace(".png", ".webp");
            for (int i = 0; i < assets.length; i++) {
                if (assets[i].equals(rep)) {
                    GlideApp.with(imageView).load("file:///android_asset/stickers/thumb/" + rep).into(imageView);

                    return;
                }
            }

            GlideApp.with(imageView).load(StorageUtil.getSubDir(".sticker/thumb") + group.preview).into(imageView);
        } catch (Exception e) {

        }
    }

    /**
     * Bundled thumb first, then the downloaded thumb file, and last the full image scaled to 100
     * as a thumbnail, so an item with only its image still shows something.
     */
    public void loadItemThumb(StickerItem item, ImageView imageView) {
        if(AssetLoader.assetExists(item.name,"stickers"+"/thumb")){//显示内置的thumb
            GlideApp.with(imageView.getContext()).load("file:///android_asset/stickers"+"/thumb/" + item.name).into(imageView);
            return;
        }
        try {
            if (new File(item.getThumbPath()).exists()) {
                GlideApp.with(imageView.getContext()).load(item.getThumbPath()).
                        placeholder(R.drawable.template_icon_loading_2).into(imageView);
            } else {
                GlideApp.with(imageView.getContext()).load(item.getImagePath()).
                        thumbnailSize(100).placeholder(R.drawable.template_icon_loading_2).into(imageView);
            }

        } catch (Exception e) {
        }
    }

    // 读取本地的配置
    public synchronized void loadLocalConfig() {
        if (loaded && groups != null && groups.size() > 0) {
            return;
        }

        try {
            if (groups == null) {
                groups = new ArrayList<>();
                historyItems = new ArrayList<>();
                userGroups = new ArrayList<>();
                lastStarGroups = new ArrayList<>();
                customItems = new ArrayList<>();
                tags = new ArrayList<>();
            }
            tags.clear();
            groups.clear();
            historyItems.clear();
            userGroups.clear();
            lastStarGroups.clear();
            customItems.clear();

            // 读取本地configruation
            InputStream mBackupsJsonInputStream = AssetCopier.INSTANCE.openAsset("config/cfg_sticker_categories.json");
            String json = FileUtils.readStreamToString(mBackupsJsonInputStream);
            mBackupsJsonInputStream.close();
            JSONArray localArray = JSON.parseArray(json);
            for (int i = 0; i < localArray.size(); i++) {
                StickerGroup group = localArray.getJSONObject(i).toJavaObject(StickerGroup.class);
                //把jpg替换成webp
                group.storePreview=group.storePreview.replace(".jpg",".webp");
                // Groups marked storeIndex -1 are dropped entirely, so they cannot be found by
                // category or item name later.
                if (group != null && group.storeIndex != -1) {
                    groups.add(group);

                    if((AppUtil.getMarketChannel()==1||AppUtil.getMarketChannel()==2)&&group.state==3){//渠道为1或2时，state为3的改成1
                        group.state=1;

                    }

                    // Back-links each item to its group so an item alone can report its category
                    // and group.
                    for (int j = 0; j < group.items.size(); j++) {
                        group.items.get(j).category = group.category;
                        group.items.get(j).group = group;
                    }

                    // For the "shadow" group the first two items are moved to the end in their
                    // original order. With fewer than two items get(1) throws before anything is
                    // removed, so the list stays as it was.
                    if (group.category != null && group.category.equals("shadow")) {
                        try {
                            // 把前两个移到最后
                            StickerItem item1 = group.items.get(0);
                            StickerItem item2 = group.items.get(1);
                            group.items.remove(item1);
                            group.items.remove(item2);
                            group.items.add(item1);
                            group.items.add(item2);
                        } catch (Exception e) {
                        }

                    }
                }
            }

            // custom
            JSONObject customObject = JSON.parseObject(FileUtils.readFileToString(StorageUtil.getSubDir(".config") + customFileName));
            customGroup = new StickerGroup("custom");

            if(customObject!=null){
                JSONArray customArray = customObject.getJSONArray("custom");
                if(customArray==null){
                    customArray = new JSONArray();
                }

                for (int i = 0; i < customArray.size(); i++) {
                    String name = customArray.getString(i);
                    StickerItem item = new StickerItem(name);
                    item.group = customGroup;
                    customItems.add(item);
                }
            }

            customGroup.items = customItems;

            // 最近使用的
            JSONArray mOtherArray = JSON.parseArray(FileUtils.readFileToString(StorageUtil.getSubDir(".config") + historyFileName));
            if (mOtherArray == null) {
                mOtherArray = new JSONArray();
            }
            for (int i = 0; i < mOtherArray.size(); i++) {
                String name = mOtherArray.getString(i);
                // Names that no longer match any catalogue or custom item are dropped silently, so
                // removed stickers disappear from history.
                StickerItem item = StickerHelper.INSTANCE.findItemByName(name);
                if (item != null) {
                    historyItems.add(item);
                }
            }

            // Parsed generically because two layouts are handled: a bare array of {category}
            // objects, and an object holding userTabSticker, lastStarArr and the two seen-arrays.
            Object user = JSON.parse(FileUtils.readFileToString(StorageUtil.getSubDir(".config") + userFileName));
            if (user == null) {
                user = new JSONObject();
            }

            if (hasLookStickers == null) {
                hasLookStickers = new JSONArray();
            } else {
                hasLookStickers.clear();
            }

            if (hasLookStores == null) {
                hasLookStores = new JSONArray();
            } else {
                hasLookStores.clear();
            }

            // Array layout: only the tab list is restored, by exact category, and the seen-arrays
            // stay empty.
            if (user instanceof JSONArray) {
                JSONArray array = (JSONArray) user;
                for (int i = 0; i < array.size(); i++) {
                    StickerGroup group = findGroupByCategory(array.getJSONObject(i).getString("category"));
                    if (group != null) {
                        group.isNewSticker = false;
                        userGroups.add(group);
                    }
                }
            } else {
                JSONObject object = (JSONObject) user;

                JSONArray lastStarArr = object.getJSONArray("lastStarArr");
                if (lastStarArr != null) {
                    for (int i = 0; i < lastStarArr.size(); i++) {
                        // Exact category match only, so a renamed version is not found and
                        // getDisplayGroups will treat the order as changed.
                        StickerGroup group = findGroupByCategory(lastStarArr.getString(i));
                        if (group != null) {
                            lastStarGroups.add(group);
                        }
                    }
                }

                // user
                JSONArray array = object.getJSONArray("userTabSticker");
                if (array == null) {
                    array = new JSONArray();
                }
                for (int i = 0; i < array.size(); i++) {
                    // Uses the _vN fallback so a saved tab survives when the catalogue ships a new
                    // version of the group.
                    StickerGroup group = findGroupByBaseCategory(array.getJSONObject(i).getString("category"));
                    if (group != null) {
                        group.isNewSticker = false;
                        userGroups.add(group);
                    }
                }
                // look
                hasLookStickers = object.getJSONArray("hasLookStickerArr");
                if (hasLookStickers == null) {
                    hasLookStickers = new JSONArray();
                }
                for (int i = 0; i < hasLookStickers.size(); i++) {
                    StickerGroup group = findGroupByCategory(hasLookStickers.getString(i));
                    if (group != null) {
                        group.isNewSticker = false;
                    }
                }

                // sticker new
                hasLookStores = object.getJSONArray("hasLookStoreArr");
                if (hasLookStores == null) {
                    hasLookStores = new JSONArray();
                }
                // The 97 marker from markStoreOpened forces false; without it the flag becomes
                // true only if some group is still marked new after the seen-lists were applied.
                if(hasLookStores.contains(97)){
                    hasNewStickers = false;
                }
                if(hasNewStickers){
                    hasNewStickers = false;
                    for (int i = 0; i < groups.size(); i++) {
                        if(groups.get(i).isNewSticker){
                            hasNewStickers=true;
                            break;
                        }
                    }
                }

            }

            // Tags load in their own try so a bad tag file does not discard the groups already
            // built.
            try {
                // 读取本地tags
                mBackupsJsonInputStream = AssetCopier.INSTANCE.openAsset("config/cfg_sticker_tags.json");
                json = FileUtils.readStreamToString(mBackupsJsonInputStream);
                mBackupsJsonInputStream.close();
                localArray = JSON.parseArray(json);
                for (int i = 0; i < localArray.size(); i++) {
                    JSONObject object = localArray.getJSONObject(i);
                    StickerTagItem stickerTagItem = object.toJavaObject(StickerTagItem.class);
                    tags.add(stickerTagItem);
                }

            } catch (Exception e) {
                Log.e("StickerHelper", "loadLocalConfig: "+"加载tag失败"+e.getLocalizedMessage() );

            }

            Log.e("StickerHelper", "loadLocalConfig: "+"tag+"+tags.size() );

        } catch (Exception e) {
            Log.e("StickerHelper", "loadLocalConfig: "+e.getMessage() );
        }
        loaded = true;
    }

    /**
     * Writes the custom item names as {"custom": [...]}, the shape loadLocalConfig reads; returns
     * false if the file cannot be written.
     */
    public boolean saveCustomItems() {
        JSONArray array = new JSONArray();

        for (int i = 0; i < customItems.size(); i++) {
            array.add(customItems.get(i).name);
        }

        JSONObject object = new JSONObject();
        object.put("custom", array);

        String content = object.toJSONString();
        String path = StorageUtil.getSubDir(".config") + customFileName;

        try {
            FileOutputStream stream = new FileOutputStream(new File(path));
            stream.write(content.getBytes());
            stream.close();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The list is changed before saving, so on a failed save the item stays in memory but is lost
     * on the next full load.
     */
    public boolean addCustomItem(StickerItem item) {
        customItems.add(item);
        return saveCustomItems();
    }


    /**
     * Puts the group at the front of the user's tabs only if it is absent, marks its category as
     * seen, and saves on a worker thread.
     */
    public void addUserGroup(StickerGroup group) {
        try {
            group.isNewSticker = false;
            if (!userGroups.contains(group)) {
                userGroups.add(0, group);
            }
            if (!hasLookStickers.contains(group.category)) {
                hasLookStickers.add(group.category);
            }
        } catch (Exception e) {

        }
        ThreadUtil.execute(() -> {
            saveUserConfig();
        });
    }

    // 添加最近使用的，个数超过30个时，自动移除
    public synchronized boolean addToHistory(StickerItem item) {
        if (item == null) {
            return false;
        }
        try {
            if (historyItems == null) {
                historyItems = new ArrayList<>();
            }
            if (historyItems.contains(item)) {
                historyItems.remove(item);
                historyItems.add(0, item);
            } else {
                historyItems.add(0, item);
            }

            while (historyItems.size() > 30) {
                historyItems.remove(historyItems.size() - 1);
            }
        } catch (Exception e) {
            return false;
        }

        return saveHistory();
    }

    /**
     * Returns early when the group is already seen, so repeated taps schedule no save.
     */
    public void clearNewSticker(StickerGroup group) {
        try {
            if (!group.isNewSticker) {
                return;
            }
            group.isNewSticker = false;
            if (!hasLookStickers.contains(group.category)) {
                hasLookStickers.add(group.category);
            }
        } catch (Exception e) {

        }
        ThreadUtil.execute(() -> {
            saveUserConfig();
        });
    }

    /**
     * Clears the badge flag at once, but records and saves the 97 marker only the first time.
     */
    public void markStoreOpened() {
        INSTANCE.hasNewStickers=false;
        if(hasLookStores.contains(97)){
            return ;
        }
        hasLookStores.add(97);
        ThreadUtil.execute(() -> {
            saveUserConfig();
        });
    }

    /**
     * Null or empty input is ignored, so the saved tab list can never be wiped to nothing through
     * this method.
     */
    public synchronized void setUserGroups(List<StickerGroup> groups) {
        if (groups == null || groups.size() == 0) {
            return;
        }
        userGroups.clear();
        userGroups.addAll(groups);
        ThreadUtil.execute(() -> {
            saveUserConfig();
        });
    }

    // 从assets复制贴纸图片，返回图片文件是否存在
    public boolean downloadItemImage(StickerItem item) {
        String assetPath = "stickers/" + item.name;
        AssetCopier.INSTANCE.copyFile(assetPath, item.getImagePath());

        if( new File(item.getImagePath()).exists()){
            return true;
        }
        return false;
    }

    //删除用户添加或者最近的贴纸
    public boolean removeItems(List<StickerItem> stickerItems) {
        for (int i = 0; i < stickerItems.size(); i++) {
                historyItems.remove(stickerItems.get(i));
                customItems.remove(stickerItems.get(i));
        }

        // 记录到文件
        saveHistory();
        saveCustomItems();
        return true;
    }

    // 历史里删除单个
    public synchronized boolean removeFromHistory(StickerItem item) {
        if (historyItems == null || historyItems.size() == 0 || item == null || TextUtils.isEmpty(item.name)) {
            return false;
        }
        if (historyItems.contains(item)) {
            historyItems.remove(item);
        }
        return saveHistory();
    }

    /**
     * On success the zip is unpacked into ".sticker", the zip is deleted whether or not unpacking
     * worked, and the group is added to the user's tabs before the callback fires. Progress is
     * forwarded as a fraction, e.g. 512 of 1024 bytes gives 0.5.
     */
    public void downloadStoreZip(final StickerGroup group, DownloadCallback callback) {
        if (group == null) {
            callback.onComplete(false);
            return;
        }

        DownloadHelper.getInstance().download(group.category, group.getStoreZipUrl(),
                group.getStoreZipPath(), new DownloadHelper.ProgressListener() {
                    @Override
                    public void onProgress(String category, long progress, long size, DownloadStatus status) {
                        if (status == DownloadStatus.FAIL) {
                            callback.onComplete(false);
                        } else if (status == DownloadStatus.SUCCESS) {
                            String path = group.getStoreZipPath();
                            boolean success = FileUtils.unzipFile(path, StorageUtil.getSubDir(".sticker"));
                            new File(path).delete();
                            if (success) {
                                //下载成功
                                addUserGroup(group);
                                callback.onComplete(true);
                            } else {
                                callback.onComplete(false);
                            }
                        } else {
                            callback.onProgress(1, 1, progress / (float) size);
                        }
                    }
                });
    }

    // 先下载预览，再下载整个group
    public void downloadGroupFully(final StickerGroup group, DownloadCallback callback) {
        if (group == null) {
            callback.onComplete(false);
            return;
        }

        downloadGroupThumbs(group, new DownloadCallback() {
            @Override
            public void onComplete(boolean result) {
                if (!result) {
                    callback.onComplete(false);
                    return;
                }

                downloadStoreZip(group, new DownloadCallback() {
                    @Override
                    public void onProgress(int num, int size, float progress) {
                        callback.onProgress(1, 1, 0.7f * progress + 0.3f);
                    }

                    @Override
                    public void onComplete(boolean result) {
                        if (!result) {
                            callback.onComplete(false);
                            return;
                        }
                        callback.onComplete(true);
                    }
                });
            }

            @Override
            public void onProgress(int num, int size, float progress) {
                callback.onProgress(1, 1, progress * 0.3f);
            }
        });
    }

    // 此group下面的一级预览
    public void downloadGroupThumbs(final StickerGroup group, DownloadCallback callback) {
        if (group == null) {
            callback.onComplete(false);
            return;
        }

        // A non-zero result means every item already has a thumb, so it reports success at once
        // with no progress calls.
        int code = checkGroupThumbs(group);
        if (code != 0) {
            callback.onComplete(true);
            return;
        }
        DownloadHelper.getInstance().download(group.category, group.getThumbZipUrl(),
                group.getThumbZipPath(), new DownloadHelper.ProgressListener() {
                    @Override
                    public void onProgress(String category, long progress, long size, DownloadStatus status) {
                        if (status == DownloadStatus.FAIL) {
                            callback.onComplete(false);
                        } else if (status == DownloadStatus.SUCCESS) {
                            String path = group.getThumbZipPath();
                            // Thumb zips unpack into ".sticker/thumb", the folder loadGroupPreview
                            // and item thumb paths read from.
                            boolean success = FileUtils.unzipFile(path, StorageUtil.getSubDir(".sticker/thumb"));
                            new File(path).delete();
                            if (success) {
                                callback.onComplete(true);
                            } else {
                                callback.onComplete(false);
                            }
                        } else {
                            callback.onProgress(1, 1, progress / (float) size);
                        }
                    }
                });
    }

    /**
     * 历史列表获取
     */
    public List<StickerItem> getHistoryItems() {
        // Loads only when the list is null; an empty history is returned as is.
        if (historyItems == null) {
            loadLocalConfig();
        }

        historyItems.size();

        allItemsRequested = true;

        return historyItems;
    }

    /**
     * 自定义列表获取
     */
    public List<StickerItem> getCustomItems() {
        // An empty custom list triggers a load attempt, which returns early once loaded with
        // groups present.
        if (customItems == null || customItems.size() == 0) {
            loadLocalConfig();
        }

        return customItems;
    }

    public StickerGroup findGroupByCategory(String category) {
        // "custom" is handled first because customGroup is not part of the catalogue list.
        if (category.equals("custom")) {
            return customGroup;
        }

        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).category.equals(category)) {
                return groups.get(i);
            }
        }
        return null;
    }

    /**
     * Catalogue groups are searched before custom items, so a name present in both resolves to its
     * catalogue group.
     */
    public StickerGroup findGroupByItemName(String name) {
        StickerGroup group;
        for (int k = 0; k < groups.size(); k++) {
            group = groups.get(k);
            List<StickerItem> items = group.items;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).name.equals(name)) {
                    return groups.get(k);
                }
            }
        }
        for (int i = 0; i < customItems.size(); i++) {
            if (customItems.get(i).name.equals(name)) {
                return customGroup;
            }
        }
        return null;
    }

    /**
     * Same search order as findGroupByItemName, returning the first item whose name matches.
     */
    public StickerItem findItemByName(String name) {
        StickerGroup group;
        for (int k = 0; k < groups.size(); k++) {
            group = groups.get(k);
            List<StickerItem> items = group.items;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).name.equals(name)) {
                    return items.get(i);
                }
            }
        }

        for (int i = 0; i < customItems.size(); i++) {
            if (customItems.get(i).name.equals(name)) {
                return customItems.get(i);
            }
        }
        return null;
    }

    /**
     * Keeps only groups with storeIndex of 1 or more, ascending, for the store screen.
     */
    public List<StickerGroup> getStoreGroups() {
        if (groups == null || groups.size() == 0) {
            loadLocalConfig();
        }
        // 只保留storeIndex>=1的groups，并按storeIndex排序
        List<StickerGroup> storeGroups = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).storeIndex >= 1) {
                storeGroups.add(groups.get(i));
            }
        }
        Collections.sort(storeGroups, (o1, o2) -> o1.storeIndex < o2.storeIndex ? -1 : 1);
        return storeGroups;
    }

    /**
     * 获取显示的groups，顶部3个动态更新
     */
    public List<StickerGroup> getDisplayGroups() {
        List<StickerGroup> tabGroups = getSortedTabGroups();
        List<StickerGroup> topGroups = new ArrayList<>();

        if (tabGroups.size() >= 3) {
            for (int i = 0; i < 3; i++) {
                topGroups.add(tabGroups.get(i));
            }
        } else {
            topGroups.addAll(tabGroups);
        }

        boolean consistent = true;
        if (lastStarGroups.size() != 0) {
            for (int i = 0; i < lastStarGroups.size(); i++) {
                // Positions past the current tab list are not compared, so a shorter list can
                // still count as matching.
                if (tabGroups.size() > i && tabGroups.get(i) != lastStarGroups.get(i)) {
                    consistent = false;
                    break;
                }
            }
        } else {
            // No saved top three, as on first run, counts as a change so the current three are
            // recorded.
            consistent = false;
        }

        if (!consistent) {
            for (int i = 0; i < lastStarGroups.size(); i++) {
                StickerGroup group = lastStarGroups.get(i);
                if (!topGroups.contains(group) && updateGroupState(group) == 1) {
                    userGroups.add(0, group);
                }
            }
            lastStarGroups.clear();
            for (int i = 0; i < 3; i++) {
                lastStarGroups.add(tabGroups.get(i));
            }

            ThreadUtil.execute(() -> {
                saveUserConfig();
            });
        }

        // apppend other groups
        for (int i = 0; i < userGroups.size(); i++) {
            if (!topGroups.contains(userGroups.get(i))) {
                topGroups.add(userGroups.get(i));
            }
        }

        // Runs only while the list started with fewer than 30 entries; the first pass appends
        // every missing tab group in tabIndex order, so later passes add nothing.
        for (int i=topGroups.size(); i<30; i++) {
            for (int j = 0; j < tabGroups.size(); j++) {
                if (!topGroups.contains(tabGroups.get(j))) {
                    topGroups.add(tabGroups.get(j));
                }
            }
        }

        // 初始化
        if (userGroups.size() == 0) {
            userGroups.addAll(topGroups);
            ThreadUtil.execute(() -> {
                saveUserConfig();
            });
        }

        return topGroups;
    }

    public synchronized List<StickerTagItem> getTags(){
        if(tags==null||tags.size()==0){
            loadLocalConfig();
        }

        return tags;
    }

    /**
     * 1：所有item图片都已存在（记为SUCCESS）  0：有未下载的
     */
    public int updateGroupState(StickerGroup group) {
        if (group.downloadState == DownloadStatus.SUCCESS) {
            return 1;
        } else {
            for (int i = 0; i < group.items.size(); i++) {
                if (checkItemImage(group.items.get(i)) == 0) {
                    return 0;
                }
            }
        }
        group.downloadState = DownloadStatus.SUCCESS;
        return 1;
    }

    /**
     * Returns 1 only when every item has a thumb in assets or storage; a group with no items
     * returns 1.
     */
    public int checkGroupThumbs(StickerGroup group) {
        for (int i = 0; i < group.items.size(); i++) {
            if (checkItemThumb(group.items.get(i)) == 0) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * 0： 未下载
     * 1： asset文件夹
     * 2： sd文件夹
     */
    public int checkItemImage(StickerItem item) {
        // 优先判断downloadState 减少IO操作
        if (item.downloadState == DownloadStatus.SUCCESS) {
            return 2;
        }
        if (AssetLoader.assetExists(item.name, "stickers")) {
            return 1;
        }
        if (new File(item.getImagePath()).exists()) {
            item.downloadState = DownloadStatus.SUCCESS;
            return 2;
        }
        return 0;
    }

    public int checkItemThumb(StickerItem item) {
        // Checks the asset under "stickers", not "stickers/thumb", then the downloaded thumb file.
        if (AssetLoader.assetExists(item.name, "stickers")) {
            return 1;
        }
        if (new File(item.getThumbPath()).exists()) {
            return 2;
        }
        return 0;
    }

    /**
     * Every caller in this class passes 1 and 1 for the counts, with groupProgress as a 0..1
     * fraction.
     */
    public interface DownloadCallback {
        void onProgress(int progressNum, int totalNum, float groupProgress);

        void onComplete(boolean success);
    }

}
