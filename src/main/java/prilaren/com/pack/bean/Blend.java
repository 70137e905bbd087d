/*
 * Describes one blend option: a blend mode with its name, thumbnail asset and lock state, plus a
 * shared static Normal entry.
 */
package prilaren.com.pack.bean;

import com.cerdillac.phototool.R;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.bean.shop.ShopData;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.video.gpuimage.blend.BlendFilter.BlendMode;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;

public class Blend {

    /**
     * Created during class initialization from a string resource, so MyApplication.appContext must
     * be set before Blend is first used.
     */
    public static Blend original = new Blend(
            0,
            MyApplication.appContext.getString(R.string.Normal),
            BlendMode.NORMAL,
            "Normal.png",
            0);
    public int id;
    public String name;
    public BlendMode blendMode;
    public String thumbnail;
    public int state;

    public Blend() {
    }

    public Blend(Blend blend) {
        this(blend.id, blend.name, blend.blendMode, blend.thumbnail, blend.state);
    }

    public Blend(int id, String name, BlendMode blendMode, String thumbnail, int state) {
        this.id = id;
        this.name = name;
        this.blendMode = blendMode;
        this.thumbnail = thumbnail;
        this.state = state;
    }

    /**
     * Same decision order as the other resource types. State 0 or VIP gives 0, the free limit
     * gives 4, and an unlocked shop 10 gives 0. State 3 checks the Blend_ plus id follow unlock,
     * then the follow flag. Nothing in this class records that unlock.
     */
    @JsonIgnore
    public int getShowState() {
        if (state == 0 || PurchaseUtil.isVip()) {
            return 0;
        }

        if (StatusData.getInstance().checkFreeLimit()) {
            return 4;
        }

        Shop topBlendShop = getShop();
        if (topBlendShop != null && topBlendShop.isUnlock()) {
            return 0;
        }

        if (state == 2) {
            //目前永远返回state
            return state;
        }

        if (state == 3) {
            if (ShopData.isFollowInsUnlockResource("Blend_" + id)) {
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
        return ConfigManager.getInstance().getShopById(10);
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/blends/thumbnail/" + thumbnail;
    }
}
