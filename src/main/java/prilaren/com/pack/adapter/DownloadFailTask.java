/*
 * Runs after a download fails: it shows an error dialog with the "something went wrong" and "got
 * it" strings, using the Context of the listener's View. It then marks the clicked item's
 * Watercolor as FAIL and refreshes its row.
 */
package prilaren.com.pack.adapter;

import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;

class DownloadFailTask implements Runnable {

    final DownloadListener downloadListener;

    DownloadFailTask(DownloadListener downloadListener){
        this.downloadListener = downloadListener;
    }

    @Override
    public void run() {
        //错误提示
        new ErrorTipsDialog(downloadListener.view.getContext(), downloadListener.view.getContext().getString(R.string.Something_went_wrong), downloadListener.view.getContext().getString(R.string.Got_it)).show();
        //更新下载状态
        downloadListener.itemClickListener.watercolor.downloadState = DownloadStatus.FAIL;
        // This must come after the status is set, because updateDownloadState reads
        // watercolor.downloadState to decide which indicators to show. For FAIL, that means
        // progressState is shown and the circle view is hidden.
        downloadListener.itemClickListener.viewHolder.updateDownloadState(downloadListener.itemClickListener.watercolor);
    }
}
