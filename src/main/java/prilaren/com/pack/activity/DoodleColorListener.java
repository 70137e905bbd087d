/*
 * Connects the color picker to the doodle screen. The panel button is disabled while a color
 * changes and re-enabled on confirm. Each added color becomes the first swatch of the recent row,
 * is selected and is saved to the shared recent-color list.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class DoodleColorListener implements ColorPicker.ColorPickerListener {

    final DoodleActivity activity;
    final CircleColorView.OnColorClickListener colorTag;

    DoodleColorListener(DoodleActivity activity, CircleColorView.OnColorClickListener colorTag)
    {
        this.activity = activity;
        this.colorTag = colorTag;
    }

    @Override
    public void onColorChanged(int color) {
        // ivPanel stays disabled until onColorConfirmed runs.
        activity.ivPanel.setEnabled(false);
    }

    @Override
    public void onColorConfirmed(int color) {
        activity.ivPanel.setEnabled(true);
    }

    @Override
    public void onColorAdded(int color) {
        // A row of exactly five drops its last swatch first, so a full row stays at five.
        if(activity.llLeftColor.getChildCount() == 5){
            activity.llLeftColor.removeViewAt(activity.llLeftColor.getChildCount() - 1);
        }
        CircleColorView colorView = new CircleColorView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.colorSize, activity.colorSize);
        // This row uses a 5 dp right margin, where the other screens' listeners use 4 dp.
        layoutParams.rightMargin = ScreenUtil.dpToPx(5);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = color;

        activity.llLeftColor.addView(colorView, 0);
        // The listener is assigned after the view is added but before callOnClick, which relies on
        // it.
        colorView.clickListener = colorTag;
        colorView.callOnClick();

        RecentColors.getInstance().addColor(color);
    }
}
