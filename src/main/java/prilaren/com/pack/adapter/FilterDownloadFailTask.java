/*
 * Runs on the main thread when a filter download fails. It shows an error dialog built from the
 * tapped view's context, then marks the filter FAIL and refreshes its row, which shows
 * progressState and hides the circular progress.
 */
package prilaren.com.pack.adapter;

import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;

class FilterDownloadFailTask implements Runnable {

    final FilterDownloadCallback callback;

    FilterDownloadFailTask(FilterDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        new ErrorTipsDialog(callback.view.getContext(), callback.view.getContext().
                getString(R.string.Something_went_wrong), callback.view.getContext().getString(R.string.Got_it)).show();
        callback.item.filter.downloadState = DownloadStatus.FAIL;
        callback.item.holder.updateDownloadState(callback.item.filter);
    }
}
