/*
 * Feeds colour sampling to a ColorPointView. On press, move and release alike, it reads the
 * activity's pixel colour at the float point, sets it on the picker and paints the preview view's
 * background. The colour left showing is therefore the one under the release point.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;

import prilaren.com.pack.view.ColorPointView;

class TextAdvancePickColorCallbackB implements ColorPointView.PointTouchListener {
    final TextAdvanceActivity activity;
    final ColorPointView picker;

    TextAdvancePickColorCallbackB(TextAdvanceActivity activity, ColorPointView picker) {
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
