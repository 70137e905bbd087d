/*
 * Connects the color picker to the frame screen. The enabled flag, fixed at construction, decides
 * whether live changes apply the color or click the fill-cancel button instead. Confirming always
 * applies the color. Added colors go to the front of the fill row as selected swatches and into
 * the shared recent-color list.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class FrameColorListener implements ColorPicker.ColorPickerListener {

    final FrameActivity activity;
    final boolean enabled;

    FrameColorListener(FrameActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onColorChanged(int color) {
        // Example: an instance built with enabled false clicks ivFillCancel on every change and
        // applies the color only when it is confirmed.
        if (enabled) {
            activity.applyColor(color);
        } else {
            activity.ivFillCancel.callOnClick();
        }
    }

    @Override
    public void onColorConfirmed(int color) {
        activity.applyColor(color);
    }

    @Override
    public void onColorAdded(int color) {
        // A row of exactly five loses its last swatch, keeping a full row at five.
        if(activity.llFillLeftColor.getChildCount() == 5){
            activity.llFillLeftColor.removeViewAt(activity.llFillLeftColor.getChildCount() - 1);
        }
        CircleColorView colorView = new CircleColorView(activity);
        // The swatch listener comes from the activity itself, not from the constructor.
        colorView.clickListener = activity.colorListener;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.swatchSize, activity.swatchSize);
        layoutParams.rightMargin = ScreenUtil.dpToPx(4);
        colorView.setLayoutParams(layoutParams);
        colorView.fillColor = color;

        activity.llFillLeftColor.addView(colorView, 0);
        colorView.callOnClick();

        RecentColors.getInstance().addColor(color);
    }
}
