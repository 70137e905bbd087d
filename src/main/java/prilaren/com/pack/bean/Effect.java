/*
 * Describes one effect option, with its title, name, thumbnail, lock state, a constant flag and a
 * time fraction, and may hold the GpuFilter that draws it. getShowTime scales the fraction, and
 * getShowState, updateShowState and getShop use the Effect_ prefix and shop 2.
 */
package prilaren.com.pack.bean;

import com.cerdillac.phototool.R;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.bean.shop.ShopData;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.video.gpuimage.GpuFilter;

public class Effect {
    /**
     * Two separate objects with identical values, so changing one leaves the other intact. Both
     * need MyApplication.appContext at class load.
     */
    public static Effect originalOverlay = new Effect(0,MyApplication.appContext.getString(R.string.Normal),"", "normal.webp",0, true, 0.0F,null);
    public static Effect originalGlitch = new Effect(0,MyApplication.appContext.getString(R.string.Normal),"", "normal.webp",0, true, 0.0F,null);

    public int id;
    public String title;
    public String name;
    public String thumbnail;
    public int state;
    public boolean isConstant;
    public float timePercent = 0.5F;
    @JsonIgnore
    public GpuFilter filter;

    public Effect() {
    }

    public Effect(Effect effect) {
        // The copy holds the same GpuFilter object as the source rather than a new one.
        this(effect.id, effect.title,effect.name, effect.thumbnail, effect.state, effect.isConstant, effect.timePercent, effect.filter);
    }



    public Effect(int id, String title, String name, String thumbnail, int state, boolean isConstant, float timePercent, GpuFilter filter) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.thumbnail = thumbnail;
        this.state = state;
        this.isConstant = isConstant;
        this.timePercent = timePercent;
        this.filter = filter;
    }

    /**
     * Frees the filter and clears the field, so a second call does nothing.
     */
    public void destroy() {
        if(filter != null){
            filter.destroy();
            filter = null;
        }
    }

    @JsonIgnore
    public float getShowTime(){
        // Linear in timePercent: 0 gives 1, the default 0.5 gives 2.5, and 1 gives 4.
        return 1.0f + timePercent * 3.0f;
    }

    @JsonIgnore
    public int getShowState() {
        // The free-limit check returns 4 before the shop unlock is considered. For state 3, the
        // follow unlock recorded by updateShowState returns 0.
        if (state == 0 || PurchaseUtil.isVip()) {
            return 0;
        }

        if (StatusData.getInstance().checkFreeLimit()) {
            return 4;
        }

        Shop topEffectShop = getShop();
        if (topEffectShop != null && topEffectShop.isUnlock()) {
            return 0;
        }

        if (state == 2) {
            //目前永远返回state
            return state;
        }

        if (state == 3) {
            if (ShopData.isFollowInsUnlockResource("Effect_" + id)) {
                return 0;
            }

            if (StatusData.getInstance().getFollowUsFlag() >= 2) {
                return 1;
            }
        }

        return state;
    }

    public void updateShowState() {
        ShopData.setFollowInsUnlockResource("Effect_" + id, true);
    }

    @JsonIgnore
    public Shop getShop() {
        return ConfigManager.getInstance().getShopById(2);
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/effectImg/" + thumbnail;
    }
}
