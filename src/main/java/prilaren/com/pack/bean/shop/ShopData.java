/*
 * Static wrapper over the "ShopData" preferences store. It holds the daily ad-reward count, the
 * day mark, reward start times per resource, and follow-unlock flags. Each method reads or writes
 * one key directly.
 */
package prilaren.com.pack.bean.shop;

import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.util.Preferences;

/**
 * 商店数据
 */
public class ShopData {

    private static final String SP_KEY = "ShopData";
    /**
     * The store is fetched once when the class loads, so PrefsManager must be ready before
     * ShopData is first used.
     */
    private static Preferences spWrapper = PrefsManager.getInstance().getPrefs(SP_KEY);

    public static int getTodayWatchVideoAdRewardTimes() {
        return spWrapper.getInt("todayWatchVideoAdRewardTimes", 0);
    }

    public static void setTodayWatchVideoAdRewardTimes(int times) {
        spWrapper.putInt("todayWatchVideoAdRewardTimes", times);
    }

    /**
     * 观看广告奖励可用的 初始时间 ，大于24小时不可用
     */
    public static long getWatchVideoAdRewardTime(String key) {
        // Keys are built as "watchVideoAdRewardTime_" plus key; Shop's key for id 7 gives
        // "watchVideoAdRewardTime_shop_7". An unset key returns 0.
        return spWrapper.getLong("watchVideoAdRewardTime" + '_' + key, 0);
    }

    public static void setWatchVideoAdRewardTime(String key, long time) {
        spWrapper.putLong("watchVideoAdRewardTime" + '_' + key, time);
    }

    public static long getLastCanWatchVideoAdRewardTime() {
        return spWrapper.getLong("lastCanWatchVideoAdRewardTime", 0);
    }

    public static void setLastCanWatchVideoAdRewardTime(long lastCanWatchTime) {
        spWrapper.putLong("lastCanWatchVideoAdRewardTime", lastCanWatchTime);
    }

    public static boolean isFollowInsUnlockResource(String key) {
        // Uses the same pattern with the "followInsUnlock_" prefix; an unset key returns false.
        return spWrapper.getBoolean("followInsUnlock" + '_' + key, false);
    }

    public static void setFollowInsUnlockResource(String key, boolean isUnlock) {
        spWrapper.putBoolean("followInsUnlock" + '_' + key, isUnlock);
    }
}
