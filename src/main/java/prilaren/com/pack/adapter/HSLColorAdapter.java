/*
 * Shows HSL color swatches and tracks one selected color, matched by id. selectColor stores the
 * new selection and asks the list to rebind the old and new rows. A click also flips the selected
 * flag on the views directly and then tells the listener. selectedView holds the circle currently
 * drawn as selected, so a click can clear it straight away.
 */
package prilaren.com.pack.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.adjust.HSLColorIcon;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;

public class HSLColorAdapter extends RecyclerView.Adapter {
    private List<HSLColorIcon> colors;
    private OnColorSelectListener listener;
    private HSLColorIcon selectedColor;
    private CircleColorView selectedView;

    /**
     * Both the old and the new icon may be null. Every row whose id matches either one is rebound,
     * including rows that share an id.
     */
    private void updateSelection(HSLColorIcon lastIcon, HSLColorIcon position) {
        selectedColor = position;
        for (int i = 0; i < colors.size(); i++) {
            if (lastIcon != null && colors.get(i).id == lastIcon.id) {
                notifyItemChanged(i);
            }
            if (position != null && colors.get(i).id == position.id) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View b = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hsl_list, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) b.getLayoutParams();
        // The space left in one-eighth of the screen beyond 36dp is split equally between the two
        // sides. Example: 1080px with 36dp as 108px gives (135 - 108) / 2 = 13px on each side.
        lp.leftMargin = (ScreenUtil.getMetricsWidth() / 8 - ScreenUtil.dpToPx(36)) / 2;
        lp.rightMargin = (ScreenUtil.getMetricsWidth() / 8 - ScreenUtil.dpToPx(36)) / 2;
        b.setLayoutParams(lp);
        return new ViewHolder(b);
    }

    public void setColors(List<HSLColorIcon> colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    public void setListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public void selectColor(HSLColorIcon color) {
        // Compares references, not ids, so a different object with an equal id still goes through
        // updateSelection.
        if (color == selectedColor) return;
        updateSelection(selectedColor, color);
    }

    public void selectPosition(int i) {
        // i must be a valid index into colors, or get throws.
        selectColor(colors.get(i));
    }

    public interface OnColorSelectListener {
        void onColorSelect(HSLColorIcon item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        CircleColorView ivShow;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bindItem(int position) {
            HSLColorIcon item = colors.get(position);
            if (item == null) {
                return;
            }

            // value must be a color string Color.parseColor accepts, such as "#FF0000", or it
            // throws.
            ivShow.fillColor = Color.parseColor(item.value);
            // Remembers the view drawn as selected, so a later click can clear it directly.
            if (selectedColor != null && item.id == selectedColor.id) {
                ivShow.selected = true;
                selectedView = ivShow;
            } else {
                ivShow.selected = false;
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the color that is already selected does nothing and fires no
                    // callback.
                    if (selectedColor != null && item.id == selectedColor.id) return;
                    selectColor(item);
                    // selectColor has only queued a rebind of the old row; this line clears its
                    // circle and asks it to redraw straight away.
                    if (selectedView != null) {
                        selectedView.selected = false;
                        selectedView.invalidate();
                    }
                    ivShow.selected = true;
                    ivShow.invalidate();
                    // Sets the same field as selectedView above, through the outer instance.
                    outerAdapter().selectedView = ivShow;
                    if (listener != null) {
                        listener.onColorSelect(item);
                    }
                }
            });

        }

        final HSLColorAdapter outerAdapter() {
            return HSLColorAdapter.this;
        }
    }
}
