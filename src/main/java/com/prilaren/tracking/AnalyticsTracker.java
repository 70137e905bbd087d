/*
 * Process-wide singleton whose init replaces every stored setting in one call. A second init
 * overwrites all nine values, switches included.
 */
package com.prilaren.tracking;

/**
 * Holds the tracking settings AppInitializer hands over at start-up (keys, channel, version,
 * device and the debug, log and test switches).
 */
public class AnalyticsTracker {
    /**
     * Created eagerly with the class, so getInstance never returns null and needs no locking.
     */
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    private String appKey;
    private String appSecret;
    private String channel;
    private String versionName;
    private String deviceId;
    private String appId;
    private boolean debugMode;
    private boolean logEnabled;
    private boolean testMode;

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * No argument is checked; null keys or a null channel are stored as given.
     */
    public void init(String appKey, String appSecret, String channel, String versionName, String deviceId,
                     String appId, boolean debugMode, boolean logEnabled, boolean testMode) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.channel = channel;
        this.versionName = versionName;
        this.deviceId = deviceId;
        this.appId = appId;
        this.debugMode = debugMode;
        this.logEnabled = logEnabled;
        this.testMode = testMode;
    }

    /**
     * Shows an interstitial ad over anchor. No ad SDK runs here, so there is never an ad to show:
     * answers false and never calls the callback.
     */
    public boolean showInterstitialAd(android.view.View anchor, String placement,
                                      com.prilaren.ad.callback.InterstitialAdCallback callback) {
        // A caller must act on the false return itself, since anything waiting for the callback
        // would wait forever.
        return false;
    }
}
