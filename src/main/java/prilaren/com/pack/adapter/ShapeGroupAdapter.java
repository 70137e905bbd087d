/*
 * Shows a row of shape category tabs and tracks which one is selected. The selection lives in two
 * shared fields: selectedPosition, and selectedView, which is the label last marked as selected.
 * Taps update both fields and notify the listener with the tapped group. selectPosition updates
 * them without notifying, mapping an index in a flat item list back to its group.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.feature.shape.ShapeGroup;
import prilaren.com.pack.util.ScreenUtil;

public class ShapeGroupAdapter extends RecyclerView.Adapter {
    /**
     * Label that currently shows the selected state; it is cleared by hand before another label is
     * selected, so only one looks selected at a time.
     */
    private TextView selectedView;
    private OnGroupSelectListener listener;
    private List<ShapeGroup> groups;
    /**
     * Starts at 0, so the first group shows as selected on the first bind.
     */
    private int selectedPosition;

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setGroups(List<ShapeGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setListener(OnGroupSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a flat index to its group by summing group sizes, starting from 1. With sizes 3 and 4
     * the running totals are 4 and then 8, so position 2 lands in group 0 and positions 4 and 5
     * land in group 1. Positions beyond the last total change nothing. groups must already be set.
     */
    public void selectPosition(int position) {
        int totalSize = 1;
        for (int i = 0; i < groups.size(); i++) {
            // 计算当前分组
            totalSize += groups.get(i).items.size();
            if (totalSize > position) {
                if (selectedPosition == i) {
                    return;
                }
                // 清空之前的选中状态
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedPosition = i;
                // Only the newly selected row is rebound; the old label was already deselected
                // directly above.
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Reads groups when the holder is created, so setGroups must come first. If 75dp per
            // group fits within the screen width, each label instead gets an equal share of that
            // width, e.g. 4 groups on a 1080px screen get 270px each.
            int groupCount = groups.size();
            int minWidth = ScreenUtil.dpToPx(75.0F) * groupCount;
            int metricsWidth = ScreenUtil.getMetricsWidth();
            if (minWidth < metricsWidth) {
                ViewGroup.LayoutParams layoutParams = tvName.getLayoutParams();
                layoutParams.width = ScreenUtil.getMetricsWidth() / groupCount;
                tvName.setLayoutParams(layoutParams);
            }
        }

        void bind(final int position) {
            final ShapeGroup group = groups.get(position);
            if (group == null) {
                return;
            }
            tvName.setText(group.category);

            if (position == selectedPosition) {
                // Remembers this label so that the next tap or selectPosition can clear it.
                selectedView = tvName;
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 清空之前的选中状态
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    tvName.setSelected(true);
                    // 保存当前选中的分组
                    getOuterAdapter().selectedView = tvName;
                    selectedPosition = position;

                    if (listener != null) {
                        listener.onGroupSelected(group);
                    }
                }
            });
        }

        final ShapeGroupAdapter getOuterAdapter() {
            return ShapeGroupAdapter.this;
        }
    }

    public interface OnGroupSelectListener {
        void onGroupSelected(ShapeGroup group);
    }
}
