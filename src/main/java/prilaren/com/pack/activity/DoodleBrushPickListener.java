/*
 * Drives the doodle brush's pixel picker from its touch events. Each press or move samples the
 * canvas colour under pointF through the activity and shows it in the picker. Release also closes
 * the picker view, hides the hint and brings the eraser back, then adds the sampled colour as a
 * circle at the head of the left row. Through colorTag and callOnClick that circle is clicked at
 * once, and the colour goes into RecentColors.
 */
package prilaren.com.pack.activity;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPointView;

/**
 * Doodle brush pixel picker. Press and move sample the colour under the point; release takes it
 * as the pen colour through a new circle in the left row and closes the picker.
 */
class DoodleBrushPickListener implements ColorPointView.PointTouchListener {

    final DoodleBrushActivity activity;
    final ColorPointView picker;
    final CircleColorView.OnColorClickListener colorTag;

    DoodleBrushPickListener(DoodleBrushActivity activity, ColorPointView picker,
                            CircleColorView.OnColorClickListener colorTag) {
        this.activity = activity;
        this.picker = picker;
        this.colorTag = colorTag;
    }

    @Override
    public void onPress(Point point, PointF pointF) {
        // The sample follows pointF, the float point of the touch.
        picker.setColor(activity.getPixelColor(pointF));
    }

    @Override
    public void onMove(Point point, PointF pointF) {
        picker.setColor(activity.getPixelColor(pointF));
    }

    @Override
    public void onRelease(Point point, PointF pointF) {
        int pickColor = activity.getPixelColor(pointF);
        picker.setColor(pickColor);
        // The picker leaves tabContent and its hint hides before the picked colour becomes a
        // circle.
        activity.tabContent.removeView(picker);
        activity.rlPickerHint.setVisibility(View.GONE);
        activity.ivErase.setVisibility(View.VISIBLE);

        // The colour circles start after the row's first two children (see the activity's click
        // listener); the row keeps five of them at most.
        LinearLayout row = activity.llLeftColor;
        int first = Math.min(2, row.getChildCount());
        // Example: two leading children and five circles make seven children, so first is 2 and 7
        // - 2 = 5; the child at 6, the last circle, goes before the new one enters at 2.
        if (row.getChildCount() - first >= 5) {
            row.removeViewAt(first + 4);
        }
        CircleColorView colorView = new CircleColorView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.circleSize, activity.circleSize);
        layoutParams.rightMargin = ScreenUtil.dpToPx(5);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = pickColor;
        row.addView(colorView, first);
        colorView.clickListener = colorTag;
        // colorTag is set before callOnClick, so the new circle's click runs straight away as a
        // tap would.
        colorView.callOnClick();

        RecentColors.getInstance().addColor(pickColor);
    }
}
