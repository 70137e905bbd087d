/*
 * Opens the shared preferences file and one editor when the class is first loaded, so
 * MyApplication.appContext must already be set by then.
 */
package app.bitmap;

import android.content.Context;
import android.content.SharedPreferences;

import prilaren.com.pack.MyApplication;

/**
 * First-use flags of the reshape screen ("reshape_core", "reshape_freeze").
 */
public class ReshapePrefs {
    public static final SharedPreferences prefs =
            MyApplication.appContext.getSharedPreferences("reshape_prefs", Context.MODE_PRIVATE);
    /**
     * One editor shared by every caller; edits made through it are stored only when commit or
     * apply is called on it.
     */
    public static final SharedPreferences.Editor editor = prefs.edit();
}
