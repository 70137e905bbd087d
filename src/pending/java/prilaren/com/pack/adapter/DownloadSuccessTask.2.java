package prilaren.com.pack.adapter;

import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Runs on the main thread once the zip has downloaded; unpacks it and records the result on the
 * filter.
 */
class DownloadSuccessTask implements Runnable {
    final DownloadCallback callback;

    DownloadSuccessTask(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The filter only counts as ready after unpacking works; a failed unzip is treated like a
        // failed download so the next tap retries.
        boolean unZipSuccess = callback.clickListener.filter.unZipFile();

        if (unZipSuccess) {
            callback.clickListener.filter.downloadState = DownloadStatus.SUCCESS;
        } else {
            ErrorTipsDialog dialog = new ErrorTipsDialog(callback.view.getContext(),
                    callback.view.getContext().getString(R.string.Something_went_wrong),
                    callback.view.getContext().getString(R.string.Got_it));
            dialog.show();

            callback.clickListener.filter.downloadState = DownloadStatus.FAIL;
        }
        // Updates the holder that started the download, which may by now show a different row.
        callback.clickListener.holder.updateDownloadState(callback.clickListener.filter);
    }
}
