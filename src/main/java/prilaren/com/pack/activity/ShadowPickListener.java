/*
 * Sends every touch phase on the shadow screen's ColorPointView down one path.
 * ShadowActivity.getPixelColorAt samples the float touch position, and show() writes the result to
 * the picker and the preview. The integer Point argument is never used.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

/**
 * Pixel picker of the shadow screen: samples the composite picture at pointF on every touch
 * phase and shows the colour in the picker and the preview.
 */
class ShadowPickListener implements ColorPointView.PointTouchListener {

    final ShadowActivity activity;
    final ColorPointView picker;

    ShadowPickListener(ShadowActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point point, PointF pointF) {
        show(activity.getPixelColorAt(pointF));
    }

    @Override
    public void onRelease(Point point, PointF pointF) {
        show(activity.getPixelColorAt(pointF));
    }

    @Override
    public void onPress(Point point, PointF pointF) {
        show(activity.getPixelColorAt(pointF));
    }

    /**
     * Keeps the picker's colour and the background of ivMovePickColor on the same sampled value.
     */
    private void show(int color) {
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }
}
