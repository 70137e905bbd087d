/*
 * Connects the colour picker to the outline screen. Live and confirmed colours both set the stroke
 * colour at once. An added colour gets a new swatch at the front of the recent row, which is kept
 * to five when full, is then tapped to select it, and is stored in RecentColors.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

/**
 * Stroke colour picker listener of the outline screen. Live changes and confirmation both apply
 * the colour; an added colour becomes the first swatch of the recent row and is selected.
 */
class OutlineColorListener implements ColorPicker.ColorPickerListener {

    final OutlineActivity activity;
    final CircleColorView.OnColorClickListener colorTag;

    OutlineColorListener(OutlineActivity activity, CircleColorView.OnColorClickListener colorTag) {
        this.activity = activity;
        this.colorTag = colorTag;
    }

    @Override
    public void onColorChanged(int color) {
        activity.setStrokeColor(color);
    }

    @Override
    public void onColorConfirmed(int color) {
        activity.setStrokeColor(color);
    }

    @Override
    public void onColorAdded(int color) {
        // When the row holds exactly five swatches, the last one (the oldest, since new ones go in
        // at index 0) is dropped before adding.
        if (activity.llStrokeLeftColor.getChildCount() == 5) {
            activity.llStrokeLeftColor.removeViewAt(activity.llStrokeLeftColor.getChildCount() - 1);
        }
        CircleColorView colorView = new CircleColorView(activity);
        // The new swatch shares the click listener of the existing swatches, so it behaves like
        // them when tapped.
        colorView.clickListener = colorTag;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.circleSize, activity.circleSize);
        layoutParams.rightMargin = ScreenUtil.dpToPx(4);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = color;

        activity.llStrokeLeftColor.addView(colorView, 0);
        // Simulates a tap only after the swatch is in the row, so it is selected like any tapped
        // swatch.
        colorView.callOnClick();

        // The colour is also stored with RecentColors, kept separately from the on-screen row.
        RecentColors.getInstance().addColor(color);
    }
}
