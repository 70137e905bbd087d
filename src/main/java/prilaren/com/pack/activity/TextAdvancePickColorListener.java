/*
 * Reads the text screen's pixel color under each picker touch and shows it on the picker and the
 * preview view. Press, move and release repeat the same three steps, so the preview follows the
 * finger until it lifts.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class TextAdvancePickColorListener implements ColorPointView.PointTouchListener {

    final TextAdvanceActivity activity;
    final ColorPointView picker;

    TextAdvancePickColorListener(TextAdvanceActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point point, PointF pointF) {
        // The image-space point is passed to getPixelColor; the screen point is ignored.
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
