/*
 * Turns a color added in the background screen's picker into a new first swatch, selects it and
 * records it in the shared recent-color list. Live changes and confirmation do nothing here.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class BackgroundColorListener2 implements ColorPicker.ColorPickerListener {

    final BackgroundActivity activity;

    BackgroundColorListener2(BackgroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {

    }

    @Override
    public void onColorConfirmed(int color) {

    }

    @Override
    public void onColorAdded(int color) {
        // A row of exactly five loses its last swatch before the new one goes in front. With A to
        // E shown, adding F gives F, A, B, C, D.
        if(activity.llLeftColor.getChildCount() == 5){
            activity.llLeftColor.removeViewAt(activity.llLeftColor.getChildCount() - 1);
        }
        CircleColorView colorView = new CircleColorView(activity);
        colorView.clickListener = activity.colorSelectListener;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.colorViewSize, activity.colorViewSize);
        layoutParams.rightMargin = ScreenUtil.dpToPx(4);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = color;

        activity.llLeftColor.addView(colorView, 0);
        // Runs the new swatch's click handling, with clickListener already set, so it becomes the
        // selected color.
        colorView.callOnClick();

        // This is the same singleton that the other screens' color listeners write to.
        RecentColors.getInstance().addColor(color);
    }
}
