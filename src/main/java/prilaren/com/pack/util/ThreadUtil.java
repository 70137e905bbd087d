/*
 * Runs tasks on a shared pool of five background threads, either at once or after a delay, or
 * posts them to the main thread through a Handler created on first use.
 */
package prilaren.com.pack.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    private static Handler mainHandler;
    private static ScheduledExecutorService executor;
    static {
        executor = Executors.newScheduledThreadPool(5);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void executeDelayed(Runnable runnable, long mills) {
        executor.schedule(runnable, mills, TimeUnit.MILLISECONDS);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThreadDelayed(runnable, 0);
    }

    /**
     * Posts even when called on the main thread, so the runnable always runs later and never
     * inline. A delay of 0 runs it on a later turn of the main looper.
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delayMills) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delayMills);
    }
}
