/*
 * Describes one exposure effect preset and works out where its files live: a bundled thumbnail, a
 * zip URL built by ResourceManager, the zip's local copy and the folder it extracts into.
 * unZipFile unpacks the downloaded zip next to itself, and getFilters then reads that folder's
 * <id>.json into ExposureFilter steps and caches them. getShowState combines the preset's own
 * state with VIP, free-limit, shop and follow flags. The shared custom (id -1) and original (id 0)
 * instances never load filters, and destroy frees the GPU filter attached to an instance.
 */
package prilaren.com.pack.bean;

import com.cerdillac.phototool.R;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.prilaren.cdn.ResourceManager;
import com.prilaren.utils.FileUtils;
import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.bean.shop.ShopData;
import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.video.gpuimage.GpuFilter;

public class Exposure
{
    /**
     * Both shared instances read MyApplication.appContext when the class is first loaded, so the
     * context must be set before any code touches Exposure.
     */
    public static final Exposure custom = new Exposure(-1, MyApplication.appContext.getString(R.string.Custom), null, "custom.png",
            0, null, DownloadStatus.SUCCESS, 0, 0);
    public static final Exposure original = new Exposure(0, MyApplication.appContext.getString(R.string.Normal), null, "original.png",
            0, null, DownloadStatus.SUCCESS, 0, 0);

    public int id;
    public String name;
    public String thumbnail;
    public int state;
    public LocalizedCategory localizedCategory;
    /**
     * Null until getFilters loads it or a constructor copies a non-null list. Copies are made
     * through ExposureFilter's copy constructor, so two presets never share step objects.
     */
    private List<ExposureFilter> filters;

    public float progress = .6f;
    public int adjustMode;
    public DownloadStatus downloadState = DownloadStatus.FAIL;

    /**
     * A GPU filter built for this preset. It is excluded from JSON, and its owner must call
     * destroy to release it.
     */
    @JsonIgnore
    public GpuFilter filter;

    public Exposure()
    {
    }

    public Exposure(Exposure exposure)
    {
        // This passes the raw field, not getFilters(), so a source whose filters are not loaded
        // yet gives a copy that loads them lazily on its own.
        this(exposure.id, exposure.name, exposure.localizedCategory, exposure.thumbnail, exposure.state, exposure.filters, exposure.downloadState, exposure.progress, exposure.adjustMode);
    }

    public Exposure(int id, String name, LocalizedCategory localizedCategory, String thumbnail, int state, List<ExposureFilter> filters, DownloadStatus downloadState, float progress, int adjustMode)
    {
        this.id = id;
        this.name = name;
        this.localizedCategory = localizedCategory;
        this.thumbnail = thumbnail;
        this.state = state;

        this.progress = progress;
        this.adjustMode = adjustMode;
        if (filters != null) {
            this.filters = new ArrayList<>();
            for (ExposureFilter filter : filters) {
                this.filters.add(new ExposureFilter(filter));
            }
        }
        this.downloadState = downloadState;
    }

    public void destroy() {
        if (filter != null) {
            filter.release();
            filter = null;
        }
    }


    public List<ExposureFilter> getFilters()
    {
        // Custom (-1) and original (0) have no JSON file, so they return null before any disk
        // read.
        if (id == -1) {
            return null;
        }
        if (id == 0) {
            return null;
        }
        if (filters == null) {
            try {
                // For example, id 12 reads <imagesDir>exposures/12/12.json.
                String path = getFileDir() + id + ".json";
                filters = JSON.parseArray(FileUtils.readFileToString(path), ExposureFilter.class);
            } catch (Throwable e) {
                e.printStackTrace();
                // Any read or parse failure deletes the whole extracted folder and marks the
                // preset failed, so it is downloaded again instead of failing the same way each
                // time. Callers must handle a null result.
                FileUtils.deleteFileByPath(getFileDir());
                downloadState = DownloadStatus.FAIL;
                return null;
            }
        }
        return filters;
    }


    @JsonIgnore
    public String getAssetZipDir() {
        return "exposures/" + id + ".zip";
    }

    @JsonIgnore
    public String getFileZipPath() {
        return PathManager.getInstance().getImagesDir() + "exposures/" + id + ".zip";
    }

    @JsonIgnore
    public String getFileDir()
    {
        return PathManager.getInstance().getImagesDir() + "exposures/" + id + "/";
    }

    @JsonIgnore
    public String getThumbnail()
    {
        return "file:///android_asset/exposures/thumbnail/" + thumbnail;
    }

    @JsonIgnore
    public String getFileUrl()
    {
        return ResourceManager.getInstance().buildResourceUrl(true, "exposures/" + id + ".zip");
    }

    @JsonIgnore
    public String getLocalizedName()
    {
        return AppUtil.getLocalizedName(localizedCategory, name);
    }

    @JsonIgnore
    public Shop getShop()
    {
        return ConfigManager.getInstance().getShopById(3);
    }

    @JsonIgnore
    public int getShowState()
    {
        // Returns 0 for a state-0 preset or a VIP user, and 4 while the free limit check holds. It
        // returns 0 when shop 3 is unlocked, then checks the follow rules for state 3. Any other
        // state is returned unchanged, e.g. state 2 with a locked shop gives 2.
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

        int state = this.state;
        // 3: unlocked by following on Instagram
        if (state == 3) {
			if (ShopData.isFollowInsUnlockResource("Exposure_" + id)) {
				return 0;
			}
            // A state-3 preset not yet unlocked for this id returns 1 once the follow flag reaches
            // 2. Below that it falls through and returns 3.
            if (StatusData.getInstance().getFollowUsFlag() >= 2) {
                return 1;
            }
        }
        return this.state;
    }

    /**
     * 解压资源压缩包
     */
    @JsonIgnore
    public boolean unZipFile() {
        File zipFile = new File(getFileZipPath());
        if (!zipFile.exists()) {
            return false;
        }
        // Extracts into the zip's parent directory, <imagesDir>exposures/.
        boolean success = FileUtils.unzipFile(zipFile.getAbsolutePath(), zipFile.getParent());
        // The zip is deleted on a background thread whether or not extraction succeeded, so a
        // failed unzip needs a fresh download.
        ThreadUtil.execute(()-> {
            // 解压完删除资源文件
            FileUtils.deleteFile(zipFile);
        });
        return success;
    }
}
