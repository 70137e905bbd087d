/*
 * Adds colors created in the text screen's picker to its main color row. Each new color goes in
 * front, is selected through its click handling and is saved in the shared recent-color list. Live
 * changes and confirmation are ignored.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class TextAdvanceColorListener implements ColorPicker.ColorPickerListener {

    final TextAdvanceActivity activity;
    final CircleColorView.OnColorClickListener colorTag;

    TextAdvanceColorListener(TextAdvanceActivity activity, CircleColorView.OnColorClickListener colorTag)
    {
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
        // A row of exactly five drops its last swatch first. Five swatches plus a new one still
        // leaves five, with the new one at index 0.
        if(activity.llLeftColor.getChildCount() == 5){
            activity.llLeftColor.removeViewAt(activity.llLeftColor.getChildCount() - 1);
        }
        CircleColorView colorView = new CircleColorView(activity);
        colorView.clickListener = colorTag;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.colorItemSize, activity.colorItemSize);
        layoutParams.rightMargin = ScreenUtil.dpToPx(4);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = color;

        activity.llLeftColor.addView(colorView, 0);
        // Runs the click handling set through clickListener above, so the new color is selected.
        colorView.callOnClick();

        RecentColors.getInstance().addColor(color);
    }
}
