/*
 * Works as a live eyedropper for TextActivity: each press, move and release reads the pixel colour
 * at the touch point through pixelColorAt. The colour is shown on the picker and as the preview
 * view's background, so the preview tracks the finger and keeps the colour where it lifts.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class TextPickColorCallback implements ColorPointView.PointTouchListener{
    final TextActivity activity;
    final ColorPointView picker;

    TextPickColorCallback(TextActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point point, PointF pointF) {
        int color = activity.pixelColorAt(pointF);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }

    @Override
    public void onRelease(Point point, PointF pointF) {
        int color = activity.pixelColorAt(pointF);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }

    @Override
    public void onPress(Point point, PointF pointF) {
        int color = activity.pixelColorAt(pointF);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }
}
