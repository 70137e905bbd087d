/*
 * Drives the text shadow colour from the colour picker: confirm and live change both write
 * shadowColor directly and invalidate the view to redraw. Added colours become swatches in the
 * same left row that the text colour listener uses.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class TextShadowColorListener implements ColorPicker.ColorPickerListener {
    final TextActivity activity;
    final CircleColorView.OnColorClickListener colorClickListener;

    TextShadowColorListener(TextActivity activity, CircleColorView.OnColorClickListener colorClickListener) {
        this.activity = activity;
        this.colorClickListener = colorClickListener;
    }

    @Override
    public void onColorConfirmed(int color) {
        activity.textView.shadowColor = color;
        activity.textView.invalidate();
    }

    @Override
    public void onColorAdded(int color) {
        // The row is capped at eight: index 6 is dropped and the new swatch goes in at index 2,
        // keeping the first two in place. The swatch is then clicked so the shared listener
        // applies it, and the colour is recorded in RecentColors.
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
        activity.textView.shadowColor = color;
        activity.textView.invalidate();
    }
}
