/*
 * Turns a colour added in the doodle brush's colour panel into a new circle at the head of the
 * activity's left colour row. colorTag becomes the circle's listener, and callOnClick runs the
 * circle's click at once, as a tap would. The colour is then stored in RecentColors. Change and
 * confirm events do nothing.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

/**
 * Doodle brush colour panel listener: a colour added in the panel becomes a circle in the left
 * row and the pen colour.
 */
class DoodleBrushColorListener implements ColorPicker.ColorPickerListener {

    final DoodleBrushActivity activity;
    final CircleColorView.OnColorClickListener colorTag;

    DoodleBrushColorListener(DoodleBrushActivity activity, CircleColorView.OnColorClickListener colorTag) {
        this.activity = activity;
        this.colorTag = colorTag;
    }

    @Override
    public void onColorChanged(int color) {
    }

    @Override
    public void onColorConfirmed(int color) {
    }

    @Override
    public void onColorAdded(int color) {
        LinearLayout row = activity.llLeftColor;
        int first = Math.min(2, row.getChildCount());
        // With two leading children and five circles (seven children), first is 2 and 7 - 2 = 5,
        // so the child at 6, the last circle, goes before the new one enters at 2.
        if (row.getChildCount() - first >= 5) {
            row.removeViewAt(first + 4);
        }
        CircleColorView colorView = new CircleColorView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.circleSize, activity.circleSize);
        layoutParams.rightMargin = ScreenUtil.dpToPx(5);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = color;
        row.addView(colorView, first);
        colorView.clickListener = colorTag;
        colorView.callOnClick();

        RecentColors.getInstance().addColor(color);
    }
}
