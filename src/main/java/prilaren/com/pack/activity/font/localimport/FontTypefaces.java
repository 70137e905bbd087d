/*
 * Keeps one Typeface per font file path in a process-wide singleton, so each file is read from
 * disk at most once.
 */
package prilaren.com.pack.activity.font.localimport;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of imported font files, loaded once per path. A file that does not load gives
 * Typeface.DEFAULT.
 */
public class FontTypefaces {
    private static final FontTypefaces instance = new FontTypefaces();

    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static FontTypefaces getInstance() {
        return instance;
    }

    /**
     * Synchronized, so two threads asking for the same path cannot both load it. A failed load
     * also caches Typeface.DEFAULT, so a bad file is never retried, and no entry is ever removed.
     */
    public synchronized Typeface getTypeface(String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromFile(path);
            } catch (Exception e) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(path, typeface);
        }
        return typeface;
    }
}
