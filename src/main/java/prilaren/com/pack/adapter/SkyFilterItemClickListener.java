/*
 * Handles a tap on one sky filter row. A repeat tap on the current filter reports a reselect, a
 * failed download is restarted, and a downloaded filter becomes the adapter's selection and is
 * reported to the listener. It reaches the adapter's selection and listener through the holder's
 * adapter field.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import prilaren.com.pack.bean.SkyFilter;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

class SkyFilterItemClickListener implements View.OnClickListener {
    final SkyFilterListAdapter.ViewHolder holder;
    final SkyFilter filter;

    SkyFilterItemClickListener(
            SkyFilterListAdapter.ViewHolder holder,
            SkyFilter filter) {
        this.holder = holder;
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        // Tapping the current filter again reports a reselect, except for the original.
        if(holder.adapter.selectedFilter != null && filter.id == holder.adapter.selectedFilter.id) {
            if (filter.id != SkyFilter.original.id && holder.adapter.listener != null) {
                holder.adapter.listener.onFilterReselected(filter);
            }
            return;
        }

        // A restart moves the state to ING before the SUCCESS check below, so the same tap does
        // not also select the filter. A filter that is already in ING does nothing when tapped.
        if (filter.downloadState == DownloadStatus.FAIL) {
            holder.circleProgressView.restart();

            DownloadHelper.getInstance().download(filter.name, filter.getFileUrl(), filter.getFileZipPath(),
                    new DownloadCallback(this, view));
            filter.downloadState = DownloadStatus.ING;
            holder.updateDownloadState(filter);
        }

        if (filter.downloadState == DownloadStatus.SUCCESS) {
            holder.adapter.setSelectedFilter(filter);

            if(holder.adapter.listener != null){
                holder.adapter.listener.onFilterSelected(filter);
            }
        }
    }
}
