/*
 * Gives one short vibration through a cached system Vibrator.
 */
package prilaren.com.pack.util;

import android.content.Context;
import android.os.Vibrator;

import prilaren.com.pack.MyApplication;

public class VibrateUtil {
    /**
     * Waits 0 ms, then vibrates for 50 ms. The -1 repeat index passed below plays the pattern
     * once.
     */
    private static long[] pattern = new long[]{0, 50};
    private static Vibrator vibrator;
    public static void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) MyApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // If the service lookup returns null, the vibration is skipped. The field stays null, so
        // the lookup is tried again on the next call.
        if (vibrator != null) {
            vibrator.vibrate(pattern, -1);
        }
    }
}
