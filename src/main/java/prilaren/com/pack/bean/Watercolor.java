/*
 * Describes a watercolor effect: id, name, thumbnail, lock state and download status, plus a list
 * of WatercolorFilter steps read lazily from a JSON file in its unpacked folder. Its zip is named
 * as a bundled asset, as a local file under the images directory and as a ResourceManager URL.
 * unZipFile extracts the local zip beside itself, and getFilters then parses <fileDir><id>.json.
 * getShowState turns the stored state into a display code through VIP, free-limit, shop and
 * follow-unlock checks, and destroy releases the attached GpuFilter.
 */
package prilaren.com.pack.bean;

import com.alibaba.fastjson.JSON;
import com.cerdillac.phototool.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

import com.prilaren.cdn.ResourceManager;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.bean.shop.ShopData;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.video.gpuimage.GpuFilter;

public class Watercolor {
    /**
     * Built-in entry with id 0, state 0, no filters and status SUCCESS; getFilters returns null
     * for id 0 without reading the disk. Creating it reads a string through
     * MyApplication.appContext, so that context must be set before this class is first used.
     */
    public static final Watercolor original = new Watercolor(0, MyApplication.appContext.getString(R.string.Normal), "original.png", 0, null, DownloadStatus.SUCCESS);


    public int id;
    public String name;
    public String thumbnail;
    public int state;
    /**
     * Starts as FAIL and is set back to FAIL when the filter JSON cannot be read or parsed.
     */
    public DownloadStatus downloadState = DownloadStatus.FAIL;
    private List<WatercolorFilter> filters;

    @JsonIgnore
    public GpuFilter filter;

    public void destroy() {
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
    }

    @JsonIgnore
    public String getAssetZipDir() {
        return "watercolors/" + id + ".zip";
    }

    @JsonIgnore
    public String getFileZipPath() {
        return PathManager.getInstance().getImagesDir() + "watercolors/" + id + ".zip";
    }

    @JsonIgnore
    public String getFileDir() {
        return PathManager.getInstance().getImagesDir() + "watercolors/" + id + "/";
    }

    @JsonIgnore
    public String getFileUrl() {
        return ResourceManager.getInstance().buildResourceUrl(true, "watercolors/" + id + ".zip");
    }

    @JsonIgnore
    public String getThumbnail() {
        return "file:///android_asset/watercolors/thumbnail/" + thumbnail;
    }

    /**
     * Returns 0 when state is 0 or the user is VIP, 4 when checkFreeLimit is true, and 0 when shop
     * 5 is unlocked. Only state 3 gets the follow checks: 0 if "Watercolor_<id>" was unlocked that
     * way, else 1 when getFollowUsFlag is 2 or more. In all other cases the raw state comes back.
     * Example: state 3, not VIP, no free limit, shop locked, not unlocked, flag 1 gives 3.
     */
    @JsonIgnore
    public int getShowState() {
        if (state == 0 || PurchaseUtil.isVip()) {
            return 0;
        }
        if (StatusData.getInstance().checkFreeLimit()) {
            return 4;
        }
        Shop shop = getShop();
        if (shop != null && shop.isUnlock()) {
            return 0;
        }

        if (state != 2 && state == 3) {
            if (ShopData.isFollowInsUnlockResource("Watercolor_" + id)) {
                return 0;
            }
            if (StatusData.getInstance().getFollowUsFlag() >= 2) {
                return 1;
            }
        }
        return state;
    }

    /**
     * Uses shop id 5 for every watercolor, whatever its own id.
     */
    @JsonIgnore
    public Shop getShop() {
        return ConfigManager.getInstance().getShopById(5);
    }

    /**
     * Parses once and caches the list; for id 7 it reads <imagesDir>watercolors/7/7.json. On any
     * Throwable it deletes the whole folder, marks the download FAIL and returns null, leaving
     * filters null so the next call tries again.
     */
    public List<WatercolorFilter> getFilters() {
        if (id == 0) {
            return null;
        }
        if (filters == null) {
            try {
                filters = JSON.parseArray(FileUtils.readFileToString(getFileDir() + id + ".json"), WatercolorFilter.class);
            } catch (Throwable e) {
                e.printStackTrace();
                FileUtils.deleteFileByPath(getFileDir());
                downloadState = DownloadStatus.FAIL;
                return null;
            }
        }
        return filters;
    }

    public Watercolor() {
    }

    /**
     * Goes through the main constructor, so the filter list is rebuilt with a new WatercolorFilter
     * for each entry; the GpuFilter is not carried over.
     */
    public Watercolor(Watercolor watercolor) {
        this(watercolor.id, watercolor.name, watercolor.thumbnail, watercolor.state
                , watercolor.filters, watercolor.downloadState);
    }

    public Watercolor(int id, String name, String thumbnail, int state
            , List<WatercolorFilter> filters, DownloadStatus downloadState) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.state = state;
        // A null list stays null, so getFilters loads it from disk later.
        if (filters != null) {
            this.filters = new ArrayList<>();
            for (WatercolorFilter filter : filters) {
                this.filters.add(new WatercolorFilter(filter));
            }
        }
        this.downloadState = downloadState;
    }

    @JsonIgnore
    public boolean unZipFile() {
        // Extracts into the zip's own parent directory, then deletes the zip on a background
        // thread whether or not extraction succeeded. With no zip present it does nothing and
        // returns false.
        File file = new File(getFileZipPath());
        if (file.exists()) {
            boolean unzipSuccess = FileUtils.unzipFile(file.getAbsolutePath(), file.getParent());
            ThreadUtil.execute(() -> {
                FileUtils.deleteFile(file);
            });
            return unzipSuccess;
        }
        return false;
    }
}
