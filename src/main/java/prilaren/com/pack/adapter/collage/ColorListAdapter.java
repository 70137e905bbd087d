/*
 * Backs a color list whose first three rows are fixed: a transparent entry, a doodle button and a
 * color wheel button, followed by preset colors and then recent ones. Selection is kept as a
 * position index, and tapping a swatch, calling setSelectedColor or committing a wheel color moves
 * it and redraws the list. Choices reach the OnColorSelectListener with commit false for live
 * previews from the color wheel and true for taps and added colors. Added colors are also inserted
 * at index 3 and saved as recent.
 */
package prilaren.com.pack.adapter.collage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.view.ColorPicker.ColorPicker;

public class ColorListAdapter extends RecyclerView.Adapter {

    private List<Integer> colors = new ArrayList<>();
    private Activity activity;

    public ColorListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Linear search with null-aware equality. A color not in the list yields 0, so
     * setSelectedColor falls back to the transparent entry, while a null color matches index 1,
     * the doodle slot, first.
     */
    private int indexOfColor(@Nullable Integer color){
        for (int i = 0; i < colors.size(); i ++){
            if (Objects.equals(colors.get(i), color)){
                return i;
            }
        }
        return 0;
    }

    /**
     * commit is false while the color wheel is only previewing a color and true once a color is
     * picked for good.
     */
    public interface OnColorSelectListener {
        void onColorSelected(int color, boolean commit);
        void onDoodleClick();
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_list, parent, false);
        return new ColorListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorListAdapter.ViewHolder viewHolder = (ColorListAdapter.ViewHolder) holder;
        viewHolder.bindColor(position);
    }

    @Nullable
    public Integer getSelectedColor(){
        // A position past the end, for example after setColors shrinks the list, gives null;
        // positions 1 and 2 also give null because those slots hold no color.
        if (colors != null && colors.size() > selectedPosition){
            return colors.get(selectedPosition);
        }
        return null;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Defaults to 0, the transparent entry, until something else is chosen.
     */
    private int selectedPosition;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is redrawn because the previous selected position is not kept to refresh just
        // that row.
        notifyDataSetChanged();
    }

    public void addColor(int color, boolean commit){
        if (commit){
            // Index 3 is the first slot after the three fixed entries, so a committed color lands
            // ahead of the presets; with 2 presets and 1 recent the list grows from 6 to 7 items.
            colors.add(3, color);
            notifyItemInserted(3);
            RecentColors.getInstance().addColor(color);
            setSelectedPosition(3);
        }
        // The listener hears every call, including uncommitted previews that leave the list
        // untouched.
        if (listener != null){
            listener.onColorSelected(color, commit);
        }
    }

    public void setColors(int[] presetColors, int[] recentColors){
        colors.clear();
        // fixed entries: 0 = transparent, then placeholders for the doodle and color wheel items
        colors.add(0);
        colors.add(null);
        colors.add(null);
        if (presetColors != null){
            for (int presetColor : presetColors) {
                colors.add(presetColor);
            }
        }
        if (recentColors != null){
            for (int recentColor : recentColors) {
                colors.add(recentColor);
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow) ImageView ivShow;
        @BindView(R.id.ivSelect) ImageView ivSelect;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindColor(int position){
            // Null entries are the button slots, and rows 1 and 2 pick which button to draw;
            // neither button shows a selection mark.
            Integer color = colors.get(position);
            if (color == null){
                if (position == 1){
                    ivShow.setImageResource(R.drawable.icon_color_doodle_s);
                    ivSelect.setVisibility(View.INVISIBLE);
                    itemView.setOnClickListener(v -> {
                        if (listener != null){
                            listener.onDoodleClick();
                        }
                    });
                }else if(position == 2){
                    ivShow.setImageResource(R.drawable.icon_colorwheel);
                    ivSelect.setVisibility(View.INVISIBLE);
                    itemView.setOnClickListener(v -> {

                        Integer selectedColor = getSelectedColor();
                        // A null selection (a button slot or an out-of-range index) opens the
                        // wheel at white; the transparent entry passes 0 through unchanged.
                        int colorInput = selectedColor != null ? selectedColor : Color.WHITE;

                        ColorPicker.ColorPickerBuilder builder=new ColorPicker.ColorPickerBuilder(activity, colorInput);
                        builder.setShowAlpha(true);
                        builder.setShowHex(false);

                        // The callback takes this holder only to reach the adapter through
                        // getAdapter.
                        builder.setListener(new ColorWheelCallback(ViewHolder.this));

                        builder.build().show();
                    });

                }
                return;
            }

            // 0 is drawn with a grid icon rather than an invisible ColorDrawable.
            if (color == 0){
                ivShow.setImageResource(R.drawable.icon_circle_grid);
            }else{
                ivShow.setImageDrawable(new ColorDrawable(color));
            }

            if (position == selectedPosition){
                ivSelect.setVisibility(View.VISIBLE);
            }else{
                ivSelect.setVisibility(View.INVISIBLE);
            }

            // The listener keeps the position from bind time; setSelectedPosition calls
            // notifyDataSetChanged, which rebinds rows with current positions after each selection
            // change.
            itemView.setOnClickListener(v -> {
                // Tapping the swatch that is already selected does nothing and sends no event.
                if(position == ColorListAdapter.this.selectedPosition){
                    return;
                }else{
                    ColorListAdapter.this.setSelectedPosition(position);
                    if (listener != null){
                        listener.onColorSelected(color, true);
                    }
                }
            });
        }

        final ColorListAdapter getAdapter(){
            return ColorListAdapter.this;
        }
    }

    private OnColorSelectListener listener;

    public void setOnColorSelectListener(OnColorSelectListener listener){
        this.listener = listener;
    }

    public void setSelectedColor(@Nullable Integer color) {
        // Equality is checked on the color, not the position, so a duplicate of the current color
        // elsewhere in the list leaves the selection where it is.
        if (Objects.equals(color, getSelectedColor())){
            return;
        }
        setSelectedPosition(indexOfColor(color));
    }
}
