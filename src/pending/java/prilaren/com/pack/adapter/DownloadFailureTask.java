package prilaren.com.pack.adapter;

import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Shows an error dialog using the tapped view's context, then returns the filter to FAIL so a
 * later tap retries.
 */
class DownloadFailureTask implements Runnable {

    final DownloadStateListener stateListener;

    DownloadFailureTask(DownloadStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void run() {
        ErrorTipsDialog dialog = new ErrorTipsDialog(stateListener.v.getContext(),
                stateListener.v.getContext().getString(R.string.Something_went_wrong),
                stateListener.v.getContext().getString(R.string.Got_it));
        dialog.show();
        stateListener.clickListener.filter.downloadState = DownloadStatus.FAIL;
        stateListener.clickListener.holder.updateDownloadState(stateListener.clickListener.filter);
    }
}
