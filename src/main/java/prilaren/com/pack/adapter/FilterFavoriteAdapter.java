/*
 * Shows the favorite filters as a RecyclerView list. Each row draws a thumbnail, a badge, a
 * favorite mark, a selection mark, a name and a download indicator. The adapter keeps its own copy
 * of the list and the selected filter, and rows read both when bound. Taps go to
 * FavoriteClickListener, while long presses are handled inline. Selection changes redraw the
 * affected rows and favorite changes redraw the whole list, and user actions are reported through
 * the optional FilterFavoriteListener.
 */
package prilaren.com.pack.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.CircleProgressView;

public class FilterFavoriteAdapter extends RecyclerView.Adapter {

    private List<Filter> filters;
    /**
     * Package-visible so FavoriteClickListener can compare the tapped filter against it. Rows
     * compare it by id, not by identity.
     */
    Filter selectedFilter;
    FilterFavoriteListener listener;

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivFavorite)
        ImageView ivFavorite;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.circleProgressView)
        CircleProgressView circleProgressView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        FilterFavoriteAdapter getAdapter(){
            return FilterFavoriteAdapter.this;
        }

        /**
         * Maps downloadState to the two indicators: SUCCESS hides both, FAIL shows progressState,
         * and ING shows circleProgressView. Any other state leaves the views as they were, which
         * on a recycled row may still reflect an earlier filter.
         */
        final void updateDownloadState(Filter filter) {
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

        void bind(final int position) {
            final Filter filter = filters.get(position);
            if (filter == null){
                return;
            }

            Context context = itemView.getContext();
            Glide.with(context)
                    .load(filter.getThumbnailPath())
                    .into(ivShow);

            ivIcon.setVisibility(View.VISIBLE);
            // The showState codes 1, 4 and 3 each pick a badge. Any other value, such as 0 or 2,
            // hides the icon.
            int showState = filter.getShowState();
            switch (showState) {
                case 1:
                    ivIcon.setImageResource(R.drawable.tag_pro);
                    break;
                case 4:
                    ivIcon.setImageResource(R.drawable.icon_free_limited);
                    break;
                case 3:
                    ivIcon.setImageResource(R.drawable.pop_ins_logo);
                    break;
                default:
                    ivIcon.setVisibility(View.GONE);
                    break;
            }

            if (filter.isFavorite){
                ivFavorite.setVisibility(View.VISIBLE);
            } else {
                ivFavorite.setVisibility(View.GONE);
            }

            // The original filter counts as selected when nothing is selected or when it is the
            // selection, and it shows ivSelect in the selected state. Any other selected filter
            // shows ivSelect unselected, so the two cases draw differently.
            if ((selectedFilter == null || selectedFilter.id == filter.id) &&
                    (filter.id == Filter.original.id)){
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(true);
                tvName.setSelected(true);
            } else if (selectedFilter != null && filter.id == selectedFilter.id) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(false);
                tvName.setSelected(true);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
            }

            tvName.setText(filter.tag);
            updateDownloadState(filter);
            // A long press always consumes the event. A filter that is not downloaded is reported
            // as not downloaded, the original filter is ignored, and any other downloaded filter
            // is reported as long pressed.
            itemView.setOnLongClickListener(v -> {
                if (filter.downloadState != DownloadStatus.SUCCESS) {
                    if (listener != null){
                        listener.onFilterNotDownloaded(filter);
                    }
                    return true;
                }

                if (filter.id == Filter.original.id) {
                    return true;
                }

                if (listener != null){
                    listener.onFilterLongPressed(filter);
                }
                return true;
            });
            // A new click listener on each bind ties the tap to this holder and this filter, so a
            // recycled row acts on the filter it now shows.
            itemView.setOnClickListener(new FavoriteClickListener(this, filter));
        }
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    public void setFilters(List<Filter> filters) {
        // A new ArrayList is built, so later additions and removals in updateFavorite do not
        // change the caller's list. Null gives an empty list.
        this.filters = new ArrayList<>();
        if (filters != null){
            this.filters.addAll(filters);
        }
        notifyDataSetChanged();
    }

    public void setListener(FilterFavoriteListener listener) {
        this.listener = listener;
    }

    public void select(Filter filter) {
        // Compares by reference, so a different object with the same id still runs the refresh.
        if (filter == selectedFilter) {
            return;
        }
        refreshSelectedFilters(this.selectedFilter, filter);
    }

    private void refreshSelectedFilters(Filter old, Filter newest) {
        selectedFilter = newest;

        // Row 0 is redrawn on every selection change, and the loop starts at 1. For example,
        // moving the selection from the filter at row 4 to the one at row 2 redraws rows 0, 2 and
        // 4.
        notifyItemChanged(0);

        for (int i = 1; i < filters.size(); i++) {
            if (old != null && filters.get(i).id == old.id) {
                notifyItemChanged(i);
            }
            if (newest != null && filters.get(i).id == newest.id){
                notifyItemChanged(i);
            }
        }
    }

    public void updateFavorite(Filter filter) {
        // Unfavoriting removes the item with a matching id. Favoriting inserts at the front only
        // when no item has that id, so the list never gains a duplicate id this way.
        if (!filter.isFavorite){
            Filter needDelete = null;
            for (Filter item : filters) {
                if (filter.id == item.id){
                    needDelete = item;
                }
            }
            if (needDelete != null){
                filters.remove(needDelete);
            }
        } else {
            boolean isExist = false;
            for (Filter item : filters) {
                if (filter.id == item.id){
                    isExist = true;
                }
            }
            if (!isExist){
                filters.add(0, filter);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bind(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_list,parent,false);
        return new ViewHolder(rootView);
    }

    public interface FilterFavoriteListener {
        void onFilterClicked(Filter filter);
        void onFilterReselected(Filter filter);
        void onFilterLongPressed(Filter filter);
        void onFilterNotDownloaded(Filter filter);
    }
}
