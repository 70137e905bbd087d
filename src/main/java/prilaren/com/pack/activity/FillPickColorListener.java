/*
 * Reads the fill screen's pixel color under each picker touch and shows it on the picker and the
 * preview view. Press, move and release do identical work, so the last point reported decides the
 * color shown.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class FillPickColorListener implements ColorPointView.PointTouchListener {

    final FillActivity activity;
    final ColorPointView picker;

    FillPickColorListener(FillActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point point, PointF pointF) {
        // getPixelAt takes the image-space point; the screen point is not used.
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
