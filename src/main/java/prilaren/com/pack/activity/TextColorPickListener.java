/*
 * Feeds picker colours into TextActivity's text colour and inserts newly added colours into its
 * left swatch row; confirm and live change both set the colour and redraw.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class TextColorPickListener implements ColorPicker.ColorPickerListener{
    final TextActivity activity;
    final CircleColorView.OnColorClickListener colorClickListener;

    TextColorPickListener(TextActivity activity, CircleColorView.OnColorClickListener colorClickListener) {
        this.activity = activity;
        this.colorClickListener = colorClickListener;
    }

    @Override
    public void onColorConfirmed(int color) {
        activity.textView.setColorColor(color);
        activity.textView.invalidate();
    }

    @Override
    public void onColorAdded(int color) {
        // At eight children, index 6 is removed and the new swatch goes in at index 2, so the
        // first two stay fixed; children 0..7 become 0, 1, new, 2, 3, 4, 5, 7.
        if (activity.llLeftColor.getChildCount() == 8) {
            activity.llLeftColor.removeViewAt(6);
        }
        CircleColorView view = new CircleColorView(activity);
        view.clickListener = colorClickListener;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(activity.colorSize, activity.colorSize);
        lp.rightMargin = ScreenUtil.dpToPx(4.0f);
        view.setLayoutParams(lp);
        view.fillColor = color;

        activity.llLeftColor.addView(view, 2);
        view.callOnClick();

        RecentColors.getInstance().addColor(color);
    }

    @Override
    public void onColorChanged(int color) {
        activity.textView.setColorColor(color);
        activity.textView.invalidate();
    }
}
