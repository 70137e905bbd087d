/*
 * Keeps a single, lazily created instance that holds at most one CountDownTimer. start cancels any
 * running countdown before creating and starting the next one, so callbacks from a replaced
 * countdown stop arriving.
 */
package app.bitmap;

import android.os.CountDownTimer;

/**
 * One shared countdown on the main thread: start(duration, interval, callback) calls onTick every
 * interval milliseconds until duration has passed, then onFinish. Starting again or cancel() stops
 * the running countdown.
 */
public class FrameTimer {

    /**
     * Implemented by the caller of start; it must not be null, because it is only dereferenced
     * once the timer fires.
     */
    public interface FrameCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Created on the first getInstance call, under the class lock.
     */
    private static FrameTimer instance;
    /**
     * Null before the first start and after cancel. A countdown that finished on its own stays
     * here until the next start or cancel.
     */
    private CountDownTimer timer;

    public static synchronized FrameTimer getInstance() {
        if (instance == null) {
            instance = new FrameTimer();
        }
        return instance;
    }

    public synchronized void start(long durationMillis, long intervalMillis, FrameCallback callback) {
        // Cancelling first stops an earlier countdown from sending more ticks or an onFinish into
        // its callback after it has been replaced.
        cancel();
        timer = new CountDownTimer(durationMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
        // Starts counting only now; creating the CountDownTimer alone does not run it.
        timer.start();
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes a second cancel a no-op.
            timer = null;
        }
    }
}
