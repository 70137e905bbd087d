/*
 * Wires the app's services together from one InitConfig: it stores the context in
 * AppContextHolder, runs AppSetup, then initializes ResourceManager, Analytics, AnalyticsTracker
 * and Feedback in that order, each taking its own fields from the config.
 */
package com.prilaren;

import android.content.Context;

import com.prilaren.analytics.Analytics;
import com.prilaren.cdn.ResourceManager;
import com.prilaren.feedback.Feedback;
import com.prilaren.setup.AppSetup;
import com.prilaren.tracking.AnalyticsTracker;
import com.prilaren.utils.AppContextHolder;

public class AppInitializer {

    public static void init(Context context, InitConfig config) {
        AppContextHolder.appContext = context;
        AppSetup.setup(context, true);

        ResourceManager.getInstance().init(config.appId, config.serverUrl, config.httpConfig);

        // Reads the context back from AppContextHolder, so the assignment at the top of init must
        // run first.
        Analytics.init(AppContextHolder.appContext);
        AnalyticsTracker.getInstance().init(config.appKey,
                config.appSecret,
                config.channel,
                config.versionName,
                config.deviceId,
                config.appId,
                config.debugMode,
                config.logEnabled,
                config.testMode);

        Feedback.getInstance().init(config.appId, config.feedbackConfig);
    }
}
