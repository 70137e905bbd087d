/*
 * Immutable bundle of startup settings that AppInitializer.init reads through package-private
 * fields and hands to the services it initializes.
 */
package com.prilaren;

import com.prilaren.cdn.HttpConfig;
import com.prilaren.feedback.FeedbackVersion;

public final class InitConfig {

    final String appKey;
    final String appSecret;
    final String channel;
    final String versionName;
    final boolean debugMode;
    final boolean logEnabled;
    final boolean testMode;

    /**
     * appId is shared by ResourceManager, AnalyticsTracker and Feedback, while serverUrl goes only
     * to ResourceManager.
     */
    final String deviceId;
    final String appId;
    final String serverUrl;

    final HttpConfig httpConfig;
    final FeedbackVersion feedbackConfig;

    /**
     * Arguments are positional and several share type String, so swapping for example appKey and
     * appSecret still compiles; deviceId and appId follow the three flags here, unlike in the
     * AnalyticsTracker call.
     */
    public InitConfig(String appKey,
                      String appSecret,
                      String channel,
                      String versionName,
                      boolean debugMode,
                      boolean logEnabled,
                      boolean testMode,
                      String deviceId,
                      String appId,
                      String serverUrl,
                      HttpConfig httpConfig,
                      FeedbackVersion feedbackConfig) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.channel = channel;
        this.versionName = versionName;
        this.debugMode = debugMode;
        this.logEnabled = logEnabled;
        this.testMode = testMode;
        this.deviceId = deviceId;
        this.appId = appId;
        this.serverUrl = serverUrl;
        this.httpConfig = httpConfig;
        this.feedbackConfig = feedbackConfig;
    }
}
