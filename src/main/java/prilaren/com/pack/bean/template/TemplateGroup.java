/*
 * Loads template groups from JSON assets and resolves collage layouts by name. When the class
 * initializes, it reads the collage config into collageTemplateGroup, then maps that group's
 * itemNames through ConfigManager into featuredCollageLayouts. If reading fails, a fallback group
 * is used instead: it has the localized collage title, a 60 by 60 canvas and no item names.
 */
package prilaren.com.pack.bean.template;

import com.cerdillac.phototool.R;
import com.prilaren.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.collage.CollageLayout;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.AssetCopier;

/**
 * 模板分类组
 */
public class TemplateGroup implements Serializable {

    private static final String COLLAGE_TEMPLATES_FILE = "config/cfg_collage_template.json";
    /**
     * These two static fields must stay in this order, because featuredCollageLayouts reads
     * collageTemplateGroup during initialization.
     */
    public static final TemplateGroup collageTemplateGroup = getTemplateGroup(COLLAGE_TEMPLATES_FILE);
    public static final List<CollageLayout> featuredCollageLayouts = getCollageLayout(collageTemplateGroup.itemNames);

    public String category;

    public LocalizedCategory localizedCategory; // json解析不多赋值

    public LocalizedPriority localizedPriority; // 设置优先级

    public List<String> itemNames;

    public List<TemplateProject> items;

    public int height; // collage 默认画布的高
    public int width; // collage 默认画布的宽

    /**
     * 直接从assets读取文件
     */
    public static TemplateGroup getTemplateGroup(String filePath) {
        // An IOException while opening or reading the asset produces the fallback group instead of
        // an exception.
        try {
            // 打开相应Asset
            InputStream is = AssetCopier.INSTANCE.openAsset(filePath);
            // 读取asset中的内容到 json 字符串
            String json = FileUtils.readStreamToString(is);
            return JsonUtil.readValue(json, TemplateGroup.class);
        } catch (IOException e) {
            e.printStackTrace();
            // The fallback has null itemNames, so getCollageLayout returns an empty list for it.
            return new TemplateGroup(MyApplication.appContext.getString(R.string.Photo_Collage_title), 60, 60);
        }
    }

    public TemplateGroup() {
    }

    public TemplateGroup(String category, int width, int height) {
        this.category = category;
        this.width = width;
        this.height = height;
    }

    public TemplateGroup(String category, List<TemplateProject> items, List<String> itemNames) {
        this.category = category;
        this.items = items;
        this.itemNames = itemNames;
    }

    public static List<CollageLayout> getCollageLayout(List<String> itemNames) {
        List<CollageLayout> collageLayouts = new ArrayList<>();
        // A null list gives an empty result. Names that ConfigManager does not resolve are
        // skipped, so the result keeps the input order but may be shorter.
        if (itemNames != null) {
            for (String name : itemNames) {
                CollageLayout layout = ConfigManager.getInstance().getCollageLayoutByName(name);
                if (layout != null) {
                    collageLayouts.add(layout);
                }
            }
        }
        return collageLayouts;
    }

    @JsonIgnore
    public String getLcName() {
        // Falls back to category when no localized name applies.
        return AppUtil.getLocalizedName(localizedCategory, category);
    }

}
