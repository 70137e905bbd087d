/*
 * Reads the text screen's pixel color under each touch of this picker and shows it on the picker
 * and the preview view. All three touch phases do the same work, so the color shown follows the
 * finger from press to release.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class TextAdvanceTouchColorListener implements ColorPointView.PointTouchListener {

    final TextAdvanceActivity activity;
    final ColorPointView picker;

    TextAdvanceTouchColorListener(TextAdvanceActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point point, PointF pointF) {
        // Only the image-space point is used for the lookup; the screen point is ignored.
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
