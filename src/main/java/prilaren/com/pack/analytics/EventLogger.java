/*
 * Thin static wrappers over Analytics; the three-argument form folds the label into the event
 * name.
 */
package prilaren.com.pack.analytics;

import android.text.TextUtils;

import com.prilaren.analytics.Analytics;

/**
 * The app's analytics entry: an event is a name alone, or a category with an event name (and an
 * optional label), sent through Analytics.
 */
public class EventLogger {

    /**
     * Shortcut the app was launched from: 0 none, 1 start editing, 2 eraser, 3 sticker store,
     * 4 features.
     */
    public static int currentPage;

    public static void logEvent(String event) {
        Analytics.logEvent(event);
    }

    public static void logEvent(String category, String event) {
        Analytics.logEventWithParam(category, event);
    }

    public static void logEvent(String category, String action, String label) {
        // A null or empty label sends the action alone. Otherwise ("save", "png") becomes the
        // event "save_png" under the same category.
        logEvent(category, TextUtils.isEmpty(label) ? action : action + "_" + label);
    }
}
