/*
 * Connects the color picker to the fill screen. Live changes and confirmation both apply the color
 * at once. An added color becomes the first swatch of the fill row, is selected through its click
 * handling and is stored in the shared recent-color list.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class FillColorListener implements ColorPicker.ColorPickerListener {

    final FillActivity activity;
    final CircleColorView.OnColorClickListener colorTag;

    FillColorListener(FillActivity activity, CircleColorView.OnColorClickListener colorTag)
    {
        this.activity = activity;
        this.colorTag = colorTag;
    }

    @Override
    public void onColorChanged(int color) {
        // Applying on each change previews the fill while the picker moves; confirming applies the
        // same color once more.
        activity.applyColor(color);
    }

    @Override
    public void onColorConfirmed(int color) {
        activity.applyColor(color);
    }

    @Override
    public void onColorAdded(int color) {
        // A row of exactly five drops its last swatch. With five shown, the oldest at index 4 goes
        // and the new color enters at index 0.
        if(activity.llFillLeftColor.getChildCount() == 5){
            activity.llFillLeftColor.removeViewAt(activity.llFillLeftColor.getChildCount() - 1);
        }
        CircleColorView colorView = new CircleColorView(activity);
        colorView.clickListener = colorTag;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.circleSize, activity.circleSize);
        layoutParams.rightMargin = ScreenUtil.dpToPx(4);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = color;

        activity.llFillLeftColor.addView(colorView, 0);
        // Runs the click handling assigned through clickListener above, so the new color is
        // selected.
        colorView.callOnClick();

        RecentColors.getInstance().addColor(color);
    }
}
