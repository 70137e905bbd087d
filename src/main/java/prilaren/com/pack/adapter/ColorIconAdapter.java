/*
 * Shows a row of color swatches and tracks one selected index. setColorIcons supplies the list.
 * Selection changes come either from a tap on a row or from selectItem, and both go through
 * setSelectedIndex, which refreshes the old and new rows so each redraws its selected state. Only
 * taps notify the OnColorSelectListener; selecting from code does not.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.adjust.ColorIconInfo;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.view.CircleColorView;

public class ColorIconAdapter extends RecyclerView.Adapter {

    private List<ColorIconInfo> colorIcons;
    /**
     * -1 means nothing is selected, and getSelectedItem then returns null.
     */
    private int selectedIndex = -1;
    private OnColorSelectListener listener;

    @Override
    public int getItemCount() {
        return colorIcons == null ? 0 : colorIcons.size();
    }

    @Nullable
    public ColorIconInfo getSelectedItem() {
        if (selectedIndex >= 0 && selectedIndex < colorIcons.size()) {
            return colorIcons.get(selectedIndex);
        }

        return null;
    }

    public void setColorIcons(List<ColorIconInfo> colorIcons) {
        this.colorIcons = colorIcons;
        notifyDataSetChanged();
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public void selectItem(ColorIconInfo info) {
        if (info == null) {
            // A null info selects the first item.
            setSelectedIndex(0);
        } else {
            // Compares by id, so passing a copy of the current choice with the same id changes
            // nothing.
            if (getSelectedItem() != null && info.id == getSelectedItem().id) {
                // 已经选中无需再操作
                return;
            }
            // Tries an equals-based lookup first, then falls back to matching by id; if neither
            // finds the item, the selection stays as it was.
            int indexOf = colorIcons.indexOf(info);
            if (indexOf == -1) {
                for (int i = 0; i < colorIcons.size(); i++) {
                    if (colorIcons.get(i).id == info.id) {
                        indexOf = i;
                        break;
                    }
                }
            }
            if (indexOf != -1) {
                setSelectedIndex(indexOf);
            }
        }
    }

    public void setSelectedIndex(int newSelectedIndex) {
        if (newSelectedIndex == selectedIndex) {
            return;
        }
        int last = selectedIndex;
        selectedIndex = newSelectedIndex;
        // Both rows are refreshed: the old one to clear its highlight and the new one to draw it.
        notifyItemChanged(last);
        notifyItemChanged(selectedIndex);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ((ViewHolder)holder).bind(i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
            R.layout.item_hsl_list,
            viewGroup,
            false
        );

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Splits the screen width into equal slots, one per icon, and centers a 36 dp item in
        // each. Example: a 1080 px width, 8 icons and 36 dp = 108 px give 1080/8 = 135, then
        // (135-108)/2 = 13 px per side, since integer division rounds down.
        layoutParams.leftMargin = (ScreenUtil.getMetricsWidth() / colorIcons.size() - ScreenUtil.dpToPx(36)) / 2;
        layoutParams.rightMargin = (ScreenUtil.getMetricsWidth() / colorIcons.size() - ScreenUtil.dpToPx(36)) / 2;
        itemView.setLayoutParams(layoutParams);

        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        CircleColorView ivShow;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(final int n) {
            final ColorIconInfo info = colorIcons.get(n);
            if (info == null) {
                return;
            }
            ivShow.fillColor = info.getColor();
            // The highlight is recomputed on each bind that gets this far, and invalidate makes
            // the view redraw with the new fields.
            ivShow.selected = (n == selectedIndex);
            ivShow.invalidate();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already selected does nothing and does not call the
                    // listener.
                    if (n == selectedIndex) {
                        return;
                    }
                    setSelectedIndex(n);
                    if (listener != null) {
                        listener.onColorSelected(info);
                    }
                }
            });
        }

    }

    public interface OnColorSelectListener {
        void onColorSelected(ColorIconInfo info);
    }
}
