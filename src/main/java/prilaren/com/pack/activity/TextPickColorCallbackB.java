/*
 * Updates the colour picker from the pixel under the touch. Press, move and release all call
 * pixelColorAt with the float point and push the result into the picker and the preview view's
 * background. The preview is left showing the colour at the release point.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class TextPickColorCallbackB implements ColorPointView.PointTouchListener {
    final TextActivity activity;
    final ColorPointView picker;

    TextPickColorCallbackB(TextActivity activity, ColorPointView picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onMove(Point p1, PointF p2) {
        int color = activity.pixelColorAt(p2);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }

    @Override
    public void onRelease(Point p1, PointF p2) {
        int color = activity.pixelColorAt(p2);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }

    @Override
    public void onPress(Point p1, PointF p2) {
        int color = activity.pixelColorAt(p2);
        picker.setColor(color);
        activity.ivMovePickColor.setBackgroundColor(color);
    }
}
