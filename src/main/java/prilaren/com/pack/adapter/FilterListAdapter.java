/*
 * Shows filters in a RecyclerView and tracks one selected filter. ViewHolder.bind draws each row
 * and installs a FilterItemClickListener and a long-press handler. Taps on downloaded filters
 * return through selectFilter, which refreshes the old and new rows, and download callbacks redraw
 * a row through updateDownloadState. Outcomes go to an optional FilterActionListener that may be
 * null.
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

import com.bumptech.glide.Glide;
import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.CircleProgressView;

public class FilterListAdapter extends RecyclerView.Adapter {

    private List<Filter> filters;

    /**
     * Null until something is selected. Rows and the click listener compare against it by id.
     */
    Filter selectedFilter;

    FilterActionListener listener;

    /**
     * newSelected must be non-null because its id is read first. Row 0 is always refreshed, plus
     * any later row whose id matches the old or new selection. The original filter is stored as
     * given. Any other filter is stored as the list's own entry with that id, searched from index
     * 1, and if there is no such entry the previous selection stays. Example: ids [a, 7, 9], old
     * 7, new 9: rows 0, 1 and 2 refresh and selectedFilter becomes filters.get(2).
     */
    private void updateSelection(Filter oldSelected, Filter newSelected) {
        if (newSelected.id == Filter.original.id) {
            selectedFilter = newSelected;
        }
        notifyItemChanged(0);

        for (int i = 1; i < filters.size(); i++) {
            if (oldSelected != null && filters.get(i).id == oldSelected.id) {
                notifyItemChanged(i);
            }
            if (newSelected != null && filters.get(i).id == newSelected.id) {
                selectedFilter = filters.get(i);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    public Filter getSelectedFilter() {
        return selectedFilter;
    }

    /**
     * Returns the first index whose id matches the selection. It also returns 0 when nothing is
     * selected or nothing matches.
     */
    public int getSelectedPosition() {
        if (selectedFilter != null) {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).id == selectedFilter.id) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * With isReverse the scan runs from the end and finds the last match. For ids [3, 5, 5] and a
     * selection with id 5, false gives 1 and true gives 2.
     */
    public int getSelectedPosition(boolean isReverse) {
        if (!isReverse) {
            return getSelectedPosition();
        } else {
            if (selectedFilter != null) {
                for (int i = filters.size() - 1; i >= 0; i--) {
                    if (filters.get(i).id == selectedFilter.id) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
        notifyDataSetChanged();
    }

    public void setFilterActionListener(FilterActionListener listener) {
        this.listener = listener;
    }

    /**
     * Compares references, so another instance with the same id still goes through
     * updateSelection.
     */
    public void selectFilter(Filter filter) {
        if (filter == selectedFilter) {
            return;
        }
        updateSelection(selectedFilter, filter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_list, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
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

        // Outer adapter, reached by the click and download callbacks
        final FilterListAdapter adapter = FilterListAdapter.this;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows progressState only for FAIL and the circular progress only for ING, and SUCCESS
         * hides both. Any other state leaves the visibility the reused holder already had.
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

        /**
         * Sets every view it uses because a recycled holder still shows its previous row. A null
         * entry returns early and leaves those old values.
         */
        void bind(int position) {
            Filter filter = filters.get(position);
            if (filter == null) {
                return;
            }

            Glide.with(itemView.getContext())
                    .load(filter.getThumbnailPath())
                    .into(ivShow);

            ivIcon.setVisibility(View.VISIBLE);

            // Show states 1, 3 and 4 each pick a badge drawable, and any other value hides the
            // badge.
            switch (filter.getShowState()) {
                case 1: {
                    ivIcon.setImageResource(R.drawable.tag_pro);
                    break;
                }
                case 3: {
                    ivIcon.setImageResource(R.drawable.pop_ins_logo);
                    break;
                }
                case 4: {
                    ivIcon.setImageResource(R.drawable.icon_free_limited);
                    break;
                }

                default:
                    ivIcon.setVisibility(View.GONE);
                    break;
            }

            if (filter.isFavorite) {
                ivFavorite.setVisibility(View.VISIBLE);
            } else {
                ivFavorite.setVisibility(View.GONE);
            }

            // The original filter, when selected or when nothing is selected, gets a visible mark
            // in selected state. Another selected filter gets a visible mark in unselected state.
            // All other rows hide the mark, and INVISIBLE keeps its space.
            if ((selectedFilter == null || selectedFilter.id == filter.id) && (filter.id == Filter.original.id)) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(true);
                tvName.setSelected(true);
            } else if (selectedFilter != null && (filter.id == selectedFilter.id)) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(false);
                tvName.setSelected(true);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
            }

            tvName.setText(filter.tag);

            updateDownloadState(filter);

            // Always consumes the long press. Undownloaded filters report
            // onFilterLongPressedNotDownloaded, the original filter reports nothing, and other
            // filters report onFilterLongPressed.
            itemView.setOnLongClickListener(v -> {
                if (filter.downloadState != DownloadStatus.SUCCESS) {
                    if (listener != null) {
                        listener.onFilterLongPressedNotDownloaded(filter);
                    }
                    return true;
                }

                if (filter.id == Filter.original.id) {
                    return true;
                }

                if (listener != null) {
                    listener.onFilterLongPressed(filter);
                }
                return true;
            });

            // A new listener on each bind ties taps to this row's current filter, not the one the
            // holder showed before.
            itemView.setOnClickListener(new FilterItemClickListener(this, filter));
        }
    }

    public interface FilterActionListener {
        void onFilterSelected(Filter filter);
        void onFilterReselected(Filter filter);
        void onFilterLongPressed(Filter filter);
        void onFilterLongPressedNotDownloaded(Filter filter);
    }

}
