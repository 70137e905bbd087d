package prilaren.com.pack.view.clippathlayout.transition.clip;

import android.graphics.Path;

import prilaren.com.pack.view.effect.clip.ClipPathEffect;

/**
 * Turns a reveal's progress into its clip path: at fraction 0 the effect's shape has no size, at
 * fraction 1 it reaches the farthest corner of the area, so the whole area shows.
 */
public class ClipPathTransitionAdapter {

    private final ClipPathEffect effect;

    public ClipPathTransitionAdapter(ClipPathEffect effect) {
        this.effect = effect;
    }

    public Path getClipPath(int width, int height, float centerX, float centerY, float fraction) {
        float dx = Math.max(centerX, width - centerX);
        float dy = Math.max(centerY, height - centerY);
        float maxRadius = (float) Math.hypot(dx, dy);
        return effect.createPath(centerX, centerY, maxRadius * fraction);
    }
}
