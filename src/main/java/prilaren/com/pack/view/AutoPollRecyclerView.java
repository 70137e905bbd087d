/*
 * Scrolls the list by 3 pixels on each axis about every 16 ms by reposting one runnable to the
 * view's own message queue. startPolling begins the loop, stopPolling removes the pending post,
 * and a touch down pauses scrolling while lifting or cancelling the touch resumes it. The runnable
 * holds the view only weakly and checks both flags before each step and repost.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    private PollRunnable pollRunnable = new PollRunnable(this);
    /**
     * Set by startPolling and never cleared, so after stopPolling a later touch-up still restarts
     * scrolling.
     */
    private boolean started;
    private boolean polling;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPolling() {
        // Removing the pending post first keeps only one loop running.
        if (polling)
            stopPolling();
        started = true;
        polling = true;
        postDelayed(pollRunnable, 16);
    }

    public void stopPolling() {
        polling = false;
        removeCallbacks(pollRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling)
                    stopPolling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (started)
                    startPolling();
                break;
        }
        return super.onTouchEvent(e);
    }

    static class PollRunnable implements Runnable {
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public PollRunnable(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view != null && view.polling && view.started) {
                view.scrollBy(3, 3);
                view.postDelayed(view.pollRunnable, 16);
            }
        }
    }
}
