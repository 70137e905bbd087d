/*
 * Handles a tap on one filter row. A tap on the selected filter reports a reselect, a tap on a
 * failed filter restarts its download, and a tap on a downloaded filter selects it and notifies
 * the adapter's listener.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

class FilterItemClickListener implements View.OnClickListener {

    final FilterListAdapter.ViewHolder holder;
    final Filter filter;

    FilterItemClickListener(FilterListAdapter.ViewHolder holder, Filter filter) {
        this.holder = holder;
        this.filter = filter;
    }

    @Override
    public void onClick(View v) {

        if (holder.adapter.selectedFilter != null && filter.id == holder.adapter.selectedFilter.id) {
            // The original filter never reports a reselect.
            if (filter.id != Filter.original.id && holder.adapter.listener != null) {
                holder.adapter.listener.onFilterReselected(filter);
            }
            return;
        }

        // Retry: the progress view restarts, and a download begins with a callback holding this
        // listener and the tapped view. The row switches to ING at once.
        if (filter.downloadState == DownloadStatus.FAIL) {
            holder.circleProgressView.restart();
            DownloadHelper helper = DownloadHelper.getInstance();
            helper.download(filter.tag, filter.getImageUrl(), filter.getImagePath()
                    , new FilterDownloadCallback(this, v));
            filter.downloadState = DownloadStatus.ING;
            holder.updateDownloadState(filter);
        }

        // Rows still downloading, including one just retried, stop here, so selection needs
        // another tap after success.
        if (filter.downloadState != DownloadStatus.SUCCESS) {
            return;
        }

        holder.adapter.selectFilter(filter);
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onFilterSelected(filter);
        }
    }

}
