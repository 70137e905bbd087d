/*
 * Puts typed get and put methods over one SharedPreferences. Every put commits on its own.
 */
package prilaren.com.pack.util;

import android.content.SharedPreferences;

/**
 * One SharedPreferences file; each put is written at once (apply).
 */
public class Preferences {
    private final SharedPreferences sp;

    /**
     * Only code in this package can make an instance, as PrefsManager does.
     */
    Preferences(SharedPreferences sp) {
        this.sp = sp;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, and each put opens
        // its own editor, so n puts make n separate commits.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException, as
     * SharedPreferences does.
     */
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
