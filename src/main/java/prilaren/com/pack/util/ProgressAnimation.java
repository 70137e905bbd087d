/*
 * An Animation that changes no view itself. On every frame it reports to the listener a progress
 * value that climbs from 0 to a target over the set duration.
 */
package prilaren.com.pack.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ProgressAnimation extends Animation {

    private ProgressListener listener;
    private float progress;

    public ProgressAnimation(long duration, float progress, ProgressListener listener) {
        setDuration(duration);
        setProgress(progress);
        this.listener = listener;
    }

    /**
     * Changing the target while the animation runs rescales the next reported value.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // interpolatedTime runs 0..1 after the interpolator. With a target of 80 the listener sees
        // 0 up to 80, for example 40 at halfway with a linear interpolator. The listener must be
        // non-null.
        listener.onProgress(interpolatedTime * progress);
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }
}
