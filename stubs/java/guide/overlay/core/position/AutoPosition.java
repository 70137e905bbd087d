// Part of the stand-in for the highlight-guide overlay library: the tip goes below the anchor when
// it fits there, else above it, centred on the anchor horizontally.
package guide.overlay.core.position;

import android.graphics.RectF;

public class AutoPosition implements Position {
    @Override
    public float[] place(RectF anchor, int tipWidth, int tipHeight, int overlayWidth, int overlayHeight) {
        float x = Math.max(0, Math.min(anchor.centerX() - tipWidth / 2f, overlayWidth - tipWidth));
        float y = anchor.bottom + tipHeight <= overlayHeight ? anchor.bottom : Math.max(0, anchor.top - tipHeight);
        return new float[]{x, y};
    }
}
