package prilaren.com.pack.adapter;

import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Marks the filter downloaded and saves that state before the views are refreshed.
 */
class DownloadSuccessTask implements Runnable{

    final DownloadStateListener stateListener;

    DownloadSuccessTask(DownloadStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void run() {
        stateListener.clickListener.filter.downloadState = DownloadStatus.SUCCESS;
        ConfigManager.getInstance().updateFilterState(stateListener.clickListener.filter);
        // Updates whichever holder was bound when the tap happened, which may now show another
        // item.
        stateListener.clickListener.holder.updateDownloadState(stateListener.clickListener.filter);
    }
}
