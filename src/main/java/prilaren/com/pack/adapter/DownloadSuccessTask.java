/*
 * Finishes a completed download, choosing its branch by which of the three sources the constructor
 * set. Sky filters and watercolors are unzipped first, then marked SUCCESS or, if unzipping fails,
 * FAIL with an error dialog. A favorite filter is marked SUCCESS without unzipping, and its state
 * is passed to ConfigManager. Every branch ends by asking the row's view holder to redraw its
 * download state.
 */
package prilaren.com.pack.adapter;

import com.cerdillac.phototool.R;

import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Runs on the main thread once a download has finished, for the row whose listener started it:
 * a favorite filter (DownloadStateListener), a sky filter (DownloadCallback) or a watercolor
 * (DownloadListener).
 */
class DownloadSuccessTask implements Runnable{

    final DownloadStateListener stateListener;
    final DownloadCallback callback;
    final DownloadListener downloadListener;

    DownloadSuccessTask(DownloadStateListener stateListener) {
        this.stateListener = stateListener;
        this.callback = null;
        this.downloadListener = null;
    }

    DownloadSuccessTask(DownloadCallback callback) {
        this.stateListener = null;
        this.callback = callback;
        this.downloadListener = null;
    }

    DownloadSuccessTask(DownloadListener downloadListener){
        this.stateListener = null;
        this.callback = null;
        this.downloadListener = downloadListener;
    }

    @Override
    public void run() {
        // The checks go callback, then downloadListener, then stateListener by default. The
        // favorite branch at the end is reached only when both other fields are null, which is
        // what the DownloadStateListener constructor leaves.
        if (callback != null) {
            runFilter();
            return;
        }
        if (downloadListener != null) {
            runWatercolor();
            return;
        }
        // The state is set first because both the ConfigManager call and updateDownloadState
        // receive the filter after the change. For the favorite holder, SUCCESS hides both the
        // progress bar and the circle.
        stateListener.clickListener.filter.downloadState = DownloadStatus.SUCCESS;
        ConfigManager.getInstance().updateFilterState(stateListener.clickListener.filter);
        stateListener.clickListener.holder.updateDownloadState(stateListener.clickListener.filter);
    }

    /** Unpacks the sky filter's zip and records the result on the filter. */
    private void runFilter() {
        // The unzip result alone decides the final state. A downloaded archive that fails to unzip
        // therefore ends as FAIL, the same state DownloadFailureTask sets for a failed download.
        boolean unZipSuccess = callback.filterClickListener.filter.unZipFile();

        if (unZipSuccess) {
            callback.filterClickListener.filter.downloadState = DownloadStatus.SUCCESS;
        } else {
            ErrorTipsDialog dialog = new ErrorTipsDialog(callback.view.getContext(),
                    callback.view.getContext().getString(R.string.Something_went_wrong),
                    callback.view.getContext().getString(R.string.Got_it));
            dialog.show();

            callback.filterClickListener.filter.downloadState = DownloadStatus.FAIL;
        }
        // Runs in both outcomes so the holder shows whichever state was just set.
        callback.filterClickListener.holder.updateDownloadState(callback.filterClickListener.filter);
    }

    /** The watercolor becomes SUCCESS only if unzipping succeeds. */
    private void runWatercolor() {
        //解压
        if (downloadListener.itemClickListener.watercolor.unZipFile()) {
            // Same flow as runFilter, but reached through itemClickListener and its viewHolder
            // rather than filterClickListener and holder.
            downloadListener.itemClickListener.watercolor.downloadState = DownloadStatus.SUCCESS;
        } else {
            new ErrorTipsDialog(downloadListener.view.getContext(), downloadListener.view.getContext().getString(R.string.Something_went_wrong), downloadListener.view.getContext().getString(R.string.Got_it)).show();
            downloadListener.itemClickListener.watercolor.downloadState = DownloadStatus.FAIL;
        }
        //更新 view
        downloadListener.itemClickListener.viewHolder.updateDownloadState(downloadListener.itemClickListener.watercolor);
    }
}
