/*
 * Runs on the main thread after a brush download succeeds, and unzips the file there. When unzip
 * works, the brush is marked SUCCESS and its state is passed to ConfigManager. When unzip fails,
 * an error dialog is shown and the brush is marked FAIL.
 */
package prilaren.com.pack.adapter;

import com.cerdillac.phototool.R;

import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;

class UnzipTask implements Runnable {
        final DownloadCallback callback;

        UnzipTask(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback.clickListener.brush.unZipFile()) {
                callback.clickListener.brush.downloadState = DownloadStatus.SUCCESS;
                ConfigManager.getInstance().updateBrushState(callback.clickListener.brush);
            }
            else {
                ErrorTipsDialog dialog = new ErrorTipsDialog(callback.view.getContext(),
                        callback.view.getContext().getString(R.string.Something_went_wrong),
                        callback.view.getContext().getString(R.string.Got_it));
                dialog.show();

                callback.clickListener.brush.downloadState = DownloadStatus.FAIL;
            }
            // The row is refreshed after either outcome, so the progress circle is hidden and, on
            // failure, the retry indicator appears.
            callback.clickListener.holder.updateDownloadState(callback.clickListener.brush);
        }
    }
