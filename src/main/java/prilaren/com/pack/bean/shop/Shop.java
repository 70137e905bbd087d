/*
 * Describes one shop resource and works out how it is shown: purchased, free-limited or locked.
 * getShowState and isUnlock combine purchase status from PurchaseUtil with ad-reward times stored
 * in ShopData under "shop_" plus id. updateShowState records a watched ad, which starts a 24-hour
 * unlock for this resource and counts toward a daily limit of 4. getShowState resets that count
 * once the day has changed.
 */
package prilaren.com.pack.bean.shop;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.DateUtil;

/**
 * 商店中的单个资源
 *
 * @see ShopGroup#shops
 */
public class Shop {
    public int id; // 唯一标识id

    public LocalizedCategory localizedCategory; // 多语言名字

    public String showName; // 本地显示名称

    public String sku; // Code中标识

    public String thumbnail; // 缩略图名称

    /**
     * getShowState returns this raw value unless an earlier check overrides it; only state 2 takes
     * part in the ad-reward logic.
     */
    public int state; // 状态

    public float price; // 价格

    public Shop() {
    }

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtil.getLocalizedName(localizedCategory, showName);
    }

    @JsonIgnore
    public int getShowState() {
        // A purchase wins over every other check and shows as 0.
        if (PurchaseUtil.isPurchased(sku)) {
            return 0;
        }

        // This is checked before the ad logic, so a true free-limit check returns 4 even while a
        // 24-hour reward is active.
        if (StatusData.getInstance().checkFreeLimit()) {
            return 4;
        }

        // 判断观看广告的奖励
        if (state == 2) {
            long now = System.currentTimeMillis();
            // 是否有看广告获得的限时可用
            long rewardTime = getWatchVideoAdRewardTime();
            if (rewardTime != 0) {
                // duration >= 0 rejects a reward time set in the future. The window is 86,400,000
                // ms, which is one day.
                long duration = now - rewardTime;
                if (duration >= 0 && duration < 24 * 60 * 60 * 1000) {
                    // 此自定义资源在24小时的可用期内
                    return 0;
                }
            }
            // When the daily count has reached 4, the result is 1 on the same day. On a later day,
            // the count is set back to 0 and the day mark is moved to now, so reading the state
            // also writes to preferences.
            if (ShopData.getTodayWatchVideoAdRewardTimes() >= 4) {
                // 观看广告次数用完
                if (DateUtil.isSameDay(ShopData.getLastCanWatchVideoAdRewardTime(), now)) {
                    return 1;
                } else {
                    // 一天过去，可以继续看视频广告
                    ShopData.setTodayWatchVideoAdRewardTimes(0);
                    ShopData.setLastCanWatchVideoAdRewardTime(now);
                }
            }
            // With remove-ads purchased, a state 2 resource shows as 1; otherwise it falls through
            // and returns 2.
            if (PurchaseUtil.isPurchased("com.cerdillac.phototool.removeads")) {
                return 1;
            }
        }

        return state;
    }

    /**
     * 缩略图路径
     */
    @JsonIgnore
    public String getThumbnailPath() {
        // A null thumbnail yields a path ending in "null".
        return "file:///android_asset/shop/" + "thumbnail" + "/" + thumbnail;
    }

    /**
     * 看视频广告的奖励开始生效时间
     */
    @JsonIgnore
    public long getWatchVideoAdRewardTime() {
        // Returns 0 when no reward was ever recorded, because 0 is ShopData's default.
        return ShopData.getWatchVideoAdRewardTime("shop_" + id);
    }

    @JsonIgnore
    public boolean isUnlock() {
        // Unlike getShowState, this ignores the free limit and the daily count; only a purchase or
        // a live 24-hour reward unlocks.
        if (PurchaseUtil.isPurchased(sku)) {
            return true;
        }
        // 判断观看广告的奖励
        if (state == 2) {
            long now = System.currentTimeMillis();
            // 是否有看广告获得的限时可用
            long rewardTime = getWatchVideoAdRewardTime();
            if (rewardTime != 0) {
                long duration = now - rewardTime;
                if (duration >= 0 && duration < 24 * 60 * 60 * 1000) {
                    // 此自定义资源在24小时的可用期内
                    return true;
                }
            }
        }
        return false;
    }

    @JsonIgnore
    public void setWatchVideoAdRewardTime(long time) {
        ShopData.setWatchVideoAdRewardTime("shop_" + id, time);
    }

    /**
     * Starts this resource's 24-hour window, increments the daily count, and sets the day mark
     * only when it is still 0.
     */
    public void updateShowState() {
        long now = System.currentTimeMillis();
        setWatchVideoAdRewardTime(now); // 看视频广告的奖励 这个资源24小时的可用期开始时间
        ShopData.setTodayWatchVideoAdRewardTimes(ShopData.getTodayWatchVideoAdRewardTimes() + 1);
        if (ShopData.getLastCanWatchVideoAdRewardTime() == 0) {
            ShopData.setLastCanWatchVideoAdRewardTime(now);
        }
    }
}
