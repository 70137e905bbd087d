// Part of the stand-in for the highlight-guide overlay library (not served by the registry): where
// a tip view goes relative to the highlighted rectangle.
package guide.overlay.core.position;

import android.graphics.RectF;

public interface Position {
    /** Top-left corner for a tip of the given size next to the anchor, inside the overlay. */
    float[] place(RectF anchor, int tipWidth, int tipHeight, int overlayWidth, int overlayHeight);
}
