/*
 * Shows toasts from any thread. Each show method posts a runnable through ThreadUtil to the main
 * thread, which creates one of two toasts on first use and then reuses it. shortToast is a plain
 * toast; customToast uses an inflated layout centered on screen. Each call sets duration and text
 * on the reused Toast before show, and errors are printed, not thrown.
 */
package prilaren.com.pack.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.cerdillac.phototool.R;

import me.drakeet.support.toast.ToastCompat;

import prilaren.com.pack.MyApplication;

public class ToastUtil {
    /**
     * Captured at class load, so the application context must be set before ToastUtil is first
     * used.
     */
    private static final Context context = MyApplication.appContext;
    /**
     * Both toasts are created and changed only inside the posted runnables, so every access
     * happens on the main thread.
     */
    private static Toast shortToast;
    private static Toast customToast;
    public static Toast createCustomToast(){
        Toast toast = ToastCompat.makeText(context, "", Toast.LENGTH_SHORT);
        // The inflated layout replaces the standard toast view, and the toast is centered with
        // zero offsets.
        toast.setView(View.inflate(context, R.layout.toast_custom, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static Toast createToast(){
        return ToastCompat.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static void showResource(int stringId) {
        showResourceWithDuration(stringId, Toast.LENGTH_SHORT);
    }

    /**
     * stringId is a string resource id. duration goes to Toast.setDuration, so it should be
     * LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showResourceWithDuration(int stringId, int duration) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (shortToast == null) {
                        shortToast = createToast();
                    }
                    shortToast.setDuration(duration);
                    shortToast.setText(stringId);
                    shortToast.show();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    public static void showText(final CharSequence text) {
        showTextWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showTextWithDuration(final CharSequence text, final int duration) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (shortToast == null) {
                        shortToast = createToast();
                    }
                    shortToast.setDuration(duration);
                    shortToast.setText(text);
                    shortToast.show();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    public static void showCustomResource(final int stringId) {
        showCustomResourceWithDuration(stringId, Toast.LENGTH_SHORT);
    }

    /**
     * Same flow as showResourceWithDuration, but with the centered custom toast.
     */
    public static void showCustomResourceWithDuration(final int stringId, final int duration) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (customToast == null) {
                        customToast = createCustomToast();
                    }
                    customToast.setDuration(duration);
                    customToast.setText(stringId);
                    customToast.show();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Text variant of the custom toast. It always takes an explicit duration.
     */
    public static void showCustomTextWithDuration(final CharSequence text, final int duration) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (customToast == null) {
                        customToast = createCustomToast();
                    }
                    customToast.setDuration(duration);
                    customToast.setText(text);
                    customToast.show();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }
}
