/*
 * Describes one brush: its thumbnail, its image file names, an optional zip archive holding them,
 * and its lock state. The archive's local path and URL come from zipPath, or from name when
 * zipPath is null. unZipFile extracts the archive into the brush image directory, from which
 * getImageBitmaps decodes and caches the images. getShowState and getShop follow the same unlock
 * order as the other resource types, using Brush_ plus id and shop 11.
 */
package prilaren.com.pack.bean;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.bean.shop.ShopData;
import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.AppUtil;
import com.prilaren.cdn.ResourceManager;
import com.prilaren.utils.FileUtils;

public class Brush {
    public int id;
    public String name;
    public String thumbnail;
    public List<String> images;
    public String zipPath;
    public LocalizedCategory localizedCategory;
    public int state;
    public DownloadStatus downloadState = DownloadStatus.FAIL;
    public boolean isUpright;
    @JsonIgnore
    public List<Bitmap> imageBitmaps;

    public Brush() {
    }

    public Brush(Brush brush) {
        // Copies only id, name, thumbnail, images and state, and the images list is shared by
        // reference. zipPath, localizedCategory, isUpright and the bitmap cache are not copied,
        // and downloadState restarts at FAIL.
        this(brush.id, brush.name, brush.thumbnail, brush.images, brush.state);
    }

    public Brush(int id, String name, String thumbnail, List<String> images, int state) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.images = images;
        this.state = state;
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/brushes/thumbnail/" + thumbnail;
    }

    @JsonIgnore
    public String getAssetDir() {
        return "brushes/";
    }

    @JsonIgnore
    public String getFileDir() {
        return PathManager.getInstance().getImagesDir() + "brush/";
    }

    @JsonIgnore
    public String getFileZipPath() {
        // Without zipPath the archive is named after the brush: name Ink gives brush/Ink.zip under
        // the images directory.
        if(zipPath == null){
            return PathManager.getInstance().getImagesDir() + "brush/" + name + ".zip";
        }
        return PathManager.getInstance().getImagesDir() + "brush/" + zipPath;
    }

    @JsonIgnore
    public String getAssetZipDir() {
        return "brush/" + name + ".zip";
    }

    @JsonIgnore
    public String getFileUrl() {
        // With no zipPath there is no remote archive, and an empty string is returned.
        if(zipPath == null){
            return "";
        }
        return ResourceManager.getInstance().buildResourceUrl(true, "brush/" + zipPath);
    }

    @JsonIgnore
    public boolean unZipFile() {
        File zipFile = new File(getFileZipPath());
        boolean unzipResult = false;
        if (zipFile.exists()) {
            // Extracts next to the zip, which is the directory getFileDir returns. The zip is then
            // deleted on a background thread whether or not extraction succeeded. Returns false
            // when the zip is missing.
            unzipResult = FileUtils.unzipFile(zipFile.getAbsolutePath(), zipFile.getParent());
            ThreadUtil.execute(() -> FileUtils.deleteFile(zipFile));
        }
        return unzipResult;
    }

    @JsonIgnore
    public List<Bitmap> getImageBitmaps(int typeId) {
        // Decodes only when the cache is null or empty, so a pass where every decode failed is
        // retried on the next call. typeId is ignored here; Doodle reads it as a color.
        if (imageBitmaps == null || imageBitmaps.size() <= 0) {
            imageBitmaps = new ArrayList<>();
            for (String image : images) {
                Bitmap bitmap = BitmapUtil.decodeScaled(getFileDir() + image);
                // Images that fail to decode are skipped, so the cache can be shorter than images
                // and its indexes need not line up with it.
                if (bitmap != null) {
                    imageBitmaps.add(bitmap);
                }
            }
        }
        return imageBitmaps;
    }

    @JsonIgnore
    public int getShowState() {
        if (state == 0 || PurchaseUtil.isVip()) {
            return 0;
        }

        if (StatusData.getInstance().checkFreeLimit()) {
            return 4;
        }

        Shop topBrushShop = getShop();
        if (topBrushShop != null && topBrushShop.isUnlock()) {
            return 0;
        }

        if (state == 2) {
            //目前永远返回state
            return state;
        }

        if (state == 3) {
            if (ShopData.isFollowInsUnlockResource("Brush_" + id)) {
                return 0;
            }

            if (StatusData.getInstance().getFollowUsFlag() >= 2) {
                return 1;
            }
        }

        return state;
    }

    @JsonIgnore
    public Shop getShop() {
        return ConfigManager.getInstance().getShopById(11);
    }

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtil.getLocalizedName(localizedCategory, name);
    }
}
