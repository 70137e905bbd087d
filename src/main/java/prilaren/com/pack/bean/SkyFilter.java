/*
 * One sky filter, carrying its display lock state, where its zip is fetched and unpacked, and its
 * operation list. unZipFile unpacks the zip into the images directory, after which getOps parses
 * filter.json from there; a parse failure deletes the folder and marks the download FAIL. The
 * static original entry, id 0, never has ops, and filter holds a GpuFilter that destroy releases.
 */
package prilaren.com.pack.bean;

import com.alibaba.fastjson.JSON;
import com.cerdillac.phototool.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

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

import com.prilaren.cdn.ResourceManager;
import com.prilaren.utils.FileUtils;

public class SkyFilter {

    /**
     * Built at class load from MyApplication.appContext, so that context must exist before
     * SkyFilter is first used. State 0 makes getShowState return 0 for it.
     */
    public static final SkyFilter original = new SkyFilter(0, "Normal",
            MyApplication.appContext.getString(R.string.Normal), "original.png", 0, null, DownloadStatus.SUCCESS);

    public int id;
    public int state;
    public String name;
    public String title;
    public String thumbnail;
    private List<FilterOpConfig> ops;

    public DownloadStatus downloadState = DownloadStatus.FAIL;

    @JsonIgnore
    public GpuFilter filter;

    public SkyFilter() {
    }

    /**
     * The ops list is deep-copied through FilterOpConfig's copy constructor; the GpuFilter is not
     * copied.
     */
    public SkyFilter(SkyFilter skyFilter) {
        this(skyFilter.id, skyFilter.name, skyFilter.title, skyFilter.thumbnail, skyFilter.state, skyFilter.ops, skyFilter.downloadState);
    }

    public SkyFilter(int id, String name, String title, String thumbnail, int state, List<FilterOpConfig> ops, DownloadStatus downloadState) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.thumbnail = thumbnail;
        this.state = state;

        // A null ops list stays null so that getOps can load it from disk later.
        if (ops != null) {
            this.ops = new ArrayList<>();
            for (FilterOpConfig opConfig : ops) {
                this.ops.add(new FilterOpConfig(opConfig));
            }
        }

        this.downloadState = downloadState;
    }

    @JsonIgnore
    public int getShowState() {
        // Checks run in this order: state 0 or VIP gives 0, an active free limit gives 4, and an
        // unlocked shop gives 0. For state 3, a per-filter follow unlock gives 0 and a follow flag
        // of 2 or more gives 1; otherwise state itself is returned. For example, state 3 with no
        // VIP, no free limit, a locked shop, no follow unlock and flag 2 yields 1.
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
        if (state == 2) {
            // 无需处理
        } else if (state == 3) {
            if (ShopData.isFollowInsUnlockResource("SkyFilter_" + id)) {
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
        return ConfigManager.getInstance().getShopById(6);
    }

    @JsonIgnore
    public String getFileUrl() {
        // A name of sunset maps to the resource skyFilter/sunset.zip.
        return ResourceManager.getInstance().buildResourceUrl(true, "skyFilter/" + name + ".zip");
    }

    @JsonIgnore
    public String getThumbnail() {
        return "file:///android_asset/skyFilter/thumbnail/" + thumbnail;
    }

    @JsonIgnore
    public String getFileDir() {
        return PathManager.getInstance().getImagesDir() + "skyFilter/" + name + "/";
    }

    public List<FilterOpConfig> getOps() {
        // The original entry always returns null, and other entries parse filter.json once and
        // cache it. On failure the folder is deleted, the state is set to FAIL and null is
        // returned with ops still null, so the next call tries again.
        if (id == 0) {
            return null;
        } else {
            if (ops == null) {
                try {
                    String json = FileUtils.readFileToString(getFileDir() + "filter.json");
                    ops = JSON.parseArray(json, FilterOpConfig.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                    FileUtils.deleteFileByPath(getFileDir());
                    downloadState = DownloadStatus.FAIL;
                    return null;
                }
            }
        }
        return ops;
    }

    @JsonIgnore
    public String getAssetZipDir() {
        return "skyFilter/" + name + ".zip";
    }

    @JsonIgnore
    public String getFileZipPath() {
        return PathManager.getInstance().getImagesDir() + "skyFilter/" + name + ".zip";
    }

    @JsonIgnore
    public boolean unZipFile() {
        File zipFile = new File(getFileZipPath());
        boolean result;
        if (zipFile.exists()) {
            // Unpacks into the zip's own folder, imagesDir/skyFilter/, then deletes the zip on a
            // background thread whatever the result. A missing zip returns false.
            result = FileUtils.unzipFile(zipFile.getAbsolutePath(), zipFile.getParent());
            ThreadUtil.execute(() -> FileUtils.deleteFile(zipFile));
        } else {
            result = false;
        }
        return result;
    }

    public void destroy() {
        // Nulling the field makes a second destroy call do nothing.
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
    }
}
