/*
 * Sends every touch of the doodle screen's color picker to the activity's pixel lookup and shows
 * the color on the picker and the preview view. Press, move and release are handled the same way,
 * so the latest point decides the color shown.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class DoodlePickColorListener implements ColorPointView.PointTouchListener {

    final DoodleActivity activity;
    final ColorPointView picker;

    DoodlePickColorListener(DoodleActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point point, PointF pointF) {
        // Only the image-space point is passed on; the screen point is ignored.
        int pixelColor = activity.getPixelColor(pointF);
        picker.setColor(pixelColor);
        activity.ivMovePickColor.setBackgroundColor(pixelColor);
    }

    @Override
    public void onRelease(Point point, PointF pointF) {
        int pixelColor = activity.getPixelColor(pointF);
        picker.setColor(pixelColor);
        activity.ivMovePickColor.setBackgroundColor(pixelColor);
    }

    @Override
    public void onPress(Point point, PointF pointF) {
        int pixelColor = activity.getPixelColor(pointF);
        picker.setColor(pixelColor);
        activity.ivMovePickColor.setBackgroundColor(pixelColor);
    }
}
