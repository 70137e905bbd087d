/*
 * Samples the pixel colour under the picker point on press, move and release, and shows it in the
 * picker and as the background of the activity's preview view. All three events do the same work,
 * so the preview follows the finger and ends on the colour at the release point.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class TextAdvancePickColorCallback implements ColorPointView.PointTouchListener {
    final TextAdvanceActivity activity;
    final ColorPointView picker;

    TextAdvancePickColorCallback(TextAdvanceActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point point, PointF pointF) {
        int color = activity.getPixelColor(pointF);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }

    @Override
    public void onRelease(Point point, PointF pointF) {
        int color = activity.getPixelColor(pointF);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }

    @Override
    public void onPress(Point point, PointF pointF) {
        int color = activity.getPixelColor(pointF);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }
}
