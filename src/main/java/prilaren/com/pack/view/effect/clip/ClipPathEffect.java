package prilaren.com.pack.view.effect.clip;

import android.graphics.Path;

/**
 * Shape of a clip-path reveal: a circle of the given radius around the given centre.
 */
public class ClipPathEffect {

    public Path createPath(float centerX, float centerY, float radius) {
        Path path = new Path();
        path.addCircle(centerX, centerY, Math.max(0f, radius), Path.Direction.CW);
        return path;
    }
}
