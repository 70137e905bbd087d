/*
 * Applies picker colours to the advanced text's background and keeps a short row of recent
 * background swatches.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class TextAdvanceBackgroundColorListener implements ColorPicker.ColorPickerListener {
    final TextAdvanceActivity activity;
    final CircleColorView.OnColorClickListener colorClickListener;

    TextAdvanceBackgroundColorListener(TextAdvanceActivity activity, CircleColorView.OnColorClickListener colorClickListener) {
        this.activity = activity;
        this.colorClickListener = colorClickListener;
    }

    @Override
    public void onColorConfirmed(int color) {
        // With the alpha toggle selected, the background is cleared to colour 0 and alpha 0
        // whatever was picked; otherwise the seek bar's progress gives the alpha.
        if (activity.ivBackgroundAlpha.isSelected()) {
            activity.textView.setBackgroundColorAndAlpha(0, 0);
        } else {
            activity.textView.setBackgroundColorAndAlpha(color, activity.backgroundSeekBar.getProgress());
        }
        activity.refreshText();
    }

    @Override
    public void onColorAdded(int color) {
        // The row holds at most five swatches: at five, the last one is removed before the new one
        // goes in at the front, so the oldest drops off.
        if (activity.llBackgroundLeftColor.getChildCount() == 5) {
            activity.llBackgroundLeftColor.removeViewAt(activity.llBackgroundLeftColor.getChildCount() - 1);
        }
        CircleColorView view = new CircleColorView(activity);
        view.clickListener = colorClickListener;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(activity.colorItemSize, activity.colorItemSize);
        lp.rightMargin = ScreenUtil.dpToPx(4.0f);
        view.setLayoutParams(lp);
        view.fillColor = color;

        activity.llBackgroundLeftColor.addView(view, 0);
        // Clicking the new swatch runs the shared click listener, so it is applied exactly as a
        // user tap would apply it.
        view.callOnClick();

        RecentColors.getInstance().addColor(color);
    }

    @Override
    public void onColorChanged(int color) {

    }
}
