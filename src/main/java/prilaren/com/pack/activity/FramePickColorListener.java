/*
 * Reads the frame screen's pixel color under each picker touch and shows it on the picker and the
 * preview view. Press, move and release share the same steps, so the color shown always matches
 * the latest point.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class FramePickColorListener implements ColorPointView.PointTouchListener {

    final FrameActivity activity;
    final ColorPointView picker;

    FramePickColorListener(FrameActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point point, PointF pointF) {
        // getPixelAt receives the image-space point; the screen point is not used.
        int pixelAt = activity.getPixelAt(pointF);
        picker.setColor(pixelAt);
        activity.ivMovePickColor.setBackgroundColor(pixelAt);
    }

    @Override
    public void onRelease(Point point, PointF pointF) {
        int pixelAt = activity.getPixelAt(pointF);
        picker.setColor(pixelAt);
        activity.ivMovePickColor.setBackgroundColor(pixelAt);
    }

    @Override
    public void onPress(Point point, PointF pointF) {
        int pixelAt = activity.getPixelAt(pointF);
        picker.setColor(pixelAt);
        activity.ivMovePickColor.setBackgroundColor(pixelAt);
    }
}
