package prilaren.com.pack.adapter;

import com.cerdillac.phototool.R;

import prilaren.com.pack.bean.SkyFilter;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Main-thread handling of a failed download: shows an error dialog and marks the filter for retry.
 */
class DownloadFailureTask implements Runnable {
    final DownloadCallback callback;

    DownloadFailureTask(
            DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ErrorTipsDialog dialog = new ErrorTipsDialog(callback.view.getContext(),
                callback.view.getContext().getString(R.string.Something_went_wrong),
                callback.view.getContext().getString(R.string.Got_it));
        dialog.show();

        SkyFilter filter = callback.clickListener.filter;
        // FAIL is the state a later tap checks before starting the download again.
        filter.downloadState = DownloadStatus.FAIL;
        callback.clickListener.holder.updateDownloadState(filter);
    }
}
