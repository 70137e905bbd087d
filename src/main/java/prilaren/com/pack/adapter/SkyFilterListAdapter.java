/*
 * Lists sky filters with a thumbnail, a name, a corner tag and a download state, and tracks the
 * selected filter by id. bind() draws each row from its filter and the current selection, then
 * installs a SkyFilterItemClickListener. That listener reads selectedFilter and listener straight
 * from this adapter and calls setSelectedFilter() once a downloaded filter is tapped.
 * setSelectedFilter() then refreshes the old and the new rows.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.SkyFilter;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.CircleProgressView;

public class SkyFilterListAdapter extends RecyclerView.Adapter {

    private List<SkyFilter> filters;

    /**
     * Compared by id rather than by reference; package-visible so the click listener can read it.
     */
    SkyFilter selectedFilter;

    OnFilterActionListener listener;

    /**
     * Linear search by id. It returns 0 when there is no list, no selection or no match, so row 0
     * doubles as the fallback.
     */
    public int getSelectedFilterIndex() {
        if (filters == null || selectedFilter == null) {
            return 0;
        }
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).id == selectedFilter.id) {
                return i;
            }
        }
        return 0;
    }

    public void setFilters(List<SkyFilter> filters){
        this.filters = filters;
        notifyDataSetChanged();
    }

    public void setOnFilterActionListener(OnFilterActionListener listener){
        this.listener = listener;
    }

    public void setSelectedFilter(SkyFilter selectedFilter) {
        // The old index must be read before the field changes. Moving from the filter at 3 to the
        // one at 5 refreshes rows 3 and 5; where either side has no match, row 0 is refreshed
        // instead.
        int lastSelectedIndex = getSelectedFilterIndex();
        this.selectedFilter = selectedFilter;
        notifyItemChanged(lastSelectedIndex);
        notifyItemChanged(getSelectedFilterIndex());
    }

    @Override
    public int getItemCount(){
        return filters == null ? 0 : filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skyfilter_list, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        // Owning adapter, used by the item click listener.
        final SkyFilterListAdapter adapter = SkyFilterListAdapter.this;

        @BindView(R.id.ivShow)
        ImageView ivShow;

        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.progressState)
        ProgressBar progressState;

        @BindView(R.id.circleProgressView)
        CircleProgressView circleProgressView;

        ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position){
            SkyFilter filter = filters.get(position);
            if(filter == null){
                return;
            }

            Glide.with(itemView.getContext())
                    .load(filter.getThumbnail())
                    .into(ivShow);

            ivIcon.setVisibility(View.VISIBLE);
            // The show state picks the corner tag; other states show none.
            switch (filter.getShowState()) {
                case 1:
                    ivIcon.setImageResource(R.drawable.tag_pro);
                    break;
                case 3:
                    ivIcon.setImageResource(R.drawable.pop_ins_logo);
                    break;
                case 4:
                    ivIcon.setImageResource(R.drawable.icon_free_limited);
                    break;
                default:
                    ivIcon.setVisibility(View.GONE);
                    break;
            }

            // With no selection, or when the selected id equals ArtStyle.original's id, row 0
            // shows the mark in its selected state. Otherwise the row whose id matches the
            // selection shows the mark, visible but not selected. All other rows hide the mark
            // while keeping its space.
            if ((selectedFilter == null || selectedFilter.id == ArtStyle.original.id) && position == 0) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(true);
            } else if (selectedFilter == null || filter.id != selectedFilter.id) {
                ivSelect.setVisibility(View.INVISIBLE);
            } else {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(false);
            }

            tvName.setText(filter.title);

            updateDownloadState(filter);
            // A new listener on each bind captures this position's filter, so a recycled row never
            // acts on the filter it showed before.
            itemView.setOnClickListener(new SkyFilterItemClickListener(this, filter));
        }

        /**
         * FAIL shows the fail indicator, ING shows the circular progress, and SUCCESS hides both.
         * Any other state leaves both views as they were, possibly from a row this holder showed
         * earlier.
         */
        final void updateDownloadState(SkyFilter filter) {
            if (filter.downloadState == DownloadStatus.SUCCESS) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.GONE);
            } else if (filter.downloadState == DownloadStatus.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            } else if (filter.downloadState == DownloadStatus.ING) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnFilterActionListener{
        void onFilterSelected(SkyFilter filter);

        void onFilterReselected(SkyFilter filter);
    }
}
