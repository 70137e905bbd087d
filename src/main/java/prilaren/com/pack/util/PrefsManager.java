/*
 * Caches one Preferences wrapper per file name, making each on its first request from the
 * application context, and shares them across the process.
 */
package prilaren.com.pack.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import prilaren.com.pack.MyApplication;

/**
 * Hands out one Preferences per SharedPreferences file; getPrefs() is the app's default file.
 */
public class PrefsManager {
    private static final String DEFAULT_NAME = "AppPrefs";
    private static final PrefsManager instance = new PrefsManager();

    private final Map<String, Preferences> preferences = new HashMap<>();

    public static PrefsManager getInstance() {
        return instance;
    }

    private PrefsManager() {
    }

    public Preferences getPrefs() {
        return getPrefs(DEFAULT_NAME);
    }

    /**
     * The method is synchronized so two threads asking for the same name at once get the same
     * Preferences, and because the map is never emptied a name keeps its instance for the life of
     * the process.
     */
    public synchronized Preferences getPrefs(String name) {
        Preferences pref = preferences.get(name);
        if (pref == null) {
            // This line needs MyApplication.appContext to be set before the first request for each
            // name.
            pref = new Preferences(MyApplication.appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
            preferences.put(name, pref);
        }
        return pref;
    }
}
