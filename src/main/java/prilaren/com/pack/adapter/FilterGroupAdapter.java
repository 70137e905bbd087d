/*
 * Shows filter groups as a RecyclerView strip with one selected name. The selected index is kept
 * in selectedPosition and the selected TextView in selectedTextView, so a tap can clear the old
 * highlight directly without rebinding. The selection can also be moved from outside the strip:
 * findGroupPosition finds the group that holds a favorite filter, and selectGroupForFilterPosition
 * maps a flat filter position to its group.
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

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterGroup;
import prilaren.com.pack.helper.FavoriteFilterHelper;

public class FilterGroupAdapter extends RecyclerView.Adapter {

    private List<FilterGroup> groups;
    private int selectedPosition;

    private TextView selectedTextView;
    private FilterGroupListener listener;

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        final FilterGroupAdapter getAdapter(){
            return FilterGroupAdapter.this;
        }

        void bind(final int position) {
            final FilterGroup group = groups.get(position);
            if (group == null){
                return;
            }

            tvName.setText(group.getLocalizedName());

            if (position == selectedPosition){
                // Remembering the bound view lets the next tap unselect it directly. It is
                // refreshed each time the selected position is bound.
                FilterGroupAdapter.this.selectedTextView = tvName;
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 can become selected only while the favorite group has filters.
                    // The listener is told of the tap either way.
                    if (FavoriteFilterHelper.instance.favoriteGroup.filters.size() > 0 ||
                            position != 0){
                        if (FilterGroupAdapter.this.selectedTextView != null) {
                            FilterGroupAdapter.this.selectedTextView.setSelected(false);
                        }
                        tvName.setSelected(true);
                        getAdapter().selectedTextView = tvName;
                        selectedPosition = position;
                    }

                    if (listener != null){
                        listener.onGroupSelected(group);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int findGroupPosition(boolean isFavorite, Filter filter) {
        if (!isFavorite){
            return getSelectedPosition();
        }

        try {
            List<Filter> filters;
            // Searches from the last group to the first, so when a filter id appears in several
            // groups the highest index wins. When nothing matches, the current selectedPosition is
            // returned unchanged.
            for (int i = groups.size() - 1; i >=0; i--) {
                filters = groups.get(i).filters;
                for (int j = 0; j < filters.size(); j++) {
                    if (filters.get(j).id == filter.id) {
                        selectedPosition = i;
                        notifyItemChanged(i);
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selectedPosition;
    }

    public void setGroups(List<FilterGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setListener(FilterGroupListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group,parent,false);
        return new ViewHolder(rootView);
    }

    public void selectGroupForFilterPosition(int position) {
        //change the group
        int tempCount = 0;
        // Groups sit back to back in the flat filter list, so a running total of group sizes
        // locates the position. For example, with group sizes 3, 5 and 2, position 6 gives totals
        // 3 and then 8, and since 8 > 6 group 1 is chosen. A position at or past the grand total
        // leaves the selection unchanged.
        for (int i = 0; i < groups.size(); i++) {
            tempCount += groups.get(i).filters.size();
            if (tempCount > position) {
                if (selectedPosition == i){
                    break;
                }

                if (selectedTextView != null) {
                    selectedTextView.setSelected(false);
                }
                selectedPosition = i;
                // Only the new row is redrawn. The old row was already unselected directly through
                // selectedTextView above.
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bind(position);
    }



    public interface FilterGroupListener {
        void onGroupSelected(FilterGroup group);
    }
}
