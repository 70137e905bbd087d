/*
 * Runs after a download reports FAIL. It shows an error tips dialog in the tapped view's context,
 * sets the filter's downloadState to FAIL and asks the row's view holder to redraw its download
 * state. Each constructor fills one source and leaves the other null, and run checks callback
 * first, falling back to stateListener.
 */
package prilaren.com.pack.adapter;

import com.cerdillac.phototool.R;

import prilaren.com.pack.bean.SkyFilter;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Shows an error dialog using the tapped view's context, then returns the filter to FAIL so a
 * later tap retries: a favorite filter (DownloadStateListener) or a sky filter (DownloadCallback).
 */
class DownloadFailureTask implements Runnable {

    final DownloadStateListener stateListener;
    final DownloadCallback callback;

    DownloadFailureTask(DownloadStateListener stateListener) {
        this.stateListener = stateListener;
        this.callback = null;
    }

    DownloadFailureTask(
            DownloadCallback callback) {
        this.stateListener = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The sky filter branch returns early, so the favorite branch below, which reads
        // stateListener, runs only when callback is null.
        if (callback != null) {
            ErrorTipsDialog dialog = new ErrorTipsDialog(callback.view.getContext(),
                    callback.view.getContext().getString(R.string.Something_went_wrong),
                    callback.view.getContext().getString(R.string.Got_it));
            dialog.show();

            SkyFilter filter = callback.filterClickListener.filter;
            filter.downloadState = DownloadStatus.FAIL;
            callback.filterClickListener.holder.updateDownloadState(filter);
            return;
        }
        ErrorTipsDialog dialog = new ErrorTipsDialog(stateListener.v.getContext(),
                stateListener.v.getContext().getString(R.string.Something_went_wrong),
                stateListener.v.getContext().getString(R.string.Got_it));
        dialog.show();
        // FAIL is set before updateDownloadState so the holder redraws with the retry indicator.
        // FavoriteClickListener starts a new download only from FAIL.
        stateListener.clickListener.filter.downloadState = DownloadStatus.FAIL;
        stateListener.clickListener.holder.updateDownloadState(stateListener.clickListener.filter);
    }
}
