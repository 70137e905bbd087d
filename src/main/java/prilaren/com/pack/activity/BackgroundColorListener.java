/*
 * Handles the color picker for a text's background in the text editing screen. Live and confirmed
 * colors are pushed to the text view together with the background seek bar's alpha. The sticker
 * view's touch callback is then notified of the change. An added color is also inserted as a
 * swatch into the left color row, selected by a simulated click and saved to the recent colors
 * list.
 */
package prilaren.com.pack.activity;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class BackgroundColorListener
    implements ColorPicker.ColorPickerListener {
    final TextActivity activity;
    final CircleColorView.OnColorClickListener colorSelect;

    BackgroundColorListener(TextActivity activity, CircleColorView.OnColorClickListener colorSelect) {
        this.activity = activity;
        this.colorSelect = colorSelect;
    }

    @Override
    public void onColorChanged(int newColor) {
        // While the alpha toggle is selected, the preview drops to color 0 with alpha 0 instead of
        // the picked color; onColorConfirmed does not check this toggle.
        if (activity.ivBackgroundAlpha.isSelected()) {
            activity.textView.setBackgroundColorAndAlpha(0, 0);
        } else {
            activity.textView.setBackgroundColorAndAlpha(newColor, activity.backgroundSeekBar.getProgress());
        }
        activity.textView.invalidate();
        activity.stickerView.getTouchCallback().onTransformed(activity.stickerView.getLayer(), false, false);
    }

    @Override
    public void onColorAdded(int newColor) {
        // A row already holding 9 views loses the one at index 7 before the new swatch goes in at
        // index 3, so the count stays at 9.
        if (activity.llBackgroundLeftColor.getChildCount() == 9) {
            activity.llBackgroundLeftColor.removeViewAt(7);
        }
        CircleColorView colorView = new CircleColorView(activity);
        colorView.clickListener = colorSelect;
        int d = activity.colorSize;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(d, d);
        lp.rightMargin = ScreenUtil.dpToPx(4f);
        colorView.setLayoutParams(lp);
        colorView.fillColor = newColor;
        activity.llBackgroundLeftColor.addView(colorView, 3);
        // Clicking the new swatch runs colorSelect, the same path as tapping it by hand.
        colorView.callOnClick();

        RecentColors.getInstance().addColor(newColor);
    }

    @Override
    public void onColorConfirmed(int newColor) {
        activity.textView.setBackgroundColorAndAlpha(newColor, activity.backgroundSeekBar.getProgress());
        activity.textView.invalidate();
        activity.stickerView.getTouchCallback().onTransformed(activity.stickerView.getLayer(), false, false);
    }
}
