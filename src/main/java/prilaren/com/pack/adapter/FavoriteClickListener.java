/*
 * Handles a tap on one favorite filter row. Tapping the filter that is already selected reports a
 * reselection, unless it is the original filter. Tapping a FAIL filter starts its download through
 * DownloadHelper with a DownloadStateListener and marks it ING. Only a SUCCESS filter is selected
 * in the adapter and reported as clicked.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

class FavoriteClickListener implements View.OnClickListener{

    final FilterFavoriteAdapter.ViewHolder holder;
    final Filter filter;

    FavoriteClickListener(FilterFavoriteAdapter.ViewHolder holder, Filter filter) {
        this.holder = holder;
        this.filter = filter;
    }

    @Override
    public void onClick(View v) {
        if (holder.getAdapter().selectedFilter != null && filter.id == holder.getAdapter().selectedFilter.id) {
            if (filter.id != Filter.original.id) {
                if (holder.getAdapter().listener != null) {
                    holder.getAdapter().listener.onFilterReselected(filter);
                }
            }
            return;
        }

        // A retried download is set to ING at once, so the SUCCESS check below returns on this
        // same tap. Selection waits for a later tap, after DownloadSuccessTask has set SUCCESS.
        if (filter.downloadState == DownloadStatus.FAIL){
            holder.circleProgressView.restart();
            DownloadHelper downloadHelper = DownloadHelper.getInstance();
            downloadHelper.download(filter.tag, filter.getImageUrl(), filter.getImagePath(),
                    new DownloadStateListener(this, v));
            filter.downloadState = DownloadStatus.ING;
            holder.updateDownloadState(filter);
        }

        if (filter.downloadState != DownloadStatus.SUCCESS){
            return;
        }

        holder.getAdapter().select(filter);

        if (holder.getAdapter().listener != null){
            holder.getAdapter().listener.onFilterClicked(filter);
        }
    }
}
