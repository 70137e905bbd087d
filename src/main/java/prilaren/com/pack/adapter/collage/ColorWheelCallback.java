package prilaren.com.pack.adapter.collage;

import prilaren.com.pack.view.ColorPicker.ColorPicker;

/**
 * Passes picker events to the adapter. Only onColorAdded commits a color and saves it as
 * recent; the other two just preview it.
 */
class ColorWheelCallback implements ColorPicker.ColorPickerListener {
    final ColorListAdapter.ViewHolder holder;

    ColorWheelCallback(ColorListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onColorConfirmed(int color) {
        holder.getAdapter().addColor(color, false);
    }

    @Override
    public void onColorAdded(int selectedColor) {
        holder.getAdapter().addColor(selectedColor, true);
    }

    @Override
    public void onColorChanged(int previewColor) {
        holder.getAdapter().addColor(previewColor, false);
    }
}
