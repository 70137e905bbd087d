/*
 * Loads sticker categories and stickers from bundled JSON assets into shared lists, and keeps user
 * settings in SharedPreferences. parseJson appends one BodyCategory per array entry with its list
 * index as id, and parseChildJson gives that entry's stickers the same index as their type, so
 * BodySticker.type is an index into categoryList. Watermark, rating and trial flags are filled by
 * loadSetting and loadTrialStatus and written back by the save methods. init must run first, since
 * the asset methods and most preference methods read the stored context.
 */
package com.welnolix.perfectme.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cerdillac.phototool.R;

import prilaren.com.pack.util.AssetLoader;
import prilaren.com.pack.util.RandomUtil;
import prilaren.com.pack.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prilaren.com.pack.MyApplication;

/**
 * 保存特效分类与配置 封装对应的数据结构
 */
public class DataManager {
    public static final String SP_KEY = "perfectMeData";
    private static DataManager dataManagerInst;
    private Context context;
    //json 数据
    private int[] jsonPath = new int[]{
    };
    /**
     * Shop category names; load passes index 0 for the body store and index 1 for the tattoo
     * store, and parseJson stamps the name on each category it creates.
     */
    private String[] type = new String[]{
            "body",
            "tattoo",
            "filter",
            "sticker",
            "backdrop",
            "ai"
    };

    private int versionCode;

    public enum Enum {
        MODE_SIZE,
        MODE_WIDTH,
        MODE_HEIGHT;
    }

    //贴纸 与分类
    public ArrayList<BodyCategory> categoryList = new ArrayList<>();      //分类集合
    /**
     * Stickers of all loaded categories in parse order; a sticker's type is the index of its
     * category in categoryList, which also equals that category's id.
     */
    public ArrayList<BodySticker> stickers = new ArrayList<>();    //所有的贴纸

    //海报 与海报模板素材
    public ArrayList templateList = null;
    public ArrayList postersList = null;       //海报列表
    public static final String BASE_IMAGE_URL = "baseImageUrl";

    //付费拦截信息
    //试用状态
    public List<String> payCountry = Arrays.asList("US", "DE", "GB", "ES", "RU", "AU", "CA", "IT");
    public Map<String, Boolean> trialStatus = new HashMap<>();
    public boolean waterMaskOn;     //是否开启水印
    public boolean waterMaskRemove;     //是否修改过水印设置

    //评分信息
    public boolean hasRated;
    public static boolean sendCdnAnalyzer = false;
    public boolean isCanRate = false;

    //评分值
    public int likeRate = 0;

    //商店链接
    public String storeUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";

    public String shareUrl = "https://share.example/app/index.html";
    public boolean hasOpenGift = false;

    /**
     * Maps an English or Chinese type name to the matching EditManager constant, e.g. "Tattoo" or
     * "纹身" gives 5, EDIT_TATTOO; matching is exact, unknown names give 0 and a null name throws.
     */
    public static int getIdFromTypeName(String typeName) {
        int typeId = 0;
        if (typeName.equals("Abs") || typeName.equals("马甲线")) {
            typeId = 2;
        } else if (typeName.equals("Face")) {
            typeId = 3;
        } else if (typeName.equals("Beard")) {
            typeId = 4;
        } else if (typeName.equals("Tattoo") || typeName.equals("纹身")) {
            typeId = 5;
        } else if (typeName.equals("Filter") || typeName.equals("滤镜")) {
            typeId = 11;
        } else if (typeName.equals("sticker") || typeName.equals("贴纸")) {

            typeId = 12;
        } else if (typeName.equals("dress_up") || typeName.equals("装扮")) {
            typeId = 13;
        } else if (typeName.equals("ai")) {
            typeId = 21;
        }
        return typeId;
    }

    public static DataManager getInstance() {
        if (dataManagerInst == null) {
            dataManagerInst = new DataManager();
        }
        return dataManagerInst;
    }

    /**
     * Gives each edit type name a value that stays fixed across launches: the first call draws
     * RandomUtil.randomInt(1, 100) and stores it under "randUserCode" plus the name, with -1
     * marking an absent key. It uses the application context, so it works before init.
     */
    public static int getRandUserCode(String editTypeName) {
        SharedPreferences sharedPreferences = MyApplication.appContext.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        int randValue = sharedPreferences.getInt("randUserCode" + editTypeName, -1);
        if (randValue == -1) {
            randValue = RandomUtil.randomInt(1, 100);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("randUserCode" + editTypeName, randValue);
            editor.apply();
        }
        return randValue;
    }

    /**
     * Uses the sticker's type as a list index, so categories must be loaded up to that position or
     * get throws.
     */
    public static int getStickerMode(BodySticker bodySticker) {
        return getInstance().categoryList.get(bodySticker.type).typeId;
    }

    public static BodyCategory getStickerPack(BodySticker bodySticker) {
        return getInstance().categoryList.get(bodySticker.type);
    }

    /**
     * Counts stickers whose type equals the argument; since type is a category index, this is the
     * size of the category at that position.
     */
    public static int getCategeryCount(int typeId) {
        int count = 0;
        ArrayList<BodySticker> list = getInstance().stickers;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type == typeId) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the asset whose path is the string resource jsonPath[i] and parses it under shop
     * category type[i]; both arrays must reach index i.
     */
    private void loadType(int i) {
        String json = context.getString(jsonPath[i]);
        String jsonString = AssetLoader.readStringFromAsset(context, json);
        parseJson(jsonString, type[i]);
    }

    /**
     * Appends one BodySticker per element with id type*1000+j, so the third sticker (j=2) of
     * category 4 gets 4002; ids stay distinct while a category has under 1000 stickers. unlockId
     * becomes the sticker's category, and a missing categoryTag, imageName or thumbnail throws,
     * stopping parseJson for the rest of the file.
     */
    private void parseChildJson(JSONArray childJson, int type, boolean isBlendMode, String unlockId) throws JSONException {
        boolean isPro;
        String categoryTag;
        String categoryImageName;
        String categoryThumbnail;
        String maskUrl;
        String maskColor;
        for (int j = 0; j < childJson.length(); j++) {
            JSONObject jsonObject = childJson.getJSONObject(j);
            categoryTag = jsonObject.getString("categoryTag");
            categoryImageName = jsonObject.getString("imageName");
            categoryThumbnail = jsonObject.getString("thumbnail");

            if (jsonObject.has("mask")) {
                maskUrl = jsonObject.getString("mask");
            }

            if (jsonObject.has("color")) {
                maskColor = jsonObject.getString("color");
            }

            // An absent pro key means the sticker is free.
            if (jsonObject.has("pro")) {
                isPro = jsonObject.getBoolean("pro");
            } else {
                isPro = false;
            }
            BodySticker bodySticker = new BodySticker(type, type * 1000 + j, unlockId, categoryTag, categoryImageName, categoryThumbnail, isPro);
            stickers.add(bodySticker);
        }
    }

    /**
     * Expects a JSON array of category objects with type, PRO, category and a resource array. If
     * this shop already has a category in categoryList the whole file is skipped, so repeated
     * loads add nothing twice. A JSONException is only logged, keeping whatever was added before
     * it.
     */
    private void parseJson(String jsonString, String shopCategory) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            //如果含有该分类则不解析
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).shopCategory.equals(shopCategory)) {
                    return;
                }
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int id = categoryList.size();
                String type = jsonObject.getString("type");
                // Only the integer 1 marks a paid category; any other number means free.
                boolean pro = jsonObject.getInt("PRO") == 1;
                String category = jsonObject.getString("category");
                boolean isBlendMode = jsonObject.has("blendMode");
                String unlockId = "";
                if (jsonObject.has("unlockId")) {
                    unlockId = jsonObject.getString("unlockId");
                }
                BodyCategory stickerCategory = new BodyCategory(id, type, pro, category);
                stickerCategory.shopCategory = shopCategory;
                categoryList.add(stickerCategory);
                JSONArray childJson = jsonObject.getJSONArray("resource");
                parseChildJson(childJson, id, isBlendMode, unlockId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the localized label for Abs, Tattoo and Filter and passes any other name through
     * unchanged; it needs init for the context.
     */
    public String getInternationalType(String type) {
        String internationalType;
        switch (type) {
            case "Abs":
                internationalType = context.getString(R.string.abs);
                break;
            case "Tattoo":
                internationalType = context.getString(R.string.tattoo);
                break;
            case "Filter":
                internationalType = context.getString(R.string.filters);
                break;
            default:
                internationalType = type;
        }
        return internationalType;
    }

    public ArrayList getPosterList() {
        if (postersList == null) {
            postersList = new ArrayList();
        }
        return postersList;
    }

    public BodySticker getSticker(int id, int type) {
        for (BodySticker stick : stickers) {
            if (stick.id == id && stick.type == type) {
                return stick;
            }
        }
        return null;
    }

    public ArrayList getTemplateList() {
        if (templateList == null) {
            templateList = new ArrayList();
        }
        return templateList;
    }

    /**
     * Loads only the store files; loadSetting and loadTrialStatus must be called separately
     * afterwards.
     */
    public void init(Context context) {
        this.context = context;
        load();
    }

    /**
     * isCanRate is true only when versionCode is strictly greater than the installed version code;
     * equal values give false.
     */
    public void isShowRate() {
        if (versionCode > AppUtil.getVersionCode()) {
            isCanRate = true;
        } else {
            isCanRate = false;
        }
    }

    public void load() {
        String jsonString;
        jsonString = AssetLoader.readStringFromAsset(context, "config/BodyStore.json");
        parseJson(jsonString, type[0]);
        jsonString = AssetLoader.readStringFromAsset(context, "config/TattooStore.json");
        parseJson(jsonString, type[1]);
    }

    /**
     * Missing keys default to watermark on, watermark never changed and not rated.
     */
    public void loadSetting() {
        //读取是否关闭水印
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        waterMaskOn = sharedPreferences.getBoolean("water_mask_on", true);
        waterMaskRemove = sharedPreferences.getBoolean("water_mask_remove", false);
        //读取是否评分过
        hasRated = sharedPreferences.getBoolean("has_rated", false);
    }

    /**
     * Marks each loaded category as on trial when a nonzero value exists under its name plus
     * "_trial", so it must run after load has filled categoryList.
     */
    public void loadTrialStatus() {
        long nowTime = System.currentTimeMillis();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        for (BodyCategory category : categoryList) {
            String id = category.name;
            long value = sharedPreferences.getLong(id + "_trial", 0);
            trialStatus.put(id, value == 0 ? false : true);
        }

    }

    /**
     * Besides the chosen state, always records that the user changed the watermark setting, both
     * in memory and in preferences.
     */
    public void saveSetting(boolean on) {
        waterMaskOn = on;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("water_mask_on", on);
        editor.putBoolean("water_mask_remove", true);
        waterMaskRemove = true;
        editor.apply();
    }

    /**
     * Stores the current time in milliseconds under id plus "_trial"; loadTrialStatus only finds
     * it again when id is a category name.
     */
    public void saveTrialStatus(String id) {
        trialStatus.put(id, true);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(id + "_trial", System.currentTimeMillis());
        editor.apply();
    }

    public void setRated() {
        hasRated = true;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("has_rated", true);
        editor.apply();
    }
}
