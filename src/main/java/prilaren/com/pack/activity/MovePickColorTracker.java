/*
 * Keeps a draggable color point and the move-pick preview swatch in sync with the pixel color
 * under the touch. Each of press, move and release samples the activity's pixel at the reported
 * position and applies that color to both views. The last reported position therefore decides the
 * color left showing.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class MovePickColorTracker
    implements ColorPointView.PointTouchListener {
    final TextActivity activity;
    final ColorPointView picker;

    MovePickColorTracker(TextActivity activity, ColorPointView picker) {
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
