/*
 * Runs on the main thread when a filter download succeeds. It marks the filter SUCCESS, saves that
 * state through ConfigManager, then hides both download indicators on its row.
 */
package prilaren.com.pack.adapter;

import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.download.DownloadStatus;

class FilterDownloadSuccessTask implements Runnable {

    final FilterDownloadCallback callback;

    FilterDownloadSuccessTask(FilterDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.item.filter.downloadState = DownloadStatus.SUCCESS;
        ConfigManager.getInstance().updateFilterState(callback.item.filter);
        callback.item.holder.updateDownloadState(callback.item.filter);
    }
}
