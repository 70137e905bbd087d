/*
 * Adds colors created in the stroke picker to the text screen's stroke row. Each one goes in
 * front, is selected through its click handling and is saved to the shared recent-color list. Live
 * changes and confirmation do nothing here.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class TextStrokeColorListener implements ColorPicker.ColorPickerListener {

    final TextAdvanceActivity activity;
    final CircleColorView.OnColorClickListener colorTag;

    TextStrokeColorListener(TextAdvanceActivity activity, CircleColorView.OnColorClickListener colorTag)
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
        // A stroke row of exactly five loses its last swatch, so adding to a full row still leaves
        // five.
        if(activity.llStrokeLeftColor.getChildCount() == 5){
            activity.llStrokeLeftColor.removeViewAt(activity.llStrokeLeftColor.getChildCount() - 1);
        }
        CircleColorView colorView = new CircleColorView(activity);
        colorView.clickListener = colorTag;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.colorItemSize, activity.colorItemSize);
        layoutParams.rightMargin = ScreenUtil.dpToPx(4);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = color;

        activity.llStrokeLeftColor.addView(colorView, 0);
        // Runs the click handling assigned through clickListener above, so the new stroke color is
        // selected.
        colorView.callOnClick();

        RecentColors.getInstance().addColor(color);
    }
}
