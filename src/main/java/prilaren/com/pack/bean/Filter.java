/*
 * Describes one filter preset and resolves its files: a bundled thumbnail, plus a LUT image that
 * may be bundled as an asset, fetched by URL or stored under the images directory, all found by
 * lutImage. getShowState uses the same lock logic as the other presets, against shop 4 and a
 * "Filter_" follow key. The copy constructor copies every field.
 */
package prilaren.com.pack.bean;

import com.cerdillac.phototool.R;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.prilaren.cdn.ResourceManager;
import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.bean.shop.ShopData;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.BitmapUtil;

public class Filter
{
    /**
     * Shared id-0 preset with a normal.webp thumbnail, full lutPercent and a success state. It
     * reads MyApplication.appContext at class load, so the context must be set first.
     */
    public static Filter original = new Filter(0, "normal.webp", "original.png",
            MyApplication.appContext.getString(R.string.Normal), Type.LUT, BitmapUtil.ScaleMode.CENTER_CROP, 0, 0, 0, DownloadStatus.SUCCESS, false);
    public int id;
    public String thumbnail;
    public String lutImage;
    public String tag;
    public int state;
    public Type type = Type.LUT;
    public BitmapUtil.ScaleMode scaleType = BitmapUtil.ScaleMode.CENTER_CROP;
    public boolean isFavorite;

    /**
     * Defaults for JSON-built instances; the full constructor overwrites both.
     */
    public float lutPercent = 1;
    public float lutGrain = 0.0f;

    public DownloadStatus downloadState = DownloadStatus.FAIL;

    public Filter()
    {
    }

    public Filter(Filter filter)
    {
        this(filter.id, filter.thumbnail, filter.lutImage, filter.tag, filter.type, filter.scaleType, filter.state, filter.lutPercent, filter.lutGrain, filter.downloadState, filter.isFavorite);
    }

    public Filter(int id, String thumbnail, String lutImage, String tag, Type type, BitmapUtil.ScaleMode scaleType, int state, float lutPercent, float lutGrain, DownloadStatus downloadState, boolean isFavorite)
    {
        this.id = id;
        this.thumbnail = thumbnail;
        this.lutImage = lutImage;
        this.tag = tag;
        this.type = type;
        this.scaleType = scaleType;
        this.state = state;
        this.lutPercent = lutPercent;
        this.lutGrain = lutGrain;
        this.downloadState = downloadState;
        this.isFavorite = isFavorite;
    }

    @JsonIgnore
    public String getThumbnailPath()
    {
        return "file:///android_asset/filter/thumbnail/" + thumbnail;
    }

    @JsonIgnore
    public String getImageUrl()
    {
        return ResourceManager.getInstance().buildResourceUrl(true, "filter/" + lutImage);
    }

    @JsonIgnore
    public String getImagePath()
    {
        return PathManager.getInstance().getImagesDir() + "filter/" + lutImage;
    }

    /**
     * Same relative name as getImagePath, without the images directory prefix, for reading from
     * bundled assets.
     */
    @JsonIgnore
    public String getImageAsset()
    {
        return "filter/" + lutImage;
    }

    @JsonIgnore
    public int getShowState()
    {
        // Returns 0 for state 0, VIP, or unlocked shop 4, and 4 while the free limit check holds.
        // A state-3 filter returns 0 if the follow unlock for its id exists and 1 once the follow
        // flag reaches 2. Any other state is returned unchanged.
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
			if (ShopData.isFollowInsUnlockResource("Filter_" + id)) {
				return 0;
			}
			if (StatusData.getInstance().getFollowUsFlag() >= 2) {
				return 1;
			}
		}
        return state;
    }

    @JsonIgnore
    public Shop getShop()
    {
        return ConfigManager.getInstance().getShopById(4);
    }

    public enum Type
    {
        LUT, OVERLAY, NORMAL, SOFTLIGHT, MULTIPLY, HARDLIGHT, COLORDODGE, SCREEN, LIGHTEN, DIVIDE
    }
}
