/*
 * Handles the color picker for a text's outline. Live and confirmed colors set the text view's
 * outline color and redraw it. An added color becomes a new swatch in the stroke color row, is
 * selected through a simulated click and is saved to the recent colors.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class StrokeColorListener
    implements ColorPicker.ColorPickerListener {
    final TextActivity activity;
    final CircleColorView.OnColorClickListener colorSelect;

    StrokeColorListener(TextActivity activity, CircleColorView.OnColorClickListener colorSelect) {
        this.activity = activity;
        this.colorSelect = colorSelect;
    }

    @Override
    public void onColorChanged(int newColor) {
        activity.textView.outlineColor = newColor;
        activity.textView.invalidate();
    }

    @Override
    public void onColorAdded(int newColor) {
        // A row already holding 8 views loses the one at index 6 before the new swatch is inserted
        // at index 2, keeping the count at 8.
        if (activity.llStrokeLeftColor.getChildCount() == 8) {
            activity.llStrokeLeftColor.removeViewAt(6);
        }
        CircleColorView colorView = new CircleColorView(activity);
        colorView.clickListener = colorSelect;
        int d = activity.colorSize;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(d, d);
        lp.rightMargin = ScreenUtil.dpToPx(4f);
        colorView.setLayoutParams(lp);
        colorView.fillColor = newColor;
        activity.llStrokeLeftColor.addView(colorView, 2);
        // The simulated click routes the new color through colorSelect, as a manual tap would.
        colorView.callOnClick();

        RecentColors.getInstance().addColor(newColor);
    }

    @Override
    public void onColorConfirmed(int newColor) {
        activity.textView.outlineColor = newColor;
        activity.textView.invalidate();
    }
}
