package prilaren.com.pack.adapter;

import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Runs on the main thread after the download finishes; the item becomes SUCCESS only if unzipping
 * succeeds.
 */
class DownloadSuccessTask implements Runnable {

    final DownloadListener downloadListener;

    DownloadSuccessTask(DownloadListener downloadListener){
        this.downloadListener = downloadListener;
    }

    @Override
    public void run() {
        //解压
        if (downloadListener.itemClickListener.watercolor.unZipFile()) {
            downloadListener.itemClickListener.watercolor.downloadState = DownloadStatus.SUCCESS;
        } else {
            // A failed unzip shows an error and sets FAIL, so the next tap retries the download.
            new ErrorTipsDialog(downloadListener.view.getContext(), downloadListener.view.getContext().getString(R.string.Something_went_wrong), downloadListener.view.getContext().getString(R.string.Got_it)).show();
            downloadListener.itemClickListener.watercolor.downloadState = DownloadStatus.FAIL;
        }
        //更新 view
        downloadListener.itemClickListener.viewHolder.updateDownloadState(downloadListener.itemClickListener.watercolor);
    }
}
