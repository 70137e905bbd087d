/*
 * Shows filter group names as a list and keeps one of them marked as selected. The adapter stores
 * the selected index and the last marked TextView, so a tap can unmark the old label directly
 * without a rebind. bind() sets the mark from selectedIndex, and the click handler updates both
 * fields and passes the group to the listener. selectGroupByItemPosition() moves the selection
 * from outside, given a position in a list where each group's filters follow one another after one
 * leading slot.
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

import prilaren.com.pack.bean.SkyFilterGroup;
import prilaren.com.pack.util.ScreenUtil;

public class SkyFilterGroupAdapter extends RecyclerView.Adapter {

    private List<SkyFilterGroup> groups;

    /**
     * Index into groups of the marked group; it starts at 0, so the first group is marked until
     * another is chosen.
     */
    private int selectedIndex;
    private TextView selectedView;

    private OnGroupSelectListener listener;

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void setGroups(List<SkyFilterGroup> groups){
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setOnGroupSelectListener(OnGroupSelectListener listener){
        this.listener = listener;
    }

    // Maps a position in the flat filter list to the group that contains it.
    public void selectGroupByItemPosition(int position) {
        // Starting at 1 skips the leading slot. With groups of 3 and 4 filters, positions 0–3 map
        // to group 0 (start becomes 4) and 4–7 map to group 1 (start becomes 8). Position 8 or
        // higher changes nothing. groups must be non-null here.
        int start = 1;
        for (int i = 0; i < groups.size(); i++) {
            SkyFilterGroup group = groups.get(i);
            start += group.skyFilters.size();
            if (start > position) {
                if (selectedIndex != i) {
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    selectedIndex = i;
                    // Only the newly chosen row is rebound; the old label was already unmarked
                    // through selectedView just above.
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount(){
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Holders are only created while getItemCount() is positive, so groups is non-empty
            // here. When all groups at 75 dp each fit within the screen width, each label gets an
            // equal share of the width instead; for example, 4 groups on a 1080 px screen get 270
            // px each.
            if (ScreenUtil.dpToPx(75.0f) * groups.size() < ScreenUtil.getMetricsWidth()) {
                ViewGroup.LayoutParams lp = tvName.getLayoutParams();
                lp.width = ScreenUtil.getMetricsWidth() / groups.size();
                tvName.setLayoutParams(lp);
            }
        }

        void bind(int position){
            SkyFilterGroup group = groups.get(position);
            if(group == null){
                return;
            }

            tvName.setText(group.getLocalizedName());
            if (position == SkyFilterGroupAdapter.this.selectedIndex) {
                // Remembers this label so a later tap or selectGroupByItemPosition() can unmark it
                // without a rebind.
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
                    getAdapter().selectedView = tvName;

                    selectedIndex = position;

                    if(listener != null){
                        listener.onGroupSelected(group);
                    }
                }
            });
        }

        final SkyFilterGroupAdapter getAdapter() {
            return SkyFilterGroupAdapter.this;
        }
    }

    public interface OnGroupSelectListener{
        void onGroupSelected(SkyFilterGroup group);
    }
}
