// Part of the stand-in for the highlight-guide overlay library (not served by the registry): the
// clear area cut out of the dimmed overlay around an anchor.
package guide.overlay.core.shape;

import android.graphics.RectF;

public interface Shape {
    RectF area(RectF anchor);
}
