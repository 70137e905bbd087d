/*
 * Handles the shadow screen's colour picker for ShadowActivity. A live change does nothing, and a
 * confirmed colour goes straight to applyShadowColor. An added colour becomes a new
 * CircleColorView sized by the activity's circleSize and placed first in llShadowLeftColor. It is
 * then clicked through colorTag and stored in the shared RecentColors list.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

/**
 * Shadow colour picker listener. Each colour change rebuilds and reblurs the shadow picture, so
 * only the confirmed colour is applied; an added colour becomes the first swatch of the recent
 * row and is selected, which applies it.
 */
class ShadowColorListener implements ColorPicker.ColorPickerListener {

    final ShadowActivity activity;
    /**
     * The click listener every new swatch receives, so an added swatch reacts to taps the same way
     * as the swatches already in the row.
     */
    final CircleColorView.OnColorClickListener colorTag;

    ShadowColorListener(ShadowActivity activity, CircleColorView.OnColorClickListener colorTag) {
        this.activity = activity;
        this.colorTag = colorTag;
    }

    @Override
    public void onColorChanged(int color) {
    }

    @Override
    public void onColorConfirmed(int color) {
        activity.applyShadowColor(color);
    }

    @Override
    public void onColorAdded(int color) {
        // The row holds at most five swatches. When it holds exactly five, the last child is
        // dropped, and since new swatches go in at index 0 that is the oldest one. For example,
        // five children lose index 4, and the insert below brings the count back to five.
        if (activity.llShadowLeftColor.getChildCount() == 5) {
            activity.llShadowLeftColor.removeViewAt(activity.llShadowLeftColor.getChildCount() - 1);
        }
        CircleColorView colorView = new CircleColorView(activity);
        colorView.clickListener = colorTag;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.circleSize, activity.circleSize);
        // A 4 dp right margin spaces the swatches in the horizontal row.
        layoutParams.rightMargin = ScreenUtil.dpToPx(4);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = color;

        activity.llShadowLeftColor.addView(colorView, 0);
        // Runs the view's click handling as if tapped. It must come after clickListener is set and
        // the view is in the row, or the tap would reach no listener or select a swatch that is
        // not shown.
        colorView.callOnClick();

        // Records the colour in the app-wide recent list as well as in this screen's row.
        RecentColors.getInstance().addColor(color);
    }
}
