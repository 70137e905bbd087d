/*
 * Samples the pixel color under a draggable color point and shows it both on the point and on the
 * move-pick preview swatch. Press, move and release all do the same thing. The preview therefore
 * always matches the last touched position, including the final one at release.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class MovePickColorListener
    implements ColorPointView.PointTouchListener {
    final TextActivity activity;
    final ColorPointView picker;

    MovePickColorListener(TextActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point point, PointF pos) {
        int color = activity.pixelColorAt(pos);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }

    @Override
    public void onRelease(Point point, PointF pos) {
        int color = activity.pixelColorAt(pos);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }

    @Override
    public void onPress(Point point, PointF pos) {
        int color = activity.pixelColorAt(pos);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }
}
