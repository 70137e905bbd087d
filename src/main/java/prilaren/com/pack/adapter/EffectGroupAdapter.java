/*
 * Shows effect groups as a row of names where one group is highlighted, and maps a flat effect
 * position back to its group. Selection is kept in two pieces of shared state: selectedPosition
 * holds the group index, and selectedView holds the name view last drawn or tapped as selected.
 * Taps flip the views directly and tell the listener, while selectGroupForPosition moves the
 * highlight from outside through a row refresh.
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

import prilaren.com.pack.bean.EffectGroup;

/**
 * 特效分组列表
 */
public class EffectGroupAdapter extends RecyclerView.Adapter {
    private List<EffectGroup> groups;
    private TextView selectedView;
    /**
     * Starts at 0, so the first group is highlighted until another is chosen.
     */
    private int selectedPosition;
    private OnGroupSelectedListener listener;

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setGroups(List<EffectGroup> list) {
        this.groups = list;
        notifyDataSetChanged();
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    public void selectGroupForPosition(int selPosition) {
        // Adds each group's effect count to a total that begins at 1, and stops at the first group
        // whose total passes selPosition. With groups of 3 and 2 effects, positions 0 to 3 give
        // group 0, 4 and 5 give group 1, and 6 or more change nothing.
        int gStartPos = 1;
        for (int i = 0; i < groups.size(); i++) {
            gStartPos += groups.get(i).effects.size();
            if (gStartPos > selPosition) { ///到了选中的项目的分组
                if (selectedPosition == i) { ///选中的分组本身就不变
                    return;
                }
                // The old row is cleared through its view, since only the new position is
                // refreshed below.
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedPosition = i;
                notifyItemChanged(selectedPosition);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        holder1.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_group, viewGroup, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bind(int position) {
            EffectGroup group = groups.get(position);
            if (group == null) {
                return;
            }

            tvName.setText(group.getLocalizedName());

            if (position == selectedPosition) { ///默认选中
                selectedView = tvName;
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    tvName.setSelected(true);
                    // Sets the outer adapter's field through getEffectGroupAdapter. position is
                    // the one captured at bind, and no refresh is needed because the views were
                    // changed directly. The listener hears every tap, even on the current group.
                    getEffectGroupAdapter().selectedView = ViewHolder.this.tvName;
                    selectedPosition = position;

                    if (listener != null) {
                        listener.onSelected(group);
                    }
                }
            });
        }

        final EffectGroupAdapter getEffectGroupAdapter() {
            return EffectGroupAdapter.this;
        }
    }

    public interface OnGroupSelectedListener {
        /** 切换分组时的回调 */
        void onSelected(EffectGroup group);
    }

}
