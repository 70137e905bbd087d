/*
 * Shows the neon categories as a list of name tabs and tracks which one is highlighted. Selection
 * lives in two shared fields: selectedIndex, which bind reads, and selectedView, the tab currently
 * marked selected. selectedView lets a new selection unmark the old tab without refreshing the
 * whole list. A tap sets both fields and reports the group to the listener. selectGroupForPosition
 * moves the highlight from outside by mapping a position in the flat item list back to its group.
 * It reads groups without a null check, so setGroups must come first.
 */
package prilaren.com.pack.activity.neon;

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

import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.ScreenUtil;

/**
 * 霓虹灯分类列表Adapter
 */
public class NeonGroupAdapter extends RecyclerView.Adapter {

    private List<NeonGroup> groups;
    private GroupSelectListener listener;

    /**
     * Index of the highlighted group; it starts at 0, so the first group is highlighted before any
     * selection is made.
     */
    private int selectedIndex;
    /**
     * The tab view last marked selected; a tap or a new index clears its mark before another tab
     * gets one.
     */
    private TextView selectedView;

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setGroups(List<NeonGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a position in the flat item list to the group holding it. In that list, position 0 is
     * the original entry and each group's items follow in order. With group sizes 3 and 4, the
     * running end goes 1, 4, 8. Position 2 gives group 0, position 5 gives group 1, and position 8
     * or more matches no group and changes nothing.
     */
    public void selectGroupForPosition(int position) {
        int lastItemPosition = 1;// 第一项是original
        for (int i = 0; i < groups.size(); i++) {
            lastItemPosition += groups.get(i).items.size();// 算上最后一个元素
            if (lastItemPosition <= position) {
                continue;
            } else {// 中间数组包含这个position
                // The group is already highlighted, so no views are touched.
                if (selectedIndex == i) {
                    return;
                }

                // 改变selected标志
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedIndex = i;
                // Only the new index is refreshed; the old tab was unmarked through selectedView
                // just above.
                notifyItemChanged(selectedIndex);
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_neon_group, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // item的汇总长度小于屏幕宽度时，调整item的宽度
            if (ScreenUtil.dpToPx(75.0F) * groups.size() < ScreenUtil.getMetricsWidth()) {
                // This runs only when 75 dp per tab would not fill the screen width, and then each
                // tab gets an equal share. For example, 4 groups on a 1080 px wide screen get 270
                // px each. Holders are created only when getItemCount is above zero, so groups is
                // not null here.
                ViewGroup.LayoutParams lp = tvName.getLayoutParams();
                lp.width = ScreenUtil.getMetricsWidth() / groups.size();
                tvName.setLayoutParams(lp);
            }
        }

        void bind(int position) {
            NeonGroup group = groups.get(position);
            if (group == null) {
                return;
            }

            tvName.setText(AppUtil.getLocalizedName(group.localizedCategory, group.category));
            // The highlight is derived from selectedIndex on every bind, so a recycled holder does
            // not keep the mark of its previous position.
            if (position == selectedIndex) {
                selectedView = tvName;
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }
            // A tap updates views and fields directly without notifying the adapter. The listener
            // receives the group captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    tvName.setSelected(true);
                    getAdapter().selectedView = tvName;
                    selectedIndex = position;

                    if (listener != null) {
                        listener.onGroupSelected(group);
                    }
                }
            });
        }

        final NeonGroupAdapter getAdapter() {
            return NeonGroupAdapter.this;
        }
    }

    public interface GroupSelectListener {
        void onGroupSelected(NeonGroup group);
    }


}
