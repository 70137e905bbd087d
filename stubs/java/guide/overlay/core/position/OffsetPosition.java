// Part of the stand-in for the highlight-guide overlay library: the tip goes below the anchor's
// top edge moved by the offset (a negative offset reaches up into the anchor), centred
// horizontally.
package guide.overlay.core.position;

import android.graphics.RectF;

public class OffsetPosition implements Position {
    private final float offset;

    public OffsetPosition(float offset) {
        this.offset = offset;
    }

    @Override
    public float[] place(RectF anchor, int tipWidth, int tipHeight, int overlayWidth, int overlayHeight) {
        float x = Math.max(0, Math.min(anchor.centerX() - tipWidth / 2f, overlayWidth - tipWidth));
        float y = Math.max(0, Math.min(anchor.bottom + offset, overlayHeight - tipHeight));
        return new float[]{x, y};
    }
}
