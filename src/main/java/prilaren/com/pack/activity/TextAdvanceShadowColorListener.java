/*
 * Drives the text shadow color from the picker. Each live change writes the color to the text
 * view's shadowColor and refreshes the text, while confirmation adds nothing. Added colors go to
 * the front of the shadow row, are selected through their click handling and are saved to the
 * shared recent-color list.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class TextAdvanceShadowColorListener implements ColorPicker.ColorPickerListener {

    final TextAdvanceActivity activity;
    final CircleColorView.OnColorClickListener colorTag;

    TextAdvanceShadowColorListener(TextAdvanceActivity activity, CircleColorView.OnColorClickListener colorTag)
    {
        this.activity = activity;
        this.colorTag = colorTag;
    }

    @Override
    public void onColorChanged(int color) {
        // The field is written before refreshText, which has to run for the new shadow to appear.
        activity.textView.shadowColor = color;
        activity.refreshText();
    }

    @Override
    public void onColorConfirmed(int color) {

    }

    @Override
    public void onColorAdded(int color) {
        // Only the shadow row is capped here: at exactly five, its last swatch is removed before
        // the new one goes in front.
        if(activity.llShadowLeftColor.getChildCount() == 5){
            activity.llShadowLeftColor.removeViewAt(activity.llShadowLeftColor.getChildCount() - 1);
        }
        CircleColorView colorView = new CircleColorView(activity);
        colorView.clickListener = colorTag;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.colorItemSize, activity.colorItemSize);
        layoutParams.rightMargin = ScreenUtil.dpToPx(4);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = color;

        activity.llShadowLeftColor.addView(colorView, 0);
        // Runs the click handling of the new swatch, whose clickListener is already set, so it
        // becomes the selected shadow color.
        colorView.callOnClick();

        RecentColors.getInstance().addColor(color);
    }
}
