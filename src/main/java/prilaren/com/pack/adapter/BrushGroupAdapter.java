/*
 * Shows brush groups as a row of tabs and reports taps on them to OnGroupSelectedListener. The
 * selected tab is kept by index, together with the TextView that currently draws it as selected.
 * selectGroupForBrush maps a position in the brush list back to its group so the tab can follow
 * the brush list. setGroups must give a non-null list before any holder is built, because the
 * holder constructor divides the screen width by the group count.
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

import prilaren.com.pack.bean.BrushGroup;
import prilaren.com.pack.util.ScreenUtil;

public class BrushGroupAdapter extends RecyclerView.Adapter {

    private List<BrushGroup> groups;   //model

    /**
     * selectedPosition indexes groups. selectedView is the tab currently drawn as selected; it is
     * set in bind and on tap, and cleared by hand before the selection moves.
     */
    private int selectedPosition = 0;   //当前选中标签
    private TextView selectedView;

    private OnGroupSelectedListener listener;

    public void setGroups(List<BrushGroup> groups) {
        this.groups = groups;

        notifyDataSetChanged();
    }

    public void setListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Brush list position 0 belongs to no group, so the running end starts at 1. With groups of
     * sizes 3 and 5, ends are 4 and 9: positions 0 to 3 map to group 0, 4 to 8 map to group 1, and
     * 9 or more match nothing and change nothing.
     */
    public void selectGroupForBrush(int brushPosition) {
        int itemPos = 1;      //画笔列表的第0项不属于任何分组
        int remainSize = brushPosition;
        for (int i = 0; i < groups.size(); i++) {
            itemPos += groups.get(i).brushes.size();
            if (itemPos > remainSize) {
                if (selectedPosition == i) {
                    return;
                }
                // Only the new position is rebound by notifyItemChanged, so the old tab must be
                // unselected here or it stays highlighted.
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedPosition = i;
                notifyItemChanged(selectedPosition);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_filter_group, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // When every tab at 75dp would fit, tabs are stretched to share the full width. For
            // example, 4 groups at 225px each take 900px of a 1080px screen, so each tab becomes
            // 270px wide.
            if (ScreenUtil.dpToPx(75.0f) * groups.size() < ScreenUtil.getMetricsWidth()) {
                ViewGroup.LayoutParams params = tvName.getLayoutParams();
                params.width = ScreenUtil.getMetricsWidth() / groups.size();
                tvName.setLayoutParams(params);
            }
        }

        void bind(int position) {
            BrushGroup group = groups.get(position);
            if(group == null) {
                return;
            }

            tvName.setText(group.getLocalizedName());

            if (position == selectedPosition) {
                selectedView = tvName;
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }

            // position and group are captured at bind time. A tap on the already selected tab
            // still notifies the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    tvName.setSelected(true);
                    getAdapter().selectedView = tvName;
                    getAdapter().selectedPosition = position;

                    if (listener != null) {
                        listener.onGroupSelected(group);
                    }
                }
            });
        }

        final BrushGroupAdapter getAdapter() {
            return BrushGroupAdapter.this;
        }
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(BrushGroup group);
    }
}
