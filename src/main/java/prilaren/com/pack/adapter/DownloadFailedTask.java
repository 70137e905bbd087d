/*
 * Runs on the main thread after a brush download fails. It shows an error dialog built from the
 * tapped view's Context, then marks the brush FAIL and refreshes its row. The FAIL state makes the
 * next tap in BrushClickListener restart the download.
 */
package prilaren.com.pack.adapter;

import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;

class DownloadFailedTask implements Runnable {
        final DownloadCallback callback;

        DownloadFailedTask(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            ErrorTipsDialog dialog = new ErrorTipsDialog(callback.view.getContext(),
                    callback.view.getContext().getString(R.string.Something_went_wrong),
                    callback.view.getContext().getString(R.string.Got_it));
            dialog.show();

            // Only brush callbacks post this task; for a filter callback, clickListener would be
            // null.
            callback.clickListener.brush.downloadState = DownloadStatus.FAIL;
            callback.clickListener.holder.updateDownloadState(callback.clickListener.brush);
        }
    }
