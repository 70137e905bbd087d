/*
 * Describes one sticker asset and builds where its webp file lives, both on local storage and as a
 * remote resource URL. The folder follows the category that the sticker's type indexes in
 * DataManager.categoryList, so that list must already hold the category before either path method
 * runs.
 */
package com.welnolix.perfectme.data;

import android.util.Log;

import com.prilaren.cdn.ResourceManager;

import prilaren.com.pack.util.StorageUtil;

/**
 * 贴纸素材数据
 */
public class BodySticker {
    private static final String TAG = "BodySticker";
    public int id;      // 编号
    public int type;    // 在 categoryList 中的位置
    public String category;  //类型描述
    public String imageName;     //图片名称
    public String thumbnail;     //预览图
    public boolean pro;        //是否收费
    public String categoryTag;     //标签

    public BodySticker(int type, int id, String category, String categoryTag, String imageName, String thumbnail, boolean pro) {
        this.type = type;
        this.id = id;
        this.category = category;
        this.categoryTag = categoryTag;
        this.imageName = imageName;
        // An empty thumbnail falls back to the image name, so the preview reuses the full image; a
        // null thumbnail throws here.
        this.thumbnail = thumbnail.length() == 0 ? imageName : thumbnail;
        this.pro = pro;
    }

    public BodySticker() {
    }

    public BodySticker(String category, String imageName) {
        this.category = category;
        this.imageName = imageName;
    }

    /**
     * 返回webp格式素材的本地文件路径
     */
    public String getImagePath() {
        // Only abs and tattoo categories have a folder; any other typeId gives an empty path.
        int mode = DataManager.getStickerMode(this);
        if (mode == EditManager.EDIT_ABS) {
            return StorageUtil.getSubDir(".perfectme/abs/") + getWebpName();
        } else if (mode == EditManager.EDIT_TATTOO) {
            // getSubDir ends the folder with a slash, so the file name lands inside "tattoo".
            return StorageUtil.getSubDir(".perfectme/tattoo") + getWebpName();
        }
        return "";
    }

    public String getImageUrl() {
        String path = "";
        int mode = DataManager.getStickerMode(this);
        if (mode == EditManager.EDIT_ABS) {
            path = ResourceManager.getInstance().buildResourceUrl(true, "perfectme/abs/" + getWebpName());
        } else if (mode == EditManager.EDIT_TATTOO) {
            path = ResourceManager.getInstance().buildResourceUrl(true, "perfectme/tattoo/" + getWebpName());
        }
        Log.e(TAG, "getImageUrl: " + path);
        return path;
    }

    public String getWebpName() {
        if (imageName == null) {
            return "";
        }
        // For example "back.png" becomes "back.webp"; other extensions stay as they are, and a
        // null name gives an empty string.
        return imageName.replace(".png", ".webp").replace(".jpg", ".webp");
    }

}
