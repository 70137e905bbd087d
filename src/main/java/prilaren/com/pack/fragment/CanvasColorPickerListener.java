/*
 * Applies color-picker events to a CanvasFragment. Changed and confirmed colors paint ivCanvas's
 * background and clear its bitmap. Each added color becomes a new swatch at the front of
 * llLeftColor, is selected at once, and is recorded in RecentColors.
 */
package prilaren.com.pack.fragment;

import android.widget.LinearLayout;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

class CanvasColorPickerListener implements ColorPicker.ColorPickerListener {

    final CanvasFragment fragment;
    final int circleSize;
    final CircleColorView.OnColorClickListener colorClickListener;

    CanvasColorPickerListener(CanvasFragment fragment, int circleSize, CircleColorView.OnColorClickListener colorClickListener) {
        this.fragment = fragment;
        this.circleSize = circleSize;
        this.colorClickListener = colorClickListener;
    }

    @Override
    public void onColorChanged(int color) {
        fragment.ivCanvas.setBackgroundColor(color);
        fragment.ivCanvas.setImageBitmap(null);
    }

    @Override
    public void onColorAdded(int color) {
        // Keeps at most five swatches: with five present, the last one (the oldest, since new ones
        // go in at index 0) is removed before inserting, so the count stays at five.
        if (fragment.llLeftColor.getChildCount() == 5) {
            fragment.llLeftColor.removeViewAt(fragment.llLeftColor.getChildCount() - 1);
        }
        final CircleColorView view = new CircleColorView(fragment.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.circleSize, this.circleSize);
        lp.rightMargin = ScreenUtil.dpToPx(5);
        view.setLayoutParams(lp);
        view.fillColor = color;
        fragment.llLeftColor.addView(view, 0);
        // clickListener is set before callOnClick, so the simulated tap that selects the new
        // swatch can reach it.
        view.clickListener = colorClickListener;
        view.callOnClick();
        RecentColors.getInstance().addColor(color);
    }

    @Override
    public void onColorConfirmed(int color) {
        fragment.ivCanvas.setBackgroundColor(color);
        fragment.ivCanvas.setImageBitmap(null);
    }
}
