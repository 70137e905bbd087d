/*
 * Static helpers for dp/sp conversion and screen sizes, built on the application context. Most
 * values are computed on first use and cached in statics, with 0 or null meaning not yet computed.
 * getScreenHeight uses isLongScreen to choose between the default display's metrics height and its
 * real size, and real sizes are cached separately for portrait and other orientations.
 */
package prilaren.com.pack.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;

import prilaren.com.pack.MyApplication;

public class ScreenUtil {
    /**
     * Read when the class is loaded, so MyApplication.appContext must already be non-null by then.
     */
    private static final Context appContext = MyApplication.appContext;
    /**
     * 0 means not computed, so a lookup that yields 0 is retried on the next call.
     */
    private static int statusBarHeight, metricsHeight, metricsWidth;
    private static int realHeight;

    private static volatile boolean checkedLongScreen;
    private static volatile boolean longScreen;
    @NonNull
    private static volatile Point[] realSizes = new Point[2];

    public static int dpToPx(float dp) {
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.625 gives 26.25 +
        // 0.5, truncated to 26.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static int getScreenHeight() {
        // Computed once and then reused, whatever the orientation is later.
        if (realHeight == 0) {
            if (!isLongScreen()) {
                realHeight = getMetricsHeight();
            } else {
                realHeight = getRealHeight(appContext);
            }
        }
        return realHeight;
    }

    public static int spToPx(float sp) {
        final float scale = appContext.getResources().getDisplayMetrics().scaledDensity;
        return (int)(sp * scale + 0.5f);
    }

    public static int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            // Looks up the platform "status_bar_height" dimen first; if that fails, reflection
            // reads its id from the internal R$dimen class. If both fail, the value stays 0 and is
            // retried next call.
            int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // resourceId不是0，说明找到了资源
                statusBarHeight = appContext.getResources().getDimensionPixelSize(resourceId);
            } else {
                try {
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    if (x > 0) {
                        statusBarHeight = appContext.getResources().getDimensionPixelSize(x);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return statusBarHeight;
    }

    public static int getMetricsWidth() {
        if (metricsWidth == 0) {
            metricsWidth = getDisplayMetrics2().widthPixels;
        }
        return metricsWidth;
    }

    public static int getMetricsHeight() {
        if (metricsHeight == 0) {
            metricsHeight = getDisplayMetrics2().heightPixels;
        }

        return metricsHeight;
    }

    /**
     * Builds fresh metrics on every call; without a WindowManager the empty DisplayMetrics has 0
     * sizes, so the cached getters stay uncached.
     */
    public static DisplayMetrics getDisplayMetrics2(){
        DisplayMetrics dm;
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        if (null != wm) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    public static int getDisplayHeight(@Nullable Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        // A null context yields 0.
        return 0;
    }

    public static int getRealHeight(@Nullable Context context) {
        // Display.getRealSize is only available from API 17, so older devices fall back to
        // resource metrics.
        if (Build.VERSION.SDK_INT < 17) {
            return getDisplayHeight(context);
        }

        int orientation;
        if (context != null) {
            orientation = context.getResources().getConfiguration().orientation;
        } else {
            orientation = appContext.getResources().getConfiguration().orientation;
        }

        // 按屏幕方向存入缓存
        orientation = orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        if (realSizes[orientation] == null) { // 缓存未命中
            final WindowManager manager;
            if (context != null) {
                manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            } else {
                manager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            }

            // Nothing is cached on this path, so a later call tries the lookup again.
            if (manager == null) {
                return getDisplayHeight(context);
            }
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            realSizes[orientation] = point;
        }

        return realSizes[orientation].y;
    }

    /**
     * Long means the longer side is at least 2.1 times the shorter: 1080x2340 gives about 2.17 and
     * counts, 1080x1920 gives about 1.78 and does not. The result is cached after the first call,
     * including the false returned below API 21 or with no WindowManager.
     */
    public static boolean isLongScreen() {
        if (checkedLongScreen) {
            return longScreen;
        }

        checkedLongScreen = true;
        longScreen = false;

        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }

        final WindowManager manager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int min = 0, max = 0;
            if (point.x < point.y) {
                min = point.x;
                max = point.y;
            } else {
                min = point.y;
                max = point.x;
            }
            if (((float) max) / min >= 2.1f) {
                longScreen = true;
            }
        }

        return longScreen;
    }
}
